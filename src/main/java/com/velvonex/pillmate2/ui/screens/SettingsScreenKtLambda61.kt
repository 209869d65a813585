/*
 * Supplies composable bodies for the settings screen, chosen by classId. Cases 0–3, 6, 7 and 10
 * draw a visibility icon from a Boolean state, and cases 4, 5 and 9 wrap such an icon in an
 * IconButton. Case 8 lays out a hint and a text field in a column, and any other id draws a single
 * outlined text field. The button cases build their content by constructing this class again with
 * ids 7, 10 or 6, so both objects share one state. Each case first checks whether it may skip, and
 * it caches its callbacks in the composer's remembered slots.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.PagerKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.OutlinedTextFieldKt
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
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.unit.dp
import androidx.work.impl.utils.IdGenerator
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.ui.stats.StatisticsScreenKtLambda1
import com.velvonex.pillmate2.ui.stats.WeeklyLineChartKtLambda2

/**
 * The state must hold a Boolean for the icon and button cases, and a String for case 8 and the
 * fallback case; a value of the other type throws ClassCastException at the cast.
 */
class SettingsScreenKtLambda61(
    private val classId: Int,
    private val state: MutableState<*>,
) : Function2<Composer, Int, Unit> {
    /**
     * Only the low two bits of changed are read, to decide whether this body can be skipped.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val empty = Composer.Empty
        // The cast assumes the runtime composer is a ComposerImpl, which the skipping, remembering
        // and node calls below need; any other Composer fails here with ClassCastException.
        val impl = composer as ComposerImpl
        when (classId) {
            0 -> {
                // Skips only when both conditions hold. For example, changed = 6 gives 6 and 3 =
                // 2, so if the composer is also skipping nothing is emitted again; changed = 7
                // gives 3, and the icon is drawn again.
                if ((changed and 3) == 2 && impl.skipping) {
                    // Jumps past this group, so the icon composed earlier stays as it was.
                    impl.skipToGroupEnd()
                } else {
                    // Visible / hidden toggle icon
                    IconKt.Icon_ww6aTOc(
                        if (state.value as Boolean) PagerKt.getVisibility() else IdGenerator.getVisibilityOff(),
                        null, null, 0L, impl, 48, 12
                    )
                }
            }
            // Same icon as case 0. The choice follows state.value at the moment this body runs, so
            // flipping the state and recomposing swaps the icon.
            1 -> {
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    IconKt.Icon_ww6aTOc(
                        if (state.value as Boolean) PagerKt.getVisibility() else IdGenerator.getVisibilityOff(),
                        null, null, 0L, impl, 48, 12
                    )
                }
            }
            2 -> {
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    IconKt.Icon_ww6aTOc(
                        if (state.value as Boolean) PagerKt.getVisibility() else IdGenerator.getVisibilityOff(),
                        null, null, 0L, impl, 48, 12
                    )
                }
            }
            3 -> {
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    IconKt.Icon_ww6aTOc(
                        if (state.value as Boolean) PagerKt.getVisibility() else IdGenerator.getVisibilityOff(),
                        null, null, 0L, impl, 48, 12
                    )
                }
            }
            4 -> {
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // Toggle button whose content is the matching visibility icon
                    var onClick = impl.rememberedValue()
                    // Composer.Empty marks a slot that was never written, so the click handler is
                    // built once on first composition. Later passes hand the same instance to
                    // IconButton instead of a new object each time.
                    if (onClick === empty) {
                        onClick = StatisticsScreenKtLambda1(9, state)
                        impl.updateRememberedValue(onClick)
                    }
                    // The button's content is this class again with id 7, an icon case. It gets
                    // the same state that was passed to the click handler, so the icon reads the
                    // value that handler received.
                    CardKt.IconButton(
                        onClick as () -> Unit, null, false, null,
                        ThreadMap_jvmKt.rememberComposableLambda(-57511852, SettingsScreenKtLambda61(7, state), impl),
                        impl, 196614, 30
                    )
                }
            }
            // Same shape as case 4, with a different handler id and icon content from case 10.
            5 -> {
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    var onClick = impl.rememberedValue()
                    if (onClick === empty) {
                        onClick = StatisticsScreenKtLambda1(10, state)
                        impl.updateRememberedValue(onClick)
                    }
                    CardKt.IconButton(
                        onClick as () -> Unit, null, false, null,
                        ThreadMap_jvmKt.rememberComposableLambda(-995827103, SettingsScreenKtLambda61(10, state), impl),
                        impl, 196614, 30
                    )
                }
            }
            // Icon case used as the content of case 9's button.
            6 -> {
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    IconKt.Icon_ww6aTOc(
                        if (state.value as Boolean) PagerKt.getVisibility() else IdGenerator.getVisibilityOff(),
                        null, null, 0L, impl, 48, 12
                    )
                }
            }
            // Icon case used as the content of case 4's button.
            7 -> {
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    IconKt.Icon_ww6aTOc(
                        if (state.value as Boolean) PagerKt.getVisibility() else IdGenerator.getVisibilityOff(),
                        null, null, 0L, impl, 48, 12
                    )
                }
            }
            8 -> {
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // Column with the tags hint and a text field of up to three lines
                    val measurePolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(12.dp, true, `Arrangement$spacedBy$1`.INSTANCE),
                        Alignment.Start, impl, 6
                    )
                    // The key hash, the composition locals and the materialized modifier are read
                    // before the node starts, so they can be written into it right after.
                    val compoundKeyHash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalScope()
                    val modifier = Modifier_jvmKt.materializeModifier(impl, Modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Opens a node group that the impl.end(true) at the end of this case closes;
                    // changing one without the other leaves the composer's groups unbalanced.
                    impl.startReusableNode()
                    // On first composition a new layout node is created; on recomposition the
                    // existing node is reused.
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    // The measure policy is set first, then the locals; the modifier follows after
                    // the key hash.
                    AnchoredGroupPath.set_impl(impl, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The call below runs on insertion or when the stored value differs from
                    // compoundKeyHash, so an unchanged node skips it.
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, modifier, ComposeUiNode.SetModifier)
                    // These are the column's children: the hint in bodySmall with the
                    // onSurfaceVariant color, then the text field, spaced 12 dp apart and aligned
                    // to the start.
                    val hint = ParagraphKt.stringResource(R.string.vn_tags_hint, impl)
                    val bodySmall = (impl.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text__4IGK_g(
                        hint, null,
                        (impl.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, bodySmall, impl, 0, 0, 65530
                    )
                    // The field shows the String state. Its change handler is cached like the
                    // click handlers above, so it is built only once.
                    val value = state.value as String
                    val fullWidth = SizeKt.fillMaxWidth(Modifier, 1.0f)
                    var onValueChange = impl.rememberedValue()
                    if (onValueChange === empty) {
                        onValueChange = WeeklyLineChartKtLambda2(11, state)
                        impl.updateRememberedValue(onValueChange)
                    }
                    // Fills the column width and takes its two composable slot lambdas from
                    // HomeScreenKt.
                    OutlinedTextFieldKt.OutlinedTextField(
                        value, onValueChange as (String) -> Unit, fullWidth, false, false, null,
                        HomeScreenKt.`lambda$728735526`, HomeScreenKt.`lambda$170751463`, null, null, false, null,
                        null, null, false, 3, 0, null, null, impl, 14156208, 100663296, 8126264
                    )
                    // Closes the node opened by startReusableNode. It must run after both children
                    // are emitted so they become this column's children.
                    impl.end(true)
                }
            }
            // Button case whose icon comes from case 6.
            9 -> {
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    var onClick = impl.rememberedValue()
                    if (onClick === empty) {
                        onClick = StatisticsScreenKtLambda1(8, state)
                        impl.updateRememberedValue(onClick)
                    }
                    CardKt.IconButton(
                        onClick as () -> Unit, null, false, null,
                        ThreadMap_jvmKt.rememberComposableLambda(1211983371, SettingsScreenKtLambda61(6, state), impl),
                        impl, 196614, 30
                    )
                }
            }
            // Icon case used as the content of case 5's button.
            10 -> {
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    IconKt.Icon_ww6aTOc(
                        if (state.value as Boolean) PagerKt.getVisibility() else IdGenerator.getVisibilityOff(),
                        null, null, 0L, impl, 48, 12
                    )
                }
            }
            else -> {
                // Reached for any id outside 0 to 10.
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // A single text field with no width modifier and one composable slot from
                    // HomeScreenKt; its handler is cached with id 12, not case 8's id 11.
                    val value = state.value as String
                    var onValueChange = impl.rememberedValue()
                    if (onValueChange === empty) {
                        onValueChange = WeeklyLineChartKtLambda2(12, state)
                        impl.updateRememberedValue(onValueChange)
                    }
                    OutlinedTextFieldKt.OutlinedTextField(
                        value, onValueChange as (String) -> Unit, null, false, false, null,
                        HomeScreenKt.`_lambda$_487114748`, null, null, null, false, null, null, null, false, 0, 0,
                        null, null, impl, 1572912, 0, 8388540
                    )
                }
            }
        }
    }
}
