package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.Composable

@Composable
private fun PinChangeDialogSlot(
    onDismiss: () -> Unit,
    onConfirm: suspend (String, String) -> Boolean
) {
    // This passes onConfirm, which gets the current and new PIN and reports success, straight to
    // PinChangeDialog.
    PinChangeDialog(onDismiss, onConfirm)
}
