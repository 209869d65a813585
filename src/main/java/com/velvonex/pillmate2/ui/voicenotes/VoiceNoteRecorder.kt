package com.velvonex.pillmate2.ui.voicenotes

import java.io.File

class VoiceNoteRecorder {
    /**
     * Pairs the recorded file with its length in milliseconds.
     */
    data class RecordingResult(
        val file: File,
        val durationMillis: Long,
    )
}
