package com.velvonex.pillmate2.ui.theme

import androidx.annotation.StringRes
import com.velvonex.pillmate.R

/**
 * What the dose counter on a medication card counts, stored by constant name.
 * MedicationRepository.calculateTakenCount picks its rule by ordinal, so the order is fixed.
 */
enum class ChipCountPeriod(@StringRes val labelRes: Int) {
    Today(R.string.period_today),
    Week(R.string.period_7_days),
    Month(R.string.stats_period_month),
    Total(R.string.stats_all_time),
    Off(R.string.settings_off)
}
