/*
 * Shows one text button that calls onClick directly and is disabled while isLoading is true. Kind
 * 0 uses the confirm label and any other kind the dismiss label.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Text button that is disabled while [isLoading] is set; [kind] selects its label.
 */
internal class SettingsScreenLambda179(
    private val kind: Int,
    private val isLoading: MutableState<Boolean>,
    private val onClick: Function0<Unit>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        when (kind) {
            0 -> TextButton(onClick = onClick, enabled = !isLoading.value, content = idleConfirmButtonLabel)
            else -> TextButton(onClick = onClick, enabled = !isLoading.value, content = idleDismissButtonLabel)
        }
    }

}
