/*
 * Wraps platform calls in static helpers: two identical factories build a MediaRecorder for the
 * given context, and one marks a job builder expedited.
 */
package com.velvonex.pillmate2.ui.components

import android.app.job.JobInfo
import android.content.Context
import android.media.MediaRecorder

object NotesModalApiModels {
    @JvmStatic
    fun createRecorder(context: Context): MediaRecorder {
        return MediaRecorder(context)
    }

    @JvmStatic
    fun createRecorderAlt(context: Context): MediaRecorder {
        return MediaRecorder(context)
    }

    @JvmStatic
    fun setExpedited(builder: JobInfo.Builder) {
        builder.setExpedited(true)
    }
}
