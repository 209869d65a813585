/*
 * Holds one composable body per kind: 0 draws the quick-take section, 1 the rhythm section, 2 a
 * row of two icon buttons, and any other value a five-entry dropdown menu. The six captures are
 * untyped, and each branch casts them back by slot, so the values must sit in the slots that
 * branch reads; the two secondary constructors rearrange their parameters into the layouts for
 * kinds 2 and 1. On each call p1 is the scope, p2 the composer and p3 the changed flags. A branch
 * either skips its group when nothing relevant changed, or rebuilds its callbacks through
 * remembered composer slots and then emits its UI.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.AndroidMenu_androidKt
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
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavHostController
import coil.util._Lifecycles
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.ui.components.`NotesModalKt$$ExternalSyntheticLambda19`
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.timeline.RhythmClockKt
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.internal.ContextScope

class HomeScreenSlotLambda(
    @JvmField val capture0: Any?,
    @JvmField val capture1: Any?,
    @JvmField val capture2: Any?,
    @JvmField val capture3: Any?,
    @JvmField val capture4: Any?,
    @JvmField val capture5: Any?,
    @JvmField val kind: Int,
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Sets up kind 2: list goes to capture0, state to capture1, state1 to capture2, scope to
     * capture3, state2 to capture4 and manager to capture5, which is where branch 2 reads them.
     */
    constructor(
        state: MutableState<*>,
        scope: ContextScope,
        manager: ThemeManager,
        state1: State<*>,
        list: List<*>,
        state2: State<*>,
    ) : this(list, state, state1, scope, state2, manager, 2)

    /**
     * Sets up kind 1: list goes to capture0, locale to capture1, controller to capture2, then the
     * selected-date, period and today states to capture3, capture4 and capture5.
     */
    constructor(
        locale: Locale,
        list: List<*>,
        controller: NavHostController,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
    ) : this(list, locale, controller, state, state1, state2, 1)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // rememberedValue returns this sentinel for a slot that was never written, so every
        // remember block below creates its callback on first composition.
        val empty = Composer.Empty
        when (kind) {
            0 -> {
                // Quick-take section
                val todayList = capture0 as List<*>
                val entries = capture1 as List<*>
                val repository = capture2 as MedicationRepository
                val scope = capture3 as ContextScope
                val context = capture4 as Context
                val manager = capture5 as ThemeManager
                p1 as LazyItemScopeImpl
                val composer = p2 as ComposerImpl
                val changedFlags = p3 as Int
                // When the flags show no relevant change and the composer is skipping, the whole
                // group is skipped and the earlier output is kept.
                if ((changedFlags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Uses the non-short-circuit or, so every changedInstance check runs and
                    // records its value on each pass; the callback is rebuilt if any of the three
                    // instances differs by identity.
                    val takeChanged = composer.changedInstance(repository) or composer.changedInstance(scope) or
                        composer.changedInstance(context)
                    // Remembered slots are read in call order, so these remember blocks must run
                    // in the same sequence on every recomposition.
                    var onTake = composer.rememberedValue()
                    if (takeChanged || onTake === empty) {
                        onTake = `HomeScreenKt$$ExternalSyntheticLambda3`(repository, scope, context, 0)
                        composer.updateRememberedValue(onTake)
                    }
                    // The second callback depends on scope, manager and context rather than on the
                    // repository, so changing only the repository leaves it in place.
                    val secondChanged = composer.changedInstance(scope) or composer.changedInstance(manager) or
                        composer.changedInstance(context)
                    var onSecond = composer.rememberedValue()
                    if (secondChanged || onSecond === empty) {
                        onSecond = `HomeScreenKt$$ExternalSyntheticLambda2`(scope, manager, context, 5)
                        composer.updateRememberedValue(onSecond)
                    }
                    // Receives the today list, the entries and both remembered callbacks, inside a
                    // padded modifier.
                    HomeScreenKt.QuickTakeSection(
                        todayList,
                        entries,
                        onTake as Function1<*, *>,
                        onSecond as Function2<*, *, *>,
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 0.0f, 16.0f, 0.0f, 0.0f, 13),
                        composer,
                        24576,
                    )
                }
            }
            1 -> {
                // Rhythm section: title, caption, clock and a link button
                val locale = capture1 as Locale
                val list = capture0 as List<*>
                val controller = capture2 as NavHostController
                val selectedDate = capture3 as MutableState<*>
                val period = capture4 as MutableState<*>
                val today = capture5 as MutableState<*>
                p1 as LazyItemScopeImpl
                val composer = p2 as ComposerImpl
                val changedFlags = p3 as Int
                if ((changedFlags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val companion = Modifier
                    val modifier = OffsetKt.`padding_qDBjuR0$default`(
                        SizeKt.fillMaxWidth(companion, 1.0f),
                        0.0f,
                        8.0f,
                        0.0f,
                        0.0f,
                        13,
                    )
                    val horizontal = Alignment.CenterHorizontally
                    // Builds a Column inline, arranged from the top and centered horizontally,
                    // inside a full-width modifier with padding.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, horizontal, composer, 48)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Opens a layout node that is created on first insertion and reused
                    // afterwards; it stays open until the end(true) at the bottom of this branch.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // Writes the measure policy, the composition locals, the key hash and the
                    // modifier onto the node; the key hash is written only on insertion or when
                    // the remembered hash differs.
                    AnchoredGroupPath.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // A selected date wins over the period label
                    val date = selectedDate.value as LocalDate?
                    var label: String? = date?.format(_Lifecycles.localizedDateFormatter("dM", locale))
                    if (label == null) {
                        // Each outcome opens its own replace group with a distinct key, and each
                        // group is closed with end(false), so switching between a date and a
                        // period keeps their slots apart.
                        composer.startReplaceGroup(781837106)
                        val periodLabel = ParagraphKt.stringResource((period.value as TimePeriod).labelRes, composer)
                        label = periodLabel.lowercase(locale)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(781832859)
                        composer.end(false)
                    }
                    // The label is inserted as the format argument of the title string, which is
                    // drawn bold in the titleLarge style.
                    val title = ParagraphKt.stringResource(R.string.history_rhythm_title, arrayOf<Any?>(label), composer)
                    val typographyLocal = TypographyKt.LocalTypography
                    val titleLarge = (composer.consume(typographyLocal) as Typography).titleLarge
                    val weight = FontWeight.Bold
                    TextKt.Text__4IGK_g(
                        title,
                        SizeKt.fillMaxWidth(companion, 1.0f),
                        0L,
                        0L,
                        null,
                        weight,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        titleLarge,
                        composer,
                        196656,
                        0,
                        65500,
                    )
                    // The caption uses bodySmall in the onSurfaceVariant color, with bottom
                    // padding that separates it from the clock.
                    val caption = ParagraphKt.stringResource(R.string.history_rhythm_caption, composer)
                    val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
                    val onSurfaceVariant = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    TextKt.Text__4IGK_g(
                        caption,
                        OffsetKt.`padding_qDBjuR0$default`(SizeKt.fillMaxWidth(companion, 1.0f), 0.0f, 0.0f, 0.0f, 8.0f, 7),
                        onSurfaceVariant,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        bodySmall,
                        composer,
                        48,
                        0,
                        65528,
                    )
                    // Without a selected date, only the "today" period points at today
                    var highlighted = selectedDate.value as LocalDate?
                    if (highlighted == null) {
                        // With no selected date, today is used only when the period is
                        // TimePeriod.TODAY; for any other period, highlighted falls back to null.
                        highlighted = today.value as LocalDate?
                        if (period.value as TimePeriod != TimePeriod.TODAY) {
                            highlighted = null
                        }
                    }
                    // The flag is true when the selected date equals today's value, or when
                    // nothing is selected and the period is TODAY; if today's value is null, a
                    // null highlighted also compares equal and the flag is true.
                    RhythmClockKt.RhythmClock_TN_CM5M(
                        list,
                        null,
                        0.0f,
                        false,
                        highlighted == today.value as LocalDate?,
                        composer,
                        0,
                        14,
                    )
                    // The open callback is rebuilt only when the navigation controller instance
                    // changes.
                    val controllerChanged = composer.changedInstance(controller)
                    var onOpen = composer.rememberedValue()
                    if (controllerChanged || onOpen === empty) {
                        onOpen = `HomeScreenKt$$ExternalSyntheticLambda0`(controller, 11)
                        composer.updateRememberedValue(onOpen)
                    }
                    CardKt.TextButton(
                        onOpen as Function0<*>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        HomeScreenKt.`_lambda$_1309683036`,
                        composer,
                        805306368,
                        510,
                    )
                    // Closes the node opened by startReusableNode; removing it would leave the
                    // composer's groups unbalanced.
                    composer.end(true)
                }
            }
            2 -> {
                // Row with two icon buttons
                val state = capture1 as MutableState<*>
                val scope = capture3 as ContextScope
                val manager = capture5 as ThemeManager
                val state1 = capture2 as State<*>
                val list = capture0 as List<*>
                val state2 = capture4 as State<*>
                p1 as RowScope
                val composer = p2 as ComposerImpl
                val changedFlags = p3 as Int
                if ((changedFlags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The first button's callback is rebuilt when state changes, and its icon
                    // content is built from list and state2.
                    val stateChanged = composer.changed(state)
                    var onFirst = composer.rememberedValue()
                    if (stateChanged || onFirst === empty) {
                        onFirst = `HomeScreenKt$$ExternalSyntheticLambda32`(23, state)
                        composer.updateRememberedValue(onFirst)
                    }
                    CardKt.IconButton(
                        onFirst as Function0<*>,
                        null,
                        false,
                        null,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            1473986743,
                            `HistoryScreenKt$$ExternalSyntheticLambda18`(list, 12, state2),
                            composer,
                        ),
                        composer,
                        196608,
                        30,
                    )
                    // The second button's callback depends on scope, manager and state1, and its
                    // icon reads state1 as well.
                    val secondChanged = composer.changedInstance(scope) or composer.changedInstance(manager) or
                        composer.changed(state1)
                    var onSecond = composer.rememberedValue()
                    if (secondChanged || onSecond === empty) {
                        onSecond = `HomeScreenKt$$ExternalSyntheticLambda22`(scope, manager, state1, 2)
                        composer.updateRememberedValue(onSecond)
                    }
                    CardKt.IconButton(
                        onSecond as Function0<*>,
                        null,
                        false,
                        null,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            -1877739488,
                            `HomeScreenKt$$ExternalSyntheticLambda23`(state1, 1),
                            composer,
                        ),
                        composer,
                        196608,
                        30,
                    )
                }
            }
            else -> {
                // Dropdown menu entries
                val function = capture0 as Function0<*>
                // Taken for any kind other than 0, 1 or 2, which only the primary constructor can
                // set; the captures then hold three callbacks and three mutable states.
                val function1 = capture1 as Function0<*>
                val function2 = capture2 as Function0<*>
                val state = capture3 as MutableState<*>
                val state1 = capture4 as MutableState<*>
                val state2 = capture5 as MutableState<*>
                p1 as ColumnScopeInstance
                val composer = p2 as ComposerImpl
                val changedFlags = p3 as Int
                if ((changedFlags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The first entry's callback captures state and function, and it is rebuilt
                    // only when function changes.
                    val firstText = HomeScreenKt.`_lambda$_1570499125`
                    val functionChanged = composer.changed(function)
                    var onFirst = composer.rememberedValue()
                    if (functionChanged || onFirst === empty) {
                        onFirst = `HomeScreenKt$$ExternalSyntheticLambda1`(5, state, function)
                        composer.updateRememberedValue(onFirst)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        firstText,
                        onFirst as Function0<*>,
                        null,
                        null,
                        false,
                        null,
                        null,
                        composer,
                        6,
                        508,
                    )
                    val secondText = HomeScreenKt.`_lambda$_1760038206`
                    // The second and third callbacks check no inputs, so they are created once and
                    // keep the states captured at first composition.
                    var onSecond = composer.rememberedValue()
                    if (onSecond === empty) {
                        onSecond = `NotesModalKt$$ExternalSyntheticLambda19`(state, state1, 13)
                        composer.updateRememberedValue(onSecond)
                    }
                    // The second and third entries pass an extra composable in the fourth
                    // argument, which the first entry leaves null.
                    AndroidMenu_androidKt.DropdownMenuItem(
                        secondText,
                        onSecond as Function0<*>,
                        null,
                        HomeScreenKt.`_lambda$_1589597883`,
                        false,
                        null,
                        null,
                        composer,
                        3126,
                        500,
                    )
                    val thirdText = HomeScreenKt.`_lambda$_1538126525`
                    var onThird = composer.rememberedValue()
                    if (onThird === empty) {
                        onThird = `NotesModalKt$$ExternalSyntheticLambda19`(state, state2, 14)
                        composer.updateRememberedValue(onThird)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        thirdText,
                        onThird as Function0<*>,
                        null,
                        HomeScreenKt.`_lambda$_1367686202`,
                        false,
                        null,
                        null,
                        composer,
                        3126,
                        500,
                    )
                    val fourthText = HomeScreenKt.`_lambda$_1316214844`
                    // The fourth and fifth callbacks pair state with function1 and function2
                    // respectively, and each is rebuilt only when its own function changes.
                    val function1Changed = composer.changed(function1)
                    var onFourth = composer.rememberedValue()
                    if (function1Changed || onFourth === empty) {
                        onFourth = `HomeScreenKt$$ExternalSyntheticLambda1`(6, state, function1)
                        composer.updateRememberedValue(onFourth)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        fourthText,
                        onFourth as Function0<*>,
                        null,
                        HomeScreenKt.`_lambda$_1145774521`,
                        false,
                        null,
                        null,
                        composer,
                        3078,
                        500,
                    )
                    val fifthText = HomeScreenKt.`_lambda$_1094303163`
                    val function2Changed = composer.changed(function2)
                    var onFifth = composer.rememberedValue()
                    if (function2Changed || onFifth === empty) {
                        onFifth = `HomeScreenKt$$ExternalSyntheticLambda1`(7, state, function2)
                        composer.updateRememberedValue(onFifth)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        fifthText,
                        onFifth as Function0<*>,
                        null,
                        HomeScreenKt.`_lambda$_923862840`,
                        false,
                        null,
                        null,
                        composer,
                        3078,
                        500,
                    )
                }
            }
        }
    }
}
