/*
 * Maps classId to a no-argument StatisticsViewModel call: 0 and 2 step to the previous period, 1
 * and 3 step to the next period, and any other id calls selectDay with null.
 */
package com.velvonex.pillmate2.ui.stats

import com.velvonex.pillmate2.ui.stats.viewmodel.StatisticsViewModel

class StatisticsPeriodAction(
    val model: StatisticsViewModel,
    val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                model.previousPeriod()
                return
            }
            1 -> {
                model.nextPeriod()
                return
            }
            2 -> {
                model.previousPeriod()
                return
            }
            3 -> {
                model.nextPeriod()
                return
            }
            else -> {
                model.selectDay(null)
                return
            }
        }
    }
}
