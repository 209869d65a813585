/*
 * Builds one single-argument callback whose behaviour depends on a kind tag that each secondary
 * constructor fixes: recording a dose for a Medication, registering all app routes on a
 * NavGraphBuilder, or applying a Boolean security setting. Each constructor writes its arguments
 * into the same seven slots in its own order, and invoke casts each slot back according to the
 * kind, so a slot's name matches only some of its uses. Kind 0 runs synchronously through
 * AstraHomeScreenRecord. Kind 1 registers the routes in a fixed sequence. Kind 2 only launches a
 * coroutine and returns before any change is applied.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.sqlite.db.framework.`FrameworkSQLiteDatabase$$ExternalSyntheticLambda0`
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.navigation.PillMateNavigationLambda11
import com.velvonex.pillmate2.ui.navigation.PillMateNavigationLambda16
import com.velvonex.pillmate2.ui.navigation.Screen
import com.velvonex.pillmate2.ui.onboarding.OnboardingManager
import com.velvonex.pillmate2.ui.security.SecurityManager
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.voicenotes.VoiceNotesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Cast target matching the content parameter of NavGraphBuilder.composable. The composable lambda
 * instances built below are converted to this type.
 */
private typealias RouteContent = @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

/**
 * Single-argument callback used in three places. Kind 0 records one dose of a medication,
 * kind 1 builds the app's navigation graph, kind 2 applies a security toggle from the settings.
 */
