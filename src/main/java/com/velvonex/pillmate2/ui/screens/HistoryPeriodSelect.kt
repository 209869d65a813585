package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState
import java.time.LocalDate

/**
 * Selects a time period and clears the selected day.
 */
internal class HistoryPeriodSelect(
    private val period: TimePeriod,
    private val selectedDay: MutableState<LocalDate?>,
    private val selectedPeriod: MutableState<TimePeriod?>
) : () -> Unit {
    override fun invoke() {
        // The day is cleared before the period is set, so picking a period never keeps an old day.
        selectedDay.value = null
        selectedPeriod.value = period
    }
}
