/*
 * Composes the body of one medication card: a full-width padded column whose header row holds the
 * count badge, a drag handle and an overflow menu, followed by the pill icon, the name, a
 * dose-and-type line and, when the medication is due and lastTaken is set, a last-dose line. Each
 * layout node is opened with startReusableNode, given its measure policy, composition locals, key
 * hash and modifier, and later closed by composer.end(true), so the opening and closing calls must
 * stay paired in reverse order. Click handlers and the effect block are kept in remembered slots
 * that are read in a fixed order. The card reads highlightState and menuOpenState, which are
 * passed in, and the menu items it hosts set menuOpenState back to false.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.PagerKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.work.`CoroutineWorker$startWork$1`

import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

/**
 * Invoked with an unused first argument, the composer as the second and the changed flags as the
 * third. The modifier parameter sizes and shapes only the drag handle; the outer box is built from
 * a plain Modifier.
 */
class MedicationCardBody(
    private val highlightState: MutableState<Boolean>,
    private val medication: Medication,
    private val isDue: Boolean,
    private val badgeCount: Int,
    private val period: ChipCountPeriod,
    private val modifier: Modifier,
    private val menuOpenState: MutableState<Boolean>,
    private val onEdit: Function1<Any?, Unit>,
    private val repository: MedicationRepository,
    private val onDelete: Function1<Any?, Unit>
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as ComposerImpl
        val changed = p3 as Int
        // When the changed flags match the skip pattern and the composer is skipping, the previous
        // card stays as it is and nothing below runs, including the reads of highlightState and
        // menuOpenState.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reading the state here ties this scope to it: a new highlight value recomposes the
            // card and becomes the new LaunchedEffect key.
            val highlight = highlightState.value
            var highlightEffect = composer.rememberedValue()
            val empty = Composer.Companion.Empty
            // Composer.Empty marks a slot that has never been written, so the effect block is
            // created on first composition only and reused afterwards. Remembered slots must be
            // read in the same order on every pass, or later reads pick up the wrong value.
            if (highlightEffect === empty) {
                highlightEffect = `CoroutineWorker$startWork$1`(highlightState, null, 20)
                composer.updateRememberedValue(highlightEffect)
            }
            // The effect restarts only when highlight changes; the block passed to it is the same
            // remembered object each time.
            AnchoredGroupPath.LaunchedEffect(composer, highlight, highlightEffect as Function2<*, *, *>)

            // Outer box
            val topStart = Alignment.Companion.TopStart
            // A top-start box policy that does not propagate minimum constraints; this box wraps
            // the whole column.
            val outerBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
            val outerBoxKeyHash = composer.compoundKeyHash
            val outerBoxLocals = composer.currentCompositionLocalScope()
            val companion = Modifier.Companion
            val outerBoxModifier = Modifier_jvmKt.materializeModifier(composer, companion)
            val constructor = ComposeUiNode.Companion.Constructor
            // On recomposition the existing node is reused, and a new one is created only while
            // inserting. This start is matched by the last composer.end(true) at the bottom of the
            // method.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            AnchoredGroupPath.set_impl(composer, outerBoxPolicy, setMeasurePolicy)
            val setCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            AnchoredGroupPath.set_impl(composer, outerBoxLocals, setCompositionLocals)
            val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            // Because || short-circuits, rememberedValue is consulted only when not inserting. The
            // branch runs on first insertion or when the stored value differs from
            // compoundKeyHash.
            if (composer.inserting || composer.rememberedValue() != outerBoxKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(outerBoxKeyHash, composer, outerBoxKeyHash, setKeyHash)
            }
            val setModifier = ComposeUiNode.Companion.SetModifier
            AnchoredGroupPath.set_impl(composer, outerBoxModifier, setModifier)

            // Card column
            val columnModifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0F), 20.0F)
            // Children are stacked from the top and centred horizontally inside a full-width
            // column that is padded by 20 dp on every side.
            val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.CenterHorizontally, composer, 48)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalScope()
            val columnMaterialized = Modifier_jvmKt.materializeModifier(composer, columnModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, columnPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, columnLocals, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, columnMaterialized, setModifier)

            // Header row
            val rowModifier = SizeKt.fillMaxWidth(companion, 1.0F)
            // Row items start at the start edge and are centred vertically, so the badge, the
            // handle and the menu button line up.
            val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.Companion.CenterVertically, composer, 48)
            val rowKeyHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalScope()
            val rowMaterialized = Modifier_jvmKt.materializeModifier(composer, rowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, rowLocals, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, rowMaterialized, setModifier)
            NotesModalKt.CountBadge(badgeCount, medication.dailyGoal, isDue, period, null, composer, 0)
            // A weight of 1 with fill takes all spare width, which pushes the drag handle and the
            // menu to the row's end whatever the badge width.
            OffsetKt.Spacer(composer, LayoutWeightElement(1.0F, true))

            // Drag handle
            val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
            // The clip to CircleShape is applied before the background, and the background is
            // drawn with RectangleShape, so the round shape comes from the clip alone.
            // surfaceVariant is used at 0.6 alpha.
            val handleClip = ClipKt.clip(SizeKt.size_3ABfNKs(modifier, 32.0F), RoundedCornerShapeKt.CircleShape)
            val handleModifier = BorderKt.background_bw27NRU(
                handleClip,
                Color.`copy_wmQWz5c$default`(0.6F, (composer.consume(colorSchemeLocal) as ColorScheme).surfaceVariant),
                ColorKt.RectangleShape
            )
            // The handle box centres its single child, the 18 dp icon, inside the 32 dp circle.
            val handlePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
            val handleKeyHash = composer.compoundKeyHash
            val handleLocals = composer.currentCompositionLocalScope()
            val handleMaterialized = Modifier_jvmKt.materializeModifier(composer, handleModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, handlePolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, handleLocals, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != handleKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(handleKeyHash, composer, handleKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, handleMaterialized, setModifier)
            // Filled.DragIndicator icon, built once and cached
            var dragIndicator = PagerKt._dragIndicator
            // PagerKt._dragIndicator is a shared field, so only the first card to compose builds
            // the vector; every later call goes straight to the Icon.
            if (dragIndicator == null) {
                val builder = ImageVector.Builder("Filled.DragIndicator", false)
                val fill = SolidColor(Color.Black)
                val path = `Scale$$ExternalSyntheticOutline0`.m(11.0F, 18.0F)
                path.curveToRelative(0.0F, 1.1F, -0.9F, 2.0F, -2.0F, 2.0F)
                path.reflectiveCurveToRelative(-2.0F, -0.9F, -2.0F, -2.0F)
                path.reflectiveCurveToRelative(0.9F, -2.0F, 2.0F, -2.0F)
                path.reflectiveCurveToRelative(2.0F, 0.9F, 2.0F, 2.0F)
                // Each subpath is closed before the next moveTo, which gives six separate closed
                // shapes in one path.
                path.close()
                path.moveTo(9.0F, 10.0F)
                path.curveToRelative(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F)
                path.reflectiveCurveToRelative(0.9F, 2.0F, 2.0F, 2.0F)
                path.reflectiveCurveToRelative(2.0F, -0.9F, 2.0F, -2.0F)
                path.reflectiveCurveToRelative(-0.9F, -2.0F, -2.0F, -2.0F)
                path.close()
                path.moveTo(9.0F, 4.0F)
                path.curveToRelative(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F)
                path.reflectiveCurveToRelative(0.9F, 2.0F, 2.0F, 2.0F)
                path.reflectiveCurveToRelative(2.0F, -0.9F, 2.0F, -2.0F)
                path.reflectiveCurveToRelative(-0.9F, -2.0F, -2.0F, -2.0F)
                path.close()
                path.moveTo(15.0F, 8.0F)
                path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F)
                path.reflectiveCurveToRelative(-0.9F, -2.0F, -2.0F, -2.0F)
                path.reflectiveCurveToRelative(-2.0F, 0.9F, -2.0F, 2.0F)
                path.reflectiveCurveToRelative(0.9F, 2.0F, 2.0F, 2.0F)
                path.close()
                path.moveTo(15.0F, 10.0F)
                path.curveToRelative(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F)
                path.reflectiveCurveToRelative(0.9F, 2.0F, 2.0F, 2.0F)
                path.reflectiveCurveToRelative(2.0F, -0.9F, 2.0F, -2.0F)
                path.reflectiveCurveToRelative(-0.9F, -2.0F, -2.0F, -2.0F)
                path.close()
                path.moveTo(15.0F, 16.0F)
                path.curveToRelative(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F)
                path.reflectiveCurveToRelative(0.9F, 2.0F, 2.0F, 2.0F)
                path.reflectiveCurveToRelative(2.0F, -0.9F, 2.0F, -2.0F)
                path.reflectiveCurveToRelative(-0.9F, -2.0F, -2.0F, -2.0F)
                path.close()
                // The black fill only defines the shape. Icon draws it in handleTint, so colour
                // changes belong there, not here.
                ImageVector.Builder.`addPath_oIyEayM$default`(builder, path.namesAndValues, 0, fill)
                dragIndicator = builder.build()
                PagerKt._dragIndicator = dragIndicator
            }
            // The handle's content description comes from R.string.card_reorder.
            val reorderDescription = ParagraphKt.stringResource(R.string.card_reorder, composer)
            val handleTint = (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant
            IconKt.Icon_ww6aTOc(dragIndicator, reorderDescription, SizeKt.size_3ABfNKs(companion, 18.0F), handleTint, composer, 384, 0)
            // Closes the drag-handle box; the spacer that follows sits back in the header row.
            composer.end(true)
            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8.0F))

            // Overflow menu
            val menuBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
            val menuBoxKeyHash = composer.compoundKeyHash
            val menuBoxLocals = composer.currentCompositionLocalScope()
            val menuBoxModifier = Modifier_jvmKt.materializeModifier(composer, companion)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, menuBoxPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, menuBoxLocals, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != menuBoxKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(menuBoxKeyHash, composer, menuBoxKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, menuBoxModifier, setModifier)
            // Remembered with no key, so the click handler built on first composition keeps the
            // menuOpenState it was given then.
            var openMenu = composer.rememberedValue()
            if (openMenu === empty) {
                openMenu = `NotesModalKt$$ExternalSyntheticLambda1`(7, menuOpenState)
                composer.updateRememberedValue(openMenu)
            }
            CardKt.IconButton(openMenu as Function0<*>, SizeKt.size_3ABfNKs(companion, 32.0F), false, null,
                NotesModalKt.`_lambda$_1960443010`, composer, 196662, 28)
            // Reading the flag here recomposes this scope when the flag changes, and that opens or
            // closes the DropdownMenu.
            val menuOpen = menuOpenState.value
            var dismissMenu = composer.rememberedValue()
            if (dismissMenu === empty) {
                dismissMenu = `NotesModalKt$$ExternalSyntheticLambda1`(8, menuOpenState)
                composer.updateRememberedValue(dismissMenu)
            }
            // The menu content is a MedicationCardMenuItems with classId 0, holding onEdit,
            // onDelete, the repository and menuOpenState. It is passed through
            // rememberComposableLambda under a fixed key. Its dismiss handler, like the open
            // handler, is remembered without keys.
            AndroidMenu_androidKt.DropdownMenu_IlH_yew(menuOpen, dismissMenu as Function0<*>, null, 0L, null, null, null, 0L,
                0.0F,
                ThreadMap_jvmKt.rememberComposableLambda(-2060551354,
                    MedicationCardMenuItems(onEdit, medication, repository, onDelete, menuOpenState, 0), composer),
                composer, 48, 2044)
            // The first end closes the menu box and the second closes the header row; the nodes
            // that follow are children of the card column.
            composer.end(true)
            composer.end(true)

            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0F))
            NotesModalKt.PillIcon_OadGlvw(medication.emoji, medication.color, isDue, medication.photoPath,
                medication.usePhotoInstead, null, composer, 0)
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 12.0F))
            val typographyLocal = TypographyKt.LocalTypography
            // The name uses titleMedium copied with SemiBold weight, and all other style fields
            // keep their theme values.
            val nameStyle = TextStyle.`copy_p1EtxEg$default`((composer.consume(typographyLocal) as Typography).titleMedium, 0L, 0L,
                FontWeight.SemiBold, null, 0L, 0L, null, null, 16777211)
            TextKt.Text__4IGK_g(medication.name, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurface, 0L, null, null,
                0L, null, 0L, 0, false, 0, 0, nameStyle, composer, 0, 0, 65530)
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 4.0F))
            // For example, a dose of "500 mg" and a type label of "Tablet" give "500 mg • Tablet".
            val doseLine = "${medication.dose} • ${NotesModalKt.medicationTypeLabel(medication.type, composer)}"
            val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
            TextKt.Text__4IGK_g(doseLine, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, 0L, null, null,
                0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 65530)
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0F))
            // Both conditions are required: a medication that is not due, or is due but has a null
            // lastTaken, shows nothing here. The two branches use different group keys so their
            // slots stay apart, and the empty else group gives the end(false) below a group to
            // close.
            if (isDue && medication.lastTaken != null) {
                composer.startReplaceGroup(1105840979)
                // The formatted string gets lastTakenLabel(medication) as its only format
                // argument.
                val lastDose = ParagraphKt.stringResource(R.string.home_last_dose,
                    arrayOf<Any?>(NotesModalKt.lastTakenLabel(medication, composer)), composer)
                val lastDoseStyle = TextStyle.`copy_p1EtxEg$default`((composer.consume(typographyLocal) as Typography).bodySmall, 0L, 0L,
                    FontWeight.Medium, null, 0L, 0L, null, null, 16777211)
                // This line is tinted with medication.color, unlike the name and dose lines, which
                // use colour-scheme colours.
                TextKt.Text__4IGK_g(lastDose, null, medication.color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, lastDoseStyle,
                    composer, 0, 0, 65530)
            } else {
                composer.startReplaceGroup(1094462274)
            }
            composer.end(false)
            // Closes the card column and then the outer box, matching the first two
            // startReusableNode calls.
            composer.end(true)
            composer.end(true)
        }
        return Unit
    }
}
