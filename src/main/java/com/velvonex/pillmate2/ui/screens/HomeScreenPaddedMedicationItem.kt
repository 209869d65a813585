/*
 * Renders one medication row of a lazy list with 24 dp of horizontal padding. invoke looks up the
 * medication by index and forwards it to MedicationListItem, along with the repository, the edit
 * and delete callbacks and the current chip period.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.components.MedicationListItem
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod

class HomeScreenPaddedMedicationItem(
    private val items: List<Medication>,
    private val repository: MedicationRepository,
    private val onEditMedication: (Medication) -> Unit,
    private val onDeleteMedication: (Medication) -> Unit,
    private val chipCountPeriod: State<ChipCountPeriod>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // This throws if index is outside items, so the caller's item count must match the size of
        // this list.
        val medication = items[index]
        // Remembered per repository, so onLogTaken keeps the same instance across recompositions
        // until the repository changes.
        val onLogTaken = remember(repository) { TakeMedicationAction(repository) }
        // Because chipCountPeriod.value is read during composition, changing the period recomposes
        // this row.
        MedicationListItem(
            medication = medication,
            repository = repository,
            onRecord = onLogTaken,
            onEdit = onEditMedication,
            onDelete = onDeleteMedication,
            period = chipCountPeriod.value,
            modifier = Modifier.padding(horizontal = 24.dp)
        )
    }
}
