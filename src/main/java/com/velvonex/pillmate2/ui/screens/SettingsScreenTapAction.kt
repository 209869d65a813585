/*
 * Runs tap detection on a suspending pointer-input node and sends each tap to the handler that
 * rhythmClockTapHandler builds from the node, the audio flag, the tap lists and the snackbar
 * state.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import com.velvonex.pillmate2.ui.timeline.rhythmClockTapHandler

private suspend fun SuspendingPointerInputModifierNodeImpl.tapAction(
    includeAudioNotes: Boolean,
    tapTimes: List<Float>,
    tapIcons: List<Any?>,
    snackbarMessage: MutableState<String?>
) {
    detectTapGestures(onTap = rhythmClockTapHandler(this, includeAudioNotes, tapTimes, tapIcons, snackbarMessage))
}
