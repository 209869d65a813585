/*
 * Draws the quick-take home-screen widget as four medication slots in a grid whose shape follows
 * the widget's current size. provideGlance merges the shared preferences store and the medication
 * table into QuickTakeWidgetData, so a change to either one redraws the widget.
 * QuickTakeWidgetContent picks columns and rows and passes each cell its measured size. WidgetCell
 * uses that size to draw either a disc or a box holding a glyph and a fitted name. A filled cell
 * runs QuickTakeActionCallback with the medication's id and name, and an empty cell opens the
 * configuration activity.
 */
package com.velvonex.pillmate2.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.semantics.contentDescription
import androidx.glance.semantics.semantics
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.MainActivity
import com.velvonex.pillmate2.data.local.MedicationEntity
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetShape
import com.velvonex.pillmate2.ui.theme.dataStore
import java.util.Locale
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

class QuickTakeWidget : GlanceAppWidget() {
    /**
     * Exact mode gives LocalSize the widget's actual size, which the grid and cell sizing depend
     * on.
     */
    override val sizeMode: SizeMode = SizeMode.Exact

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // flowOn moves the store and database reads to IO, and until the first combined value
            // arrives the widget draws QuickTakeWidgetData.EMPTY.
            val stateFlow = combine(
                context.dataStore.data,
                PillMateDatabase.getInstance(context).medicationDao().observeMedications(),
            ) { prefs, meds ->
                QuickTakeWidgetData.fromSources(prefs, meds)
            }.flowOn(Dispatchers.IO)
            val data by stateFlow.collectAsState(initial = QuickTakeWidgetData.EMPTY)
            QuickTakeWidgetContent(data)
        }
    }
}

/**
 * These keys link a cell's click to QuickTakeActionCallback, which reads them back from its
 * parameters.
 */
internal val MedicationIdKey = ActionParameters.Key<String>("medication_id")
internal val MedicationNameKey = ActionParameters.Key<String>("medication_name")

/**
 * Height in dp of the title band, taken out of the height left for the grid.
 */
private const val HeaderBandDp = 22f

@Composable
private fun CellGlyph(
    entity: MedicationEntity?,
    data: QuickTakeWidgetData,
    color: Color,
    sp: Int,
) {
    // An empty slot shows a plus. Otherwise the emoji is used, or else the first letter of the
    // name uppercased with Locale.ROOT, so an empty name with a blank emoji shows nothing.
    val glyph = when {
        entity == null -> "+"
        entity.emoji.isNotBlank() -> entity.emoji
        else -> entity.name.take(1).uppercase(Locale.ROOT)
    }
    // The plus uses the theme accent, while a medication glyph is tinted with readableOn of its
    // cell color.
    val tint = when {
        entity == null -> Color(data.color.accentArgb)
        else -> readableOn(color)
    }
    Text(
        glyph,
        style = TextStyle(
            color = ColorProvider(tint),
            fontSize = sp.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        ),
        maxLines = 1,
    )
}

@Composable
private fun CellName(text: String, color: Color, sp: Int, maxLines: Int) {
    Text(
        text,
        style = TextStyle(
            color = ColorProvider(color),
            fontSize = sp.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        ),
        maxLines = maxLines,
    )
}

@Composable
fun QuickTakeWidgetContent(data: QuickTakeWidgetData) {
    val bounds = LocalSize.current
    val size = data.size
    val gap = size.gapDp.dp
    val pad = size.paddingDp.dp
    val widthDp = bounds.width.value
    val heightDp = bounds.height.value
    val innerWidth = widthDp - size.paddingDp * 2f
    // The header needs both the size setting and at least 150 dp of height; below that height, its
    // band goes to the grid.
    val showHeader = size.showHeader && heightDp >= 150f
    val headerReserve = if (showHeader) HeaderBandDp else 0f
    val innerHeight = heightDp - size.paddingDp * 2f - headerReserve
    // Grid shape follows the widget's own size: wide → 4×1, tall → 1×4, and
    // only a square-ish pane gets 2×2.
    val cols = when {
        // Example with 8 dp padding: a 300×120 widget has no header, so innerWidth is 284 and
        // innerHeight is 104; since 284 ≥ 104 × 2.2 = 228.8, it gets 4 columns and 1 row, while a
        // 150×150 widget gets 2×2.
        innerWidth >= innerHeight * 2.2f -> 4
        innerHeight >= innerWidth * 2.2f -> 1
        else -> 2
    }
    // cols is always 4, 1 or 2, so rows divides evenly and every layout has four cells.
    val rows = 4 / cols
    // Cell size is what remains after the gaps between cells; with a 6 dp gap, (284 − 18) / 4 =
    // 66.5 dp wide.
    val cellWidth = (innerWidth - gap.value * (cols - 1)) / cols
    val cellHeight = (innerHeight - gap.value * (rows - 1)) / rows
    Column(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(ColorProvider(Color(data.color.backgroundArgb)))
            .cornerRadius(24.dp)
            .padding(horizontal = pad, vertical = pad),
    ) {
        // Tapping the title opens MainActivity rather than logging a dose.
        if (showHeader) {
            val label = LocalContext.current.getString(R.string.quick_take_title)
            Text(
                label,
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .height(HeaderBandDp.dp)
                    .clickable(actionStartActivity<MainActivity>()),
                style = TextStyle(
                    color = ColorProvider(Color(data.color.accentArgb)),
                    fontSize = size.textSp.sp,
                    fontWeight = FontWeight.Bold,
                ),
                maxLines = 1,
            )
        }
        for (row in 0 until rows) {
            // Spacers go only between rows and, below, between columns, matching the gaps
            // subtracted when the cell sizes were computed.
            if (row > 0) Spacer(modifier = GlanceModifier.height(gap))
            Row(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .defaultWeight(),
            ) {
                for (col in 0 until cols) {
                    if (col > 0) Spacer(modifier = GlanceModifier.width(gap))
                    // Slots fill row by row, so in a 2×2 grid the index row × cols + col puts slot
                    // 2 at row 1, column 0; a missing slot draws as an empty cell.
                    val entity = data.slots.getOrNull(row * cols + col)
                    WidgetCell(
                        entity = entity,
                        data = data,
                        widthDp = cellWidth,
                        heightDp = cellHeight,
                        modifier = GlanceModifier.defaultWeight().fillMaxHeight(),
                    )
                }
            }
        }
    }
}

