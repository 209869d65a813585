/*
 * Supplies no-argument callbacks that each overwrite one shared Compose state holder with a
 * constant picked by classId, so many reset or toggle actions share one class. The caller fixes
 * the state and the id at construction. Each invoke call only writes the state, never reads it,
 * and returns Unit.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState

/**
 * The state is typed MutableState<Any?> and the written value's type is not checked here, so each
 * id must match the kind of state (nullable, Boolean or text) its caller passes.
 */
internal class FixedStateValueAction(
    private val classId: Int,
    private val state: MutableState<Any?>,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Ids map as follows: null for 0, 11 to 13 and 15 to 20; false for 1 to 5, 8, 9, 22 and 26
        // to 28; true for 6, 7, 10 and 23 to 25; an empty string for 14 and 21.
        when (classId) {
            0 -> {
                state.value = null
                // Every branch returns Unit, so callers can rely only on the state write and not
                // on a returned value.
                return Unit
            }
            1 -> {
                state.value = false
                return Unit
            }
            2 -> {
                state.value = false
                return Unit
            }
            3 -> {
                state.value = false
                return Unit
            }
            4 -> {
                state.value = false
                return Unit
            }
            5 -> {
                state.value = false
                return Unit
            }
            6 -> {
                state.value = true
                return Unit
            }
            7 -> {
                state.value = true
                return Unit
            }
            8 -> {
                state.value = false
                return Unit
            }
            9 -> {
                state.value = false
                return Unit
            }
            10 -> {
                state.value = true
                return Unit
            }
            11 -> {
                state.value = null
                return Unit
            }
            12 -> {
                state.value = null
                return Unit
            }
            13 -> {
                state.value = null
                return Unit
            }
            14 -> {
                state.value = ""
                return Unit
            }
            15 -> {
                state.value = null
                return Unit
            }
            16 -> {
                state.value = null
                return Unit
            }
            17 -> {
                state.value = null
                return Unit
            }
            18 -> {
                state.value = null
                return Unit
            }
            19 -> {
                state.value = null
                return Unit
            }
            20 -> {
                state.value = null
                return Unit
            }
            21 -> {
                state.value = ""
                return Unit
            }
            22 -> {
                state.value = false
                return Unit
            }
            23 -> {
                state.value = true
                return Unit
            }
            24 -> {
                state.value = true
                return Unit
            }
            25 -> {
                state.value = true
                return Unit
            }
            26 -> {
                state.value = false
                return Unit
            }
            27 -> {
                state.value = false
                return Unit
            }
            28 -> {
                state.value = false
                return Unit
            }
            else -> {
                // Any id outside 0 to 28, including a negative one, falls here and writes false,
                // the same as ids 26 to 28.
                state.value = false
                return Unit
            }
        }
    }
}
