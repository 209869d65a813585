package com.velvonex.pillmate2.ui.screens

import com.velvonex.pillmate2.model.HistoryEntry
import java.time.LocalDate

/** Hands target to the callback held in reader: a picked date (id 2) or a picked history entry (id 3). */
@Suppress("UNCHECKED_CAST")
internal class HistoryPickCallback(
    val reader: Any?,
    val classId: Int,
    val target: Any?,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            2 -> (reader as (Any?) -> Unit).invoke(target as LocalDate)
            3 -> (reader as (Any?) -> Unit).invoke(target as HistoryEntry?)
        }
    }
}
