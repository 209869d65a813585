/*
 * Drives the add and edit medication form with Compose test actions against a real
 * MedicationRepository over a fresh in-memory Room database, then reads back what the form stored.
 * Each test composes the screen, fills fields and calls save, which clicks the button and waits
 * until the screen's onNavigateBack callback sets closed; that flag is the signal that the save
 * has finished and the database can be read. stored then looks the row up by name in a repository
 * snapshot. The host rule runs before the Compose rule, and close cancels and joins the
 * repository's scope before the database is closed.
 */
package com.velvonex.pillmate2.meds

import android.app.AlarmManager
import android.content.Context
import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.app.ActivityOptionsCompat
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.onboarding.ComponentActivityRule
import com.velvonex.pillmate2.ui.screens.AddEditMedicationScreen
import java.io.File
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class AddEditMedicationScreenTest {
    /**
     * Order 0 runs this rule's setup before the Compose rule at order 1, which needs the activity
     * this rule registers.
     */
    @get:Rule(order = 0)
    val host = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new test instance for each test, so each test gets its own empty database;
     * main-thread queries are allowed because the test calls the repository through runBlocking.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, PillMateDatabase::class.java).allowMainThreadQueries().build()
    private val repository = MedicationRepository(db, db.medicationDao(), db.historyDao())
    /**
     * Set only by onNavigateBack; save polls it, and the reminders test resets it to false before
     * saving a second time.
     */
    private var closed = false

    @After
    fun close() {
        // Queries in flight finish before the database closes.
        runBlocking { repository.scope.coroutineContext.job.cancelAndJoin() }
        db.close()
    }

    /**
     * With a null id the form starts empty and its button reads Save; tests that pass a seeded id
     * wait for the name to load and then press Update.
     */
    private fun open(medicationId: String? = null) =
        rule.setContent { AddEditMedicationScreen(repository, medicationId, onNavigateBack = { closed = true }) }

    /**
     * The label defaults to Save; edit-mode tests pass Update. waitUntil throws after 5 s if the
     * screen never navigates back, which fails the test.
     */
    private fun save(label: String = "Save") {
        rule.onNodeWithText(label).performClick()
        rule.waitUntil(5_000) { closed }
    }

    /**
     * single throws unless exactly one stored medication has this name, so each test uses names
     * that no other row in that test shares.
     */
    private fun stored(name: String) = runBlocking { repository.getMedicationsSnapshot() }.single { it.name == name }

    /**
     * The id is the name itself, so seed("Ibuprofen", "400mg").id is "Ibuprofen"; the medication
     * has a 09:00 time and an empty day list.
     */
    private fun seed(name: String, dose: String): Medication {
        val medication = Medication(
            id = name, name = name, dose = dose, type = "Tablet", color = Color.Red, emoji = "💊",
            scheduleTime = "09:00", scheduleDays = emptyList()
        )
        runBlocking { repository.saveMedication(medication) }
        return medication
    }

    @Test
    fun addingThroughTheFormStoresNameDoseAndType() {
        open()
        rule.onNodeWithText("Name").performTextInput("Aspirin")
        // Replacement rather than input, so any text already in the field is overwritten instead
        // of having text appended to it.
        rule.onNodeWithText("Dose").performTextReplacement("500mg")
        rule.onNodeWithText("Type").performTextReplacement("Syrup")
        save()
        val aspirin = stored("Aspirin")
        assertEquals("500mg", aspirin.dose)
        assertEquals("Syrup", aspirin.type)
    }

    @Test
    fun editingChangesTheStoredMedication() {
        val old = seed("Old name", "10mg")
        open(old.id)
        // Waiting for the seeded name to appear means the stored medication has loaded into the
        // form, so the replacement below edits the loaded text.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Old name").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Name").performTextReplacement("New name")
        save("Update")
        val edited = stored("New name")
        // The same id shows that the seeded row was updated, not copied; the dose was left alone,
        // so it keeps 10mg.
        assertEquals(old.id, edited.id)
        assertEquals("10mg", edited.dose)
    }

    @Test
    fun pickedEmojiAndColourAreSaved() {
        open()
        rule.onNodeWithText("Name").performTextInput("Plaster")
        rule.onNodeWithText("\ud83e\ude79").performScrollTo().performClick()
        // The colour swatch is found by its content description and scrolled into view, because it
        // can sit below the visible part of the form.
        rule.onNodeWithContentDescription("#34D399").performScrollTo().performClick()
        save()
        val plaster = stored("Plaster")
        assertEquals("\ud83e\ude79", plaster.emoji)
        // 0xFF34D399 is a Long literal, and toInt gives the signed Int with full alpha that toArgb
        // returns for the picked colour.
        assertEquals(0xFF34D399.toInt(), plaster.color.toArgb())
    }

    @Test
    fun aPhotoFromTheGalleryIsSavedUnderTheAppsFilesAndUsedInsteadOfTheEmoji() {
        // Three known bytes let the saved copy be compared byte for byte with the source.
        val picked = File(context.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The gallery answers at once with the picked file.
        val registry = object : ActivityResultRegistry() {
            // Every launch is answered at once with the file's Uri, whatever the contract or
            // input, so no real picker runs.
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                dispatchResult(requestCode, Uri.fromFile(picked))
            }
        }
        val owner = object : ActivityResultRegistryOwner { override val activityResultRegistry = registry }
        rule.setContent {
            // Providing this owner makes the screen's launcher register with the fake registry
            // instead of the activity's own.
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) {
                AddEditMedicationScreen(repository, null, onNavigateBack = { closed = true })
            }
        }
        rule.onNodeWithText("Name").performTextInput("Drops")
        rule.onNodeWithText("Add photo").performScrollTo().performClick()
        rule.onNodeWithText("Gallery").performClick()
        // The button text changes to Change photo once the picked image has been taken, so saving
        // before that point would store no photo.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Change photo").fetchSemanticsNodes().isNotEmpty() }
        save()
        val drops = stored("Drops")
        assertTrue(drops.usePhotoInstead)
        val photo = File(drops.photoPath!!)
        // The stored path is in filesDir/photos, not the cache file that was picked, and the copy
        // keeps the original bytes.
        assertEquals(File(context.filesDir, "photos"), photo.parentFile)
        assertArrayEquals(byteArrayOf(1, 2, 3), photo.readBytes())
    }

    @Test
    fun linkingToAParentSavesTheChildInItsFamily() {
        val parent = seed("Ibuprofen", "400mg")
        open()
        rule.onNodeWithText("Name").performTextInput("Ibuprofen low")
        rule.onNodeWithText("Dose").performTextReplacement("200mg")
        // Not linked is the text shown while no parent is chosen; clicking it opens the list of
        // medications that can be parents.
        rule.onNodeWithText("Not linked").performScrollTo().performClick()
        // Each entry reads as name followed by the dose in brackets, taken from the seeded parent.
        rule.onNodeWithText("Ibuprofen (400mg)").performClick()
        save()
        assertEquals(parent.id, stored("Ibuprofen low").parentMedicationId)
    }

    @Test
    fun remindersOnArmAnExactAlarmAndOffCancelIt() {
        // Lets the Robolectric AlarmManager report that exact alarms may be scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        val medication = seed("Evening pill", "1")
        open(medication.id)
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Evening pill").fetchSemanticsNodes().isNotEmpty() }
        // Index 0 takes the first toggleable node on the form as the reminders switch.
        val remindersSwitch = rule.onAllNodes(isToggleable())[0]
        remindersSwitch.performScrollTo().performClick()
        save("Update")
        val alarm = alarms.scheduledAlarms.single()
        // An exact alarm has the WINDOW_EXACT window length, and its trigger time lies in the
        // future.
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.windowLengthMs)
        assertTrue(alarm.triggerAtMs > System.currentTimeMillis())

        // Reset so the second save waits for a new navigate-back instead of passing at once.
        closed = false
        remindersSwitch.performScrollTo().performClick()
        save("Update")
        // Toggling the switch again and saving leaves no scheduled alarm.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
