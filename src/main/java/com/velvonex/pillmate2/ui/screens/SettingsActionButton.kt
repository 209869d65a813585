/*
 * Shows a "Prepare" button that marks the backup as busy and then, in a coroutine, passes the
 * pending salt, nonce and ciphertext to performBackup, using an empty string for any that are
 * null. On success it clears the pending plaintext and opens the password dialog. The busy flag is
 * reset in finally, so the button is enabled again even if a step throws.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun SettingsActionButton(
    context: Context,
    scope: CoroutineScope,
    performBackup: (String, String, String) -> Unit,
    backupBusy: MutableState<Boolean>,
    pendingBackupSaltB64: MutableState<String?>,
    pendingBackupNonceB64: MutableState<String?>,
    pendingBackupCiphertextB64: MutableState<String?>,
    pendingBackupPlaintextJson: MutableState<String?>,
    setShowPasswordDialog: () -> Unit
) {
    // The state objects are not remember keys. Their values are read when the button is clicked,
    // so the lambda always sees the current values.
    val onClick: () -> Unit = remember(context, scope, performBackup, setShowPasswordDialog) {
        {
            backupBusy.value = true
            scope.launch {
                try {
                    performBackup(
                        pendingBackupSaltB64.value.orEmpty(),
                        pendingBackupNonceB64.value.orEmpty(),
                        pendingBackupCiphertextB64.value.orEmpty()
                    )
                    // The plaintext is cleared only after performBackup has returned without
                    // throwing.
                    pendingBackupPlaintextJson.value = null
                    setShowPasswordDialog()
                } finally {
                    backupBusy.value = false
                }
            }
        }
    }
    TextButton(onClick = onClick, enabled = !backupBusy.value) {
        Text("Prepare")
    }
}
