/*
 * Compose tests of the history screen against an in-memory Room database seeded with two
 * medications and two dose entries. One entry is today with a note, and the other is 40 days back.
 * Most tests compose HistoryScreen inside a small NavHost whose stats route only prints the
 * medication id, so navigation can be checked by text. One test starts the whole app after putting
 * this database into PillMateDatabase.INSTANCE. Each show waits until the repository's
 * historyEntries holds both entries before interacting, because the repository loads in the
 * background. Effects are checked directly in the DAOs with waitUntil polls.
 */
package com.velvonex.pillmate2.history

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.data.DraftNoteManager
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.local.HistoryEntryEntity
import com.velvonex.pillmate2.data.local.MedicationEntity
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.data.stock.StockStore
import com.velvonex.pillmate2.onboarding.ComponentActivityRule
import com.velvonex.pillmate2.startApp
import com.velvonex.pillmate2.ui.screens.HistoryScreen
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class HistoryScreenTest {
    @get:Rule(order = 0)
    val host = ComponentActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, PillMateDatabase::class.java).allowMainThreadQueries().build()
    /**
     * The repository is built in setUp after the rows are inserted, so its first read already sees
     * them.
     */
    private lateinit var repository: MedicationRepository
    /**
     * Entries are dated today at 08:00, which matches the fixed "08:00" time string that dose()
     * writes.
     */
    private val today: LocalDateTime = LocalDate.now().atTime(8, 0)

    /**
     * The positional arguments are id, name, dose, type "pill", colour, emoji, takenToday,
     * dailyGoal 2, lastTaken null and sortOrder 0.
     */
    private fun med(id: String, name: String, dose: String, taken: Double = 0.0) =
        MedicationEntity(id, name, dose, "pill", 0xFF3366CC.toInt(), "💊", taken, 2, null, 0)

    /**
     * date is LocalDate's ISO toString and timestampIso is LocalDateTime's toString. The quantity
     * is always 1.0, and the dose text is the last argument.
     */
    private fun dose(id: String, medId: String, name: String, dose: String, at: LocalDateTime, notes: String = "") =
        HistoryEntryEntity(id, medId, name, "08:00", at.toLocalDate().toString(), 0xFF3366CC.toInt(), "💊", 1.0, notes, at.toString(), dose)

    @Before
    fun setUp() = runBlocking {
        // m1 starts at takenToday 1.0, so the delete test can watch one logged dose roll it back
        // to 0.0.
        db.medicationDao().insertMedications(listOf(med("m1", "Aspirin", "500 mg", taken = 1.0), med("m2", "Ibuprofen", "400 mg")))
        // h1's note is the text the search test finds. h2, 40 days back, falls outside the "30
        // days" chip.
        db.historyDao().insertHistoryEntries(
            listOf(
                dose("h1", "m1", "Aspirin", "500 mg", today, notes = "after breakfast"),
                dose("h2", "m2", "Ibuprofen", "400 mg", today.minusDays(40))
            )
        )
        repository = MedicationRepository(db, db.medicationDao(), db.historyDao())
    }

    /**
     * A null selectedDate shows every entry, while a date opens the screen on that day only.
     */
    private fun show(selectedDate: LocalDate? = null) {
        compose.setContent {
            val navController = rememberNavController()
            NavHost(navController, startDestination = "history") {
                composable("history") { HistoryScreen(repository, navController, selectedDate) }
                // This route stands in for the stats screen: it shows "stats of" followed by the
                // id taken from the route.
                composable("medication_stats/{medicationId}") { Text("stats of " + it.arguments?.getString("medicationId")) }
            }
        }
        // In the delete test, h1 is written again under the same id, so the count is still 2.
        compose.waitUntil(5_000) { repository.historyEntries.value.size == 2 }
    }

    @Test
    fun entriesStandUnderTheirDatesAndAPeriodChipNarrowsThem() {
        show()
        compose.onAllNodesWithText("Today").assertCountEquals(2) // the chip and the date header
        compose.onNodeWithText("Ibuprofen 400 mg").assertExists()
        // The 30-day period leaves out h2, which is dated 40 days ago.
        compose.onNodeWithText("30 days").performClick()
        compose.onNodeWithText("Ibuprofen 400 mg").assertDoesNotExist()
        compose.onNodeWithText("Aspirin 500 mg").assertExists()
    }

    @Test
    fun theDayRouteOpensOnThatDay() {
        // The screen opens on h2's day, so only Ibuprofen's entry is listed.
        show(today.minusDays(40).toLocalDate())
        compose.onNodeWithText("Ibuprofen 400 mg").assertExists()
        compose.onNodeWithText("Aspirin 500 mg").assertDoesNotExist()
    }

    @Test
    fun searchFindsAnEntryByItsNote() {
        show()
        compose.onNodeWithContentDescription("Search").performClick()
        // The search field is the only node with a set-text action once the search is open.
        compose.onNode(hasSetTextAction()).performTextInput("breakfast")
        compose.onNodeWithText("Aspirin 500 mg").assertExists()
        compose.onNodeWithText("Ibuprofen 400 mg").assertDoesNotExist()
    }

    @Test
    fun theMedicationFilterKeepsThatMedicationsEntries() {
        show()
        // The filter menu opens from the "All medications" control, and picking Ibuprofen keeps
        // only m2's entries.
        compose.onNodeWithText("All medications").performClick()
        compose.onNodeWithText("Ibuprofen").performClick()
        compose.onAllNodesWithText("Ibuprofen 400 mg").assertCountEquals(2) // the filter's header and the entry
        compose.onNodeWithText("Aspirin 500 mg").assertDoesNotExist()
    }

    @Test
    fun aConfirmedSwipeDeleteRemovesTheEntryAndRollsTheCountAndTheStockBack() {
        // StockStore persists outside the in-memory database, so this test clears m1's stock again
        // at its end.
        val stock = StockStore(context)
        runBlocking {
            stock.setStock("m1", 5.0, 1.0)
            // Only doses logged after the stock was entered go back to it.
            db.historyDao().insertHistoryEntries(listOf(dose("h1", "m1", "Aspirin", "500 mg", LocalDateTime.now().withSecond(59))))
        }
        show()
        // The swipe reveals the row's Delete action, and the last Delete node is then the
        // confirmation dialog's button.
        compose.onNodeWithText("Aspirin 500 mg").performTouchInput { swipeLeft() }
        compose.onAllNodesWithText("Delete")[0].performClick() // Aspirin's, revealed by the swipe
        compose.onAllNodesWithText("Delete").onLast().performClick()
        // The entry goes first, then the medication's count and its stock are rolled back.
        compose.waitUntil(5_000) {
            runBlocking {
                // Worked numbers: takenToday goes from 1.0 to 0.0, and the stock goes from 5.0 to
                // 6.0 as the deleted 1.0-unit dose is returned.
                db.historyDao().getById("h1") == null && db.medicationDao().getMedicationById("m1")!!.takenToday == 0.0 &&
                    stock.items.first()["m1"]?.units == 6.0
            }
        }
        // A null amount clears m1's stock, so later tests do not start with it.
        runBlocking { stock.setStock("m1", null, 0.0) }
    }

    @Test
    fun editedNotesAreStoredThroughTheRepository() {
        show()
        compose.onNodeWithText("Aspirin 500 mg").performClick()
        compose.onNodeWithContentDescription("Edit note").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("after lunch")
        compose.onNodeWithText("Save changes").performClick()
        // The note is saved off the test thread, so the stored row is polled rather than read
        // once.
        compose.waitUntil(5_000) { runBlocking { db.historyDao().getById("h1") }?.notes == "after lunch" }
    }

    @Test
    fun inTheAppAnEntryEditedForDateTimeAndNotesTogetherKeepsAllThreeEveryTime() {
        // The app reads this test's database.
        PillMateDatabase.INSTANCE = db
        startApp(context)
        // The full app can take longer to come up than a composed screen, hence the 15-second wait
        // for the History tab.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("History").fetchSemanticsNodes().isNotEmpty() }
        // The label is matched in the unmerged tree because the tab merges its text into a larger
        // node.
        compose.onNodeWithText("History", useUnmergedTree = true).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Aspirin 500 mg").fetchSemanticsNodes().isNotEmpty() }
        // Each round: a day of the month the picker opens on, a time, then the notes.
        for (round in 1..5) {
            // Round r picks day r of the current month at 08:(10+r). For example, round 3 is day 3
            // at 08:13. Days 1 to 5 exist in every month.
            val at = today.withDayOfMonth(round).withMinute(10 + round)
            compose.onNodeWithText("Aspirin 500 mg").performClick()
            compose.onNodeWithContentDescription("Change date").performClick()
            // The picker's day cells are matched by their full US-English date text as a
            // substring.
            compose.onNode(hasText(at.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US)), substring = true)).performClick()
            compose.onNodeWithText("OK").performClick()
            compose.onNodeWithContentDescription("Change time").performClick()
            // Keyboard mode turns the time picker's hour and minute into text fields.
            compose.onNodeWithContentDescription("Switch to keyboard").performClick()
            // The notes field comes first, then the time dialog's hour and minute.
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[1].performTextReplacement("08")
            // The minute is always 11 to 15, two digits, so the expected time string
            // "08:${at.minute}" has the HH:mm form.
            fields[2].performTextReplacement("${at.minute}")
            compose.onNodeWithText("OK").performClick()
            // With the time dialog closed, the notes field is again the only editable node.
            compose.onNode(hasSetTextAction()).performTextReplacement("note $round")
            compose.onNodeWithText("Save changes").performClick()
            // All four stored columns must match. date is compared with repository.formatDate, and
            // timestampIso with LocalDateTime.toString. Five rounds check that repeated edits keep
            // every field.
            compose.waitUntil(5_000) {
                val row = runBlocking { db.historyDao().getById("h1") }!!
                listOf(row.notes, row.time, row.date, row.timestampIso) ==
                    listOf("note $round", "08:${at.minute}", repository.formatDate(at), at.toString())
            }
        }
    }

    @Test
    fun aDraftTypedAndLeftIsThereWhenTheNotesOpenAgain() {
        show()
        compose.onNodeWithText("Ibuprofen 400 mg").performClick()
        compose.onNodeWithText("Add note").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("left half")
        // The Compose clock is moved 600 ms so that a delayed save of the draft can run before the
        // poll.
        compose.mainClock.advanceTimeBy(600)
        // The draft is stored under the entry's id, h2.
        compose.waitUntil(5_000) { runBlocking { DraftNoteManager(context).getDraft("h2") } != null }
        compose.onNodeWithContentDescription("Close").performClick()
        compose.onNodeWithText("Ibuprofen 400 mg").performClick()
        // Reopening the same entry must show the stored draft in its notes field.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("left half").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun anEntrysStatsButtonOpensItsMedicationStats() {
        show()
        // The first stats button belongs to Aspirin's entry, so navigation passes m1 as the route
        // argument.
        compose.onAllNodesWithContentDescription("View statistics")[0].performClick()
        compose.onNodeWithText("stats of m1").assertExists()
    }
}
