package com.velvonex.pillmate2.ui.screens

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that passes the chosen auto-lock timeout to the callback.
 */
class SettingsScreenKtLockTimeoutDialogLambda(
    private val onTimeoutSelected: suspend (Long) -> Unit,
    private val duration: Long,
    private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * This suspends until onTimeoutSelected returns. The receiving scope itself is never used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            0 -> onTimeoutSelected(duration)
            else -> onTimeoutSelected(duration)
        }
    }
}
