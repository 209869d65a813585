package com.velvonex.pillmate2.ui.settings

import androidx.annotation.StringRes
import com.velvonex.pillmate.R

/**
 * The app languages offered in Settings. localeTag is what AppCompatDelegate.setApplicationLocales
 * stores; SYSTEM has none and follows the device.
 */
enum class AppLanguageOption(val localeTag: String, @StringRes val labelRes: Int) {
    SYSTEM("", R.string.settings_language_system),
    ENGLISH("en", R.string.settings_language_english),
    SPANISH("es", R.string.settings_language_spanish)
}
