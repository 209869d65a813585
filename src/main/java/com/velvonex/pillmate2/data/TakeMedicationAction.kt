/*
 * Records one medication intake inside a Room database transaction, using the id, quantity and
 * optional timestamp given at construction.
 */
package com.velvonex.pillmate2.data

import androidx.room.withTransaction
import java.time.LocalDateTime

class TakeMedicationAction(
    private val repository: MedicationRepository,
    private val medicationId: String,
    private val quantity: Double,
    private val customTimestamp: LocalDateTime?
) {
    suspend fun takeMedication() {
        with(repository) {
            // withTransaction makes any writes inside recordMedicationTaken commit or roll back
            // together.
            database.withTransaction {
                recordMedicationTaken(
                    medicationId = medicationId,
                    quantity = quantity,
                    customTimestamp = customTimestamp
                )
            }
        }
    }
}
