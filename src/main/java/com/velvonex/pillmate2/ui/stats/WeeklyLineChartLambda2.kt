package com.velvonex.pillmate2.ui.stats

import androidx.compose.runtime.MutableState

class WeeklyLineChartLambda2(
    private val classId: Int,
    private val state: MutableState<Any?>
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // classId selects the handling. 0 stores a nullable Int, 1 to 12 store the String
        // unchanged, and any other id keeps only digits.
        when (classId) {
            // A p1 of the wrong type throws ClassCastException here.
            0 -> state.value = p1 as Int?
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 -> state.value = p1 as String
            else -> {
                val text = p1 as String
                // Only inputs of up to 8 characters are accepted, reduced to their digits
                if (text.length <= 8) {
                    state.value = text.filter { char -> char.isDigit() }
                }
            }
        }
    }
}
