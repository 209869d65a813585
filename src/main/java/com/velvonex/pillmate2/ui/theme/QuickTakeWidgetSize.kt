package com.velvonex.pillmate2.ui.theme

import androidx.annotation.StringRes
import com.velvonex.pillmate.R

/**
 * Density of the Quick Take widget, stored by [storageValue]: outer padding, gap between cells,
 * base text size and whether the header is shown.
 */
enum class QuickTakeWidgetSize(
    val storageValue: String,
    @StringRes val labelRes: Int,
    val paddingDp: Int,
    val gapDp: Int,
    val textSp: Int,
    val showHeader: Boolean
) {
    Compact("compact", R.string.widget_size_compact, 6, 4, 11, false),
    Normal("normal", R.string.widget_size_normal, 10, 8, 12, true),
    Large("large", R.string.widget_size_large, 14, 10, 14, true);

    companion object {
        fun fromStorage(value: String?): QuickTakeWidgetSize =
            // Any unknown or null value falls back to Normal.
            entries.firstOrNull { it.storageValue == value } ?: Normal
    }
}
