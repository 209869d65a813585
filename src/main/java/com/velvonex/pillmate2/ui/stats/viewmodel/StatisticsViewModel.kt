/*
 * Computes medication-intake statistics for a chosen period and publishes them through one state
 * flow that the UI observes. A change of filter, locale or period anchor ends in loadStatistics.
 * That method cancels any running load, reads history and active medications from the repository,
 * and narrows them to the selected medication's family. From that it derives totals, daily
 * averages, a per-day activity series, a family dose breakdown and a trend against the preceding
 * period of equal length. The anchor date, selected ID and locale are private mutable fields read
 * when a load starts, so set them before calling loadStatistics. selectDay separately loads one
 * day's entries into the same state.
 */
package com.velvonex.pillmate2.ui.stats.viewmodel

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.model.MedicationType
import com.velvonex.pillmate2.ui.stats.ActivityDataPoint
import com.velvonex.pillmate2.ui.stats.formatStatisticsNumber
import com.velvonex.pillmate2.utils.amountForMedication
import com.velvonex.pillmate2.utils.dailyDoseMetrics
import com.velvonex.pillmate2.utils.localizedDateFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

class StatisticsViewModel(
    private val medicationRepository: MedicationRepository
) : ViewModel() {

    /**
     * The arguments are positional and must follow StatisticsUiState's constructor order. This
     * placeholder is replaced by the first load, which the init block starts right away.
     */
    private val _uiState = MutableStateFlow(
        StatisticsUiState(
            emptyList(), FilterRange.WEEK, null, LocalDate.now(), emptyList(), emptyList(), emptyList(),
            null, null, 0, "0", null, "tomas", "0", "0", emptyList(), false, "", null, null, emptyList()
        )
    )
    /**
     * Read-only view for the UI. Every write goes through _uiState.update.
     */
    val uiState: StateFlow<StatisticsUiState> = _uiState.asStateFlow()

    /**
     * Assigning a new value reloads through the init collector. Assigning the value it already
     * holds does not reload, because a StateFlow does not re-emit equal values.
     */
    internal val _filter = MutableStateFlow(FilterRange.WEEK)

    /**
     * Read once at the start of each load. Changing it alone does not reload, so the caller must
     * call loadStatistics afterwards.
     */
    var selectedMedicationId: String? = null
    /**
     * Used for weekday labels, date labels and number formatting. Only setLocale changes it.
     */
    private var presentationLocale: Locale = Locale.getDefault()

    // Ancla de navegación del período mostrado, mantenida como estado propio de la
    // instancia (no como campo de StatisticsUiState). Se inicializa a LocalDate.now().
    private var currentEndDate: LocalDate = LocalDate.now()

    /**
     * Holds the current load so that a newer call can cancel it before launching its own.
     * Cancellation takes effect at the repository's suspension points.
     */
    private var loadJob: Job? = null

    // --- UTILIDAD: formato de unidad para display ('mg', 'ml', 'gotas', 'units', 'tomas') ---
    private fun getDisplayUnitForMedication(med: Medication?): String {
        // No selected medication means counting takes instead of amounts. The value "tomas" is the
        // marker that the breakdown and totalConsumed compare against.
        if (med == null) return "tomas"
        // When the stored type maps to no known MedicationType, the unit falls back to "units".
        return when (MedicationType.fromStored(med.type)) {
            MedicationType.DROPS -> "gotas"
            MedicationType.SYRUP -> "ml"
            MedicationType.TABLET, MedicationType.CREAM, MedicationType.INJECTION -> "mg"
            null -> "units"
        }
    }

    // --- UTILIDAD: extrae valor numérico de '500mg/ml' para cálculos ---
    private fun extractDoseValue(doseString: String): Float {
        // Takes the first run of digits with an optional decimal part, so "500mg/ml" gives 500 and
        // "2.5 ml" gives 2.5. A string with no digits gives 1. The value is used only to order the
        // breakdown.
        val regex = Regex("([0-9]+\\.?[0-9]*)")
        val matchResult = regex.find(doseString)
        return matchResult?.groupValues?.get(1)?.toFloatOrNull() ?: 1f
    }

    /**
     * A StateFlow delivers its current value to a new collector, so the first load runs when the
     * ViewModel is built.
     */
    init {
        // Recarga las estadísticas cada vez que cambia el filtro.
        _filter
            .onEach { loadStatistics() }
            .launchIn(viewModelScope)
    }

    fun loadStatistics() {
        val filter = _filter.value

        loadJob?.cancel()
        loadJob = viewModelScope.launch {

            val filterType  = filter  // snapshot para lógica de carga

            // Captures the anchor once so that a nextPeriod or previousPeriod call during this
            // load cannot mix two end dates.
            val endDate = currentEndDate

            // ALL_TIME usa una fecha mínima fija (2020-01-01) en vez de un rango relativo.
            val startDate: LocalDate = when (filterType) {
                // Ranges include both ends, so minusDays(6) covers 7 days, minusDays(14) covers 15
                // and minusDays(29) covers 30.
                FilterRange.WEEK -> endDate.minusDays(6)
                FilterRange.DAYS_15 -> endDate.minusDays(14)
                FilterRange.DAYS_30 -> endDate.minusDays(29)
                FilterRange.ALL_TIME -> LocalDate.of(2020, 1, 1)
            }

            // ALL_TIME reads the whole snapshot and drops entries after endDate. The other filters
            // ask the repository for the epoch-day range.
            val historyRangeEntries = when (filterType) {
                FilterRange.ALL_TIME -> {
                    medicationRepository.getActiveHistorySnapshot()
                        .filter { !it.timestamp.toLocalDate().isAfter(endDate) }
                }
                else -> {
                    medicationRepository.getActiveHistoryBetween(
                        startDate.toEpochDay(),
                        endDate.toEpochDay()
                    )
                }
            }

            val allMedication = medicationRepository.getActiveMedicationsSnapshot()
            val selectedId = selectedMedicationId
            val selectedMed = selectedId?.let { id ->
                allMedication.find { it.id == id }
            }

            // GRUPOS DE FAMILIA DE MEDICACIÓN
            val selectedGroupIds: Set<String> = if (selectedId != null) {
                val selectedMed = allMedication.find { it.id == selectedId }
                if (selectedMed == null) {
                    setOf(selectedId) // Si no está, solo filtramos por este ID
                } else {
                    // Usamos parentMedicationId ?: id como clave de familia: la familia es esa
                    // clave más las medicaciones cuyo padre es la clave.
                    val familyKey = selectedMed.parentMedicationId ?: selectedMed.id
                    // With a selected child whose parent is P, the family key is P and the set
                    // holds P plus every medication whose parent is P, siblings included. A
                    // medication with no parent and no children gives a set of size 1, which
                    // leaves the breakdown off.
                    mutableSetOf(familyKey).apply {
                        allMedication
                            .filter { it.parentMedicationId == familyKey }
                            .forEach { add(it.id) }
                    }
                }
            } else emptySet()

            // With nothing selected, every entry in the range is kept.
            val historyEntries = historyRangeEntries.filter { entry ->
                selectedId == null || selectedGroupIds.contains(entry.medicationId)
            }

            // Tomas del período anterior (para tendencia) — mismo scope de familia
            val daysInRange = java.time.temporal.ChronoUnit.DAYS.between(startDate, endDate) + 1
            // The previous window has the same length and ends the day before startDate. For WEEK,
            // daysInRange is 7, so it runs from startDate−7 to startDate−1. ALL_TIME has no
            // previous window, and its 0 leaves trend null.
            val previousEntries = if (filterType == FilterRange.ALL_TIME) 0 else {
                val prevStart = startDate.minusDays(daysInRange).toEpochDay()
                val prevEnd = startDate.minusDays(1).toEpochDay()
                medicationRepository.getActiveHistoryBetween(prevStart, prevEnd)
                    .filter { selectedId == null || selectedGroupIds.contains(it.medicationId) }
                    .size
            }

            // RECONSTRUIR DESGLOSE DE DOSIS (no calcular acumulativo inválido)
            var doseBreakdown: List<DoseBreakdownItem> = emptyList()
            var showBreakdown = false
            var medicationNames = ""

            // The breakdown appears only when the selected medication was found among the active
            // ones and its family has more than one ID.
            if (selectedMed != null && selectedGroupIds.size > 1) {
                showBreakdown = true
                val familyMeds = allMedication.filter { it.id in selectedGroupIds }

                // Usar la unidad del medicamento seleccionado, no la de los hijos
                val targetUnit = getDisplayUnitForMedication(selectedMed)

                // Para cada medicación: número de tomas si la unidad es 'tomas',
                // si no la cantidad calculada con amountForMedication.
                val medTotals = familyMeds.map { med ->
                    val medEntries = historyEntries.filter { it.medicationId == med.id }
                    // Totals are per family member and use only that member's entries in the
                    // filtered period.
                    val total = if (targetUnit == "tomas") {
                        medEntries.size.toFloat()
                    } else {
                        val medAmount = amountForMedication(med, medEntries)
                        medAmount.value
                    }
                    med to total
                }

                // Escala para que el hijo con más dosis ocupe la barra completa
                val maxTotal = medTotals.maxOfOrNull { it.second } ?: 1f

                // Mapear a DoseBreakdownItem con etiqueta de objetivo
                // Ordenar por dosis descendente
                val sortedMeds = medTotals.sortedByDescending { extractDoseValue(it.first.dose) }
                // Each bar's percentage is its total divided by the largest total, so totals 10
                // and 4 give 1.0 and 0.4. If the largest total is 0, every percentage is 0. Rows
                // are ordered by the number parsed from the dose string, not by total.
                doseBreakdown = sortedMeds.map { (med, total) ->
                    DoseBreakdownItem(
                        medicationName = med.name,
                        dose = med.dose,
                        color = med.color,
                        totalValue = total,
                        displayUnit = targetUnit,
                        percentage = if (maxTotal > 0) total / maxTotal else 0f
                    )
                }

                // Lista simple de nombres (sin repetir) para el card principal
                medicationNames = familyMeds.map { it.name }.distinct().joinToString("/")
            }


            // Fecha de inicio real (primera toma en el historial)
            val actualStartDate = if (filterType == FilterRange.ALL_TIME && historyRangeEntries.isNotEmpty()) {
                // For ALL_TIME, the span starts at the earliest entry in the unfiltered range
                // list. That list includes medications outside the selected family.
                historyRangeEntries.minOf { it.timestamp.toLocalDate() }
            } else startDate

            // --- TOMAS: cuenta de ENTRY (1 entry = 1 acto de tomar), sin doble conteo por hijo ---
            val totalEntries = historyEntries.size
            // The span includes both ends. For example, 14 entries over a 7-day span give an
            // average of 2 takes per day.
            val totalDaysSpan = ChronoUnit.DAYS.between(actualStartDate, endDate) + 1
            val averageTakesPerDay = if (totalDaysSpan > 0) totalEntries.toFloat() / totalDaysSpan else 0f
            val lastData = historyEntries.maxOfOrNull { it.timestamp.toLocalDate() }
            // Counted up to today rather than to endDate, so it stays the same while browsing past
            // periods. It is null when the period has no entries.
            val daysSinceLast = if (lastData != null) ChronoUnit.DAYS.between(lastData, LocalDate.now()) else null

            // Actividad diaria: como máximo los últimos 31 días del rango
            val totalDaysForTrend = java.time.temporal.ChronoUnit.DAYS.between(actualStartDate, endDate).toInt() + 1
            val unit = getDisplayUnitForMedication(selectedMed)
            // Spans longer than 31 days show only the last 31 days ending at endDate. Shorter
            // spans, such as the 30 days of DAYS_30, are shown in full.
            val (rangeStart, dayCount) = if (totalDaysForTrend > 31) endDate.minusDays(30) to 31
            else actualStartDate to totalDaysForTrend

            val formatter = localizedDateFormatter("ddMM", presentationLocale)
            // Usamos allMedication (ya cargado arriba, sin query extra)
            val byId = allMedication.associateBy { it.id }

            val activityData: List<ActivityDataPoint> = (0 until dayCount).map { index ->
                val day = rangeStart.plusDays(index.toLong())
                // Seven days or fewer get short weekday names. Longer series get day-month labels
                // from localizedDateFormatter.
                val label = if (dayCount <= 7)
                    day.format(DateTimeFormatter.ofPattern("EE", presentationLocale))
                else day.format(formatter)

                val dayEntries = historyEntries.filter { it.timestamp.toLocalDate() == day }

                // takeCount sets the bar value and hasRecords, and amount goes into valueInUnit.
                val fullMetrics = dayEntries.dailyDoseMetrics(byId, unit)

                ActivityDataPoint(
                    dayName = label,
                    totalValue = fullMetrics.takeCount.toFloat(),
                    unit = unit,
                    hasRecords = fullMetrics.takeCount > 0,
                    date = day,
                    valueInUnit = fullMetrics.amount
                )
            }

            // recentHistory refleja el alcance del filtro actual: las primeras 5 entradas
            // de la lista ya filtrada por período y medicamento.
            val recentHistory = historyEntries.take(5)

            // In the amount case, totals come from amountForMedication for each medication that
            // has entries. Only amounts whose unit equals the display unit are summed, so other
            // units are left out.
            val totalConsumed = if (unit == "tomas") {
                historyEntries.size.toFloat() // conteo directo de entradas
            } else {
                val activeMeds = allMedication.filter { m -> historyEntries.any { it.medicationId == m.id } }
                val entriesByMed = historyEntries.groupBy { it.medicationId }
                val allAmounts = activeMeds.associate { med ->
                    med.id to amountForMedication(med, entriesByMed[med.id] ?: emptyList())
                }
                allAmounts.values.filter { it.unit == unit }.sumOf { it.value.toDouble() }.toFloat()
            }

            // Divided by the same inclusive span as averageTakesPerDay.
            val averageDoseConsumed = if (totalDaysSpan > 0) totalConsumed / totalDaysSpan else 0f

            // One update writes every derived field. rangeStart is null for ALL_TIME. A whole
            // number such as 12.0 prints as "12", and other values such as 2.5 use locale
            // formatting. trend is set only when the previous window had entries, for example 9
            // now against 6 before gives +3.
            _uiState.update { state ->
                state.copy(
                    activeFilter = filter,          // escribir el valor capturado al inicio
                    rangeStart = if (filter != FilterRange.ALL_TIME) startDate else null,
                    rangeEnd = endDate,
                    recentHistory = recentHistory,
                    periodEntries = historyEntries,
                    availableMedications = allMedication,
                    selectedMedicationId = selectedId,
                    selectedMedicationColor = selectedMed?.color,
                    totalDosesLogged = totalEntries,
                    averageDailyDoses = formatStatisticsNumber(averageTakesPerDay, presentationLocale),
                    daysSinceLastRecord = daysSinceLast,
                    displayUnit = unit,
                    totalInUnit = if (totalConsumed == totalConsumed.toInt().toFloat()) totalConsumed.toInt().toString()
                    else formatStatisticsNumber(totalConsumed, presentationLocale),
                    averageInUnit = if (averageDoseConsumed == averageDoseConsumed.toInt().toFloat()) averageDoseConsumed.toInt().toString()
                    else formatStatisticsNumber(averageDoseConsumed, presentationLocale),
                    activityData = activityData,
                    showingFamilyStats = showBreakdown,
                    familyName = medicationNames,
                    doseBreakdown = doseBreakdown,
                    trend = if (previousEntries > 0) Trend(daysInRange, totalEntries - previousEntries) else null,
                )
            }
        }
    }

    fun setLocale(locale: Locale) {
        // Asking again for the same locale does nothing, so no reload runs.
        if (locale == presentationLocale) return
        presentationLocale = locale
        loadStatistics()
    }

    fun nextPeriod() {
        val filter = _filter.value
        val today = LocalDate.now()
        // Steps of 7, 15 and 30 days match the window lengths, so consecutive periods meet without
        // overlapping. ALL_TIME keeps the anchor but still reloads.
        val newEndDate = when (filter) {
            FilterRange.WEEK -> currentEndDate.plusWeeks(1)
            FilterRange.DAYS_15 -> currentEndDate.plusDays(15)
            FilterRange.DAYS_30 -> currentEndDate.plusDays(30)
            FilterRange.ALL_TIME -> currentEndDate
        }
        // Limitar a hoy (no podés avanzar al futuro)
        currentEndDate = if (newEndDate.isAfter(today)) today else newEndDate
        loadStatistics()
    }

    fun previousPeriod() {
        val filter = _filter.value
        currentEndDate = when (filter) {
            FilterRange.WEEK -> currentEndDate.minusWeeks(1)
            FilterRange.DAYS_15 -> currentEndDate.minusDays(15)
            FilterRange.DAYS_30 -> currentEndDate.minusDays(30)
            FilterRange.ALL_TIME -> currentEndDate
        }
        loadStatistics()
    }

    fun selectDay(date: LocalDate?) {
        // Selecting the day that is already selected clears the selection, so repeated taps toggle
        // it.
        if (_uiState.value.selectedDate == date) {
            _uiState.update { it.copy(selectedDate = null, selectedDateHistory = emptyList()) }
        } else {
            if (date != null) {
                // This coroutine is not stored in loadJob, so loadStatistics does not cancel it.
                viewModelScope.launch {
                    val entries = medicationRepository.getDayHistory(date)
                    val medIds = entries.map { it.medicationId }.distinct()
                    val allMeds = medicationRepository.getActiveMedicationsSnapshot()
                    val medsById = allMeds.associateBy { it.id }
                    val tabs = medIds.mapNotNull { medsById[it] }
                    // Keeps only entries whose medication is in the active snapshot. Entries for
                    // medications missing from it are dropped.
                    _uiState.update { it.copy(selectedDate = date, selectedDateHistory = entries.filter { entry -> tabs.any { it.id == entry.medicationId } }) }
                }
            } else {
                _uiState.update { it.copy(selectedDate = null, selectedDateHistory = emptyList()) }
            }
        }
    }

    companion object {
        /**
         * The factory ignores modelClass and always builds a StatisticsViewModel, casting it to
         * the requested type.
         */
        fun provideFactory(repository: MedicationRepository): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    StatisticsViewModel(repository) as T
            }
    }
}
