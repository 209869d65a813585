package com.velvonex.pillmate2.widget

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.PillMateApp
import com.velvonex.pillmate2.startMainActivity
import com.velvonex.pillmate2.data.local.MedicationEntity
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.onboarding.ComponentActivityRule
import com.velvonex.pillmate2.ui.quicktake.QuickTakeSheetActivity
import com.velvonex.pillmate2.ui.screens.QuickTakeWorker
import com.velvonex.pillmate2.ui.theme.AppDesign
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.theme.dataStore
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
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

    /**
     * Runs the main looper while background work goes on, until [done] holds (at most twenty seconds). Its clock
     * moves on too, for the delays of Glance's sessions, which run on the main thread.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(800) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (done()) return
            Thread.sleep(25)
        }
        assertTrue("timed out", done())
    }

    /**
     * WorkManager keeps its instance in statics, bound to the application of the test that first used it, so
     * this test's work (the quick-take worker, Glance's widget sessions) gets an instance of its own. The
     * QuickTakeWorker run that the app's start enqueued ends first.
     */
    private fun workManager(): WorkManager {
        runBlocking { (context as PillMateApp).appScope.coroutineContext.job.children.forEach { it.join() } }
        val instance = WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }
        if ((instance.get(null) as WorkManagerImpl?)?.applicationContext != context) {
            instance.set(null, null)
            WorkManagerImpl.setDelegate(null)
        }
        return WorkManager.getInstance(context).also { work ->
            waitUntil { work.getWorkInfosByTag(QuickTakeWorker::class.java.name).get().all { it.state.isFinished } }
        }
    }

    private val widgets = AppWidgetManager.getInstance(context)

    /** The texts that placed widget [id] shows, as its host applied the last RemoteViews it got. */
    private fun widgetTexts(id: Int): List<String> {
        fun texts(view: View?): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        return texts(shadowOf(widgets).getViewFor(id))
    }

    /**
     * Places a 2×2 quick-take widget as a launcher does, has QuickTakeWidgetReceiver update it and waits
     * until it draws [name]; returns its id. Each later update gives the widget a new view.
     */
    private fun placeWidget(name: String): Int {
        val receiver = ComponentName(context, QuickTakeWidgetReceiver::class.java)
        shadowOf(widgets).apply {
            addInstalledProvider(AppWidgetProviderInfo().apply { provider = receiver; minWidth = 220; minHeight = 220 })
            setAllowedToBindAppWidgets(true)
            setAlwaysRecreateViewsDuringUpdate(true)
        }
        val size = Bundle().apply {
            for (key in listOf("appWidgetMinWidth", "appWidgetMaxWidth", "appWidgetMinHeight", "appWidgetMaxHeight")) putInt(key, 220)
        }
        assertTrue(widgets.bindAppWidgetIdIfAllowed(WIDGET, receiver, size))
        context.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(WIDGET)),
        )
        // Glance's error layout would show in place of the content.
        waitUntil { widgetTexts(WIDGET).let { name in it || "Can't show content" in it } }
        assertTrue(widgetTexts(WIDGET).toString(), name in widgetTexts(WIDGET))
        return WIDGET
    }

    /**
     * Glance's session redraws a widget by itself while it runs (up to 45 s after an update); this ends it, so
     * only a refresh of the app can draw the widget again. Returns the view the widget shows now.
     */
    private fun endWidgetSession(work: WorkManager): View {
        work.cancelAllWork().result.get()
        waitUntil { work.getWorkInfosByTag("androidx.glance.session.SessionWorker").get().all { it.state.isFinished } }
        return shadowOf(widgets).getViewFor(WIDGET)
    }

    /** Aspirin in slot 0 of a placed widget whose session has ended; returns the view it shows. */
    private fun placeAspirinWidget(): View {
        val work = workManager()
        runBlocking {
            db.medicationDao().insertMedications(listOf(medication("Aspirin")))
            themeManager.setQuickTakeMedication(0, "Aspirin")
        }
        placeWidget("Aspirin")
        return endWidgetSession(work)
    }

    @Test
    fun aPlacedWidgetDrawsTheMedicationsOfItsTwoSetSlots() {
        workManager()
        runBlocking {
            db.medicationDao().insertMedications(listOf(medication("Aspirin"), medication("Iron")))
            themeManager.setQuickTakeMedication(0, "Aspirin")
            themeManager.setQuickTakeMedication(3, "Iron")
        }
        val id = placeWidget("Aspirin")
        assertTrue(widgetTexts(id).toString(), "Iron" in widgetTexts(id))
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
    fun tappingACellLogsADoseRedrawsThePlacedWidgetAndShowsAToast() {
        val drawn = placeAspirinWidget()
        // A tap on the drawn cell: the frame around it sends the cell's PendingIntent, as the launcher does.
        val cell = ArrayList<View>().also { drawn.findViewsWithText(it, context.getString(R.string.quick_take_cell_log, "Aspirin"), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        assertTrue(generateSequence(cell.single()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick())
        // The toast comes once the dose is written.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Dose of Aspirin logged" }
        assertEquals("Aspirin", runBlocking { db.historyDao().getAllHistory() }.single().medicationId)
        assertEquals(1.0, runBlocking { db.medicationDao().getMedicationById("Aspirin")!!.takenToday }, 0.0)
        waitUntil { shadowOf(widgets).getViewFor(WIDGET) !== drawn }
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun aDoseRecordedOnHomeRedrawsThePlacedWidget() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        runBlocking {
            themeManager.setAppDesign(AppDesign.Classic)
            themeManager.setListView(false)
        }
        val drawn = placeAspirinWidget()
        compose.startMainActivity(db, R.string.nav_home)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Aspirin").fetchSemanticsNodes().isNotEmpty() }
        // The set slot shows Aspirin in Home's quick-take section too; the last one is its card.
        compose.onAllNodesWithText("Aspirin").onLast().performClick()
        waitUntil { runBlocking { db.historyDao().getAllHistory() }.size == 1 }
        waitUntil { shadowOf(widgets).getViewFor(WIDGET) !== drawn }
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
    fun sheetActivityMarksTheTappedMedicationTakenRedrawsThePlacedWidgetAndCloses() {
        val drawn = placeAspirinWidget()
        ActivityScenario.launch(QuickTakeSheetActivity::class.java).use { scenario ->
            compose.onNodeWithText("Aspirin").performClick()
            var finishing = false
            waitUntil { scenario.onActivity { finishing = it.isFinishing }; finishing }
        }
        assertEquals("Aspirin", runBlocking { db.historyDao().getAllHistory() }.single().medicationId)
        waitUntil { shadowOf(widgets).getViewFor(WIDGET) !== drawn }
    }

    @Test
    fun startingTheAppPostsTheQuickTakeNotificationAndTurningItOffRemovesIt() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        workManager()
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

        runBlocking { themeManager.setQuickTakeNotificationEnabled(true) }
        (context as PillMateApp).onCreate()
        waitUntil { notifications.allNotifications.isNotEmpty() }
        assertEquals("pillmate_quick_take", notifications.allNotifications.single().channelId)

        // As Settings does when the setting is turned off.
        runBlocking { themeManager.setQuickTakeNotificationEnabled(false) }
        QuickTakeWorker.enqueue(context, ExistingWorkPolicy.REPLACE)
        waitUntil { notifications.allNotifications.isEmpty() }
    }

    private companion object {
        const val WIDGET = 1
    }
}
