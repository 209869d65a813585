/*
 * Forwards one value from the statistics screen to StatisticsViewModel, with classId choosing the
 * target: 0 sets the filter range, 1 changes the selected medication, and any other id selects a
 * day.
 */
package com.velvonex.pillmate2.ui.stats

import com.velvonex.pillmate2.ui.stats.viewmodel.FilterRange
import com.velvonex.pillmate2.ui.stats.viewmodel.StatisticsViewModel

import java.time.LocalDate

class StatisticsFilterAction(
    val model: StatisticsViewModel,
    val classId: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                val range = value as FilterRange
                model._filter.value = range
                return
            }
            1 -> {
                // The id is set before loadStatistics so that the reload reads it.
                model.selectedMedicationId = value as String?
                model.loadStatistics()
                return
            }
            else -> {
                model.selectDay(value as LocalDate?)
                return
            }
        }
    }
}
