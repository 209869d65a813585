package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.model.VoiceNote

/**
 * Selects a time period and clears the selected day.
 */
internal class HistoryPeriodSelect(
    private val period: TimePeriod,
    private val selectedDay: MutableState<VoiceNote?>,
    private val selectedPeriod: MutableState<TimePeriod?>
) : () -> Unit {
    override fun invoke() {
        // The day is cleared before the period is set, so picking a period never keeps an old day.
        selectedDay.value = null
        selectedPeriod.value = period
    }
}
