package com.velvonex.pillmate2.ui.voicenotes

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.SystemClock
import java.io.File

/**
 * Graba una nota de voz con MediaRecorder (AAC en MPEG-4) en un archivo temporal de la caché.
 */
class VoiceNoteRecorder(private val context: Context) {
    /**
     * Pairs the recorded file with its length in milliseconds.
     */
    data class RecordingResult(
        val file: File,
        val durationMillis: Long,
    )

    private var mediaRecorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var startedAtMillis = 0L

    /** Starts a new recording and returns its file; a failed start leaves no recorder or file behind. */
    fun startRecording(): File {
        cancelRecording()
        val file = File.createTempFile("voice_note_", ".m4a", context.cacheDir)
        val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            @Suppress("DEPRECATION") MediaRecorder()
        }
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            recorder.release()
            file.delete()
            throw e
        }
        mediaRecorder = recorder
        outputFile = file
        startedAtMillis = SystemClock.elapsedRealtime()
        return file
    }

    /** Stops the recording and returns it, or null when nothing was recording or no audio was kept. */
    fun stopRecording(): RecordingResult? {
        val recorder = mediaRecorder ?: return null
        val file = outputFile ?: return null
        val durationMillis = SystemClock.elapsedRealtime() - startedAtMillis
        mediaRecorder = null
        outputFile = null
        return try {
            recorder.stop()
            RecordingResult(file, durationMillis)
        } catch (e: RuntimeException) {
            // stop() throws when no valid audio was captured; the file is then unusable.
            file.delete()
            null
        } finally {
            recorder.release()
        }
    }

    /** Stops any recording and deletes its file. */
    fun cancelRecording() {
        mediaRecorder?.let { recorder ->
            try {
                recorder.stop()
            } catch (e: RuntimeException) {
            } finally {
                recorder.release()
            }
        }
        mediaRecorder = null
        outputFile?.delete()
        outputFile = null
    }
}
