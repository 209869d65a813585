/*
 * Wraps the archived medications sheet as a composable invoke operator that passes its four stored
 * values to ArchivedMedicationsSheet.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.runtime.Composable
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.theme.ThemeManager

// Recomposes the archived medications sheet with the same arguments
internal class ArchivedMedicationsSheetLambda(
    private val sheetState: List<Medication>,
    private val scope: MedicationRepository,
    private val themeManager: ThemeManager,
    private val notificationManager: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Arguments go by position in constructor order, so scope carries the repository and
        // notificationManager the callback.
        ArchivedMedicationsSheet(
            sheetState,
            scope,
            themeManager,
            notificationManager
        )
    }
}
