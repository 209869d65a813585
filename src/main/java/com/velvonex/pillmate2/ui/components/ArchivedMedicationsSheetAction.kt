/*
 * Invoking this launches a coroutine in the given scope that calls setMedicationArchived with
 * false for this medication.
 */
package com.velvonex.pillmate2.ui.components

import android.content.Context
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Takes the medication out of the archive
internal class ArchivedMedicationsSheetAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val repository: MedicationRepository,
    private val medication: Medication
) : () -> Unit {
    override fun invoke() {
        // invoke returns at once, and the change happens later when the launched coroutine runs.
        scope.launch {
            setMedicationArchived(context, repository, medication, false)
        }
    }
}
