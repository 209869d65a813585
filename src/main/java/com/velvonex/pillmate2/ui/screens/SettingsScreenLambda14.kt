/*
 * Validates a new PIN held in state against its confirmation in state3 and against the value in
 * state4, writing the first failed rule as an error string into state2. Only when all checks pass
 * does it clear the error, set state5 and launch the job in scope.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import coil.intercept.`EngineInterceptor$intercept$2`
import com.velvonex.pillmate.R
import kotlinx.coroutines.JobKt
import kotlinx.coroutines.internal.ContextScope

class SettingsScreenLambda14(
    val context: Context,
    val state: MutableState<String>,
    val state2: MutableState<String?>,
    val state3: MutableState<String>,
    val state4: MutableState<String>,
    val state5: MutableState<Boolean>,
    val callback: Function0<*>,
    val action: Function3<*, *, *>,
    val scope: ContextScope
) : Function0<Unit> {
    // Checks the new PIN for length, confirmation and difference from the current one before launching the job
    override fun invoke() {
        // Checks run in order and stop at the first failure: "123" gets the short error even if
        // the confirmation also differs, while "1234" against a confirmation of "1243" gets the
        // mismatch error.
        if ((state.value as String).length < 4) {
            state2.value = context.getString(R.string.settings_pin_err_new_short)
            return
        }
        if ((state.value as String) != (state3.value as String)) {
            state2.value = context.getString(R.string.settings_pin_err_new_mismatch)
            return
        }
        if ((state.value as String) == (state4.value as String)) {
            state2.value = context.getString(R.string.settings_pin_err_new_same)
            return
        }
        // The error is cleared and state5 is set to true before launch, so state5 already reads
        // true when the job starts.
        state2.value = null
        state5.value = true
        val job = `EngineInterceptor$intercept$2`(action, callback, state4, state, state5, state3, state2, null, 6)
        JobKt.`launch$default`(scope, null, null, job, 3)
    }
}
