/*
 * Click callback that records a voice note as the selected one and copies its title into the
 * selected-period state, overwriting both values.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.model.VoiceNote

/**
 * Selects a voice note and stores its title.
 */
internal class HistoryNoteSelect(
    private val note: VoiceNote,
    private val selectedDay: MutableState<VoiceNote?>,
    private val selectedPeriod: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        selectedDay.value = note
        selectedPeriod.value = note.title
    }
}
