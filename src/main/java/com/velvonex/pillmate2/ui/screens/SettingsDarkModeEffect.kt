package com.velvonex.pillmate2.ui.screens

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.theme.dataStore
import kotlinx.coroutines.CoroutineScope

/** Stores a theme toggle from the settings screen under [preferenceKey] in the theme data store. */
internal class SettingsDarkModeEffect(
    val themeManager: ThemeManager,
    val enabled: Boolean,
    val preferenceKey: Preferences.Key<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the value is written; other keys in the store keep their values. The
        // scope argument is not used.
        themeManager.context.dataStore.edit { preferences ->
            preferences[preferenceKey] = enabled
        }
    }
}
