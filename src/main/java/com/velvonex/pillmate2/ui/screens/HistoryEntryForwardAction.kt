package com.velvonex.pillmate2.ui.screens

import com.velvonex.pillmate2.model.HistoryEntry

/**
 * Passes a history entry, or its medication id, to a callback; [classId] selects which.
 */
class HistoryEntryForwardAction(
    val callback: Function1<Any?, *>,
    val historyEntry: HistoryEntry,
    val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId) {
            // classId 0 passes the whole entry; any other value passes only its medicationId.
            0 -> callback.invoke(historyEntry)
            else -> callback.invoke(historyEntry.medicationId)
        }
        return Unit
    }
}
