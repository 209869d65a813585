package com.velvonex.pillmate2.ui.stats.viewmodel

import androidx.compose.ui.graphics.Color
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.stats.ActivityDataPoint
import java.time.LocalDate

/**
 * State for the statistics screen.
 */
data class StatisticsUiState(
    val activityData: List<ActivityDataPoint>,
    val activeFilter: FilterRange,
    val rangeStart: LocalDate?,
    val rangeEnd: LocalDate,
    val recentHistory: List<HistoryEntry>,
    val periodEntries: List<HistoryEntry>,
    val availableMedications: List<Medication>,
    val selectedMedicationId: String?,
    val selectedMedicationColor: Color?,
    // Aggregated statistics
    val totalDosesLogged: Int,
    val averageDailyDoses: String,
    val daysSinceLastRecord: Long?,
    val displayUnit: String, // Unit to show in stat cards (mg, ml, etc.)
    val totalInUnit: String,
    val averageInUnit: String,
    // Consumption breakdown
    val doseBreakdown: List<DoseBreakdownItem>,
    // Family mode indicator
    val showingFamilyStats: Boolean,
    // Family name for display
    val familyName: String,
    // Trend for selected medication
    val trend: Trend?,
    // Day detail popup
    val selectedDate: LocalDate?,
    val selectedDateHistory: List<HistoryEntry>
)
