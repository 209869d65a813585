/*
 * Builds a statistics overflow menu as a composable lambda whose receiver is a layout scope. An
 * instance with classId 1 draws, inside a Box, an icon button and a dropdown menu whose visibility
 * follows expanded. The dropdown's content is a second instance with classId 0, which emits two
 * menu items. Both instances hold the same scope, context, snackbar host state and MutableState
 * objects, so every action they create is given the same state objects. Actions are cached in
 * remembered slots that are read in a fixed order.
 */
package com.velvonex.pillmate2.ui.stats

import android.content.Context

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.node.ComposeUiNode

import com.velvonex.pillmate2.ui.components.NotesModalLambda19
import com.velvonex.pillmate2.ui.screens.SettingsScreenLambda40

import kotlinx.coroutines.internal.ContextScope

/**
 * classId selects the branch in invoke; callers set it only through the two public constructors,
 * which differ only in parameter order.
 */
class StatisticsMenuContent private constructor(
    val classId: Int,
    val scope: ContextScope,
    val context: Context,
    val expanded: MutableState<*>,
    val dialogOpen: MutableState<*>,
    val snackbarHostState: SnackbarHostState,
    val pending: MutableState<*>,
) : Function3<Any, ComposerImpl, Int, Unit> {

    /**
     * With expanded first, classId is 1: the row branch with the button and the dropdown.
     */
    constructor(
        expanded: MutableState<*>,
        scope: ContextScope,
        context: Context,
        dialogOpen: MutableState<*>,
        snackbarHostState: SnackbarHostState,
        pending: MutableState<*>,
    ) : this(1, scope, context, expanded, dialogOpen, snackbarHostState, pending)

    /**
     * With scope first, classId is 0: the column branch that lists the menu items.
     */
    constructor(
        scope: ContextScope,
        context: Context,
        expanded: MutableState<*>,
        dialogOpen: MutableState<*>,
        snackbarHostState: SnackbarHostState,
        pending: MutableState<*>,
    ) : this(0, scope, context, expanded, dialogOpen, snackbarHostState, pending)

    override fun invoke(receiver: Any, composer: ComposerImpl, changed: Int) {
        // rememberedValue returns Composer.Empty for a slot that was never written, so each
        // comparison with it detects the first composition of that slot.
        val policy = Composer.Empty
        when (classId) {
            0 -> {
                val columnScope = receiver as ColumnScopeInstance
                // Skips only when the masked changed bits equal 16 and the composer allows
                // skipping, keeping the items already shown.
                if ((changed and 0x11) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The click action is rebuilt whenever one of its captured values changes.
                    val invalid = composer.changedInstance(scope) or
                        composer.changedInstance(context) or
                        composer.changed(expanded)
                    // Each rememberedValue call consumes the next slot of the group, so these
                    // reads must stay in the same order on every composition.
                    var onFirstClick = composer.rememberedValue()
                    if (invalid || onFirstClick === policy) {
                        val action = SettingsScreenLambda40(scope, dialogOpen, context, snackbarHostState, expanded)
                        composer.updateRememberedValue(action)
                        onFirstClick = action
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        WeeklyLineChartKt.`lambda$2068018876`,
                        onFirstClick as Function0<*>,
                        null,
                        null,
                        false,
                        null,
                        null,
                        composer,
                        6,
                        0x01fc,
                    )
                    var onSecondClick = composer.rememberedValue()
                    // This action is built only on the first composition, with no change check, so
                    // it keeps the dialogOpen and pending it captured then.
                    if (onSecondClick === policy) {
                        onSecondClick = NotesModalLambda19(dialogOpen, pending, 16)
                        composer.updateRememberedValue(onSecondClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        WeeklyLineChartKt.`_lambda$_2029094619`,
                        onSecondClick as Function0<*>,
                        null,
                        null,
                        false,
                        null,
                        null,
                        composer,
                        54,
                        0x01fc,
                    )
                }
                return
            }
            else -> {
                val rowScope = receiver as RowScope
                if ((changed and 0x11) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Emits the layout node of a Box aligned to the top start.
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    // The key hash, the composition locals and the materialized modifier are read
                    // before the node is started and are applied to it below.
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val modifier = Modifier_jvmKt.materializeModifier(composer, Modifier)
                    val constructor = ComposeUiNode.Constructor
                    // The node is constructed only while inserting; on later compositions the
                    // existing node is reused and updated.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written on insert or when the stored one differs, so an
                    // unchanged node is not updated again.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, modifier, ComposeUiNode.SetModifier)

                    // Both actions wrap the same expanded state and are created once, in slot
                    // order: onOpen first, then onDismiss.
                    var onOpen = composer.rememberedValue()
                    if (onOpen === policy) {
                        onOpen = StatisticsStateAction(0, expanded)
                        composer.updateRememberedValue(onOpen)
                    }
                    CardKt.IconButton(
                        onOpen as Function0<*>,
                        null,
                        false,
                        null,
                        WeeklyLineChartKt.`_lambda$_1593581884`,
                        composer,
                        196614,
                        0x1e,
                    )
                    // Reading expanded here subscribes this group, so a change to it recomposes
                    // the menu; the value must be a Boolean or the cast fails.
                    val isExpanded = expanded.value as Boolean
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss === policy) {
                        onDismiss = StatisticsStateAction(17, expanded)
                        composer.updateRememberedValue(onDismiss)
                    }
                    // The menu content is a classId 0 instance built with the scope-first
                    // constructor and wrapped by rememberComposableLambda under a fixed key.
                    AndroidMenu_androidKt.DropdownMenu_IlH_yew(
                        isExpanded,
                        onDismiss as Function0<*>,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        0.0f,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            2103414924,
                            StatisticsMenuContent(scope, context, expanded, dialogOpen, snackbarHostState, pending),
                            composer,
                        ),
                        composer,
                        48,
                        2044,
                    )
                    // Ends the node begun by startReusableNode; it must pair with that call, or
                    // the composition's group structure is left open.
                    composer.end(true)
                }
                return
            }
        }
    }
}
