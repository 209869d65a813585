/*
 * Bundles three unrelated callbacks behind one Function2, and each constructor fixes the classId
 * that picks the body. The settings body draws permission warning cards, then reminder,
 * quick-notification and sound rows through SettingsScreenKt.SettingsItem. It keeps their click
 * handlers in the composer, so they are rebuilt only when a captured object changes. The dose body
 * forwards an amount, a time and the medication id to HomeScreenKt's record function, and the
 * notes body renders a TextButton backed by a remembered NotesModalLambda8. The fields are shared
 * slots, so each body casts them to the types its own constructor stored.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.PagerKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.text.ParagraphKt
import androidx.work.`NetworkType$EnumUnboxingLocalUtility`
import androidx.work.impl.utils.IdGenerator
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.components.NotesModalLambda8
import com.velvonex.pillmate2.ui.theme.ThemeManager
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.internal.ContextScope
import okhttp3.`Headers$Builder`

/**
 * Shared two-argument lambda; [classId] selects the body:
 * 0 = notification settings section, 1 = dose recording callback, 2 = notes modal save button.
 */
class SettingsScreenLambda55 : Function2<Any?, Any?, Any?> {
    /**
     * Set once per constructor; invoke branches on it, so it must match the constructor that
     * filled the shared slots, or the casts in invoke throw ClassCastException.
     */
    @JvmField val classId: Int
    /**
     * Every constructor stores the Context here, so this is the one slot whose meaning is the same
     * in all three bodies.
     */
    @JvmField val secondary2: Context
    /**
     * Holds the launcher, the Medication or the ContextScope depending on classId; being Any?, a
     * mismatch shows up only when invoke casts it.
     */
    @JvmField val secondary: Any?
    @JvmField val secondary3: Any?
    @JvmField val secondary4: Any?
    @JvmField val secondary5: MutableState<*>
    /**
     * In the settings body this is the exact-alarm permission flag; the other bodies pass it on
     * unread.
     */
    @JvmField val secondary6: MutableState<*>
    @JvmField val secondary7: MutableState<*>
    /**
     * A State in the settings body, a SnackbarHostState in the dose body and a MutableState in the
     * notes body.
     */
    @JvmField val primary: Any?

    constructor(
        launcher: ManagedActivityResultLauncher<String, Boolean>,
        context: Context,
        scope: CoroutineScope,
        manager: ThemeManager,
        state: MutableState<Boolean>,
        state1: MutableState<Boolean>,
        state2: MutableState<Boolean>,
        state3: State<Boolean>
    ) {
        // secondary5 and secondary6 become the notification and exact-alarm permission flags read
        // in invoke, secondary7 is handed on to SettingsScreenLambda40, and state3 drives the
        // quick-notification row.
        this.classId = 0
        this.secondary = launcher
        this.secondary2 = context
        this.secondary3 = scope
        this.secondary4 = manager
        this.secondary5 = state
        this.secondary6 = state1
        this.secondary7 = state2
        this.primary = state3
    }

    /**
     * The slot mapping differs from the settings variant (repository in secondary4, snackbar host
     * in primary), and body 1 casts by exactly this mapping.
     */
    constructor(
        value: Medication,
        coroutineScope: ContextScope,
        mutableState: MutableState<Boolean>,
        mutableState2: MutableState<Boolean>,
        repository: MedicationRepository,
        context: Context,
        snackbarHostState: SnackbarHostState,
        mutableState3: MutableState<Boolean>
    ) {
        this.classId = 1
        this.secondary = value
        this.secondary3 = coroutineScope
        this.secondary5 = mutableState
        this.secondary6 = mutableState2
        this.secondary4 = repository
        this.secondary2 = context
        this.primary = snackbarHostState
        this.secondary7 = mutableState3
    }

    /**
     * secondary5 is read as a disabled flag for the button, while secondary6, secondary7 and
     * primary go unread to NotesModalLambda8.
     */
    constructor(
        context: Context,
        mutableState: MutableState<Boolean>,
        mutableState2: MutableState<Boolean>,
        mutableState3: MutableState<Boolean>,
        mutableState4: MutableState<Boolean>,
        function0: Function0<*>,
        function2: Function2<*, *, *>,
        coroutineScope: ContextScope
    ) {
        this.classId = 2
        this.secondary2 = context
        this.secondary = coroutineScope
        this.secondary3 = function2
        this.secondary4 = function0
        this.secondary5 = mutableState
        this.secondary6 = mutableState2
        this.secondary7 = mutableState3
        this.primary = mutableState4
    }

