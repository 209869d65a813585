package com.velvonex.pillmate2.ui.stats.viewmodel

import androidx.compose.ui.graphics.Color

/**
 * Individual item in the medication breakdown data.
 * Represents the total consumption of a single medication in the selected time range.
 */
data class DoseBreakdownItem(
    val medicationName: String,
    val dose: String,
    val color: Color, // Medication color
    val totalValue: Float, // Total consumed (e.g., 30 mg of Ibuprofen)
    val displayUnit: String, // Unit used for this medication (mg, ml, etc.)
    val percentage: Float // Percentage of total consumption
)
