/*
 * Builds three composable bodies for the settings screen from one class, chosen by kind: 0 draws a
 * spaced column with one clickable radio row per SortMode, 1 draws an error-colored Button, and
 * any other kind draws a TextButton. Each public constructor fixes kind and packs its arguments
 * into the shared first to fifth fields in its own order. invoke unpacks them again by casting, so
 * a constructor and its branch must agree on that order. Every branch follows the composer's skip
 * protocol and remembers its click lambdas, rebuilding one only when a checked input changes or no
 * value is stored yet.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.work.`NetworkType$EnumUnboxingLocalUtility`
import com.velvonex.pillmate2.data.BackupManager
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.ui.components.NotesModalLambda21
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope

/**
 * The captured values are held untyped, and which field holds what depends on kind; a mismatched
 * pairing shows up as a ClassCastException inside invoke.
 */
class SettingsScreenLambda133 private constructor(
    val kind: Int,
    val context: Context,
    val first: Any,
    val second: Any,
    val third: MutableState<*>,
    val fourth: MutableState<*>,
    val fifth: Any
) : Function2<Any?, Any?, Any> {
    /**
     * Kind 0: first is the scope, second the ThemeManager, third and fourth the two states handed
     * on to each SortModeSelectAction, and fifth the state whose value marks the selected mode.
     */
    constructor(scope: CoroutineScope, manager: ThemeManager, context: Context, state: MutableState<*>, state1: MutableState<*>, selectedMode: MutableState<*>) : this(0, context, scope, manager, state, state1, selectedMode)

    /**
     * Kind 1 puts the repository in fifth, while the two states land in third and fourth for the
     * button's NotesModalLambda21.
     */
    constructor(scope: CoroutineScope, manager: BackupManager, repository: MedicationRepository, context: Context, state: MutableState<*>, state1: MutableState<*>) : this(1, context, scope, manager, state, state1, repository)

    /**
     * Kind 2 stores the function in first, state2 in second and state3 in fifth; the else branch
     * reads them back so NotesModalLambda21 receives context, function, state, state1, state2,
     * state3 in this constructor's own order.
     */
    constructor(context: Context, function: Function2<*, *, *>, state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>) : this(2, context, function, state2, state, state1, state3)

    /**
     * Called by Compose with the composer and the changed mask; it emits UI as a side effect and
     * returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Composer.Empty is the marker rememberedValue returns for a slot with nothing stored, so
        // comparing against it detects the first composition.
        val policy = Composer.Empty
        when (kind) {
            0 -> {
                val scope = first as CoroutineScope
                val manager = second as ThemeManager
                val selectedMode = fifth as State<*>
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                val start = Alignment.Start
                // When the low two bits of the mask equal 2 and the composer allows skipping, the
                // previous output for this group is kept and nothing below runs.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Column with one selectable row per sort mode
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        `Arrangement$SpacedAligned`(12.0f, true, `Arrangement$spacedBy$1`.INSTANCE),
                        start,
                        composer,
                        6
                    )
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalScope()
                    val companion = Modifier
                    val columnModifier = Modifier_jvmKt.materializeModifier(composer, companion)
                    val columnConstructor = ComposeUiNode.Constructor
                    // Node emission follows a fixed sequence: open a reusable node, create it on
                    // first insertion or reuse the existing one, then write the measure policy,
                    // composition locals, key hash and modifier; the row and text column below
                    // repeat the same sequence.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(columnConstructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setColumnKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash write runs only on insertion or when the stored value differs
                    // from the current compoundKeyHash.
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, setColumnKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, columnModifier, ComposeUiNode.SetModifier)
                    // This replace group wraps the variable number of rows and is closed by
                    // end(false) after the loop, so the group boundary must stay balanced around
                    // the loop.
                    composer.startReplaceGroup(-1619642539)
                    val entries = SortMode.entries
                    val iterator = `NetworkType$EnumUnboxingLocalUtility`.m(entries, entries)
                    // Rows appear in the order the iterator yields SortMode entries; with no
                    // entries the column is emitted empty.
                    while (iterator.hasNext()) {
                        val mode = iterator.next() as SortMode
                        // Clipping to a 12 dp rounded shape before clickable keeps the click
                        // indication inside the rounded bounds.
                        val itemModifier = ClipKt.clip(
                            SizeKt.fillMaxWidth(companion, 1.0f),
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f)
                        )
                        // A change in scope, manager, the mode's ordinal or context forces a new
                        // row action; otherwise the remembered one is reused.
                        val rowClickChanged = composer.changedInstance(scope) or composer.changedInstance(manager) or
                            composer.changed(mode.ordinal) or composer.changedInstance(context)
                        var onRowClick = composer.rememberedValue()
                        // Remembered slots are read in call order, so the row action and the radio
                        // action take two consecutive slots per row, and reordering these calls
                        // would mix them up.
                        if (rowClickChanged || onRowClick === policy) {
                            // The trailing 0 sets this row action apart from the radio action
                            // built below with 1; both capture the same scope, context, mode,
                            // states and manager.
                            onRowClick = SortModeSelectAction(scope, context, mode, third, manager, fourth, 0)
                            composer.updateRememberedValue(onRowClick)
                        }
                        // Padding is applied after clickable, so the 8 dp horizontal and 12 dp
                        // vertical inset lies inside the clickable area.
                        val rowModifier = OffsetKt.padding_VpY3zN4(
                            BorderKt.`clickable_XHw0xAI$default`(itemModifier, false, null, onRowClick as Function0<*>, 7),
                            8.0f,
                            12.0f
                        )
                        val centerVertically = Alignment.CenterVertically
                        // Children are laid out from the start and centred vertically, so the
                        // radio button lines up with the title and description column.
                        val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, centerVertically, composer, 48)
                        val rowKeyHash = composer.compoundKeyHash
                        val rowLocals = composer.currentCompositionLocalScope()
                        val rowNodeModifier = Modifier_jvmKt.materializeModifier(composer, rowModifier)
                        val nodeConstructor = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                        AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
                        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                        AnchoredGroupPath.set_impl(composer, rowLocals, setLocals)
                        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                        }
                        val setModifier = ComposeUiNode.SetModifier
                        AnchoredGroupPath.set_impl(composer, rowNodeModifier, setModifier)
                        // Selection is recomputed from the selected-mode state on each
                        // composition, and the cast requires that state to hold a SortMode; only
                        // the row whose mode equals it shows as checked.
                        val isSelected = mode == selectedMode.value as SortMode
                        val radioClickChanged = composer.changedInstance(scope) or composer.changedInstance(manager) or
                            composer.changed(mode.ordinal) or composer.changedInstance(context)
                        var onRadioClick = composer.rememberedValue()
                        if (radioClickChanged || onRadioClick === policy) {
                            onRadioClick = SortModeSelectAction(scope, context, mode, third, manager, fourth, 1)
                            composer.updateRememberedValue(onRadioClick)
                        }
                        // The radio has its own remembered action, so a tap on the radio itself
                        // runs SortModeSelectAction with flag 1, while a tap elsewhere on the row
                        // uses flag 0.
                        CardKt.RadioButton(isSelected, onRadioClick as Function0<*>, null, false, null, composer, 0)
                        // A 12 dp spacer separates the radio from the text column.
                        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))
                        val textPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, start, composer, 0)
                        val textKeyHash = composer.compoundKeyHash
                        val textLocals = composer.currentCompositionLocalScope()
                        val textModifier = Modifier_jvmKt.materializeModifier(composer, companion)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        AnchoredGroupPath.set_impl(composer, textPolicy, setMeasurePolicy)
                        AnchoredGroupPath.set_impl(composer, textLocals, setLocals)
                        if (composer.inserting || composer.rememberedValue() != textKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(textKeyHash, composer, textKeyHash, setKeyHash)
                        }
                        AnchoredGroupPath.set_impl(composer, textModifier, setModifier)
                        // The title comes from the mode's titleRes and uses bodyLarge with only
                        // the weight overridden to SemiBold.
                        val title = ParagraphKt.stringResource(mode.titleRes, composer)
                        val typography = TypographyKt.LocalTypography
                        TextKt.Text__4IGK_g(
                            title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            TextStyle.`copy_p1EtxEg$default`(
                                (composer.consume(typography) as Typography).bodyLarge, 0L, 0L,
                                FontWeight.SemiBold, null, 0L, 0L, null, null, 16777211
                            ),
                            composer, 0, 0, 65534
                        )
                        // The description uses bodySmall with the scheme's onSurfaceVariant color,
                        // unlike the title, which keeps its style color.
                        val description = ParagraphKt.stringResource(mode.descriptionRes, composer)
                        val bodySmall = (composer.consume(typography) as Typography).bodySmall
                        TextKt.Text__4IGK_g(
                            description, null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                            null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 65530
                        )
                        // The first end closes the text column node and the second closes the row
                        // node; each startReusableNode needs its matching end(true) before the
                        // next row starts.
                        composer.end(true)
                        composer.end(true)
                    }
                    // end(false) closes the replace group, then end(true) closes the column node
                    // opened before the loop.
                    composer.end(false)
                    composer.end(true)
                }
            }

            1 -> {
                val scope = first as CoroutineScope
                val manager = second as BackupManager
                val repository = fifth as MedicationRepository
                val composer = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The click action is rebuilt when scope, manager, repository or context
                    // changes; the two states in third and fourth are not part of this check.
                    val clickChanged = composer.changedInstance(scope) or composer.changedInstance(manager) or
                        composer.changedInstance(repository) or composer.changedInstance(context)
                    var onClick = composer.rememberedValue()
                    if (clickChanged || onClick === policy) {
                        val lambda = NotesModalLambda21(scope, manager, repository, context, third, fourth)
                        composer.updateRememberedValue(lambda)
                        onClick = lambda
                    }
                    val function = onClick as Function0<*>
                    val contentPadding = ButtonDefaults.ContentPadding
                    // The container color comes from the scheme's error color, and the content is
                    // errorButtonContent.
                    CardKt.Button(
                        function, null, false, null,
                        ButtonDefaults.buttonColors_ro_MJ88(
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error,
                            0L, composer, 14
                        ),
                        null, null, null, errorButtonContent, composer, 805306368, 494
                    )
                }
            }

            else -> {
                val function = first as Function2<*, *, *>
                val state = second as MutableState<*>
                val state1 = fifth as MutableState<*>
                val composer = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only context and function decide whether the action is rebuilt, so a
                    // remembered action keeps the state objects it captured when it was built.
                    val clickChanged = composer.changedInstance(context) or composer.changed(function)
                    var onClick = composer.rememberedValue()
                    if (clickChanged || onClick === policy) {
                        val lambda = NotesModalLambda21(context, function, third, fourth, state, state1)
                        composer.updateRememberedValue(lambda)
                        onClick = lambda
                    }
                    // The TextButton draws textButtonContent and runs the remembered action on
                    // click.
                    CardKt.TextButton(
                        onClick as Function0<*>, null, false, null, null, null, textButtonContent,
                        composer, 805306368, 510
                    )
                }
            }
        }
        // Every branch ends here; the Unit result only satisfies the Function2 signature.
        return Unit
    }
}
