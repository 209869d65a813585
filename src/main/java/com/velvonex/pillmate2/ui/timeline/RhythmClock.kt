package com.velvonex.pillmate2.ui.timeline

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AssistChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.utils.formatQuantity
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlinx.coroutines.delay

/** A dose placed on the 24-hour clock: minutes since midnight plus a collision ring. */
internal data class ClockDot(val entry: HistoryEntry, val minute: Int, val ring: Int)

/** Doses falling into the same bucket of this many minutes stack inward in rings. */
private const val CLOCK_BUCKET_MINUTES = 20

/** One medication's segment inside an hour slice. */
internal data class SlicePart(val label: String, val color: Color, val count: Int)

/** One hour's bar on the multi-day plot. */
internal data class HourSlice(val hour: Int, val parts: List<SlicePart>) {
    val total: Int get() = parts.sumOf { it.count }
}

private val timeFormat = DateTimeFormatter.ofPattern("HH:mm")

/** A fused "Med · dose" label for clock dots and accessibility text. */
private fun HistoryEntry.clockLabel(): String =
    listOfNotNull(medicationName, dose?.takeIf { it.isNotBlank() }).joinToString(" · ")

@Composable
private fun ClockChip(label: String, color: Color) {
    AssistChip(
        onClick = {},
        label = { Text(label) },
        leadingIcon = {
            Box(
                Modifier
                    .size(10.dp)
                    .background(color, CircleShape)
            )
        }
    )
}

