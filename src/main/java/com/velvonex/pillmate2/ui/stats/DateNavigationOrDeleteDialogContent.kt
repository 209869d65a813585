/*
 * Passes the same text and two callbacks, in order, to either the date navigation (id 0) or the
 * delete confirmation dialog (any other id).
 */
package com.velvonex.pillmate2.ui.stats

import androidx.compose.runtime.Composable
import com.velvonex.pillmate2.ui.screens.ConfirmDeleteDialog

// Recomposition entry for the date navigation (id 0) or the delete confirmation dialog.
class DateNavigationOrDeleteDialogContent(
    private val text: String,
    private val onFirstAction: () -> Unit,
    private val onSecondAction: () -> Unit,
    changed: Int,
    private val id: Int
) {
    @Composable
    operator fun invoke() {
        when (id) {
            0 -> DateNavigation(text, onFirstAction, onSecondAction)
            else -> ConfirmDeleteDialog(text, onFirstAction, onSecondAction)
        }
    }
}
