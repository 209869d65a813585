/*
 * Routes a two-argument call to one of seven bodies chosen by classId. It uses five untyped slots
 * filled at construction and casts each one to the type that branch expects. Most branches treat
 * the first argument as the composer and pass the slots to one screen-level composable. Branch 3
 * instead takes two strings and launches a coroutine. Branches 5 and 6 build their UI inline. A
 * slot whose type does not match the branch only fails, with ClassCastException, when invoke runs,
 * not when the object is built.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.`VisualTransformation$Companion`
import androidx.glance.session.`SessionWorkerKt$runSession$3`
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.ui.components.NotesModalKt
import com.velvonex.pillmate2.ui.security.SecurityManager
import com.velvonex.pillmate2.ui.security.VoiceNoteSecurityManager
import com.velvonex.pillmate2.ui.stats.WeeklyLineChartKt
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.JobKt

/**
 * Shared two-argument body for several screens; [classId] selects which body runs.
 */
@Suppress("UNCHECKED_CAST")
class HomeScreenLambda33 : Function2<Any?, Any?, Any?> {
    /**
     * Fixed at construction. Values 0 to 6 pick a branch in invoke, and any other value, including
     * a negative one, falls through to the KPI section branch.
     */
    val classId: Int
    /**
     * The five slots keep their names, but each branch reads them by position and casts them to
     * its own types. For example, editLauncher holds a List in branch 0, a HistoryEntry in branch
     * 1 and a CoroutineScope in branch 3.
     */
    val editLauncher: Any?
    val recentHistory: Any?
    val deleteImageIfOrphaned: Any?
    val onDeleteClick: Any?
    val modifier: Any?

    constructor(
        editLauncher: Any?,
        recentHistory: Any?,
        deleteImageIfOrphaned: Any?,
        onDeleteClick: MutableState<*>,
        modifier: MutableState<*>,
        classId: Int
    ) {
        // This constructor requires the last two slots to be MutableState, which matches branches
        // 3, 5 and 6, since each casts them that way. Branch 5 also casts the first three slots to
        // MutableState, and this constructor does not check those.
        this.classId = classId
        this.editLauncher = editLauncher
        this.recentHistory = recentHistory
        this.deleteImageIfOrphaned = deleteImageIfOrphaned
        this.onDeleteClick = onDeleteClick
        this.modifier = modifier
    }

    // The sixth argument is not stored.
    constructor(
        editLauncher: Any?,
        recentHistory: Any?,
        deleteImageIfOrphaned: Any?,
        onDeleteClick: Any?,
        modifier: Any?,
        ignored: Int,
        classId: Int
    ) {
        this.classId = classId
        this.editLauncher = editLauncher
        this.recentHistory = recentHistory
        this.deleteImageIfOrphaned = deleteImageIfOrphaned
        this.onDeleteClick = onDeleteClick
        this.modifier = modifier
    }

    // The two function arguments fill the fourth and third slots, in that order.
    constructor(
        editLauncher: Any?,
        recentHistory: Any?,
        function: Function<*>,
        function1: Function1<*, *>,
        modifier: Any?,
        ignored: Int,
        classId: Int
    ) {
        this.classId = classId
        this.editLauncher = editLauncher
        this.recentHistory = recentHistory
        this.onDeleteClick = function
        // So deleteImageIfOrphaned holds the Function1, the slot that branches 0, 1 and 2 cast to
        // Function1. onDeleteClick gets the untyped function, which those branches cast to
        // Function2, Function4 or Function0.
        this.deleteImageIfOrphaned = function1
        this.modifier = modifier
    }

