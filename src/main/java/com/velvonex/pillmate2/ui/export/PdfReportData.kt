package com.velvonex.pillmate2.ui.export

import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import java.time.LocalDate

// ── Datos que se pasan al generador de PDF ────────────────────

data class PdfReportData(
    val medications: List<Medication>,
    val history: List<HistoryEntry>,
    val startDate: LocalDate,
    val endDate: LocalDate,
    // Resumen general
    val totalValue: Float,
    val displayUnit: String,
    val averageDaily: Float,
    val daysWithRecords: Int,
    val totalDays: Int,
    val totalTomas: Int,
    val averageDailyTomas: Float,
    // Por medicamento
    val medicationTotals: List<MedicationTotal>,
    // Por día
    val dailyData: ArrayList<DailyDataPoint>,
    // Patrón horario
    val hourlyPattern: LinkedHashMap<String, Int>
)
