/*
 * Renders one medication row of a lazy list: invoke picks the medication at the given index and
 * passes it to MedicationListItem, along with the shared repository, the edit and delete callbacks
 * and the current chip period.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.components.MedicationListItem
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod

class HomeScreenMedicationItem(
    private val items: List<Medication>,
    private val repository: MedicationRepository,
    private val onEditMedication: (Medication) -> Unit,
    private val onDeleteMedication: (Medication) -> Unit,
    private val chipCountPeriod: State<ChipCountPeriod>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val medication = items[index]
        // Keyed on repository, so the lambda is rebuilt only when the repository changes. It
        // differs from the padded variant only in having no padding.
        val onLogTaken = remember(repository) { TakeMedicationAction(repository) }
        // Reading chipCountPeriod.value here ties this row's recomposition to that state.
        MedicationListItem(
            medication = medication,
            repository = repository,
            onRecord = onLogTaken,
            onEdit = onEditMedication,
            onDelete = onDeleteMedication,
            period = chipCountPeriod.value
        )
    }
}
