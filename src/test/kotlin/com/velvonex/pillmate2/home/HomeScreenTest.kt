package com.velvonex.pillmate2.home

import android.Manifest
import android.app.Application
import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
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
import com.velvonex.pillmate2.data.stock.StockStore
import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.onboarding.ComponentActivityRule
import com.velvonex.pillmate2.startMainActivity
import com.velvonex.pillmate2.ui.screens.HomeScreen
import com.velvonex.pillmate2.ui.theme.AppDesign
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.theme.dataStore
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class HomeScreenTest {
    @get:Rule(order = 0)
    val activityRule = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val themeManager = ThemeManager(context)
    private lateinit var db: PillMateDatabase
    private lateinit var repository: MedicationRepository

    @Before
    fun setUp() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        db = Room.inMemoryDatabaseBuilder(context, PillMateDatabase::class.java).allowMainThreadQueries().build()
        runBlocking {
            // No quick-take slot or badge option is left from an earlier test.
            context.dataStore.edit { it.clear() }
            themeManager.setAppDesign(AppDesign.Classic)
            themeManager.setListView(false)
            // Cards can be dragged only in the manual order, which an earlier test may have changed.
            themeManager.setSortMode(SortMode.MANUAL)
        }
    }

    // The repository's flows keep reading, so its scope stops before the next test; the in-memory
    // database is left open for those reads.
    @After
    fun tearDown() {
        repository.scope.cancel()
        PillMateDatabase.INSTANCE = null
    }

    /** Stores the medications (name to archived) and opens the repository the tests read them back from. */
    private fun store(vararg medications: Pair<String, Boolean>) {
        runBlocking {
            db.medicationDao().insertMedications(
                medications.mapIndexed { i, (name, archived) ->
                    MedicationEntity(
                        id = name, name = name, dose = "1", type = "", colorArgb = 0xFF3B82F6.toInt(), emoji = "💊",
                        takenToday = 0.0, dailyGoal = 1, lastTaken = null, sortOrder = i, archived = archived,
                    )
                },
            )
        }
        repository = MedicationRepository(db, db.medicationDao(), db.historyDao())
    }

    /** Stores the medications (name to archived), then shows Home as the navigation does. */
    private fun showHome(vararg medications: Pair<String, Boolean>, onAdd: (() -> Unit)? = null) {
        store(*medications)
        rule.setContent {
            val navController = rememberNavController()
            if (onAdd == null) HomeScreen(navController = navController, repository = repository)
            else HomeScreen(repository, navController, onAddMedication = onAdd)
        }
        // The repository reads the stored medications in the background; the cards wait for them.
        rule.waitUntil(10_000) { repository.medications.value.size == medications.size }
        val shown = medications.count { !it.second }
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Options").fetchSemanticsNodes().size == shown }
        rule.waitForIdle()
    }

    /** Stores the medications (name to archived), then starts the program and opens its Home tab. */
    private fun startApp(vararg medications: Pair<String, Boolean>) {
        store(*medications)
        rule.waitUntil(10_000) { repository.medications.value.size == medications.size }
        rule.startMainActivity(db, R.string.nav_home)
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Options").fetchSemanticsNodes().isNotEmpty() }
    }

    private fun waitFor(condition: suspend () -> Boolean) = rule.waitUntil(10_000) { runBlocking { condition() } }

    @Test
    fun tapOnACardLogsADoseAndUndoRemovesIt() {
        val stock = StockStore(context)
        runBlocking { stock.setStock("Aspirin", 10.0, 2.0) }
        showHome("Aspirin" to false)
        rule.onNodeWithText("Aspirin").performClick()
        waitFor { repository.getHistorySnapshot().size == 1 }
        // The dose comes off the stock, and the undo gives it back.
        waitFor { stock.items.first()["Aspirin"]?.units == 9.0 }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Undo").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Undo").performClick()
        waitFor { repository.getHistorySnapshot().isEmpty() }
        waitFor { stock.items.first()["Aspirin"]?.units == 10.0 }
        runBlocking { stock.setStock("Aspirin", null, 0.0) }
    }

    @Test
    fun cardMenuArchivesAndDeletes() {
        showHome("Aspirin" to false, "Ibuprofen" to false)
        rule.onAllNodesWithContentDescription("Options")[0].performClick()
        rule.onNodeWithText("Archive").performClick()
        waitFor { repository.getMedicationsSnapshot().first { it.id == "Aspirin" }.archived }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Aspirin").fetchSemanticsNodes().isEmpty() }
        rule.onAllNodesWithContentDescription("Options")[0].performClick()
        rule.onNodeWithText("Delete").performClick()
        waitFor { repository.getMedicationsSnapshot().none { it.id == "Ibuprofen" } }
    }

    @Test
    fun archivedSheetRestoresAMedication() {
        showHome("Aspirin" to true, "Ibuprofen" to false)
        rule.onNodeWithContentDescription("Archived medications").performClick()
        rule.onNodeWithText("Show archived medications in history").assertExists()
        rule.onNodeWithText("Restore").performClick()
        waitFor { !repository.getMedicationsSnapshot().first { it.id == "Aspirin" }.archived }
    }

    @Test
    fun searchFiltersTheCards() {
        showHome("Aspirin" to false, "Ibuprofen" to false)
        rule.onNodeWithContentDescription("Search").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("asp")
        rule.waitForIdle()
        assertTrue(rule.onAllNodesWithText("Ibuprofen").fetchSemanticsNodes().isEmpty())
        assertEquals(1, rule.onAllNodesWithText("Aspirin").fetchSemanticsNodes().size)
    }

    @Test
    fun gridListToggleIsStored() {
        showHome("Aspirin" to false)
        rule.onNodeWithText("List").performClick()
        waitFor { themeManager.isListView.first() }
        // The stored setting reaches the screen through a flow: wait for the toggle to turn.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Grid").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Aspirin").assertExists()
        rule.onNodeWithText("Grid").performClick()
        waitFor { !themeManager.isListView.first() }
    }

    @Test
    fun onlyTheHandleDragsACardAndTheDroppedOrderIsStored() {
        startApp("Aspirin" to false, "Ibuprofen" to false)
        val order = { runBlocking { repository.getMedicationsSnapshot() }.sortedBy { it.sortOrder }.map { it.id } }
        // The handle's own node: in the merged tree its description belongs to the whole card.
        val handle = rule.onAllNodesWithContentDescription("Reorder", useUnmergedTree = true)[0]
        handle.performTouchInput {
            down(center)
            advanceEventTime(1_000)
        }
        // The long press is timed on the main clock: let it pass before the first move.
        rule.mainClock.advanceTimeBy(1_000)
        // Short steps, each laid out before the next, until the card has passed the one below it.
        var steps = 0
        while (order() != listOf("Ibuprofen", "Aspirin") && steps++ < 40) {
            handle.performTouchInput { moveBy(Offset(0f, 20f)) }
            rule.waitForIdle()
        }
        handle.performTouchInput { up() }
        waitFor { repository.getMedicationsSnapshot().sortedBy { it.sortOrder }.map { it.id } == listOf("Ibuprofen", "Aspirin") }
        // The handle's long press opened no dose dialog; one elsewhere on the card does.
        assertTrue(rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("Aspirin").performTouchInput { longClick() }
        rule.onNode(hasSetTextAction()).assertExists()
    }

    @Test
    fun quickTakeSlotsLogADoseAndThePickerWritesAndClearsItsOwnSlot() {
        runBlocking { themeManager.setQuickTakeMedication(1, "Aspirin") }
        startApp("Aspirin" to false, "Ibuprofen" to false)
        // Slot 2 holds Aspirin and slot 1 stays empty; a tap on the filled card logs one dose.
        val slot2 = hasText("Aspirin") and hasText("Take")
        rule.onNode(slot2).performClick()
        waitFor { repository.getHistorySnapshot().singleOrNull()?.let { it.medicationId == "Aspirin" && it.quantity == 1.0 } == true }
        // The empty card opens slot 1's picker.
        rule.onNode(hasText("Slot 1") and hasText("Choose")).performClick()
        rule.onNode(hasText("Ibuprofen") and hasAnyAncestor(isDialog())).performClick()
        waitFor { themeManager.quickTakeMedicationIds.first() == listOf("Ibuprofen", "Aspirin", null, null) }
        // Slot 2's change button opens its picker, whose "Not assigned" empties slot 2 alone.
        rule.onNode(hasContentDescription("Change medication") and hasAnyAncestor(slot2)).performClick()
        rule.onNode(hasText("Slot 2") and hasAnyAncestor(isDialog())).assertExists()
        rule.onNode(hasText("Not assigned") and hasAnyAncestor(isDialog())).performClick()
        waitFor { themeManager.quickTakeMedicationIds.first() == listOf("Ibuprofen", null, null, null) }
        rule.waitUntil(10_000) { rule.onAllNodes(slot2).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun archivedBadgeCountsTheArchivedMedicationsWhileItsOptionIsOn() {
        startApp("Aspirin" to true, "Iron" to true, "Ibuprofen" to false)
        val archiveIcon = hasContentDescription("Archived medications")
        assertTrue(rule.onAllNodes(archiveIcon and hasText("2")).fetchSemanticsNodes().isEmpty())
        rule.onNode(archiveIcon).performClick()
        // The sheet's second switch is the badge option.
        rule.onNodeWithText("Show a badge for archived medications").assertExists()
        rule.onAllNodes(isToggleable())[1].performClick()
        waitFor { themeManager.archivedBadge.first() }
        rule.waitUntil(10_000) { rule.onAllNodes(archiveIcon and hasText("2")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun stockLabelWarnsOnlyWhenTheStockIsLow() {
        val stock = StockStore(context)
        runBlocking {
            stock.setEnabled(true)
            stock.setStock("Aspirin", 2.0, 5.0)
            stock.setStock("Ibuprofen", 20.0, 5.0)
        }
        showHome("Aspirin" to false, "Ibuprofen" to false)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("20 units").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("2 units").assertExists()
        assertEquals(1, rule.onAllNodesWithContentDescription("Low stock").fetchSemanticsNodes().size)
        runBlocking { stock.setEnabled(false) }
    }

    @Test
    fun emptyStateOffersToAddAMedication() {
        var added = false
        // One archived medication: nothing active, and the repository does not seed its samples.
        showHome("Aspirin" to true, onAdd = { added = true })
        // With no card to wait for, the screen's list may still be on its way from the repository.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("No medications yet").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Add medication").performClick()
        assertTrue(added)
    }

    @Test
    fun doseDialogCapsTheAmountAt999() {
        showHome("Aspirin" to false)
        rule.onNodeWithText("Aspirin").performTouchInput { longClick() }
        rule.onNode(hasSetTextAction()).performTextReplacement("998")
        rule.onNodeWithText("+5").performClick()
        rule.onNodeWithText("Log 999 units").performClick()
        waitFor { repository.getHistorySnapshot().singleOrNull()?.quantity == 999.0 }
    }
}
