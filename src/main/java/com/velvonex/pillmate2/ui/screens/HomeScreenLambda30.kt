package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState

internal class HomeScreenLambda30(
    private val function: Function2<Any?, Any?, Any?>,
    private val number: Int,
    private val state: MutableState<Any?>,
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        val typed = arg as String
        val i = number
        // The captured number goes first and the typed text second. state is cleared only if the
        // callback returns normally.
        function.invoke(i, typed)
        state.value = null
        return Unit
    }
}
