/*
 * Adapts a one-argument UI callback into a coroutine launch in scope, with the kind fixed by which
 * constructor is used. Kind 0 expects a Boolean and starts SettingsScreenToggleJob. Any other kind
 * expects a String and starts EngineInterceptor$intercept$2 with the repository, context, that
 * string and both states.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import coil.intercept.`EngineInterceptor$intercept$2`
import com.velvonex.pillmate2.data.MedicationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.JobKt

class SettingsScreenLambda145 private constructor(
    val kind: Int,
    val scope: CoroutineScope,
    val context: Context,
    val repository: MedicationRepository,
    val state: MutableState<*>,
    val state2: MutableState<*>
) : (Any?) -> Unit {
    /**
     * The two constructors differ only in whether context or repository comes second, and overload
     * resolution on those types picks kind 0 or 1.
     */
    constructor(scope: CoroutineScope, context: Context, repository: MedicationRepository, state: MutableState<*>, state2: MutableState<*>) : this(0, scope, context, repository, state, state2)

    constructor(scope: CoroutineScope, repository: MedicationRepository, context: Context, state: MutableState<*>, state2: MutableState<*>) : this(1, scope, context, repository, state, state2)

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // A null or non-Boolean argument fails this cast before any job is launched.
                val enabled = p1 as Boolean
                JobKt.`launch$default`(
                    scope, null, null,
                    SettingsScreenToggleJob(context, repository, enabled, state, state2, null), 3
                )
            }

            else -> {
                val label = p1 as String
                JobKt.`launch$default`(
                    scope, null, null,
                    `EngineInterceptor$intercept$2`(repository, context, label, state, state2, null), 3
                )
            }
        }
    }
}
