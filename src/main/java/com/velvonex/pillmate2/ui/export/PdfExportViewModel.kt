/*
 * Holds the settings of a PDF export screen and turns the chosen date range, sections and style
 * into a report file. Each setter replaces the single immutable state through the state flow.
 * generatePdf checks the range, marks generation as running, then in the view model's coroutine
 * scope gathers report data from the repository and hands it to PdfDocumentBuilder, storing either
 * the file or an error message. The companion factory builds the view model around a given
 * repository.
 */
package com.velvonex.pillmate2.ui.export

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.utils.amountForMedication
import com.velvonex.pillmate2.utils.dailyDoseMetrics
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PdfExportViewModel(
    private val repository: MedicationRepository
) : ViewModel() {

    /**
     * The default range covers seven days inclusive, today minus six through today, and the
     * sections start as those whose defaultSelected is true.
     */
    internal val _uiState = MutableStateFlow(
        PdfExportUiState(
            startDate = LocalDate.now().minusDays(6),
            endDate = LocalDate.now(),
            selectedSections = PdfSection.entries
                .filter { it.defaultSelected }.toSet(),
            selectedStyle = PdfStyleType.PILLMATE,
            isGenerating = false,
            generatedFile = null,
            error = null
        )
    )
    val uiState: StateFlow<PdfExportUiState> =
        _uiState.asStateFlow()

    fun setStartDate(date: LocalDate) =
        _uiState.update { it.copy(startDate = date) }

    fun setEndDate(date: LocalDate) =
        _uiState.update { it.copy(endDate = date) }

    fun toggleSection(section: PdfSection) {
        _uiState.update {
            val current = it.selectedSections
            // Adds the section if absent and removes it if present, and because it is a set a
            // section can never appear twice.
            val updated = if (section in current)
                current - section
            else
                current + section
            it.copy(selectedSections = updated)
        }
    }

    fun setStyle(style: PdfStyleType) =
        _uiState.update { it.copy(selectedStyle = style) }

    // ── Generación del PDF ────────────────────────────────────

    fun generatePdf(context: Context) {
        // Taken once, so date or section changes made while the coroutine runs do not affect this
        // report.
        val state = _uiState.value
        // Equal start and end dates pass as a one-day report, and only a reversed range is
        // rejected, without starting any work.
        if (state.endDate.isBefore(state.startDate)) {
            _uiState.update {
                it.copy(error = context.getString(R.string.pdf_err_dates))
            }
            return
        }

        // Clears the previous file and error first so the screen does not show a stale result
        // while the new one is built.
        _uiState.update { it.copy(isGenerating = true, error = null, generatedFile = null) }

        viewModelScope.launch {
            try {
                val reportData = gatherReportData(
                    startDate = state.startDate,
                    endDate = state.endDate
                )

                val pdfFile = PdfDocumentBuilder(context, state.selectedStyle).build(
                    reportData = reportData,
                    sections = state.selectedSections
                )

                _uiState.update {
                    it.copy(
                        isGenerating = false,
                        generatedFile = pdfFile
                    )
                }

            } catch (e: Exception) {
                // Any exception from gathering or building ends up here, with its message put into
                // the localized error text, and isGenerating is reset just as on success.
                _uiState.update {
                    it.copy(
                        isGenerating = false,
                        error = context.getString(R.string.pdf_err_generate, e.message)
                    )
                }
            }
        }
    }

    fun reportShareError(message: String?) {
        // Also drops the generated file, so a failed share leaves only the error to show.
        _uiState.update { it.copy(error = message, generatedFile = null) }
    }

    // ── Recoger datos para el informe ────────────────────────

    private suspend fun gatherReportData(
        startDate: LocalDate,
        endDate: LocalDate
    ): PdfReportData {
        val medications = repository.getActiveMedicationsSnapshot()

        // The history is sorted newest first before any totals or daily points are built from it.
        val history = repository.getActiveHistoryBetween(
            startDate.toEpochDay(),
            endDate.toEpochDay()
        ).sortedWith(entryComparator(HistorySortDirection.NEWEST))

        // The range is inclusive, so a start on day 10 and an end on day 16 gives 6 plus 1, which
        // is 7 days.
        val totalDays = ChronoUnit.DAYS.between(startDate, endDate).toInt() + 1
        val activeDates = history.map { it.timestamp.toLocalDate() }.toSet()

        // Totales por medicamento
        val totals = medications
            .mapNotNull { med ->
                val entries = history.filter { it.medicationId == med.id }
                // Medications with no entries in the range are left out of the totals entirely.
                if (entries.isEmpty()) return@mapNotNull null
                val amount = amountForMedication(med, entries)
                // The share is set to 0 for now and filled in below, once the grand total is
                // known.
                MedicationTotal(
                    med,
                    amount.value,
                    amount.unit,
                    0f
                )
            }

        val grandTotal = totals.sumOf {
            it.totalValue.toDouble()
        }.toFloat()

        // Each share is the medication's value over the grand total, so values of 30 and 10 give
        // shares of 0.75 and 0.25, and a zero grand total gives every share 0.
        val medicationTotals = totals.map { mt ->
            MedicationTotal(mt.medication, mt.totalValue, mt.displayUnit,
                if (grandTotal > 0f) mt.totalValue / grandTotal
                else 0f
            )
        }.sortedWith(totalComparator(HistoryTotalSort.MOST))

        // Unidad del primer medicamento con registros
        val dominantUnit = totals.firstOrNull()?.displayUnit ?: "tomas"

        // Media diaria
        val avgDaily = if (totalDays > 0) grandTotal / totalDays else 0f
        // Counts entries rather than amounts, so 14 entries over 7 days gives 2.0.
        val avgDailyTomas = if (totalDays > 0)
            history.size.toFloat() / totalDays else 0f

        // Datos por día
        val dailyData = ArrayList<DailyDataPoint>()
        // Adds one point for every day in the range, including days without entries.
        for (i in 0 until totalDays) {
            val day = startDate.plusDays(i.toLong())
            val dayEntries = history.filter { it.timestamp.toLocalDate() == day }
            val metrics = dayEntries.dailyDoseMetrics(medications.associateBy { it.id }, dominantUnit)

            dailyData.add(DailyDataPoint(day, metrics.amount))
        }

        // Patrón horario
        val timeSlots = linkedMapOf(
            "Madrugada" to 0,
            "Mañana" to 0,
            "Mediodía" to 0,
            "Tarde" to 0,
            "Noche" to 0,
            "Nocturno" to 0
        )
        // Hours 0–5, 6–11, 12–14, 15–18 and 19–22 map to the named slots, and hour 23 falls to
        // Nocturno. The linked map keeps the slots in this order, and every slot is present even
        // with a zero count.
        history.forEach { entry ->
            val slot = when (entry.timestamp.hour) {
                in 0..5 -> "Madrugada"
                in 6..11 -> "Mañana"
                in 12..14 -> "Mediodía"
                in 15..18 -> "Tarde"
                in 19..22 -> "Noche"
                else -> "Nocturno"
            }
            timeSlots[slot] = (timeSlots[slot] ?: 0) + 1
        }

        // daysWithRecords counts distinct calendar dates that have at least one entry.
        return PdfReportData(
            medications = medications,
            history = history,
            startDate = startDate,
            endDate = endDate,
            totalValue = grandTotal,
            displayUnit = dominantUnit,
            averageDaily = avgDaily,
            daysWithRecords = activeDates.size,
            totalDays = totalDays,
            totalTomas = history.size,
            averageDailyTomas = avgDailyTomas,
            medicationTotals = medicationTotals,
            dailyData = dailyData,
            hourlyPattern = timeSlots
        )
    }

    companion object {
        /**
         * The factory ignores modelClass and always builds a PdfExportViewModel, which is why the
         * cast is unchecked.
         */
        fun provideFactory(repository: MedicationRepository): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    PdfExportViewModel(repository) as T
            }
    }
}
