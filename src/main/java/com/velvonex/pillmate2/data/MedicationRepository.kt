/*
 * Keeps the medication list, the intake history and summary stats as StateFlows built from DAO
 * flows, and writes changes through the two DAOs. Medication rows are combined with history rows
 * so each medication's last-taken time comes from its newest intake. History rows are combined
 * with medications so an entry without its own dose borrows the dose of the medication with the
 * same name. Suspend snapshot methods read the DAOs directly, while the sorting and counting
 * helpers read the flows' current values. Multi-step writes run inside database.withTransaction,
 * and the nested action and comparator classes pick their behaviour from an integer variant.
 */
package com.velvonex.pillmate2.data

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsNode
import androidx.room.withTransaction
import com.velvonex.pillmate2.data.local.HistoryDao
import com.velvonex.pillmate2.data.local.HistoryEntryEntity
import com.velvonex.pillmate2.data.local.MedicationDao
import com.velvonex.pillmate2.data.local.MedicationEntity
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.regex.Pattern

/**
 * The database handle is used here only to open transactions; every read and write goes through
 * the two DAOs.
 */
class MedicationRepository(
    val database: PillMateDatabase,
    val medicationDao: MedicationDao,
    val historyDao: HistoryDao
) {

    /**
     * SupervisorJob keeps one failed launch, such as the seeding or a fire-and-forget delete, from
     * cancelling the scope and with it the eagerly shared flows below.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Each medication carries a lastTakenTimestamp derived from the history rows of the same
     * emission; the list is empty until the first database emission.
     */
    val medications: StateFlow<List<Medication>>

    /**
     * Entries with no stored dose take the dose of the medication whose name matches.
     */
    val historyEntries: StateFlow<List<HistoryEntry>>

    /**
     * Recomputed whenever either the mapped history or the mapped medications emit.
     */
    val stats: StateFlow<Stats>

    init {
        // The same history flow feeds both medicationsFlow and historyEntries.
        val historyFlow = historyDao.observeHistory()

        // combine re-emits when either source emits, so a new intake row refreshes the
        // medications' lastTakenTimestamp even if the medication row is unchanged.
        val medicationsFlow = combine(medicationDao.observeMedications(), historyFlow) { entities, history ->
            entities.map { it.toDomain(history) }
        }

        // Eagerly starts collecting at construction, so .value is filled without subscribers;
        // getMedicationById, getMedicationFamily and applySorting see an empty list until the
        // first emission.
        medications = medicationsFlow
            .stateIn(scope, SharingStarted.Eagerly, emptyList())

        // associateBy keeps the last medication for a repeated name, so a dose fallback by name
        // picks that one.
        historyEntries = historyFlow
            .combine(medicationDao.observeMedications()) { history, medications ->
                history.map { entity -> entity.toDomain(medications.associateBy { it.name }) }
            }
            .stateIn(scope, SharingStarted.Eagerly, emptyList())

        // Intakes of archived medications are left out. Today and the six days before make the
        // week; future-dated entries give a negative difference and are left out.
        stats = historyEntries
            .combine(medicationsFlow) { history, meds ->
                val today = LocalDate.now()
                // Filters against medicationsFlow rather than the StateFlow, so archived flags
                // come from the same emission as the rest of this calculation.
                val intakes = history.withoutArchived(meds)
                val taken = intakes.count { it.timestamp.toLocalDate() == today }
                // Example: an intake three days ago gives 3 and counts, one seven days ago gives 7
                // and does not; with 10 intakes in the week, 10 / 7 × 10 = 14.28, rint gives 14,
                // so the average is 1.4.
                val week = intakes.count { ChronoUnit.DAYS.between(it.timestamp.toLocalDate(), today) in 0..6 }
                // Daily average over the last 7 days, rounded to one decimal
                Stats(Math.rint(week / 7.0 * 10.0).toFloat() / 10.0f, taken, week)
            }
            .stateIn(scope, SharingStarted.Eagerly, Stats(0f, 0, 0))
    }

    /**
     * Runs after the first init block, but asynchronously. When the medication table is empty, it
     * inserts five sample medications and one intake for the first of them.
     */
    init {
        scope.launch {
            if (medicationDao.getAllMedications().isEmpty()) {
                // One captured instant is used for every derived time, so the sample lastTaken
                // values and the intake agree with each other.
                val now = LocalDateTime.now()
                val sample = listOf(
                    MedicationEntity(
                        id = UUID.randomUUID().toString(),
                        name = "Ibuprofeno",
                        dose = "400mg",
                        type = "Dos veces al día",
                        colorArgb = 0xFFEF4444.toInt(),
                        emoji = "🔴",
                        takenToday = 1.0,
                        dailyGoal = 2,
                        lastTaken = now.format(DateTimeFormatter.ofPattern("HH:mm")),
                        sortOrder = 0,
                        scheduleTime = "08:00",
                        photoPath = null
                    ),
                    MedicationEntity(
                        id = UUID.randomUUID().toString(),
                        name = "Vitamina D3",
                        dose = "1",
                        type = "Una vez al día",
                        colorArgb = 0xFF10B981.toInt(),
                        emoji = "🟢",
                        takenToday = 1.0,
                        dailyGoal = 1,
                        lastTaken = now.minusHours(1).format(DateTimeFormatter.ofPattern("HH:mm")),
                        sortOrder = 1,
                        scheduleTime = "09:00",
                        photoPath = null
                    ),
                    MedicationEntity(
                        id = UUID.randomUUID().toString(),
                        name = "Omega 3",
                        dose = "1",
                        type = "Cada 8 horas",
                        colorArgb = 0xFF3B82F6.toInt(),
                        emoji = "🔵",
                        takenToday = 0.0,
                        dailyGoal = 3,
                        lastTaken = null,
                        sortOrder = 2,
                        scheduleTime = "14:00",
                        photoPath = null
                    ),
                    MedicationEntity(
                        id = UUID.randomUUID().toString(),
                        name = "Melatonina",
                        dose = "2",
                        type = "Por la noche",
                        colorArgb = 0xFF8B5CF6.toInt(),
                        emoji = "🟣",
                        takenToday = 0.0,
                        dailyGoal = 0,
                        lastTaken = null,
                        sortOrder = 3,
                        scheduleTime = "20:00",
                        photoPath = null
                    ),
                    MedicationEntity(
                        id = UUID.randomUUID().toString(),
                        name = "Paracetamol",
                        dose = "650mg",
                        type = "Según necesidad",
                        colorArgb = 0xFFF97316.toInt(),
                        emoji = "🟠",
                        takenToday = 0.0,
                        dailyGoal = 0,
                        lastTaken = null,
                        sortOrder = 4,
                        scheduleTime = "12:00",
                        photoPath = null
                    )
                )
                // The medications are inserted before the history row that refers to the first
                // one's id.
                medicationDao.insertMedications(sample)
                historyDao.insertHistoryEntry(
                    HistoryEntryEntity(
                        id = UUID.randomUUID().toString(),
                        medicationId = sample.first().id,
                        medicationName = sample.first().name,
                        time = now.minusHours(1).format(DateTimeFormatter.ofPattern("HH:mm")),
                        date = formatDate(now.minusHours(1)),
                        colorArgb = sample.first().colorArgb,
                        emoji = sample.first().emoji,
                        quantity = 1.0,
                        notes = "Pastilla cada uno",
                        timestampIso = now.minusHours(1).toString(),
                        dose = sample.first().dose
                    )
                )
            }
        }
    }

    // Branches follow the declaration order of SortMode.
    fun applySorting(list: List<Medication>, mode: SortMode): List<Medication> {
        // The else branch is reached only if SortMode has more than five entries. Reordering the
        // enum changes which sort each mode gets.
        return when (mode.ordinal) {
            // sortedBy is stable, so medications with equal sortOrder keep their incoming order.
            0 -> list.sortedBy { it.sortOrder }
            // Names compare case-insensitively; equal names fall back to sortOrder.
            1 -> list.sortedWith(compareBy<Medication> { it.name.lowercase() }.thenBy { it.sortOrder })
            2 -> {
                // Only intakes from the last seven days count towards frequency.
                val weekAgo = System.currentTimeMillis() - 604_800_000L
                // The 604,800,000 ms window is 7 × 24 × 3600 × 1000, a rolling window measured to
                // the millisecond from now. calculateTakenCount uses calendar days instead.
                val recent = historyEntries.value.filter {
                    it.timestamp.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() >= weekAgo
                }
                // Frequency matches entries by medication id only. Counts are recomputed for each
                // comparison, and ties go by case-insensitive name.
                list.sortedWith(
                    compareByDescending<Medication> { medication ->
                        recent.count { it.medicationId == medication.id }
                    }.thenBy { it.name.lowercase() }
                )
            }
            // scheduleTime is compared as text; zero-padded HH:mm values such as the seeded ones
            // sort in clock order, e.g. 08:00 before 14:00.
            3 -> list.sortedBy { it.scheduleTime }
            // Groups by the type text, then by case-insensitive name inside each group.
            4 -> list.sortedWith(compareBy<Medication> { it.type }.thenBy { it.name.lowercase() })
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // Branches follow the declaration order of ChipCountPeriod; an entry matches by id or by name.
    fun calculateTakenCount(medicationId: String, medicationName: String, period: ChipCountPeriod): Int {
        // Uses the last emitted history, which still includes entries of archived medications.
        val history = historyEntries.value
        val today = LocalDate.now()
        return when (period.ordinal) {
            // Matching by name also counts entries of a different medication that has the same
            // name.
            0 -> history.count {
                (it.medicationId == medicationId || it.medicationName == medicationName) &&
                    it.timestamp.toLocalDate() == today
            }
            1 -> history.count {
                // Example: an entry from yesterday gives 1 and counts; one from seven days ago
                // gives 7 and a future-dated one gives a negative number, and neither counts.
                val days = ChronoUnit.DAYS.between(it.timestamp.toLocalDate(), today)
                (it.medicationId == medicationId || it.medicationName == medicationName) &&
                    days in 0 until 7
            }
            2 -> {
                // Only a lower bound is applied. On the 15th, entries from the 1st onwards count,
                // and so do entries dated later this month.
                val monthStart = today.withDayOfMonth(1)
                history.count {
                    (it.medicationId == medicationId || it.medicationName == medicationName) &&
                        !it.timestamp.toLocalDate().isBefore(monthStart)
                }
            }
            // Every matching entry regardless of date.
            3 -> history.count { it.medicationId == medicationId || it.medicationName == medicationName }
            // This variant returns 0 without reading history.
            4 -> 0
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun getMedicationById(id: String): Medication? {
        // Null both for an unknown id and before the medications flow has emitted.
        return medications.value.firstOrNull { it.id == id }
    }

    /**
     * Families are one level deep. For a child id, the root is its parent and the result is the
     * root plus its direct children. Example: B and C point to A, so asking for B gives A, B and
     * C. The sort by name is case-sensitive.
     */
    fun getMedicationFamily(parentId: String): List<Medication> {
        val all = medications.value
        val parent = all.firstOrNull { it.id == parentId } ?: return emptyList()
        val rootId = parent.parentMedicationId ?: parent.id
        return all.filter { it.id == rootId || it.parentMedicationId == rootId }.sortedBy { it.name }
    }

    /**
     * Passing null history makes lastTakenTimestamp come from the lastTaken column; archived
     * medications are included.
     */
    suspend fun getMedicationsSnapshot(): List<Medication> =
        medicationDao.getAllMedications().map { it.toDomain(null) }

    suspend fun getActiveMedicationsSnapshot(): List<Medication> =
        getMedicationsSnapshot().filter { !it.archived }

    /**
     * With an empty map, entries that have no stored dose keep a null dose.
     */
    suspend fun getHistorySnapshot(): List<HistoryEntry> =
        historyDao.getAllHistory().map { it.toDomain(emptyMap()) }

    /**
     * Runs as two separate reads, the history first and then the medications.
     */
    suspend fun getActiveHistorySnapshot(): List<HistoryEntry> =
        getHistorySnapshot().withoutArchived(getMedicationsSnapshot())

    suspend fun getHistoryBetween(startEpochDay: Long, endEpochDay: Long): List<HistoryEntry> {
        // LocalDateTime.toString omits zero seconds: epoch day 0 gives 1970-01-01T00:00 as start
        // and 1970-01-01T23:59:59 as end.
        val start = LocalDate.ofEpochDay(startEpochDay).atStartOfDay().toString()
        val end = LocalDate.ofEpochDay(endEpochDay).atTime(23, 59, 59).toString()
        val associations = medicationDao.getAllMedications().associateBy { it.name }
        return historyDao.getHistoryBetween(start, end).map { it.toDomain(associations) }
    }

    /**
     * Archived flags are read after the range query, in a separate call.
     */
    suspend fun getActiveHistoryBetween(startEpochDay: Long, endEpochDay: Long): List<HistoryEntry> =
        getHistoryBetween(startEpochDay, endEpochDay).withoutArchived(getMedicationsSnapshot())

    /**
     * Fire-and-forget: an unknown id is ignored. The dose is recorded as recordMedicationTaken
     * records it, in one transaction; a null timestamp means now.
     */
    fun takeMedication(medicationId: String, doseValue: Double, timestamp: LocalDateTime?) {
        // The caller returns at once; a failure stays inside the supervisor scope and reaches the
        // caller as no result.
        scope.launch {
            TakeMedicationAction(this@MedicationRepository, medicationId, doseValue, timestamp).takeMedication()
        }
    }

    /** Quick take: one dose of [medication], now. */
    suspend fun markAsTaken(medication: Medication) {
        recordMedicationTaken(medication.id, 1.0, null)
    }

    /**
     * Reverses the intake row that recordMedicationTaken created: the row goes, and the
     * medication's counter and last-taken time roll back. False if the row no longer exists.
     */
    suspend fun undoMedicationTaken(intakeId: String): Boolean = deleteHistoryEntry(intakeId)

    /** Fire-and-forget: removes the medication and its history rows together. */
    fun deleteMedication(medicationId: String) {
        // Launched without waiting, so the medication may still be present in medications.value
        // when this returns.
        scope.launch {
            database.withTransaction {
                // The history rows (variant 1) are deleted before the medication row (variant 0).
                // If either call throws, withTransaction rolls back both.
                DeleteMedication(1, medicationId)()
                DeleteMedication(0, medicationId)()
            }
        }
    }

    /**
     * Archiving keeps every row. Stats and the Active* reads drop the intakes of archived
     * medications through withoutArchived.
     */
    suspend fun setMedicationArchived(medicationId: String, archived: Boolean) {
        medicationDao.setArchived(archived, medicationId)
    }

    /**
     * The audio note URI is written as given, so passing null stores null.
     */
    suspend fun updateNotes(entryId: String, notes: String, audioNoteUri: String?) {
        historyDao.updateNotes(notes, audioNoteUri, entryId)
    }

    /**
     * Moves a history entry to [timestamp]; its time and date labels follow. Only these columns are
     * written, so a notes update running at the same time is kept.
     */
    suspend fun updateTimestamp(timestamp: LocalDateTime, entryId: String) {
        // The labels are computed at write time with formatDate, relative to the current day.
        historyDao.updateTimestamp(
            time = timestamp.format(DateTimeFormatter.ofPattern("HH:mm")),
            date = formatDate(timestamp),
            timestampIso = timestamp.toString(),
            id = entryId
        )
    }

    /**
     * No history is passed, so lastTakenTimestamp comes from the lastTaken column.
     */
    suspend fun getById(id: String): Medication? = medicationDao.getMedicationById(id)?.toDomain()

    /**
     * Entries are selected by the DAO by medication id; names are used only for the dose fallback.
     */
    suspend fun getHistory(medicationId: String): List<HistoryEntry> {
        val associations = medicationDao.getAllMedications().associateBy { it.name }
        return historyDao.getHistoryForMedication(medicationId).map { it.toDomain(associations) }
    }

    /**
     * A one-day range from 00:00 to 23:59:59 of that date.
     */
    suspend fun getDayHistory(date: LocalDate): List<HistoryEntry> =
        getHistoryBetween(date.toEpochDay(), date.toEpochDay())

    /** Saves a new or edited medication, keeping its family link. */
    suspend fun saveMedication(medication: Medication) =
        saveMedicationWithSmartFamilyLogic(medication, medication.parentMedicationId)

    /**
     * Both tables are cleared in one transaction, so a failure leaves both intact.
     */
    suspend fun deleteAllData() {
        database.withTransaction { ClearAllData(0)() }
    }

    /** Replaces every medication and history row, as a restore does, in one transaction. */
    suspend fun replaceAllData(medications: List<Medication>, history: List<HistoryEntry>) {
        // The clear and both inserts commit together; if an insert throws, the old data is kept.
        database.withTransaction {
            ClearAllData(0)()
            medicationDao.insertMedications(medications.map { it.toEntity() })
            historyDao.insertHistoryEntries(history.map { it.toEntityHistory() })
        }
    }

    /** Drops the intakes of archived medications. */
    fun List<HistoryEntry>.withoutArchived(medications: List<Medication>): List<HistoryEntry> {
        // Matches by id only, so an entry of an archived medication stored under another id but
        // the same name is kept.
        val archivedIds = medications.filter { it.archived }.map { it.id }.toSet()
        return filter { it.medicationId !in archivedIds }
    }

    /**
     * Takes the first run of digits, with an optional single dot or comma and more digits.
     * Examples: "400mg" gives 400, "1,5 ml" gives 1.5, ".5" gives 5, and text without digits gives
     * 0.
     */
    internal fun extractNumericDose(dose: String): Float {
        val regex = Pattern.compile("([0-9]+[.,]?[0-9]*)")
        val matcher = regex.matcher(dose)
        if (matcher.find()) {
            val value = matcher.group(1) ?: ""
            return value.replace(",", ".").toFloatOrNull() ?: 0f
        }
        return 0f
    }

    /**
     * The label is relative to the device clock when called and is not refreshed later; future
     * dates and any day before yesterday use the dd/MM/yyyy pattern.
     */
    internal fun formatDate(dateTime: LocalDateTime): String {
        val now = LocalDateTime.now()
        val yesterday = now.minusDays(1)
        return when {
            dateTime.toLocalDate() == now.toLocalDate() -> "Hoy"
            dateTime.toLocalDate() == yesterday.toLocalDate() -> "Ayer"
            else -> dateTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        }
    }

    /**
     * scheduleDays is stored comma-joined; a day value that contains a comma would come back as
     * two days.
     */
    internal fun Medication.toEntity(): MedicationEntity = MedicationEntity(
        id = id,
        name = name,
        dose = dose,
        type = type,
        colorArgb = color.toArgb(),
        emoji = emoji,
        takenToday = takenToday,
        dailyGoal = dailyGoal,
        lastTaken = lastTaken,
        sortOrder = sortOrder,
        scheduleTime = scheduleTime,
        photoPath = photoPath,
        scheduleDays = scheduleDays.joinToString(","),
        reminderEnabled = reminderEnabled,
        createdAt = createdAt,
        usePhotoInstead = usePhotoInstead,
        parentMedicationId = parentMedicationId,
        archived = archived,
        description = description,
        endDate = endDate
    )

    /**
     * The time and date labels are stored as they are held in the entry, and the timestamp is
     * stored in ISO form for later parsing.
     */
    private fun HistoryEntry.toEntityHistory(): HistoryEntryEntity = HistoryEntryEntity(
        id = id,
        medicationId = medicationId,
        medicationName = medicationName,
        time = time,
        date = date,
        colorArgb = color.toArgb(),
        emoji = emoji,
        quantity = quantity,
        notes = notes,
        timestampIso = timestamp.toString(),
        dose = dose,
        audioNoteUri = audioNoteUri
    )

    internal fun HistoryEntryEntity.toDomain(
        medicationsMap: Map<String, MedicationEntity>
    ): HistoryEntry {
        // An unparseable timestamp falls back to the current moment, so such an entry counts as
        // today in stats and period counts. The stored time and date columns are not read; both
        // labels come from this timestamp.
        val timestamp = runCatching { LocalDateTime.parse(timestampIso) }.getOrElse { LocalDateTime.now() }
        return HistoryEntry(
            id = id,
            medicationId = medicationId,
            medicationName = medicationName,
            time = timestamp.format(DateTimeFormatter.ofPattern("HH:mm")),
            date = formatDate(timestamp),
            color = Color(colorArgb),
            emoji = emoji,
            quantity = quantity,
            notes = notes,
            timestamp = timestamp,
            dose = dose ?: medicationsMap[medicationName]?.dose ?: null,
            audioNoteUri = audioNoteUri
        )
    }

    /**
     * Schedule days come back split from the comma-joined string. lastTakenTimestamp is the newest
     * intake of this medication in [history]; without history it is read from lastTaken.
     */
    internal fun MedicationEntity.toDomain(history: List<HistoryEntryEntity>? = null): Medication {
        // Only entries with this medication's id are considered. When history is given but none of
        // its entries parse or match, maxOrNull is null and the lastTaken column is parsed
        // instead.
        val lastTakenAt = history?.filter { it.medicationId == id }?.mapNotNull { parseTimestampOrNull(it.timestampIso) }?.maxOrNull()
            ?: lastTaken?.let { parseTimestampOrNull(it) }
        // The newest time is converted through the system zone to epoch milliseconds for
        // lastTakenTimestamp.
        return Medication(
            id = id,
            name = name,
            dose = dose,
            type = type,
            color = Color(colorArgb),
            emoji = emoji,
            takenToday = takenToday,
            dailyGoal = dailyGoal,
            lastTaken = lastTaken,
            sortOrder = sortOrder,
            scheduleTime = scheduleTime,
            scheduleDays = scheduleDays.split(",").filter { it.isNotBlank() },
            reminderEnabled = reminderEnabled,
            createdAt = createdAt,
            photoPath = photoPath,
            usePhotoInstead = usePhotoInstead,
            lastTakenTimestamp = lastTakenAt?.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli(),
            parentMedicationId = parentMedicationId,
            archived = archived,
            description = description,
            endDate = endDate
        )
    }

    /**
     * It opens no transaction itself; both callers here use variant 0 inside withTransaction.
     */
    inner class ClearAllData(private val classId: Int) {
        // Variant 0 wipes both tables, any other variant maps the medications by id.
        suspend operator fun invoke(): Any {
            return when (classId) {
                0 -> {
                    // Medications are deleted before history; inside the callers' transaction,
                    // both deletes commit together.
                    medicationDao.deleteAll()
                    historyDao.deleteAll()
                    Unit
                }

                else -> getMedicationsSnapshot().associateBy { it.id }
            }
        }
    }

    /**
     * It opens no transaction; deleteMedication wraps variants 1 and 0 in one.
     */
    inner class DeleteMedication(private val classId: Int, private val medicationId: String) {
        suspend operator fun invoke() {
            when (classId) {
                0 -> medicationDao.deleteById(medicationId)
                1 -> historyDao.deleteByMedicationId(medicationId)
                // Any other variant removes the single history entry whose id it holds.
                else -> historyDao.deleteById(medicationId)
            }
        }
    }

    /**
     * Equality matters to StateFlow, which skips a new value equal to the current one. Comparing
     * dailyAverage with compareTo treats NaN as equal to NaN and 0.0f as different from -0.0f.
     */
    class Stats(val dailyAverage: Float, val takenToday: Int, val takenThisWeek: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Stats) return false
            return takenToday == other.takenToday && takenThisWeek == other.takenThisWeek &&
                dailyAverage.compareTo(other.dailyAverage) == 0
        }

        /**
         * Float.hashCode follows the same bit-level equality as compareTo, so equal Stats give
         * equal hashes.
         */
        override fun hashCode(): Int {
            var result = takenToday.hashCode()
            result = result * 31 + takenThisWeek.hashCode()
            // Adherence percentage is always 0.
            result = result * 31 + 0
            result = result * 31 + dailyAverage.hashCode()
            return result
        }

        /**
         * The adherence field in the text is fixed at 0, matching the constant used in hashCode.
         */
        override fun toString(): String =
            "Stats(takenToday=$takenToday, takenThisWeek=$takenThisWeek, adherencePercentage=0, dailyAverage=$dailyAverage)"
    }

    /**
     * Every variant casts both arguments to Medication; any other argument, or null, makes compare
     * throw.
     */
    class SortingComparator(private val classId: Int) : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            when (classId) {
                0 -> {
                    return compareValues(
                        (a as Medication).sortOrder,
                        (b as Medication).sortOrder
                    )
                }

                // createdAt values are compared in their natural order.
                1 -> {
                    return compareValues(
                        (a as Medication).createdAt,
                        (b as Medication).createdAt
                    )
                }

                2 -> {
                    // Most recently taken first.
                    val aTs =
                        (a as Medication).lastTakenTimestamp ?: 0L
                    val bTs =
                        (b as Medication).lastTakenTimestamp ?: 0L
                    // The arguments are swapped to sort in descending order. Example: 2000 against
                    // 1000 gives compareValues(1000, 2000) < 0, so 2000 goes first. Never-taken
                    // medications count as 0 and go last.
                    return compareValues(bTs, aTs)
                }

                3 -> {
                    val aName = (a as Medication).name.lowercase()
                    val bName = (b as Medication).name.lowercase()
                    // Lowercasing makes the order ignore case.
                    return compareValues(aName, bName)
                }

                else -> {
                    // Numeric part of the dose, 0 when it can't be parsed.
                    val aDose =
                        (a as Medication).dose.filter { it.isDigit() || it == '.' }
                            .toFloatOrNull() ?: 0f
                    val bDose =
                        (b as Medication).dose.filter { it.isDigit() || it == '.' }
                            .toFloatOrNull() ?: 0f
                    // Only digits and dots are kept: "1.5mg" gives 1.5, "1,5" gives 15, and
                    // "2.5.1" fails to parse and gives 0.
                    return compareValues(aDose, bDose)
                }
            }
        }
    }

    /**
     * Set holds a different object for each variant: a SortingComparator for 0 and 5, any
     * comparator for 1, another ThenByComparator for 2 and 4, a history list for 3, an id-to-count
     * map for 6, and a dose parser otherwise. A mismatched object fails only when compare runs.
     */
    class ThenByComparator(private val classId: Int, private val Set: Any?) : Comparator<Any?> {

        /**
         * Wraps any comparator as variant 1.
         */
        constructor(comparator: Comparator<Any?>) : this(1, comparator)

        override fun compare(a: Any?, b: Any?): Int {
            var primaryCompare: Int
            var primaryCompare4: Int
            when (classId) {
                0 -> {
                    // Ties go by the case-sensitive name; variant 5 behaves the same way.
                    primaryCompare = (Set as SortingComparator).compare(a, b)
                    if (primaryCompare == 0) {
                        return compareValues(
                            (a as Medication).name,
                            (b as Medication).name
                        )
                    }
                    return primaryCompare
                }

                1 -> {
                    // Delegates entirely to the wrapped comparator.
                    return (Set as Comparator<Any?>).compare(a, b)
                }

                2 -> {
                    // Ties go by SemanticsNode.id, so this variant expects semantics nodes rather
                    // than medications.
                    val cmp = (Set as ThenByComparator).compare(a, b)
                    return if (cmp == 0) compareValues(
                        (a as SemanticsNode).id,
                        (b as SemanticsNode).id
                    ) else cmp
                }

                3 -> {
                    // Medications with more history entries first.
                    val listHistory = Set as List<HistoryEntry>
                    // Counts by id or by name and compares b before a, so more entries sort first;
                    // both counts rescan the whole list on every comparison.
                    val bTakenCount = listHistory.count { it.medicationId == (b as Medication).id || it.medicationName == b.name }
                    val aTakenCount = listHistory.count { it.medicationId == (a as Medication).id || it.medicationName == a.name }
                    return compareValues(bTakenCount, aTakenCount)
                }

                4 -> {
                    // Like variant 0, but the primary order comes from a nested ThenByComparator.
                    primaryCompare4 = (Set as ThenByComparator).compare(a, b)
                    if (primaryCompare4 == 0) {
                        return compareValues(
                            (a as Medication).name,
                            (b as Medication).name
                        )
                    }
                    return primaryCompare4
                }

                5 -> {
                    primaryCompare = (Set as SortingComparator).compare(a, b)
                    if (primaryCompare == 0) {
                        return compareValues(
                            (a as Medication).name,
                            (b as Medication).name
                        )
                    }
                    return primaryCompare
                }

                6 -> {
                    // An id missing from the map counts as 0; swapping a and b sorts the higher
                    // counts first.
                    val mapFrequency = Set as Map<String, Int>
                    val bCount = mapFrequency[(b as Medication).id] ?: 0
                    val aCount = mapFrequency[(a as Medication).id] ?: 0
                    return compareValues(bCount, aCount)
                }

                else -> {
                    // Compares pairs by the parsed dose of their first element, b before a, so
                    // larger doses come first. Example: a parses to 400 and b to 650, so
                    // compareValues(650, 400) > 0 puts b first.
                    val qEntry1 =
                        b as Pair<Medication, *>
                    // Set is the dose parser, such as StatisticsViewModel's extractDoseValue.
                    val qEntry2 =
                        Set as (String) -> Float
                    val primaryCompare2 = qEntry2(
                        qEntry1.first.dose
                    )
                    val primaryCompare3 = qEntry2(
                        (a as Pair<Medication, *>).first.dose
                    )
                    return compareValues(
                        primaryCompare2,
                        primaryCompare3
                    )
                }
            }
        }
    }
}
