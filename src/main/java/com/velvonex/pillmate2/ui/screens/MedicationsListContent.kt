/*
 * Builds the medication screen's lazy list content as a LazyListScope function, so an instance can
 * be passed wherever lazy list content is expected. Each invoke adds three items in order: a
 * header, one item holding the whole medications section, and a footer.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod

class MedicationsListContent(
    private val items: List<Medication>,
    private val repository: MedicationRepository,
    private val onEditMedication: (Medication) -> Unit,
    private val onDeleteMedication: (Medication) -> Unit,
    private val onAddMedication: () -> Unit,
    private val dialogState: MutableState<MedicationDialogState?>,
    private val listState: LazyListState,
    private val chipCountPeriod: State<ChipCountPeriod>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.item(content = medicationsListHeader)
        // The section is a single lazy item, not one item per medication. It is built afresh on
        // each invoke from the constructor values, including the shared dialog and list state.
        scope.item(
            content = MedicationsListSection(
                items = items,
                repository = repository,
                onEditMedication = onEditMedication,
                onDeleteMedication = onDeleteMedication,
                onAddMedication = onAddMedication,
                dialogState = dialogState,
                listState = listState,
                chipCountPeriod = chipCountPeriod
            )
        )
        scope.item(content = medicationsListFooter)
    }
}
