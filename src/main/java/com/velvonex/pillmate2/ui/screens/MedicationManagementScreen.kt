/*
 * Shows the medications tab: a Scaffold with an add button over a lazy list of the repository's
 * medications, plus one dialog driven by a single MedicationDialogState. A card tap opens the
 * actions dialog, and a delete request sets confirmDelete, so at most one dialog is drawn at a
 * time. Only the confirmation deletes: it calls onDeleteMedication and cancels the medication's
 * reminder. MedicationsListSection builds a lazy item with one card per medication and its dose
 * count for the period chosen in Settings.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.notifications.ReminderScheduler
import com.velvonex.pillmate2.ui.components.PillIcon
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import com.velvonex.pillmate2.ui.theme.ThemeManager

/** The open dialog of the medications list: the medication's actions, or the delete confirmation. */
data class MedicationDialogState(val medication: Medication, val confirmDelete: Boolean = false)

/** The medications tab: every medication with edit and delete, and a button to add one. */
@Composable
fun MedicationManagementScreen(
    repository: MedicationRepository,
    onAddMedication: () -> Unit,
    onEditMedication: (Medication) -> Unit,
    onDeleteMedication: (String) -> Unit,
    onHistoryClick: (String) -> Unit,
    onMedicationStatsClick: (String) -> Unit
) {
    /**
     * The context builds the ThemeManager and is used again by the delete confirmation to cancel
     * the reminder.
     */
    val context = LocalContext.current
    val themeManager = remember { ThemeManager(context) }
    /**
     * Kept as a State object so it can be handed down as is; it reads Total until the flow's first
     * value arrives.
     */
    val chipCountPeriod = themeManager.chipCountPeriod.collectAsState(initial = ChipCountPeriod.Total)
    /**
     * collectAsState with no initial value needs a StateFlow and starts from its current value;
     * each new list recomposes the screen.
     */
    val medications by repository.medications.collectAsState()
    /**
     * null means no dialog. remember keeps it across recompositions but not across a configuration
     * change.
     */
    val dialogState = remember { mutableStateOf<MedicationDialogState?>(null) }
    val listState = rememberLazyListState()

    Scaffold(
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = onAddMedication,
                icon = { Icon(Icons.Default.Add, contentDescription = null) },
                text = { Text(stringResource(R.string.action_add_medication)) }
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            state = listState,
            content = MedicationsListContent(
                items = medications,
                repository = repository,
                onEditMedication = onEditMedication,
                // Deleting asks first; the confirmation calls onDeleteMedication.
                onDeleteMedication = { dialogState.value = MedicationDialogState(it, confirmDelete = true) },
                onAddMedication = onAddMedication,
                dialogState = dialogState,
                listState = listState,
                chipCountPeriod = chipCountPeriod
            )
        )
    }

    /**
     * With no dialog state the function returns after the Scaffold, so neither dialog below is
     * composed.
     */
    val dialog = dialogState.value ?: return
    val medication = dialog.medication
    /**
     * close clears the state, so the next recomposition returns at the line above and the dialog
     * disappears.
     */
    val close = { dialogState.value = null }
    /**
     * For example, MedicationDialogState(m) shows the actions for m, and its copy with
     * confirmDelete = true shows the confirmation for the same m.
     */
    if (dialog.confirmDelete) {
        // Only the Delete button deletes. Cancel, a tap outside and back just clear the state, and
        // the dialog closes only after the delete and the reminder cancel.
        AlertDialog(
            onDismissRequest = close,
            title = { Text(medication.name) },
            confirmButton = {
                TextButton(onClick = {
                    onDeleteMedication(medication.id)
                    // A deleted medication keeps no reminder.
                    ReminderScheduler.cancelReminder(context, medication.id)
                    close()
                }) { Text(stringResource(R.string.action_delete)) }
            },
            dismissButton = { TextButton(onClick = close) { Text(stringResource(R.string.action_cancel)) } }
        )
    } else {
        AlertDialog(
            onDismissRequest = close,
            title = { Text(medication.name) },
            text = {
                Column {
                    // Stats, history and edit each clear the state first and then hand on the id,
                    // or the whole medication for edit.
                    TextButton(onClick = { close(); onMedicationStatsClick(medication.id) }) {
                        Text(stringResource(R.string.history_view_stats))
                    }
                    TextButton(onClick = { close(); onHistoryClick(medication.id) }) {
                        Text(stringResource(R.string.nav_history))
                    }
                    TextButton(onClick = { close(); onEditMedication(medication) }) {
                        Text(stringResource(R.string.action_edit))
                    }
                    // Delete does not close the dialog. It swaps in a copy with confirmDelete set
                    // to true for the same medication, so the next recomposition shows the
                    // confirmation.
                    TextButton(onClick = { dialogState.value = dialog.copy(confirmDelete = true) }) {
                        Text(stringResource(R.string.action_delete))
                    }
                }
            },
            confirmButton = { TextButton(onClick = close) { Text(stringResource(R.string.action_close)) } }
        )
    }
}

