/*
 * Feeds biometric prompt outcomes into SecurityManager's lock state: success records the unlock in
 * the manager's scope, then clears the error and needs-unlock flag; errors and rejected attempts
 * set a lock error message.
 */
package com.velvonex.pillmate2.ui.security

import androidx.biometric.BiometricPrompt
import com.velvonex.pillmate.R
import kotlinx.coroutines.launch

class SecurityManagerPromptCallback(private val manager: SecurityManager) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        manager.scope.launch {
            manager.recordUnlock()
            manager._lockError.value = null
            manager._needsUnlock.value = false
        }
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // Cancelling through the negative button leaves the current lock error unchanged.
        if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            manager._lockError.value = errString.toString()
        }
    }

    override fun onAuthenticationFailed() {
        manager._lockError.value = manager.appContext.getString(R.string.lock_err_auth_failed)
    }
}
