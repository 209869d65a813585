package com.velvonex.pillmate2.ui.screens

import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.coroutineScope

/**
 * Stores one of the archived-medication switches in the theme store through
 * [SettingsDarkModeEffect]: variant 1 shows archived medications in the history, any other
 * variant their badge.
 */
internal suspend fun ThemeManager.SettingsScreenAction(enabled: Boolean, variant: Int) = coroutineScope {
    val key = if (variant == 1) ThemeManager.ARCHIVED_IN_HISTORY_KEY else ThemeManager.ARCHIVED_BADGE_KEY
    SettingsDarkModeEffect(this@SettingsScreenAction, enabled, key)(this)
}
