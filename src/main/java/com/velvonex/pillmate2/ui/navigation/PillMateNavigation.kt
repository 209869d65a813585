/*
 * Builds the app's root UI: it creates the shared medication and voice-note data objects once,
 * then decides what to draw from the onboarding flag. Until that flag loads, nothing is drawn.
 * While it is false, only the onboarding screen is shown. Once it is true, an optional permissions
 * dialog is drawn, followed by a scaffold with a bottom bar and a NavHost. Every destination gets
 * the same repository instance and NavController, so screens share data and move between each
 * other through route strings declared on Screen.
 */
package com.velvonex.pillmate2.ui.navigation

import android.app.Application
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.data.voice.VoiceNoteRepository
import com.velvonex.pillmate2.ui.components.PermissionsRequestDialog
import com.velvonex.pillmate2.ui.export.PdfExportScreen
import com.velvonex.pillmate2.ui.onboarding.MainOnboardingScreen
import com.velvonex.pillmate2.ui.onboarding.OnboardingManager
import com.velvonex.pillmate2.ui.onboarding.onboardingDataStore
import com.velvonex.pillmate2.ui.permissions.PermissionsManager
import com.velvonex.pillmate2.ui.screens.AddEditMedicationScreen
import com.velvonex.pillmate2.ui.screens.HistoryScreen
import com.velvonex.pillmate2.ui.screens.HomeScreen
import com.velvonex.pillmate2.ui.screens.MedicationManagementScreen
import com.velvonex.pillmate2.ui.screens.MedicationStatsScreen
import com.velvonex.pillmate2.ui.screens.SettingsScreen
import com.velvonex.pillmate2.ui.security.SecurityManager
import com.velvonex.pillmate2.ui.security.rememberVoiceNoteSecurityManager
import com.velvonex.pillmate2.ui.stats.StatisticsScreen
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.voicenotes.VoiceNotesScreen
import com.velvonex.pillmate2.ui.voicenotes.VoiceNotesViewModel
import java.time.LocalDate
import kotlinx.coroutines.launch

/**
 * The order of this list is the order of the bottom-bar tabs. Only these five destinations get a
 * tab; the rest are reached only by navigating from a screen.
 */
val bottomNavItems = listOf(
    Screen.Home,
    Screen.Medications,
    Screen.History,
    Screen.VoiceNotes,
    Screen.Settings
)

