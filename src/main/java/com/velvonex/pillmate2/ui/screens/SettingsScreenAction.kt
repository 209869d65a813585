package com.velvonex.pillmate2.ui.screens

import androidx.datastore.preferences.core.edit
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.theme.dataStore

/**
 * Writes one of the archived-medication switches: variant 1 "show archived in history", any other
 * variant "archived badge" (ArchivedMedicationsLambda).
 */
suspend fun ThemeManager.SettingsScreenAction(enabled: Boolean, variant: Int) {
    context.dataStore.edit { preferences ->
        preferences[if (variant == 1) ThemeManager.ARCHIVED_IN_HISTORY_KEY else ThemeManager.ARCHIVED_BADGE_KEY] = enabled
    }
}
