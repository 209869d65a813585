package com.velvonex.pillmate2.ui.screens

import android.content.res.Configuration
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

/**
 * Stores the dark-mode choice of a theme-mode button: 0 light, 1 dark, any other the mode the
 * system shows now. [themeId], the caller's state of the current mode, is not needed for that: the
 * new value comes back through ThemeManager.isDarkMode.
 */
internal suspend fun applyThemeMode(manager: ThemeManager, themeId: State<*>, mode: Int) {
    val systemNight = manager.context.resources.configuration.uiMode and
        Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    manager.setDarkMode(
        when (mode) {
            0 -> false
            1 -> true
            else -> systemNight
        }
    )
}
