package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.Composable

@Composable
private fun PinChangeDialogSlot(
    onDismiss: () -> Unit,
    onConfirm: (String, String, String) -> Unit
) {
    // This passes onConfirm's three strings straight to PinChangeDialog.
    PinChangeDialog(onDismiss, onConfirm)
}
