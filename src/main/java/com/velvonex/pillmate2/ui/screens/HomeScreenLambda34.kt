package com.velvonex.pillmate2.ui.screens

import com.velvonex.pillmate2.model.HistoryEntry

/**
 * Passes a history entry, or its medication id, to a callback; [classId] selects which.
 */
class HomeScreenLambda34(
    val recentHistory: Function1<Any?, *>,
    val editLauncher: HistoryEntry,
    val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId) {
            // classId 0 passes the whole entry; any other value passes only its medicationId.
            0 -> recentHistory.invoke(editLauncher)
            else -> recentHistory.invoke(editLauncher.medicationId)
        }
        return Unit
    }
}
