package com.velvonex.pillmate2.ui.theme

import androidx.annotation.StringRes
import com.velvonex.pillmate.R

/**
 * What the dose counter on a medication card counts, stored by constant name.
 * MedicationRepository.calculateTakenCount picks its rule by ordinal, so the order is fixed.
 */
enum class ChipCountPeriod(@StringRes val titleRes: Int, @StringRes val descriptionRes: Int) {
    Today(R.string.period_today, R.string.chip_period_today_desc),
    Week(R.string.period_7_days, R.string.chip_period_week_desc),
    Month(R.string.stats_period_month, R.string.chip_period_month_desc),
    Total(R.string.stats_all_time, R.string.chip_period_total_desc),
    Off(R.string.settings_off, R.string.chip_period_off_desc)
}
