/*
 * Checks that a database file written by hand at schema version 17 is opened by
 * PillMateDatabase.getInstance and migrated to version 19 with its rows intact. The test builds
 * the version-17 tables with plain SQLite at the path the singleton is expected to open, then
 * closes that file. The assertions then read every table back through Room's DAOs. The method run
 * before and after each test clears the shared INSTANCE so that getInstance builds and migrates a
 * fresh database, not one left by another test.
 */
package com.velvonex.pillmate2.data.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies an application Context and a working SQLite on the JVM, so both the raw
 * file and Room run in-process.
 */
@RunWith(RobolectricTestRunner::class)
class PillMateDatabaseMigrationTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    // The singleton outlives a test in this process: an earlier test's database is closed first.
    @Before
    @After
    fun tearDown() {
        // Closing releases the file, so the next test's raw openOrCreateDatabase does not contend
        // with an open Room connection.
        PillMateDatabase.INSTANCE?.close()
        // With INSTANCE null, the next getInstance call has to construct the database again and so
        // runs the migrations.
        PillMateDatabase.INSTANCE = null
    }

    @Test
    fun versionSeventeenDatabaseOpensAtNineteenWithItsRows() {
        // Version 17 is version 18 without medications.archived, the column MIGRATION_17_18 adds; MIGRATION_18_19
        // then adds description and endDate to the stored medication.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("pillmate.db").apply { parentFile!!.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE `medications` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `dose` TEXT NOT NULL, `type` TEXT NOT NULL, `colorArgb` INTEGER NOT NULL, `emoji` TEXT NOT NULL, `takenToday` REAL NOT NULL, `dailyGoal` INTEGER NOT NULL, `lastTaken` TEXT, `sortOrder` INTEGER NOT NULL, `scheduleTime` TEXT, `scheduleDays` TEXT NOT NULL DEFAULT '', `reminderEnabled` INTEGER NOT NULL DEFAULT 0, `createdAt` INTEGER NOT NULL DEFAULT 0, `photoPath` TEXT DEFAULT NULL, `usePhotoInstead` INTEGER NOT NULL DEFAULT 0, `parentMedicationId` TEXT DEFAULT NULL, PRIMARY KEY(`id`))")
            // dose and audioNoteUri are nullable and are left out of the insert, so they are
            // stored as NULL.
            db.execSQL("CREATE TABLE `history` (`id` TEXT NOT NULL, `medicationId` TEXT NOT NULL, `medicationName` TEXT NOT NULL, `time` TEXT NOT NULL, `date` TEXT NOT NULL, `colorArgb` INTEGER NOT NULL, `emoji` TEXT NOT NULL, `quantity` REAL NOT NULL, `notes` TEXT NOT NULL, `timestampIso` TEXT NOT NULL, `dose` TEXT, `audioNoteUri` TEXT, PRIMARY KEY(`id`))")
            // voice_notes is created empty, and the last assertion checks that it is still empty
            // after the migrations.
            db.execSQL("CREATE TABLE `voice_notes` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `createdAtEpochMillis` INTEGER NOT NULL, `updatedAtEpochMillis` INTEGER NOT NULL, `durationMillis` INTEGER NOT NULL, `encryptedFileName` TEXT NOT NULL, `noteSaltBase64` TEXT NOT NULL, `noteIvBase64` TEXT NOT NULL, `fileSizeBytes` INTEGER NOT NULL, `category` TEXT NOT NULL, `tags` TEXT NOT NULL, PRIMARY KEY(`id`))")
            // takenToday 2.5 checks that a fractional REAL survives, and 'L,M' checks that
            // scheduleDays is carried over as raw text.
            db.execSQL("INSERT INTO medications (id, name, dose, type, colorArgb, emoji, takenToday, dailyGoal, lastTaken, sortOrder, scheduleDays) VALUES ('m1', 'Omega 3', '1', 'Tablet', -16776961, '🔵', 2.5, 3, '2024-05-01T08:00', 0, 'L,M')")
            db.execSQL("INSERT INTO history (id, medicationId, medicationName, time, date, colorArgb, emoji, quantity, notes, timestampIso) VALUES ('h1', 'm1', 'Omega 3', '08:00', '01/05/2024', -16776961, '🔵', 2.5, 'with food', '2024-05-01T08:00')")
            // This sets SQLite's user_version, which Room reads to pick the migration path
            // 17→18→19. The use block closes the file before Room opens it.
            db.version = 17
        }

        val database = PillMateDatabase.getInstance(context)
        runBlocking {
            // single() throws if a migration lost the row or duplicated it.
            val medication = database.medicationDao().getAllMedications().single()
            assertEquals("Omega 3", medication.name)
            assertEquals(2.5, medication.takenToday, 0.0)
            assertEquals("L,M", medication.scheduleDays)
            // archived is not in the version-17 table, so false here comes from the value
            // MIGRATION_17_18 fills in.
            assertFalse(medication.archived)
            assertEquals(null to null, medication.description to medication.endDate)
            // The !! fails the test if the history row did not survive.
            assertEquals("with food", database.historyDao().getById("h1")!!.notes)
            assertEquals(emptyList<VoiceNoteEntity>(), database.voiceNoteDao().getAllVoiceNotes())
        }
    }
}
