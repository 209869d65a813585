/*
 * A zero-argument callback that passes the bound medication object itself to onSelectMedication
 * when invoked.
 */
package com.velvonex.pillmate2.ui.screens

import com.velvonex.pillmate2.model.Medication

class QuickTakeSelectMedicationAction(
    private val onSelectMedication: (Medication) -> Unit,
    private val medication: Medication
) : Function0<Unit> {
    override fun invoke() {
        onSelectMedication(medication)
    }
}
