/*
 * Maps classId to one fixed change on a single state holder, so many small callbacks can share one
 * class.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.runtime.MutableState
import java.time.LocalDate

// Groups several single-state actions; classId selects the one that runs.
class NotesModalStateAction(
    @JvmField val classId: Int,
    @JvmField val state: MutableState<Any?>,
) : Function0<Any> {

    override fun invoke(): Any {
        when (classId) {
            // Most ids write a constant; ids 5 and 7 flip the value and need a non-null Boolean.
            0 -> state.value = false
            1 -> state.value = false
            2 -> state.value = false
            3 -> state.value = true
            // Yesterday in the system default zone.
            4 -> state.value = LocalDate.now().minusDays(1L)
            5 -> state.value = !(state.value as Boolean)
            6 -> state.value = false
            7 -> state.value = !(state.value as Boolean)
            8 -> state.value = false
            9 -> state.value = true
            10 -> state.value = false
            11 -> state.value = true
            12 -> state.value = false
            // Ids 13, 20 and 21 go through setNotesModalFlag instead of writing directly.
            13 -> setNotesModalFlag(state, true)
            // The only case that returns something other than Unit: the held number as a Float, so
            // 3 gives 3.0f.
            14 -> return (state.value as Number).toFloat()
            15 -> state.value = true
            16 -> state.value = true
            17 -> state.value = false
            18 -> state.value = false
            19 -> state.value = false
            20 -> setNotesModalFlag(state, true)
            21 -> setNotesModalFlag(state, true)
            22 -> state.value = false
            23 -> state.value = false
            24 -> state.value = false
            25 -> state.value = false
            26 -> state.value = true
            27 -> state.value = true
            // Ids 26 to 28 and every unlisted id, negatives included, set true.
            28 -> state.value = true
            else -> state.value = true
        }
        return Unit
    }
}
