package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.State
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * classId 0 and 1 map to modes 0 and 1, and any other value to 2. The work is launched in scope
 * and finishes after invoke returns.
 */
class ThemeModeAction(
    val scope: CoroutineScope,
    val registry: ThemeManager,
    val themeId: State<*>,
    val classId: Int,
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> scope.launch { applyThemeMode(registry, themeId, 0) }
            1 -> scope.launch { applyThemeMode(registry, themeId, 1) }
            else -> scope.launch { applyThemeMode(registry, themeId, 2) }
        }
    }
}
