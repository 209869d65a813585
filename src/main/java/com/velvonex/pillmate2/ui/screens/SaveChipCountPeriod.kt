/*
 * Persists the chip count period selection to the preferences DataStore under the theme manager's
 * key.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.datastore.preferences.core.edit

import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.theme.dataStore

internal suspend fun saveChipCountPeriod(
    manager: ThemeManager,
    period: ChipCountPeriod
) {
    // Stores the constant's name string, and a later save overwrites the previous value.
    manager.context.dataStore.edit { preferences ->
        preferences[ThemeManager.CHIP_COUNT_PERIOD_KEY] = period.name
    }
}
