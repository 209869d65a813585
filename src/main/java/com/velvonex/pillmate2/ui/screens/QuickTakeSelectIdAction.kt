/*
 * A zero-argument callback that reports the bound medication's id to onSelectMedication when
 * invoked.
 */
package com.velvonex.pillmate2.ui.screens

import com.velvonex.pillmate2.model.Medication

class QuickTakeSelectIdAction(
    private val onSelectMedication: (String) -> Unit,
    private val medication: Medication
) : Function0<Unit> {
    override fun invoke() {
        onSelectMedication(medication.id)
    }
}
