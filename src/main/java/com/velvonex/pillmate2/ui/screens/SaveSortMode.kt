/*
 * Persists the chosen sort mode to the preferences DataStore under the theme manager's sort key.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.datastore.preferences.core.edit

import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.theme.dataStore

internal suspend fun saveSortMode(
    manager: ThemeManager,
    mode: SortMode
) {
    // The edit call suspends until written, and the enum's name is stored.
    manager.context.dataStore.edit { preferences ->
        preferences[ThemeManager.SORT_MODE_KEY] = mode.name
    }
}
