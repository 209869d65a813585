/*
 * Renders a titled card column with one row per activity point, drawn in list order. Each row
 * shows the day name, a bar scaled against the caller's maxValue, the dose count and a marker for
 * today. Selection is not stored here. A tap only reports the new choice through onDayClick, and
 * the colors change when the caller recomposes with an updated selectedDate.
 */
package com.velvonex.pillmate2.ui.stats

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.velvonex.pillmate.R
import java.time.LocalDate

// Card content listing the doses taken per day as horizontal bars.
class HorizontalActivityBarsContent(
    private val points: List<ActivityDataPoint>,
    private val today: LocalDate?,
    private val selectedDate: LocalDate?,
    private val activeColor: Color,
    private val onDayClick: (LocalDate?) -> Unit,
    private val maxValue: Float
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.stats_doses_per_day),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
            // An empty list leaves only the title.
            for (point in points) {
                val totalValue = point.totalValue
                val isToday = point.date == today
                // Today is highlighted, the selected day keeps the full color, the rest is faded
                val barColor = if (isToday) {
                    MaterialTheme.colorScheme.tertiary
                } else if (point.date == selectedDate) {
                    activeColor
                } else {
                    activeColor.copy(alpha = 0.6f)
                }
                // Rows whose point has no records ignore taps, so only days with data can be
                // chosen. The lambda compares against the selectedDate captured in this
                // composition.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = point.hasRecords) {
                            // Clicking the selected day again clears the selection
                            onDayClick(if (point.date == selectedDate) null else point.date)
                        },
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The fixed 44 dp width and single line make every bar track start at the same
                    // horizontal position, whatever the length of the day name.
                    Text(
                        text = point.dayName,
                        modifier = Modifier.width(44.dp),
                        color = if (isToday) {
                            MaterialTheme.colorScheme.onSurface
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        },
                        fontWeight = if (isToday) FontWeight.Bold else FontWeight.Normal,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // The grey track takes the remaining row width. The fill fraction is
                    // totalValue divided by maxValue, clamped to 0..1. For example, 3 doses with
                    // maxValue 4 fill 75% of the track, and 6 with maxValue 4 stop at 100%. A
                    // maxValue of 0 or less gives 0, so no division by zero happens.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(20.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(MaterialTheme.colorScheme.surfaceVariant)
                    ) {
                        // Bar length relative to the largest value
                        val fraction = if (maxValue > 0f) {
                            (totalValue / maxValue).coerceIn(0f, 1f)
                        } else {
                            0f
                        }
                        // A zero fraction draws no inner box at all, so only the empty track
                        // shows.
                        if (fraction > 0f) {
                            // The bar is clipped with the same 4 dp corners as the track, so its
                            // end stays rounded at any fraction.
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .fillMaxWidth(fraction)
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(barColor)
                            )
                        }
                    }
                    // The count is truncated by toInt, so 2.7 shows as 2. Zero or negative totals
                    // show a dash.
                    Text(
                        text = if (totalValue > 0f) totalValue.toInt().toString() else "-",
                        modifier = Modifier.width(24.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // The non-today branch reserves the same 8 dp as the dot, so every row's track
                    // and count column end at the same position.
                    if (isToday) {
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .background(MaterialTheme.colorScheme.tertiary, CircleShape)
                        )
                    } else {
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                }
            }
        }
    }
}
