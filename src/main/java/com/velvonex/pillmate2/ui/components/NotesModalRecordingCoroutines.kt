/*
 * Updates recording state from coroutines. One method counts up a duration while recording is
 * active. The other sends the recorded path to deleteOldPhoto on the IO dispatcher, then clears
 * the path and the active flag.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.ui.screens.deleteOldPhoto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class NotesModalRecordingCoroutines(
    private val isRecording: MutableState<Boolean>,
    private val recordingDuration: MutableState<Int>
) {
    suspend fun trackRecordingDuration() {
        // The count adds to the existing value instead of starting from zero, so three 100 ms
        // ticks add 300. Only the non-recording branch resets it.
        if (isRecording.value) {
            while (isRecording.value) {
                delay(100)
                recordingDuration.value += 100
            }
        } else {
            recordingDuration.value = 0
        }
    }

    suspend fun finishRecording(recordingPath: MutableState<String?>, recordingActive: MutableState<Boolean>) {
        recordingPath.value?.let { path ->
            // Hand the recorded path to the shared IO task (deleteOldPhoto) before clearing it
            withContext(Dispatchers.IO) { deleteOldPhoto(path) }
        }
        recordingPath.value = null
        recordingActive.value = false
    }
}
