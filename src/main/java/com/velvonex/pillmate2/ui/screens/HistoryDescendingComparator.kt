/*
 * Sorts history entries or voice notes newest first. Kind 0 compares HistoryEntry timestamps and
 * any other kind compares VoiceNote creation times, with right and left swapped to reverse
 * ascending order.
 */
package com.velvonex.pillmate2.ui.screens

import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.VoiceNote

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class HistoryDescendingComparator(
    private val kind: Int
) : Comparator<Any> {
    override fun compare(left: Any, right: Any): Int {
        return when (kind) {
            0 -> compareValues((right as HistoryEntry).timestamp, (left as HistoryEntry).timestamp)
            else -> compareValues(
                (right as VoiceNote).createdAtEpochMillis,
                (left as VoiceNote).createdAtEpochMillis
            )
        }
    }
}