    /**
     * Bodies 0 and 2 expect value to be the ComposerImpl and value2 the Int change flags; body 1
     * expects a Double and a LocalDateTime instead.
     */
    override fun invoke(value: Any?, value2: Any?): Any? {
        // Sentinel that rememberedValue returns when nothing was stored yet; each handler is
        // created when the read value is this object or an input changed.
        val empty = `Composer$Companion`.Empty
        when (this.classId) {
            0 -> {
                val launcher = this.secondary as ManagedActivityResultLauncher<*, *>
                val scope = this.secondary3 as CoroutineScope
                val manager = this.secondary4 as ThemeManager
                val quickNotificationState = this.primary as State<*>
                val composer = value as ComposerImpl
                // Low two bits equal to 2 mean the caller reports no changed inputs; if the
                // composer can also skip, the whole section is left as it was.
                if (((value2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val hasNotificationPermission = this.secondary5
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    // Warning card when notifications are not allowed
                    if (!(hasNotificationPermission.value as Boolean)) {
                        // Each branch opens a replace group with its own key, so the composer can
                        // tell the card and no-card layouts apart; each branch here closes its own
                        // group.
                        composer.startReplaceGroup(-2138666785)
                        CardKt.Card(
                            SizeKt.fillMaxWidth(companion, 1.0f), null,
                            CardKt.cardColors_ro_MJ88(
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).errorContainer,
                                composer, 0
                            ), null, null,
                            ThreadMap_jvmKt.rememberComposableLambda(-1139652112, HomeScreenLambda57(7, launcher), composer),
                            composer, 196614, 26
                        )
                        // An 8 dp gap keeps the warning card off the next element.
                        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                        composer.end(false)
                    } else {
                        // An empty group keeps the start and end calls balanced when no card is
                        // drawn.
                        composer.startReplaceGroup(2125888581)
                        composer.end(false)
                    }
                    val sdkInt = Build.VERSION.SDK_INT
                    val context = this.secondary2
                    val hasExactAlarmPermission = this.secondary6
                    // Exact alarms need a separate permission from Android 12 (API 31) on
                    if (sdkInt >= 31 && !(hasExactAlarmPermission.value as Boolean)) {
                        composer.startReplaceGroup(-2136501807)
                        CardKt.Card(
                            SizeKt.fillMaxWidth(companion, 1.0f), null,
                            CardKt.cardColors_ro_MJ88(
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).tertiaryContainer,
                                composer, 0
                            ), null, null,
                            ThreadMap_jvmKt.rememberComposableLambda(868917913, HomeScreenLambda57(8, context), composer),
                            composer, 196614, 26
                        )
                        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                    } else {
                        composer.startReplaceGroup(2125888581)
                    }
                    // Closes whichever group the branch above opened; unlike the first block, both
                    // branches share this one end call.
                    composer.end(false)
                    val value22 = ParagraphKt.stringResource(R.string.settings_reminders, composer)
                    val i: Int
                    val groupKey: Int
                    // Missing notification permission takes priority, so with both flags false the
                    // summary is settings_reminders_need_permission; on API below 31 only the
                    // notification flag matters.
                    if (!(hasNotificationPermission.value as Boolean)) {
                        i = R.string.settings_reminders_need_permission
                        groupKey = -2008515944
                    } else if (sdkInt >= 31 && !(hasExactAlarmPermission.value as Boolean)) {
                        i = R.string.settings_reminders_need_exact
                        groupKey = -2008510637
                    } else {
                        i = R.string.settings_reminders_per_medication
                        groupKey = -2008507721
                    }
                    // The chosen group key and string id are passed together to this helper, and
                    // its result becomes the reminder row's summary.
                    val summary = `NetworkType$EnumUnboxingLocalUtility`.m(composer, groupKey, i, composer, false)
                    // Cached "Filled.Notifications" icon, built on first use
                    var notificationsIcon = IdGenerator._notifications
                    // The icon is built only while IdGenerator._notifications is null; once stored
                    // there, later compositions reuse the same ImageVector.
                    if (notificationsIcon == null) {
                        val builder = `ImageVector$Builder`("Filled.Notifications", false)
                        val color = SolidColor(Color.Black)
                        val path = `Scale$$ExternalSyntheticOutline0`.m(12.0f, 22.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.horizontalLineToRelative(-4.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                        path.close()
                        path.moveTo(18.0f, 16.0f)
                        path.verticalLineToRelative(-5.0f)
                        path.curveToRelative(0.0f, -3.07f, -1.64f, -5.64f, -4.5f, -6.32f)
                        path.lineTo(13.5f, 4.0f)
                        path.curveToRelative(0.0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f)
                        path.reflectiveCurveToRelative(-1.5f, 0.67f, -1.5f, 1.5f)
                        path.verticalLineToRelative(0.68f)
                        path.curveTo(7.63f, 5.36f, 6.0f, 7.92f, 6.0f, 11.0f)
                        path.verticalLineToRelative(5.0f)
                        path.lineToRelative(-2.0f, 2.0f)
                        path.verticalLineToRelative(1.0f)
                        path.horizontalLineToRelative(16.0f)
                        path.verticalLineToRelative(-1.0f)
                        path.lineToRelative(-2.0f, -2.0f)
                        path.close()
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path.namesAndValues, 0, color)
                        notificationsIcon = builder.build()
                        IdGenerator._notifications = notificationsIcon
                    }
                    // The handler captures the launcher and the context, so a new instance of
                    // either replaces it; the three states passed to SettingsScreenLambda40 are
                    // not part of this check.
                    val changed = composer.changedInstance(launcher) or composer.changedInstance(context)
                    var obj2 = composer.rememberedValue()
                    if (changed || obj2 === empty) {
                        obj2 = SettingsScreenLambda40(launcher, context, hasNotificationPermission, hasExactAlarmPermission, this.secondary7)
                        composer.updateRememberedValue(obj2)
                    }
                    // Unlike the quick-notification call below, this row passes false for both
                    // flags, no Function1 and a Function0 click handler.
                    SettingsScreenKt.SettingsItem(value22, summary, false, false, notificationsIcon, null, obj2 as Function0<*>, composer, 0, 44)
                    val quickTitle = ParagraphKt.stringResource(R.string.settings_quick_notification, composer)
                    val quickGroupKey: Int
                    val i8: Int
                    // One state read picks both the summary string and its group key; for example,
                    // true gives settings_quick_notification_on.
                    if (quickNotificationState.value as Boolean) {
                        quickGroupKey = -2008474156
                        i8 = R.string.settings_quick_notification_on
                    } else {
                        quickGroupKey = -2008470539
                        i8 = R.string.settings_quick_notification_off
                    }
                    val obj8 = `NetworkType$EnumUnboxingLocalUtility`.m(composer, quickGroupKey, i8, composer, false)
                    // Read again so that the row's checked flag uses the same value that chose the
                    // summary.
                    val quickEnabled = quickNotificationState.value as Boolean
                    val bolt = ParagraphKt.getBolt()
                    // The handler captures four instances, and a new instance of any of them makes
                    // the composer build and store a fresh SettingsScreenLambda104.
                    val quickChanged = composer.changedInstance(launcher) or composer.changedInstance(scope) or
                        composer.changedInstance(manager) or composer.changedInstance(context)
                    var obj3 = composer.rememberedValue()
                    if (quickChanged || obj3 === empty) {
                        obj3 = SettingsScreenLambda104(launcher, scope, context, hasNotificationPermission, manager, 0)
                        composer.updateRememberedValue(obj3)
                    }
                    // The toggle row passes true and quickEnabled in the two flag slots and the
                    // remembered Function1 as its handler, with the Function0 slot null.
                    SettingsScreenKt.SettingsItem(quickTitle, obj8, true, quickEnabled, bolt, obj3 as Function1<*, *>, null, composer, 384, 64)
                    val obj7 = ParagraphKt.stringResource(R.string.settings_sound, composer)
                    val soundSummary = ParagraphKt.stringResource(R.string.settings_sound_desc, composer)
                    // Cached "AutoMirrored.Filled.VolumeUp" icon, built on first use
                    var volumeIcon = PagerKt._volumeUp
                    // The same build-once scheme as the notifications icon, but cached in
                    // PagerKt._volumeUp.
                    if (volumeIcon == null) {
                        val builder = `ImageVector$Builder`("AutoMirrored.Filled.VolumeUp", true)
                        val color = SolidColor(Color.Black)
                        // Path commands are collected in a `Headers$Builder` created with 4, and
                        // its namesAndValues list is handed to the image builder below.
                        val path = `Headers$Builder`(4)
                        path.moveTo(3.0f, 9.0f)
                        path.verticalLineToRelative(6.0f)
                        path.horizontalLineToRelative(4.0f)
                        path.lineToRelative(5.0f, 5.0f)
                        path.lineTo(12.0f, 4.0f)
                        path.lineTo(7.0f, 9.0f)
                        path.lineTo(3.0f, 9.0f)
                        path.close()
                        path.moveTo(16.5f, 12.0f)
                        path.curveToRelative(0.0f, -1.77f, -1.02f, -3.29f, -2.5f, -4.03f)
                        path.verticalLineToRelative(8.05f)
                        path.curveToRelative(1.48f, -0.73f, 2.5f, -2.25f, 2.5f, -4.02f)
                        path.close()
                        path.moveTo(14.0f, 3.23f)
                        path.verticalLineToRelative(2.06f)
                        path.curveToRelative(2.89f, 0.86f, 5.0f, 3.54f, 5.0f, 6.71f)
                        path.reflectiveCurveToRelative(-2.11f, 5.85f, -5.0f, 6.71f)
                        path.verticalLineToRelative(2.06f)
                        path.curveToRelative(4.01f, -0.91f, 7.0f, -4.49f, 7.0f, -8.77f)
                        path.reflectiveCurveToRelative(-2.99f, -7.86f, -7.0f, -8.77f)
                        path.close()
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path.namesAndValues, 0, color)
                        volumeIcon = builder.build()
                        PagerKt._volumeUp = volumeIcon
                    }
                    // The sound handler captures only the context, so only a new Context instance
                    // replaces the remembered SettingsScreenLambda105.
                    val contextChanged = composer.changedInstance(context)
                    var soundClick = composer.rememberedValue()
                    if (contextChanged || soundClick === empty) {
                        soundClick = SettingsScreenLambda105(context, 0)
                        composer.updateRememberedValue(soundClick)
                    }
                    SettingsScreenKt.SettingsItem(obj7, soundSummary, false, false, volumeIcon, null, soundClick as Function0<*>, composer, 0, 44)
                }
                return Unit
            }
            1 -> {
                // The dose callback gets the amount in value and the time in value2; any other
                // runtime types make these casts throw.
                val medication = this.secondary as Medication
                val scope = this.secondary3 as ContextScope
                val repository = this.secondary4 as MedicationRepository
                val snackbarHostState = this.primary as SnackbarHostState
                val doubleValue = value as Double
                val time = value2 as LocalDateTime
                // Only the medication's id is forwarded; the Medication object itself is not
                // passed on.
                val id = medication.id
                // Argument order must match the record function: scope, the states from secondary5
                // and secondary6, repository, context, snackbar host, the third state, then id,
                // amount and time.
                HomeScreenKt.`AstraHomeScreen$record`(
                    scope, this.secondary5, this.secondary6, repository, this.secondary2, snackbarHostState,
                    this.secondary7, id, doubleValue, time
                )
                // Unit is returned to satisfy the Any? result of Function2.
                return Unit
            }
            else -> {
                // Slots are read per the notes constructor: scope in secondary, the Function2 in
                // secondary3 and the Function0 in secondary4.
                val scope = this.secondary as ContextScope
                val function = this.secondary3 as Function2<*, *, *>
                val function1 = this.secondary4 as Function0<*>
                val state = this.primary as MutableState<*>
                val composer = value as ComposerImpl
                if (((value2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val disabledState = this.secondary5
                    // The button's enabled flag is the inverse of secondary5; secondary5 = true
                    // gives enabled = false.
                    val enabled = !(disabledState.value as Boolean)
                    val context = this.secondary2
                    // function1 is compared with changed, which uses equality, while the others
                    // use changedInstance, which uses identity; so an equal but new Function0
                    // keeps the old handler.
                    val changed = composer.changedInstance(context) or composer.changedInstance(scope) or
                        composer.changedInstance(function) or composer.changed(function1)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === empty) {
                        // The new handler captures all eight constructor arguments, including both
                        // functions and the scope, and is stored before use so later compositions
                        // reuse it.
                        val lambda = NotesModalLambda8(
                            context, this.secondary6, this.secondary7, state, disabledState, function1, function, scope
                        )
                        composer.updateRememberedValue(lambda)
                        onClick = lambda
                    }
                    // Button content is the shared HomeScreenKt composable lambda, and the enabled
                    // flag computed above decides whether the button accepts clicks.
                    CardKt.TextButton(
                        onClick as Function0<*>, null, enabled, null, null, null, HomeScreenKt.`lambda$924546063`,
                        composer, 805306368, 506
                    )
                }
                return Unit
            }
        }
    }
}
