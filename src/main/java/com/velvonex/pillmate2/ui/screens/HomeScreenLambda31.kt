package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.utils.formatQuantity

internal class HomeScreenLambda31(
    private val first: Any?,
    private val amount: Int,
    private val state: MutableState<Any?>,
    private val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                (first as Function2<Any?, Any?, Any?>).invoke(amount, null)
                state.value = null
                return Unit
            }
            else -> {
                // A null current quantity counts as 0.0.
                val all = (first as Double?) ?: 0.0
                val plusAmount = all + amount
                // The total is capped at 999. For example, 995.0 + 10 gives 999.0.
                val quantity = if (plusAmount > 999.0) 999.0 else plusAmount
                state.value = formatQuantity(quantity)
                return Unit
            }
        }
    }
}
