package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState

// Sets a voice-note row's Boolean flag (NotesModalStatePairAction ids 13 and 14 clear it).
internal fun setVoiceNoteRowFlag(state: MutableState<Any?>, value: Boolean) {
    state.value = value
}
