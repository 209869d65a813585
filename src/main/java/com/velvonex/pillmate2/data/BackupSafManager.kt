package com.velvonex.pillmate2.data

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.datastore.preferences.core.edit
import com.velvonex.pillmate2.data.stock.StockStore
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class BackupSafManager(
    val context: Context,
    val repository: MedicationRepository
) {


    /**
     * Emits null while no backup folder has been stored.
     */
    val autoBackupFolderUri: Flow<String?> = context.backupDataStore.data
        .map { it[BackupPreferenceKeys.AUTO_BACKUP_FOLDER_URI] }

    /**
     * Keeps the folder picked for automatic backups, with persisted read and write access, and
     * re-arms the alarm.
     */
    suspend fun setAutoBackupFolder(uri: Uri) {
        try {
            context.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        context.backupDataStore.edit { it[BackupPreferenceKeys.AUTO_BACKUP_FOLDER_URI] = uri.toString() }
        BackupScheduler.refresh(context)
    }

    /** Restores a plain backup ZIP picked by the user, after a safety backup. */
    suspend fun importBackup(uri: Uri) {
        BackupManager(context, repository).restoreEncrypted(uri, null)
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
            BackupZipManager.createBackupZip(context, snapshot, history, zipFile, stockSnapshot)
        }
        // Both use blocks close their streams even when the copy throws, and such a throw ends in
        // the catch below.
        context.contentResolver.openOutputStream(uri)?.use { out ->
            FileInputStream(zipFile).use { input -> input.copyTo(out) }
        } ?: return false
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
