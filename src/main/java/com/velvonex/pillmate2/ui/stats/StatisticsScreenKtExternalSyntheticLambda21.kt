/*
 * Stores up to seven captured values and, when called with a Composer and changed flags, emits one
 * of five Compose UI pieces chosen by classId: a top app bar, a full-width button coloured from a
 * medication, a column with a top bar and a rounded query field, a widget customization card, or a
 * column of three maskable password fields, a plain text field and a mismatch message. Each
 * constructor sets classId and spreads its arguments over the untyped f$ fields. invoke then
 * switches on classId and casts those fields back, so a constructor and its branch must agree on
 * what each slot holds. Every branch except classId 3 first checks whether the composer may skip.
 * The column branches open a layout node themselves and must close it before returning.
 */
package com.velvonex.pillmate2.ui.stats

import android.content.Context
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.material3.SnackbarHostState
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.components.NotesModalKt
import com.velvonex.pillmate2.ui.screens.HomeScreenKt
import com.velvonex.pillmate2.ui.screens.HomeScreenKtExternalSyntheticLambda52
import com.velvonex.pillmate2.ui.screens.HomeScreenKtExternalSyntheticLambda58
import com.velvonex.pillmate2.ui.screens.HomeScreenKtExternalSyntheticLambda7
import com.velvonex.pillmate2.ui.screens.SettingsScreenKt
import com.velvonex.pillmate2.ui.screens.SettingsScreenKtExternalSyntheticLambda151
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetColor
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetShape
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetSize
import com.velvonex.pillmate2.ui.theme.ThemeManager

import kotlinx.coroutines.internal.ContextScope

/**
 * Implements Function2 so an instance can be passed where a composable body taking (Composer,
 * changed flags) is expected; invoke always returns Unit.
 */
