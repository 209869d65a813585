package com.velvonex.pillmate2.widget

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.ExistingWorkPolicy
import androidx.work.impl.WorkManagerImpl
import com.velvonex.pillmate2.data.local.MedicationEntity
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.onboarding.ComponentActivityRule
import com.velvonex.pillmate2.ui.quicktake.QuickTakeSheetActivity
import com.velvonex.pillmate2.ui.screens.QuickTakeWorker
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.theme.dataStore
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuickTakeWidgetTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val themeManager = ThemeManager(context)
    private lateinit var db: PillMateDatabase

    @get:Rule(order = 0)
    val activityRule = ComponentActivityRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        db = Room.inMemoryDatabaseBuilder(context, PillMateDatabase::class.java).allowMainThreadQueries().build()
        PillMateDatabase.INSTANCE = db
        runBlocking { context.dataStore.edit { it.clear() } }
    }

    @After
    fun tearDown() {
        PillMateDatabase.INSTANCE = null
    }

    private fun medication(name: String, taken: Double = 0.0, archived: Boolean = false) = MedicationEntity(
        id = name, name = name, dose = "1", type = "", colorArgb = 0xFF3B82F6.toInt(), emoji = "💊",
        takenToday = taken, dailyGoal = 1, lastTaken = null, sortOrder = 0, archived = archived,
    )

    private fun widgetData(): QuickTakeWidgetData = runBlocking {
        QuickTakeWidgetData.fromSources(context.dataStore.data.first(), db.medicationDao().observeMedications().first())
    }

    /** Runs the main looper while background work goes on, until [done] holds (at most ten seconds). */
    private fun waitUntil(done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        assertTrue("timed out", done())
    }

    @Test
    fun widgetShowsTheFourMedicationsOfItsSlotsWithTodaysCounts() {
        val names = listOf("Aspirin", "Iron", "Zinc", "Omega")
        runBlocking {
            db.medicationDao().insertMedications(names.mapIndexed { i, name -> medication(name, taken = i.toDouble()) })
            names.forEachIndexed { slot, name -> themeManager.setQuickTakeMedication(slot, name) }
        }
        val slots = widgetData().slots
        assertEquals(names, slots.map { it.name })
        assertEquals(listOf(0.0, 1.0, 2.0, 3.0), slots.map { it.takenToday })
    }

    @Test
    fun slotsThatAreEmptyOrHoldAnArchivedMedicationShowAsPlusCells() {
        runBlocking {
            db.medicationDao().insertMedications(listOf(medication("Aspirin"), medication("Old", archived = true)))
            themeManager.setQuickTakeMedication(1, "Old")
            themeManager.setQuickTakeMedication(2, "Aspirin")
            themeManager.setQuickTakeMedication(3, "gone")
        }
        assertEquals(listOf(null, null, "Aspirin", null), widgetData().slots.map { it?.name })
    }

    @Test
    fun tappingACellLogsADoseAndShowsAToast() {
        runBlocking {
            db.medicationDao().insertMedications(listOf(medication("Aspirin")))
            QuickTakeActionCallback().onAction(
                context,
                object : GlanceId {},
                actionParametersOf(
                    ActionParameters.Key<String>("medication_id") to "Aspirin",
                    ActionParameters.Key<String>("medication_name") to "Aspirin",
                ),
            )
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Aspirin", runBlocking { db.historyDao().getAllHistory() }.single().medicationId)
        assertEquals(1.0, runBlocking { db.medicationDao().getMedicationById("Aspirin")!!.takenToday }, 0.0)
        assertEquals("Dose of Aspirin logged", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun configActivityStoresTheChosenMedicationInTheSlotTheWidgetReads() {
        runBlocking { db.medicationDao().insertMedications(listOf(medication("Aspirin"))) }
        ActivityScenario.launch(QuickTakeWidgetConfigActivity::class.java).use {
            compose.onNodeWithText("Slot 2").performClick()
            compose.onNodeWithText("Aspirin").performClick()
            waitUntil { runBlocking { context.dataStore.data.first() }[stringPreferencesKey("quick_take_medication_1")] == "Aspirin" }
        }
        assertEquals(listOf(null, "Aspirin", null, null), widgetData().slots.map { it?.name })
    }

    @Test
    fun sheetActivityMarksTheTappedMedicationTakenAndCloses() {
        runBlocking { db.medicationDao().insertMedications(listOf(medication("Aspirin"))) }
        ActivityScenario.launch(QuickTakeSheetActivity::class.java).use { scenario ->
            compose.onNodeWithText("Aspirin").performClick()
            var finishing = false
            waitUntil { scenario.onActivity { finishing = it.isFinishing }; finishing }
        }
        assertEquals("Aspirin", runBlocking { db.historyDao().getAllHistory() }.single().medicationId)
    }

    @Test
    fun workerPostsTheQuickTakeNotificationAndRemovesItWhenTurnedOff() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // WorkManager keeps its instance in statics; start it afresh on this test's application.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

        runBlocking { themeManager.setQuickTakeNotificationEnabled(true) }
        QuickTakeWorker.enqueue(context, ExistingWorkPolicy.REPLACE)
        waitUntil { notifications.allNotifications.isNotEmpty() }
        assertEquals("pillmate_quick_take", notifications.allNotifications.single().channelId)

        runBlocking { themeManager.setQuickTakeNotificationEnabled(false) }
        QuickTakeWorker.enqueue(context, ExistingWorkPolicy.REPLACE)
        waitUntil { notifications.allNotifications.isEmpty() }
    }
}
