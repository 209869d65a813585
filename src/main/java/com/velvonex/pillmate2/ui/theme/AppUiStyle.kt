/*
 * Declares the single selectable interface style, pairing its title and description string
 * resources.
 */
package com.velvonex.pillmate2.ui.theme

import androidx.annotation.StringRes
import com.velvonex.pillmate.R

/** Interface style, stored by constant name. */
enum class AppUiStyle(@StringRes val titleRes: Int, @StringRes val descriptionRes: Int) {
    Default(R.string.settings_ui_style_default, R.string.settings_ui_style_default_desc)
}