class StatisticsScreenKtExternalSyntheticLambda21 : Function2<Any?, Any?, Any?> {
    // Selects which captured composable body invoke() runs
    @JvmField val classId: Int
    /**
     * The seven f$ slots have no fixed meaning: each constructor fills all seven, and the branch
     * for its classId casts them back, so a value put in the wrong slot fails with
     * ClassCastException on the first invoke.
     */
    @JvmField val `f$1`: Any?
    @JvmField val `f$4`: Any?
    @JvmField val `f$6`: Any?
    @JvmField val `f$0`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$5`: Any?

    constructor(
        currentPassword: MutableState<*>, currentPasswordVisible: MutableState<*>, newPassword: MutableState<*>,
        newPasswordVisible: MutableState<*>, confirmPassword: MutableState<*>, confirmPasswordVisible: MutableState<*>,
        plainText: MutableState<*>
    ) {
        // classId 4 has no case of its own: it lands in the else branch of invoke, as would any
        // value outside 0..3.
        classId = 4
        // Slot order here does not follow argument order (f$0 gets newPasswordVisible), and the
        // else branch reads exactly this mapping back.
        `f$1` = currentPassword
        `f$4` = currentPasswordVisible
        `f$6` = newPassword
        `f$0` = newPasswordVisible
        `f$2` = confirmPassword
        `f$3` = confirmPasswordVisible
        `f$5` = plainText
    }

    /**
     * Needed for the casts of remembered values to Function1 and Function0, whose type arguments
     * cannot be checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // Sentinel that rememberedValue returns when the current slot has nothing stored yet;
        // every remember step compares against it by identity.
        val empty = Composer.Companion.Empty
        when (classId) {
            0 -> {
                val onNavigationClick = `f$0` as Function0<*>
                val state = `f$1` as MutableState<*>
                val scope = `f$2` as ContextScope
                val context = `f$3` as Context
                val state1 = `f$4` as MutableState<*>
                val snackbarHostState = `f$5` as SnackbarHostState
                val state2 = `f$6` as MutableState<*>
                val composer = composerArg as ComposerImpl
                // Low two bits equal to 2 mean the caller reported no parameter changes; if the
                // composer can also skip, the whole group is skipped and its previous output is
                // kept.
                if (((changedArg as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The onNavigationClick lambda is the third argument and a lambda over the
                    // other six captures is the fourth; the integer keys passed to
                    // rememberComposableLambda must stay the same for each lambda so it is reused
                    // across recompositions.
                    AppBarKt.TopAppBar_GHTll3U(WeeklyLineChartKt.`lambda$1548336108`, null,
                            ThreadMap_jvmKt.rememberComposableLambda(-525897046,
                            StatisticsScreenKtExternalSyntheticLambda25(0, onNavigationClick), composer),
                            ThreadMap_jvmKt.rememberComposableLambda(1040525665,
                            StatisticsScreenKtExternalSyntheticLambda3(state, scope, context, state1,
                            snackbarHostState, state2), composer), 0.0f, null, null, null, composer, 3462, 242)
                }
                return Unit
            }
            1 -> {
                // A null amount disables the button below; a non-null amount enables it.
                val amount = `f$0` as Double?
                val onSave = `f$2` as Function3<*, *, *, *>
                val medicationState = `f$1` as MutableState<*>
                val state1 = `f$4` as MutableState<*>
                val state2 = `f$6` as MutableState<*>
                val state3 = `f$3` as MutableState<*>
                val state4 = `f$5` as MutableState<*>
                val composer = composerArg as ComposerImpl
                if (((changedArg as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Throws ClassCastException if the state does not currently hold a Medication.
                    val color = (medicationState.value as Medication).color
                    // Black or white content depending on the perceived luminance of the medication colour
                    val red = Color.getRed_impl(color) * 0.299f
                    val redGreen = Color.getGreen_impl(color) * 0.587f + red
                    // Weighted sum with weights 0.299, 0.587 and 0.114: pure yellow (1, 1, 0)
                    // gives 0.886 and gets Black text, while pure blue (0, 0, 1) gives 0.114 and
                    // gets White text.
                    val contentColor = if (Color.getBlue_impl(color) * 0.114f + redGreen > 0.5f) Color.Black else Color.White
                    val enabled = amount != null
                    // The container colour is the medication colour itself and the content colour
                    // is the contrast choice above.
                    val colors = ButtonDefaults.buttonColors_ro_MJ88(color, contentColor, composer, 12)
                    val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f)
                    val modifier = SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(Modifier, 1.0f), 50.0f)
                    // Uses non-short-circuit or so both changed() calls always run, keeping the
                    // number of slots read the same on every composition.
                    val changed = composer.changed(amount) or composer.changed(onSave)
                    var onClick = composer.rememberedValue()
                    // The click lambda is rebuilt only when amount or onSave changes or nothing is
                    // stored yet; otherwise the stored instance is reused.
                    if (changed || onClick === empty) {
                        // Captures the four extra states, the medication state, amount and onSave;
                        // what a click does is decided in
                        // SettingsScreenKtExternalSyntheticLambda151.
                        val lambda = SettingsScreenKtExternalSyntheticLambda151(state1, state2, state3, state4,
                                medicationState, amount, onSave)
                        composer.updateRememberedValue(lambda)
                        onClick = lambda
                    }
                    // Fills the width at 50 dp high with 12 dp rounded corners.
                    CardKt.Button(onClick as Function0<Unit>, modifier, enabled, shape, colors, null, null, null,
                            NotesModalKt.`lambda$581623576`, composer, 805306416, 480)
                }
                return Unit
            }
            2 -> {
                val query = `f$1` as MutableState<*>
                val state1 = `f$4` as MutableState<*>
                val scope = `f$2` as ContextScope
                val manager = `f$0` as ThemeManager
                val state2 = `f$6` as State<*>
                val list = `f$3` as List<*>
                val state3 = `f$5` as State<*>
                val composer = composerArg as ComposerImpl
                if (((changedArg as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Children are stacked from the top and aligned to the start edge.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top,
                            Alignment.Companion.Start, composer, 0)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val modifier = Modifier_jvmKt.materializeModifier(composer, Modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Opens the layout node that composer.end(true) at the end of this branch
                    // closes; if the composer is inserting a new node is created, otherwise the
                    // existing one is reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written only on first insertion or when the stored value
                    // differs, so an unchanged node is not updated again.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                    // Emitted before the text field, so in the column it sits above it.
                    AppBarKt.TopAppBar_GHTll3U(HomeScreenKt.`_lambda$_981246711`, null, null,
                            ThreadMap_jvmKt.rememberComposableLambda(2077330548,
                            HomeScreenKtExternalSyntheticLambda58(state1, scope, manager, state2, list,
                            state3), composer), 0.0f, null, null, null, composer, 3078, 246)
                    // The query state must hold a String; anything else fails the cast.
                    val value = query.value as String
                    val fieldModifier = OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(Modifier, 1.0f), 16.0f, 8.0f)
                    val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(28.0f)
                    val local = ColorSchemeKt.LocalColorScheme
                    // The outline colour of the current scheme at 40% alpha; the scheme primary
                    // colour is passed next to it.
                    val outlineColor = Color.`copy_wmQWz5c$default`(0.4f, (composer.consume(local) as ColorScheme).outline)
                    val colors = BottomSheetDefaults.colors_0hiis_0(0L, 0L, 0L, 0L, 0L,
                            (composer.consume(local) as ColorScheme).primary, outlineColor, 0L, 0L, 0L, 0L, 0L, 0L,
                            composer, 2147477503)
                    // The value-change callback is rebuilt only when a different query state
                    // object arrives.
                    val changed = composer.changed(query)
                    var onValueChange = composer.rememberedValue()
                    if (changed || onValueChange === empty) {
                        onValueChange = HomeScreenKtExternalSyntheticLambda7(20, query)
                        composer.updateRememberedValue(onValueChange)
                    }
                    // The trailing lambda over query goes in the tenth argument position; the
                    // field is 28 dp rounded and padded 16 dp horizontally and 8 dp vertically.
                    OutlinedTextFieldKt.OutlinedTextField(value, onValueChange as Function1<String, Unit>,
                            fieldModifier, false, false, null,
                            null, HomeScreenKt.`_lambda$_871745876`, HomeScreenKt.`_lambda$_325353235`,
                            ThreadMap_jvmKt.rememberComposableLambda(221039406,
                            HomeScreenKtExternalSyntheticLambda52(14, query), composer), false, null, null, null,
                            true, 0, 0, shape, colors, composer, 918552960, 12582912, 1965176)
                    // Closes the node opened by startReusableNode; leaving it out would leave the
                    // composer's groups unbalanced.
                    composer.end(true)
                }
                return Unit
            }
            3 -> {
                val color = `f$0` as QuickTakeWidgetColor
                val size = `f$1` as QuickTakeWidgetSize
                val shape = `f$4` as QuickTakeWidgetShape
                val list = `f$6` as List<*>
                val onColorChange = `f$2` as Function1<*, *>
                val onSizeChange = `f$3` as Function1<*, *>
                val onShapeChange = `f$5` as Function1<*, *>
                val composer = composerArg as ComposerImpl
                // No skip check here: the card is always called, with updateChangedFlags(1) as its
                // changed flags.
                SettingsScreenKt.WidgetCustomizationCard(color, size, shape, list, onColorChange, onSizeChange,
                        onShapeChange, composer, AnchoredGroupPath.updateChangedFlags(1))
                return Unit
            }
            else -> {
                val currentPassword = `f$1` as MutableState<*>
                val currentPasswordVisible = `f$4` as MutableState<*>
                val newPassword = `f$6` as MutableState<*>
                val newPasswordVisible = `f$0` as MutableState<*>
                val confirmPassword = `f$2` as MutableState<*>
                val confirmPasswordVisible = `f$3` as MutableState<*>
                val plainText = `f$5` as MutableState<*>
                val composer = composerArg as ComposerImpl
                if (((changedArg as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Children are placed 12 dp apart, aligned to the start edge.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(12.0f,
                            true, `Arrangement$spacedBy$1`.INSTANCE), Alignment.Companion.Start, composer, 6)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val modifier = Modifier_jvmKt.materializeModifier(composer, Modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                    // The same node set-up sequence as in classId 2 has just run; the four fields
                    // below are its children, in order.
                    val currentValue = currentPassword.value as String
                    val currentVisible = currentPasswordVisible.value as Boolean
                    val noTransformation = VisualTransformation.Companion.None
                    // A true visibility flag shows the text unchanged; false masks it with a new
                    // PasswordVisualTransformation on each composition.
                    val currentTransformation = if (currentVisible) noTransformation
                            else PasswordVisualTransformation()
                    val currentModifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                    var onCurrentChange = composer.rememberedValue()
                    // Unlike classId 1 and 2, this callback is stored once and never rebuilt, so
                    // it keeps the currentPassword state it first captured; the four remember
                    // calls must keep their order because each reads the next slot.
                    if (onCurrentChange === empty) {
                        onCurrentChange = HomeScreenKtExternalSyntheticLambda7(29, currentPassword)
                        composer.updateRememberedValue(onCurrentChange)
                    }
                    // The trailing lambda built over currentPasswordVisible sits in the tenth
                    // argument position; the isError argument is always false for this field.
                    OutlinedTextFieldKt.OutlinedTextField(currentValue, onCurrentChange as Function1<String, Unit>,
                            currentModifier, false, false, null,
                            HomeScreenKt.`_lambda$_239969180`, null, null,
                            ThreadMap_jvmKt.rememberComposableLambda(289015591,
                            HomeScreenKtExternalSyntheticLambda52(22, currentPasswordVisible), composer), false,
                            currentTransformation,
                            null, null, true, 0, 0, null, null, composer, 806879664, 12582912, 8240568)
                    val newValue = newPassword.value as String
                    val newTransformation = if (newPasswordVisible.value as Boolean)
                            noTransformation else PasswordVisualTransformation()
                    val newModifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                    var onNewChange = composer.rememberedValue()
                    if (onNewChange === empty) {
                        onNewChange = WeeklyLineChartKtExternalSyntheticLambda2(1, newPassword)
                        composer.updateRememberedValue(onNewChange)
                    }
                    OutlinedTextFieldKt.OutlinedTextField(newValue, onNewChange as Function1<String, Unit>,
                            newModifier, false, false, null,
                            HomeScreenKt.`_lambda$_1768596083`, null, null,
                            ThreadMap_jvmKt.rememberComposableLambda(-220372080,
                            HomeScreenKtExternalSyntheticLambda52(23, newPasswordVisible), composer), false,
                            newTransformation,
                            null, null, true, 0, 0, null, null, composer, 806879664, 12582912, 8240568)
                    val confirmValue = confirmPassword.value as String
                    // Same rule as the two fields above, with the test written inverted: masked
                    // unless the visibility flag is true.
                    val confirmTransformation = if (!(confirmPasswordVisible.value as Boolean))
                            PasswordVisualTransformation() else noTransformation
                    // The confirmation field is flagged as soon as it differs from the new password
                    val isMismatch = !(confirmPassword.value as String).isBlank()
                            && (newPassword.value as String) != (confirmPassword.value as String)
                    val confirmModifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                    var onConfirmChange = composer.rememberedValue()
                    if (onConfirmChange === empty) {
                        onConfirmChange = WeeklyLineChartKtExternalSyntheticLambda2(2, confirmPassword)
                        composer.updateRememberedValue(onConfirmChange)
                    }
                    // isMismatch is the isError argument: new "abc" with confirm "ab" gives true,
                    // while confirm "" or "   " gives false because it is blank.
                    OutlinedTextFieldKt.OutlinedTextField(confirmValue, onConfirmChange as Function1<String, Unit>,
                            confirmModifier, false, false, null,
                            HomeScreenKt.`lambda$350454892`, null, null,
                            ThreadMap_jvmKt.rememberComposableLambda(1898678895,
                            HomeScreenKtExternalSyntheticLambda52(24, confirmPasswordVisible), composer), isMismatch,
                            confirmTransformation,
                            null, null, true, 0, 0, null, null, composer, 806879664, 12582912, 8232376)
                    val plainValue = plainText.value as String
                    val plainModifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                    var onPlainChange = composer.rememberedValue()
                    if (onPlainChange === empty) {
                        onPlainChange = WeeklyLineChartKtExternalSyntheticLambda2(3, plainText)
                        composer.updateRememberedValue(onPlainChange)
                    }
                    // No trailing lambda and no transformation are passed, so this field always
                    // shows its text.
                    OutlinedTextFieldKt.OutlinedTextField(plainValue, onPlainChange as Function1<String, Unit>,
                            plainModifier, false, false, null,
                            HomeScreenKt.`_lambda$_1825461429`, null, null, null, false, null, null, null, true, 0, 0,
                            null, null, composer, 1573296, 12582912, 8257464)
                    // Repeats the isMismatch test on the current state values to decide whether to
                    // show the error line.
                    if (!(confirmPassword.value as String).isBlank()
                            && (newPassword.value as String) != (confirmPassword.value as String)) {
                        // Each branch opens a replace group under its own key, so the composer
                        // treats the error text and its absence as distinct content.
                        composer.startReplaceGroup(1978585771)
                        TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_err_password_mismatch, composer),
                                null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null,
                                null, 0L, null, 0L, 0, false, 0, 0,
                                (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall, composer, 0, 0,
                                65530)
                    } else {
                        composer.startReplaceGroup(1876342532)
                    }
                    // Closes whichever replace group was opened above; it must come before
                    // end(true), which closes the column node.
                    composer.end(false)
                    composer.end(true)
                }
                return Unit
            }
        }
    }

    /**
     * classId 1: the medication state and amount feed the button colours and the enabled flag.
     */
    constructor(
        medicationState: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>,
        state3: MutableState<*>, state4: MutableState<*>, amount: Double?, onSave: Function3<*, *, *, *>
    ) {
        classId = 1
        `f$0` = amount
        `f$2` = onSave
        `f$1` = medicationState
        `f$4` = state1
        `f$6` = state2
        `f$3` = state3
        `f$5` = state4
    }

    /**
     * classId 2: query drives the text field; the other six values go only to the top bar lambda.
     */
    constructor(
        query: MutableState<*>, state1: MutableState<*>, scope: ContextScope,
        manager: ThemeManager, state2: MutableState<*>, list: List<*>, state3: MutableState<*>
    ) {
        classId = 2
        `f$1` = query
        `f$4` = state1
        `f$2` = scope
        `f$0` = manager
        `f$6` = state2
        `f$3` = list
        `f$5` = state3
    }

    /**
     * classId 3: current widget colour, size, shape and list, with one callback for each of the
     * three changes.
     */
    constructor(
        color: QuickTakeWidgetColor, size: QuickTakeWidgetSize,
        shape: QuickTakeWidgetShape, list: List<*>, onColorChange: Function1<*, *>, onSizeChange: Function1<*, *>,
        onShapeChange: Function1<*, *>, changedFlags: Int
    ) {
        classId = 3
        `f$0` = color
        `f$1` = size
        `f$4` = shape
        `f$6` = list
        `f$2` = onColorChange
        `f$3` = onSizeChange
        `f$5` = onShapeChange
    }

    /**
     * classId 0: the values for the top app bar of the first branch.
     */
    constructor(
        onNavigationClick: Function0<*>, state: MutableState<*>, scope: ContextScope,
        context: Context, state1: MutableState<*>, snackbarHostState: SnackbarHostState, state2: MutableState<*>
    ) {
        classId = 0
        `f$0` = onNavigationClick
        `f$1` = state
        `f$2` = scope
        `f$3` = context
        `f$4` = state1
        `f$5` = snackbarHostState
        `f$6` = state2
    }
}
