/*
 * Two enums name sort orders, and two functions map them to comparators: history entries by
 * timestamp and MedicationTotal by totalValue. NEWEST and MOST sort descending, OLDEST and LEAST
 * ascending. Equal keys keep their input order under sortedWith.
 */
package com.velvonex.pillmate2.ui.export

import com.velvonex.pillmate2.model.HistoryEntry

enum class HistorySortDirection { NEWEST, OLDEST }

enum class HistoryTotalSort { MOST, LEAST }

/** Orders history entries by their timestamp. */
fun entryComparator(direction: HistorySortDirection): Comparator<HistoryEntry> =
    when (direction) {
        HistorySortDirection.NEWEST -> compareByDescending { it.timestamp }
        HistorySortDirection.OLDEST -> compareBy { it.timestamp }
    }

/** Orders medication totals by their value. */
fun totalComparator(sort: HistoryTotalSort): Comparator<MedicationTotal> =
    when (sort) {
        HistoryTotalSort.MOST -> compareByDescending { it.totalValue }
        HistoryTotalSort.LEAST -> compareBy { it.totalValue }
    }
