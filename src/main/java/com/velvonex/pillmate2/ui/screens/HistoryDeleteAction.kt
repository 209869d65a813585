/*
 * Deletes a medication through the repository, then resets a shared nullable string state to null,
 * packaged as a reusable (String) -> Unit callback.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.data.MedicationRepository

/**
 * Handles deletion of a medication record.
 */
internal class HistoryDeleteAction(
    private val repository: MedicationRepository,
    private val state: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(medicationId: String) {
        repository.deleteMedication(medicationId)
        state.value = null
    }
}
