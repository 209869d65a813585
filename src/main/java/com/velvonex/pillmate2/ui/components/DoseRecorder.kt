/*
 * Saves a dose, then suspends on the snackbar until the user dismisses it or taps Undo, so the
 * calling coroutine stays busy for the whole snackbar lifetime. Only the intake id returned by the
 * save is used for the undo. Widget refreshes are launched as children of the receiver scope so
 * they never delay the messages.
 */
package com.velvonex.pillmate2.ui.components

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.glance.appwidget.GlanceAppWidgetManager
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.recordMedicationTaken
import com.velvonex.pillmate2.data.stock.StockStore
import com.velvonex.pillmate2.widget.QuickTakeWidget
import com.velvonex.pillmate2.widget.QuickTakeWidgetReceiver
import java.time.LocalDateTime
import java.time.ZoneId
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

    // The dose comes off the medication's stock; the refresh runs only after a successful save.
    StockStore(context).onDoseTaken(id, quantity)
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
        StockStore(context).onDoseRemoved(id, quantity, timestamp.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
        launch { refreshWidget(context) }
        snackbar.showSnackbar(context.getString(R.string.dose_undone))
    } else {
        // Nothing was undone
        snackbar.showSnackbar(context.getString(R.string.dose_gone))
    }
}


/**
 * Redraws every placed quick-take widget after a dose changes, by the ids AppWidgetManager lists for
 * QuickTakeWidgetReceiver (an AppWidgetProvider of its own, so Glance's updateAll knows none of them).
 * Best effort: a failure is dropped.
 */
suspend fun refreshWidget(context: Context) = runCatching {
    val glanceIds = GlanceAppWidgetManager(context)
    AppWidgetManager.getInstance(context)
        .getAppWidgetIds(ComponentName(context, QuickTakeWidgetReceiver::class.java))
        .forEach { QuickTakeWidget().update(context, glanceIds.getGlanceIdBy(it)) }
}
