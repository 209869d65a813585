package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState

// Kind 0 stores the value in a MutableState; other kinds pass it to a callback.
class HomeScreenStateLambda(
    private val kind: Int,
    private val value: Int,
    private val state: Any,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val intState = state as MutableState<Int>
                // The value is fixed at construction, so every call writes the same number.
                intState.value = value
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = state as (Int) -> Unit
                // The callback always receives that same fixed value.
                callback.invoke(value)
            }
        }
    }

}
