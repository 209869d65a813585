/*
 * Callback with no argument: it launches HomeScreenThemeTask in the given scope with num and a
 * null text, then sets isNoTreatment to null.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts a coroutine without text input, then clears isNoTreatment
internal class AstraHomeScreenOnClear(
    private val scope: CoroutineScope,
    private val themeManager: ThemeManager,
    private val num: Int,
    private val context: Context,
    private val isNoTreatment: MutableState<Int?>
) : Function0<Unit> {
    override fun invoke() {
        scope.launch(block = HomeScreenThemeTask(themeManager, num, null, context))
        // This runs as soon as launch returns, without waiting for the task to finish.
        isNoTreatment.value = null
    }
}
