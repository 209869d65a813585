package com.velvonex.pillmate2.ui.stats

import androidx.compose.runtime.MutableState

class StateValueUpdateAction(
    private val classId: Int,
    private val state: MutableState<Any?>
) : Function1<Any?, Unit> {
    override fun invoke(newValue: Any?) {
        // classId selects the handling. 0 stores a nullable Int, 1 to 12 store the String
        // unchanged, and any other id keeps only digits.
        when (classId) {
            // A newValue of the wrong type throws ClassCastException here.
            0 -> state.value = newValue as Int?
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 -> state.value = newValue as String
            else -> {
                val text = newValue as String
                // Only inputs of up to 8 characters are accepted, reduced to their digits
                if (text.length <= 8) {
                    state.value = text.filter { char -> char.isDigit() }
                }
            }
        }
    }
}