    /**
     * p1 is the composer in every branch except 3, where both arguments are input strings. p2 is
     * read as changed flags only in branches 5 and 6, and the other branches ignore it. Every
     * branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val empty = `Composer$Companion`.Empty
        val unit = Unit
        when (classId) {
            0 -> {
                val list = editLauncher as List<*>
                val list2 = recentHistory as List<*>
                val function1 = deleteImageIfOrphaned as Function1<Any?, Unit>
                val function2 = onDeleteClick as Function2<Any?, Any?, Unit>
                val sectionModifier = modifier as Modifier
                val composer = p1 as ComposerImpl
                // Passes the slots straight through in order: item list, second list, the
                // one-argument and two-argument callbacks, then the modifier.
                HomeScreenKt.QuickTakeSection(list, list2, function1, function2, sectionModifier, composer, AnchoredGroupPath.updateChangedFlags(24577))
                return unit
            }
            1 -> {
                val historyEntry = editLauncher as HistoryEntry
                val onDismiss = recentHistory as Function0<Unit>
                val function4 = onDeleteClick as Function4<Any?, Any?, Any?, Any?, Unit>
                val function1 = deleteImageIfOrphaned as Function1<Any?, Unit>
                val modalModifier = modifier as Modifier
                val composer = p1 as ComposerImpl
                // In this branch onDeleteClick carries the Function4 and deleteImageIfOrphaned the
                // Function1, so the two are passed to the modal in swapped slot order.
                NotesModalKt.NotesModal(historyEntry, onDismiss, function4, function1, modalModifier, composer, AnchoredGroupPath.updateChangedFlags(49))
                return unit
            }
            2 -> {
                val medicationRepository = editLauncher as MedicationRepository
                val themeManager = recentHistory as ThemeManager
                val function0 = onDeleteClick as Function0<Unit>
                val function1 = deleteImageIfOrphaned as Function1<Any?, Unit>
                // In this branch the modifier slot carries a second Function1, not a Modifier.
                val function2 = modifier as Function1<Any?, Unit>
                val composer = p1 as ComposerImpl
                HomeScreenKt.MedicationsScreen(medicationRepository, themeManager, function0, function1, function2, composer, AnchoredGroupPath.updateChangedFlags(1))
                return unit
            }
            3 -> {
                val coroutineScope = editLauncher as CoroutineScope
                val voiceNoteSecurityManager = recentHistory as VoiceNoteSecurityManager
                val context = deleteImageIfOrphaned as Context
                val firstState = onDeleteClick as MutableState<*>
                val secondState = modifier as MutableState<*>
                val firstInput = p1 as String
                val secondInput = p2 as String
                // Starts a coroutine in the stored scope and returns Unit without waiting for it.
                // The block receives the security manager, both input strings in argument order,
                // the context and the two states.
                JobKt.`launch$default`(
                    coroutineScope, null, null,
                    `SessionWorkerKt$runSession$3`(voiceNoteSecurityManager, firstInput, secondInput, context, firstState, secondState, null, 9),
                    3
                )
                return unit
            }
            4 -> {
                val themeManager = editLauncher as ThemeManager
                val medicationRepository = recentHistory as MedicationRepository
                val securityManager = deleteImageIfOrphaned as SecurityManager
                val function0 = onDeleteClick as Function0<Unit>
                val function02 = modifier as Function0<Unit>
                val composer = p1 as ComposerImpl
                // Same shape as branch 2 but for the settings screen. The security manager sits in
                // the third slot, and the last two slots hold two Function0 callbacks.
                SettingsScreenKt.SettingsScreen(themeManager, medicationRepository, securityManager, function0, function02, composer, AnchoredGroupPath.updateChangedFlags(1))
                return unit
            }
            5 -> {
                val firstField = editLauncher as MutableState<*>
                val passwordVisible = recentHistory as MutableState<*>
                val errorMessage = deleteImageIfOrphaned as MutableState<*>
                val secondField = onDeleteClick as MutableState<*>
                val thirdField = modifier as MutableState<*>
                val composer = p1 as ComposerImpl
                // Reads p2 as changed flags. When its low two bits equal 2 and the composer is
                // skipping, the whole form is kept as last composed. For example, p2 = 6 gives 6
                // and 3 = 2 and may skip, while p2 = 7 gives 3 and always rebuilds.
                if ((3 and (p2 as Int)) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The column spaces its children 12 dp apart and aligns them to the start
                    // edge. The measure policy is computed before the node starts, so that the
                    // setters below have it ready.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(
                        `Arrangement$SpacedAligned`(12.0f, true, `Arrangement$spacedBy$1`.INSTANCE),
                        `Alignment$Companion`.Start, composer, 6
                    )
                    val compoundKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalScope()
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    val modifierMaterializeModifier = Modifier_jvmKt.materializeModifier(composer, companion)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    // On first composition (inserting) a new layout node is created; otherwise the
                    // existing one is reused. The setters that follow then write the measure
                    // policy, the resolved locals, the key hash and the modifier into that node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, currentCompositionLocalMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    // Only write the key hash when the node is new or the stored hash differs.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, modifierMaterializeModifier, `ComposeUiNode$Companion`.SetModifier)
                    // A fixed warning from the string resources comes first, drawn in the theme's
                    // error colour with the bodySmall style.
                    val strStringResource = ParagraphKt.stringResource(R.string.settings_vp_reset_warning, composer)
                    val localTypography = TypographyKt.LocalTypography
                    val bodySmall = (composer.consume(localTypography) as Typography).bodySmall
                    val localColorScheme = ColorSchemeKt.LocalColorScheme
                    TextKt.Text__4IGK_g(strStringResource, null, (composer.consume(localColorScheme) as ColorScheme).error, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 65530)
                    val str = firstField.value as String?
                    val visible = passwordVisible.value as Boolean
                    val none = `VisualTransformation$Companion`.None
                    // When passwordVisible is true the text is shown plain, otherwise it is
                    // masked. The second field writes the same rule with the condition inverted,
                    // which gives the same result.
                    val visualTransformation = if (visible) none else PasswordVisualTransformation()
                    // Any non-null error message puts the first two fields in the error state. The
                    // third field is always passed false.
                    val hasError = (errorMessage.value as String?) != null
                    val modifierFillMaxWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                    var objRememberedValue = composer.rememberedValue()
                    // The change handler is created only on first composition and then reused from
                    // the slot. It captures the state objects, not their values, so it keeps
                    // writing to the live state on later recompositions.
                    if (objRememberedValue === empty) {
                        objRememberedValue = HomeScreenLambda9(firstField, errorMessage, 5)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    OutlinedTextFieldKt.OutlinedTextField(
                        str, objRememberedValue as Function1<String, Unit>, modifierFillMaxWidth, false, false, null,
                        HomeScreenKt.`lambda$1153853045`, null, null,
                        ThreadMap_jvmKt.rememberComposableLambda(-437910446, HomeScreenLambda52(15, passwordVisible), composer),
                        hasError, visualTransformation, null, null, true, 0, 0, null, null, composer, 806879664, 12582912, 8232376
                    )
                    val str2 = secondField.value as String?
                    val visualTransformation2 = if (!(passwordVisible.value as Boolean)) PasswordVisualTransformation() else none
                    val hasError2 = (errorMessage.value as String?) != null
                    val modifierFillMaxWidth2 = SizeKt.fillMaxWidth(companion, 1.0f)
                    var objRememberedValue2 = composer.rememberedValue()
                    if (objRememberedValue2 === empty) {
                        // Same remember-once pattern as the first field, built around secondField
                        // instead of firstField.
                        objRememberedValue2 = HomeScreenLambda9(secondField, errorMessage, 6)
                        composer.updateRememberedValue(objRememberedValue2)
                    }
                    OutlinedTextFieldKt.OutlinedTextField(
                        str2, objRememberedValue2 as Function1<String, Unit>, modifierFillMaxWidth2, false, false, null,
                        HomeScreenKt.`_lambda$_1047870676`, null, null, null, hasError2, visualTransformation2, null, null,
                        true, 0, 0, null, null, composer, 1573296, 12582912, 8232888
                    )
                    val str3 = thirdField.value as String?
                    val modifierFillMaxWidth3 = SizeKt.fillMaxWidth(companion, 1.0f)
                    var objRememberedValue3 = composer.rememberedValue()
                    if (objRememberedValue3 === empty) {
                        // This handler gets only its own state, not errorMessage.
                        objRememberedValue3 = HomeScreenLambda7(22, thirdField)
                        composer.updateRememberedValue(objRememberedValue3)
                    }
                    OutlinedTextFieldKt.OutlinedTextField(
                        str3, objRememberedValue3 as Function1<String, Unit>, modifierFillMaxWidth3, false, false, null,
                        HomeScreenKt.`_lambda$_1408330387`, null, null, null, false, null, null, null, true, 0, 0,
                        null, null, composer, 1573296, 12582912, 8257464
                    )
                    val str4 = errorMessage.value as String?
                    if (str4 == null) {
                        composer.startReplaceGroup(977856664)
                    } else {
                        composer.startReplaceGroup(977856665)
                        TextKt.Text__4IGK_g(str4, null, (composer.consume(localColorScheme) as ColorScheme).error, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.consume(localTypography) as Typography).bodySmall, composer, 0, 0, 65530)
                    }
                    composer.end(false)
                    composer.end(true)
                }
                return unit
            }
            6 -> {
                val securityManager = editLauncher as SecurityManager
                val function0 = recentHistory as Function0<Unit>
                val context = deleteImageIfOrphaned as Context
                val firstState = onDeleteClick as MutableState<*>
                val secondState = modifier as MutableState<*>
                val composer = p1 as ComposerImpl
                // Same skip rule as branch 5. p2 = 2 may reuse the earlier button, while p2 = 0, 1
                // or 3 forces the body to run.
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Uses or rather than || so that all three changed calls run every time, which
                    // keeps the composer's slot reads in the same order on each pass.
                    val changed = composer.changedInstance(securityManager) or composer.changed(function0) or
                        composer.changedInstance(context)
                    var objRememberedValue = composer.rememberedValue()
                    // The two states are not part of the change check, so the click handler keeps
                    // the state objects it captured when it was built.
                    if (changed || objRememberedValue === empty) {
                        val onClick = SettingsScreenLambda40(securityManager, function0, context, firstState, secondState)
                        composer.updateRememberedValue(onClick)
                        objRememberedValue = onClick
                    }
                    // The button's label content is a stored composable from HomeScreenKt, and the
                    // remembered handler is its click action.
                    CardKt.TextButton(objRememberedValue as Function0<Unit>, null, false, null, null, null, HomeScreenKt.`lambda$715041147`, composer, 805306368, 510)
                }
                return unit
            }
            else -> {
                val str = editLauncher as String
                val str2 = recentHistory as String
                val str3 = deleteImageIfOrphaned as String
                val str4 = onDeleteClick as String
                val str5 = modifier as String
                val composer = p1 as ComposerImpl
                // All five slots are strings in this branch and are passed in slot order.
                WeeklyLineChartKt.MainKpiSection(str, str2, str3, str4, str5, composer, AnchoredGroupPath.updateChangedFlags(1))
                return unit
            }
        }
    }
}
