/*
 * Composes the contents of a dose dialog as one column: an optional medication picker, a choice
 * between the current time and a custom date and time, a quantity stepper with an editable text
 * field, and quick amount chips for 1, 2 and 5. Selection, time mode, picker visibility and
 * quantity text all live in MutableState objects that are passed in and handed to the chip and
 * button handlers; this class reads them to render. quantity, customTimeLabel and dateLabel are
 * fixed when the instance is built, so new values need a new instance. Every layout node opened
 * with startReusableNode is closed by a matching composer.end(true), and every replace group by
 * end(false).
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ChipColors
import androidx.compose.material3.ChipKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.room.Room

import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.screens.`AstraDoseSheetKt$$ExternalSyntheticLambda10`
import com.velvonex.pillmate2.ui.screens.`AstraDoseSheetKt$$ExternalSyntheticLambda8`
import com.velvonex.pillmate2.ui.screens.`HistoryScreenKt$$ExternalSyntheticLambda18`
import com.velvonex.pillmate2.ui.screens.HomeScreenKt
import com.velvonex.pillmate2.ui.screens.`HomeScreenKt$$ExternalSyntheticLambda14`
import com.velvonex.pillmate2.ui.screens.`HomeScreenKt$$ExternalSyntheticLambda31`
import com.velvonex.pillmate2.ui.screens.`HomeScreenKt$$ExternalSyntheticLambda7`
import com.velvonex.pillmate2.ui.theme.`ThemeKt$$ExternalSyntheticLambda0`
import com.velvonex.pillmate2.ui.timeline.`RhythmClockKt$$ExternalSyntheticLambda1`

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * quantity drives the stepper's enable checks and is captured in its click handlers, while the
 * text field shows quantityTextState. These are two separate values, and this class does not keep
 * them in step.
 */
