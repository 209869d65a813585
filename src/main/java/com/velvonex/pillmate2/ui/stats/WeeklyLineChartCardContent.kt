/*
 * Renders a statistics card that shows per-day amounts as an animated line chart, with optional
 * period navigation. The caller supplies the data, colour, animation progress and callbacks as
 * constructor values, and invoking the instance composes the UI. A column stacks the title, the
 * optional navigation row, and then either the chart or a no-data placeholder. The selected point
 * lives in the caller's MutableState: the chart reads it and writes taps back to it.
 */
package com.velvonex.pillmate2.ui.stats

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.velvonex.pillmate.R

/**
 * Holds only values and callbacks passed in, so each recomposition of the caller builds or reuses
 * an instance and calls invoke inside a composable scope.
 */
class WeeklyLineChartCardContent(
    private val displayUnit: String,
    private val showNavigation: Boolean,
    private val points: List<ActivityDataPoint>,
    private val lineColor: Color,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val onPrevious: () -> Unit,
    private val periodLabel: String,
    private val onNext: () -> Unit,
    private val selectedIndex: MutableState<Int?>
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = if (displayUnit == "tomas") {
                    stringResource(id = R.string.stats_doses_per_day)
                } else {
                    stringResource(id = R.string.stats_amount_per_day, unitLabel(displayUnit))
                },
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            // When showNavigation is true, the period label sits between the previous and next
            // buttons, which just call the supplied callbacks. The icons have no content
            // description.
            if (showNavigation) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(
                        onClick = onPrevious,
                        modifier = Modifier.size(32.dp)
                    ) { Icon(imageVector = Icons.Outlined.ChevronLeft, contentDescription = null) }
                    Text(
                        text = periodLabel,
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    IconButton(
                        onClick = onNext,
                        modifier = Modifier.size(32.dp)
                    ) { Icon(imageVector = Icons.Outlined.ChevronRight, contentDescription = null) }
                }
            }
            // The chart is drawn only if there is at least one point and some value differs
            // exactly from 0.0f. For example, values [0, 0, 0] show the placeholder, while [0,
            // 0.001, 0] draws the chart.
            if (points.isNotEmpty() && points.any { it.valueInUnit != 0.0f }) {
                val unit = unitLabel(displayUnit)
                // Reading progress.value here ties the chart to the animation state. The selection
                // lambda is remembered, so the same instance is passed on every recomposition.
                LineChartCanvas(
                    activityData = points,
                    yAxisTitle = unit,
                    chartColor = lineColor,
                    animationProgress = progress.value,
                    selectedIndex = selectedIndex.value,
                    onPointSelected = remember { { index: Int? -> selectedIndex.value = index } },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                )
            } else {
                // The placeholder uses the chart's 200dp height, so the card keeps its size when
                // switching between data and no data.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.stats_no_data),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
    }
}