/**
 * A lazy item that shows the list's heading. It takes no data.
 */
val medicationsListHeader: @Composable LazyItemScope.() -> Unit = {
    Text(
        stringResource(R.string.home_my_medications),
        style = MaterialTheme.typography.headlineSmall,
        modifier = Modifier.padding(16.dp)
    )
}

// Leaves room under the last card for the floating button.
val medicationsListFooter: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(88.dp))
}

/**
 * All medications in one lazy item: a card each (tap for its actions), or the empty state with an
 * add button.
 */
@Suppress("UNUSED_PARAMETER")
fun MedicationsListSection(
    items: List<Medication>,
    repository: MedicationRepository,
    onEditMedication: (Medication) -> Unit,
    onDeleteMedication: (Medication) -> Unit,
    onAddMedication: () -> Unit,
    dialogState: MutableState<MedicationDialogState?>,
    listState: LazyListState,
    chipCountPeriod: State<ChipCountPeriod>
): @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The empty state does not return. The forEach below then simply draws no cards.
        if (items.isEmpty()) {
            Text(stringResource(R.string.home_empty_first), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.home_empty_first_hint), style = MaterialTheme.typography.bodyMedium)
            Button(onClick = onAddMedication) { Text(stringResource(R.string.action_add_medication)) }
        }
        // One card per medication, in list order. Reading chipCountPeriod.value here makes this
        // item recompose, and the count be computed again, when the period changes.
        items.forEach { medication ->
            // Doses taken in the period chosen in Settings.
            val taken = repository.calculateTakenCount(medication.id, medication.name, chipCountPeriod.value)
            // A card tap opens the actions dialog, because confirmDelete defaults to false.
            Card(
                onClick = { dialogState.value = MedicationDialogState(medication) },
                modifier = Modifier.fillMaxWidth()
            ) {
                Row(
                    modifier = Modifier.padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The photo instead of the emoji when the medication is set to use it.
                    PillIcon(medication.emoji, medication.color, true, medication.photoPath, medication.usePhotoInstead)
                    // weight(1f) gives the name and dose only the width left after the icon, the
                    // count and the two buttons, so a long name is cut to one line with an
                    // ellipsis.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            medication.name,
                            style = MaterialTheme.typography.titleMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(medication.dose, style = MaterialTheme.typography.bodySmall)
                    }
                    Text(taken.toString(), style = MaterialTheme.typography.labelLarge, color = medication.color)
                    // Edit skips the actions dialog and passes the medication straight to
                    // onEditMedication.
                    IconButton(onClick = { onEditMedication(medication) }) {
                        Icon(Icons.Default.Edit, contentDescription = stringResource(R.string.action_edit))
                    }
                    // Delete passes the whole medication to onDeleteMedication and does not set
                    // dialogState itself, so whether a confirmation follows depends on the lambda
                    // passed in.
                    IconButton(onClick = { onDeleteMedication(medication) }) {
                        Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.action_delete))
                    }
                }
            }
        }
    }
}