class AstraHomeScreenLambda8 private constructor(
    val kind: Int,
    val scope: CoroutineScope,
    val busyOrNavController: Any?,
    val errorOrThemeManager: Any?,
    val repositoryOrSecurityManager: Any?,
    val contextOrSecurityManager: Any?,
    val snackbarOrOnboarding: Any?,
    val adjustingOrViewModel: Any?
) : Function1<Any?, Any?> {

    /**
     * Navigation kind. The slot names do not match their contents here: the repository is stored
     * in repositoryOrSecurityManager, the SecurityManager in contextOrSecurityManager, the
     * OnboardingManager in snackbarOrOnboarding and the view model in adjustingOrViewModel.
     */
    constructor(
        repository: MedicationRepository,
        navController: NavHostController,
        themeManager: ThemeManager,
        voiceNotesViewModel: VoiceNotesViewModel,
        securityManager: SecurityManager,
        scope: CoroutineScope,
        onboardingManager: OnboardingManager
    ) : this(
        1,
        scope,
        navController,
        themeManager,
        repository,
        securityManager,
        onboardingManager,
        voiceNotesViewModel
    )

    /**
     * Security kind. firstState and secondState go into the busy and error slots, thirdState into
     * adjustingOrViewModel and fourthState into snackbarOrOnboarding. Invoke reads them back in
     * the same pairing, so both sides must change together.
     */
    constructor(
        scope: CoroutineScope,
        context: Context,
        securityManager: SecurityManager,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>
    ) : this(
        2,
        scope,
        firstState,
        secondState,
        securityManager,
        context,
        fourthState,
        thirdState
    )

    /**
     * Record kind. The arguments are stored in order, with the state holders untyped until invoke
     * casts them.
     */
    constructor(
        scope: CoroutineScope,
        busy: MutableState<*>,
        error: MutableState<*>,
        repository: MedicationRepository,
        context: Context,
        snackbar: SnackbarHostState,
        adjusting: MutableState<*>
    ) : this(
        0,
        scope,
        busy,
        error,
        repository,
        context,
        snackbar,
        adjusting
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        when (kind) {
            0 -> {
                val busy = busyOrNavController as MutableState<Boolean>
                val error = errorOrThemeManager as MutableState<String?>
                val repository = repositoryOrSecurityManager as MedicationRepository
                val context = contextOrSecurityManager as Context
                val snackbar = snackbarOrOnboarding as SnackbarHostState
                val adjusting = adjustingOrViewModel as MutableState<String>
                val medication = argument as Medication
                // Records one dose for the medication's id with a null timestamp.
                // AstraHomeScreenRecordFunction, by contrast, passes through the count and
                // timestamp its caller supplies.
                AstraHomeScreenRecord(
                    scope,
                    busy,
                    error,
                    repository,
                    context,
                    snackbar,
                    adjusting,
                    medication.id,
                    1.0,
                    null
                )
                return Unit
            }
            1 -> {
                val repository = repositoryOrSecurityManager as MedicationRepository
                val navController = busyOrNavController as NavHostController
                val themeManager = errorOrThemeManager as ThemeManager
                val voiceNotesViewModel = adjustingOrViewModel as VoiceNotesViewModel
                val securityManager = contextOrSecurityManager as SecurityManager
                val onboardingManager = snackbarOrOnboarding as OnboardingManager
                val builder = argument as NavGraphBuilder
                // Each route's content is wrapped in a composable lambda instance with tracking
                // enabled. The routes are registered one after another, in this order, on the same
                // builder.
                builder.composable(
                    Screen.Home.route,
                    content = composableLambdaInstance(
                        1128153782, true, HomeScreenLambda37(repository, navController, themeManager, 1)
                    ) as RouteContent
                )
                // Uses the same HomeScreenLambda37 class as Home, but with tag 2 and themeManager
                // before navController.
                builder.composable(
                    Screen.Medications.route,
                    content = composableLambdaInstance(
                        -64498195, true, HomeScreenLambda37(repository, themeManager, navController, 2)
                    ) as RouteContent
                )
                builder.composable(
                    Screen.History.route,
                    content = composableLambdaInstance(
                        1995424302, true, PillMateNavigationLambda11(repository, navController, 1)
                    ) as RouteContent
                )
                // The braced segment is a path argument. Navigating to "history_day/19000", for
                // example, matches this route and exposes "19000" as epochDay to the content.
                builder.composable(
                    "history_day/{epochDay}",
                    content = composableLambdaInstance(
                        -239620497, true, PillMateNavigationLambda11(repository, navController, 2)
                    ) as RouteContent
                )
                // This content receives only the voice notes view model, with tag 1.
                builder.composable(
                    Screen.VoiceNotes.route,
                    content = composableLambdaInstance(
                        1820302000, true, `FrameworkSQLiteDatabase$$ExternalSyntheticLambda0`(1, voiceNotesViewModel)
                    ) as RouteContent
                )
                // Settings takes the most dependencies of any route, including the scope and the
                // onboarding and security managers.
                builder.composable(
                    Screen.Settings.route,
                    content = composableLambdaInstance(
                        -414742799,
                        true,
                        PillMateNavigationLambda16(
                            themeManager, repository, securityManager, navController, scope, onboardingManager
                        )
                    ) as RouteContent
                )
                // Fixed route with no path arguments, built with PillMateNavigationLambda11 tag 3.
                builder.composable(
                    "pdf_export",
                    content = composableLambdaInstance(
                        1645179698, true, PillMateNavigationLambda11(repository, navController, 3)
                    ) as RouteContent
                )
                builder.composable(
                    "add_medication",
                    content = composableLambdaInstance(
                        -589865101, true, PillMateNavigationLambda11(repository, navController, 4)
                    ) as RouteContent
                )
                // medicationId is taken from the path, so "edit_medication/abc" exposes "abc" as
                // the argument.
                builder.composable(
                    "edit_medication/{medicationId}",
                    content = composableLambdaInstance(
                        1470057396, true, PillMateNavigationLambda11(repository, navController, 5)
                    ) as RouteContent
                )
                // For tags 6 and 0 the navController is passed before the repository, the reverse
                // of the order used for tags 1 to 5.
                builder.composable(
                    "medication_stats/{medicationId}",
                    content = composableLambdaInstance(
                        -764987403, true, PillMateNavigationLambda11(navController, repository, 6)
                    ) as RouteContent
                )
                builder.composable(
                    "global_stats",
                    content = composableLambdaInstance(
                        -1274584351, true, PillMateNavigationLambda11(navController, repository, 0)
                    ) as RouteContent
                )
                // Routes are only registered here; nothing is navigated to.
                return Unit
            }
            else -> {
                val context = contextOrSecurityManager as Context
                val securityManager = repositoryOrSecurityManager as SecurityManager
                val firstState = busyOrNavController as MutableState<*>
                val secondState = errorOrThemeManager as MutableState<*>
                val thirdState = adjustingOrViewModel as MutableState<*>
                val fourthState = snackbarOrOnboarding as MutableState<*>
                // The toggled value; for example, switching the setting on delivers true.
                val enabled = argument as Boolean
                // launch returns at once, so this callback finishes before SettingsScreenLambda
                // runs. The work runs on the stored scope and stops if that scope is cancelled.
                scope.launch(
                    block = SettingsScreenLambda(
                        enabled,
                        context,
                        securityManager,
                        firstState,
                        secondState,
                        thirdState,
                        fourthState,
                        null
                    )
                )
                // Unit is returned before the launched work completes.
                return Unit
            }
        }
    }
}
