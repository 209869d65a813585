/*
 * Maps the three stored shape strings to constants, each with a label resource for the settings
 * picker.
 */
package com.velvonex.pillmate2.ui.theme

import androidx.annotation.StringRes
import com.velvonex.pillmate.R

/**
 * Shape of the Quick Take widget's cells, stored by [storageValue].
 */
enum class QuickTakeWidgetShape(val storageValue: String, @StringRes val labelRes: Int) {
    Rounded("rounded", R.string.widget_shape_rounded),
    Square("square", R.string.widget_shape_square),
    Circle("circle", R.string.widget_shape_circle);

    companion object {
        /**
         * An unknown or null value, such as "oval", falls back to Rounded.
         */
        fun fromStorage(value: String?): QuickTakeWidgetShape =
            entries.firstOrNull { it.storageValue == value } ?: Rounded
    }
}
