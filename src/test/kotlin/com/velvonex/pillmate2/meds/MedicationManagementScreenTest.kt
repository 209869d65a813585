/*
 * Checks the medication list in two ways: deleting from a card removes both the stored row and its
 * alarm, and in the full app a medication set to use its photo shows no emoji in its row. The
 * first test composes MedicationManagementScreen alone, with onDeleteMedication wired to
 * repository.deleteMedication; the second starts the main activity over the same in-memory
 * database with startMainActivity. Both read results back through the repository.
 */
package com.velvonex.pillmate2.meds

import android.app.AlarmManager
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.notifications.ReminderScheduler
import com.velvonex.pillmate2.onboarding.ComponentActivityRule
import com.velvonex.pillmate2.startMainActivity
import com.velvonex.pillmate2.ui.screens.MedicationManagementScreen
import java.io.File
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MedicationManagementScreenTest {
    @get:Rule(order = 0)
    val host = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(context, PillMateDatabase::class.java).allowMainThreadQueries().build()
    private val repository = MedicationRepository(db, db.medicationDao(), db.historyDao())

    @After
    fun close() {
        // Queries in flight finish before the database closes; the program's own repository keeps
        // reading the one it was started on, which stays open.
        runBlocking { repository.scope.coroutineContext.job.cancelAndJoin() }
        // When the database was installed as the app's shared instance, only that reference is
        // cleared; otherwise the test closes the database itself.
        if (PillMateDatabase.INSTANCE == db) PillMateDatabase.INSTANCE = null else db.close()
    }

    @Test
    fun deletingFromTheListRemovesTheMedicationAndItsReminder() {
        val medication = Medication(
            id = "only", name = "Only one", dose = "5mg", type = "Tablet", color = Color.Blue, emoji = "💊",
            scheduleTime = "08:00", scheduleDays = emptyList(), reminderEnabled = true
        )
        runBlocking { repository.saveMedication(medication) }
        // A real alarm is scheduled so the test can show that deletion cancels it; reminderEnabled
        // is true on the saved medication.
        ReminderScheduler.scheduleReminder(context, medication)
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        rule.setContent {
            MedicationManagementScreen(
                repository = repository,
                onAddMedication = {},
                onEditMedication = {},
                onDeleteMedication = { id -> repository.deleteMedication(id) },
                onHistoryClick = {},
                onMedicationStatsClick = {}
            )
        }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Only one").fetchSemanticsNodes().isNotEmpty() }
        // Scrolled to the end, past the floating button; the card's delete asks first.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(2)
        // Picks the delete icon that sits inside the card containing Only one; the second Delete
        // is the confirmation button.
        rule.onNode(hasContentDescription("Delete") and hasAnyAncestor(hasText("Only one"))).performClick()
        rule.onNodeWithText("Delete").performClick()
        // Deletion runs asynchronously, so the test polls until the row is gone before checking
        // the alarms.
        rule.waitUntil(5_000) { runBlocking { repository.getById("only") } == null }
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun rowsShowThePhotoOfAMedicationSetToUseIt() {
        // A 4×4 PNG is written under filesDir/photos, the folder the form copies gallery photos
        // into.
        val photo = File(context.filesDir, "photos/iron.png").apply {
            parentFile!!.mkdirs()
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        runBlocking {
            repository.saveMedication(
                Medication(
                    id = "iron", name = "Iron", dose = "5mg", type = "Tablet", color = Color.Red, emoji = "🩸",
                    scheduleTime = null, scheduleDays = emptyList(), photoPath = photo.path, usePhotoInstead = true,
                ),
            )
            repository.saveMedication(
                Medication(
                    id = "zinc", name = "Zinc", dose = "5mg", type = "Tablet", color = Color.Blue, emoji = "🧪",
                    scheduleTime = null, scheduleDays = emptyList(),
                ),
            )
        }
        // Starts the whole app over this database, opened on the tab labelled by nav_meds; the
        // longer wait covers app start-up.
        rule.startMainActivity(db, R.string.nav_meds)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Iron").fetchSemanticsNodes().isNotEmpty() }
        // Iron is stored to use its photo: its row draws no emoji, Zinc's row draws its own.
        assertTrue(runBlocking { repository.getById("iron") }!!.usePhotoInstead)
        // The unmerged tree is searched so that emoji text inside a row's merged node can be
        // matched on its own.
        rule.onNodeWithText("🧪", useUnmergedTree = true).assertExists()
        assertTrue(rule.onAllNodesWithText("🩸", useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
    }
}
