package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.Composable

@Composable
private fun VoiceNotePasswordChangeDialogSlot(
    onDismiss: () -> Unit,
    onConfirm: (String, String, (String) -> Unit) -> Unit
) {
    // This passes onConfirm (current and new password, error callback) straight to
    // VoiceNotePasswordChangeDialog.
    VoiceNotePasswordChangeDialog(onDismiss, onConfirm)
}
