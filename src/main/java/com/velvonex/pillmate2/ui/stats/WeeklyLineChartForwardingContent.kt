/*
 * Renders WeeklyLineChart from the eight values captured at construction. Invoking it does nothing
 * else, so each recomposition shows whatever was stored when the holder was built.
 */
package com.velvonex.pillmate2.ui.stats

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Calls WeeklyLineChart with exactly the arguments captured at construction, passing each one
 * through unchanged.
 */
class WeeklyLineChartForwardingContent(
    private val points: List<ActivityDataPoint>,
    private val chartTitle: String,
    private val lineColor: Color,
    private val periodLabel: String,
    private val onPrevious: () -> Unit,
    private val onNext: () -> Unit,
    private val showNavigation: Boolean,
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() {
        // periodLabel is passed as yAxisTitle and showNavigation as isNextEnabled, so these two
        // values reach the chart under different names.
        WeeklyLineChart(
            activityData = points,
            chartTitle = chartTitle,
            lineColor = lineColor,
            yAxisTitle = periodLabel,
            onNavigatePrevious = onPrevious,
            onNavigateNext = onNext,
            isNextEnabled = showNavigation,
            modifier = modifier
        )
    }
}
