/*
 * Tests MedicationRepository on its own in-memory database, which the repository seeds with five
 * sample medications and one intake. Its results are read through StateFlows with await, which
 * blocks until a value matches or 5 seconds pass. The tests cover dose recording and undo,
 * deleting history, edits running at the same time, linking medications, reordering, archiving and
 * deleting. tearDown cancels the repository's scope before closing the database.
 */
package com.velvonex.pillmate2.data

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.model.Medication
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each test starts from an empty database, which the repository fills with its sample rows. */
@RunWith(RobolectricTestRunner::class)
class MedicationRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(context, PillMateDatabase::class.java).allowMainThreadQueries().build()
    /**
     * JUnit creates a new instance for each test, so each test gets its own database and
     * repository.
     */
    private val repository = MedicationRepository(db, db.medicationDao(), db.historyDao())

    @After
    fun tearDown() {
        // Queries in flight finish before the database closes.
        runBlocking { repository.scope.coroutineContext.job.cancelAndJoin() }
        db.close()
    }

    /**
     * A StateFlow replays its current value, so a condition that already holds returns at once.
     */
    private fun <T> StateFlow<T>.await(predicate: (T) -> Boolean): T = runBlocking { withTimeout(5_000) { first(predicate) } }

    /**
     * Five rows means seeding has finished.
     */
    private fun seeded(): List<Medication> = repository.medications.await { it.size == 5 }

    /**
     * The predicate lets a test wait for one particular update to a medication, not just for the
     * name to appear.
     */
    private fun medication(name: String, predicate: (Medication) -> Boolean = { true }): Medication =
        repository.medications.await { list -> list.any { it.name == name && predicate(it) } }.first { it.name == name && predicate(it) }

    @Test
    fun emptyDatabaseGetsTheSampleMedicationsAndOneIntake() {
        assertEquals(listOf("Ibuprofeno", "Vitamina D3", "Omega 3", "Melatonina", "Paracetamol"), seeded().map { it.name })
        assertEquals("Ibuprofeno", repository.historyEntries.await { it.isNotEmpty() }.single().medicationName)
    }

    @Test
    fun takingADoseIsStoredAndUndoTakesItBack() = runBlocking {
        val omega = seeded().first { it.name == "Omega 3" }
        val today = LocalDate.now()
        // The sample intake may or may not fall on today, so the test counts today's intakes first
        // rather than assuming a number.
        val todayBefore = repository.historyEntries.await { it.size == 1 }.count { it.timestamp.toLocalDate() == today }
        // Seconds and nanoseconds are dropped so the string form matches lastTaken exactly.
        val at = LocalDateTime.now().withSecond(0).withNano(0)

        val intakeId = repository.recordMedicationTaken(omega.id, 1.5, at)!!
        assertEquals(at.toString(), medication("Omega 3") { it.takenToday == 1.5 }.lastTaken)
        val entry = repository.historyEntries.await { h -> h.any { it.id == intakeId } }.first { it.id == intakeId }
        assertEquals(omega.id, entry.medicationId)
        assertEquals(1.5, entry.quantity, 0.0)
        // The day's count goes up by one intake, whatever the 1.5 quantity.
        assertEquals(todayBefore + 1, repository.stats.await { it.takenToday == todayBefore + 1 }.takenToday)

        assertTrue(repository.undoMedicationTaken(intakeId))
        // Undo brings Omega 3 back to 0 taken and no lastTaken.
        assertNull(medication("Omega 3") { it.takenToday == 0.0 }.lastTaken)
        repository.historyEntries.await { h -> h.none { it.id == intakeId } }
        // The entry is gone, so a second undo finds nothing.
        assertFalse(repository.undoMedicationTaken(intakeId))
    }

    @Test
    fun deletingAHistoryEntryRollsLastTakenBackToTheNewestLeft() = runBlocking {
        val vitamin = seeded().first { it.name == "Vitamina D3" }
        val morning = LocalDate.now().atTime(8, 0)
        repository.recordMedicationTaken(vitamin.id, 1.0, morning)
        val later = repository.recordMedicationTaken(vitamin.id, 1.0, morning.plusHours(1))!!

        // The later dose is the one deleted, so the 08:00 dose is the newest left.
        assertTrue(repository.deleteHistoryEntry(later))
        // The sample row starts at 1, two doses make 3, and the deleted one leaves 2.
        val after = medication("Vitamina D3") { it.takenToday == 2.0 }
        assertEquals(morning.toString(), after.lastTaken)
        // The entry is already gone, so the second delete reports false.
        assertFalse(repository.deleteHistoryEntry(later))
    }

    @Test
    fun editingAnEntryChangesItsNotesAndTimeSideBySide() = runBlocking {
        val entry = repository.historyEntries.await { it.size == 1 }.single()
        // An edit saves the notes and the time as two updates that run at once; neither undoes the other.
        repeat(20) { i ->
            val newTime = LocalDate.now().minusDays(3).atTime(7, i)
            listOf(
                launch(Dispatchers.IO) { repository.updateNotes(entry.id, "note $i", null) },
                launch(Dispatchers.IO) { repository.updateTimestamp(newTime, entry.id) }
            ).joinAll()
            // The row is read straight from the DAO, so the result does not depend on flow timing.
            val edited = db.historyDao().getById(entry.id)!!
            // Round i expects the time text derived from newTime: for i = 5 that is "07:05".
            assertEquals(listOf("note $i", "07:%02d".format(i), newTime.toString()), listOf(edited.notes, edited.time, edited.timestampIso))
        }
    }

    @Test
    fun savingAStrongerDoseOfALinkedMedicationMakesItTheParent() = runBlocking {
        val ibuprofen = seeded().first { it.name == "Ibuprofeno" }
        val stronger = Medication(
            id = "ibu-600", name = "Ibuprofeno", dose = "600mg", type = "Tablet", color = ibuprofen.color,
            emoji = "💊", scheduleTime = null, scheduleDays = listOf("L", "X")
        )

        // The new 600mg medication is saved linked to the sample Ibuprofeno.
        repository.saveMedicationWithSmartFamilyLogic(stronger, ibuprofen.id)

        val saved = medication("Ibuprofeno") { it.id == "ibu-600" }
        // Sort order 5 places it right after the five sample rows, numbered 0 to 4.
        assertEquals(5, saved.sortOrder)
        assertNull(saved.parentMedicationId)
        assertEquals(listOf("L", "X"), saved.scheduleDays)
        // The link is reversed: the new row has no parent, and the old one points to "ibu-600".
        assertEquals("ibu-600", medication("Ibuprofeno") { it.id == ibuprofen.id && it.parentMedicationId != null }.parentMedicationId)
    }

    @Test
    fun reorderingMovesAnActiveMedication() = runBlocking {
        seeded()
        // Moving index 0 to index 2 turns Ibuprofeno, Vitamina D3, Omega 3 into Vitamina D3, Omega
        // 3, Ibuprofeno.
        repository.reorderMedications(0, 2)
        val order = repository.medications.await { it.first().name == "Vitamina D3" }.map { it.name }
        assertEquals(listOf("Vitamina D3", "Omega 3", "Ibuprofeno", "Melatonina", "Paracetamol"), order)
    }

    @Test
    fun archivingHidesTheIntakesFromStatsAndDeletingRemovesTheMedicationWithItsHistory() = runBlocking {
        val ibuprofen = seeded().first { it.name == "Ibuprofeno" }
        val intake = repository.recordMedicationTaken(ibuprofen.id, 1.0, LocalDateTime.now())!!
        // The week's count is awaited first so the later drop to 0 shows the effect of archiving.
        repository.stats.await { it.takenThisWeek >= 1 }

        repository.setMedicationArchived(ibuprofen.id, true)
        assertTrue(medication("Ibuprofeno") { it.archived }.archived)
        // 0 also leaves out the sample intake, which is Ibuprofeno's as well.
        assertEquals(0, repository.stats.await { it.takenThisWeek == 0 }.takenThisWeek)

        repository.deleteMedication(ibuprofen.id)
        repository.medications.await { list -> list.none { it.id == ibuprofen.id } }
        // After the delete, history has neither the new intake nor any row of Ibuprofeno.
        assertTrue(repository.historyEntries.await { h -> h.none { it.id == intake } }.none { it.medicationId == ibuprofen.id })
    }
}
