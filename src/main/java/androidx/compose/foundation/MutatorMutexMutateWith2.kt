/*
 * Runs suspended work under a MutatorMutex, and exports and restores medication backups. Export
 * takes snapshots of medications, history and stock, writes them to a ZIP on the IO dispatcher,
 * and then copies the file to a SAF uri or hands it to a share sheet. Restore makes a manual
 * backup first, then replaces the repository data and the stock. Callers pass in MutableState
 * values, which receive the result messages and are reset once each flow finishes.
 */
package androidx.compose.foundation

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.BackupManager
import com.velvonex.pillmate2.data.BackupSafManager
import com.velvonex.pillmate2.data.BackupScheduler
import com.velvonex.pillmate2.data.BackupZipManager
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.stock.StockStore
import com.velvonex.pillmate2.data.stock.filterTo
import com.velvonex.pillmate2.ui.screens.PendingRestore
import com.velvonex.pillmate2.ui.screens.importFailureMessage
import com.velvonex.pillmate2.ui.screens.shareFile
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Registers a Mutator for the calling coroutine, lets tryMutateOrCancel deal with the mutator that
 * currently holds the mutex, and then runs block with receiver while holding the lock.
 */
internal suspend fun CoroutineScope.mutateWithBlock(
    priority: MutatePriority,
    mutex: MutatorMutex,
    block: suspend (Any?) -> Any?,
    receiver: Any?
): Any? {
    // The coroutine context must contain a Job; without one the non-null assertion throws before
    // anything is locked.
    val mutator = MutatorMutex.Mutator(priority, coroutineContext[Job]!!)
    mutex.tryMutateOrCancel(mutator)
    mutex.mutex.lock()
    try {
        return block(receiver)
    } finally {
        // Clear the current mutator only if it is still ours.
        while (!mutex.currentMutator.compareAndSet(mutator, null) && mutex.currentMutator.get() === mutator) {
        }
        // The unlock runs after the current mutator has been cleared, so the next holder never
        // finds this mutator still marked as current.
        mutex.mutex.unlock(null as Any?)
    }
}

/**
 * Creates a fresh backup ZIP in the cache directory and copies it to the SAF [uri].
 * Returns false if any step fails; the temporary file is always deleted.
 */
suspend fun BackupSafManager.exportBackupToUri(uri: Uri): Boolean {
    var tempZip: File? = null

    return try {
        val snapshot = repository.getMedicationsSnapshot()
        val history = repository.getHistorySnapshot()
        // The timestamp in the name keeps two exports from writing to the same cache file.
        val zipFile = File(context.cacheDir, "temp_backup_${System.currentTimeMillis()}.zip")
        // tempZip is set only here, so the finally block deletes nothing if a snapshot call throws
        // first.
        tempZip = zipFile
        val stockSnapshot = StockStore(context).snapshotOrNull()
        withContext(Dispatchers.IO) {
            BackupScheduler.createBackupZip(context, snapshot, history, stockSnapshot, zipFile)
        }
        // Both use blocks close their streams even when the copy throws, and such a throw ends in
        // the catch below.
        context.contentResolver.openOutputStream(uri)?.use { out ->
            FileInputStream(zipFile).use { input -> input.copyTo(out) }
        }
        // The backup is recorded only after the copy has completed.
        BackupManager(context, repository).markBackupCreated()
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    } finally {
        tempZip?.delete()
    }
}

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
                BackupScheduler.createBackupZip(context, medications, history, stockSnapshot, file)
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
