/*
 * Checks the current PIN and, only if it matches, stores the new one, with both steps on the IO
 * dispatcher. Returns an error message for the caller to show, or null on success after posting a
 * confirmation to the snackbar state.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.velvonex.pillmate.R
import com.velvonex.pillmate2.ui.security.SecurityManager

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun settingsPinUpdate(
    securityManager: SecurityManager,
    context: Context,
    snackbarMessage: MutableState<String?>,
    pin: String,
    newPin: String
): String? {
    return try {
        // The current PIN must match before the new one is stored
        val verified = withContext(Dispatchers.IO) { securityManager.verifyPin(pin) }
        if (!verified) {
            context.getString(R.string.settings_pin_wrong)
        } else {
            withContext(Dispatchers.IO) { securityManager.setPin(newPin) }
            snackbarMessage.value = context.getString(R.string.settings_pin_updated)
            null
        }
    } catch (error: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops, rather than being reported as an
        // error.
        throw error
    } catch (error: Exception) {
        // Falls back to a generic message when the exception has none.
        error.message ?: context.getString(R.string.settings_pin_update_failed)
    }
}
