/*
 * Receives a value from a settings control and starts a coroutine in the given scope that works
 * with the BackupManager, the context and two states. classId 0 expects a Boolean and launches
 * SettingsScreenKtSettingsScreen34Lambda; any other id expects an Int and launches
 * `GlanceAppWidgetReceiver$onReceive$1$1`. invoke returns once the coroutine is launched, without
 * waiting for it.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.glance.appwidget.`GlanceAppWidgetReceiver$onReceive$1$1`
import com.velvonex.pillmate2.data.BackupManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsScreenKtLambda84 private constructor(
    private val classId: Int,
    private val scope: CoroutineScope,
    private val context: Context,
    private val manager: BackupManager,
    private val state: MutableState<*>,
    private val state1: MutableState<*>,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (classId) {
            0 -> {
                val checked = p1 as Boolean
                scope.launch(
                    block = SettingsScreenKtSettingsScreen34Lambda(checked, context, manager, state, state1, null)
                )
            }
            else -> {
                val value = p1 as Int
                scope.launch(
                    block = `GlanceAppWidgetReceiver$onReceive$1$1`(manager, value, context, state, state1, null)
                )
            }
        }
    }

    /**
     * The two secondary constructors differ only in the order of context and manager, and that
     * order alone picks classId 0 or 1.
     */
    constructor(
        scope: CoroutineScope,
        context: Context,
        manager: BackupManager,
        state: MutableState<*>,
        state1: MutableState<*>
    ) : this(0, scope, context, manager, state, state1)

    constructor(
        scope: CoroutineScope,
        manager: BackupManager,
        context: Context,
        state: MutableState<*>,
        state1: MutableState<*>
    ) : this(1, scope, context, manager, state, state1)
}
