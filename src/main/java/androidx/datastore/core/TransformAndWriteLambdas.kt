package androidx.datastore.core

import androidx.room.Room
import androidx.room.`TransactorKt$$ExternalSyntheticLambda0`
import coil.compose.`UtilsKt$$ExternalSyntheticLambda0`
import coil.util._FileSystems
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.local.HistoryEntryEntity
import com.velvonex.pillmate2.data.local.MedicationEntity
import com.velvonex.pillmate2.data.local.PillMateDatabase_Impl
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

internal suspend fun <T> DataStoreImpl<T>.transformAndWrite(
    transform: suspend (t: T) -> T,
    callerContext: CoroutineContext,
): T {
    val currentData = readDataOrHandleCorruption(true)
    val newData = withContext(callerContext) { transform(currentData.value) }

    // Runs after transform so that an in-place change to the read value shows up as a differing
    // hash and throws instead of being written.
    check(currentData.value.hashCode() == currentData.hashCode) {
        "Data in DataStore was mutated but DataStore is only compatible with Immutable types."
    }

    // An equal result skips the write, so no new version is produced.
    if (currentData.value != newData) {
        writeData(newData, true)
    }

    return newData
}

// On corrupted data the current value is written back and the resulting version is used.
private suspend fun <T> DataStoreImpl<T>.readOrWriteVersion(objRef: Ref.ObjectRef<T>, intRef: Ref.IntRef) {
    try {
        objRef.element = readDataFromFileOrDefault()
        intRef.element = coordinator.getVersion()
    } catch (_: CorruptionException) {
        intRef.element = writeData(objRef.element, true).toInt()
    }
}

// Deletes a history entry and rolls the medication's counters back; false if the entry doesn't exist.
internal suspend fun MedicationRepository.deleteHistoryEntry(entryId: String): Boolean {
    val entry = _FileSystems.performSuspending(
        historyDao.blockers as PillMateDatabase_Impl,
        `UtilsKt$$ExternalSyntheticLambda0`(entryId, 2),
        true,
        false,
    ) as HistoryEntryEntity? ?: return false

    _FileSystems.performSuspending(
        historyDao.blockers as PillMateDatabase_Impl,
        `UtilsKt$$ExternalSyntheticLambda0`(entryId, 3),
        false,
        true,
    )

    // The entry is already removed here, so a missing medication still reports true.
    val medication = medicationDao.getMedicationById(entry.medicationId) as MedicationEntity? ?: return true

    // This listing is taken after the entry's removal, so lastTaken is the newest remaining entry.
    // Unparseable timestamps are skipped, and with none left lastTakenAt becomes null.
    @Suppress("UNCHECKED_CAST")
    val allEntries = _FileSystems.performSuspending(
        historyDao.blockers as PillMateDatabase_Impl,
        `TransactorKt$$ExternalSyntheticLambda0`(8),
        true,
        false,
    ) as Iterable<HistoryEntryEntity>

    // Entries of this medication, or entries without an id that carry its name
    val lastTaken = allEntries
        .filter {
            it.medicationId == medication.id ||
                (it.medicationId.isBlank() && it.medicationName == medication.name)
        }
        .mapNotNull { Room.parseTimestampOrNull(it.timestampIso) }
        .maxOrNull()

    // Clamped at zero: takenToday 1.0 minus quantity 2.0 gives -1.0, stored as 0.0.
    val remaining = medication.takenToday - entry.quantity
    medicationDao.upsertMedication(
        medication.copy(
            takenToday = if (remaining < 0.0) 0.0 else remaining,
            lastTakenAt = lastTaken?.toString(),
        )
    )
    return true
}
