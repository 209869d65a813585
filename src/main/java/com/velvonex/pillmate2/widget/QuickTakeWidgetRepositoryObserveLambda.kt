/*
 * Turns stored widget settings, medication rows, history entries and a stats period into the
 * values the quick-take widget and stats code consume. One class serves three combining functions,
 * picked by kind. invoke receives the two input values plus a continuation, builds a fresh
 * instance of the same kind, stores the inputs in first and second, and runs invokeSuspend at
 * once. invokeSuspend casts those fields back and computes the result synchronously without
 * suspending: kind 0 yields QuickTakeWidgetData, kind 1 medications with refreshed lastTaken, and
 * kind 2 a history list filtered by period.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.velvonex.pillmate2.widget

import androidx.datastore.preferences.core.MutablePreferences
import com.velvonex.pillmate2.data.parseTimestampOrNull
import com.velvonex.pillmate2.data.local.HistoryEntryEntity
import com.velvonex.pillmate2.data.local.MedicationEntity
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.ui.screens.StatsPeriod
import com.velvonex.pillmate2.ui.theme.QuickTakeSettings
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetColor
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetShape
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetSize
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3

// kind 0: widget data from preferences and medications,
// kind 1: medications with their last intake time,
// kind 2: history entries filtered by stats period.
internal class QuickTakeWidgetRepositoryObserveLambda(
    arity: Int, completion: Continuation<Any?>?, private val kind: Int,
) : SuspendLambda(arity, completion), Function3<Any?, Any?, Continuation<Any?>?, Any?> {
    /**
     * Holds the preferences (kind 0), the history entries (kind 1) or the StatsPeriod (kind 2).
     */
    var first: Any? = null
    /**
     * Holds the medication list for kinds 0 and 1, and the history list for kind 2.
     */
    var second: List<Any?>? = null

    /**
     * Each call writes a new instance, never this one, so overlapping invocations cannot overwrite
     * each other's inputs.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Continuation<Any?>?): Any? = when (kind) {
        0 -> {
            val lambda = QuickTakeWidgetRepositoryObserveLambda(3, p3, 0)
            lambda.first = p1 as MutablePreferences
            lambda.second = p2 as List<Any?>
            lambda.invokeSuspend(Result.success(Unit))
        }
        1 -> {
            val lambda = QuickTakeWidgetRepositoryObserveLambda(3, p3, 1)
            // For kind 1 the arguments are swapped relative to the fields: p1 is the medication
            // list and p2 the history.
            lambda.second = p1 as List<Any?>
            lambda.first = p2 as List<Any?>
            lambda.invokeSuspend(Result.success(Unit))
        }
        else -> {
            val lambda = QuickTakeWidgetRepositoryObserveLambda(3, p3, 2)
            lambda.second = p1 as List<Any?>
            lambda.first = p2 as StatsPeriod
            lambda.invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? = when (kind) {
        0 -> {
            val preferences = this.first as MutablePreferences
            val medications = this.second as List<MedicationEntity>
            // Rethrows a failed result; invoke always passes success(Unit), so the computation
            // goes on.
            result.getOrThrow()
            // The slots as ThemeManager writes them; an unset one is null.
            val slots = (0 until 4).map { preferences[QuickTakeSettings.medicationKey(it)] }
            val shape = QuickTakeWidgetShape.fromStorage(preferences[QuickTakeSettings.WIDGET_SHAPE_KEY])
            val color = QuickTakeWidgetColor.fromStorage(preferences[QuickTakeSettings.WIDGET_COLOR_KEY])
            val size = QuickTakeWidgetSize.fromStorage(preferences[QuickTakeSettings.WIDGET_SIZE_KEY])
            // Archived medications are excluded, so a slot whose id is archived or unknown maps to
            // null while keeping its position; for example, slots [a, null, b, c] with b archived
            // become [A, null, null, C].
            val activeById =
                medications.filterNot { it.archived }.associateBy(MedicationEntity::id)
            val selected = slots.map { id -> id?.let(activeById::get) }
            QuickTakeWidgetData(ArrayList(selected), shape, color, size)
        }
        1 -> {
            val medications = this.second as List<MedicationEntity>
            val historyEntries = this.first as List<HistoryEntryEntity>
            result.getOrThrow()
            // Entries with an unparsable timestamp are skipped. The key is medicationId, or the
            // name when the id is blank.
            val lastTakenByMedication = historyEntries.mapNotNull { entry ->
                val timestamp = parseTimestampOrNull(entry.timestampIso) ?: return@mapNotNull null
                val key = entry.medicationId.takeUnless { it.isBlank() } ?: entry.medicationName
                key to timestamp
            }.fold(LinkedHashMap<String, LocalDateTime>()) { acc, (key, ts) ->
                val current = acc[key]
                // Keeps the latest time for each key; for example, entries at 08:00 and 20:00 for
                // the same id leave 20:00.
                if (current == null || ts.isAfter(current)) acc[key] = ts
                acc
            }
            // Lookup tries the id first and then the name, so entries keyed only by name still
            // match. With no match, the existing lastTaken is kept.
            medications.map { entity ->
                val last = lastTakenByMedication[entity.id] ?: lastTakenByMedication[entity.name]
                // The medication with its latest intake as its last-taken time.
                entity.copy(lastTaken = last?.toString() ?: entity.lastTaken)
            }
        }
        else -> {
            val list = this.second
            val period = this.first as StatsPeriod
            result.getOrThrow()
            val today = LocalDate.now()
            // Ordinal 0: last seven days, 1: current month, 2: whole history.
            when (period.ordinal) {
                // Keeps entries whose date is fewer than 7 days before today. With today on the
                // 10th, an entry on the 4th gives 6 and is kept, while one on the 3rd gives 7 and
                // is dropped; future dates give negative values and are kept.
                0 -> list!!.filter { entry ->
                    ChronoUnit.DAYS.between((entry as HistoryEntry).timestamp.toLocalDate(), today) < 7
                }
                // Both dates are moved to the first of their month, so only the current month
                // gives 0. With today on 1 Feb, an entry on 31 Jan gives 1 and is dropped.
                1 -> list!!.filter { entry ->
                    ChronoUnit.MONTHS.between(
                        (entry as HistoryEntry).timestamp.toLocalDate().withDayOfMonth(1),
                        today.withDayOfMonth(1)
                    ) < 1
                }
                2 -> list
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
