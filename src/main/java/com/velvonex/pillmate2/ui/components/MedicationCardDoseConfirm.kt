/*
 * Confirmation handler that forwards a name, a Double quantity and an optional time to the wrapped
 * function, then clears a Boolean flag.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.runtime.MutableState

import java.time.LocalDateTime

import kotlin.Unit
import kotlin.jvm.functions.Function3

class MedicationCardDoseConfirm(
    private val function: Function3<Any?, Any?, Any?, Any?>,
    private val state: MutableState<Boolean>,
    private val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val name = p1 as String
        val quantity = p2 as Double
        val time = p3 as LocalDateTime?
        function.invoke(name, quantity, time)
        // The flag is cleared only after the forwarded call returns; if that call throws, the flag
        // stays true.
        state.value = false
        return Unit
    }
}
