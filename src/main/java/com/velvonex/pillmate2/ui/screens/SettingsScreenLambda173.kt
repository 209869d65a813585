/*
 * Picks one of three dialog buttons by kind, each wired to a remembered action built from the same
 * onValueChange and text state but with a different final argument. Only the kind 0 button depends
 * on the text.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.velvonex.pillmate2.ui.security.AppLockScreenLambda3
import kotlin.text.isBlank

/**
 * Dialog button bodies acting on a text [state]; [kind] selects which button is shown.
 */
internal class SettingsScreenLambda173(
    private val onValueChange: Function1<String, Unit>,
    private val state: MutableState<String>,
    private val kind: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                // Keyed only on onValueChange, so state is captured once and the same MutableState
                // instance must be passed on each recomposition.
                val onClick = remember(onValueChange) { AppLockScreenLambda3(onValueChange, state, 1) }
                // isBlank treats whitespace-only text as empty, so "   " keeps the button
                // disabled.
                Button(onClick = onClick, enabled = !state.value.isBlank(), content = confirmButtonLabel)
            }
            1 -> {
                val onClick = remember(onValueChange) { AppLockScreenLambda3(onValueChange, state, 6) }
                TextButton(onClick = onClick, content = textButtonLabel)
            }
            else -> {
                val onClick = remember(onValueChange) { AppLockScreenLambda3(onValueChange, state, 5) }
                TextButton(onClick = onClick, content = secondTextButtonLabel)
            }
        }
    }

}
