/*
 * Renders a line chart into a DrawScope in a single pass. It first fixes the padding and plot
 * area, then draws dashed grid lines labelled from zero to maxValue and maps each data point to a
 * canvas offset. On top of that it layers the gradient fill, the smoothed line, the point markers,
 * the x-axis date labels and finally the tooltip, so later layers cover earlier ones. The shared
 * offsets list is cleared and refilled on every draw, so anyone holding the same list sees the
 * positions from the latest draw.
 */
package com.velvonex.pillmate2.ui.stats

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Draws the line chart: background grid, filled area, line, point markers, x-axis labels and
 *  the tooltip for the selected point. The computed point offsets are written to [offsets].
 */
internal class LineChartDrawAction(
    private val offsets: MutableList<Offset>,
    private val maxValue: Float,
    private val gridColor: Color,
    private val locale: Locale,
    private val points: List<ActivityDataPoint>,
    private val lineColor: Color,
    private val selectedIndex: Int?,
    private val gridLabelColor: Int,
    private val chartFraction: Float,
    private val pointFill: Color,
    private val axisLabelColor: Int,
    private val showDayName: Boolean,
    private val dateFormatter: DateTimeFormatter,
    private val unit: String,
    private val tooltipBackground: Color,
    private val tooltipTextColor: Int,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope): Unit = with(drawScope) {
        val width = size.width
        val height = size.height
        // The left padding leaves room for the right-aligned grid labels drawn 8dp left of the
        // plot. The bottom padding holds the two rows of x-axis text at height-25dp and
        // height-10dp.
        val paddingLeft = 40.dp.toPx()
        val paddingRight = 14.dp.toPx()
        val paddingBottom = 45.dp.toPx()
        val paddingTop = 10.dp.toPx()
        // This is the horizontal span across which the points are spread, from paddingLeft to
        // width-paddingRight.
        var weekWidth = width - paddingLeft - paddingRight

        val chartHeight = height - paddingBottom - paddingTop

        // The list is cleared before refilling, so offsets from earlier draws don't pile up.
        offsets.clear()

        // Draw Background Grid
        val dashPathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 8f))
        val labelPaint = Paint().apply {
            color = gridLabelColor
            textSize = 10.sp.toPx()
            textAlign = Paint.Align.RIGHT
            isAntiAlias = true
        }
        // Five lines sit at fractions 0, 0.25, 0.5, 0.75 and 1 of chartHeight, measured up from
        // the bottom. For example, maxValue 8 gives labels 0, 2, 4, 6 and 8, with the top line at
        // paddingTop. The lines run to the full width, past the right padding.
        for (i in 0..4) {
            val fraction = i / 4f
            val y = (paddingTop + chartHeight) - chartHeight * fraction
            drawLine(
                color = gridColor,
                start = Offset(paddingLeft, y),
                end = Offset(width, y),
                strokeWidth = 1.dp.toPx(),
                pathEffect = dashPathEffect,
            )
            val labelValue = formatStatisticsNumber(maxValue * fraction, locale)
            // The label is right-aligned 8dp left of the plot, and its baseline sits 4dp below the
            // line so the text sits about level with it.
            drawContext.canvas.nativeCanvas.drawText(
                labelValue,
                paddingLeft - 8.dp.toPx(),
                y + 4.dp.toPx(),
                labelPaint,
            )
        }

        // With 7 points and a 300px span, xStep is 50, which puts the first point at paddingLeft
        // and the last at the right edge of the span. A single point uses the whole span as its
        // step, but it sits at index 0, so it lands at paddingLeft.
        val xStep = if (points.size > 1) weekWidth / (points.size - 1) else weekWidth
        val calculatedOffsets =
            points.mapIndexed { index, point ->
                val x = paddingLeft + (index * xStep)
                // Values above maxValue are pinned to the top of the plot and negative values to
                // the bottom.
                val normalized = (point.valueInUnit / maxValue).coerceIn(0f, 1f)
                // chartFraction scales every height toward the baseline. With chartHeight 200,
                // normalized 0.75 and chartFraction 1, the point sits 150px above the bottom. With
                // chartFraction 0.5 it sits 75px above.
                val y = (paddingTop + chartHeight) - (normalized * chartHeight * chartFraction)
                Offset(x, y)
            }
        offsets.addAll(calculatedOffsets)

        // Filled area under the line
        if (calculatedOffsets.size >= 2) {
            // The fill starts on the baseline under the first point, follows the same curve as the
            // line, drops to the baseline under the last point and closes.
            val fillPath = Path().apply {
                moveTo(calculatedOffsets.first().x, paddingTop + chartHeight)
                lineTo(calculatedOffsets.first().x, calculatedOffsets.first().y)
                for (i in 0 until calculatedOffsets.size - 1) {
                    val start = calculatedOffsets[i]
                    val end = calculatedOffsets[i + 1]
                    val midX = (start.x + end.x) / 2
                    // Both control points share the midpoint x and take the start and end y
                    // values. This gives flat tangents at every point and keeps the curve's y
                    // between the two neighbours, so it never overshoots.
                    cubicTo(midX, start.y, midX, end.y, end.x, end.y)
                }
                lineTo(calculatedOffsets.last().x, paddingTop + chartHeight)
                close()
            }
            drawPath(
                path = fillPath,
                brush = Brush.linearGradient(
                    colors = listOf(lineColor.copy(alpha = 0.4f), lineColor.copy(alpha = 0.1f), lineColor.copy(alpha = 0.0f)),
                    start = Offset(0f, paddingTop),
                    end = Offset(0f, paddingTop + chartHeight),
                ),
            )
        }

        // With fewer than two points no line is drawn, but a single point still gets its marker
        // below.
        if (calculatedOffsets.size < 2) {
            // No line to draw
        } else {
            val path = Path().apply {
                moveTo(calculatedOffsets.first().x, calculatedOffsets.first().y)
                for (i in 0 until calculatedOffsets.size - 1) {
                    val start = calculatedOffsets[i]
                    val end = calculatedOffsets[i + 1]
                    val midX = (start.x + end.x) / 2
                    cubicTo(midX, start.y, midX, end.y, end.x, end.y)
                }
            }
            drawPath(
                path = path,
                color = lineColor,
                style = Stroke(width = 2.5.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round),
            )
        }

        calculatedOffsets.forEachIndexed { index, offset ->
            val isSelected = selectedIndex == index
            // The outer circle in lineColor and an inner circle 2dp smaller leave a 2dp ring. For
            // the selected point the inner circle is also lineColor, so its larger 8dp marker
            // looks solid.
            val radius = if (isSelected) 8.dp.toPx() else 5.dp.toPx()
            drawCircle(color = lineColor, radius = radius, center = offset)
            drawCircle(
                color = if (isSelected) lineColor else pointFill,
                radius = radius - 2.dp.toPx(),
                center = offset,
            )
        }

        val xAxisTextPaint = Paint().apply {
            color = axisLabelColor
            textSize = 11.sp.toPx()
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        val dateTextPaint = Paint().apply {
            color = gridLabelColor
            textSize = 9.sp.toPx()
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }

        // X-axis labels at evenly spaced indices, plus the last point
        val step = (points.size + 6) / 7 // Ceiling division to show ~7 labels
        points.forEachIndexed { index, point ->
            if (index == points.size - 1 || (index % step == 0 && points.size - 1 - index >= step)) {
                val x = paddingLeft + (index * xStep)
                val dayOfWeek = if (showDayName) {
                    // The NARROW style gives a very short day name, and a null date gives empty
                    // text in both rows.
                    point.date?.dayOfWeek?.getDisplayName(java.time.format.TextStyle.NARROW, locale) ?: ""
                } else {
                    ""
                }
                val dateText = point.date?.format(dateFormatter) ?: ""
                drawContext.canvas.nativeCanvas.drawText(dayOfWeek, x, height - 25.dp.toPx(), xAxisTextPaint)
                drawContext.canvas.nativeCanvas.drawText(dateText, x, height - 10.dp.toPx(), dateTextPaint)
            }
        }

        // Tooltip
        if (selectedIndex != null && selectedIndex >= 0 && selectedIndex < points.size) {
            val offset = calculatedOffsets[selectedIndex]
            val point = points[selectedIndex]
            val valueText = "${formatStatisticsNumber(point.valueInUnit, locale)} $unit"
            val dateText = point.date?.format(dateFormatter) ?: ""
            val tooltipPaint = Paint().apply {
                color = tooltipTextColor
                textSize = 12.sp.toPx()
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
                typeface = Typeface.DEFAULT_BOLD
            }
            val padding = 10.dp.toPx()
            // The box fits the wider of the two text lines plus padding on each side.
            val boxWidth = maxOf(tooltipPaint.measureText(valueText), tooltipPaint.measureText(dateText)) + padding * 2
            val boxHeight = 44.dp.toPx()
            val corner = 8.dp.toPx()
            // The centre is clamped so the box stays between the left plot edge and the canvas's
            // right edge.
            val boxX = offset.x.coerceIn(paddingLeft + boxWidth / 2, width - boxWidth / 2)
            // The box sits 15dp above the point and is pushed down to the canvas top if it would
            // go above it.
            val boxY = (offset.y - 15.dp.toPx() - boxHeight).coerceAtLeast(0f)

            drawRoundRect(
                color = tooltipBackground,
                topLeft = Offset(boxX - boxWidth / 2, boxY),
                size = Size(boxWidth, boxHeight),
                cornerRadius = CornerRadius(corner, corner),
            )
            // The date is drawn in the upper part of the box and the value on a baseline one
            // padding above the box bottom.
            drawContext.canvas.nativeCanvas.drawText(dateText, boxX, boxY + padding + 12.dp.toPx(), tooltipPaint)
            drawContext.canvas.nativeCanvas.drawText(valueText, boxX, boxY + boxHeight - padding, tooltipPaint)
        }
    }
}
