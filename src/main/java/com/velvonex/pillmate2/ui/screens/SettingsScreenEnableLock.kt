/*
 * Applies the lock toggle from settings through the security manager and reports the result as a
 * snackbar message. Turning the lock on needs a configured PIN. Without one, it marks the request
 * as pending, opens the PIN setup dialog and returns with the lock still off.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.ui.security.SecurityManager
import com.velvonex.pillmate2.ui.security.SecuritySettings

private suspend fun applyLockEnabled(
    enabled: Boolean,
    context: Context,
    securityManager: SecurityManager,
    securitySettings: MutableState<SecuritySettings>,
    pendingEnableLock: MutableState<Boolean?>,
    showPinSetupDialog: MutableState<Boolean?>,
    snackbarMessage: MutableState<String?>
) {
    if (enabled) {
        val currentSettings = securitySettings.value
        if (!currentSettings.isPinConfigured) {
            pendingEnableLock.value = true
            showPinSetupDialog.value = true
            snackbarMessage.value = context.getString(R.string.settings_set_pin_first)
            return
        }
        // An unlock is recorded right after enabling, while the user is already in the app.
        securityManager.setLockEnabled(true)
        securityManager.recordUnlock()
        snackbarMessage.value = context.getString(R.string.settings_lock_enabled)
    } else {
        securityManager.setLockEnabled(false)
        // Biometric unlock is switched off along with the lock, so enabling the lock again starts
        // with biometric off.
        securityManager.setBiometricEnabled(false)
        snackbarMessage.value = context.getString(R.string.settings_lock_disabled)
    }
}
