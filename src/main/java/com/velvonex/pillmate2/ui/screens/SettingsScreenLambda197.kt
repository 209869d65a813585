/*
 * Fills the settings lazy list with nine items in a fixed order: a header, then the appearance,
 * notifications, security, profile, backup and data, danger and close-app sections, and a bottom
 * spacer. The class only holds the screen's state holders, launchers and managers and hands each
 * section the subset it needs. Several holders are shared across sections: statusMessage reaches
 * the security, profile and backup sections, and securityEnabled reaches both the security and
 * danger sections, so a change made in one is seen by the other.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.velvonex.pillmate2.data.BackupManager
import com.velvonex.pillmate2.data.BackupSafManager
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.ui.security.SecurityManager
import com.velvonex.pillmate2.ui.settings.AppLanguageOption
import com.velvonex.pillmate2.ui.theme.AppUiStyle
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope

class SettingsScreenLambda197(
    val option: AppLanguageOption,
    val scope: CoroutineScope,
    val manager: ThemeManager,
    val context: Context,
    val uiStyle: State<AppUiStyle>,
    val showStyleDialog: MutableState<Boolean>,
    val chipCountPeriod: State<ChipCountPeriod>,
    val sortMode: State<SortMode>,
    val showChipCountPeriodDialog: MutableState<Boolean>,
    val chipsVisible: State<Boolean>,
    val showSortDialog: MutableState<Boolean>,
    val chipCoverColor: State<Long?>,
    val chipCountStartDate: State<Long?>,
    val currentLanguage: State<String?>,
    val showLanguageDialog: MutableState<Boolean>,
    val hasNotificationsPermission: State<Boolean>,
    val notificationsEnabled: MutableState<Boolean>,
    val biometricsAvailable: Boolean,
    val securityEnabled: MutableState<Boolean>,
    val securityManager: SecurityManager,
    val securityBiometrics: MutableState<Boolean>,
    val securityTimeout: MutableState<Long>,
    val statusMessage: MutableState<String?>,
    val showLockTimeoutDialog: MutableState<Boolean>,
    val showPinDialog: MutableState<Boolean>,
    val avatarLauncher: ManagedActivityResultLauncher<String, Uri?>,
    val showEditProfileDialog: MutableState<Boolean>,
    val editProfileName: MutableState<String>,
    val profileName: State<String>,
    val repository: MedicationRepository?,
    val onClearAll: () -> Unit,
    val restoreLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    val restoreSafLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    val restoreDriveLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    val positiveLabel: String,
    val backupLauncher: ManagedActivityResultLauncher<String, Uri?>,
    val safManager: BackupSafManager,
    val backupManager: BackupManager,
    val autoBackupResultMessage: String,
    val pendingRestore: MutableState<(() -> Unit)?>,
    val linkedProviderLabel: MutableState<String?>,
    val linkedBackupFolder: MutableState<String?>,
    val remoteBackupEmail: State<String?>,
    val backupFolderLabel: State<String?>,
    val showAutoBackupDialog: MutableState<Boolean>,
    val pendingDeleteAction: MutableState<(() -> Unit)?>,
    val showDeleteAllDialog: MutableState<Boolean>,
    val showResetDialog: MutableState<Boolean>,
    val navigateBack: () -> Unit,
    val showCloseAppDialog: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    // Each item call adds one lazy entry, so a section is composed only when it scrolls into view,
    // and the call order here is the top-to-bottom order on screen. No keys are given, so entries
    // are identified by position, and inserting one shifts those below it.
    override fun invoke(listScope: LazyListScope) {
        listScope.item { Header() }
        listScope.item {
            // Gets the current appearance values as read-only State and the dialog flags as
            // MutableState, so it can open dialogs but cannot write those values directly.
            SettingsAppearanceSection(
                option, scope, manager, context, uiStyle, showStyleDialog, chipCountPeriod, sortMode,
                showChipCountPeriodDialog, chipsVisible, showSortDialog, chipCoverColor, chipCountStartDate,
                currentLanguage, showLanguageDialog
            )
        }
        listScope.item {
            SettingsNotificationsSection(hasNotificationsPermission, notificationsEnabled)
        }
        listScope.item {
            // biometricsAvailable is a plain Boolean fixed when this object is built, unlike the
            // values passed as State.
            SettingsSecuritySection(
                biometricsAvailable, scope, securityEnabled, context, securityManager, securityBiometrics,
                securityTimeout, statusMessage, showLockTimeoutDialog, showPinDialog
            )
        }
        listScope.item {
            SettingsProfileSection(
                avatarLauncher, context, scope, manager, showEditProfileDialog, editProfileName, statusMessage,
                profileName
            )
        }
        listScope.item {
            // repository is nullable and passed on as is; pendingRestore and pendingDeleteAction
            // are MutableState holders of an optional callback, so the section can store an action
            // to run later.
            SettingsBackupDataSection(
                scope, context, repository, onClearAll, restoreLauncher, restoreSafLauncher, restoreDriveLauncher,
                positiveLabel, backupLauncher, safManager, backupManager, autoBackupResultMessage, pendingRestore,
                statusMessage, linkedProviderLabel, linkedBackupFolder, remoteBackupEmail, backupFolderLabel,
                showAutoBackupDialog, pendingDeleteAction
            )
        }
        listScope.item {
            // securityEnabled is the same holder given to the security section above, so this
            // section sees its current value.
            SettingsDangerSection(showDeleteAllDialog, securityEnabled, showResetDialog)
        }
        listScope.item {
            SettingsCloseApp(context, navigateBack, showCloseAppDialog)
        }
        // Kept last so the extra space stays below the close-app entry.
        listScope.item { SettingsExtraBottomSpace() }
    }
}
