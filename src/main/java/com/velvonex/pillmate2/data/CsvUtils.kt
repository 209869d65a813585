/*
 * Converts medications and dose history to and from a sectioned CSV text made of a version line, a
 * [MEDICATIONS] block and a [HISTORY] block, each with its own header row. buildCsv formats values
 * and passes each row through joinToCsv. parseCsv checks the version and section markers, splits
 * rows with parseCsvLine, and rebuilds the model objects. It accepts several older column layouts
 * by choosing column indices per row or per header. normalizeLastTaken is used in both directions,
 * and broken structure or bad quantities raise CsvImportException with a specific error code.
 */
package com.velvonex.pillmate2.data

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object CsvUtils {
    /**
     * Fallback pattern for lastTaken values written as day/month/year with 24-hour time, tried
     * only after ISO parsing fails.
     */
    private val legacyDateTime: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")

    fun buildCsv(
        medications: List<Medication>,
        history: List<HistoryEntry>
    ): String {
        val builder = StringBuilder()
        builder.appendLine("# PillMate CSV v1")
        builder.appendLine("[MEDICATIONS]")
        // Column order here must match the row list below and the indices parseCsv reads. Rows
        // written by buildCsv hold sortOrder, an integer, in column 9, so parseCsv reads them with
        // its isLegacy indices.
        builder.appendLine("id,name,dose,type,colorArgb,emoji,totalTaken,dailyGoal,lastTaken,sortOrder,scheduleTime,scheduleDays,photoPath,usePhotoInstead,reminderEnabled,createdAt,parentMedicationId,archived")
        // Each quantity goes through BigDecimal so it has no trailing zeros or exponent: 2.0 gives
        // "2", 1.50 gives "1.5", 10.0 gives "10" through toPlainString. Zero is rebuilt with scale
        // 0 so it prints "0". Photo and audio paths keep only the file name, without directories.
        medications.forEach { med ->
            val row = listOf(
                med.id,
                med.name,
                med.dose,
                med.type,
                med.color.toArgb().toString(),
                med.emoji,
                med.takenToday.toBigDecimal()
                    .let { if (it.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else it.stripTrailingZeros() }
                    .toPlainString(),
                med.dailyGoal.toString(),
                normalizeLastTaken(med.lastTaken).orEmpty(),
                med.sortOrder.toString(),
                med.scheduleTime.orEmpty(),
                med.scheduleDays.joinToString("|"),
                med.photoPath?.let(::File)?.name.orEmpty(),
                med.usePhotoInstead.toString(),
                med.reminderEnabled.toString(),
                med.createdAt.toString(),
                med.parentMedicationId.orEmpty(),
                med.archived.toString()
            )
            builder.appendLine(joinToCsv(row))
        }
        // The blank line only helps human readers, because parseCsv drops blank lines before
        // counting rows.
        builder.appendLine()
        builder.appendLine("[HISTORY]")
        builder.appendLine("id,medicationId,medicationName,dose,time,date,colorArgb,emoji,quantity,notes,timestampIso,audioNoteUri")
        // Notes turn real newlines into the two characters backslash and n, because parseCsv
        // splits the text into lines before it reads cells. A quoted multi-line cell would
        // therefore be split apart.
        history.forEach { entry ->
            val row = listOf(
                entry.id,
                entry.medicationId,
                entry.medicationName,
                entry.dose.orEmpty(),
                entry.time,
                entry.date,
                entry.color.toArgb().toString(),
                entry.emoji,
                entry.quantity.toBigDecimal()
                    .let { if (it.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else it.stripTrailingZeros() }
                    .toPlainString(),
                entry.notes.replace("\n", "\\n"),
                entry.timestamp.toString(),
                entry.audioNoteUri?.let(::File)?.name.orEmpty()
            )
            builder.appendLine(joinToCsv(row))
        }
        return builder.toString()
    }

    /**
     * A cell is quoted only if it holds a comma, a quote or a newline, and any inner quotes are
     * doubled. For example, a"b,c becomes "a""b,c". Every cell except the first gets a leading
     * comma, so empty cells still keep their position.
     */
    fun joinToCsv(values: List<String>): String {
        return values.mapIndexed { index, raw ->
            val cell = raw
            val escaped = if (cell.isEmpty()) {
                ""
            } else if (cell.any { it == ',' || it == '"' || it == '\n' }) {
                val doubled = cell.replace("\"", "\"\"")
                "\"$doubled\""
            } else {
                cell
            }
            if (index == 0) escaped else ",$escaped"
        }.joinToString(separator = "")
    }

    /**
     * Accepts ISO local date-time first, then the legacy pattern, and returns the ISO form from
     * LocalDateTime.toString. Blank or unparseable input gives null, so a bad lastTaken is dropped
     * instead of failing the import.
     */
    internal fun normalizeLastTaken(value: String?): String? {
        val raw = value?.trim().orEmpty()
        if (raw.isEmpty()) return null
        val parsed = runCatching { LocalDateTime.parse(raw) }
            .getOrNull()
            ?: runCatching { LocalDateTime.parse(raw, legacyDateTime) }.getOrNull()
        return parsed?.toString()
    }

    /**
     * Holds the result of parseCsv as mutable lists, in the order the rows appeared in the file.
     */
    data class ParsedCsv(
        val medications: ArrayList<Medication>,
        val history: ArrayList<HistoryEntry>
    )

    /**
     * Lines are trimmed and blank ones removed before indexing, so the indices count only
     * non-empty lines: 0 is the version, 1 is the medications marker, 2 is its header, and
     * medication rows start at 3.
     */
    fun parseCsv(content: String): ParsedCsv {
        val lines = content.lineSequence()
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .toList()

        /**
         * The first line must equal the version string exactly, but surrounding spaces are allowed
         * because of the trim.
         */
        if (lines.isEmpty() || lines.first() != "# PillMate CSV v1") {
            throw CsvImportException(CsvImportError.INVALID_FORMAT)
        }
        if (lines.getOrNull(1) != "[MEDICATIONS]") {
            throw CsvImportException(CsvImportError.MEDICATIONS_SECTION_MISSING)
        }

        val meds = ArrayList<Medication>()
        /**
         * Starting at 3 skips the medications header without reading or checking it.
         */
        var index = 3
        while (index < lines.size && lines[index] != "[HISTORY]") {
            val row = parseCsvLine(lines[index])
            // Eleven cells is the minimum. Rows that short carry no schedule, photo or later
            // fields.
            if (row.size < 11) {
                throw CsvImportException(CsvImportError.MEDICATION_ROW_INCOMPLETE)
            }
            // Newer rows carry an extra boolean at column 9 that shifts the following columns by one
            val isLegacy = row[9].toBooleanStrictOrNull() == null
            // The thresholds count the cell needed for the last field of each group. In the
            // isLegacy layout, scheduleDays sits at 11, so the row needs 12 cells. A full 18-cell
            // row from buildCsv has every field present.
            val hasSchedule = if (isLegacy) row.size >= 12 else row.size >= 13
            val hasPhoto = if (isLegacy) row.size >= 14 else row.size >= 15
            val id = row[0]
            val name = row[1]
            val dose = row[2]
            val type = row[3]
            // A non-integer colour makes toInt throw NumberFormatException rather than a
            // CsvImportException.
            val colorArgb = row[4].toInt()
            val emoji = row[5]
            // Zero is allowed for the taken count. Negative, non-finite or non-numeric values
            // throw INVALID_QUANTITY.
            val totalTaken = parseQuantity(row[6], allowZero = true)
            val dailyGoal = row[7].toIntOrNull() ?: 1
            val lastTaken = normalizeLastTaken(row[8])
            val sortOrder = if (isLegacy) row[9].toIntOrNull() ?: 0 else row[10].toIntOrNull() ?: 0
            val scheduleTime = if (hasSchedule) {
                if (isLegacy) row[10].ifBlank { null } else row[11].ifBlank { null }
            } else null
            val scheduleDays = if (hasSchedule) {
                if (isLegacy) {
                    row[11].split('|').map { it.trim() }.filter { it.isNotEmpty() }
                } else {
                    row[12].split('|').map { it.trim() }.filter { it.isNotEmpty() }
                }
            } else {
                emptyList()
            }
            val photoPath = if (hasPhoto) {
                val value = if (isLegacy) row[12] else row[13]
                value.ifBlank { null }
            } else null
            val useIcon = if (hasPhoto) {
                val value = if (isLegacy) row[13] else row[14]
                value.toBooleanStrictOrNull() ?: false
            } else false
            // Trailing fields use getOrNull, so shorter rows default to reminders off, createdAt
            // 0, no parent and not archived.
            val reminderEnabled = row.getOrNull(if (isLegacy) 14 else 15)
                ?.toBooleanStrictOrNull() ?: false
            val createdAt = row.getOrNull(if (isLegacy) 15 else 16)
                ?.toLongOrNull() ?: 0L
            val parentMedicationId = row.getOrNull(if (isLegacy) 16 else 17)
                ?.ifBlank { null }
            val archived = row.getOrNull(if (isLegacy) 17 else 18)
                ?.toBooleanStrictOrNull() ?: false

            meds.add(
                Medication(
                    id = id,
                    name = name,
                    dose = dose,
                    type = type,
                    color = Color(colorArgb),
                    emoji = emoji,
                    takenToday = totalTaken,
                    dailyGoal = dailyGoal,
                    lastTaken = lastTaken,
                    sortOrder = sortOrder,
                    scheduleTime = scheduleTime,
                    scheduleDays = scheduleDays,
                    reminderEnabled = reminderEnabled,
                    createdAt = createdAt,
                    photoPath = photoPath,
                    usePhotoInstead = useIcon,
                    parentMedicationId = parentMedicationId,
                    archived = archived
                )
            )
            index++
        }

        /**
         * The loop stops either at the history marker or at the end of the lines. Reaching the end
         * means the marker is missing.
         */
        if (index >= lines.size || lines[index] != "[HISTORY]") {
            throw CsvImportException(CsvImportError.HISTORY_SECTION_MISSING)
        }
        index++

        val header = lines.getOrNull(index)
            ?: throw CsvImportException(CsvImportError.INVALID_FORMAT)
        index++
        val headerColumns = header.split(',').map { it.trim().lowercase() }
        val hasDoseColumn = headerColumns.contains("dose")

        val history = ArrayList<HistoryEntry>()
        while (index < lines.size) {
            val row = parseCsvLine(lines[index])
            index++
            if (row.size < 3) {
                continue
            }
            val id = row[0]
            val medId = row[1]
            val medName = row[2]
            val offset = if (hasDoseColumn) 0 else -1
            val doseValue = if (hasDoseColumn) {
                row.getOrNull(3)?.ifBlank { null }
            } else null
            val time = row.getOrNull(4 + offset).orEmpty()
            val date = row.getOrNull(5 + offset).orEmpty()
            val colorArgb = row.getOrNull(6 + offset)?.toIntOrNull() ?: 0
            val emoji = row.getOrNull(7 + offset).orEmpty()
            // A missing or blank quantity defaults to 1.0. Unlike the medication count, zero is
            // rejected here.
            val quantity = row.getOrNull(8 + offset)?.ifBlank { null }?.let { parseQuantity(it, allowZero = false) } ?: 1.0
            val rawNotes = row.getOrNull(9 + offset).orEmpty()
            // This reverses the newline escaping done in buildCsv.
            val notes = rawNotes.replace("\\n", "\n")
            // A missing or unparseable timestamp falls back to the current time, so importing the
            // same file twice can give different timestamps.
            val timestamp = row.getOrNull(10 + offset)?.let {
                runCatching { LocalDateTime.parse(it) }.getOrNull()
            } ?: LocalDateTime.now()
            val audioNoteUri = row.getOrNull(11 + offset)?.ifBlank { null }

            history.add(
                HistoryEntry(
                    id = id,
                    medicationId = medId,
                    medicationName = medName,
                    time = time,
                    date = date,
                    color = Color(colorArgb),
                    emoji = emoji,
                    quantity = quantity,
                    notes = notes,
                    timestamp = timestamp,
                    dose = doseValue,
                    audioNoteUri = audioNoteUri
                )
            )
        }

        return ParsedCsv(meds, history)
    }

    /**
     * Splits one line on commas outside quotes. A quote switches quoted mode on or off, and a
     * doubled quote inside quotes adds one literal quote. For example, "a""b,c",d gives the two
     * cells a"b,c and d. The result always has at least one cell: an empty line gives one empty
     * cell, and a trailing comma adds an empty last cell.
     */
    fun parseCsvLine(line: String): ArrayList<String> {
        val values = arrayListOf<String>()
        val buffer = StringBuilder()
        var inQuotes = false
        var i = 0
        while (i < line.length) {
            val char = line[i]
            when {
                char == '"' -> {
                    if (inQuotes && i + 1 < line.length && line[i + 1] == '"') {
                        buffer.append('"')
                        i++
                    } else {
                        inQuotes = !inQuotes
                    }
                }
                char == ',' && !inQuotes -> {
                    values.add(buffer.toString())
                    buffer.clear()
                }
                else -> buffer.append(char)
            }
            i++
        }
        values.add(buffer.toString())
        return values
    }

    /**
     * A decimal comma is accepted, so "1,5" becomes 1.5. NaN and infinity are rejected, and zero
     * passes only when allowZero is true.
     */
    fun parseQuantity(raw: String, allowZero: Boolean): Double {
        val parsed = raw.replace(',', '.').toDoubleOrNull()
        val isValid =
            parsed != null &&
                parsed.isFinite() &&
                (parsed > 0.0 || (allowZero && parsed == 0.0))
        if (!isValid) {
            throw CsvImportException(CsvImportError.INVALID_QUANTITY)
        }
        // The non-null assertion cannot throw here, because isValid is true only when parsed is
        // non-null.
        return parsed!!
    }

    /**
     * Matches case-insensitively, so "TRUE" and "False" are accepted and anything else gives null.
     * Calls inside this object resolve to this member extension before the standard-library one.
     */
    fun String.toBooleanStrictOrNull(): Boolean? {
        return when (this.lowercase()) {
            "true" -> true
            "false" -> false
            else -> null
        }
    }
}
