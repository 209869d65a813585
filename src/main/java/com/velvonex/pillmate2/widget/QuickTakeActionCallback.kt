/*
 * Handles a tap on a filled quick-take widget cell by logging one dose of that medication,
 * updating its stock, refreshing the widget and showing a toast. The database work runs on the IO
 * dispatcher and finishes before the widget refresh starts.
 */
package com.velvonex.pillmate2.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.recordMedicationTaken
import com.velvonex.pillmate2.data.stock.StockStore
import com.velvonex.pillmate2.ui.components.refreshWidget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QuickTakeActionCallback : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters,
    ) {
        // Without an id the tap does nothing at all: no dose, no refresh and no toast.
        val medicationId = parameters[MedicationIdKey] ?: return
        val medicationName = parameters[MedicationNameKey].orEmpty()

        withContext(Dispatchers.IO) {
            // Stock is decremented only when recordMedicationTaken returns non-null, so a dose
            // that was not recorded leaves the stock as it was.
            val db = PillMateDatabase.getInstance(context)
            // One dose, now, recorded as a Home card records it.
            MedicationRepository(db, db.medicationDao(), db.historyDao()).recordMedicationTaken(medicationId, 1.0, null)
                ?.let { StockStore(context).onDoseTaken(medicationId, 1.0) }
        }
        refreshWidget(context)

        val message = if (medicationName.isBlank()) {
            context.getString(R.string.notif_dose_logged)
        } else {
            context.getString(R.string.notif_dose_logged_named, medicationName)
        }
        // The toast is posted to the main looper because onAction runs in a coroutine that need
        // not be on the main thread.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(
                context,
                message,
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}
