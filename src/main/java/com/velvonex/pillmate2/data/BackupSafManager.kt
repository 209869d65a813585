package com.velvonex.pillmate2.data

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BackupSafManager(
    val context: Context,
    val repository: MedicationRepository
) {


    /**
     * Emits null while no backup folder has been stored.
     */
    val autoBackupFolderUri: Flow<String?> = context.backupDataStore.data
        .map { it[BackupPreferenceKeys.AUTO_BACKUP_FOLDER_URI] }
}
