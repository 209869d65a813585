package com.velvonex.pillmate2.stats

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.onboarding.ComponentActivityRule
import com.velvonex.pillmate2.ui.screens.MedicationStatsScreen
import com.velvonex.pillmate2.ui.stats.StatisticsScreen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class StatisticsScreensTest {
    @get:Rule(order = 0)
    val host = ComponentActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val aspirin = statsMed("m1", "Aspirin", "500 mg", "Tablet")
    private val drops = statsMed("m2", "Drops", "5", "Drops")

    private fun waitForText(text: String) {
        compose.waitUntil(5000) { runCatching { compose.onNodeWithText(text).assertExists() }.isSuccess }
    }

    @Test
    fun globalStatisticsShowTheKpisOfTheChosenPeriod() {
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
        val thisMonth = if (LocalDate.now().minusDays(10).month == LocalDate.now().month) 2 else 1
        waitForText(context.getString(R.string.stats_doses_found, thisMonth))
        compose.onNodeWithText(context.getString(R.string.stats_period_week)).performClick()
        waitForText(context.getString(R.string.stats_doses_found, 1))
        compose.onNodeWithText(context.getString(R.string.period_all)).performClick()
        waitForText(context.getString(R.string.stats_doses_found, 3))
    }
}