@Composable
private fun WidgetCell(
    entity: MedicationEntity?,
    data: QuickTakeWidgetData,
    widthDp: Float,
    heightDp: Float,
    modifier: GlanceModifier,
) {
    val context = LocalContext.current
    val size = data.size
    // The system font scale enlarges text, so the box layout below multiplies its text height
    // estimates by it.
    val fontScale = context.resources.configuration.fontScale
    val bg = when {
        entity != null -> Color(entity.colorArgb)
        else -> Color(data.color.emptyCellArgb)
    }
    // A filled cell logs the dose; an empty one opens configuration.
    val action = if (entity != null) {
        actionRunCallback<QuickTakeActionCallback>(
            actionParametersOf(
                MedicationIdKey to entity.id,
                MedicationNameKey to entity.name,
            ),
        )
    } else {
        actionStartActivity<QuickTakeWidgetConfigActivity>()
    }
    // The accessibility label names the medication to log, or the configure action for an empty
    // cell.
    val a11yLabel = if (entity != null) {
        context.getString(R.string.quick_take_cell_log, entity.name)
    } else {
        context.getString(R.string.quick_take_cell_configure)
    }
    val cellModifier = modifier
        .semantics { contentDescription = a11yLabel }
        .clickable(action)
    when (data.shape) {
        QuickTakeWidgetShape.Circle -> {
            // The disc is the largest circle that fits the cell, leaving room
            // for the name below it when the cell is tall enough.
            val nameSp = size.textSp * 1.6f
            // nameSp treats the name line as textSp × 1.6 dp tall. For example, textSp 12 gives
            // 19.2, and a 66.5×104 cell keeps 84.8 ≥ 36 for the disc, so the name shows and the
            // diameter is min(66.5, 84.8) = 66.5.
            val showName = entity != null && heightDp - nameSp >= 36f
            val diameter = if (showName) min(widthDp, heightDp - nameSp) else min(widthDp, heightDp)
            Column(
                modifier = cellModifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The disc is drawn 2 dp smaller than the diameter and rounded by half its size,
                // and its glyph is 40% of that size, e.g. 64.5 × 0.4 = 25.8, truncated to 25 sp.
                Box(
                    modifier = GlanceModifier
                        .width((diameter - 2f).dp)
                        .height((diameter - 2f).dp)
                        .background(ColorProvider(bg))
                        .cornerRadius(((diameter - 2f) / 2f).dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CellGlyph(entity, data, bg, ((diameter - 2f) * 0.4f).toInt())
                }
                if (showName) {
                    CellName(
                        entity!!.name,
                        readableOn(Color(data.color.backgroundArgb)),
                        fittedNameSp(entity.name, size.textSp - 1, widthDp, maxLines = 1, scale = fontScale),
                        maxLines = 1,
                    )
                }
            }
        }
        else -> {
            // Rounded gets 16 dp corners; any other non-circle shape gets 4 dp.
            val radius = when (data.shape) {
                QuickTakeWidgetShape.Rounded -> 16f
                else -> 4f
            }
            Box(
                modifier = cellModifier
                    .background(ColorProvider(bg))
                    .cornerRadius(radius.dp),
                contentAlignment = Alignment.Center,
            ) {
                if (entity == null) {
                    CellGlyph(null, data, bg, size.textSp + 9)
                } else {
                    // Cells under 50 dp tall drop the glyph and show only the name.
                    val includeGlyph = heightDp >= 50f
                    // Leave room for the glyph before deciding whether the name
                    // gets two lines.
                    val glyphReserve = if (includeGlyph) (size.textSp + 12) * fontScale else 0f
                    // Example at textSp 12 and font scale 1 in a 104 dp cell: the glyph reserve is
                    // 24, and 104 − 8 − 24 = 72 ≥ 32.4, so the name may take two lines.
                    val allowTwoLines = heightDp - 8f - glyphReserve >= size.textSp * 2.7f * fontScale
                    val nameLines = if (allowTwoLines) 2 else 1
                    val textColor = readableOn(bg)
                    Column(
                        modifier = GlanceModifier
                            .fillMaxSize()
                            .padding(horizontal = 4.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        if (includeGlyph) CellGlyph(entity, data, bg, size.textSp + 6)
                        CellName(
                            text = entity.name,
                            color = textColor,
                            sp = fittedNameSp(entity.name, size.textSp, widthDp - 8f, nameLines, fontScale),
                            maxLines = nameLines,
                        )
                    }
                }
            }
        }
    }
}
