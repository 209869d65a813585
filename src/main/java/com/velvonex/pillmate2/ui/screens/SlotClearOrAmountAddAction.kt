/*
 * Holds two no-argument actions chosen by classId: clearing a slot through a callback, or raising
 * a quantity and storing it as formatted text.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.utils.formatQuantity

internal class SlotClearOrAmountAddAction(
    private val onAssignOrQuantity: Any?,
    private val slotOrAmount: Int,
    private val state: MutableState<Any?>,
    private val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                (onAssignOrQuantity as Function2<Any?, Any?, Any?>).invoke(slotOrAmount, null)
                state.value = null
                return Unit
            }
            else -> {
                // A null quantity counts as 0.0, and the sum is capped at 999.0. For example,
                // 998.5 plus 5 gives 999.0, and null plus 2 gives 2.0.
                val currentQuantity = (onAssignOrQuantity as Double?) ?: 0.0
                val increasedQuantity = currentQuantity + slotOrAmount
                val quantity = if (increasedQuantity > 999.0) 999.0 else increasedQuantity
                state.value = formatQuantity(quantity)
                return Unit
            }
        }
    }
}
