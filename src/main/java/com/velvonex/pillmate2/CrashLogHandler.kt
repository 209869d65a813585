/*
 * Records an uncaught exception by logging it, overwriting one file with the time, thread name and
 * stack trace, and then passing it to the handler that was installed before. Failures while
 * rendering the trace or writing the file are caught, so the previous handler is still reached.
 */
package com.velvonex.pillmate2

import android.util.Log
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CrashLogHandler(
    private val previousHandler: Thread.UncaughtExceptionHandler?,
    private val file: File
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val timestamp =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        val stackTrace =
            runCatching {
                // Closing the PrintWriter through use flushes it into the StringWriter before
                // toString reads the text.
                StringWriter().also { writer -> PrintWriter(writer).use { throwable.printStackTrace(it) } }
                    .toString()
            }.getOrElse { stackError ->
                "Unable to capture stack trace: ${stackError.message}"
            }
        Log.e("CrashReporter", "Uncaught exception on thread ${thread.name}", throwable)
        runCatching {
            // writeText replaces the file's contents, so only the latest crash is kept.
            file.writeText(
                buildString {
                    appendLine("timestamp=$timestamp")
                    appendLine("thread=${thread.name}")
                    appendLine()
                    appendLine(stackTrace)
                }
            )
        }.onFailure { error ->
            Log.e("CrashReporter", "Failed to persist crash log", error)
        }
        // This runs last so the file is written before the earlier handler runs; when that handler
        // is null, nothing is forwarded.
        previousHandler?.uncaughtException(thread, throwable)
    }
}
