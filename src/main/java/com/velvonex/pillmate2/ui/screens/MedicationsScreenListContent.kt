/*
 * The two medication layouts of the medications body that AstraHomeSectionContent's second form
 * draws inside a Scaffold: spaced rows (list view) or the reorderable grid.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.reorderMedications
import com.velvonex.pillmate2.data.stock.StockStore
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.components.ReorderableMedicationGrid
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import kotlinx.coroutines.launch

/** One row per medication, keyed by id; edit and delete hand on the medication's id. */
internal class SettingsScreenListContent(
    private val medications: List<Medication>,
    private val repository: MedicationRepository,
    private val onEditMedication: (String) -> Unit,
    private val onDeleteMedication: (String) -> Unit,
    private val chipCountPeriod: State<ChipCountPeriod>,
    @Suppress("unused") private val classId: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val row = HomeScreenMedicationItem(medications, repository, { onEditMedication(it.id) }, { onDeleteMedication(it.id) }, chipCountPeriod)
        scope.items(medications.size, key = { medications[it].id }) { index -> row(this, index) }
    }
}

/** The reorderable grid in one item; dragging only while no search text is entered. */
internal class MedicationsScreenListContent(
    private val medications: List<Medication>,
    private val repository: MedicationRepository,
    private val onEditMedication: (String) -> Unit,
    private val onDeleteMedication: (String) -> Unit,
    private val onAddMedication: () -> Unit,
    private val searchQuery: MutableState<String>,
    private val listState: LazyListState,
    private val chipCountPeriod: State<ChipCountPeriod>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            ReorderableMedicationGrid(
                medications,
                repository,
                chipCountPeriod.value,
                { id, quantity, at ->
                    repository.takeMedication(id, quantity, at)
                    // The dose comes off the medication's stock, as on Home.
                    coroutineScope.launch { StockStore(context).onDoseTaken(id, quantity) }
                },
                onEditMedication,
                onDeleteMedication,
                onAddMedication,
                { from, to -> coroutineScope.launch { repository.reorderMedications(from, to) } },
                searchQuery.value.isBlank(),
                listState,
                Modifier.height(LocalConfiguration.current.screenHeightDp.dp),
            )
        }
    }
}
