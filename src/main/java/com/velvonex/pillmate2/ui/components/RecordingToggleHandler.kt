/*
 * A function object a recording toggle can call with true or false. It writes that value into
 * recordingState and, only when starting, passes all its held states to startRecording so the
 * recorder can update them.
 */
package com.velvonex.pillmate2.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File

class RecordingToggleHandler(
    private val recordingState: MutableState<Boolean>,
    private val context: Context,
    private val outputFileState: MutableState<File?>,
    private val statusState: MutableState<String?>,
    private val durationState: MutableState<Float>,
    private val progressState: MutableState<Float>,
    private val errorState: MutableState<String?>,
    private val inputState: MutableState<String?>,
    private val pendingState: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(start: Boolean) {
        // The flag is set before startRecording runs, so it already reads true while recording
        // starts, even if starting then reports an error.
        recordingState.value = start
        // Passing false only sets the flag to false; this handler calls nothing else in that case.
        if (start) {
            startRecording(
                context,
                outputFileState,
                statusState,
                durationState,
                progressState,
                errorState,
                inputState,
                pendingState
            )
        }
    }
}
