/*
 * Builds the history export on the IO dispatcher and shares the file it returns. On success it
 * reports in a snackbar and closes the dialog. On any exception it shows an error message instead
 * and leaves the dialog open.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun exportHistory(
    context: Context,
    repository: MedicationRepository,
    includeAudioNotes: Boolean,
    snackbarMessage: MutableState<String?>,
    showHistoryExportDialog: MutableState<Boolean>
) {
    try {
        val backupFile = withContext(Dispatchers.IO) {
            exportHistoryWithAudio(includeAudioNotes, context, repository)
        }
        shareFile(context, backupFile)
        // The size is whole kilobytes from integer division; for example, 3500 bytes shows as 3.
        // The message without audio has no size.
        snackbarMessage.value = if (includeAudioNotes) context.getString(R.string.settings_history_exported, backupFile.length() / 1024) else context.getString(R.string.settings_history_exported_no_audio)
        showHistoryExportDialog.value = false
    } catch (e: Exception) {
        snackbarMessage.value = context.getString(R.string.settings_error_export, e.message ?: "")
    }
}
