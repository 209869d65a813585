/*
 * Drives the statistics screens with Compose tests under Robolectric, over in-memory repositories
 * whose doses sit a given number of days before today. Each test sets content and then waits for
 * text to appear, because the repository answers asynchronously; clicks on period chips change
 * what is counted, and further waits check the new totals. The chart test draws the view by hand
 * so taps can find the plotted points. The last test launches the full activity: it first writes
 * the preferences that let it open unlocked, past onboarding and the permissions dialog, on the
 * Classic design, then walks from Home to the statistics and opens the PDF export sheet.
 */
package com.velvonex.pillmate2.stats

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.MainActivity
import com.velvonex.pillmate2.onboarding.ComponentActivityRule
import com.velvonex.pillmate2.ui.onboarding.onboardingDataStore
import com.velvonex.pillmate2.ui.permissions.PermissionsManager
import com.velvonex.pillmate2.ui.security.SecurityManager
import com.velvonex.pillmate2.ui.stats.ActivityDataPoint
import com.velvonex.pillmate2.ui.stats.LineChartCanvas
import com.velvonex.pillmate2.ui.theme.AppDesign
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.utils.localizedDateFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import java.util.Locale
import com.velvonex.pillmate2.ui.screens.MedicationStatsScreen
import com.velvonex.pillmate2.ui.stats.StatisticsScreen
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class StatisticsScreensTest {
    /**
     * Order 0 sets up the host activity rule before the compose rule at order 1 uses it.
     */
    @get:Rule(order = 0)
    val host = ComponentActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val aspirin = statsMed("m1", "Aspirin", "500 mg", "Tablet")
    private val drops = statsMed("m2", "Drops", "5", "Drops")

    /**
     * Polls until a node with exactly this text exists; assertExists throws while it is missing
     * and runCatching turns that into false, so waitUntil fails only after the timeout.
     */
    private fun waitForText(text: String, timeout: Long = 5000) {
        compose.waitUntil(timeout) { runCatching { compose.onNodeWithText(text).assertExists() }.isSuccess }
    }

    @Test
    fun globalStatisticsShowTheKpisOfTheChosenPeriod() {
        // Doses today, 1, 2 and 10 days ago: the opening seven days count three, and the 15-day
        // period also takes in the one from 10 days ago, giving four.
        val repository = statsRepository(listOf(aspirin, drops), listOf(aspirin to 0L, aspirin to 1L, drops to 2L, aspirin to 10L))
        compose.setContent { StatisticsScreen(onBack = {}, repository = repository, navController = null) }
        val doses = context.getString(R.string.clock_doses_label)
        waitForText("3 $doses")
        compose.onNodeWithText(context.getString(R.string.period_15_days)).performClick()
        waitForText("4 $doses")
    }

    @Test
    fun medicationStatisticsCountThatMedicationPerPeriod() {
        // Today, 10 days ago (this month or not) and 400 days ago; the other medication's dose is not counted.
        val repository = statsRepository(listOf(aspirin, drops), listOf(aspirin to 0L, aspirin to 10L, aspirin to 400L, drops to 0L))
        compose.setContent { MedicationStatsScreen(medicationId = "m1", onBack = {}, repository = repository) }
        // The dose from 10 days ago counts for this month only when that date still falls in the
        // current month, so the month view expects 2, or 1 early in a month.
        val thisMonth = if (LocalDate.now().minusDays(10).month == LocalDate.now().month) 2 else 1
        waitForText(context.getString(R.string.stats_doses_found, thisMonth))
        // The week keeps only today's aspirin dose.
        compose.onNodeWithText(context.getString(R.string.stats_period_week)).performClick()
        waitForText(context.getString(R.string.stats_doses_found, 1))
        // All time adds the dose from 400 days back, making 3.
        compose.onNodeWithText(context.getString(R.string.period_all)).performClick()
        waitForText(context.getString(R.string.stats_doses_found, 3))
    }

    @Test
    fun theMedicationCalendarMarksTheDosesOfThePreviousMonth() {
        // The period stays on this month; the calendar still marks a dose on the 1st of last month.
        val firstOfLastMonth = LocalDate.now().minusMonths(1).withDayOfMonth(1)
        // The days between the 1st of last month and today, used as days ago, put the single dose
        // exactly on that 1st.
        val repository = statsRepository(listOf(aspirin), listOf(aspirin to ChronoUnit.DAYS.between(firstOfLastMonth, LocalDate.now())))
        compose.setContent { MedicationStatsScreen(medicationId = "m1", onBack = {}, repository = repository) }
        compose.onNodeWithContentDescription(context.getString(R.string.stats_prev_month)).performClick()
        // An enabled node reading "1" stands for the marked day on the previous month's grid.
        compose.waitUntil(5000) { compose.onAllNodes(hasText("1") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aSecondTapOnTheSelectedChartPointClearsIt() {
        // Three points dated two days ago, yesterday and today, with values 1, 2 and 3.
        val points = (0..2).map { ActivityDataPoint("d$it", it + 1f, "mg", true, LocalDate.now().minusDays(2L - it), it + 1f) }
        // Held in Compose state so the chart recomposes with each selection its callback writes.
        var selected by mutableStateOf<Int?>(null)
        // Captured from LocalView so the test can draw the view by hand before tapping.
        lateinit var view: View
        compose.setContent {
            view = LocalView.current
            LineChartCanvas(points, "mg", Color.Red, 1f, selected, { selected = it }, Modifier.size(300.dp, 200.dp).testTag("chart"))
        }
        // A tap finds its point among the centres that the last draw placed.
        compose.runOnIdle { view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))) }
        // A click lands in the node's centre; the first one selects a point there.
        compose.onNodeWithTag("chart").performClick()
        compose.runOnIdle { assertNotNull(selected) }
        compose.onNodeWithTag("chart").performClick()
        compose.runOnIdle { assertNull(selected) }
    }

    @Test
    fun theExportActionOpensTheReportSheetOnTheScreensRange() {
        // The stores outlive a test in this process: the shell opens unlocked, past the tutorial, on Classic Home.
        runBlocking {
            // Marks onboarding as completed and the permissions dialog as shown, turns the lock
            // off and picks the Classic design, all written before the activity starts so it reads
            // them at launch.
            context.onboardingDataStore.edit { it[booleanPreferencesKey("is_main_onboarding_completed")] = true }
            PermissionsManager(context).dataStore.edit { it[PermissionsManager.HAS_SHOWN_PERMISSIONS_DIALOG] = true }
            SecurityManager(context).setLockEnabled(false)
            ThemeManager(context).setAppDesign(AppDesign.Classic)
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            // The waits here allow 15 seconds while the whole activity starts and loads.
            waitForText(context.getString(R.string.nav_home), 15_000)
            // useUnmergedTree matches the label's own text node rather than the merged navigation
            // item.
            compose.onNode(hasText(context.getString(R.string.nav_home)), useUnmergedTree = true).performClick()
            waitForText(context.getString(R.string.history_view_stats), 15_000)
            compose.onNodeWithText(context.getString(R.string.history_view_stats)).performClick()
            // The first load (7 days) lands before the tap, so the 15 days' load is the last.
            val loaded = hasText(" - ${context.getString(R.string.period_today)}", substring = true)
            compose.waitUntil(15_000) { compose.onAllNodes(loaded).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(context.getString(R.string.period_15_days)).performClick()
            compose.onNodeWithContentDescription(context.getString(R.string.export_pdf)).performClick()

            // The sheet starts on the 15 days the screen shows.
            val formatter = localizedDateFormatter("ddMMyyyy", Locale.getDefault())
            // A period of 15 days ending today starts 14 days back, counting both ends.
            waitForText(LocalDate.now().minusDays(14).format(formatter))
            compose.onNodeWithText(LocalDate.now().format(formatter)).assertExists()
            // Each option is scrolled to before the click so it is on screen.
            compose.onNodeWithText(context.getString(R.string.pdf_doc_voice)).performScrollTo().performClick()
            compose.onNodeWithText(context.getString(R.string.pdf_generate)).performScrollTo().performClick()
            // PdfGenerator's first page stops at PdfDocument, which cannot draw under Robolectric (README).
            waitForText(context.getString(R.string.pdf_err_generate, "document is closed!"), 15_000)
        }
    }
}
