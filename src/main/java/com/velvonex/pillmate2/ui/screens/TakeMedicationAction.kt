/*
 * Implements Function3, so an instance can be passed wherever a (String, Double, LocalDateTime) ->
 * Unit callback is expected.
 */
package com.velvonex.pillmate2.ui.screens

import com.velvonex.pillmate2.data.MedicationRepository

import java.time.LocalDateTime

internal class TakeMedicationAction(
    private val repository: MedicationRepository,
) : Function3<String, Double, LocalDateTime, Unit> {
    override fun invoke(
        medicationId: String,
        amount: Double,
        takenAt: LocalDateTime,
    ) {
        // Forwards all three values unchanged to the repository.
        repository.takeMedication(medicationId, amount, takenAt)
    }
}
