/*
 * Maps a numeric id to one small Compose body, either an icon or a text label, so that one class
 * can serve as many two-argument content lambdas. Each instance fixes classId when it is
 * constructed. Compose then calls invoke with the composer and the caller's change flags, and the
 * branch for that id either emits its element or skips. Icon tints come from the current color
 * scheme and labels from string resources, both read at call time, so theme or locale changes
 * appear on the next recomposition. Ids 25 and 27 build their icon vectors on first use and keep
 * them in static fields, which every instance shares.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.pager.PagerKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.SizeKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.room.Room
import androidx.work.impl.utils.IdGenerator
import com.velvonex.pillmate.R
import kotlin.math.MathKt
import okhttp3.Headers

/**
 * Shared two-argument composable bodies (icons and labels) for the notes modal
 * and related screens; [classId] selects which body is rendered.
 */
class NotesModalComposable0(private val classId: Int) : (Any?, Any?) -> Unit {
    /**
     * p1 must be the ComposerImpl and p2 the Int change flags. Other types throw
     * ClassCastException at the casts in each branch. Ids 0 to 28 each select a body, and any
     * other id, including a negative one, falls through to the else branch.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        // This is the base modifier for the few branches that size or pad their element.
        val companion = Modifier.Companion
        when (classId) {
            0 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                // The body runs unless the low two flag bits equal 0b10 and the composer is
                // skipping. In that case skipToGroupEnd keeps the group's earlier output in place.
                // For example, changed = 2 while skipping skips, and changed = 0 or 1 always runs.
                // Every branch below repeats this guard.
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Draws the close icon with a localized description, so screen readers
                    // announce it. No modifier is passed and the tint argument is 0L.
                    IconKt.Icon_ww6aTOc(PagerKt.getClose(), ParagraphKt.stringResource(R.string.action_close, composer),
                        null, 0L, composer, 0, 12)
                } else composer.skipToGroupEnd()
            }
            1 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                // Id 1 emits nothing. It only follows the skip protocol, so the slot it fills
                // stays empty.
                if ((changed and 0b11) == 0b10 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Draws the language settings title as plain text with the default style.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_language_title, composer), null,
                        0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            3 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // The tint is the theme's primary color, read through LocalColorScheme during
                    // this composition, so a theme switch recolors it on recomposition.
                    IconKt.Icon_ww6aTOc(MathKt.getBarChart(),
                        ParagraphKt.stringResource(R.string.history_view_stats, composer), null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary, composer, 0, 4)
                } else composer.skipToGroupEnd()
            }
            4 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Builds the taken badge label, resolved from resources on each composition.
                    val text = ParagraphKt.stringResource(R.string.entry_taken, composer)
                    // Adds padding of 8 on the horizontal sides and 4 on the vertical sides around
                    // the badge text.
                    val modifier = OffsetKt.padding_VpY3zN4(companion, 8f, 4f)
                    val labelMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                    val weight = FontWeight.SemiBold
                    // Copies labelMedium and overrides only the weight, set to SemiBold, and the
                    // font size, which comes from Room.getSp(10). All other fields of labelMedium
                    // are kept.
                    val style = TextStyle.`copy_p1EtxEg$default`(labelMedium, 0L, Room.getSp(10), weight, null,
                        0L, 0L, null, null, 16777209)
                    // The text color is a fixed literal, not a scheme color, so unlike the icons
                    // here it does not follow theme changes.
                    TextKt.Text__4IGK_g(text, modifier, ColorKt.Color(4278607686L), 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, style, composer, 432, 0, 65528)
                } else composer.skipToGroupEnd()
            }
            5 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // The tint onErrorContainer is the Material color for content drawn on an
                    // errorContainer surface.
                    IconKt.Icon_ww6aTOc(SizeKt.getDelete(), ParagraphKt.stringResource(R.string.photo_delete, composer),
                        null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onErrorContainer,
                        composer, 0, 4)
                } else composer.skipToGroupEnd()
            }
            6 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // The options icon keeps its description and uses a size modifier of 18
                    // instead of the Icon default size.
                    val moreVert = PagerKt.getMoreVert()
                    val description = ParagraphKt.stringResource(R.string.card_options, composer)
                    val onSurfaceVariant = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    IconKt.Icon_ww6aTOc(moreVert, description,
                        androidx.compose.foundation.layout.SizeKt.size_3ABfNKs(companion, 18f),
                        onSurfaceVariant, composer, 384, 0)
                } else composer.skipToGroupEnd()
            }
            7 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // This edit icon has a null description, so accessibility services skip it.
                    // Nearby content must name the action.
                    IconKt.Icon_ww6aTOc(IdGenerator.getEdit(), null, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary, composer, 48, 4)
                } else composer.skipToGroupEnd()
            }
            8 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Draws the archive action label in the default text style.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_archive, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            9 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // The archive icon is decorative and tinted onSurfaceVariant.
                    IconKt.Icon_ww6aTOc(SizeKt.getArchive(), null, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, composer, 48,
                        4)
                } else composer.skipToGroupEnd()
            }
            10 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Draws the delete action label, which pairs visually with the error-tinted
                    // icon of id 11.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_delete, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            11 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // The delete icon is decorative and uses the theme error color.
                    IconKt.Icon_ww6aTOc(SizeKt.getDelete(), null, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, composer, 48, 4)
                } else composer.skipToGroupEnd()
            }
            12 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Draws the dose-now label in the default style.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.dose_now, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            13 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Draws the schedule icon with no description and no explicit tint or
                    // modifier.
                    IconKt.Icon_ww6aTOc(IdGenerator.getSchedule(), null, null, 0L, composer, 48, 12)
                } else composer.skipToGroupEnd()
            }
            14 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Draws the yesterday period label.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.period_yesterday, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            15 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Draws the minus sign as literal text in headlineSmall. Because it is a
                    // literal, it is never localized.
                    TextKt.Text__4IGK_g("-", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).headlineSmall, composer, 6, 0,
                        65534)
                } else composer.skipToGroupEnd()
            }
            16 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Draws the plus sign, the counterpart of id 15, with the same headlineSmall
                    // style.
                    TextKt.Text__4IGK_g("+", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).headlineSmall, composer, 6, 0,
                        65534)
                } else composer.skipToGroupEnd()
            }
            17 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Draws the edit label. Ids 17 and 18 produce identical output.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_edit, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            18 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Same edit label as id 17.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_edit, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            19 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Same output as id 7: a decorative edit icon tinted primary.
                    IconKt.Icon_ww6aTOc(IdGenerator.getEdit(), null, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary, composer, 48, 4)
                } else composer.skipToGroupEnd()
            }
            20 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Ids 20 to 23 repeat the output of ids 8 to 11 exactly: the archive label,
                    // archive icon, delete label and delete icon.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_archive, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            21 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    IconKt.Icon_ww6aTOc(SizeKt.getArchive(), null, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, composer, 48,
                        4)
                } else composer.skipToGroupEnd()
            }
            22 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_delete, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            23 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    IconKt.Icon_ww6aTOc(SizeKt.getDelete(), null, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, composer, 48, 4)
                } else composer.skipToGroupEnd()
            }
            24 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Draws the entry date label.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.entry_date, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            25 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Calendar icon is built once and cached.
                    var vector: ImageVector? = SizeKt._calendarToday
                    // On first use this builds the vector and stores it in SizeKt._calendarToday.
                    // Later calls from any instance reuse that stored ImageVector and skip the
                    // path building.
                    if (vector == null) {
                        val builder = ImageVector.Builder("Filled.CalendarToday", false)
                        val color = SolidColor(Color.Black)
                        val path = Headers.Builder(4)
                        // Traces the outer outline. From (20,3) it steps to 19, rises to y 1,
                        // moves left to 17 and drops to 3. It runs across to 7 and repeats the tab
                        // from 7 to 5, leaving two tabs that rise to y 1 above a top edge at y 3.
                        path.moveTo(20f, 3f)
                        path.horizontalLineToRelative(-1f)
                        path.lineTo(19f, 1f)
                        path.horizontalLineToRelative(-2f)
                        path.verticalLineToRelative(2f)
                        path.lineTo(7f, 3f)
                        path.lineTo(7f, 1f)
                        path.lineTo(5f, 1f)
                        path.verticalLineToRelative(2f)
                        path.lineTo(4f, 3f)
                        // Each corner is a curve of size 2. This one ends at (2,5). The left side
                        // then runs to (2,21) and the bottom edge to (20,23) before the right side
                        // climbs back.
                        path.curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                        path.verticalLineToRelative(16f)
                        path.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                        path.horizontalLineToRelative(16f)
                        path.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                        path.lineTo(22f, 5f)
                        path.curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                        path.close()
                        // The second subpath is the inner rectangle from x 4 to 20 and y 8 to 21,
                        // below the header band.
                        path.moveTo(20f, 21f)
                        path.lineTo(4f, 21f)
                        path.lineTo(4f, 8f)
                        path.horizontalLineToRelative(16f)
                        path.verticalLineToRelative(13f)
                        path.close()
                        // Both subpaths go into a single path filled with SolidColor black.
                        ImageVector.Builder.`addPath_oIyEayM$default`(builder, path.namesAndValues, 0, color)
                        vector = builder.build()
                        // Publishes the vector so the null check above fails on later calls.
                        SizeKt._calendarToday = vector
                    }
                    // The calendar icon is described by entry_change_date so the control is
                    // announced.
                    IconKt.Icon_ww6aTOc(vector, ParagraphKt.stringResource(R.string.entry_change_date, composer), null,
                        0L, composer, 0, 12)
                } else composer.skipToGroupEnd()
            }
            26 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.entry_time, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            27 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Clock icon is built once and cached.
                    var vector: ImageVector? = IdGenerator._accessTime
                    // Uses the same lazy build-and-store pattern as id 25, keyed on
                    // IdGenerator._accessTime.
                    if (vector == null) {
                        val builder = ImageVector.Builder("Filled.AccessTime", false)
                        val black = Color.Black
                        val color = SolidColor(black)
                        // The first path is the dial. Its outer subpath runs through points about
                        // 10 from (12,12), for example (11.99,2), (2,12) and (22,12). Its inner
                        // subpath starts at (12,20) and is built from four curves of size 8.
                        val path = `Scale$$ExternalSyntheticOutline0`.m(11.99f, 2f)
                        path.curveTo(6.47f, 2f, 2f, 6.48f, 2f, 12f)
                        path.reflectiveCurveToRelative(4.47f, 10f, 9.99f, 10f)
                        path.curveTo(17.52f, 22f, 22f, 17.52f, 22f, 12f)
                        path.reflectiveCurveTo(17.52f, 2f, 11.99f, 2f)
                        path.close()
                        path.moveTo(12f, 20f)
                        path.curveToRelative(-4.42f, 0f, -8f, -3.58f, -8f, -8f)
                        path.reflectiveCurveToRelative(3.58f, -8f, 8f, -8f)
                        path.reflectiveCurveToRelative(8f, 3.58f, 8f, 8f)
                        path.reflectiveCurveToRelative(-3.58f, 8f, -8f, 8f)
                        path.close()
                        ImageVector.Builder.`addPath_oIyEayM$default`(builder, path.namesAndValues, 0, color)
                        // The hands are a second path built from explicit PathNodes. They go from
                        // (12.5,7) to (11,7), down to (11,13), then to (16.25,16.15), (17,14.92)
                        // and (12.5,12.25), and close back to (12.5,7).
                        val handsColor = SolidColor(black)
                        val nodes = ArrayList<PathNode>(32)
                        nodes.add(PathNode.MoveTo(12.5f, 7f))
                        nodes.add(PathNode.HorizontalTo(11f))
                        nodes.add(PathNode.RelativeVerticalTo(6f))
                        nodes.add(PathNode.RelativeLineTo(5.25f, 3.15f))
                        nodes.add(PathNode.RelativeLineTo(0.75f, -1.23f))
                        nodes.add(PathNode.RelativeLineTo(-4.5f, -2.67f))
                        nodes.add(PathNode.Close)
                        ImageVector.Builder.`addPath_oIyEayM$default`(builder, nodes, 0, handsColor)
                        vector = builder.build()
                        // Caches the combined dial and hands vector for later compositions.
                        IdGenerator._accessTime = vector
                    }
                    // The clock icon is described by entry_change_time.
                    IconKt.Icon_ww6aTOc(vector, ParagraphKt.stringResource(R.string.entry_change_time, composer), null,
                        0L, composer, 0, 12)
                } else composer.skipToGroupEnd()
            }
            28 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // Draws the notes edit icon tinted primary. Unlike the bare edit icon of id 7,
                    // it carries a description.
                    IconKt.Icon_ww6aTOc(IdGenerator.getEdit(),
                        ParagraphKt.stringResource(R.string.notes_edit, composer), null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary, composer, 0, 4)
                } else composer.skipToGroupEnd()
            }
            else -> {
                // Any id outside 0 to 28 arrives here and draws the notes delete icon in the error
                // color. An unexpected id therefore renders this icon instead of failing.
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    IconKt.Icon_ww6aTOc(
                        SizeKt.getDelete(),
                        ParagraphKt.stringResource(R.string.notes_delete, composer),
                        null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error,
                        composer, 0, 4,
                    )
                } else composer.skipToGroupEnd()
            }
        }
    }
}