/**
 * Circular 24-hour plot of [entries]. A single day renders one dot per dose
 * placed by minute of day; several days render one bar per hour whose
 * segments are dose counts per medication. When [interactive], tapping a dot
 * or bar shows its details below the plot.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RhythmClock(
    entries: List<HistoryEntry>,
    modifier: Modifier = Modifier,
    size: Dp = 232.dp,
    interactive: Boolean = true,
    /** Today only: draw a highlight tick at the current time of day. */
    showNow: Boolean = false
) {
    // Empty entries or entries all on one date count as a single day.
    val multiDay = remember(entries) { entries.map { it.timestamp.toLocalDate() }.distinct().size > 1 }
    val dots = remember(entries) {
        if (multiDay) return@remember emptyList<ClockDot>()
        // Sorting first makes the ring order follow time within a bucket. 08:05 (485 min) and
        // 08:15 (495) share bucket 24 and get rings 0 and 1; 08:25 (505) starts bucket 25 at ring
        // 0.
        entries.sortedBy { it.timestamp }
            .groupBy { (it.timestamp.hour * 60 + it.timestamp.minute) / CLOCK_BUCKET_MINUTES }
            .values
            .flatMap { group ->
                group.mapIndexed { index, entry ->
                    ClockDot(entry, entry.timestamp.hour * 60 + entry.timestamp.minute, index)
                }
            }
    }
    // One bar per hour, split into one segment per medication.
    val slices = remember(entries) {
        if (!multiDay) return@remember emptyList<HourSlice>()
        // Always 24 slices, one per hour 0..23, so slices[hour] is that hour's bar, including
        // empty hours.
        entries.groupBy { it.timestamp.hour }.let { byHour ->
            (0..23).map { hour ->
                val parts = byHour[hour].orEmpty().groupBy { it.medicationId }.values
                    .map { SlicePart(it.first().clockLabel(), it.first().color, it.size) }
                    .sortedByDescending { it.count }
                HourSlice(hour, parts)
            }
        }
    }
    // Holds a dot index in single-day mode and an hour in multi-day mode. Keying on entries resets
    // it whenever the lists it indexes are rebuilt.
    val selected = remember(entries) { mutableStateOf<Int?>(null) }
    var now by remember { mutableStateOf(LocalTime.now()) }
    // Refreshes the current time every 30 seconds while the marker is shown.
    LaunchedEffect(showNow) {
        // showNow is fixed for one run of the effect; when it changes the effect restarts, and
        // when it is false the loop does not run and now stops updating.
        while (showNow) {
            now = LocalTime.now()
            delay(30_000)
        }
    }

    // Theme values read up front: the Canvas draw lambda is not composable.
    val track = MaterialTheme.colorScheme.outlineVariant
    val tick = MaterialTheme.colorScheme.primary
    val labelColor = MaterialTheme.colorScheme.onSurfaceVariant
    val labelStyle = MaterialTheme.typography.labelSmall
    val resources = LocalContext.current.resources
    // Spoken summary of the first twelve doses.
    val doseSummary = remember(entries, resources) {
        // Sorted first, so the summary names the earliest twelve doses. Quantity exactly 1.0 takes
        // the singular form; anything else, such as 0.5 or 2.0, is passed as 2 to get the plural
        // form.
        entries.sortedBy { it.timestamp }
            .take(12).joinToString("; ") { entry ->
                resources.getString(
                    R.string.clock_chip,
                    entry.timestamp.format(timeFormat),
                    entry.clockLabel(),
                    resources.getQuantityString(
                        R.plurals.clock_units,
                        if (entry.quantity == 1.0) 1 else 2,
                        entry.quantity.formatQuantity()
                    )
                )
            }
    }
    val nowLabel = now.format(timeFormat)
    // The current-time suffix is added only in single-day mode, where the tick is drawn.
    val a11y = pluralStringResource(
        R.plurals.clock_description, entries.size, entries.size, doseSummary) +
        if (showNow && !multiDay) " " + stringResource(R.string.clock_now_suffix, nowLabel) else ""

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Box(modifier = Modifier.size(size)) {
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(size * 0.12f)
                    .semantics { contentDescription = a11y }
                    .then(if (interactive) Modifier.pointerInput(dots, slices, selected) {
                        // pointerInput sits after the padding, so this.size is the same area the
                        // Canvas draws in and dotCenter sees the same geometry. It is keyed on
                        // dots, slices and selected so the handler never uses stale lists or state.
                        detectTapGestures(onTap = rhythmClockTapHandler(this, multiDay, dots, slices, selected))
                    } else Modifier)
            ) {
                // Same 8dp inset as dotCenter; changing one requires changing the other.
                val radius = min(this.size.width, this.size.height) / 2f - 8.dp.toPx()
                if (!multiDay) {
                    drawCircle(track, radius, style = Stroke(width = 4.dp.toPx()))
                    // Hour ticks, longer every six hours.
                    for (hour in 0 until 24) {
                        val length = if (hour % 6 == 0) 6.dp.toPx() else 3.dp.toPx()
                        val angle = hour / 24.0
                        drawLine(
                            track,
                            pointAt(center, angle, radius - length),
                            pointAt(center, angle, radius + length),
                            strokeWidth = 2.dp.toPx()
                        )
                    }
                    if (showNow) {
                        // Minutes over 1440 give a fraction of the day, e.g. 18:00 is 1080 / 1440
                        // = 0.75, the left edge.
                        val angle = (now.hour * 60 + now.minute) / 1440.0
                        drawLine(
                            tick,
                            pointAt(center, angle, radius - 9.dp.toPx()),
                            pointAt(center, angle, radius + 9.dp.toPx()),
                            strokeWidth = 3.dp.toPx(),
                            cap = StrokeCap.Round
                        )
                    }
                    val sel = selected.value
                    dots.forEachIndexed { index, dot ->
                        val position = dotCenter(this, dot, this.size.width, this.size.height)
                        // While any dot is selected, every other dot fades to 30% alpha.
                        val dim = sel != null && sel != index
                        // Ring around the selected dot.
                        if (sel == index) {
                            drawCircle(
                                labelColor,
                                radius = 9.dp.toPx(),
                                center = position,
                                style = Stroke(2.dp.toPx())
                            )
                        }
                        drawCircle(
                            dot.entry.color.copy(alpha = if (dim) 0.3f else 1f),
                            radius = 6.dp.toPx(),
                            center = position
                        )
                    }
                } else {
                    // Multi-day: one bar per hour starting at half the radius,
                    // segmented per medication.
                    val inner = radius * 0.5f
                    // Bar width is 80% of the inner arc length per hour.
                    val barWidth =
                        (inner * (2 * PI) / 24.0 * 0.8).toFloat()
                    // Floor of 1 avoids dividing by zero.
                    val maxCount = slices.maxOf { it.total }.coerceAtLeast(1)
                    drawCircle(track, inner, style = Stroke(width = 1.dp.toPx()))
                    for (slice in slices) {
                        // +0.5 centers the bar inside its hour instead of on the hour tick.
                        val angle = (slice.hour + 0.5) / 24.0
                        // Without a selection every bar is opaque; with one, only the selected
                        // hour stays opaque.
                        val elevation = selected.value?.let { if (it == slice.hour) 1f else 0.3f } ?: 1f
                        var from = inner
                        for (segment in slice.parts) {
                            // Lengths scale to the busiest hour, so its stack ends exactly at
                            // radius. With maxCount 4, a segment of 2 covers half of radius −
                            // inner.
                            val to = from + (radius - inner) * segment.count / maxCount
                            drawLine(
                                segment.color.copy(alpha = elevation),
                                pointAt(center, angle, from),
                                pointAt(center, angle, to),
                                strokeWidth = barWidth
                            )
                            from = to
                        }
                    }
                }
            }
            // Hour labels at the four quadrants.
            Text("00", modifier = Modifier.align(Alignment.TopCenter), style = labelStyle, color = labelColor)
            Text("06", modifier = Modifier.align(Alignment.CenterEnd), style = labelStyle, color = labelColor)
            Text("12", modifier = Modifier.align(Alignment.BottomCenter), style = labelStyle, color = labelColor)
            Text("18", modifier = Modifier.align(Alignment.CenterStart), style = labelStyle, color = labelColor)
            Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(entries.size.toString(), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                // Below 180dp only the number fits in the center.
                if (size >= 180.dp) {
                    Text(stringResource(R.string.clock_doses_label), style = labelStyle, color = labelColor)
                }
            }
        }
        // Below the plot: an empty note, a tap hint with legend, or the selection's details.
        if (interactive) {
            val sel = selected.value
            if (entries.isEmpty()) {
                Text(
                    stringResource(R.string.clock_empty),
                    style = MaterialTheme.typography.bodySmall,
                    color = labelColor
                )
            } else if (sel == null) {
                Text(
                    stringResource(if (multiDay) R.string.clock_hint_bar else R.string.clock_hint_dot),
                    style = MaterialTheme.typography.bodySmall,
                    color = labelColor
                )
                // Multi-day legend: one colored dot per medication, up to six.
                if (multiDay) {
                    // Counts span all days, and sorting by count makes the six shown the most
                    // frequent medications.
                    val legend = remember(entries) {
                        entries.groupBy { it.medicationId }.values
                            .map { SlicePart(it.first().clockLabel(), it.first().color, it.size) }
                            .sortedByDescending { it.count }
                    }
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        legend.take(6).forEach { part ->
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Box(
                                    Modifier
                                        .size(10.dp)
                                        .background(part.color, CircleShape)
                                )
                                Text(part.label, color = labelColor, style = labelStyle)
                            }
                        }
                        // The remainder beyond the six shown is reported as a count.
                        if (legend.size > 6) {
                            Text(
                                stringResource(R.string.clock_legend_more, legend.size - 6),
                                style = labelStyle,
                                color = labelColor
                            )
                        }
                    }
                }
            } else if (multiDay) {
                val slice = slices[sel]
                // The end hour wraps, so hour 23 reads as 23 to 0.
                val amPm = stringResource(
                    R.string.clock_hour_range, slice.hour, (slice.hour + 1) % 24, slice.total
                )
                Text(amPm, style = MaterialTheme.typography.labelLarge)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    slice.parts.forEach { part ->
                        ClockChip("${part.label} ×${part.count}", part.color)
                    }
                }
            } else {
                val dot = dots[sel]
                val entry = dot.entry
                ClockChip(
                    stringResource(
                        R.string.clock_chip,
                        entry.timestamp.format(timeFormat),
                        entry.clockLabel(),
                        pluralStringResource(
                            R.plurals.clock_units,
                            if (entry.quantity == 1.0) 1 else 2,
                            entry.quantity.formatQuantity()
                        )
                    ),
                    entry.color
                )
            }
        }
    }
}

