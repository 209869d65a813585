/*
 * Applies a new auto-lock duration, confirms it through the snackbar state and closes the timeout
 * picker.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.velvonex.pillmate.R
import com.velvonex.pillmate2.ui.security.SecurityManager

internal suspend fun settingsTimeoutUpdate(
    securityManager: SecurityManager,
    context: Context,
    snackbarMessage: MutableState<String?>,
    showTimeoutPicker: MutableState<Boolean>,
    duration: Long
) {
    // If this throws, the snackbar and picker states are left unchanged.
    securityManager.updateAutoLockDuration(duration)
    snackbarMessage.value = context.getString(R.string.settings_timeout_updated)
    showTimeoutPicker.value = false
}
