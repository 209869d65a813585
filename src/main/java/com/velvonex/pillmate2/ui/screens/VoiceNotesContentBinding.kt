package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.Composable
import com.velvonex.pillmate2.ui.voicenotes.VoiceNotesContent
import com.velvonex.pillmate2.ui.voicenotes.VoiceNotesViewModel

@Composable
private fun VoiceNotesContentBinding(
    state: VoiceNotesViewModel.VoiceNotesUiState,
    onTranscriptChange: (String) -> Unit,
    onLockVoiceNotes: () -> Unit,
    onUnlockVoiceNotes: (String) -> Unit,
    onLanguageCodeChange: (String) -> Unit,
    onSetPassword: (String, String, String?) -> Unit,
    onVoiceNoteDraftPasswordChange: (String) -> Unit,
    onChangePassword: (String, String) -> Unit,
    onSaveNote: (String, String) -> Unit
) {
    // Arguments are positional, so their order must match VoiceNotesContent's parameters.
    // Callbacks of the same type, such as onChangePassword and onSaveNote, would swap without a
    // compile error.
    VoiceNotesContent(
        state,
        onTranscriptChange,
        onLockVoiceNotes,
        onUnlockVoiceNotes,
        onLanguageCodeChange,
        onSetPassword,
        onVoiceNoteDraftPasswordChange,
        onChangePassword,
        onSaveNote
    )
}
