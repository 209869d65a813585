/*
 * Handles picking a UI style: both variants close the style dialog first and then save the style
 * through ThemeManager in a new coroutine, without waiting for it to finish.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.ui.theme.AppUiStyle
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UiStyleSelectAction(
    val scope: CoroutineScope,
    val showUiStyleDialog: MutableState<Boolean>,
    val manager: ThemeManager,
    val style: AppUiStyle,
    val variant: Int
) : Function0<Unit> {
    override fun invoke() {
        when (variant) {
            0 -> {
                // The dialog stays closed even if saving later fails.
                showUiStyleDialog.value = false
                scope.launch { manager.setUiStyle(style) }
            }
            else -> {
                showUiStyleDialog.value = false
                scope.launch { manager.setUiStyle(style) }
            }
        }
    }
}
