package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.recordMedicationTaken
import com.velvonex.pillmate2.data.stock.StockStore
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The whole record-a-dose flow as one suspend function, given the screen's own state.
 * After a successful record the snackbar offers an undo of that entry.
 */
internal suspend fun recordDose(
    scope: CoroutineScope,
    repository: MedicationRepository,
    medicationId: String,
    quantity: Double,
    timestamp: LocalDateTime,
    context: Context,
    snackbar: SnackbarHostState,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    adjusting: MutableState<String?>,
) {
    // A null result means the medication is gone; throwing sends it down the same save-error path.
    val recorded = try {
        repository.recordMedicationTaken(medicationId, quantity, timestamp)
            ?: throw IllegalStateException("El medicamento ya no existe")
    } catch (e: CancellationException) {
        busy.value = false
        throw e
    } catch (e: Exception) {
        busy.value = false
        error.value = context.getString(R.string.dose_error_save)
        return
    }
    adjusting.value = null // closes the quantity panel on success before the undo snackbar appears
    busy.value = false
    // The dose comes off the medication's stock.
    StockStore(context).onDoseTaken(medicationId, quantity)
    // Launched rather than awaited so the refresh does not hold back the snackbar.
    scope.launch { astraHomeRefreshWidget(context) }
    val label = context.getString(R.string.dose_logged)
    val undo = context.getString(R.string.action_undo)
    val result = snackbar.showSnackbar(
        message = label,
        actionLabel = undo,
        duration = SnackbarDuration.Short,
    )
    // A dismissed or timed-out snackbar keeps the dose.
    if (result != SnackbarResult.ActionPerformed) return
    try {
        // Undo targets the exact entry returned by the record above.
        val undone = repository.undoMedicationTaken(recorded)
        if (undone) {
            StockStore(context).onDoseRemoved(medicationId, quantity, timestamp.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
            scope.launch { astraHomeRefreshWidget(context) }
            snackbar.showSnackbar(context.getString(R.string.dose_undone))
        } else {
            // The recorded entry no longer exists, so nothing was undone.
            snackbar.showSnackbar(context.getString(R.string.dose_gone))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        error.value = context.getString(R.string.dose_error_undo)
    }
}
