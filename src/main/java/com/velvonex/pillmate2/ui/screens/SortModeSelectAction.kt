/*
 * Handles picking a sort mode: closes the sort dialog, saves the mode through ThemeManager in the
 * background and posts a snackbar message naming the mode.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SortModeSelectAction(
    val scope: CoroutineScope,
    val context: Context,
    val mode: SortMode,
    val showSortDialog: MutableState<Boolean>,
    val manager: ThemeManager,
    val snackbarMessage: MutableState<String?>,
    val variant: Int
) : Function0<Unit> {
    override fun invoke() {
        when (variant) {
            0 -> {
                showSortDialog.value = false
                scope.launch { manager.setSortMode(mode) }
                // Runs right after launch without waiting, so the message can appear before the
                // mode is saved; the mode's title string fills the format argument of
                // settings_sort_changed.
                snackbarMessage.value = context.getString(R.string.settings_sort_changed, context.getString(mode.titleRes))
            }
            else -> {
                showSortDialog.value = false
                scope.launch { manager.setSortMode(mode) }
                snackbarMessage.value = context.getString(R.string.settings_sort_changed, context.getString(mode.titleRes))
            }
        }
    }
}
