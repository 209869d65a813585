/*
 * Builds one reusable two-argument callback that stands in for many small UI pieces across the
 * app, from stock labels and language pickers to time pickers, permission dialogs, category lists
 * and dropdown rows. Each instance holds two captured values and an integer id, and invoke
 * switches on that id to decide how to cast the captures and what to run. Most branches treat the
 * first call argument as the ComposerImpl and the second as an Int flag mask, and emit UI into
 * that composer. A few branches are plain event handlers: they take data arguments, do no
 * composing, and forward the data to a captured function or to the repository.
 */
@file:Suppress("UNCHECKED_CAST")

package com.velvonex.pillmate2.ui.components

import android.graphics.Color
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.PagerKt
import androidx.compose.foundation.selection.SelectableKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.TimePickerKt
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.font.FontWeight
import androidx.work.`NetworkType$EnumUnboxingLocalUtility`
import coil.ImageLoaders
import coil.size.Dimension
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.`MedicationRepository$reorderMedications$1`
import com.velvonex.pillmate2.data.stock.StockItem
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.model.VoiceNoteCategory
import com.velvonex.pillmate2.ui.export.PdfExportSheetKt
import com.velvonex.pillmate2.ui.screens.`HistoryScreenKt$$ExternalSyntheticLambda27`
import com.velvonex.pillmate2.ui.screens.HomeScreenKt
import com.velvonex.pillmate2.ui.screens.`MedicationStatsScreenKt$$ExternalSyntheticLambda3`
import com.velvonex.pillmate2.ui.screens.SettingsScreenKt
import com.velvonex.pillmate2.ui.screens.`VoiceNotesScreenKt$$ExternalSyntheticLambda54`
import com.velvonex.pillmate2.ui.settings.AppLanguageOption
import com.velvonex.pillmate2.ui.stats.MedicationDropdownItem
import com.velvonex.pillmate2.ui.stats.WeeklyLineChartKt
import com.velvonex.pillmate2.ui.stats.viewmodel.FilterRange
import com.velvonex.pillmate2.ui.theme.`ThemeKt$$ExternalSyntheticLambda0`
import com.github.skydoves.colorpicker.compose.ColorPickerController
import com.google.accompanist.permissions.MutableMultiplePermissionsState
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Locale
import kotlinx.coroutines.JobKt

/**
 * Shared two-argument lambda; [classId] selects which body runs with the two captured values.
 */
