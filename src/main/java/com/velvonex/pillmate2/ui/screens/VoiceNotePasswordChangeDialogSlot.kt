package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.Composable

@Composable
private fun VoiceNotePasswordChangeDialogSlot(
    onDismiss: () -> Unit,
    onConfirm: (String, String, (String) -> Unit) -> Unit
) {
    // This passes onConfirm, which gets the current and new password and an error callback,
    // straight to VoiceNotePasswordChangeDialog.
    VoiceNotePasswordChangeDialog(onDismiss, onConfirm)
}
