/*
 * Turns automatic backup on or off and reports the outcome through the status message state. It
 * writes the flag to the backup DataStore and then asks the scheduler to refresh. Enabling needs a
 * saved folder URI; without one it stops before anything is written.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.edit
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.BackupManager
import com.velvonex.pillmate2.data.BackupPreferenceKeys
import com.velvonex.pillmate2.data.BackupScheduler
import com.velvonex.pillmate2.data.backupDataStore
import kotlinx.coroutines.flow.first

private suspend fun setAutoBackupEnabled(
    enabled: Boolean,
    context: Context,
    manager: BackupManager,
    snackbarMessage: MutableState<String?>,
    statusMessage: MutableState<String?>
) {
    // It reads one preferences snapshot with first(). Only enabling is blocked, so backup can
    // still be disabled when no folder was ever chosen.
    if (enabled && context.backupDataStore.data.first()[BackupPreferenceKeys.AUTO_BACKUP_FOLDER_URI] == null) {
        statusMessage.value = context.getString(R.string.settings_choose_folder_first)
        return
    }

    context.backupDataStore.edit { prefs ->
        prefs[BackupPreferenceKeys.AUTO_BACKUP_ENABLED] = enabled
    }

    // This runs only after the edit has finished, so any read of the flag during the refresh sees
    // the new value.
    BackupScheduler.refresh(context.applicationContext)

    statusMessage.value = if (enabled)
        context.getString(R.string.settings_autobackup_enabled)
    else
        context.getString(R.string.settings_autobackup_disabled)
}
