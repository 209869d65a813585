/*
 * Builds the scrollable settings list from the state holders, launchers and managers passed into
 * the constructor. The instance is itself a composable function of the content padding. Each call
 * remembers a SettingsPagerItemsLambda made from all these values and hands it to a LazyColumn as
 * the item content. Read-only State inputs are only forwarded, while the MutableState holders are
 * shared with the item content, which can write through them to drive dialogs, pending backup
 * values and results.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate2.data.BackupManager
import com.velvonex.pillmate2.data.BackupSafManager
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.security.SecurityManager
import com.velvonex.pillmate2.ui.settings.AppLanguageOption
import com.velvonex.pillmate2.ui.theme.ThemeManager
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

/**
 * Every constructor value is stored and reused on each invoke, and none is read or changed here
 * beyond being forwarded.
 */
class SettingsLazyColumnContent(
    private val cameraPermissionGranted: State<Boolean>,
    private val scope: CoroutineScope,
    private val themeManager: ThemeManager,
    private val currentLanguageOption: AppLanguageOption,
    private val alertsEnabled: State<Boolean>,
    private val stockLimitValue: State<Double>,
    private val logIntervalPrefValue: State<Int>,
    private val backupDriveEnabled: State<Boolean>,
    private val backupService: State<String?>,
    private val backupRemindersEnabled: State<Boolean>,
    private val context: Context,
    private val showSourceDialog: State<Boolean>,
    private val showSourceInfoDialog: MutableState<Boolean>,
    private val securityManager: SecurityManager,
    private val securityUnlocked: Boolean,
    private val checkDriveAuthLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val checkingDriveAuth: State<Boolean>,
    private val repository: MedicationRepository,
    private val cameraPermissionRequester: () -> Unit,
    private val signInLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val restoreDriveBackupLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val createBackupLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val backupPasswordMode: String,
    private val importBackupLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val showBackupPasswordDialog: MutableState<Boolean>,
    private val backupSafManager: BackupSafManager,
    private val backupManager: BackupManager,
    private val importMedsUrl: String,
    private val isDriveSignedIn: State<Boolean>,
    private val isBackupRunning: State<Boolean>,
    private val biometricAuthenticator: () -> Unit,
    private val pendingBackupPassword: MutableState<String?>,
    private val pendingBackupMode: MutableState<String>,
    private val safResult: MutableState<String?>,
    private val safOperating: MutableState<Boolean>,
    private val backupResult: MutableState<String?>,
    private val backupOperation: MutableState<BackupOperation?>,
    private val showRestartDialog: MutableState<Boolean>,
    private val hideMedicationsTab: MutableState<Boolean>,
    private val showTimedResetDialog: MutableState<Boolean>,
    private val timedSelectedMedication: MutableState<Medication?>,
    private val timedResetHour: MutableState<Int>,
    private val timedResetMinute: MutableState<Int>,
    private val timedResetRunning: MutableState<Boolean>,
    private val timedResetBound: MutableState<LocalDate>,
    private val showMedsDialog: MutableState<Boolean>,
    private val showLoadMedsDialog: MutableState<Boolean>,
    private val showImportMedsDialog: MutableState<Boolean>,
    private val showDeleteMedsDialog: MutableState<Boolean>,
    private val deleteMedsResult: MutableState<Int>,
) {

    // The keys include every State input and every non-state input, plus showSourceInfoDialog and
    // showBackupPasswordDialog. They leave out the other MutableState holders, such as
    // pendingBackupPassword, safResult, backupResult and the timed-reset and meds-dialog states.
    // Passing a different holder instance for one of those keeps the remembered content tied to
    // the earlier one. Keys are compared by equality, so a new value inside the same State or
    // MutableState object does not by itself rebuild the content.
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The list content is rebuilt only when one of these inputs changes.
        val content = remember(cameraPermissionGranted, scope, themeManager, currentLanguageOption, alertsEnabled, stockLimitValue, logIntervalPrefValue, backupDriveEnabled, backupService, backupRemindersEnabled, context, showSourceDialog, showSourceInfoDialog, securityManager, securityUnlocked, checkDriveAuthLauncher, checkingDriveAuth, repository, cameraPermissionRequester, signInLauncher, restoreDriveBackupLauncher, createBackupLauncher, backupPasswordMode, importBackupLauncher, showBackupPasswordDialog, backupSafManager, backupManager, importMedsUrl, isDriveSignedIn, isBackupRunning, biometricAuthenticator) {
            // Arguments are positional and in a different order from the constructor, so any new
            // or reordered parameter of SettingsPagerItemsLambda must be matched slot by slot
            // here.
            SettingsPagerItemsLambda(currentLanguageOption, scope, themeManager, context, cameraPermissionGranted, pendingBackupPassword, alertsEnabled, stockLimitValue, pendingBackupMode, logIntervalPrefValue, safResult, backupDriveEnabled, backupService, backupRemindersEnabled, safOperating, showSourceDialog, backupResult, securityUnlocked, showSourceInfoDialog, securityManager, backupOperation, showRestartDialog, hideMedicationsTab, showTimedResetDialog, timedSelectedMedication, checkDriveAuthLauncher, timedResetHour, timedResetMinute, checkingDriveAuth, repository, cameraPermissionRequester, signInLauncher, restoreDriveBackupLauncher, createBackupLauncher, backupPasswordMode, importBackupLauncher, backupSafManager, backupManager, importMedsUrl, showBackupPasswordDialog, timedResetRunning, timedResetBound, isDriveSignedIn, isBackupRunning, showMedsDialog, showLoadMedsDialog, showImportMedsDialog, showDeleteMedsDialog, biometricAuthenticator, deleteMedsResult)
        }
        // The incoming padding is applied first, with the 16dp horizontal inset inside it. A top
        // padding of 64dp with zero sides therefore places items 16dp from each edge and 64dp
        // below the top, with 8dp between items.
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}
