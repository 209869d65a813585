package com.velvonex.pillmate2.ui.theme

import androidx.annotation.StringRes
import com.velvonex.pillmate.R

/** Screen design of Home, stored by constant name. */
enum class AppDesign(@StringRes val titleRes: Int) {
    Classic(R.string.settings_design_classic),
    Astra(R.string.settings_design_rhythm)
}