class MedicationCardDoseDialogContent(
    private val medications: List<Medication>,
    private val selectedMedicationState: MutableState<Medication>,
    private val useCurrentTimeState: MutableState<Boolean>,
    private val showTimePickerState: MutableState<Boolean>,
    private val customTimeState: MutableState<Boolean>,
    private val customTimeLabel: String,
    private val showDatePickerState: MutableState<Boolean>,
    private val dateLabel: String,
    private val quantity: Double?,
    private val quantityTextState: MutableState<String>
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        val top = Alignment.Companion.Top
        val start = Alignment.Companion.Start
        // When the changed flags match the skip pattern and the composer is skipping, the whole
        // body is skipped and the earlier layout is kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // One alignment object is reused by every spaced arrangement here, and only the gap
            // differs: 16 dp between sections, 8 dp inside the picker and time sections, and 12 dp
            // in the quantity panel and the quick amount row.
            val spacedBy = Arrangement.`spacedBy$1`.INSTANCE

            // Outer column
            val outerPolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(16.0F, true, spacedBy), start, composer, 6)
            val outerKeyHash = composer.compoundKeyHash
            val outerLocals = composer.currentCompositionLocalScope()
            val companion = Modifier.Companion
            val outerModifier = Modifier_jvmKt.materializeModifier(composer, companion)
            val constructor = ComposeUiNode.Companion.Constructor
            // The same node pattern repeats for each layout below: start a reusable node, create
            // it only while inserting and reuse it otherwise, then set the measure policy,
            // composition locals, key hash and modifier. Each startReusableNode needs a later
            // composer.end(true), in reverse order.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            AnchoredGroupPath.set_impl(composer, outerPolicy, setMeasurePolicy)
            val setCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            AnchoredGroupPath.set_impl(composer, outerLocals, setCompositionLocals)
            val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            // Because || short-circuits, rememberedValue is consulted only when not inserting. The
            // branch runs on first insertion or when the stored value differs from
            // compoundKeyHash.
            if (composer.inserting || composer.rememberedValue() != outerKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(outerKeyHash, composer, outerKeyHash, setKeyHash)
            }
            val setModifier = ComposeUiNode.Companion.SetModifier
            AnchoredGroupPath.set_impl(composer, outerModifier, setModifier)
            // Each remembered handler below is rebuilt when its slot still holds this marker or
            // when one of its keys has changed.
            val empty = Composer.Companion.Empty

            // Medication picker, only when there is more than one to choose from
            if (medications.size > 1) {
                composer.startReplaceGroup(-1228200976)
                val pickerPolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(8.0F, true, spacedBy), start, composer, 6)
                val pickerKeyHash = composer.compoundKeyHash
                val pickerLocals = composer.currentCompositionLocalScope()
                val pickerModifier = Modifier_jvmKt.materializeModifier(composer, companion)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, pickerPolicy, setMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, pickerLocals, setCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != pickerKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(pickerKeyHash, composer, pickerKeyHash, setKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, pickerModifier, setModifier)
                val pickTitle = ParagraphKt.stringResource(R.string.dose_dialog_pick_dose, composer)
                // The picker title reads typography and colours through composer.consume on the
                // composition locals, while the later sections call CardKt.getTypography and
                // CardKt.getColorScheme.
                val pickTitleStyle = (composer.consume(TypographyKt.LocalTypography) as Typography).labelLarge
                val pickTitleColor = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                TextKt.Text__4IGK_g(pickTitle, null, pickTitleColor, 0L, null, FontWeight.SemiBold, 0L, null, 0L, 0, false, 0, 0,
                    pickTitleStyle, composer, 196608, 0, 65498)
                val chipRowPolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(8.0F, true, spacedBy), top, composer, 6)
                val chipRowKeyHash = composer.compoundKeyHash
                val chipRowLocals = composer.currentCompositionLocalScope()
                val chipRowModifier = Modifier_jvmKt.materializeModifier(composer, SizeKt.fillMaxWidth(companion, 1.0F))
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, chipRowPolicy, setMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, chipRowLocals, setCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != chipRowKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(chipRowKeyHash, composer, chipRowKeyHash, setKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, chipRowModifier, setModifier)
                // Loop items have no per-item key group, so remembered slots are matched by
                // position. After a reorder, changedInstance(medication) is what rebuilds the
                // select handler for whichever medication now sits at that position.
                composer.startReplaceGroup(2026043002)
                for (medication in medications) {
                    // Reading selectedMedicationState inside the loop subscribes this scope, so
                    // changing the selection recomposes every chip.
                    val selectedId = selectedMedicationState.value.id
                    var borderColor = medication.color
                    // Selection compares ids, not instances, so a refreshed copy of the selected
                    // medication still shows as selected.
                    val selected = selectedId == medication.id
                    // changedInstance compares by identity, so an equal but new medication object
                    // still rebuilds the handler.
                    val medicationChanged = composer.changedInstance(medication)
                    var select = composer.rememberedValue()
                    if (medicationChanged || select === empty) {
                        select = `ThemeKt$$ExternalSyntheticLambda0`(medication, 2, selectedMedicationState)
                        composer.updateRememberedValue(select)
                    }
                    val chipLabel = ThreadMap_jvmKt.rememberComposableLambda(-1931670211,
                        `AstraDoseSheetKt$$ExternalSyntheticLambda8`(medication, 1), composer)
                    // borderColor still equals medication.color at this point, so the container is
                    // always the medication colour at 0.2 alpha, whether or not the chip is
                    // selected.
                    val containerColor = Color.`copy_wmQWz5c$default`(0.2F, borderColor)
                    val chipColors = CardKt.filterChipColors_XqyqHi0(containerColor, medication.color, medication.color, composer, 2431)
                    // A selected chip keeps the full medication colour as its border, while an
                    // unselected one switches to the scheme outline at 0.3 alpha. Each branch
                    // opens and closes its own group, so the group structure is the same whichever
                    // branch runs.
                    if (selected) {
                        composer.startReplaceGroup(-1763158321)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1763156868)
                        borderColor = Color.`copy_wmQWz5c$default`(0.3F,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outline)
                        composer.end(false)
                    }
                    ChipKt.FilterChip(selected, select as Function0<*>, chipLabel, null, false, null, null, chipColors, null,
                        CardKt.filterChipBorder__7El2pE(true, selected, borderColor, medication.color, composer, 48), composer,
                        384, 2808)
                }
                composer.end(false)
                // Closes the chip row and then the picker column; the divider after them is still
                // inside the picker's replace group.
                composer.end(true)
                composer.end(true)
                // The divider uses outlineVariant at 0.5 alpha, and the same style separates the
                // time section from the quantity panel.
                CardKt.HorizontalDivider_9IZ8Weo(null, 0.0F,
                    Color.`copy_wmQWz5c$default`(0.5F,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant), composer, 0, 3)
            } else {
                // The empty group keeps one open group in both branches, so the end(false) below
                // always has one to close. Its different key keeps the two branches' slots apart.
                composer.startReplaceGroup(-1248209771)
            }
            composer.end(false)

            // Time selection
            val timePolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(8.0F, true, spacedBy), start, composer, 6)
            val timeKeyHash = composer.compoundKeyHash
            val timeLocals = composer.currentCompositionLocalScope()
            val timeModifier = Modifier_jvmKt.materializeModifier(composer, companion)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, timePolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, timeLocals, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != timeKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(timeKeyHash, composer, timeKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, timeModifier, setModifier)
            // The time section title uses the same labelLarge, SemiBold and primary styling as the
            // picker title.
            val timeTitle = ParagraphKt.stringResource(R.string.dose_dialog_time_label, composer)
            val timeTitleStyle = CardKt.getTypography(composer).labelLarge
            TextKt.Text__4IGK_g(timeTitle, null, CardKt.getColorScheme(composer).primary, 0L, null, FontWeight.SemiBold, 0L, null,
                0L, 0, false, 0, 0, timeTitleStyle, composer, 196608, 0, 65498)
            val timeChipsPolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(8.0F, true, spacedBy), top, composer, 6)
            val timeChipsKeyHash = composer.compoundKeyHash
            val timeChipsLocals = composer.currentCompositionLocalScope()
            val timeChipsModifier = Modifier_jvmKt.materializeModifier(composer, SizeKt.fillMaxWidth(companion, 1.0F))
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, timeChipsPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, timeChipsLocals, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != timeChipsKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(timeChipsKeyHash, composer, timeChipsKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, timeChipsModifier, setModifier)
            val useCurrentTime = useCurrentTimeState.value
            var selectNow = composer.rememberedValue()
            // Both time-chip handlers are remembered with no keys, so each keeps the state objects
            // it received on first composition. The now chip's handler holds useCurrentTimeState
            // and showTimePickerState, and the custom chip's holds useCurrentTimeState and
            // customTimeState.
            if (selectNow === empty) {
                selectNow = `NotesModalKt$$ExternalSyntheticLambda19`(useCurrentTimeState, showTimePickerState, 1)
                composer.updateRememberedValue(selectNow)
            }
            // The now chip's colours are built from primaryContainer and onPrimaryContainer, and
            // the custom chip's from the secondary container pair.
            ChipKt.FilterChip(useCurrentTime, selectNow as Function0<*>, NotesModalKt.`lambda$1444981760`, null, false, null, null,
                CardKt.filterChipColors_XqyqHi0(CardKt.getColorScheme(composer).primaryContainer,
                    CardKt.getColorScheme(composer).onPrimaryContainer, 0L, composer, 3455), null, null, composer, 432, 3832)
            // Exactly one of the two time chips is selected, because this value is the negation of
            // the one the now chip uses.
            val useCustomTime = !useCurrentTimeState.value
            var selectCustom = composer.rememberedValue()
            if (selectCustom === empty) {
                selectCustom = `NotesModalKt$$ExternalSyntheticLambda19`(useCurrentTimeState, customTimeState, 2)
                composer.updateRememberedValue(selectCustom)
            }
            // The custom chip's label is built from customTimeLabel together with
            // useCurrentTimeState.
            ChipKt.FilterChip(useCustomTime, selectCustom as Function0<*>,
                ThreadMap_jvmKt.rememberComposableLambda(-1202795287,
                    `HistoryScreenKt$$ExternalSyntheticLambda18`(customTimeLabel, 5, useCurrentTimeState), composer), null, false,
                null, null,
                CardKt.filterChipColors_XqyqHi0(CardKt.getColorScheme(composer).secondaryContainer,
                    CardKt.getColorScheme(composer).onSecondaryContainer, 0L, composer, 3455), null, null, composer, 432, 3832)
            // Closes the time chip row; the date and time buttons below go in a second row of the
            // same column.
            composer.end(true)
            // The date and time buttons appear only in custom-time mode. Switching back to the
            // current time drops them together with their remembered handlers.
            if (!useCurrentTimeState.value) {
                composer.startReplaceGroup(1417354338)
                val pickersPolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(8.0F, true, spacedBy), top, composer, 6)
                val pickersKeyHash = composer.compoundKeyHash
                val pickersLocals = composer.currentCompositionLocalScope()
                val pickersModifier = Modifier_jvmKt.materializeModifier(composer, SizeKt.fillMaxWidth(companion, 1.0F))
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, pickersPolicy, setMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, pickersLocals, setCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != pickersKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(pickersKeyHash, composer, pickersKeyHash, setKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, pickersModifier, setModifier)
                var openDatePicker = composer.rememberedValue()
                if (openDatePicker === empty) {
                    openDatePicker = `NotesModalKt$$ExternalSyntheticLambda1`(3, showDatePickerState)
                    composer.updateRememberedValue(openDatePicker)
                }
                // The date chip shows dateLabel, and its keyless remembered handler holds
                // showDatePickerState.
                ChipKt.AssistChip(openDatePicker as Function0<*>,
                    ThreadMap_jvmKt.rememberComposableLambda(-1505795691,
                        `RhythmClockKt$$ExternalSyntheticLambda1`(dateLabel, 1, 0.toByte()), composer), null, false,
                    NotesModalKt.`lambda$207892338`, null, null, null, null, composer, 24630, 2028)
                // Like the date handler, this one is remembered without keys and keeps the
                // showTimePickerState from first composition; the chip beside it uses a fixed
                // label.
                var openTimePicker = composer.rememberedValue()
                if (openTimePicker === empty) {
                    openTimePicker = `NotesModalKt$$ExternalSyntheticLambda1`(4, showTimePickerState)
                    composer.updateRememberedValue(openTimePicker)
                }
                ChipKt.AssistChip(openTimePicker as Function0<*>, NotesModalKt.`_lambda$_229175490`, null, false, null, null, null,
                    null, null, composer, 54, 2044)
                composer.end(true)
            } else {
                composer.startReplaceGroup(1392945899)
            }
            // Closes the custom-time replace group and then the time column.
            composer.end(false)
            composer.end(true)
            // This divider separates the time section from the quantity panel.
            CardKt.HorizontalDivider_9IZ8Weo(null, 0.0F,
                Color.`copy_wmQWz5c$default`(0.5F, CardKt.getColorScheme(composer).outlineVariant), composer, 0, 3)

            // Quantity panel
            val quantityPanel = OffsetKt.padding_3ABfNKs(
                BorderKt.background_bw27NRU(SizeKt.fillMaxWidth(companion, 1.0F),
                    Color.`copy_wmQWz5c$default`(0.3F, CardKt.getColorScheme(composer).surfaceVariant),
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.0F)), 16.0F)
            // The background is applied before the 16 dp padding, so the tinted rounded rectangle
            // spans the full width and the content sits 16 dp inside it. Children are centred with
            // 12 dp gaps.
            val panelPolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(12.0F, true, spacedBy),
                Alignment.Companion.CenterHorizontally, composer, 54)
            val panelKeyHash = composer.compoundKeyHash
            val panelLocals = composer.currentCompositionLocalScope()
            val panelModifier = Modifier_jvmKt.materializeModifier(composer, quantityPanel)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, panelPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, panelLocals, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != panelKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(panelKeyHash, composer, panelKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, panelModifier, setModifier)
            val unitsTitle = ParagraphKt.stringResource(R.string.dose_sheet_units, composer)
            val unitsStyle = CardKt.getTypography(composer).labelMedium
            TextKt.Text__4IGK_g(unitsTitle, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0,
                false, 0, 0, unitsStyle, composer, 0, 0, 65530)
            // SpaceEvenly spreads the decrease button, the text field and the increase button with
            // equal gaps, and centres them vertically.
            val stepperPolicy = RowKt.rowMeasurePolicy(OffsetKt.SpaceEvenly, Alignment.Companion.CenterVertically, composer, 54)
            val stepperKeyHash = composer.compoundKeyHash
            val stepperLocals = composer.currentCompositionLocalScope()
            val stepperModifier = Modifier_jvmKt.materializeModifier(composer, SizeKt.fillMaxWidth(companion, 1.0F))
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, stepperPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, stepperLocals, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != stepperKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(stepperKeyHash, composer, stepperKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, stepperModifier, setModifier)
            // A null quantity counts as 0.0. Decrease needs a value above 0.25, so 0.25 and null
            // leave it disabled, while 0.5 enables it.
            val canDecrease = (quantity ?: 0.0) > 0.25
            val decreaseColors = CardKt.filledIconButtonColors_ro_MJ88(CardKt.getColorScheme(composer).secondaryContainer,
                CardKt.getColorScheme(composer).onSecondaryContainer, composer, 0)
            // The decrease handler captures quantity, so it is rebuilt whenever quantity changes;
            // without this key it would keep the first value it captured.
            val decreaseChanged = composer.changed(quantity)
            var decrease = composer.rememberedValue()
            if (decreaseChanged || decrease === empty) {
                decrease = `AstraDoseSheetKt$$ExternalSyntheticLambda10`(quantity, quantityTextState, 2)
                composer.updateRememberedValue(decrease)
            }
            // When canDecrease is false the 48 dp button is disabled, not removed, so the row
            // layout stays the same.
            CardKt.FilledIconButton(decrease as Function0<*>, SizeKt.size_3ABfNKs(companion, 48.0F), canDecrease, null,
                decreaseColors, NotesModalKt.`_lambda$_831770596`, composer, 1572912, 40)
            val quantityText = quantityTextState.value
            var editQuantity = composer.rememberedValue()
            // The edit handler needs only quantityTextState, so it is remembered without keys.
            if (editQuantity === empty) {
                editQuantity = `HomeScreenKt$$ExternalSyntheticLambda7`(1, quantityTextState)
                composer.updateRememberedValue(editQuantity)
            }
            // The field shows quantityTextState's text, not the quantity number, in headlineMedium
            // at Bold weight.
            HomeScreenKt.DoseQuantityField(quantityText, editQuantity as Function1<*, *>, true,
                TextStyle.`copy_p1EtxEg$default`(CardKt.getTypography(composer).headlineMedium, 0L, 0L, FontWeight.Bold,
                    null, 0L, 0L, null, null, 16777211), null, composer, 432)
            // Increase stays enabled below 999.0: 998.5 enables it, 999.0 disables it, and null
            // counts as 0.0, which enables it.
            val canIncrease = (quantity ?: 0.0) < 999.0
            // The increase button uses the selected medication's colour at 0.8 alpha with white
            // content, so it follows the picker selection.
            val increaseColors = CardKt.filledIconButtonColors_ro_MJ88(
                Color.`copy_wmQWz5c$default`(0.8F, selectedMedicationState.value.color), Color.White, composer, 48)
            val increaseChanged = composer.changed(quantity)
            var increase = composer.rememberedValue()
            if (increaseChanged || increase === empty) {
                increase = `AstraDoseSheetKt$$ExternalSyntheticLambda10`(quantity, quantityTextState, 1)
                composer.updateRememberedValue(increase)
            }
            CardKt.FilledIconButton(increase as Function0<*>, SizeKt.size_3ABfNKs(companion, 48.0F), canIncrease, null,
                increaseColors, NotesModalKt.`lambda$1602677253`, composer, 1572912, 40)
            // Closes the stepper row; the quick amount row below stays inside the quantity panel.
            composer.end(true)

            // Quick amount suggestions
            val quickPolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(12.0F, true, spacedBy), top, composer, 6)
            val quickKeyHash = composer.compoundKeyHash
            val quickLocals = composer.currentCompositionLocalScope()
            // Only the top side gets 8 dp of padding, which separates the quick amounts from the
            // stepper.
            val quickModifier = Modifier_jvmKt.materializeModifier(composer,
                OffsetKt.`padding_qDBjuR0$default`(companion, 0.0F, 8.0F, 0.0F, 0.0F, 13))
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, quickPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, quickLocals, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != quickKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(quickKeyHash, composer, quickKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, quickModifier, setModifier)
            composer.startReplaceGroup(1152767980)
            // The three fixed amounts 1, 2 and 5 give three chips on every pass.
            val amounts = Room.listOf(1, 2, 5).iterator()
            while (amounts.hasNext()) {
                val amount = (amounts.next() as Number).toInt()
                // Each handler captures both quantity and amount, so a change in either rebuilds
                // it. Both changed() calls always run, because or does not short-circuit, and each
                // call reads and stores its own slot.
                val amountChanged = composer.changed(quantity) or composer.changed(amount)
                var addAmount = composer.rememberedValue()
                if (amountChanged || addAmount === empty) {
                    addAmount = `HomeScreenKt$$ExternalSyntheticLambda31`(quantity, amount, quantityTextState, 1)
                    composer.updateRememberedValue(addAmount)
                }
                val amountLabel = ThreadMap_jvmKt.rememberComposableLambda(-1676166513,
                    `HomeScreenKt$$ExternalSyntheticLambda14`(amount, 1, 0.toByte()), composer)
                val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                // labelColor starts as the scheme's onSurfaceVariant rather than
                // Color.Unspecified, so it is the one colour that normally keeps its own value.
                var labelColor = (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant
                val unspecified = Color.Unspecified
                // The defaults come from the current colour scheme, so they follow theme changes.
                val defaults = ChipKt.getDefaultSuggestionChipColors(composer.consume(colorSchemeLocal) as ColorScheme)
                // 16L is the packed value of Color.Unspecified: fall back to the default chip colors
                val containerColor = if (unspecified != 16L) unspecified else defaults.containerColor
                if (labelColor == 16L) {
                    labelColor = defaults.labelColor
                }
                // Because unspecified holds Color.Unspecified, this check and every check like it
                // pick the matching default. The result is the default suggestion-chip colours
                // with an onSurfaceVariant label.
                val leadingIconColor = if (unspecified != 16L) unspecified else defaults.leadingIconContentColor
                val trailingIconColor = if (unspecified != 16L) unspecified else defaults.trailingIconContentColor
                val disabledContainerColor = if (unspecified != 16L) unspecified else defaults.disabledContainerColor
                val disabledLabelColor = if (unspecified != 16L) unspecified else defaults.disabledLabelColor
                val disabledLeadingIconColor = if (unspecified != 16L) unspecified else defaults.disabledLeadingIconContentColor
                val disabledTrailingIconColor = if (unspecified != 16L) unspecified else defaults.disabledTrailingIconContentColor
                ChipKt.SuggestionChip(addAmount as Function0<*>, amountLabel, null, false, null,
                    ChipColors(containerColor, labelColor, leadingIconColor, trailingIconColor, disabledContainerColor,
                        disabledLabelColor, disabledLeadingIconColor, disabledTrailingIconColor), null, null, composer, 48, 956)
            }
            // Closes the amount loop's group, then the quick amount row, the quantity panel and
            // finally the outer column.
            composer.end(false)
            composer.end(true)
            composer.end(true)
            composer.end(true)
        }
        return Unit
    }
}
