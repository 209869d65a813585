package com.velvonex.pillmate2.meds

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.onboarding.ComponentActivityRule
import com.velvonex.pillmate2.ui.screens.MedicationManagementScreen
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
    fun close() = db.close()

    @Test
    fun deletingFromTheListRemovesTheMedication() {
        val medication = Medication(
            id = "only", name = "Only one", dose = "5mg", type = "Tablet", color = Color.Blue, emoji = "💊",
            scheduleTime = null, scheduleDays = emptyList()
        )
        runBlocking { repository.saveMedication(medication) }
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
        // The card's delete button asks first; the dialog's Delete deletes.
        rule.onNode(hasContentDescription("Delete") and hasAnyAncestor(hasText("Only one"))).performClick()
        rule.onNodeWithText("Delete").performClick()
        rule.waitUntil(5_000) { runBlocking { repository.getById("only") } == null }
    }
}
