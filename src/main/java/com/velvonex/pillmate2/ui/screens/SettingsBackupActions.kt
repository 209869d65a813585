/*
 * Exports and restores medication backups for the settings screen. Export takes snapshots of
 * medications, history and stock, writes them to a ZIP on the IO dispatcher, and then hands the
 * file to a share sheet. Restore makes a manual backup first, then replaces the repository data
 * and the stock. Callers pass in MutableState values, which receive the result messages and are
 * reset once each flow finishes.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.BackupManager
import com.velvonex.pillmate2.data.BackupZipManager
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.stock.StockStore
import com.velvonex.pillmate2.data.stock.filterTo
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun exportBackupFile(
    repository: MedicationRepository,
    stockStore: StockStore,
    context: Context,
    password: String?,
    backupMessage: MutableState<String?>,
    showLaunchBackShare: MutableState<Boolean>
) {
    try {
        val medications = repository.getMedicationsSnapshot()
        val history = repository.getHistorySnapshot()
        val stockSnapshot = stockStore.snapshotOrNull()
        // getExternalFilesDir can return null when external storage is unavailable, and then the
        // file goes to internal filesDir.
        val exportsDir = context.getExternalFilesDir("exports") ?: context.filesDir
        if (!exportsDir.exists()) exportsDir.mkdirs()
        val fileName = "pillmate_backup_${System.currentTimeMillis()}.zip"
        val file = File(exportsDir, fileName)
        // A non-null password selects the encrypted ZIP and its matching success message.
        if (password == null) {
            withContext(Dispatchers.IO) {
                BackupZipManager.createBackupZip(context, medications, history, file, stockSnapshot)
            }
            backupMessage.value = context.getString(R.string.settings_backup_exported, fileName)
        } else {
            withContext(Dispatchers.IO) {
                BackupZipManager.createEncryptedBackupZip(context, medications, history, stockSnapshot, file, password)
            }
            backupMessage.value = context.getString(R.string.settings_backup_encrypted_exported, fileName)
        }
        shareFile(context, file)
        // This is reached only if shareFile returned without throwing.
        showLaunchBackShare.value = false
    } catch (e: Exception) {
        // The failure text includes the exception message, or no detail when the message is null.
        backupMessage.value = context.getString(R.string.settings_backup_export_failed, e.message.orEmpty())
    }
}

internal suspend fun restoreBackup(
    backupManager: BackupManager,
    pendingRestore: PendingRestore,
    repository: MedicationRepository,
    stockStore: StockStore,
    context: Context,
    backupMessage: MutableState<String?>,
    pendingRestore2: MutableState<PendingRestore?>
) {
    val tempZip = pendingRestore.zipFile
    try {
        // The current data is backed up before anything is replaced; if this call throws, no data
        // is touched.
        backupManager.createManualBackup()
        // A zipFile means an encrypted backup that must be opened here; otherwise the lists
        // already held in pendingRestore are used.
        val restoredBackup = if (tempZip != null) {
            withContext(Dispatchers.IO) {
                BackupZipManager.openEncryptedBackupZip(context, pendingRestore.password, tempZip)
            }
        } else {
            null
        }
        val medications = if (restoredBackup != null) restoredBackup.medications else pendingRestore.medications
        val history = if (restoredBackup != null) restoredBackup.history else pendingRestore.history
        repository.replaceAllData(medications, history)
        // The inner try keeps a stock failure from undoing the restore. Cancellation is rethrown
        // so the coroutine still stops, while other errors are only logged and the replaced
        // medications stay.
        try {
            val restoredStock = restoredBackup?.stock
            if (restoredBackup != null && restoredStock != null) {
                // Keep only stock entries of the restored medications.
                stockStore.replaceAll(restoredStock.filterTo(medications.map { it.id }.toSet()))
            } else {
                // Without restored stock, null is passed to replaceAll.
                stockStore.replaceAll(null)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("SettingsScreen", "Stock restore failed", e)
        }
        backupMessage.value = context.getString(R.string.settings_data_restored)
    } catch (e: Exception) {
        val message = importFailureMessage(context, e)
        backupMessage.value = context.getString(R.string.settings_restore_cancelled, message)
    } finally {
        // The temporary ZIP is removed and the pending restore is cleared on success, on failure
        // and on cancellation.
        tempZip?.delete()
        pendingRestore2.value = null
    }
}
