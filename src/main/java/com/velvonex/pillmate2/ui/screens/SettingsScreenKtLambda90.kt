/*
 * Applies a quick-take widget choice: classId 0 takes a QuickTakeWidgetColor, 1 a
 * QuickTakeWidgetSize and any other id a QuickTakeWidgetShape. Each call launches a coroutine in
 * the given scope, built from `Pool$acquireWithTimeout$2` with the ThemeManager, the chosen value
 * and the context, and returns without waiting.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.room.coroutines.`Pool$acquireWithTimeout$2`
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetColor
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetShape
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetSize
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsScreenKtLambda90(
    private val scope: CoroutineScope,
    private val manager: ThemeManager,
    private val context: Context,
    private val classId: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (classId) {
            0 -> {
                // p1 must match the type for this id; a value of another type throws
                // ClassCastException before anything is launched.
                val color = p1 as QuickTakeWidgetColor
                scope.launch(block = `Pool$acquireWithTimeout$2`(manager, color, context, null, 14))
            }
            1 -> {
                val size = p1 as QuickTakeWidgetSize
                scope.launch(block = `Pool$acquireWithTimeout$2`(manager, size, context, null, 15))
            }
            else -> {
                val shape = p1 as QuickTakeWidgetShape
                scope.launch(block = `Pool$acquireWithTimeout$2`(manager, shape, context, null, 16))
            }
        }
    }
}
