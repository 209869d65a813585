/*
 * A composable function object that stores its chart settings and, when invoked, passes them on to
 * LineChartCanvas. This lets the chart content be handed around as a plain `@Composable () ->
 * Unit`.
 */
package com.velvonex.pillmate2.ui.stats

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class LineChartCanvasContent(
    private val dataPoints: List<ActivityDataPoint>,
    private val unit: String,
    private val lineColor: Color,
    private val maxValue: Float,
    private val selectedIndex: Int?,
    private val onSelect: (Int?) -> Unit,
    private val modifier: Modifier,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Each constructor value goes straight to one parameter, and nothing is computed here.
        LineChartCanvas(
            activityData = dataPoints,
            yAxisTitle = unit,
            chartColor = lineColor,
            animationProgress = maxValue,
            selectedIndex = selectedIndex,
            onPointSelected = onSelect,
            modifier = modifier,
        )
    }
}
