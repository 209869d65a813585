package com.velvonex.pillmate2.model

import androidx.annotation.StringRes
import com.velvonex.pillmate.R

/**
 * How the medication list is ordered, stored by constant name. MedicationRepository.applySorting
 * picks its rule by ordinal, so the order is fixed.
 */
enum class SortMode(@StringRes val titleRes: Int, @StringRes val descriptionRes: Int) {
    MANUAL(R.string.sort_mode_manual, R.string.sort_mode_manual_desc),
    NAME(R.string.sort_mode_name, R.string.sort_mode_name_desc),
    FREQUENCY(R.string.sort_mode_frequency, R.string.sort_mode_frequency_desc),
    SCHEDULE(R.string.sort_mode_schedule, R.string.sort_mode_schedule_desc),
    TYPE(R.string.sort_mode_type, R.string.sort_mode_type_desc)
}
