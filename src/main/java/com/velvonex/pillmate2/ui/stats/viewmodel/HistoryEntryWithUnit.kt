package com.velvonex.pillmate2.ui.stats.viewmodel

import androidx.compose.ui.graphics.Color
import com.velvonex.pillmate2.model.HistoryEntry

/**
 * Represents a single history entry with its normalized display value.
 * Used in the recent history section to show proper units for each medication.
 */
data class HistoryEntryWithUnit(
    val entry: HistoryEntry,
    val displayValue: Float, // Normalized value for display
    val displayUnit: String, // Unit to display (mg, ml, drops, etc.)
    val medicationColor: Color? // Color of the medication
)
