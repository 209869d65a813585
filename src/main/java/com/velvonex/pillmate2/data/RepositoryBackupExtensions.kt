package com.velvonex.pillmate2.data

import android.content.Context
import android.net.Uri
import com.velvonex.pillmate2.data.stock.StockStore
import com.velvonex.pillmate2.ui.screens.ReadTextFromUri
import java.io.File

/**
 * Reads a CSV file picked by the user and replaces all medications and history with its rows.
 * A malformed file fails with CsvImportException before anything is replaced.
 */
suspend fun MedicationRepository.importFromCsv(context: Context, uri: Uri) {
    val parsed = CsvUtils.parseCsv(ReadTextFromUri(context, uri)())
    replaceAllData(parsed.medications, parsed.history)
}

/** Writes every medication and history entry to a CSV file in the cache and returns it. */
suspend fun MedicationRepository.exportHistoryToCsvWithMetadata(context: Context): File {
    val file = File(context.cacheDir, "PillMate_History_${System.currentTimeMillis()}.csv")
    file.writeText(CsvUtils.buildCsv(getMedicationsSnapshot(), getHistorySnapshot()))
    return file
}

/**
 * Writes a backup ZIP with stock into the exports folder, encrypted when [password] is given,
 * and returns it for sharing.
 */
suspend fun MedicationRepository.exportBackup(context: Context, password: String?): File {
    val exportsDir = (context.getExternalFilesDir("exports") ?: context.filesDir).apply { mkdirs() }
    val file = File(exportsDir, "pillmate_backup_${System.currentTimeMillis()}.zip")
    val stock = StockStore(context).snapshotOrNull()
    return if (password == null) {
        BackupZipManager.createBackupZip(context, getMedicationsSnapshot(), getHistorySnapshot(), file, stock)
    } else {
        BackupZipManager.createEncryptedBackupZip(context, getMedicationsSnapshot(), getHistorySnapshot(), stock, file, password)
    }
}