class StockLabelLambda1(
    @JvmField val firstCapture: Any?,
    @JvmField val classId: Int,
    @JvmField val secondCapture: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * Secondary constructor with the captures in a different order; its first Int is dropped and
     * never stored, so two instances built with different leading values but the same other
     * arguments behave identically.
     */
    constructor(ignored: Int, classId: Int, firstCapture: Any?, secondCapture: Any?) :
        this(firstCapture, classId, secondCapture)

    /**
     * Every branch casts the captures to the types that branch expects, so a classId paired with
     * the wrong captures fails with ClassCastException on the first cast rather than running
     * partially. The result is always Unit, whichever branch ran. Composer branches rely on the
     * caller passing a ComposerImpl and an Int, while branches 2 and 14 expect data arguments
     * instead.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Read once up front because branches 12, 17 and 18 all build spaced arrangements from the
        // same alignment instance.
        val spacedByAlignment = `Arrangement$spacedBy$1`.INSTANCE
        // Sentinel that rememberedValue returns for a slot that has never been written; comparing
        // against it by identity is how the branches detect first composition.
        val emptyMarker = `Composer$Companion`.Empty
        // Base modifier for every layout here; the branches chain size, clip, click and padding
        // onto it.
        val companion = `Modifier$Companion`.`$$INSTANCE`
        val second = secondCapture
        val first = firstCapture
        // Ids 0 to 18 each have their own branch, and any other value, including a negative one,
        // falls through to the FilterRange branch at the end.
        when (classId) {
            0 -> {
                val item = first as StockItem
                val modifier = second as Modifier
                val impl = p1 as ComposerImpl
                // Calls StockLabel with the captured item and modifier and p1 as the composer; p2
                // is ignored and updateChangedFlags(1) is passed as the flag mask.
                NotesModalKt.StockLabel(item, modifier, impl, AnchoredGroupPath.updateChangedFlags(1))
            }
            1 -> {
                val option = first as AppLanguageOption
                val function = second as Function1<Any?, Unit>
                val impl = p1 as ComposerImpl
                // When the low two bits of the flag mask equal 2 and the composer reports it may
                // skip, nothing is emitted and the composer jumps past this group, reusing what
                // was composed last time. For example a mask of 6 (binary 110) has low bits 2 and
                // can skip, while 7 cannot.
                if (((p2 as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // The column node is set up in a fixed order: the node is started and then
                    // created or reused, then measure policy, composition locals, key hash and
                    // modifier are applied. The setters act on the current node, so they must come
                    // after createNode or useNode.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top,
                        `Alignment$Companion`.Start, impl, 0)
                    val compoundKeyHash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalScope()
                    val columnModifier = Modifier_jvmKt.materializeModifier(impl, companion)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, columnPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    // The key hash is written only when inserting or when the slot holds a
                    // different hash, which avoids redundant writes on recomposition.
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, columnModifier, `ComposeUiNode$Companion`.SetModifier)
                    // A replace group wraps the loop so the set of rows can be recomposed as one
                    // unit.
                    impl.startReplaceGroup(-226058039)
                    // One selectable row per language option, in enum declaration order.
                    for (option1 in AppLanguageOption.entries) {
                        val rowModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                        // Exactly one row is selected when the captured option is one of the
                        // entries; rows compare by equality, not by index.
                        val selected = option1 == option
                        val role = Role(3)
                        // Each row's select callback is cached in its own slot and rebuilt only
                        // when the captured function or this row's ordinal changes. Because the
                        // ordinal is part of the key, reordering the entries also rebuilds the
                        // callbacks.
                        val invalid = impl.changed(function) or impl.changed(option1.ordinal)
                        var onSelect = impl.rememberedValue()
                        if (invalid || onSelect === emptyMarker) {
                            // The cached callback pairs the captured function with this row's
                            // option, so tapping the row reports that option rather than the
                            // current selection.
                            onSelect = `ThemeKt$$ExternalSyntheticLambda0`(function, 1, option1)
                            impl.updateRememberedValue(onSelect)
                        }
                        // Clicks are handled by the selectable row, which makes the whole row
                        // width the tap target.
                        val selectableModifier = SelectableKt.`selectable_XHw0xAI$default`(rowModifier, selected, role,
                            onSelect as Function0<Unit>)
                        val vertical = `Alignment$Companion`.CenterVertically
                        val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, impl, 48)
                        val rowKeyHash = impl.compoundKeyHash
                        val rowLocalMap = impl.currentCompositionLocalScope()
                        val materializedRow = Modifier_jvmKt.materializeModifier(impl, selectableModifier)
                        val rowConstructor = `ComposeUiNode$Companion`.Constructor
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(rowConstructor)
                        } else {
                            impl.useNode()
                        }
                        AnchoredGroupPath.set_impl(impl, rowPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                        AnchoredGroupPath.set_impl(impl, rowLocalMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                        val rowSetCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                        if (impl.inserting || impl.rememberedValue() != rowKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, impl, rowKeyHash, rowSetCompositeKeyHash)
                        }
                        AnchoredGroupPath.set_impl(impl, materializedRow, `ComposeUiNode$Companion`.SetModifier)
                        // The radio button gets a null click handler, so it only shows selection;
                        // taps reach the row's selectable modifier instead.
                        CardKt.RadioButton(option1 == option, null, null, false, null, impl, 48)
                        // The label text comes from the option's string resource and uses the
                        // theme's bodyLarge style.
                        TextKt.Text__4IGK_g(ParagraphKt.stringResource(option1.labelRes, impl), null, 0L, 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0,
                            (impl.consume(TypographyKt.LocalTypography) as Typography).bodyLarge, impl, 0, 0,
                            65534)
                        // Closes the row node opened for this option; each iteration must open and
                        // close exactly one row node to keep the composer balanced.
                        impl.end(true)
                    }
                    // Ends the replace group and then closes the column node, mirroring the order
                    // in which they were opened.
                    impl.end(false)
                    impl.end(true)
                }
            }
            // Event handler, not UI: it reads the medication held in the state at call time and
            // forwards its id together with the amount and time. If the state holds anything other
            // than a Medication, the cast throws before the function is called.
            2 -> {
                val function = first as Function3<Any?, Any?, Any?, Unit>
                val state = second as MutableState<*>
                val amount = p1 as Double
                val time = p2 as LocalDateTime
                function.invoke((state.value as Medication).id, amount, time)
            }
            3 -> {
                // Defaults to the captured string; it is only replaced while the state flag is
                // true.
                var text = first as String
                val state = second as MutableState<*>
                val impl = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // While the flag is on, the label switches to the "other time" text
                    if (!(state.value as Boolean)) {
                        // The false branch still opens and closes a group, so both sides of the
                        // condition present a group at this position to the composer.
                        impl.startReplaceGroup(-540066250)
                        impl.end(false)
                    } else {
                        // When the flag is on, the text is reassigned from this call, which is
                        // given a group key and the dose_other_time string resource.
                        text = `NetworkType$EnumUnboxingLocalUtility`.m(impl, -540065615, R.string.dose_other_time, impl,
                            false)
                    }
                    TextKt.Text__4IGK_g(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0,
                        131070)
                }
            }
            // Renders a TextButton whose click callback is built from the captured function and
            // time-picker state with id 3. It is rebuilt when the function changes by equality or
            // the state changes by instance.
            4 -> {
                val function = first as Function2<Any?, Any?, Unit>
                val state = second as TimePickerState
                val impl = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    val invalid = impl.changed(function) or impl.changedInstance(state)
                    var onClick = impl.rememberedValue()
                    if (invalid || onClick === emptyMarker) {
                        onClick = `ThemeKt$$ExternalSyntheticLambda0`(function, 3, state)
                        impl.updateRememberedValue(onClick)
                    }
                    // The button content is the shared NotesModalKt lambda; only the click
                    // behaviour varies by capture.
                    CardKt.TextButton(onClick as Function0<Unit>, null, false, null, null, null,
                        NotesModalKt.`lambda$798966092`, impl, 805306368, 510)
                }
            }
            // Shows a time picker centered in a full-width box, switching between the dial and the
            // text-entry form according to the captured boolean state. Both forms read and write
            // the same TimePickerState, so the chosen time survives a switch.
            5 -> {
                val state = first as TimePickerState
                val showDial = second as MutableState<*>
                val impl = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    val boxModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.Center, false)
                    val compoundKeyHash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalScope()
                    val materializedBox = Modifier_jvmKt.materializeModifier(impl, boxModifier)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, boxPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, materializedBox, `ComposeUiNode$Companion`.SetModifier)
                    // Each form sits in its own replace group with its own key, so toggling the
                    // flag swaps the content rather than trying to reuse one form's slots for the
                    // other.
                    if (showDial.value as Boolean) {
                        impl.startReplaceGroup(1480154617)
                        TimePickerKt.TimePicker_mT9BvqQ(state, null, null, 0, impl, 0)
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(1480234938)
                        TimePickerKt.TimeInput(0, null, state, impl, null)
                        impl.end(false)
                    }
                    // Closes the box node after whichever form was emitted.
                    impl.end(true)
                }
            }
            // Calls PermissionsRequestDialog with the confirm and dismiss callbacks and p1 as the
            // composer; p2 is not used.
            6 -> {
                val onConfirm = first as Function0<Unit>
                val onDismiss = second as Function0<Unit>
                val impl = p1 as ComposerImpl
                NotesModalKt.PermissionsRequestDialog(onConfirm, onDismiss, impl,
                    AnchoredGroupPath.updateChangedFlags(1))
            }
            // Calls PermissionsDialogContent with the permissions state and callback, ignoring p2.
            7 -> {
                val state = first as MutableMultiplePermissionsState
                val function = second as Function0<Unit>
                val impl = p1 as ComposerImpl
                NotesModalKt.PermissionsDialogContent(state, function, impl,
                    AnchoredGroupPath.updateChangedFlags(1))
            }
            // Calls PdfExportScreen with the repository and callback, ignoring p2.
            8 -> {
                val repository = first as MedicationRepository
                val function = second as Function0<Unit>
                val impl = p1 as ComposerImpl
                PdfExportSheetKt.PdfExportScreen(repository, function, impl,
                    AnchoredGroupPath.updateChangedFlags(1))
            }
            // Calls QuickTakeRow with the medication and callback, ignoring p2.
            9 -> {
                val medication = first as Medication
                val function = second as Function0<Unit>
                val impl = p1 as ComposerImpl
                ImageLoaders.QuickTakeRow(medication, function, impl, AnchoredGroupPath.updateChangedFlags(1))
            }
            // Same shape as branch 4, but the click callback pairs the captured function with the
            // color picker controller using id 7, and the button content comes from HomeScreenKt.
            10 -> {
                val function = first as Function1<Any?, Unit>
                val controller = second as ColorPickerController
                val impl = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    val invalid = impl.changed(function) or impl.changedInstance(controller)
                    var onClick = impl.rememberedValue()
                    if (invalid || onClick === emptyMarker) {
                        onClick = `ThemeKt$$ExternalSyntheticLambda0`(function, 7, controller)
                        impl.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(onClick as Function0<Unit>, null, false, null, null, null,
                        HomeScreenKt.`_lambda$_2118665874`, impl, 805306368, 510)
                }
            }
            // Renders a date as plain text. The pattern string and locale are passed to
            // Dimension.localizedDateFormatter and the result is given to LocalDate.format, so the
            // wording follows the captured locale rather than the device default.
            11 -> {
                val date = first as LocalDate
                val locale = second as Locale
                val impl = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    val text = date.format(Dimension.localizedDateFormatter("EEEdM", locale))
                    TextKt.Text__4IGK_g(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0,
                        131070)
                }
            }
            // Renders the captured list in a lazy column with 16-unit spacing between items,
            // height-limited through heightIn with 400 as its upper bound.
            12 -> {
                val list = first as List<*>
                val function = second as Function1<Any?, Unit>
                val impl = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    val arrangement = `Arrangement$SpacedAligned`(16.0f, true, spacedByAlignment)
                    val listModifier = SizeKt.`heightIn_VpY3zN4$default`(companion, 0.0f, 400.0f, 1)
                    // The item-building lambda is cached and rebuilt only when the list instance
                    // or the callback changes. A new list object with the same contents still
                    // counts as a change because changedInstance compares by identity.
                    val invalid = impl.changedInstance(list) or impl.changed(function)
                    var content = impl.rememberedValue()
                    if (invalid || content === emptyMarker) {
                        content = `MedicationStatsScreenKt$$ExternalSyntheticLambda3`(list, function, 0)
                        impl.updateRememberedValue(content)
                    }
                    PagerKt.LazyColumn(listModifier, null, null, arrangement, null, null, false,
                        content as Function1<Any?, Unit>, impl, 24582, 238)
                }
            }
            // Renders a BadgedBox whose content is a remembered composable lambda capturing the
            // list and state. The skip test checks the same bits as the other branches, with the
            // operands written in reverse order.
            13 -> {
                val list = first as List<*>
                val state = second as State<*>
                val impl = p1 as ComposerImpl
                if ((3 and (p2 as Int)) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    CardKt.BadgedBox(390, impl,
                        ThreadMap_jvmKt.rememberComposableLambda(-825587409,
                            `HistoryScreenKt$$ExternalSyntheticLambda27`(list, 8, state), impl), null)
                }
            }
            // Drag-reorder handler: p1 and p2 are the source and target indices, and the move runs
            // in a coroutine on the repository's scope.
            14 -> {
                val repository = first as MedicationRepository
                val state = second as MutableState<*>
                val fromIndex = p1 as Int
                val toIndex = p2 as Int
                // Reordering is only allowed while no search query is active
                if ((state.value as String).isBlank()) {
                    // Launched asynchronously, so the call returns before the reorder finishes.
                    // For example, moving 3 to 0 with an empty query starts the job, while the
                    // same drag with the query "asp" is dropped without any effect.
                    JobKt.`launch$default`(repository.scope, null, null,
                        `MedicationRepository$reorderMedications$1`(repository, fromIndex, toIndex, null), 3)
                }
            }
            // Calls SettingsSection with the title and content lambda. Unlike the other
            // pass-through branches it passes updateChangedFlags(49) as the flag mask.
            15 -> {
                val title = first as String
                val content = second as ComposableLambdaImpl
                val impl = p1 as ComposerImpl
                SettingsScreenKt.SettingsSection(title, content, impl, AnchoredGroupPath.updateChangedFlags(49))
            }
            // Calls UnlockCard with the captured text and callback, ignoring p2.
            16 -> {
                val text = first as String
                val function = second as Function1<Any?, Unit>
                val impl = p1 as ComposerImpl
                HomeScreenKt.UnlockCard(text, function, impl, AnchoredGroupPath.updateChangedFlags(1))
            }
            // Lists every voice note category as a clickable row holding a radio button, a color
            // dot and a label, with 8 units between rows.
            17 -> {
                val function = first as Function1<Any?, Unit>
                val category = second as VoiceNoteCategory
                val impl = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    val columnPolicy = ColumnKt.columnMeasurePolicy(`Arrangement$SpacedAligned`(8.0f,
                        true, spacedByAlignment), `Alignment$Companion`.Start, impl, 6)
                    val compoundKeyHash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalScope()
                    val columnModifier = Modifier_jvmKt.materializeModifier(impl, companion)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, columnPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, columnModifier, `ComposeUiNode$Companion`.SetModifier)
                    impl.startReplaceGroup(134653718)
                    // values() builds a fresh array on each recomposition, so rows always follow
                    // enum declaration order.
                    for (category1 in VoiceNoteCategory.values()) {
                        val clippedModifier = ClipKt.clip(SizeKt.fillMaxWidth(companion, 1.0f),
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f))
                        // The row click callback uses id 0 and the radio click callback uses id 1.
                        // Each has its own slot, even though both are keyed on the same function
                        // and ordinal.
                        val invalid = impl.changed(function) or impl.changed(category1.ordinal)
                        var onRowClick = impl.rememberedValue()
                        if (invalid || onRowClick === emptyMarker) {
                            onRowClick = `VoiceNotesScreenKt$$ExternalSyntheticLambda54`(function, category1, 0)
                            impl.updateRememberedValue(onRowClick)
                        }
                        // Clipping comes before clickable, so the touch feedback stays inside the
                        // 12-unit rounded corners, and padding is applied inside the click area.
                        val rowModifier = OffsetKt.padding_3ABfNKs(BorderKt.`clickable_XHw0xAI$default`(clippedModifier,
                            false, null, onRowClick as Function0<Unit>, 7), 12.0f)
                        val vertical = `Alignment$Companion`.CenterVertically
                        val rowPolicy = RowKt.rowMeasurePolicy(`Arrangement$SpacedAligned`(12.0f, true,
                            spacedByAlignment), vertical, impl, 54)
                        val rowKeyHash = impl.compoundKeyHash
                        val rowLocalMap = impl.currentCompositionLocalScope()
                        val materializedRow = Modifier_jvmKt.materializeModifier(impl, rowModifier)
                        val rowConstructor = `ComposeUiNode$Companion`.Constructor
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(rowConstructor)
                        } else {
                            impl.useNode()
                        }
                        AnchoredGroupPath.set_impl(impl, rowPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                        AnchoredGroupPath.set_impl(impl, rowLocalMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                        val rowSetCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                        if (impl.inserting || impl.rememberedValue() != rowKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, impl, rowKeyHash, rowSetCompositeKeyHash)
                        }
                        AnchoredGroupPath.set_impl(impl, materializedRow, `ComposeUiNode$Companion`.SetModifier)
                        val selected = category1 == category
                        val radioInvalid = impl.changed(function) or impl.changed(category1.ordinal)
                        var onRadioClick = impl.rememberedValue()
                        if (radioInvalid || onRadioClick === emptyMarker) {
                            onRadioClick = `VoiceNotesScreenKt$$ExternalSyntheticLambda54`(function, category1, 1)
                            impl.updateRememberedValue(onRadioClick)
                        }
                        CardKt.RadioButton(selected, onRadioClick as Function0<Unit>, null, false, null, impl, 0)
                        // The dot color is parsed from the category's hex string at each
                        // composition; android.graphics.Color.parseColor throws
                        // IllegalArgumentException for text it cannot parse, which would abort
                        // composition of this list.
                        BoxKt.Box(BorderKt.background_bw27NRU(SizeKt.size_3ABfNKs(companion, 16.0f),
                            ColorKt.Color(Color.parseColor(category1.colorHex)),
                            RoundedCornerShapeKt.CircleShape), impl, 0)
                        val label = ParagraphKt.stringResource(category1.labelRes, impl)
                        val bodyLarge = (impl.consume(TypographyKt.LocalTypography) as Typography).bodyLarge
                        // The weight of 1 lets the label take the remaining row width after the
                        // radio and dot.
                        TextKt.Text__4IGK_g(label, LayoutWeightElement(1.0f, true), 0L, 0L, null, null, 0L, null,
                            0L, 0, false, 0, 0, bodyLarge, impl, 0, 0, 65532)
                        // Closes the row node; the loop must emit exactly one row per category.
                        impl.end(true)
                    }
                    impl.end(false)
                    impl.end(true)
                }
            }
            // Dropdown entry: a row with an optional connector for child entries, a 20-unit color
            // dot, and a column holding the name above the dose.
            18 -> {
                val item = first as MedicationDropdownItem
                val isChild = item.isChild
                val medication = second as Medication
                val impl = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    val vertical = `Alignment$Companion`.CenterVertically
                    val rowPolicy = RowKt.rowMeasurePolicy(`Arrangement$SpacedAligned`(8.0f, true, spacedByAlignment),
                        vertical, impl, 54)
                    val compoundKeyHash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalScope()
                    val rowModifier = Modifier_jvmKt.materializeModifier(impl, companion)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(impl, rowPolicy, setMeasurePolicy)
                    val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(impl, localMap, setLocals)
                    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = `ComposeUiNode$Companion`.SetModifier
                    AnchoredGroupPath.set_impl(impl, rowModifier, setModifier)
                    if (isChild) {
                        impl.startReplaceGroup(214595207)
                        // Tree connector in front of child entries
                        val connector = if (item.isLastChild) "\u2514\u2500" else "\u251c\u2500"
                        // The last child gets a different connector string than other children,
                        // drawn in the theme's outline color.
                        val bodySmall = (impl.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                        TextKt.Text__4IGK_g(connector, null,
                            (impl.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outline, 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0, bodySmall, impl, 0, 0, 65530)
                    } else {
                        impl.startReplaceGroup(208108829)
                    }
                    impl.end(false)
                    BoxKt.Box(BorderKt.background_bw27NRU(SizeKt.size_3ABfNKs(companion, 20.0f), medication.color,
                        RoundedCornerShapeKt.CircleShape), impl, 0)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top,
                        `Alignment$Companion`.Start, impl, 0)
                    val columnKeyHash = impl.compoundKeyHash
                    val columnLocalMap = impl.currentCompositionLocalScope()
                    val columnModifier = Modifier_jvmKt.materializeModifier(impl, companion)
                    // Reuses the row's node constructor and setter references for the nested
                    // column; the same setup order applies.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, columnPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, columnLocalMap, setLocals)
                    if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, impl, columnKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, columnModifier, setModifier)
                    val name = medication.name
                    val typographyLocal = TypographyKt.LocalTypography
                    val bodyMedium = (impl.consume(typographyLocal) as Typography).bodyMedium
                    // Top-level entries use Medium weight for the name and children use Normal, so
                    // parents stand out in the list.
                    TextKt.Text__4IGK_g(name, null, 0L, 0L, null, if (isChild) FontWeight.Normal else FontWeight.Medium,
                        0L, null, 0L, 0, false, 0, 0, bodyMedium, impl, 0, 0, 65502)
                    val dose = medication.dose
                    val bodySmall = (impl.consume(typographyLocal) as Typography).bodySmall
                    TextKt.Text__4IGK_g(dose, null,
                        (impl.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, bodySmall, impl, 0, 0, 65530)
                    // Closes the inner column first and then the outer row, in reverse order of
                    // opening.
                    impl.end(true)
                    impl.end(true)
                }
            }
            else -> {
                // Fallback for any id not matched above: calls FilterButtons with the current
                // range and callback, ignoring p2.
                val range = first as FilterRange
                val function = second as Function1<Any?, Unit>
                val impl = p1 as ComposerImpl
                WeeklyLineChartKt.FilterButtons(range, function, impl, AnchoredGroupPath.updateChangedFlags(1))
            }
        }
        // Unit is returned for every id, including the event-handler branches, so callers cannot
        // tell which branch ran from the result.
        return Unit
    }
}
