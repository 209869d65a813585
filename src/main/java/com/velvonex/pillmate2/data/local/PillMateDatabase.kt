/*
 * Declares the Room database for medications, history and voice notes at schema version 19, and
 * keeps one shared instance in INSTANCE. Opening an older file runs a chain of migrations in
 * order, each raising the version by one. Most steps add columns, two rebuild a table, one creates
 * voice_notes, and MIGRATION_4_5 changes only data by linking history rows to medications by name.
 */
package com.velvonex.pillmate2.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.Locale

/**
 * version must equal the target of the last migration in the chain (19). exportSchema = false
 * means Room writes no schema file at build time.
 */
@Database(
    entities = [MedicationEntity::class, HistoryEntryEntity::class, VoiceNoteEntity::class],
    version = 19,
    exportSchema = false
)
/**
 * Lets Room store List<String> fields, such as VoiceNoteEntity.tags, as JSON text.
 */
@TypeConverters(Converters::class)
abstract class PillMateDatabase : RoomDatabase() {
    abstract fun medicationDao(): MedicationDao

    abstract fun historyDao(): HistoryDao

    abstract fun voiceNoteDao(): VoiceNoteDao

    companion object {
        @Volatile
        var INSTANCE: PillMateDatabase? = null

        /**
         * Each step moves up one schema version. Columns that version 19 declares with a DEFAULT
         * were added by ALTER TABLE; the two rebuilds change a column's type or nullability, which
         * ALTER TABLE cannot.
         */
        private fun migration(from: Int, vararg sql: String) = object : Migration(from, from + 1) {
            // Statements run one by one in array order, so in a rebuild the copy runs before the
            // drop and the rename.
            override fun migrate(db: SupportSQLiteDatabase) = sql.forEach(db::execSQL)
        }

        /**
         * history.medicationId is nullable at this version. MIGRATION_4_5 fills it by name, and
         * MIGRATION_10_11 turns any NULL left into ''.
         */
        val MIGRATION_2_3 = migration(2, "ALTER TABLE history ADD COLUMN medicationId TEXT")
        val MIGRATION_3_4 = migration(3, "ALTER TABLE history ADD COLUMN dose TEXT")
        /**
         * Changes no schema and only fills history.medicationId. At version 4, history already has
         * the medicationId and dose columns this step reads.
         */
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) = updateHistoryMedicationIds(db)
        }
        val MIGRATION_5_6 = migration(5, "ALTER TABLE medications ADD COLUMN scheduleTime TEXT")
        val MIGRATION_6_7 = migration(6, "ALTER TABLE medications ADD COLUMN scheduleDays TEXT NOT NULL DEFAULT ''")
        val MIGRATION_7_8 = migration(7, "ALTER TABLE medications ADD COLUMN reminderEnabled INTEGER NOT NULL DEFAULT 0")
        val MIGRATION_8_9 = migration(8, "ALTER TABLE history ADD COLUMN quantity REAL NOT NULL DEFAULT 1.0")
        // takenToday becomes REAL so that fractional doses add up.
        val MIGRATION_9_10 = migration(
            9,
            "CREATE TABLE IF NOT EXISTS `medications_new` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `dose` TEXT NOT NULL, `type` TEXT NOT NULL, `colorArgb` INTEGER NOT NULL, `emoji` TEXT NOT NULL, `takenToday` REAL NOT NULL, `dailyGoal` INTEGER NOT NULL, `lastTaken` TEXT, `sortOrder` INTEGER NOT NULL, `scheduleTime` TEXT, `scheduleDays` TEXT NOT NULL DEFAULT '', `reminderEnabled` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))",
            "INSERT INTO medications_new (id, name, dose, type, colorArgb, emoji, takenToday, dailyGoal, lastTaken, sortOrder, scheduleTime, scheduleDays, reminderEnabled) SELECT id, name, dose, type, colorArgb, emoji, takenToday, dailyGoal, lastTaken, sortOrder, scheduleTime, scheduleDays, reminderEnabled FROM medications",
            "DROP TABLE medications",
            "ALTER TABLE medications_new RENAME TO medications"
        )
        // medicationId becomes NOT NULL (a missing link is kept as empty) and quantity loses its
        // default.
        val MIGRATION_10_11 = migration(
            10,
            "CREATE TABLE IF NOT EXISTS `history_new` (`id` TEXT NOT NULL, `medicationId` TEXT NOT NULL, `medicationName` TEXT NOT NULL, `time` TEXT NOT NULL, `date` TEXT NOT NULL, `colorArgb` INTEGER NOT NULL, `emoji` TEXT NOT NULL, `quantity` REAL NOT NULL, `notes` TEXT NOT NULL, `timestampIso` TEXT NOT NULL, `dose` TEXT, PRIMARY KEY(`id`))",
            "INSERT INTO history_new (id, medicationId, medicationName, time, date, colorArgb, emoji, quantity, notes, timestampIso, dose) SELECT id, COALESCE(medicationId, ''), medicationName, time, date, colorArgb, emoji, quantity, notes, timestampIso, dose FROM history",
            "DROP TABLE history",
            "ALTER TABLE history_new RENAME TO history"
        )
        /**
         * Rows that exist before this step get createdAt 0.
         */
        val MIGRATION_11_12 = migration(11, "ALTER TABLE medications ADD COLUMN createdAt INTEGER NOT NULL DEFAULT 0")
        val MIGRATION_12_13 = migration(12, "ALTER TABLE medications ADD COLUMN photoPath TEXT DEFAULT NULL")
        val MIGRATION_13_14 = migration(13, "ALTER TABLE medications ADD COLUMN usePhotoInstead INTEGER NOT NULL DEFAULT 0")
        val MIGRATION_14_15 = migration(14, "ALTER TABLE history ADD COLUMN audioNoteUri TEXT")
        /**
         * The columns must match VoiceNoteEntity, with tags as TEXT holding the JSON array from
         * Converters, because Room checks the schema after migrating.
         */
        val MIGRATION_15_16 = migration(
            15,
            "CREATE TABLE IF NOT EXISTS `voice_notes` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `createdAtEpochMillis` INTEGER NOT NULL, `updatedAtEpochMillis` INTEGER NOT NULL, `durationMillis` INTEGER NOT NULL, `encryptedFileName` TEXT NOT NULL, `noteSaltBase64` TEXT NOT NULL, `noteIvBase64` TEXT NOT NULL, `fileSizeBytes` INTEGER NOT NULL, `category` TEXT NOT NULL, `tags` TEXT NOT NULL, PRIMARY KEY(`id`))"
        )
        val MIGRATION_16_17 = migration(16, "ALTER TABLE medications ADD COLUMN parentMedicationId TEXT DEFAULT NULL")
        val MIGRATION_17_18 = migration(17, "ALTER TABLE medications ADD COLUMN archived INTEGER NOT NULL DEFAULT 0")
        /**
         * Both columns belong to the step from 18 to 19, so both statements share one migration.
         */
        val MIGRATION_18_19 = migration(
            18,
            "ALTER TABLE medications ADD COLUMN description TEXT DEFAULT NULL",
            "ALTER TABLE medications ADD COLUMN endDate INTEGER DEFAULT NULL"
        )

        /**
         * Double-checked locking: the fast path reads INSTANCE without a lock, and inside the lock
         * it is read again, so two threads that both saw null build only one database. The
         * application context keeps the singleton from holding an Activity. Room cannot open a
         * file when a step in its path to 19 is missing from this list.
         */
        fun getInstance(context: Context): PillMateDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    PillMateDatabase::class.java,
                    "pillmate.db"
                )
                    .addMigrations(
                        MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8,
                        MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13,
                        MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18,
                        MIGRATION_18_19
                    )
                    .build()
                    .also { INSTANCE = it }
            }
        }

        /**
         * Points each history row at a medication with the same trimmed, lowercased name. Medication
         * rows are read fully before any history row is updated.
         */
        private fun updateHistoryMedicationIds(database: SupportSQLiteDatabase) {
            data class MedicationRow(val id: String, val key: String, val dose: String?, val emoji: String, val colorArgb: Int)

            // Maps each name key to every medication with that name, in cursor order. The
            // candidates.firstOrNull() calls below pick by this order.
            val medicationsByName = LinkedHashMap<String, MutableList<MedicationRow>>()
            // Every medication is read and this cursor is closed before any history row is
            // written.
            database.query("SELECT id, name, dose, emoji, colorArgb FROM medications").use { medicationCursor ->
                val idIndex = medicationCursor.getColumnIndexOrThrow("id")
                val nameIndex = medicationCursor.getColumnIndexOrThrow("name")
                val doseIndex = medicationCursor.getColumnIndexOrThrow("dose")
                val emojiIndex = medicationCursor.getColumnIndexOrThrow("emoji")
                val colorIndex = medicationCursor.getColumnIndexOrThrow("colorArgb")
                while (medicationCursor.moveToNext()) {
                    // A NULL dose stays null, and a blank one becomes null below, so neither can
                    // match a history dose.
                    val dose = if (medicationCursor.isNull(doseIndex)) null else medicationCursor.getString(doseIndex)
                    // For example, "  Ibuprofen " and "ibuprofen" both give the key "ibuprofen".
                    // Locale.ROOT keeps the result the same for every device language.
                    val key = medicationCursor.getString(nameIndex).trim().lowercase(Locale.ROOT)
                    val row = MedicationRow(
                        medicationCursor.getString(idIndex),
                        key,
                        dose?.takeIf { it.isNotBlank() },
                        medicationCursor.getString(emojiIndex),
                        medicationCursor.getInt(colorIndex)
                    )
                    // Several medications can share a name, and all of them stay as candidates.
                    medicationsByName.getOrPut(key) { ArrayList() }.add(row)
                }
            }
            // With no medications no history row can match, so the history table is not read.
            if (medicationsByName.isEmpty()) {
                return
            }
            // One compiled UPDATE is reused for every changed row and closed by use once the loop
            // ends.
            database.compileStatement("UPDATE history SET medicationId = ? WHERE id = ?").use { statement ->
                database.query("SELECT id, medicationId, medicationName, dose, emoji, colorArgb FROM history").use { historyCursor ->
                    val idIndex = historyCursor.getColumnIndexOrThrow("id")
                    val medicationIdIndex = historyCursor.getColumnIndexOrThrow("medicationId")
                    val nameIndex = historyCursor.getColumnIndexOrThrow("medicationName")
                    val doseIndex = historyCursor.getColumnIndexOrThrow("dose")
                    val emojiIndex = historyCursor.getColumnIndexOrThrow("emoji")
                    val colorIndex = historyCursor.getColumnIndexOrThrow("colorArgb")
                    while (historyCursor.moveToNext()) {
                        val historyId = historyCursor.getString(idIndex)
                        // A NULL link compares as '', so it differs from any id that is found.
                        val currentMedicationId = historyCursor.getString(medicationIdIndex) ?: ""
                        val key = historyCursor.getString(nameIndex).trim().lowercase(Locale.ROOT)
                        // History rows whose name matches no medication keep their current
                        // medicationId.
                        val candidates = medicationsByName[key] ?: continue
                        // A blank history dose becomes null, which skips the dose tier so matching
                        // starts at emoji.
                        val dose = (if (historyCursor.isNull(doseIndex)) null else historyCursor.getString(doseIndex))
                            ?.takeIf { it.isNotBlank() }
                        val emoji = historyCursor.getString(emojiIndex)
                        val colorArgb = historyCursor.getInt(colorIndex)
                        // Prefer a medication with the same dose, then the same emoji, then the same color, then any with that name.
                        // Dose comparison is exact and case-sensitive.
                        val matchedId = (dose?.let { d -> candidates.firstOrNull { it.dose == d } }
                            ?: candidates.firstOrNull { it.emoji == emoji }
                            ?: candidates.firstOrNull { it.colorArgb == colorArgb }
                            ?: candidates.firstOrNull())?.id
                        // Writes only when a match exists and differs from the stored link.
                        // Example: candidates A (dose "10 mg") and B (dose "20 mg"); a history
                        // dose of "20 mg" picks B. With no dose but an emoji equal to A's, it
                        // picks A.
                        if (!matchedId.isNullOrEmpty() && matchedId != currentMedicationId) {
                            statement.bindString(1, matchedId)
                            statement.bindString(2, historyId)
                            statement.executeUpdateDelete()
                            // Bindings are cleared so the next row starts with empty parameters.
                            statement.clearBindings()
                        }
                    }
                }
            }
        }
    }
}
