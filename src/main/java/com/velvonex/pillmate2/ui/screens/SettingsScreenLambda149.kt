/*
 * Turns a one-argument callback into a launch in scope. Kind 0 passes a String entry to
 * SettingsScreenInputJob, and every other kind passes a Uri to EngineInterceptor$intercept$2, each
 * together with context and the four states.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import coil.intercept.`EngineInterceptor$intercept$2`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.JobKt

class SettingsScreenLambda149(
    val scope: CoroutineScope,
    val context: Context,
    val state: MutableState<*>,
    val state2: MutableState<*>,
    val state3: MutableState<*>,
    val state4: MutableState<*>,
    val kind: Int
) : (Any?) -> Unit {
    override operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val entry = p1 as String
                JobKt.`launch$default`(
                    scope, null, null,
                    SettingsScreenInputJob(context, state, entry, state2, state3, state4, null), 3
                )
            }

            else -> {
                val uri = p1 as Uri?
                if (uri != null) {
                    JobKt.`launch$default`(
                        scope, null, null,
                        `EngineInterceptor$intercept$2`(context, uri, state, state2, state3, state4, null), 3
                    )
                }
            }
        }
    }
}
