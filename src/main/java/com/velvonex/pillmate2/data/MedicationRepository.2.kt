package com.velvonex.pillmate2.data

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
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

class MedicationRepository(
    private val database: PillMateDatabase,
    private val medicationDao: MedicationDao,
    private val historyDao: HistoryDao
) {

    /**
     * SupervisorJob keeps one failed launch from cancelling the eager flows and later writes; IO
     * suits the blocking DAO calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val medications: StateFlow<List<Medication>>

    val historyEntries: StateFlow<List<HistoryEntry>>

    data class Stats(
        val total: Float,
        val taken: Int,
        val goal: Int
    )

    val stats: StateFlow<Stats>

    init {
        val historyFlow = historyDao.observeHistory()

        val medicationsFlow = combine(medicationDao.observeMedications(), historyFlow) { entities, history ->
            entities.map { it.toDomain(history) }
        }

        // Eagerly starts collecting at construction so .value is usable at once; it holds an empty
        // list until the first database emission.
        medications = medicationsFlow
            .stateIn(scope, SharingStarted.Eagerly, emptyList())

        // Doses are looked up by medication name; with duplicate names associateBy keeps the last
        // one.
        historyEntries = historyFlow
            .combine(medicationDao.observeMedications()) { history, medications ->
                history.map { entity -> entity.toDomain(medications.associateBy { it.name }) }
            }
            .stateIn(scope, SharingStarted.Eagerly, emptyList())

        // With the unchanged sample rows this gives taken 1 + 1 = 2 and goal 2 + 1 + 3 + 0 + 0 =
        // 6, so Stats(2f, 2, 6).
        stats = historyEntries
            .combine(medicationsFlow) { history, meds ->
                val taken = meds.sumOf { it.takenToday }
                val goal = meds.sumOf { it.dailyGoal }
                Stats(total = taken.toFloat(), taken = taken, goal = goal)
            }
            .stateIn(scope, SharingStarted.Eagerly, Stats(0f, 0, 0))
    }

    /**
     * Seeding runs asynchronously, so the flows may first emit empty lists before the sample rows
     * appear; it does nothing once any medication exists.
     */
    init {
        scope.launch {
            if (medicationDao.getAllMedications().isEmpty()) {
                val now = LocalDateTime.now()
                val sample = listOf(
                    MedicationEntity(
                        id = UUID.randomUUID().toString(),
                        name = "Ibuprofeno",
                        dose = "400mg",
                        type = "Dos veces al día",
                        colorArgb = 0xFFEF4444.toInt(),
                        emoji = "🔴",
                        takenToday = 1,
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
                        takenToday = 1,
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
                        takenToday = 0,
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
                        takenToday = 0,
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
                        takenToday = 0,
                        dailyGoal = 0,
                        lastTaken = null,
                        sortOrder = 4,
                        scheduleTime = "12:00",
                        photoPath = null
                    )
                )
                medicationDao.insertMedications(sample)
                // The seeded intake belongs to the first sample row and must be inserted after the
                // medications it refers to.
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
        // Branches are chosen by ordinal, so reordering or inserting SortMode constants silently
        // changes which sort each mode gets.
        return when (mode.ordinal) {
            0 -> list.sortedBy { it.sortOrder }
            1 -> list.sortedWith(compareBy<Medication> { it.name.lowercase() }.thenBy { it.sortOrder })
            2 -> {
                // Only intakes from the last seven days count towards frequency.
                val weekAgo = System.currentTimeMillis() - 604_800_000L
                val recent = historyEntries.value.filter {
                    // Stored timestamps carry no zone, so they are read in the device's default
                    // zone before comparing with epoch millis.
                    it.timestamp.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() >= weekAgo
                }
                list.sortedWith(
                    compareByDescending<Medication> { medication ->
                        recent.count { it.medicationId == medication.id }
                    }.thenBy { it.name.lowercase() }
                )
            }
            // Plain string comparison; this is chronological only while times are zero-padded
            // "HH:mm", as in "08:00" before "14:00".
            3 -> list.sortedBy { it.scheduleTime }
            4 -> list.sortedWith(compareBy<Medication> { it.type }.thenBy { it.name.lowercase() })
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // Branches follow the declaration order of ChipCountPeriod; an entry matches by id or by name.
    fun calculateTakenCount(medicationId: String, medicationName: String, period: ChipCountPeriod): Int {
        val history = historyEntries.value
        val today = LocalDate.now()
        // Selected by ordinal; changing the order of ChipCountPeriod constants remaps every
        // period.
        return when (period.ordinal) {
            0 -> history.count {
                (it.medicationId == medicationId || it.medicationName == medicationName) &&
                    it.timestamp.toLocalDate() == today
            }
            1 -> history.count {
                // DAYS.between is negative for future-dated entries, so they are excluded; 0 until
                // 7 covers today plus the six previous days.
                val days = ChronoUnit.DAYS.between(it.timestamp.toLocalDate(), today)
                (it.medicationId == medicationId || it.medicationName == medicationName) &&
                    days in 0 until 7
            }
            2 -> {
                // Unlike the weekly branch, this keeps entries dated later in the current month as
                // well.
                val monthStart = today.withDayOfMonth(1)
                history.count {
                    (it.medicationId == medicationId || it.medicationName == medicationName) &&
                        !it.timestamp.toLocalDate().isBefore(monthStart)
                }
            }
            3 -> history.count { it.medicationId == medicationId || it.medicationName == medicationName }
            // The fifth period never counts anything and always yields 0.
            4 -> 0
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun getMedicationById(id: String): Medication? {
        return medications.value.firstOrNull { it.id == id }
    }

    fun getMedicationFamily(parentId: String): List<Medication> {
        val all = medications.value
        val parent = all.firstOrNull { it.id == parentId } ?: return emptyList()
        // A child id resolves to its parent, so the same family comes back whether a root or a
        // child is passed; an unknown id gives an empty list.
        val rootId = parent.parentMedicationId ?: parent.id
        return all.filter { it.id == rootId || it.parentMedicationId == rootId }.sortedBy { it.name }
    }

    /**
     * Reads the database directly instead of the StateFlow, so it reflects stored rows even before
     * the first emission.
     */
    suspend fun getMedicationsSnapshot(): List<Medication> =
        medicationDao.getAllMedications().map { it.toDomain(null) }

    suspend fun getActiveMedicationsSnapshot(): List<Medication> =
        getMedicationsSnapshot().filter { !it.archived }

    /**
     * With an empty map, an entry without its own dose keeps a null dose.
     */
    suspend fun getHistorySnapshot(): List<HistoryEntry> =
        historyDao.getAllHistory().map { it.toDomain(emptyMap()) }

    suspend fun getActiveHistorySnapshot(): List<HistoryEntry> =
        getHistorySnapshot().withoutArchived(getMedicationsSnapshot())

    suspend fun getHistoryBetween(startEpochDay: Long, endEpochDay: Long): List<HistoryEntry> {
        // LocalDateTime.toString drops zero seconds, so epoch day 0 gives "1970-01-01T00:00" to
        // "1970-01-01T23:59:59", both inclusive of that whole day.
        val start = LocalDate.ofEpochDay(startEpochDay).atStartOfDay().toString()
        val end = LocalDate.ofEpochDay(endEpochDay).atTime(23, 59, 59).toString()
        val associations = medicationDao.getAllMedications().associateBy { it.name }
        return historyDao.getHistoryBetween(start, end).map { it.toDomain(associations) }
    }

    suspend fun getActiveHistoryBetween(startEpochDay: Long, endEpochDay: Long): List<HistoryEntry> =
        getHistoryBetween(startEpochDay, endEpochDay).withoutArchived(getMedicationsSnapshot())

    /**
     * Fire-and-forget: an unknown id is ignored, and the counter is updated before the history row
     * is written.
     */
    fun takeMedication(medicationId: String, doseValue: Double, timestamp: LocalDateTime) {
        scope.launch {
            val current = medicationDao.getMedicationById(medicationId) ?: return@launch
            val updated = current.copy(takenToday = current.takenToday + 1)
            medicationDao.updateMedication(updated)
            // The recorded dose is rebuilt from the number, so 1.0 becomes "1.0mg" whatever the
            // medication's own dose text is.
            historyDao.insertHistoryEntry(
                HistoryEntryEntity(
                    id = UUID.randomUUID().toString(),
                    medicationId = current.id,
                    medicationName = current.name,
                    time = timestamp.format(DateTimeFormatter.ofPattern("HH:mm")),
                    date = formatDate(timestamp),
                    colorArgb = current.colorArgb,
                    emoji = current.emoji,
                    quantity = doseValue,
                    notes = "Pastilla cada uno",
                    timestampIso = timestamp.toString(),
                    dose = "${doseValue}mg"
                )
            )
        }
    }

    private fun extractNumericDose(dose: String): Float {
        // Takes the first number and accepts a comma as decimal separator: "400mg" gives 400, "1,5
        // g" gives 1.5, and text without digits gives 0.
        val regex = Pattern.compile("([0-9]+[.,]?[0-9]*)")
        val matcher = regex.matcher(dose)
        if (matcher.find()) {
            val value = matcher.group(1) ?: ""
            return value.replace(",", ".").toFloatOrNull() ?: 0f
        }
        return 0f
    }

    companion object {
        /**
         * The label is relative to the clock at call time ("Hoy", "Ayer" or dd/MM/yyyy), so stored
         * date strings go stale; mapping recomputes it from the timestamp.
         */
        private fun formatDate(dateTime: LocalDateTime): String {
            val now = LocalDateTime.now()
            val yesterday = now.minusDays(1)
            return when {
                dateTime.toLocalDate() == now.toLocalDate() -> "Hoy"
                dateTime.toLocalDate() == yesterday.toLocalDate() -> "Ayer"
                else -> dateTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
            }
        }

        /**
         * Schedule days are stored as one comma-joined string.
         */
        private fun Medication.toEntity(): MedicationEntity = MedicationEntity(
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
            scheduleDaysCsv = scheduleDays.joinToString(","),
            reminderEnabled = reminderEnabled,
            createdAt = createdAt,
            usePhotoInstead = usePhotoInstead,
            parentMedicationId = parentMedicationId,
            archived = archived
        )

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

        private fun HistoryEntryEntity.toDomain(
            medicationsMap: Map<String, MedicationEntity>
        ): HistoryEntry {
            // An unparseable timestamp falls back to the current time, so such an entry shows up
            // as taken today.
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
    }
}
