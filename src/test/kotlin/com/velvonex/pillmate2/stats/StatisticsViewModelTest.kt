/*
 * Tests StatisticsViewModel against one fixed set of doses, driving it only through
 * StatisticsFilterAction and StatisticsPeriodAction and reading uiState. Because the repository
 * loads off the main thread, each step waits with awaitState for the state it expects before
 * asserting. As used here, filter index 0 takes a FilterRange, 1 a medication id and 2 a date,
 * while period index 0 moves back one period and 1 moves forward.
 */
package com.velvonex.pillmate2.stats

import com.velvonex.pillmate2.ui.stats.StatisticsFilterAction
import com.velvonex.pillmate2.ui.stats.StatisticsPeriodAction
import com.velvonex.pillmate2.ui.stats.viewmodel.FilterRange
import com.velvonex.pillmate2.ui.stats.viewmodel.StatisticsViewModel
import com.velvonex.pillmate2.ui.stats.viewmodel.Trend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StatisticsViewModelTest {
    private val aspirin = statsMed("m1", "Aspirin", "500 mg", "Tablet")
    private val drops = statsMed("m2", "Drops", "5", "Drops")
    private val today = LocalDate.now()

    // This week: aspirin 0, 1, 3 days ago and drops 2 days ago; the week before: aspirin 8 and 10
    // days ago; drops again 20 days ago.
    private val viewModel = StatisticsViewModel(
        statsRepository(
            listOf(aspirin, drops),
            listOf(aspirin to 0L, aspirin to 1L, aspirin to 3L, drops to 2L, aspirin to 8L, aspirin to 10L, drops to 20L)
        )
    ).also { it.setLocale(Locale.US) }

    /**
     * Waits until check holds on the current state, then returns that state.
     */
    private fun awaitState(check: (com.velvonex.pillmate2.ui.stats.viewmodel.StatisticsUiState) -> Boolean) =
        waitUntil { check(viewModel.uiState.value) }.let { viewModel.uiState.value }

    @Test
    fun sevenDaysCountTheDosesWithAverageAndTrend() {
        // The seven days run from six days ago to today and hold aspirin 0, 1 and 3 days ago and
        // drops 2 days ago: four doses, 4 / 7 ≈ 0.57 shown as "0.6", and one dose today.
        val state = awaitState { it.totalDosesLogged == 4 }
        assertEquals(today.minusDays(6), state.rangeStart)
        assertEquals("0.6", state.averageDailyDoses)
        assertEquals("4", state.totalInUnit)
        assertEquals(Trend(7, 2), state.trend)
        assertEquals(0L, state.daysSinceLastRecord)
        assertEquals(7, state.activityData.size)
        assertEquals(1f, state.activityData.last().totalValue)
    }

    @Test
    fun periodFilterAndPreviousNextMoveTheRange() {
        awaitState { it.totalDosesLogged == 4 }
        StatisticsFilterAction(viewModel, 0)(FilterRange.DAYS_15)
        var state = awaitState { it.activeFilter == FilterRange.DAYS_15 }
        // Fifteen days reach back to 14 days ago, adding aspirin 8 and 10 days ago: 6.
        assertEquals(6, state.totalDosesLogged)
        assertEquals(Trend(15, 5), state.trend)
        StatisticsFilterAction(viewModel, 0)(FilterRange.DAYS_30)
        state = awaitState { it.activeFilter == FilterRange.DAYS_30 }
        // Thirty days add the drops from 20 days ago, making 7, and this period has no trend.
        assertEquals(7, state.totalDosesLogged)
        assertNull(state.trend)

        StatisticsFilterAction(viewModel, 0)(FilterRange.WEEK)
        awaitState { it.activeFilter == FilterRange.WEEK && it.totalDosesLogged == 4 }
        StatisticsPeriodAction(viewModel, 0)()
        // One week back ends seven days ago and spans 13 to 7 days ago, holding only aspirin 8 and
        // 10 days ago.
        state = awaitState { it.rangeEnd == today.minusDays(7) }
        assertEquals(2, state.totalDosesLogged)
        // Forward stops at today.
        StatisticsPeriodAction(viewModel, 1)()
        StatisticsPeriodAction(viewModel, 1)()
        state = awaitState { it.rangeEnd == today && it.totalDosesLogged == 4 }
        assertEquals(today.minusDays(6), state.rangeStart)
        // All time from a week back counts no dose after the shown end.
        StatisticsPeriodAction(viewModel, 0)()
        awaitState { it.rangeEnd == today.minusDays(7) }
        StatisticsFilterAction(viewModel, 0)(FilterRange.ALL_TIME)
        state = awaitState { it.activeFilter == FilterRange.ALL_TIME }
        // Ending seven days ago, all time keeps the doses 8, 10 and 20 days back.
        assertEquals(3, state.totalDosesLogged)
    }

    @Test
    fun medicationFilterNarrowsToItsAmounts() {
        awaitState { it.totalDosesLogged == 4 }
        StatisticsFilterAction(viewModel, 1)("m1")
        val state = awaitState { it.selectedMedicationId == "m1" }
        // Aspirin's three doses this week at 500 mg each give 1500 mg, of which 500 fall today.
        assertEquals(3, state.totalDosesLogged)
        assertEquals("mg", state.displayUnit)
        assertEquals("1500", state.totalInUnit)
        assertEquals(500f, state.activityData.last().valueInUnit)
    }

    @Test
    fun tappingADayHoldsThatDaysDoses() {
        awaitState { it.totalDosesLogged == 4 }
        StatisticsFilterAction(viewModel, 2)(today.minusDays(2))
        val state = awaitState { it.selectedDate != null }
        // Two days ago holds only the drops dose.
        assertEquals(listOf("Drops"), state.selectedDateHistory.map { it.medicationName })
        // The same day again closes it.
        StatisticsFilterAction(viewModel, 2)(today.minusDays(2))
        assertNull(awaitState { it.selectedDate == null }.selectedDate)
    }
}
