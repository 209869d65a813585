/*
 * Turns a medication callback into a no-argument action; kind 0 fires only with a non-null
 * medication, while other kinds pass it on even when it is null.
 */
package com.velvonex.pillmate2.ui.screens

import com.velvonex.pillmate2.model.Medication

class HomeScreenMedicationLambda(
    private val kind: Int,
    private val medication: Medication?,
    private val function: (Medication?) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                if (medication != null) function(medication)
            }
            else -> {
                function(medication)
            }
        }
    }

}
