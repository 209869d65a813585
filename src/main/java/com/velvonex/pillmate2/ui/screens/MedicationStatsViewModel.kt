package com.velvonex.pillmate2.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.MedicationStatsCombiner
import com.velvonex.pillmate2.model.HistoryEntry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit

/**
 * The history of one medication for its statistics screen, narrowed to the selected period, and
 * the month its calendar shows.
 */
class MedicationStatsViewModel(repository: MedicationRepository, medicationId: String) : ViewModel() {
    /**
     * selectedPeriod and displayedMonth are the same objects as their underscore fields, so a
     * write through either is seen by both. The period starts at MONTH.
     */
    val _selectedPeriod = MutableStateFlow(StatsPeriod.MONTH)
    val selectedPeriod: StateFlow<StatsPeriod> = _selectedPeriod
    /**
     * Taken from the system clock in the default time zone when the view model is built, and not
     * advanced afterwards.
     */
    val _displayedMonth = MutableStateFlow(YearMonth.now())
    val displayedMonth: StateFlow<YearMonth> = _displayedMonth

    @Suppress("UNCHECKED_CAST")
    val filteredHistory: StateFlow<List<HistoryEntry>>

    /** Every dose of this medication, whatever the period; the calendar shows them month by month. */
    val allHistory: StateFlow<List<HistoryEntry>>

    init {
        // History rows of this medication, re-emitted whenever the "history" table changes
        val history = repository.historyDao.observeHistoryForMedication(medicationId)
        val combined = combine(history, repository.medicationDao.observeMedications()) { entries, medications ->
            @Suppress("UNCHECKED_CAST")
            MedicationStatsCombiner(repository, null, 1).invoke(entries, medications, null) as List<HistoryEntry>
        }
        // Upstream keeps running 5000 ms after the last collector leaves, so a quick resubscribe
        // reuses it instead of querying again. Two cached stages: the inner one holds the combined
        // rows, and the outer one reapplies the period filter. Both show an empty list until the
        // first rows arrive.
        val rows = combined.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L, Long.MAX_VALUE), emptyList())
        allHistory = rows
        filteredHistory = combine(rows, selectedPeriod) { list, period -> inPeriod(list, period) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L, Long.MAX_VALUE), emptyList())
    }

    fun selectPeriod(period: StatsPeriod) {
        _selectedPeriod.value = period
    }

    fun goToPreviousMonth() {
        _displayedMonth.value = _displayedMonth.value.minusMonths(1)
    }

    fun goToNextMonth() {
        _displayedMonth.value = _displayedMonth.value.plusMonths(1)
    }

    private fun inPeriod(list: List<HistoryEntry>, period: StatsPeriod): List<HistoryEntry> {
        val today = LocalDate.now()
        return when (period) {
            // Keeps today plus the six days before it. Future entries give negative counts and are
            // kept.
            StatsPeriod.WEEK -> list.filter { ChronoUnit.DAYS.between(it.timestamp.toLocalDate(), today) < 7 }
            // Both dates are moved to day 1, so this compares calendar months.
            StatsPeriod.MONTH -> list.filter {
                ChronoUnit.MONTHS.between(it.timestamp.toLocalDate().withDayOfMonth(1), today.withDayOfMonth(1)) < 1
            }
            StatsPeriod.ALL -> list
        }
    }

    companion object {
        fun provideFactory(repository: MedicationRepository, medicationId: String): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    MedicationStatsViewModel(repository, medicationId) as T
            }
    }
}
