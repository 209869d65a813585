package com.velvonex.pillmate2.ui.stats

import androidx.compose.runtime.Composable
import com.velvonex.pillmate2.ui.screens.ConfirmDeleteDialog

// Recomposition entry for the date navigation (id 0) or the delete confirmation dialog.
class StatisticsScreenKtExternalSyntheticLambda14(
    private val dateText: String,
    private val onPrevious: () -> Unit,
    private val onNext: () -> Unit,
    changed: Int,
    private val id: Int
) {
    @Composable
    operator fun invoke() {
        // Any id other than 0 shows the dialog with the same three values, and changed is not
        // kept.
        when (id) {
            0 -> DateNavigation(dateText, onPrevious, onNext)
            else -> ConfirmDeleteDialog(dateText, onPrevious, onNext)
        }
    }
}