/**
 * The tap handler of an interactive [RhythmClock]: selects the hour bar (multi-day) or the dot
 * (single day) under the tap, in the pointer scope's own geometry.
 */
internal fun rhythmClockTapHandler(
    scope: PointerInputScope,
    multiDay: Boolean,
    dots: List<ClockDot>,
    slices: List<HourSlice>,
    selected: MutableState<Int?>
): (Offset) -> Unit = { offset ->
    with(scope) {
        val w = this.size.width.toFloat()
        val h = this.size.height.toFloat()
        val hit = if (multiDay) {
            // Picks the tapped hour's bar when it holds any doses.
            val angle = atan2(
                (offset.y - h / 2f).toDouble(), (offset.x - w / 2f).toDouble()
            ) + PI / 2.0
            // atan2 yields −π..π with 0 pointing right; adding π/2 puts 0 at
            // the top, and the double modulo folds negatives into [0, 1). A
            // tap straight up gives 0 (hour 0), right gives 0.25 (hour 6),
            // left gives 0.75 (hour 18). The coerceIn guards rounding up to
            // 24, and an empty hour gives null, which clears the selection.
            val fraction = ((angle / (2.0 * PI)) % 1.0 + 1.0) % 1.0
            (fraction * 24).toInt().coerceIn(0, 23).takeIf { slices[it].total > 0 }
        } else {
            // Nearest dot within 24dp of the tap; a miss clears the selection.
            dots.indices
                .minByOrNull {
                    (dotCenter(this, dots[it], w, h) - offset).getDistance()
                }
                ?.takeIf {
                    (dotCenter(this, dots[it], w, h) - offset).getDistance() <=
                        24.dp.toPx()
                }
        }
        // Tapping the selected dot or bar again deselects it; a miss (null)
        // also clears.
        selected.value = if (hit != selected.value) hit else null
    }
}

// Shared by drawing and hit testing.
private fun dotCenter(density: Density, dot: ClockDot, width: Float, height: Float): Offset {
    val center = Offset(width / 2f, height / 2f)
    // Must match the radius the Canvas uses (same 8dp inset) or dots drift off the track.
    val radius = min(width, height) / 2f - with(density) { 8.dp.toPx() }
    // Each ring steps 12dp inward from the track, at most four rings deep.
    return pointAt(center, dot.minute / 1440.0, radius - with(density) { 12.dp.toPx() } * dot.ring.coerceAtMost(4))
}

private fun pointAt(center: Offset, angle: Double, distance: Float): Offset {
    // angle is a fraction of a full turn; subtracting π/2 puts 0 at twelve o'clock. Screen y grows
    // downward, so the angle runs clockwise: 0.25 lands at the right, under the "06" label.
    val radians = angle * 2.0 * PI - PI / 2.0
    return Offset(
        center.x + cos(radians).toFloat() * distance,
        center.y + sin(radians).toFloat() * distance
    )
}
