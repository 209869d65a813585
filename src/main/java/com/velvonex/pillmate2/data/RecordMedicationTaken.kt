/*
 * Records one intake of a medication: the stored row gets the quantity added to takenToday and a
 * new lastTaken, and a matching history entry is then inserted. The history entry's id is
 * returned, and null is returned when the medication is unknown.
 */
package com.velvonex.pillmate2.data

import com.velvonex.pillmate2.data.local.HistoryEntryEntity
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

suspend fun MedicationRepository.recordMedicationTaken(
    medicationId: String,
    quantity: Double,
    customTimestamp: LocalDateTime?,
): String? {
    // An unknown id returns null before the quantity is checked, so a bad quantity for a missing
    // medication does not throw.
    val entity = medicationDao.getMedicationById(medicationId) ?: return null
    val eventId = UUID.randomUUID().toString()

    require(quantity.isFinite() && quantity > 0) { "Quantity must be finite and positive" }

    // Drop seconds and nanos - only hours and minutes are kept
    val takenAt = (customTimestamp ?: LocalDateTime.now()).withSecond(0).withNano(0)

    // For example, a takenToday of 1.0 plus a quantity of 0.5 stores 1.5.
    val nextTaken = entity.takenToday + quantity
    val updated = entity.copy(takenToday = nextTaken, lastTaken = takenAt.toString())

    medicationDao.upsertMedication(updated)
    historyDao.insertHistoryEntry(
        HistoryEntryEntity(
            id = eventId,
            medicationId = entity.id,
            medicationName = updated.name,
            time = takenAt.format(DateTimeFormatter.ofPattern("HH:mm")),
            date = formatDate(takenAt),
            colorArgb = updated.colorArgb,
            emoji = updated.emoji,
            quantity = quantity,
            timestampIso = takenAt.toString(),
            dose = updated.dose,
            notes = "",
        ),
    )

    return eventId
}
