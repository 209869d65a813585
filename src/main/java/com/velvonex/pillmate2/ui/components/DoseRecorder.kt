/*
 * Saves a dose, then suspends on the snackbar until the user dismisses it or taps Undo, so the
 * calling coroutine stays busy for the whole snackbar lifetime. Only the intake id returned by the
 * save is used for the undo. Widget refreshes are launched as children of the receiver scope so
 * they never delay the messages.
 */
package com.velvonex.pillmate2.ui.components

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.recordMedicationTaken
import java.time.LocalDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Records a dose of [id] at [timestamp] and offers an "Undo" action in the snackbar. An Undo
 * reverses the intake row this call created via [MedicationRepository.undoMedicationTaken].
 *
 * Widget refreshes are best-effort and run in their own coroutines.
 *
 * @param context context for string resources
 */
suspend fun CoroutineScope.recordDose(
    repository: MedicationRepository,
    id: String,
    quantity: Double,
    timestamp: LocalDateTime,
    snackbar: SnackbarHostState,
    context: Context,
) {
    // Any failure other than cancellation becomes null. Cancellation is rethrown so that
    // cancelling the scope still stops this coroutine.
    val intakeId =
        try { repository.recordMedicationTaken(id, quantity, timestamp) }
        catch (e: CancellationException) { throw e }
        catch (e: Exception) { null }

    if (intakeId == null) {
        snackbar.showSnackbar(context.getString(R.string.dose_error_save))
        return
    }

    // The refresh runs only after a successful save.
    launch { refreshWidget(context) }

    val result =
        snackbar.showSnackbar(context.getString(R.string.dose_logged), context.getString(R.string.action_undo))
    // On dismissal or timeout the function ends here and the dose stays recorded.
    if (result != SnackbarResult.ActionPerformed) return

    val undone =
        try { repository.undoMedicationTaken(intakeId) }
        catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            // An exception while undoing shows the undo error and returns early, so no refresh is
            // launched.
            snackbar.showSnackbar(context.getString(R.string.dose_error_undo))
            return
        }

    // The widget is refreshed only when the repository reports that it removed something.
    if (undone) {
        launch { refreshWidget(context) }
        snackbar.showSnackbar(context.getString(R.string.dose_undone))
    } else {
        // Nothing was undone
        snackbar.showSnackbar(context.getString(R.string.dose_gone))
    }
}


/**
 * Redraws the quick-take widget after a dose changes. Best effort: a failure is dropped.
 * The Glance widget (widget/QuickTakeWidget, issue 16) is not in the build yet; once it is, this
 * body is `QuickTakeWidget().updateAll(context)`.
 */
suspend fun refreshWidget(context: Context) = runCatching {
}
