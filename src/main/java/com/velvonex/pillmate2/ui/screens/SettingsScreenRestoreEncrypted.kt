/*
 * Turns the password entered for an encrypted backup into a pending restore that carries the file
 * and password on to a confirmation step, then closes the password dialog. The restore itself is
 * not started here. If no file is pending, only the dialog closes.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.velvonex.pillmate.R
import java.io.File

private suspend fun restoreEncryptedBackup(
    context: Context,
    pendingEncryptedBackupFile: MutableState<File?>,
    password: String,
    pendingRestore: MutableState<PendingRestore?>,
    showBackupPasswordDialog: MutableState<Boolean>,
    snackbarMessage: MutableState<String?>
) {
    try {
        pendingEncryptedBackupFile.value?.let { encrypted ->
            pendingRestore.value = PendingRestore(
                title = context.getString(R.string.settings_restore_encrypted_title),
                description = context.getString(R.string.settings_restore_encrypted_desc),
                zipFile = encrypted,
                password = password
            )
            // The pending file is cleared once it is handed over, because the restore request now
            // holds it.
            pendingEncryptedBackupFile.value = null
        }
        showBackupPasswordDialog.value = false
    } catch (e: Exception) {
        snackbarMessage.value = context.getString(R.string.settings_error_with_message, e.message ?: context.getString(R.string.vn_err_wrong_password))
        // When an exception occurs, the pending encrypted file is deleted from disk as well as
        // cleared.
        pendingEncryptedBackupFile.value?.delete()
        pendingEncryptedBackupFile.value = null
        showBackupPasswordDialog.value = false
    }
}
