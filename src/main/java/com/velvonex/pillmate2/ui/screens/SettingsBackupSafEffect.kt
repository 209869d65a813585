/*
 * Writes a backup into a document picked through the storage access framework, or saves it as the
 * automatic backup folder, and reports the outcome through a shared snackbar state.
 * runBackupSafAction turns its integer action into the folder flag and runs the effect inside its
 * own coroutine scope. The effect's export path runs the blocking write on the IO dispatcher. The
 * folder path persists the access grant, stores the URI string in the backup data store, and then
 * refreshes the backup scheduler. Both paths end by setting snackbarMessage, which is how callers
 * learn the result.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.edit
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.BackupPreferenceKeys
import com.velvonex.pillmate2.data.BackupSafManager
import com.velvonex.pillmate2.data.BackupScheduler
import com.velvonex.pillmate2.data.backupDataStore
import com.velvonex.pillmate2.data.exportBackupToUri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Handles a document picked through the storage access framework: either writes a backup to it,
 * or, when [selectsAutoBackupFolder] is set, keeps it as the automatic backup folder.
 */
internal class SettingsBackupSafEffect(
    val backupSafManager: BackupSafManager,
    val uri: Uri,
    val context: Context,
    val snackbarMessage: MutableState<String?>,
    val selectsAutoBackupFolder: Boolean
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used. The outcome reaches the caller only through snackbarMessage,
     * and every branch sets it once, either on success or in its catch.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (!selectsAutoBackupFolder) {
            try {
                // The export runs on the IO dispatcher so the file write stays off the caller's
                // thread. A false result means the write failed without throwing.
                val created: Boolean = withContext(Dispatchers.IO) {
                    backupSafManager.exportBackupToUri(uri)
                }

                snackbarMessage.value = if (created)
                    context.getString(R.string.settings_backup_created)
                else
                    context.getString(R.string.settings_backup_create_failed)
            } catch (e: Exception) {
                // An exception with a null message is shown with an empty string in the formatted
                // text.
                snackbarMessage.value = context.getString(R.string.settings_error_with_message, e.message ?: "")
            }
        } else {
            try {
                val managerContext = backupSafManager.context
                // Keep read and write access to the folder across restarts
                try {
                    // Only a SecurityException is swallowed here, so the folder is still saved
                    // even when the grant cannot be persisted. Any other exception falls through
                    // to the outer catch.
                    managerContext.contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
                // edit suspends until the change is persisted, so the scheduler refresh below runs
                // only after the new folder URI is stored.
                managerContext.backupDataStore.edit { preferences ->
                    preferences[BackupPreferenceKeys.AUTO_BACKUP_FOLDER_URI] = uri.toString()
                }
                // This uses the application context rather than the screen's context.
                BackupScheduler.refresh(context.applicationContext)
                snackbarMessage.value = context.getString(R.string.settings_autobackup_folder_set)
            } catch (e: Exception) {
                snackbarMessage.value = context.getString(R.string.settings_autobackup_folder_failed, e.message ?: "")
            }
        }
    }
}

/**
 * Runs [SettingsBackupSafEffect] for a picked document: action 0 writes a backup into it, any
 * other action keeps it as the automatic backup folder.
 */
internal suspend fun runBackupSafAction(
    backupSafManager: BackupSafManager,
    uri: Uri,
    context: Context,
    snackbarMessage: MutableState<String?>,
    action: Int
) = coroutineScope {
    // Action 0 gives false and exports a backup; any other action, such as 1 or -1, gives true and
    // saves the folder. coroutineScope returns only after the effect finishes.
    SettingsBackupSafEffect(backupSafManager, uri, context, snackbarMessage, action != 0)(this)
}
