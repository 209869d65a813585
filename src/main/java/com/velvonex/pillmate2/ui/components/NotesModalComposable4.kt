/*
 * Uses the same id dispatch as the two-argument class, but for content lambdas that receive three
 * values: a leading argument, the composer and change flags. Most ids emit one button label. Ids
 * 1, 2, 3 and 12 emit an icon, a horizontal spacer and a label in order. Id 19 creates and fills a
 * centered column layout node by hand. Ids 1 and 3 build icon vectors once and cache them in
 * static fields on IdGenerator. Only the else branch reads the leading argument: it treats it as a
 * Dp width, records its own change flag for it and forwards it to TapDemo.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.PagerKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.work.impl.utils.IdGenerator
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.ui.onboarding.OnboardingScreensKt
import kotlin.math.MathKt
import okhttp3.Headers

/**
 * Shared three-argument composable bodies (button contents and similar) for the
 * notes modal and related screens; [classId] selects which body is rendered.
 */
class NotesModalComposable4(private val classId: Int) : (Any?, Any?, Any?) -> Unit {
    /**
     * p2 must be a ComposerImpl and p3 the Int flags. p1 is cast only in the else branch, so ids 0
     * to 28 accept any leading value, null included.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // This is the base modifier for the sizes, spacers and padding below.
        val companion = Modifier.Companion
        when (classId) {
            0 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                // Masking with 0b10001 keeps the lowest bit and bit 4. The body is skipped only
                // when that pair reads 0b10000 and the composer is skipping. For example, dirty =
                // 0b10000 skips, while 0b10001 or 0 runs. Ids 0 to 28 all share this guard.
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    // Draws the add-note label.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.notes_add, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            1 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    // Unarchive icon is built once and cached.
                    var vector: ImageVector? = IdGenerator._unarchive
                    // On the first call this fills IdGenerator._unarchive, and every later call
                    // and instance reuses the stored vector.
                    if (vector == null) {
                        val builder = ImageVector.Builder("Outlined.Unarchive", false)
                        val color = SolidColor(Color.Black)
                        val path = Headers.Builder(4)
                        // Traces the box outline. Slanted shoulders climb from (3.46,5.23) to the
                        // lid line at y 3, the sides run down to y 19 with rounded bottom corners,
                        // and the path closes back at (20.54,5.23).
                        path.moveTo(20.54f, 5.23f)
                        path.lineToRelative(-1.39f, -1.68f)
                        path.curveTo(18.88f, 3.21f, 18.47f, 3f, 18f, 3f)
                        path.lineTo(6f, 3f)
                        path.curveToRelative(-0.47f, 0f, -0.88f, 0.21f, -1.16f, 0.55f)
                        path.lineTo(3.46f, 5.23f)
                        path.curveTo(3.17f, 5.57f, 3f, 6.02f, 3f, 6.5f)
                        path.lineTo(3f, 19f)
                        path.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                        path.horizontalLineToRelative(14f)
                        path.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                        path.lineTo(21f, 6.5f)
                        path.curveToRelative(0f, -0.48f, -0.17f, -0.93f, -0.46f, -1.27f)
                        path.close()
                        // Cuts the lid strip. It runs from (6.24,5) to (17.76,5), then widens to
                        // (18.59,6) and back across to (5.42,6).
                        path.moveTo(6.24f, 5f)
                        path.horizontalLineToRelative(11.52f)
                        path.lineToRelative(0.83f, 1f)
                        path.lineTo(5.42f, 6f)
                        path.lineToRelative(0.82f, -1f)
                        path.close()
                        // Adds the inner body rectangle spanning x 5 to 19 and y 8 to 19.
                        path.moveTo(5f, 19f)
                        path.lineTo(5f, 8f)
                        path.horizontalLineToRelative(14f)
                        path.verticalLineToRelative(11f)
                        path.lineTo(5f, 19f)
                        path.close()
                        // Draws the up arrow. It goes from (8,14) to (10.55,14), down to
                        // (10.55,17), across to (13.45,17), up to (13.45,14) and out to (16,14),
                        // then to the tip (12,10) and closes. The result is a shaft 2.9 wide under
                        // a head 8 wide.
                        path.moveTo(8f, 14f)
                        path.horizontalLineToRelative(2.55f)
                        path.verticalLineToRelative(3f)
                        path.horizontalLineToRelative(2.9f)
                        path.verticalLineToRelative(-3f)
                        path.lineTo(16f, 14f)
                        path.lineToRelative(-4f, -4f)
                        path.close()
                        ImageVector.Builder.`addPath_oIyEayM$default`(builder, path.namesAndValues, 0, color)
                        vector = builder.build()
                        IdGenerator._unarchive = vector
                    }
                    // The icon is fixed at 18 with no description and default tint, so the label
                    // text beside it carries the meaning.
                    IconKt.Icon_ww6aTOc(vector, null, SizeKt.size_3ABfNKs(companion, 18f), 0L, composer, 432, 8)
                    // Leaves a 6-wide horizontal gap between the icon and the label.
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 6f))
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_unarchive, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            2 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    // The camera content uses a 20-sized icon, an 8-wide gap and then the label,
                    // one size larger than the unarchive button.
                    IconKt.Icon_ww6aTOc(PagerKt.getCameraAlt(), null, SizeKt.size_3ABfNKs(companion, 20f), 0L,
                        composer, 432, 8)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8f))
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.photo_camera, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            3 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    // Image icon is built once and cached.
                    var vector: ImageVector? = IdGenerator._image
                    // The frame spans 3 to 21 on both axes with corner curves of size 2. The
                    // second subpath is the landscape: (8.5,13.5) to (11,16.51), (14.5,12) and
                    // (19,18), across to (5,18), and back up to (8.5,13.5).
                    if (vector == null) {
                        val builder = ImageVector.Builder("Filled.Image", false)
                        val color = SolidColor(Color.Black)
                        val path = Headers.Builder(4)
                        path.moveTo(21f, 19f)
                        path.verticalLineTo(5f)
                        path.curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                        path.horizontalLineTo(5f)
                        path.curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                        path.verticalLineToRelative(14f)
                        path.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                        path.horizontalLineToRelative(14f)
                        path.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                        path.close()
                        path.moveTo(8.5f, 13.5f)
                        path.lineToRelative(2.5f, 3.01f)
                        path.lineTo(14.5f, 12f)
                        path.lineToRelative(4.5f, 6f)
                        path.horizontalLineTo(5f)
                        path.lineToRelative(3.5f, -4.5f)
                        path.close()
                        ImageVector.Builder.`addPath_oIyEayM$default`(builder, path.namesAndValues, 0, color)
                        vector = builder.build()
                        // Later compositions skip the builder and reuse this cached vector.
                        IdGenerator._image = vector
                    }
                    // Uses the same 20 size and 8 gap as the camera content of id 2, so the two
                    // rows line up.
                    IconKt.Icon_ww6aTOc(vector, null, SizeKt.size_3ABfNKs(companion, 20f), 0L, composer, 432, 8)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8f))
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.photo_gallery, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            4 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    // Draws the log label in bold. The weight is passed directly as FontWeight
                    // rather than through a TextStyle.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_log, composer), null, 0L, 0L, null,
                        FontWeight.Bold, 0L, null, 0L, 0, false, 0, 0, null, composer, 196608, 0, 131038)
                } else composer.skipToGroupEnd()
            }
            5 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    // The cancel label is tinted onSurfaceVariant, which reads quieter than the
                    // bold confirm label of id 6.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_cancel, composer), null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066)
                } else composer.skipToGroupEnd()
            }
            6 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    // Draws the confirm label in bold, matching the weight of id 4.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_confirm, composer), null, 0L, 0L,
                        null, FontWeight.Bold, 0L, null, 0L, 0, false, 0, 0, null, composer, 196608, 0, 131038)
                } else composer.skipToGroupEnd()
            }
            7 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    // Ids 7 to 11, 13 and 15 to 17 reuse the plain cancel, confirm, ok and edit
                    // labels. Ids 20 to 27 alternate ok and cancel. Only the id distinguishes
                    // them.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_cancel, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            8 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_confirm, composer), null, 0L, 0L,
                        null, FontWeight.Bold, 0L, null, 0L, 0, false, 0, 0, null, composer, 196608, 0, 131038)
                } else composer.skipToGroupEnd()
            }
            9 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_cancel, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            10 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_ok, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            11 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_edit, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            12 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    // Draws the mic icon at default size and tint, followed by an 8-wide gap and
                    // the record label.
                    IconKt.Icon_ww6aTOc(ParagraphKt.getMic(), null, null, 0L, composer, 48, 12)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8f))
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.voice_note_record, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            13 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_cancel, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            14 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    // Draws the save-changes label in the default style.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_save_changes, composer), null, 0L,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            15 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_ok, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            16 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_cancel, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            17 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_cancel, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            18 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    // Shows the perm_not_now string in the default style.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.perm_not_now, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            19 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    // Centered column: add icon above the add-medication label.
                    val modifier = OffsetKt.padding_3ABfNKs(SizeKt.FillWholeMaxSize, 20f)
                    val horizontal = Alignment.Companion.CenterHorizontally
                    // The column measure policy uses OffsetKt.Center as the vertical arrangement
                    // and centers children horizontally.
                    val policy = ColumnKt.columnMeasurePolicy(OffsetKt.Center, horizontal, composer, 54)
                    // The key hash, the current composition locals and the materialized modifier
                    // are captured before the node opens, because the setters below apply them to
                    // it.
                    val compoundKeyHash = composer.compoundKeyHash
                    val localScope = composer.currentCompositionLocalScope()
                    val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Opens a reusable node group. It must be closed by composer.end(true) at the
                    // bottom, and dropping either call leaves the composer's groups unbalanced.
                    composer.startReusableNode()
                    // On first composition a new layout node is created. On recomposition the
                    // existing node is reused, so its state carries over.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localScope, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written only when inserting or when it differs from the
                    // remembered value. Recompositions with an unchanged key skip the write.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    val add = MathKt.getAdd()
                    val description = ParagraphKt.stringResource(R.string.action_add_medication, composer)
                    val local = ColorSchemeKt.LocalColorScheme
                    val primary = (composer.consume(local) as ColorScheme).primary
                    // Draws the add icon at size 48 in primary. It is described by
                    // action_add_medication for screen readers.
                    IconKt.Icon_ww6aTOc(add, description, SizeKt.size_3ABfNKs(companion, 48f), primary, composer, 384, 0)
                    // Leaves a 12-high vertical gap between the icon and the label.
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 12f))
                    val label = ParagraphKt.stringResource(R.string.grid_add_medication, composer)
                    // Copies titleMedium with only the weight changed to SemiBold. The color is
                    // passed separately to Text.
                    val style = TextStyle.`copy_p1EtxEg$default`(
                        (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium,
                        0L, 0L, FontWeight.SemiBold, null, 0L, 0L, null, null, 16777211)
                    // The label reads primary from the same LocalColorScheme as the icon, so both
                    // recolor together.
                    TextKt.Text__4IGK_g(label, null, (composer.consume(local) as ColorScheme).primary, 0L, null, null, 0L,
                        TextAlign(3), 0L, 0, false, 0, 0, style, composer, 0, 0, 65018)
                    // Closes the node opened by startReusableNode. The icon, spacer and text above
                    // become its children.
                    composer.end(true)
                } else composer.skipToGroupEnd()
            }
            20 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    // Draws the ok label.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_ok, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            21 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_cancel, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            22 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_ok, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            23 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_cancel, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            24 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_ok, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            25 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_cancel, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            26 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_ok, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            27 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_cancel, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            28 -> {
                val composer = p2 as ComposerImpl
                val dirty = p3 as Int
                if ((dirty and 0b10001) != 0b10000 || !composer.skipping) {
                    // Draws the onboarding skip label.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.onboarding_skip, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else composer.skipToGroupEnd()
            }
            else -> {
                // This is the only branch that uses p1. It casts p1 to Dp and uses its float value
                // both for change detection and for forwarding.
                val boxWidth = p1 as Dp
                val composer = p2 as ComposerImpl
                var dirty = p3 as Int
                // When bits 0b110 are zero, the caller gave no verdict on the width.
                // composer.changed then compares the width with the stored value and sets 0b100 if
                // they differ or 0b10 if they are equal. For example, dirty = 0b10000 with an
                // unchanged width becomes 0b10010.
                if ((dirty and 0b110) == 0) {
                    dirty = dirty or if (composer.changed(boxWidth.value)) 0b100 else 0b10
                }
                // The body is skipped only when the width is unchanged (0b10), bit 4 is set, the
                // lowest bit is clear and the composer is skipping. Continuing the example,
                // 0b10010 skips, while a changed width gives 0b10100 and runs.
                if ((dirty and 0b10011) != 0b10010 || !composer.skipping) {
                    // Forwards only the width's three flag bits. For example, 0b10100 masked with
                    // 0b1110 passes 0b100, telling TapDemo that the width changed.
                    OnboardingScreensKt.TapDemo_8Feqmps(boxWidth.value, composer, dirty and 0b1110)
                } else composer.skipToGroupEnd()
            }
        }
    }
}
