/*
 * Holds one day's activity total with its unit and optional date; hasRecords tells whether the day
 * had any records.
 */
package com.velvonex.pillmate2.ui.stats

import java.time.LocalDate

data class ActivityDataPoint(
    val dayName: String,
    val totalValue: Float,
    val unit: String,
    val hasRecords: Boolean,
    val date: LocalDate?,
    val valueInUnit: Float
)