@Composable
fun PillMateNavigation(
    themeManager: ThemeManager,
    securityManager: SecurityManager,
    onboardingManager: OnboardingManager
) {
    val navController = rememberNavController()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // remember keeps one repository across recompositions, so screens do not each build their own
    // copy over the database instance.
    val repository = remember {
        val database = PillMateDatabase.getInstance(context)
        MedicationRepository(database, database.medicationDao(), database.historyDao())
    }
    // Uses the voice-note DAO from the same database instance returned by getInstance.
    val voiceNoteRepository = remember { VoiceNoteRepository(context, PillMateDatabase.getInstance(context).voiceNoteDao()) }
    val voiceNoteSecurityManager = rememberVoiceNoteSecurityManager()

    // The factory is rebuilt on every recomposition, but viewModel() only uses it when no
    // VoiceNotesViewModel exists yet for the current owner. Later calls return the existing
    // instance.
    val voiceNotesViewModelFactory = VoiceNotesViewModel.provideFactory(
        context.applicationContext as Application,
        voiceNoteRepository,
        voiceNoteSecurityManager
    )
    // This one instance is handed to VoiceNotesScreen below, so its state outlives leaving and
    // re-entering that destination.
    val voiceNotesViewModel: VoiceNotesViewModel = viewModel(factory = voiceNotesViewModelFactory)

    val permissionsManager = remember { PermissionsManager(context) }
    // The initial value null means "not loaded yet", which is kept apart from false so the
    // onboarding screen does not flash before the stored value arrives.
    val isMainOnboardingCompleted by onboardingManager.isMainOnboardingCompleted.collectAsState(initial = null)
    val shouldShowPermissionsDialog by permissionsManager.shouldShowPermissionsDialog.collectAsState(initial = false)

    // Draws nothing and skips every step below until the first value is collected.
    if (isMainOnboardingCompleted == null) return

    // The non-null assertion relies on the null return just above.
    if (!isMainOnboardingCompleted!!) {
        MainOnboardingScreen(onFinished = {
            scope.launch {
                // Writes the completion flag straight to the onboarding DataStore under this key.
                // The code below the return runs only after isMainOnboardingCompleted emits true
                // and the composable recomposes.
                onboardingManager.context.onboardingDataStore.edit { it[booleanPreferencesKey("is_main_onboarding_completed")] = true }
            }
        })
        // Returning here means the scaffold and the permissions dialog are not composed at all
        // during onboarding.
        return // ✅ Salimos si el onboarding no ha terminado
    }

    // ✅ Si el onboarding ha terminado, comprobamos si debemos mostrar el diálogo de permisos.
    if (shouldShowPermissionsDialog) {
        // The dialog is composed alongside the scaffold rather than in place of it, so the app is
        // drawn behind it. Confirm and dismiss both store the same "shown" flag, so either choice
        // is recorded the same way.
        PermissionsRequestDialog(
            onConfirm = {
                scope.launch {
                    // El diálogo ya ha sido mostrado. Marcamos como visto.
                    permissionsManager.dataStore.edit {
                        // Stored under the key constant on PermissionsManager, which is read
                        // through the same dataStore instance.
                        it[PermissionsManager.HAS_SHOWN_PERMISSIONS_DIALOG] = true
                    }
                }
            },
            onDismiss = {
                scope.launch {
                    // Marcamos como visto.
                    permissionsManager.dataStore.edit {
                        it[PermissionsManager.HAS_SHOWN_PERMISSIONS_DIALOG] = true
                    }
                }
            }
        )
    }

    // The scaffold's inner padding is applied to the NavHost so destinations are not drawn under
    // the bottom bar.
    Scaffold(
        bottomBar = {
            val navBackStackEntry by navController.currentBackStackEntryAsState()
            val currentRoute = navBackStackEntry?.destination?.route
            NavigationBar {
                // A tab is marked selected only when the current destination's route string equals
                // the tab's route exactly. launchSingleTop stops a second copy of a destination
                // from being pushed when it is already on top. Icon and label are each skipped
                // when the screen's value is null.
                bottomNavItems.forEach { screen ->
                    NavigationBarItem(
                        selected = currentRoute == screen.route,
                        onClick = {
                            navController.navigate(screen.route) { launchSingleTop = true }
                        },
                        icon = {
                            screen.icon?.let { icon ->
                                Icon(imageVector = icon, contentDescription = null)
                            }
                        },
                        label = {
                            screen.labelRes?.let { labelResId ->
                                Text(text = stringResource(labelResId), style = MaterialTheme.typography.labelMedium)
                            }
                        }
                    )
                }
            }
        }
    ) { innerPadding ->
        NavHost(
            modifier = Modifier.padding(innerPadding),
            navController = navController,
            startDestination = Screen.Home.route
        ) {
            // Only Home sets a 350 ms fade for entering and leaving; every other destination uses
            // the NavHost's default transitions.
            composable(
                route = Screen.Home.route,
                enterTransition = { fadeIn(animationSpec = tween(350)) },
                exitTransition = { fadeOut(animationSpec = tween(350)) }
            ) {
                HomeScreen(navController = navController, repository = repository)
            }

            // Opening the editor with no medicationId puts it in add mode.
            composable(Screen.AddMedication.route) {
                AddEditMedicationScreen(
                    repository = repository,
                    onNavigateBack = { navController.popBackStack() }
                )
            }

            // The medicationId path argument is read as a string. If it is absent, getString
            // yields null, which is passed on unchanged.
            composable(
                route = Screen.EditMedication.route,
                arguments = listOf(navArgument("medicationId") { type = NavType.StringType })
            ) { backStackEntry ->
                val medicationId = backStackEntry.arguments?.getString("medicationId")
                AddEditMedicationScreen(
                    repository = repository,
                    medicationId = medicationId,
                    onNavigateBack = { navController.popBackStack() }
                )
            }

            // Routes with an argument are built by replacing the {medicationId} placeholder in the
            // template. For example, an id "42" turns the EditMedication pattern into its concrete
            // path with 42 in that slot. Delete goes straight to the repository with no navigation
            // step. onHistoryClick ignores its argument and opens the general History route.
            composable(Screen.Medications.route) {
                MedicationManagementScreen(
                    repository = repository,
                    onAddMedication = { navController.navigate(Screen.AddMedication.route) },
                    onEditMedication = { medication ->
                        navController.navigate(Screen.EditMedication.route.replace("{medicationId}", medication.id))
                    },
                    onDeleteMedication = { medicationId ->
                        repository.deleteMedication(medicationId)
                    },
                    onHistoryClick = { _ -> navController.navigate(Screen.History.route) },
                    onMedicationStatsClick = { medicationId ->
                        navController.navigate(Screen.MedicationStats.route.replace("{medicationId}", medicationId))
                    }
                )
            }

            // epochDay is declared nullable. A value that is not numeric, such as "abc", becomes
            // null through toLongOrNull, so HistoryScreen receives no date. A numeric value is
            // converted with LocalDate.ofEpochDay.
            composable(
                route = Screen.DaySelectedHistory.route,
                arguments = listOf(navArgument("epochDay") { type = NavType.StringType; nullable = true })
            ) { backStackEntry ->
                val epochDayString = backStackEntry.arguments?.getString("epochDay")
                HistoryScreen(repository, navController, epochDayString?.toLongOrNull()?.let(LocalDate::ofEpochDay))
            }

            // This is the same HistoryScreen called without a date argument.
            composable(Screen.History.route) {
                HistoryScreen(repository, navController)
            }

            composable(
                route = Screen.MedicationStats.route,
                arguments = listOf(navArgument("medicationId") { type = NavType.StringType })
            ) { backStackEntry ->
                val medicationId = backStackEntry.arguments?.getString("medicationId")
                // A null medicationId is passed through when the argument is missing.
                MedicationStatsScreen(
                    medicationId = medicationId,
                    onBack = { navController.popBackStack() },
                    repository = repository
                )
            }

            // Receives the ViewModel created at the top instead of asking for its own.
            composable(Screen.VoiceNotes.route) {
                VoiceNotesScreen(
                    navController = navController,
                    onNavigateBack = { navController.popBackStack() },
                    viewModel = voiceNotesViewModel
                )
            }

            // Reshowing the tutorial writes false to the same onboarding key, which sends the root
            // back to the onboarding screen once the flag's flow emits that value.
            composable(Screen.Settings.route) {
                SettingsScreen(
                    themeManager = themeManager,
                    repository = repository,
                    securityManager = securityManager,
                    onNavigateToStats = { navController.navigate(Screen.Statistics.route) },
                    onReShowTutorial = {
                        scope.launch {
                            // ✅ Acción de re-mostrar el tutorial
                            onboardingManager.context.onboardingDataStore.edit { it[booleanPreferencesKey("is_main_onboarding_completed")] = false }
                        }
                    }
                )
            }

            // Statistics receives both a back callback and the NavController.
            composable(Screen.Statistics.route) {
                StatisticsScreen(
                    onBack = { navController.popBackStack() },
                    repository = repository,
                    navController = navController
                )
            }

            // The trailing lambda is the screen's back action, which pops this destination.
            composable(Screen.PdfExport.route) {
                PdfExportScreen(repository) { navController.popBackStack() }
            }
        }
    }
}
