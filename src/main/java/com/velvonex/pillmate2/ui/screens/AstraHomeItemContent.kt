/*
 * For each medication, emits one list row keyed by its id and draws it with MedicationListItem,
 * passing the shared period and busy values. The row's record callback launches recordDose in the
 * given scope. It hands over the screen's snackbar, busy, error and adjusting state, so recording
 * a dose and undoing it both update that shared state.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.components.MedicationListItem
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// One row per medication in the home screen list.
internal fun LazyListScope.AstraHomeItemContent(
    items: List<Medication>,
    repository: MedicationRepository,
    scope: CoroutineScope,
    context: Context,
    onEditMedication: (Medication) -> Unit,
    onDeleteMedication: (Medication) -> Unit,
    period: State<ChipCountPeriod>,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    snackbar: SnackbarHostState,
    adjusting: MutableState<String?>,
) {
    // Keying by id keeps each row's remembered state tied to its medication when the list changes;
    // lazy lists need these keys to be unique.
    items(items, key = { it.id }) { med ->
        val onRecord = remember(scope, repository, context) {
            { medicationId: String, qty: Double, at: LocalDateTime ->
                scope.launch {
                    // Passing the launched coroutine as the scope makes recordDose's
                    // widget-refresh launches children of this job.
                    recordDose(
                        scope = this,
                        repository = repository,
                        medicationId = medicationId,
                        quantity = qty,
                        timestamp = at,
                        context = context,
                        snackbar = snackbar,
                        busy = busy,
                        error = error,
                        adjusting = adjusting,
                    )
                }
                // Ends the lambda with Unit, so the callback returns Unit rather than the Job from
                // launch.
                Unit
            }
        }

        // Reading the values of period and busy here makes the row recompose when either of them
        // changes.
        MedicationListItem(
            medication = med,
            repository = repository,
            onRecord = onRecord,
            onEdit = onEditMedication,
            onDelete = onDeleteMedication,
            period = period.value,
            busy = busy.value,
            modifier = Modifier.padding(horizontal = 24.dp),
        )
    }
}
