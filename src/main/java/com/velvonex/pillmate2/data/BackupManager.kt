package com.velvonex.pillmate2.data

import android.content.Context
import android.net.Uri
import androidx.datastore.preferences.core.edit
import com.velvonex.pillmate2.data.stock.StockStore
import com.velvonex.pillmate2.data.stock.filterTo
import com.velvonex.pillmate2.ui.screens.ZipUriToCacheFile
import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class BackupManager(
    private val context: Context,
    private val repository: MedicationRepository
) {
    val lastBackupFlow: Flow<Long?> = context.backupDataStore.data.map { prefs ->
        prefs[BackupPreferenceKeys.LAST_BACKUP_TIMESTAMP]
    }

    val autoBackupEnabledFlow: Flow<Boolean> = context.backupDataStore.data.map { prefs ->
        prefs[BackupPreferenceKeys.AUTO_BACKUP_ENABLED] ?: false
    }

    val autoBackupIntervalHoursFlow: Flow<Int> = context.backupDataStore.data.map { prefs ->
        prefs[BackupPreferenceKeys.AUTO_BACKUP_INTERVAL_HOURS] ?: 24
    }

    suspend fun createManualBackup(): File {
        val file = withContext(Dispatchers.IO) {
            createBackup(context, repository)
        }
        // Recorded only after createBackup returns, so a failed backup leaves the last timestamp
        // and the automatic schedule unchanged.
        markBackupCreated()
        return file
    }

    suspend fun shouldCreateAutomaticBackup(): Boolean {
        val prefs = context.backupDataStore.data.first()
        // A missing flag counts as disabled, the same as in autoBackupEnabledFlow.
        val enabled = prefs[BackupPreferenceKeys.AUTO_BACKUP_ENABLED] ?: return false
        if (!enabled) return false
        val intervalHours = prefs[BackupPreferenceKeys.AUTO_BACKUP_INTERVAL_HOURS] ?: 24
        val last = prefs[BackupPreferenceKeys.LAST_BACKUP_TIMESTAMP]
        // HOURS.between counts whole hours only, so 23h59m since the last backup gives 23, which
        // is not due under the 24-hour default. A clock set back gives a negative count.
        val lastInstant = last?.let { Instant.ofEpochMilli(it) }
        // Due when no backup was recorded yet or the interval has elapsed
        return lastInstant == null ||
            ChronoUnit.HOURS.between(lastInstant, Instant.now()) >= intervalHours
    }

    internal suspend fun markBackupCreated(timestampMillis: Long = System.currentTimeMillis()) {
        context.backupDataStore.edit { prefs ->
            prefs[BackupPreferenceKeys.LAST_BACKUP_TIMESTAMP] = timestampMillis
        }
    }

    /** Stores the switch, then arms or cancels the alarm to match. */
    suspend fun setAutoBackupEnabled(enabled: Boolean) {
        context.backupDataStore.edit { prefs ->
            prefs[BackupPreferenceKeys.AUTO_BACKUP_ENABLED] = enabled
        }
        BackupScheduler.refresh(context)
    }

    suspend fun setAutoBackupIntervalHours(hours: Int) {
        context.backupDataStore.edit { prefs -> setAutoBackupIntervalHours(prefs, hours) }
        BackupScheduler.refresh(context)
    }

    /**
     * Restores a backup ZIP picked by the user, encrypted when [password] is given. A safety
     * backup of the current data is made first; medications, history and their stock are then
     * replaced.
     */
    suspend fun restoreEncrypted(uri: Uri, password: String?) {
        val zip = withContext(Dispatchers.IO) { ZipUriToCacheFile(context, uri)() }
        try {
            createManualBackup()
            val backup = BackupZipManager.openEncryptedBackupZip(context, password, zip)
            repository.replaceAllData(backup.medications, backup.history)
            StockStore(context).replaceAll(backup.stock?.filterTo(backup.medications.map { it.id }.toSet()))
        } finally {
            zip.delete()
        }
    }
}

/**
 * Writes a backup ZIP of all data, stock included, into filesDir/backups and returns it. This is
 * the manual and safety backup made before a restore or before clearing the data.
 */
suspend fun createBackup(context: Context, repository: MedicationRepository): File {
    val dir = File(context.filesDir, "backups").apply { mkdirs() }
    val file = File(dir, "pillmate_backup_${System.currentTimeMillis()}.zip")
    return BackupZipManager.createBackupZip(
        context,
        repository.getMedicationsSnapshot(),
        repository.getHistorySnapshot(),
        file,
        StockStore(context).snapshotOrNull()
    )
}
