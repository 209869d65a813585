package com.velvonex.pillmate2.data

import java.time.LocalDateTime

/** The entry's ISO timestamp, or null when it does not parse. */
fun parseTimestampOrNull(value: String): LocalDateTime? = runCatching { LocalDateTime.parse(value) }.getOrNull()

// Deletes a history entry and rolls the medication's counters back; false if the entry doesn't exist.
suspend fun MedicationRepository.deleteHistoryEntry(entryId: String): Boolean {
    val entry = historyDao.getById(entryId) ?: return false

    historyDao.deleteById(entryId)

    // The entry is already removed here, so a missing medication still reports true.
    val medication = medicationDao.getMedicationById(entry.medicationId) ?: return true

    // This listing is taken after the entry's removal, so lastTaken is the newest remaining entry.
    // Unparseable timestamps are skipped, and with none left lastTaken becomes null.
    val allEntries = historyDao.getAllHistory()

    // Entries of this medication, or entries without an id that carry its name
    val lastTaken = allEntries
        .filter {
            it.medicationId == medication.id ||
                (it.medicationId.isBlank() && it.medicationName == medication.name)
        }
        .mapNotNull { parseTimestampOrNull(it.timestampIso) }
        .maxOrNull()

    // Clamped at zero: takenToday 1.0 minus quantity 2.0 gives -1.0, stored as 0.0.
    val remaining = medication.takenToday - entry.quantity
    medicationDao.upsertMedication(
        medication.copy(
            takenToday = if (remaining < 0.0) 0.0 else remaining,
            lastTaken = lastTaken?.toString(),
        )
    )
    return true
}
