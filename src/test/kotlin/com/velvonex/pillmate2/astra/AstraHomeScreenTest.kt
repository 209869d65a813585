/*
 * Drives the Astra home screen against an in-memory Room database holding one medication, Aspirin.
 * setUp clears the theme DataStore, stores the Astra design and list view, inserts the row and
 * builds a repository over it. Most tests compose HomeScreen directly through showHome; one
 * launches the whole activity on the same database through startMainActivity. Taps write through
 * the repository and ThemeManager away from the UI thread, so the tests poll those stores with
 * waitFor or waitUntil before they assert. tearDown stops the repository's coroutines before it
 * decides whether to close the database.
 */
package com.velvonex.pillmate2.astra

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.datastore.preferences.core.edit
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.local.MedicationEntity
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.onboarding.ComponentActivityRule
import com.velvonex.pillmate2.startMainActivity
import com.velvonex.pillmate2.ui.screens.HomeScreen
import com.velvonex.pillmate2.ui.theme.AppDesign
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.theme.dataStore
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Every test runs on a 411dp by 1400dp screen, so the cards and slots the tests look for share one
 * tall viewport.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class AstraHomeScreenTest {
    /**
     * Order 0 makes this rule wrap the compose rule, so its setup is in place before the compose
     * rule starts and stays until after it finishes.
     */
    @get:Rule(order = 0)
    val host = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * It works on the same DataStore that setUp clears, so its writes and reads are the state the
     * screen sees.
     */
    private val themeManager = ThemeManager(context)
    /**
     * Rebuilt in setUp for every test, so no test sees another test's doses.
     */
    private lateinit var db: PillMateDatabase
    private lateinit var repository: MedicationRepository

    @Before
    fun setUp() {
        // Main-thread queries are allowed because the test thread runs DAO calls directly, both
        // here and in the assertions.
        db = Room.inMemoryDatabaseBuilder(context, PillMateDatabase::class.java).allowMainThreadQueries().build()
        runBlocking {
            // Clearing first drops quick-take slots and settings stored by an earlier test. Each
            // test then starts from Astra, list view and four empty slots.
            context.dataStore.edit { it.clear() }
            themeManager.setAppDesign(AppDesign.Astra)
            themeManager.setListView(true)
            // Aspirin has no doses today and a goal of 1. The tests find it by its name, its "100
            // mg" dose and its id "aspirin".
            db.medicationDao().insertMedications(
                listOf(
                    MedicationEntity(
                        id = "aspirin", name = "Aspirin", dose = "100 mg", type = "", colorArgb = 0xFF3B82F6.toInt(),
                        emoji = "💊", takenToday = 0.0, dailyGoal = 1, lastTaken = null, sortOrder = 0,
                    ),
                ),
            )
        }
        // The repository is created after the insert, so the database it starts reading already
        // holds Aspirin.
        repository = MedicationRepository(db, db.medicationDao(), db.historyDao())
    }

    @After
    fun tearDown() {
        // Queries in flight finish before the database closes; the program's own repository keeps
        // reading the one it was started on, which stays open.
        runBlocking { repository.scope.coroutineContext.job.cancelAndJoin() }
        // When a test handed this database to startMainActivity, the singleton is this same
        // object. In that case it is only released, because the activity's repository still reads
        // it; otherwise it is closed here.
        if (PillMateDatabase.INSTANCE == db) PillMateDatabase.INSTANCE = null else db.close()
    }

    /** Home as the navigation shows it; the stored design picks Astra. */
    private fun showHome() {
        rule.setContent { HomeScreen(navController = rememberNavController(), repository = repository) }
        // The "Quick access" text shows that the stored design took effect and the Astra layout
        // has composed.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Quick access").fetchSemanticsNodes().isNotEmpty() }
        // The repository reads the stored medication in the background.
        rule.waitUntil(5_000) { repository.medications.value.isNotEmpty() }
        rule.waitForIdle()
    }

    /**
     * Each poll runs the suspend check to completion on the test thread. The whole wait fails
     * after 5 seconds.
     */
    private fun waitFor(condition: suspend () -> Boolean) = rule.waitUntil(5_000) { runBlocking { condition() } }

    @Test
    fun todaysCardShowsTheClockAndATapOnAMedicationRecordsADose() {
        showHome()
        // Before any tap the card shows its empty text and the clock counts 0. The description is
        // matched as a substring because it holds more than the count.
        rule.onNodeWithText("No doses logged yet").assertExists()
        rule.onNodeWithContentDescription("0 doses on the clock", substring = true).assertExists()
        rule.onNodeWithText("Aspirin").performClick()
        // The tap records the dose in the background, so the history must hold it before the card
        // text can change.
        waitFor { repository.getHistorySnapshot().size == 1 }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("1 dose today").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Last dose: Aspirin").assertExists()
        rule.onNodeWithContentDescription("1 dose on the clock", substring = true).assertExists()
    }

    @Test
    fun anEmptySlotPicksAMedicationAndATapOnTheSlotLogsOneDose() {
        showHome()
        // All four slots start empty, so index 0 is the first cell and its picker is titled "Slot
        // 1".
        rule.onAllNodesWithContentDescription("Set up this slot")[0].performClick()
        rule.onNodeWithText("Slot 1").assertExists()
        // Tapping the medication's dose row chooses it for the slot.
        rule.onNodeWithText("100 mg").performClick()
        // The stored list always has four positions. Only position 0 is filled, with Aspirin's id.
        waitFor { themeManager.quickTakeMedicationIds.first() == listOf("aspirin", null, null, null) }
        rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription("Log a dose of Aspirin").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Log a dose of Aspirin").performClick()
        // A plain tap on a filled slot logs exactly one unit, so the single history entry has
        // quantity 1.0.
        waitFor { repository.getHistorySnapshot().singleOrNull()?.quantity == 1.0 }
    }

    @Test
    fun eachCellShowsAndWritesTheSlotOfItsPosition() {
        runBlocking {
            db.medicationDao().insertMedications(
                listOf(
                    MedicationEntity(
                        id = "paracetamol", name = "Paracetamol", dose = "500 mg", type = "", colorArgb = 0xFFF97316.toInt(),
                        emoji = "💊", takenToday = 0.0, dailyGoal = 1, lastTaken = null, sortOrder = 1,
                    ),
                ),
            )
            // Index 1 is the second slot, so only the second cell starts filled.
            themeManager.setQuickTakeMedication(1, "paracetamol")
        }
        // The activity runs on this db. tearDown therefore releases it instead of closing it.
        rule.startMainActivity(db, R.string.nav_home)
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Log a dose of Paracetamol").fetchSemanticsNodes().isNotEmpty() }
        // Only slot 2 is set, so the first cell is empty: its picker is slot 1's and writes slot 1.
        rule.onAllNodesWithContentDescription("Set up this slot")[0].performClick()
        rule.onNodeWithText("Slot 1").assertExists()
        rule.onNodeWithText("100 mg").performClick()
        // Writing slot 1 leaves Paracetamol at index 1 untouched.
        waitFor { themeManager.quickTakeMedicationIds.first() == listOf("aspirin", "paracetamol", null, null) }
        rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription("Log a dose of Aspirin").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Log a dose of Paracetamol").assertExists()
    }

    @Test
    fun theDoseSheetLogsACustomAmountAtAChosenTime() {
        // Slot 0 is filled before the screen appears, so the log button exists from the start.
        runBlocking { themeManager.setQuickTakeMedication(0, "aspirin") }
        showHome()
        rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription("Log a dose of Aspirin").fetchSemanticsNodes().isNotEmpty() }
        // A long press opens the dose sheet instead of logging one unit at once.
        rule.onNodeWithContentDescription("Log a dose of Aspirin").performTouchInput { longClick() }
        rule.onNodeWithText("Other time").performClick()
        // The time picker switches to text fields so that hour and minute can be typed.
        rule.onNodeWithContentDescription("Switch to keyboard").performClick()
        // The amount field of the sheet comes first, then the time dialog's hour and minute.
        val fields = rule.onAllNodes(hasSetTextAction())
        // Index 0 is the sheet's amount field, so 1 and 2 are the hour and minute fields.
        fields[1].performTextReplacement("07")
        fields[2].performTextReplacement("30")
        rule.onNodeWithText("OK").performClick()
        // Once the dialog closes, the amount field is the only node left that accepts text.
        rule.onNode(hasSetTextAction()).performTextReplacement("2.5")
        // The button label repeats the typed amount, which confirms "2.5" was parsed.
        rule.onNodeWithText("Log 2.5 units").performClick()
        waitFor { repository.getHistorySnapshot().size == 1 }
        val entry = repository.run { runBlocking { getHistorySnapshot().single() } }
        assertEquals(2.5, entry.quantity, 0.0)
        // Only the hour and minute come from the dialog; the date is not checked.
        assertEquals(7, entry.timestamp.hour)
        assertEquals(30, entry.timestamp.minute)
    }
}
