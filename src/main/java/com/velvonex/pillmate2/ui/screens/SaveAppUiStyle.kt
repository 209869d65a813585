/*
 * Persists the chosen UI style to the preferences DataStore under the theme manager's style key.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.datastore.preferences.core.edit

import com.velvonex.pillmate2.ui.theme.AppUiStyle
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.theme.dataStore

internal suspend fun saveAppUiStyle(
    manager: ThemeManager,
    style: AppUiStyle
) {
    // The edit call suspends until the change is written, and the enum's name is stored rather
    // than its ordinal.
    manager.context.dataStore.edit { preferences ->
        preferences[ThemeManager.UI_STYLE_KEY] = style.name
    }
}
