package com.velvonex.pillmate2.ui.components

import com.velvonex.pillmate2.ui.screens.SettingsScreenAction
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Shared by two settings switches; variant picks which setting the new value is written to
internal class ArchivedMedicationsLambda(
    private val scope: CoroutineScope,
    private val context: ThemeManager,
    private val variant: Int
) : (Boolean) -> Unit {
    /**
     * Each call launches its own coroutine on scope, so invoke returns before the setting is
     * written.
     */
    override fun invoke(enabled: Boolean) {
        when (variant) {
            // Variant 0 maps to action variant 1; every other value, not only 1, falls through to
            // action variant 2.
            0 -> scope.launch { context.SettingsScreenAction(enabled = enabled, variant = 1) }
            else -> scope.launch { context.SettingsScreenAction(enabled = enabled, variant = 2) }
        }
    }
}
