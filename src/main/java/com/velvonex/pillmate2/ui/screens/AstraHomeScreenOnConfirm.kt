/*
 * Callback that takes the entered text: it launches HomeScreenThemeTask in scope with num and that
 * text, then resets isNoTreatment to null.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts a coroutine for the given text, then clears isNoTreatment
internal class AstraHomeScreenOnConfirm(
    private val scope: CoroutineScope,
    private val themeManager: ThemeManager,
    private val num: Int,
    private val context: Context,
    private val isNoTreatment: MutableState<Int?>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        scope.launch(block = HomeScreenThemeTask(themeManager, num, it, context))
        // The reset happens right after the launch, not when the coroutine completes, so the state
        // clears even if the task later fails.
        isNoTreatment.value = null
    }
}
