/*
 * Combines a history list and a medication list into one result, with classId choosing the kind of
 * result. Kind 0 drops archived intakes and counts entries for today and the last seven days into
 * MedicationRepository.Stats. Kinds 1 and 2 turn history entities into domain entries by looking
 * up each medication by name. invoke is the entry point: it builds a fresh instance holding both
 * lists and runs invokeSuspend on it, so the lateinit fields are set before they are read.
 */
package com.velvonex.pillmate2.data

import com.velvonex.pillmate2.data.local.HistoryEntryEntity
import com.velvonex.pillmate2.data.local.MedicationEntity
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.coroutines.Continuation

/**
 * classId picks the branch in both methods, and invoke maps any value other than 0 or 1 to 2.
 */
class MedicationStatsCombiner(
    private val repository: MedicationRepository,
    continuation: Continuation<Any?>?,
    private val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * These are assigned only by invoke on the new instance, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var history: List<*>
    private lateinit var medications: List<*>

    /**
     * Arguments arrive untyped and are cast directly, so a history or medications argument that is
     * not a List throws ClassCastException. The receiver itself is left untouched because each
     * call builds a new instance.
     */
    override fun invoke(historyArg: Any?, medicationsArg: Any?, continuationArg: Any?): Any? {
        val u = Unit
        val repo = repository
        val hist = historyArg as List<*>
        val meds = medicationsArg as List<*>
        val cont = continuationArg as Continuation<Any?>?
        return when (classId) {
            0 -> {
                val continuation = MedicationStatsCombiner(repo, cont, 0)
                continuation.history = hist
                continuation.medications = meds
                continuation.invokeSuspend(u)
            }
            1 -> {
                val continuation = MedicationStatsCombiner(repo, cont, 1)
                continuation.history = hist
                continuation.medications = meds
                continuation.invokeSuspend(u)
            }
            else -> {
                val continuation = MedicationStatsCombiner(repo, cont, 2)
                continuation.history = hist
                continuation.medications = meds
                continuation.invokeSuspend(u)
            }
        }
    }

    /**
     * The caller must assign history and medications before calling this.
     */
    fun invokeSuspend(result: Any?): Any? {
        return when (classId) {
            0 -> {
                // Only entries that remain after the repository's withoutArchived filter are
                // counted.
                val intakes = with(repository) { (history as List<HistoryEntry>).withoutArchived(medications as List<Medication>) }
                val today = LocalDate.now()
                var takenToday = 0
                var takenWeek = 0
                intakes.forEach { entry ->
                    val entryDate = entry.timestamp.toLocalDate()
                    if (entryDate == today) takenToday++
                    val diff = ChronoUnit.DAYS.between(entryDate, today)
                    if (diff in 0..6) takenWeek++
                }
                // Daily average over the last 7 days, rounded to one decimal
                val weeklyAverage = Math.rint((takenWeek / 7.0f * 10.0f).toDouble()).toFloat() / 10.0f
                MedicationRepository.Stats(
                    weeklyAverage,
                    takenToday,
                    takenWeek
                )
            }
            1 -> {
                // associateBy keeps the last medication for each name, so if names repeat, every
                // matching history entry resolves to that last medication.
                val medicationLookup = (medications as Iterable<MedicationEntity>).associateBy(MedicationEntity::name)
                (history as Iterable<HistoryEntryEntity>).map { entry ->
                    with(repository) { entry.toDomain(medicationLookup) }
                }
            }
            else -> {
                // This mapping is the same as kind 1.
                val medicationLookup = (medications as Iterable<MedicationEntity>).associateBy(MedicationEntity::name)
                (history as Iterable<HistoryEntryEntity>).map { entry ->
                    with(repository) { entry.toDomain(medicationLookup) }
                }
            }
        }
    }
}
