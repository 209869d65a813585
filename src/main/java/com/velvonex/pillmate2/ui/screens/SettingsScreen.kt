/*
 * Builds the settings screen in Compose. SettingsScreen collects preference flows from
 * ThemeManager, SecurityManager, BackupManager and BackupSafManager and renders them as
 * SettingsSection cards of SettingsItem rows. Most rows only flip a show flag or launch a
 * document picker (the backup-folder rows act at once). The matching dialog is composed after the Scaffold while its flag is true, and
 * its callbacks write through those managers or the repository in the screen's coroutine scope.
 * Outcomes are reported through a single snackbarMessage slot. Restores pass a PendingRestore
 * value from the pickers and the password dialog to ConfirmRestoreDialog, and the widget preview
 * helpers redraw the quick-take widget from the same color, size and shape enums.
 */
package com.velvonex.pillmate2.ui.screens

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.biometric.BiometricManager
import androidx.work.ExistingWorkPolicy
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockReset
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Pin
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.filled.Widgets
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.LocaleListCompat
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.BackupImportError
import com.velvonex.pillmate2.data.BackupImportException
import com.velvonex.pillmate2.data.BackupManager
import com.velvonex.pillmate2.data.BackupPreferenceKeys
import com.velvonex.pillmate2.data.BackupSafManager
import com.velvonex.pillmate2.data.CsvImportError
import com.velvonex.pillmate2.data.CsvImportException
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.backupDataStore
import com.velvonex.pillmate2.data.exportBackup
import com.velvonex.pillmate2.data.exportHistoryPdf
import com.velvonex.pillmate2.data.exportHistoryToCsvWithMetadata
import com.velvonex.pillmate2.data.importFromCsv
import com.velvonex.pillmate2.data.writeAutoBackup
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.ui.security.SecurityManager
import com.velvonex.pillmate2.ui.security.SecuritySettings
import com.velvonex.pillmate2.ui.security.rememberVoiceNoteSecurityManager
import com.velvonex.pillmate2.ui.settings.AppLanguageDialog
import com.velvonex.pillmate2.ui.settings.AppLanguageOption
import com.velvonex.pillmate2.ui.theme.AppDesign
import com.velvonex.pillmate2.ui.theme.AppUiStyle
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetColor
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetShape
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetSize
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.widget.fittedNameSp
import com.velvonex.pillmate2.widget.readableOn
import java.io.File
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Pairs of auto-lock delay in milliseconds with their label resource. Two places share the list:
 * the lock-timeout row looks up the label for the stored duration, and LockTimeoutDialog lists the
 * pairs in this order as radio rows. Because the row's lookup falls back to
 * lock_timeout_immediate, a stored duration that is not one of these five values is labelled the
 * same as 0L. Adding an option here makes it appear in both places at once.
 */
val lockTimeoutOptions = listOf(
    0L to R.string.lock_timeout_immediate,
    30_000L to R.string.lock_timeout_30s,
    60_000L to R.string.lock_timeout_1m,
    300_000L to R.string.lock_timeout_5m,
    600_000L to R.string.lock_timeout_10m
)

// Reads the display name of a document picked through the SAF
private fun getFileNameFromUri(context: Context, uri: Uri): String? {
    // Returns null in three cases: the resolver gives no cursor, the provider does not expose
    // DISPLAY_NAME, or the cursor has no rows. The callers treat null as "name unknown". The
    // encrypted import then skips its .zip check, and ConfirmRestoreDialog falls back to its
    // generic title.
    val cursor = context.contentResolver.query(uri, null, null, null, null) ?: return null
    // use closes the cursor on every exit, including the early returns from inside this block.
    cursor.use {
        val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        // getColumnIndex gives -1 when the column is absent, so a negative index means no name is
        // available.
        if (nameIndex < 0) return null
        // Only the first row is read. moveToFirst is false for an empty cursor, which then falls
        // through to null.
        if (it.moveToFirst()) {
            return it.getString(nameIndex)
        }
        return null
    }
}

/**
 * Single-choice list of auto-backup intervals in hours. The radio whose hours equal selected is
 * marked, so a stored value outside the five options shows no selection. Tapping a row or its
 * radio calls onSelect with that row's hours. There is no confirm button, so closing the dialog
 * after a choice is up to the caller; SettingsScreen does it in onSelect before saving.
 */
@Composable
fun AutoBackupIntervalDialog(
    selected: Int,
    onDismiss: () -> Unit,
    onSelect: (Int) -> Unit
) {
    // Each pair is an hour count and its label resource. The hour count is what gets stored and
    // later formatted by formatInterval: 24 becomes one day and 168 becomes seven days.
    val options = listOf(
        6 to R.string.autobackup_every_6h,
        12 to R.string.autobackup_every_12h,
        24 to R.string.autobackup_every_day,
        72 to R.string.autobackup_every_3d,
        168 to R.string.autobackup_every_week
    )

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.settings_calendar_cancel))
            }
        },
        title = { Text(stringResource(R.string.dialog_backup_interval)) },
        text = {
            Column {
                // Destructuring gives hours and labelRes per option. Both the whole row and the
                // RadioButton call onSelect, so either is a working tap target.
                options.forEach { (hours, labelRes) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(hours) },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Selection is a plain equality against the caller's stored value; nothing
                        // local tracks which option was tapped.
                        RadioButton(selected = hours == selected, onClick = { onSelect(hours) })
                        Text(stringResource(labelRes))
                    }
                }
            }
        }
    )
}

/**
 * Dialog with a short description and a button that opens the URL from the settings_about_url
 * string through the platform URI handler. Only the close button or an outside tap dismisses it.
 * Opening the link leaves the dialog open.
 */
@Composable
fun AboutDialog(onDismiss: () -> Unit) {
    val uriHandler = LocalUriHandler.current
    // The lambda is remembered per uriHandler, so onClick keeps the same instance across
    // recompositions and is rebuilt only if the handler from the composition local changes.
    val openUrl: (String) -> Unit = remember(uriHandler) { { url -> uriHandler.openUri(url) } }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.settings_about_close))
            }
        },
        title = { Text(stringResource(R.string.settings_about_item)) },
        text = {
            val projectUrl = stringResource(R.string.settings_about_url)
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.settings_about_subtitle))
                // projectUrl is resolved in composition from resources. The click handler only
                // passes it on, so changing the link means changing the string resource.
                TextButton(onClick = { openUrl(projectUrl) }) {
                    Text(stringResource(R.string.settings_about_open_project))
                }
            }
        }
    )
}

/**
 * Turns an hour count into a label. Whole multiples of 24 become a days plural, and anything else
 * stays in hours. For example, 72 gives days = 3 with 72 % 24 == 0, so the days plural with 3. 36
 * gives days = 1 but a remainder of 12, so the hours string with 36. 6 gives days = 0 and also
 * falls to hours.
 */
@Composable
fun formatInterval(hours: Int): String {
    val days = hours / 24
    return if (days >= 1 && hours % 24 == 0) {
        pluralStringResource(R.plurals.interval_days, days, days)
    } else {
        stringResource(R.string.interval_hours, hours)
    }
}

/**
 * Hosts every settings row and all of their dialogs. Row callbacks mostly set show flags, set
 * pending values or launch pickers. The dialogs are composed after the Scaffold while their flag
 * is true, so they appear above the scrolling content. Results and errors come back through
 * snackbarMessage. onOpenAbout is called from the "more" row of the app section, and
 * onReShowTutorial from the tutorial row below it. The screen has no statistics row, so
 * onNavigateToStats is not called.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    themeManager: ThemeManager,
    repository: MedicationRepository,
    securityManager: SecurityManager,
    onNavigateToStats: () -> Unit,
    onReShowTutorial: () -> Unit,
    onOpenAbout: () -> Unit = {}
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Each collectAsState shows its initial value until the flow emits. The first frame can
    // therefore show defaults such as dark mode off, the Astra design or an empty quick-take list.
    val isDarkMode by themeManager.isDarkMode.collectAsState(initial = false)
    // Only the text before the first hyphen of the app locale tags is kept, lowercased with
    // Locale.ROOT. For example, an application locale list of "es-ES" yields "es". That value is
    // then compared with each option's localeTag.
    val currentLanguageTag = AppCompatDelegate.getApplicationLocales()
        .toLanguageTags()
        .substringBefore('-')
        .lowercase(Locale.ROOT)
    // SYSTEM is excluded from the match, so it is chosen only as the fallback when no explicit
    // language option has this tag.
    val currentLanguage = AppLanguageOption.entries
        .firstOrNull { it != AppLanguageOption.SYSTEM && it.localeTag == currentLanguageTag }
        ?: AppLanguageOption.SYSTEM
    val appDesign by themeManager.appDesign.collectAsState(initial = AppDesign.Astra)
    val uiStyle by themeManager.uiStyle.collectAsState(initial = AppUiStyle.Default)
    val chipCountPeriod by themeManager.chipCountPeriod.collectAsState(initial = ChipCountPeriod.Total)
    val quickTakeWidgetShape by themeManager.quickTakeWidgetShape.collectAsState(initial = QuickTakeWidgetShape.Rounded)
    val quickTakeWidgetColor by themeManager.quickTakeWidgetColor.collectAsState(initial = QuickTakeWidgetColor.Green)
    val quickTakeWidgetSize by themeManager.quickTakeWidgetSize.collectAsState(initial = QuickTakeWidgetSize.Normal)
    // Ordered list of medication ids chosen for the widget; the index in this list decides which
    // preview cell each medication fills.
    val quickTakeMedicationIds by themeManager.quickTakeMedicationIds.collectAsState(initial = emptyList())
    val quickTakeNotificationEnabled by themeManager.quickTakeNotificationEnabled.collectAsState(initial = false)
    // One slot per cell of the 2x2 widget preview
    var quickTakePreview by remember { mutableStateOf<List<Medication?>>(List(4) { null }) }
    // Re-runs whenever the id list changes, and Compose cancels any run still in progress. Each of
    // the four slots takes the id at its index, or null when the list is shorter. With two ids,
    // for example, the last two cells stay empty, and a lookup that yields null also leaves its
    // cell empty.
    LaunchedEffect(quickTakeMedicationIds) {
        quickTakePreview = List(4) { index ->
            quickTakeMedicationIds.getOrNull(index)?.let { id -> repository.getMedicationById(id) }
        }
    }
    // Read only to label the sort row and to mark the selected radio in the sort dialog.
    val sortMode by themeManager.sortMode.collectAsState(initial = SortMode.MANUAL)
    val snackbarHostState = remember { SnackbarHostState() }
    // One-message slot shared by every action on the screen. Callbacks set it, and the
    // LaunchedEffect further down shows it and then resets it to null.
    val snackbarState = remember { mutableStateOf<String?>(null) }
    var snackbarMessage by snackbarState
    var showUiStyleDialog by remember { mutableStateOf(false) }
    var showLanguageDialog by remember { mutableStateOf(false) }
    var showAboutDialog by remember { mutableStateOf(false) }
    var showChipCountDialog by remember { mutableStateOf(false) }
    var showSortModeDialog by remember { mutableStateOf(false) }
    val securitySettings by securityManager.settings.collectAsState(initial = SecuritySettings())
    var showPinSetupDialog by remember { mutableStateOf(false) }
    var showPinChangeDialog by remember { mutableStateOf(false) }
    var showLockTimeoutDialog by remember { mutableStateOf(false) }
    // Set when the lock switch is turned on before any PIN exists. A successful PIN setup then
    // also enables the lock. It is cleared after that setup, or when the setup dialog is
    // dismissed, so a later plain PIN setup does not turn the lock on.
    var enableLockAfterPinSetup by remember { mutableStateOf(false) }
    var showVoiceNotePasswordChangeDialog by remember { mutableStateOf(false) }
    var showVoiceNoteResetDialog by remember { mutableStateOf(false) }
    var showVoiceNoteResetPinDialog by remember { mutableStateOf(false) }
    var showHistoryExportDialog by remember { mutableStateOf(false) }
    var showBackupExportDialog by remember { mutableStateOf(false) }
    var showBackupPasswordDialog by remember { mutableStateOf(false) }
    // Holds the picked encrypted backup between the picker result and the password dialog. Both
    // the submit and dismiss paths of that dialog clear it.
    var pendingBackupUri by remember { mutableStateOf<Uri?>(null) }
    var showPermissionsInfoDialog by remember { mutableStateOf(false) }
    var showAutoBackupIntervalDialog by remember { mutableStateOf(false) }
    var showClearDataDialog by remember { mutableStateOf(false) }
    // Non-null while a restore waits for confirmation in ConfirmRestoreDialog. A null password
    // marks a CSV import and a non-null one an encrypted restore. That choice is the only thing
    // that routes the confirmed restore.
    var pendingRestore by remember { mutableStateOf<PendingRestore?>(null) }
    // Below API 33 the condition inside the negation is false, so the value is true. From API 33
    // it is true only when POST_NOTIFICATIONS has been granted.
    var notificationsGranted by remember {
        mutableStateOf(
            !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED)
        )
    }
    // canScheduleExactAlarms exists from API 31, so earlier releases are treated as allowed. The
    // same expression is repeated in the permission callback and the resume observer so all three
    // stay consistent.
    var exactAlarmsGranted by remember {
        mutableStateOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
            } else {
                true
            }
        )
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Stores the grant result and also re-reads the exact-alarm state, because the screen was
    // interrupted by the system prompt anyway. A denial is reported through the snackbar with the
    // blocked text.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        notificationsGranted = granted
        exactAlarmsGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
        } else {
            true
        }
        if (!granted) {
            snackbarMessage = context.getString(R.string.settings_notifications_blocked)
        }
    }
    // Built once per composition from the current context and reused for the availability check
    // below.
    val biometricManager = remember { BiometricManager.from(context) }
    // Only strong biometrics count as available. The result is remembered with biometricManager as
    // key, so it is computed once for this composition rather than on every recomposition.
    val biometricAvailable = remember(biometricManager) {
        biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS
    }
    // Turns the stored biometric setting off when strong biometrics are unavailable but the
    // setting says enabled, so the stored state matches what the device reports. Keyed on both
    // values, so it re-runs if either changes.
    LaunchedEffect(biometricAvailable, securitySettings.biometricEnabled) {
        if (!biometricAvailable && securitySettings.biometricEnabled) {
            securityManager.setBiometricEnabled(false)
        }
    }
    // Both managers are created once with the application context and the shared repository. Their
    // flows feed the backup rows, and they are called from the restore, clear-data and interval
    // callbacks.
    val backupManager = remember { BackupManager(context.applicationContext, repository) }
    val backupSafManager = remember { BackupSafManager(context.applicationContext, repository) }
    val lastBackup by backupManager.lastBackupFlow.collectAsState(initial = null)
    val autoBackupEnabled by backupManager.autoBackupEnabledFlow.collectAsState(initial = false)
    // 24 is shown until the stored interval arrives, so the interval row briefly reads one day on
    // first frame.
    val autoBackupIntervalHours by backupManager.autoBackupIntervalHoursFlow.collectAsState(initial = 24)
    val autoBackupFolderUri by backupSafManager.autoBackupFolderUri.collectAsState(initial = null)
    // Used only by the voice-note password change and reset dialogs below.
    val voiceNoteSecurityManager = rememberVoiceNoteSecurityManager()
    val noBackupsText = stringResource(R.string.settings_no_backups)
    val configuredText = stringResource(R.string.settings_configured)
    val notConfiguredText = stringResource(R.string.settings_not_configured)
    // lastBackup is passed to Date, so it is read as epoch milliseconds, and null shows the
    // localized placeholder. The placeholder is part of the key so a language change refreshes the
    // text.
    val lastBackupText = remember(lastBackup, noBackupsText) {
        lastBackup?.let { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(it)) }
            ?: noBackupsText
    }
    // Only whether a folder URI is stored is shown; the URI itself is never displayed.
    val backupFolderStatus = remember(autoBackupFolderUri, configuredText, notConfiguredText) {
        if (autoBackupFolderUri == null) notConfiguredText else configuredText
    }

    // Permissions may change while the user is in the system settings
    DisposableEffect(lifecycleOwner) {
        // Re-reads both permission states on every ON_RESUME. That covers returning from the
        // notification and exact-alarm system pages launched by the rows below, whose results are
        // not delivered back to this screen.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                notificationsGranted = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED)
                exactAlarmsGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
                } else {
                    true
                }
            }
        }
        // Keyed on lifecycleOwner, so a different owner gets a fresh observer, and the old one is
        // removed in onDispose before that happens.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The slot is cleared only after showSnackbar returns, which happens once the snackbar is
    // dismissed or times out. If a different message is set while one is showing, the key changes
    // and Compose cancels the running effect, so the new message replaces the old one.
    LaunchedEffect(snackbarMessage) {
        val message = snackbarMessage ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(message)
        snackbarMessage = null
    }

    // OpenDocumentTree returns a folder URI, or null when the user backs out. setAutoBackupFolder
    // persists it, and the autoBackupFolderUri flow then updates backupFolderStatus.
    val backupFolderLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocumentTree()
    ) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        // The confirmation is set only after setAutoBackupFolder returns.
        coroutineScope.launch {
            backupSafManager.setAutoBackupFolder(uri)
            snackbarMessage = context.getString(R.string.settings_backup_folder_saved)
        }
    }

    // GetContent picks one file matching the MIME type given at launch. The import runs at once,
    // with no password prompt or confirmation. Any exception is turned into a message by
    // importFailureMessage.
    val folderRestoreLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        coroutineScope.launch {
            try {
                backupSafManager.importBackup(uri)
                snackbarMessage = context.getString(R.string.backup_import_success)
            } catch (e: Exception) {
                snackbarMessage = importFailureMessage(context, e)
            }
        }
    }

    // First step of the encrypted restore. It drops any restore still waiting for confirmation,
    // checks the file name, then stores the URI and opens the password dialog. The restore itself
    // happens only after ConfirmRestoreDialog is confirmed.
    val encryptedBackupImportLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument()
    ) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        coroutineScope.launch {
            pendingRestore = null
            // The provider query runs on IO. A null name skips the extension check, so the flow
            // still continues. The comparison ignores case: "backup.ZIP" passes and "notes.txt" is
            // rejected with the invalid-format message.
            val displayName = withContext(Dispatchers.IO) { getFileNameFromUri(context, uri) }
            if (displayName != null && !displayName.endsWith(".zip", ignoreCase = true)) {
                snackbarMessage = context.getString(R.string.backup_import_invalid_format)
                return@launch
            }
            // The URI is kept in state rather than captured, so BackupPasswordInputDialog can read
            // it when the user submits.
            pendingBackupUri = uri
            showBackupPasswordDialog = true
        }
    }

    // CSV import path: no password is asked. A PendingRestore with a null password is queued, and
    // ConfirmRestoreDialog then routes it to importFromCsv. The name lookup is wrapped in try so a
    // provider failure becomes a snackbar instead of an exception.
    val legacyBackupImportLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument()
    ) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        coroutineScope.launch {
            try {
                val displayName = withContext(Dispatchers.IO) { getFileNameFromUri(context, uri) }
                pendingRestore = PendingRestore(uri = uri, password = null, fileName = displayName)
            } catch (e: Exception) {
                snackbarMessage = importFailureMessage(context, e)
            }
        }
    }

    // CreateDocument asks where to save a new backup ZIP; SettingsBackupUriHandler (action 0) writes
    // the backup into it and reports through snackbarState.
    val createBackupLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.CreateDocument("application/zip"),
        onResult = SettingsBackupUriHandler(coroutineScope, backupSafManager, context, snackbarState, 0)
    )

    Scaffold(
        topBar = {
            TopAppBar(title = { Text(stringResource(R.string.settings_title)) })
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { paddingValues ->
        // Scrolling is applied between the two paddings. The Scaffold padding keeps the content
        // clear of the top bar, while the inner 16dp padding scrolls with the cards.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each section card lays out its SettingsItems with the spacing set in
            // SettingsSection.
            SettingsSection(title = stringResource(R.string.settings_section_appearance)) {
                SettingsItem(
                    title = stringResource(R.string.settings_app_language),
                    subtitle = stringResource(currentLanguage.labelRes),
                    icon = Icons.Filled.Language,
                    onClick = { showLanguageDialog = true }
                )
                // The switch reflects the collected flow, so it only moves after setDarkMode has
                // saved and the flow emits the new value.
                SettingsItem(
                    title = stringResource(R.string.settings_dark_mode),
                    subtitle = if (isDarkMode) stringResource(R.string.settings_dark_on) else stringResource(R.string.settings_dark_off),
                    hasSwitch = true,
                    checked = isDarkMode,
                    icon = Icons.Filled.DarkMode,
                    onCheckedChange = { newValue ->
                        coroutineScope.launch {
                            // Writing happens in the screen's scope, so a save in progress is
                            // cancelled if the screen leaves composition.
                            themeManager.setDarkMode(newValue)
                        }
                    }
                )
                // One chip per AppDesign entry, selected when it equals the stored design. The row
                // scrolls horizontally so more entries do not overflow the card.
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    AppDesign.entries.forEach { design ->
                        FilterChip(
                            selected = design == appDesign,
                            onClick = { coroutineScope.launch { themeManager.setAppDesign(design) } },
                            label = { Text(stringResource(design.titleRes)) }
                        )
                    }
                }
                SettingsItem(
                    title = stringResource(R.string.settings_ui_style),
                    subtitle = stringResource(uiStyle.titleRes),
                    icon = Icons.Filled.Palette,
                    onClick = { showUiStyleDialog = true }
                )
                SettingsItem(
                    title = stringResource(R.string.settings_chip_count_period),
                    subtitle = stringResource(chipCountPeriod.titleRes),
                    icon = Icons.Filled.Tune,
                    onClick = { showChipCountDialog = true }
                )
                SettingsItem(
                    title = stringResource(R.string.settings_sort_mode),
                    subtitle = stringResource(sortMode.titleRes),
                    icon = Icons.AutoMirrored.Filled.Sort,
                    onClick = { showSortModeDialog = true }
                )
            }

            // Every change is written through ThemeManager, and the card redraws from the
            // collected flows. The preview therefore always shows stored values, with no local
            // copy.
            SettingsSection(title = stringResource(R.string.settings_widget_title)) {
                WidgetCustomizationCard(
                    color = quickTakeWidgetColor,
                    size = quickTakeWidgetSize,
                    shape = quickTakeWidgetShape,
                    medications = quickTakePreview,
                    onColorChange = { color ->
                        coroutineScope.launch { themeManager.setQuickTakeWidgetColor(color); QuickTakeWorker.enqueue(context, ExistingWorkPolicy.REPLACE) }
                    },
                    onSizeChange = { size ->
                        coroutineScope.launch { themeManager.setQuickTakeWidgetSize(size); QuickTakeWorker.enqueue(context, ExistingWorkPolicy.REPLACE) }
                    },
                    onShapeChange = { shape ->
                        coroutineScope.launch { themeManager.setQuickTakeWidgetShape(shape); QuickTakeWorker.enqueue(context, ExistingWorkPolicy.REPLACE) }
                    }
                )
                // Turning this on asks for POST_NOTIFICATIONS on API 33+ when it is missing. The
                // preference is saved whatever the answer; a denial only produces the blocked
                // snackbar from the launcher callback. Turning it off never prompts.
                SettingsItem(
                    title = stringResource(R.string.settings_quick_take_notification),
                    subtitle = stringResource(R.string.settings_quick_take_notification_subtitle),
                    hasSwitch = true,
                    checked = quickTakeNotificationEnabled,
                    icon = Icons.Filled.Notifications,
                    onCheckedChange = { enabled ->
                        if (enabled && !notificationsGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                        coroutineScope.launch {
                            themeManager.setQuickTakeNotificationEnabled(enabled)
                            // Posts or removes the quick-take notification to match.
                            QuickTakeWorker.enqueue(context, ExistingWorkPolicy.REPLACE)
                        }
                    }
                )
            }

            SettingsSection(title = stringResource(R.string.settings_section_notifications)) {
                // Notification permission is a runtime permission only from API 33, so the row
                // exists only there. When blocked, a tap asks again; when allowed, it opens the
                // per-app notification settings, and the resume observer refreshes the status on
                // return.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val notificationsStatus = if (notificationsGranted) {
                        stringResource(R.string.settings_notifications_allowed)
                    } else {
                        stringResource(R.string.settings_notifications_blocked)
                    }
                    SettingsItem(
                        title = stringResource(R.string.settings_notifications_title),
                        subtitle = notificationsStatus,
                        icon = Icons.Filled.Notifications,
                        onClick = {
                            if (!notificationsGranted) {
                                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                            } else {
                                // EXTRA_APP_PACKAGE tells the system page which app's notification
                                // settings to open.
                                context.startActivity(
                                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                                        putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                                    }
                                )
                            }
                        }
                    )
                }
                // Exact-alarm row, from API 31 only. The request page is opened with a package:
                // URI for this app. No result is returned, so the ON_RESUME observer picks up any
                // change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val alarmStatus = if (exactAlarmsGranted) {
                        stringResource(R.string.settings_exact_alarms_allowed)
                    } else {
                        stringResource(R.string.settings_exact_alarms_blocked)
                    }
                    SettingsItem(
                        title = stringResource(R.string.settings_exact_alarms_title),
                        subtitle = alarmStatus,
                        icon = Icons.Filled.Alarm,
                        onClick = {
                            context.startActivity(
                                Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
                                    data = Uri.fromParts("package", context.packageName, null)
                                }
                            )
                        }
                    )
                }
            }

            SettingsSection(title = stringResource(R.string.settings_section_security)) {
                // Turning the lock on without a PIN defers: it opens PIN setup and marks
                // enableLockAfterPinSetup, so the lock is enabled only once a PIN is saved.
                // Turning it off, or on when a PIN exists, is written directly. The switch follows
                // the stored setting, so it stays off until then.
                SettingsItem(
                    title = stringResource(R.string.security_app_lock_label),
                    subtitle = if (securitySettings.isLockEnabled) {
                        stringResource(R.string.security_app_lock_on)
                    } else {
                        stringResource(R.string.security_app_lock_off)
                    },
                    hasSwitch = true,
                    checked = securitySettings.isLockEnabled,
                    icon = Icons.Filled.Lock,
                    onCheckedChange = { enabled ->
                        if (enabled && !securitySettings.isPinConfigured) {
                            enableLockAfterPinSetup = true
                            showPinSetupDialog = true
                        } else {
                            coroutineScope.launch { securityManager.setLockEnabled(enabled) }
                        }
                    }
                )

                SettingsItem(
                    title = stringResource(R.string.security_pin_section_title),
                    subtitle = if (securitySettings.isPinConfigured) {
                        stringResource(R.string.security_pin_set)
                    } else {
                        stringResource(R.string.security_pin_not_set)
                    },
                    icon = Icons.Filled.Pin,
                    onClick = {
                        if (securitySettings.isPinConfigured) {
                            // With a PIN present the row opens the change dialog, which needs the
                            // current PIN; otherwise it opens setup, which does not.
                            showPinChangeDialog = true
                        } else {
                            showPinSetupDialog = true
                        }
                    }
                )

                // When strong biometrics are unavailable, the row becomes an informational item
                // with no switch. Its default onClick does nothing.
                if (biometricAvailable) {
                    SettingsItem(
                        title = stringResource(R.string.security_biometrics_label),
                        subtitle = if (securitySettings.biometricEnabled) {
                            stringResource(R.string.security_biometrics_on)
                        } else {
                            stringResource(R.string.security_biometrics_off)
                        },
                        hasSwitch = true,
                        checked = securitySettings.biometricEnabled,
                        icon = Icons.Filled.Fingerprint,
                        onCheckedChange = { enabled ->
                            if (enabled && !securitySettings.isPinConfigured) {
                                // Biometrics cannot be enabled before a PIN exists. Only a message
                                // is shown, and the switch stays off because checked follows the
                                // stored setting.
                                snackbarMessage = context.getString(R.string.security_toast_pin_required)
                            } else {
                                coroutineScope.launch { securityManager.setBiometricEnabled(enabled) }
                            }
                        }
                    )
                } else {
                    SettingsItem(
                        title = stringResource(R.string.security_biometrics_label),
                        subtitle = stringResource(R.string.security_biometrics_unavailable),
                        icon = Icons.Filled.Fingerprint
                    )
                }

                // Shows the label of the option whose milliseconds equal the stored duration. An
                // unmatched value falls back to the immediate label; a stored 120000, for example,
                // would display as immediate.
                SettingsItem(
                    title = stringResource(R.string.lock_timeout_label),
                    subtitle = stringResource(
                        lockTimeoutOptions.firstOrNull { it.first == securitySettings.autoLockDurationMs }?.second
                            ?: R.string.lock_timeout_immediate
                    ),
                    icon = Icons.Filled.Timer,
                    onClick = { showLockTimeoutDialog = true }
                )
            }

            SettingsSection(title = stringResource(R.string.voice_notes_section_title)) {
                SettingsItem(
                    title = stringResource(R.string.voice_notes_change_password),
                    subtitle = stringResource(R.string.voice_notes_change_password_subtitle),
                    icon = Icons.Filled.Mic,
                    onClick = { showVoiceNotePasswordChangeDialog = true }
                )
                // Reset needs an existing PIN. With one, PinVerificationDialog gates the reset
                // dialog; without one, only a snackbar is shown.
                SettingsItem(
                    title = stringResource(R.string.voice_notes_reset_trigger),
                    subtitle = stringResource(R.string.voice_notes_reset_subtitle),
                    icon = Icons.Filled.LockReset,
                    onClick = {
                        if (securitySettings.isPinConfigured) {
                            showVoiceNoteResetPinDialog = true
                        } else {
                            snackbarMessage = context.getString(R.string.security_toast_pin_required)
                        }
                    }
                )
            }

            SettingsSection(title = stringResource(R.string.settings_section_history)) {
                SettingsItem(
                    title = stringResource(R.string.settings_export_history_csv),
                    subtitle = stringResource(R.string.settings_export_history_csv_subtitle),
                    icon = Icons.Filled.Upload,
                    onClick = { showHistoryExportDialog = true }
                )
                // Uses the CSV launcher. The MIME list also accepts application/octet-stream, so
                // files without a specific CSV type can still be picked.
                SettingsItem(
                    title = stringResource(R.string.settings_import_history_csv),
                    subtitle = stringResource(R.string.settings_import_history_csv_subtitle),
                    icon = Icons.Filled.Download,
                    onClick = {
                        legacyBackupImportLauncher.launch(arrayOf("text/csv", "text/comma-separated-values", "application/octet-stream"))
                    }
                )
            }

            SettingsSection(title = stringResource(R.string.settings_section_backup)) {
                SettingsItem(
                    title = stringResource(R.string.settings_backup_export),
                    subtitle = stringResource(R.string.settings_backup_export_subtitle),
                    icon = Icons.Filled.Backup,
                    onClick = { showBackupExportDialog = true }
                )
                // Zip or generic binary files can be picked. The launcher callback then requires a
                // .zip name when the name is known.
                SettingsItem(
                    title = stringResource(R.string.settings_backup_import),
                    subtitle = stringResource(R.string.settings_backup_import_subtitle),
                    icon = Icons.Filled.Download,
                    onClick = {
                        encryptedBackupImportLauncher.launch(arrayOf("application/zip", "application/octet-stream"))
                    }
                )
                // The subtitle shows the last backup time instead of on or off. The switch follows
                // the stored flag from BackupManager.
                SettingsItem(
                    title = stringResource(R.string.settings_autobackup_title),
                    subtitle = lastBackupText,
                    hasSwitch = true,
                    checked = autoBackupEnabled,
                    icon = Icons.Filled.History,
                    onCheckedChange = { enabled ->
                        coroutineScope.launch { backupManager.setAutoBackupEnabled(enabled) }
                    }
                )
                // Subtitle comes from formatInterval, e.g. a stored 168 reads as seven days.
                SettingsItem(
                    title = stringResource(R.string.dialog_backup_interval),
                    subtitle = formatInterval(autoBackupIntervalHours),
                    icon = Icons.Filled.Timer,
                    onClick = { showAutoBackupIntervalDialog = true }
                )
                // The tree picker is launched with no starting location.
                SettingsItem(
                    title = stringResource(R.string.settings_backup_folder),
                    subtitle = backupFolderStatus,
                    icon = Icons.Filled.Folder,
                    onClick = { backupFolderLauncher.launch(null) }
                )
                // Writes a backup into the chosen folder at once; without a folder it asks for one.
                SettingsItem(
                    title = stringResource(R.string.settings_backup_now),
                    subtitle = stringResource(R.string.settings_backup_now_desc),
                    icon = Icons.Filled.Backup,
                    onClick = {
                        if (autoBackupFolderUri == null) {
                            coroutineScope.launch(block = chooseFolderFirstToast(context))
                        } else {
                            coroutineScope.launch {
                                val written = backupSafManager.writeAutoBackup(updateCache = true)
                                snackbarMessage = context.getString(
                                    if (written) R.string.settings_backup_created else R.string.settings_backup_create_failed
                                )
                            }
                        }
                    }
                )
                // Opens the chosen folder in the system's file manager.
                SettingsItem(
                    title = stringResource(R.string.settings_view_backups),
                    subtitle = stringResource(R.string.settings_view_backups_desc),
                    icon = Icons.Filled.FolderOpen,
                    onClick = { openBackupsFolder(context, coroutineScope, autoBackupFolderUri) }
                )
                if (autoBackupFolderUri != null) {
                    SettingsItem(
                        title = stringResource(R.string.settings_clear_folder),
                        subtitle = stringResource(R.string.settings_clear_folder_desc),
                        icon = Icons.Filled.Clear,
                        onClick = {
                            coroutineScope.launch {
                                context.backupDataStore.edit { it.remove(BackupPreferenceKeys.AUTO_BACKUP_FOLDER_URI) }
                            }
                        }
                    )
                }
                // Saves a backup ZIP to a document the user names (pillmate_backup_<millis>.zip).
                SettingsItem(
                    title = stringResource(R.string.settings_create_backup),
                    subtitle = stringResource(R.string.settings_create_backup_desc),
                    icon = Icons.Filled.Save,
                    onClick = ActivityResultLaunchAction(createBackupLauncher as ManagedActivityResultLauncher<Any?, *>, 4)
                )
                // This restore goes straight to BackupSafManager.importBackup. It has no password
                // step and no confirmation, unlike the import row above.
                SettingsItem(
                    title = stringResource(R.string.settings_backup_restore_file),
                    subtitle = stringResource(R.string.settings_backup_restore_file_subtitle),
                    icon = Icons.Filled.Restore,
                    onClick = { folderRestoreLauncher.launch("application/zip") }
                )
                SettingsItem(
                    title = stringResource(R.string.settings_clear_data),
                    subtitle = stringResource(R.string.settings_clear_data_subtitle),
                    icon = Icons.Filled.Delete,
                    onClick = { showClearDataDialog = true }
                )
            }

            SettingsSection(title = stringResource(R.string.settings_section_app)) {
                SettingsItem(
                    title = stringResource(R.string.settings_about_item),
                    subtitle = stringResource(R.string.settings_about_subtitle),
                    icon = Icons.Filled.Info,
                    onClick = { showAboutDialog = true }
                )
                // icon is null, so SettingsItem draws the text without the leading icon and
                // spacer.
                SettingsItem(
                    title = stringResource(R.string.settings_about_more),
                    subtitle = stringResource(R.string.settings_about_more_subtitle),
                    icon = null,
                    onClick = onOpenAbout
                )
                SettingsItem(
                    title = stringResource(R.string.settings_show_tutorial),
                    subtitle = stringResource(R.string.settings_show_tutorial_subtitle),
                    icon = Icons.Filled.School,
                    onClick = onReShowTutorial
                )
            }
        }
    }

    // Choosing SYSTEM clears the application locale list so the device language applies again. Any
    // other option sets its own tag. AppCompatDelegate applies the change app-wide, and
    // currentLanguage is re-derived from it on the next composition.
    if (showLanguageDialog) {
        AppLanguageDialog(
            currentLanguage,
            { option: AppLanguageOption ->
                showLanguageDialog = false
                AppCompatDelegate.setApplicationLocales(
                    if (option == AppLanguageOption.SYSTEM) {
                        LocaleListCompat.getEmptyLocaleList()
                    } else {
                        LocaleListCompat.forLanguageTags(option.localeTag)
                    }
                )
            },
            { showLanguageDialog = false }
        )
    }

    if (showAboutDialog) {
        AboutDialog(onDismiss = { showAboutDialog = false })
    }

    // Selecting an entry launches the save and closes the dialog in the same click. The confirm
    // button only cancels, and the radio shown as selected is the stored uiStyle.
    if (showUiStyleDialog) {
        AlertDialog(
            onDismissRequest = { showUiStyleDialog = false },
            confirmButton = {
                TextButton(onClick = { showUiStyleDialog = false }) {
                    Text(stringResource(R.string.settings_calendar_cancel))
                }
            },
            title = { Text(stringResource(R.string.settings_ui_style)) },
            text = {
                Column {
                    AppUiStyle.entries.forEach { style ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    coroutineScope.launch { themeManager.setUiStyle(style) }
                                    // Closing does not wait for setUiStyle, so the dialog is gone
                                    // before the new style arrives through the flow.
                                    showUiStyleDialog = false
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected = style == uiStyle,
                                onClick = {
                                    coroutineScope.launch { themeManager.setUiStyle(style) }
                                    showUiStyleDialog = false
                                }
                            )
                            Text(stringResource(style.titleRes))
                        }
                    }
                }
            }
        )
    }

    // Same single-choice pattern as the style dialog, writing a ChipCountPeriod. Cancel only
    // closes.
    if (showChipCountDialog) {
        AlertDialog(
            onDismissRequest = { showChipCountDialog = false },
            confirmButton = {
                TextButton(onClick = { showChipCountDialog = false }) {
                    Text(stringResource(R.string.settings_calendar_cancel))
                }
            },
            title = { Text(stringResource(R.string.settings_chip_count_period)) },
            text = {
                Column {
                    ChipCountPeriod.entries.forEach { period ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    coroutineScope.launch { themeManager.setChipCountPeriod(period) }
                                    showChipCountDialog = false
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected = period == chipCountPeriod,
                                onClick = {
                                    coroutineScope.launch { themeManager.setChipCountPeriod(period) }
                                    showChipCountDialog = false
                                }
                            )
                            Text(stringResource(period.titleRes))
                        }
                    }
                }
            }
        )
    }

    if (showSortModeDialog) {
        AlertDialog(
            onDismissRequest = { showSortModeDialog = false },
            confirmButton = {
                TextButton(onClick = { showSortModeDialog = false }) {
                    Text(stringResource(R.string.settings_calendar_cancel))
                }
            },
            title = { Text(stringResource(R.string.settings_sort_mode)) },
            text = {
                Column {
                    // select is shared by the row and its radio. It closes the dialog first, then
                    // saves and reports in a coroutine. The trailing Unit makes the lambda return
                    // Unit instead of the launched Job.
                    SortMode.entries.forEach { mode ->
                        val select = {
                            showSortModeDialog = false
                            coroutineScope.launch {
                                themeManager.setSortMode(mode)
                                // The confirmation appears only after setSortMode returns.
                                snackbarMessage = context.getString(R.string.settings_sort_mode_updated)
                            }
                            Unit
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { select() },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(selected = mode == sortMode, onClick = { select() })
                            Text(stringResource(mode.titleRes))
                        }
                    }
                }
            }
        )
    }

    // onSetup runs inside the dialog's own coroutine. It stores the PIN, enables the lock only if
    // setup came from the lock switch, then reports. The dialog closes itself once onSetup
    // returns. Dismissing without saving clears the pending-lock flag.
    if (showPinSetupDialog) {
        PinSetupDialog(
            onDismiss = {
                showPinSetupDialog = false
                enableLockAfterPinSetup = false
            },
            onSetup = { pin ->
                securityManager.setPin(pin)
                if (enableLockAfterPinSetup) {
                    securityManager.setLockEnabled(true)
                    enableLockAfterPinSetup = false
                }
                snackbarMessage = context.getString(R.string.security_pin_saved)
            }
        )
    }

    // The Boolean from changePin is both reported and returned. PinChangeDialog closes on true and
    // shows its incorrect-PIN error on false.
    if (showPinChangeDialog) {
        PinChangeDialog(
            onDismiss = { showPinChangeDialog = false },
            onChange = { currentPin, newPin ->
                val changed = securityManager.changePin(currentPin, newPin)
                if (changed) {
                    snackbarMessage = context.getString(R.string.security_pin_changed)
                }
                changed
            }
        )
    }

    // onSelect is a suspend lambda run in the dialog's scope. setAutoLockDuration finishes before
    // the dialog closes and the snackbar is set.
    if (showLockTimeoutDialog) {
        LockTimeoutDialog(
            current = securitySettings.autoLockDurationMs,
            onDismiss = { showLockTimeoutDialog = false },
            onSelect = { timeoutMs ->
                securityManager.setAutoLockDuration(timeoutMs)
                showLockTimeoutDialog = false
                snackbarMessage = context.getString(R.string.lock_timeout_updated)
            }
        )
    }

    // A wrong current password keeps the dialog open and sends the message back through onError.
    // Only a successful change closes it and shows the snackbar.
    if (showVoiceNotePasswordChangeDialog) {
        VoiceNotePasswordChangeDialog(
            onDismiss = { showVoiceNotePasswordChangeDialog = false },
            onChange = { currentPassword, newPassword, onError ->
                coroutineScope.launch {
                    // changePassword is awaited in the screen's scope, so the dialog's Save can be
                    // tapped again while it runs.
                    if (voiceNoteSecurityManager.changePassword(currentPassword, newPassword)) {
                        showVoiceNotePasswordChangeDialog = false
                        snackbarMessage = context.getString(R.string.voice_notes_password_changed)
                    } else {
                        onError(context.getString(R.string.voice_notes_password_incorrect))
                    }
                }
            }
        )
    }

    // Verification gate for the reset: success closes this dialog and opens the reset dialog in
    // the same state change.
    if (showVoiceNoteResetPinDialog) {
        PinVerificationDialog(
            onDismiss = { showVoiceNoteResetPinDialog = false },
            onVerified = {
                showVoiceNoteResetPinDialog = false
                showVoiceNoteResetDialog = true
            },
            securityManager = securityManager
        )
    }

    // onReset sets the new password and hint, then closes the dialog and reports. The dialog
    // itself only checks for a blank or mismatched password.
    if (showVoiceNoteResetDialog) {
        VoiceNoteResetDialog(
            onDismiss = { showVoiceNoteResetDialog = false },
            onReset = { newPassword, hint ->
                coroutineScope.launch {
                    voiceNoteSecurityManager.resetPassword(newPassword, hint)
                    showVoiceNoteResetDialog = false
                    snackbarMessage = context.getString(R.string.voice_notes_password_reset_done)
                }
            }
        )
    }

    // format is the string sent by HistoryExportDialog; anything but "pdf" exports CSV. The file
    // is built on IO and then handed to shareFile. Any failure, including in sharing, shows the
    // generic export error.
    if (showHistoryExportDialog) {
        HistoryExportDialog(
            onDismiss = { showHistoryExportDialog = false },
            onExport = { format ->
                showHistoryExportDialog = false
                coroutineScope.launch {
                    try {
                        val file = withContext(Dispatchers.IO) {
                            if (format == "pdf") {
                                repository.exportHistoryPdf(context)
                            } else {
                                repository.exportHistoryToCsvWithMetadata(context)
                            }
                        }
                        shareFile(context, file)
                    } catch (e: Exception) {
                        snackbarMessage = context.getString(R.string.settings_export_error)
                    }
                }
            }
        )
    }

    // password is null when the user chose export without a password. Otherwise it is a passphrase
    // of at least 12 characters, already confirmed in BackupExportDialog.
    if (showBackupExportDialog) {
        BackupExportDialog(
            onDismiss = { showBackupExportDialog = false },
            onExport = { password ->
                showBackupExportDialog = false
                coroutineScope.launch {
                    try {
                        // Export runs on IO. shareFile then starts the chooser back on the
                        // caller's dispatcher.
                        val file = withContext(Dispatchers.IO) { repository.exportBackup(context, password) }
                        shareFile(context, file)
                    } catch (e: Exception) {
                        snackbarMessage = context.getString(R.string.settings_export_error)
                    }
                }
            }
        )
    }

    // The URI is read and cleared before the dialog hides, so a second submit finds null and does
    // nothing. Submitting does not restore; it only queues a PendingRestore with the password for
    // confirmation.
    if (showBackupPasswordDialog) {
        BackupPasswordInputDialog(
            onDismiss = {
                showBackupPasswordDialog = false
                pendingBackupUri = null
            },
            onSubmit = { password ->
                val uri = pendingBackupUri
                showBackupPasswordDialog = false
                pendingBackupUri = null
                if (uri != null) {
                    coroutineScope.launch {
                        try {
                            val displayName = withContext(Dispatchers.IO) { getFileNameFromUri(context, uri) }
                            pendingRestore = PendingRestore(uri = uri, password = password, fileName = displayName)
                        } catch (e: Exception) {
                            snackbarMessage = importFailureMessage(context, e)
                        }
                    }
                }
            }
        )
    }

    // The slot is cleared before the coroutine starts, so the dialog disappears at once while the
    // captured restore keeps its uri and password. A null password goes to importFromCsv, and any
    // other value to restoreEncrypted. Both paths share the success and failure messages.
    pendingRestore?.let { restore ->
        ConfirmRestoreDialog(
            restore = restore,
            onDismiss = { pendingRestore = null },
            onConfirm = {
                pendingRestore = null
                coroutineScope.launch {
                    try {
                        val password = restore.password
                        if (password == null) {
                            repository.importFromCsv(context, restore.uri!!)
                        } else {
                            backupManager.restoreEncrypted(restore.uri!!, password)
                        }
                        snackbarMessage = context.getString(R.string.backup_import_success)
                    } catch (e: Exception) {
                        snackbarMessage = importFailureMessage(context, e)
                    }
                }
            }
        )
    }

    // A backup is created before deletion. If createBackup throws, deleteAllData is skipped and
    // the clear-data error is shown, so this dialog never clears data unless that backup step
    // finishes first.
    if (showClearDataDialog) {
        AlertDialog(
            onDismissRequest = { showClearDataDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showClearDataDialog = false
                        coroutineScope.launch {
                            try {
                                backupManager.createManualBackup()
                                repository.deleteAllData()
                                snackbarMessage = context.getString(R.string.settings_clear_data_done)
                            } catch (e: Exception) {
                                snackbarMessage = context.getString(R.string.settings_clear_data_error)
                            }
                        }
                    }
                ) {
                    Text(stringResource(R.string.settings_clear_data_confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showClearDataDialog = false }) {
                    Text(stringResource(R.string.settings_calendar_cancel))
                }
            },
            title = { Text(stringResource(R.string.settings_clear_data)) },
            text = { Text(stringResource(R.string.settings_clear_data_message)) }
        )
    }

    // The dialog closes before the new interval is saved; the confirmation follows after
    // setAutoBackupIntervalHours returns.
    if (showAutoBackupIntervalDialog) {
        AutoBackupIntervalDialog(
            selected = autoBackupIntervalHours,
            onDismiss = { showAutoBackupIntervalDialog = false },
            onSelect = { hours ->
                showAutoBackupIntervalDialog = false
                coroutineScope.launch {
                    backupManager.setAutoBackupIntervalHours(hours)
                    snackbarMessage = context.getString(R.string.settings_autobackup_interval_updated)
                }
            }
        )
    }
}

/**
 * Two-step export choice. Step one offers export without a password, which calls onExport(null),
 * or moves to step two. Step two collects a passphrase twice and enables Next only when it is
 * non-blank, at least 12 characters and equal to the confirmation. Cancel in step two returns to
 * step one and keeps the typed text. Both exports call onExport and then onDismiss.
 */
@Composable
fun BackupExportDialog(onDismiss: () -> Unit, onExport: (String?) -> Unit) {
    var showPasswordStep by remember { mutableStateOf(false) }
    var passphrase by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    var passphraseVisible by remember { mutableStateOf(false) }
    var confirmVisible by remember { mutableStateOf(false) }
    // For example, a 12-character passphrase typed identically twice enables Next. An 11-character
    // one, or any mismatch, keeps it disabled.
    val canSubmit = passphrase.isNotBlank() && passphrase == confirm && passphrase.length >= 12

    // showPasswordStep switches which AlertDialog is composed. Outside taps dismiss from either
    // step.
    if (!showPasswordStep) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                Row {
                    TextButton(
                        onClick = {
                            onExport(null)
                            onDismiss()
                        }
                    ) {
                        Text(stringResource(R.string.backup_export_without_password))
                    }
                    TextButton(onClick = { showPasswordStep = true }) {
                        Text(stringResource(R.string.backup_export_with_password))
                    }
                }
            },
            title = { Text(stringResource(R.string.settings_backup_export)) },
            text = { Text(stringResource(R.string.settings_backup_export_subtitle)) }
        )
    } else {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(
                    enabled = canSubmit,
                    onClick = {
                        onExport(passphrase)
                        onDismiss()
                    }
                ) {
                    Text(stringResource(R.string.settings_calendar_next))
                }
            },
            dismissButton = {
                TextButton(onClick = { showPasswordStep = false }) {
                    Text(stringResource(R.string.settings_calendar_cancel))
                }
            },
            title = { Text(stringResource(R.string.backup_password_title)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(
                        text = stringResource(R.string.backup_password_hint),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    OutlinedTextField(
                        value = passphrase,
                        onValueChange = { passphrase = it },
                        label = { Text(stringResource(R.string.backup_password_title)) },
                        singleLine = true,
                        visualTransformation = if (passphraseVisible) VisualTransformation.None else PasswordVisualTransformation(),
                        trailingIcon = {
                            IconButton(onClick = { passphraseVisible = !passphraseVisible }) {
                                Icon(
                                    imageVector = if (passphraseVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                                    contentDescription = null
                                )
                            }
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
                    )
                    OutlinedTextField(
                        value = confirm,
                        onValueChange = { confirm = it },
                        label = { Text(stringResource(R.string.backup_password_confirm)) },
                        singleLine = true,
                        visualTransformation = if (confirmVisible) VisualTransformation.None else PasswordVisualTransformation(),
                        trailingIcon = {
                            IconButton(onClick = { confirmVisible = !confirmVisible }) {
                                Icon(
                                    imageVector = if (confirmVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                                    contentDescription = null
                                )
                            }
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
                    )
                    // The length warning appears only once something is typed. An empty field
                    // shows nothing, although Next is disabled there too.
                    if (passphrase.isNotBlank() && passphrase.length < 12) {
                        Text(
                            text = stringResource(R.string.backup_password_strength),
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        )
    }
}

/**
 * Asks for the password of an encrypted backup. The only rule is that it is non-blank; there is no
 * length check here. Submitting does not close the dialog itself, because the caller hides it. The
 * typed value lives only while the dialog is composed.
 */
@Composable
fun BackupPasswordInputDialog(onDismiss: () -> Unit, onSubmit: (String) -> Unit) {
    var password by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                enabled = password.isNotBlank(),
                onClick = { onSubmit(password) }
            ) {
                Text(stringResource(R.string.settings_calendar_next))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.settings_calendar_cancel))
            }
        },
        title = { Text(stringResource(R.string.backup_password_title)) },
        text = {
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                label = { Text(stringResource(R.string.backup_password_title)) },
                singleLine = true,
                visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = {
                    IconButton(onClick = { passwordVisible = !passwordVisible }) {
                        Icon(
                            imageVector = if (passwordVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                            contentDescription = null
                        )
                    }
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
            )
        }
    )
}

/**
 * Final confirmation before a restore. The title is the picked file's name when known, otherwise a
 * generic title. The message differs for encrypted restores (password present) and CSV imports.
 * Both buttons only call back; the caller clears the pending restore.
 */
@Composable
fun ConfirmRestoreDialog(restore: PendingRestore, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(stringResource(R.string.backup_restore_confirm))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.settings_calendar_cancel))
            }
        },
        title = { Text(restore.fileName ?: stringResource(R.string.backup_restore_title)) },
        text = {
            Text(
                if (restore.password != null) {
                    stringResource(R.string.backup_restore_encrypted_message)
                } else {
                    stringResource(R.string.backup_restore_message)
                }
            )
        }
    )
}

/**
 * Sends "csv" or "pdf" as plain strings to onExport, and the caller checks only for "pdf". Cancel
 * sits beside the format buttons in the confirm slot. The caller closes the dialog on export.
 */
@Composable
fun HistoryExportDialog(onDismiss: () -> Unit, onExport: (String) -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Row {
                TextButton(onClick = onDismiss) {
                    Text(stringResource(R.string.settings_calendar_cancel))
                }
                TextButton(onClick = { onExport("csv") }) {
                    Text(stringResource(R.string.settings_export_format_csv))
                }
                TextButton(onClick = { onExport("pdf") }) {
                    Text(stringResource(R.string.settings_export_format_pdf))
                }
            }
        },
        title = { Text(stringResource(R.string.settings_export_history_csv)) },
        text = { Text(stringResource(R.string.settings_export_history_csv_subtitle)) }
    )
}

/**
 * Lists lockTimeoutOptions, with the entry equal to current selected. onSelect is suspend, so each
 * tap launches it in this dialog's own scope. That scope is cancelled if the dialog leaves
 * composition before onSelect finishes.
 */
@Composable
fun LockTimeoutDialog(current: Long, onDismiss: () -> Unit, onSelect: suspend (Long) -> Unit) {
    val coroutineScope = rememberCoroutineScope()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.settings_calendar_cancel))
            }
        },
        title = { Text(stringResource(R.string.lock_timeout_label)) },
        text = {
            Column {
                lockTimeoutOptions.forEach { (timeoutMs, labelRes) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { coroutineScope.launch { onSelect(timeoutMs) } },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(
                            selected = timeoutMs == current,
                            onClick = { coroutineScope.launch { onSelect(timeoutMs) } }
                        )
                        Text(stringResource(labelRes))
                    }
                }
            }
        }
    )
}

/**
 * Checks locally that the new PIN is non-blank, has the lock screen's minimum of 4 characters and
 * matches the confirmation. It then awaits the suspend onChange with the current and new PIN. true closes
 * the dialog; false shows the incorrect-PIN error. Editing any field clears the error.
 */
@Composable
fun PinChangeDialog(onDismiss: () -> Unit, onChange: suspend (String, String) -> Boolean) {
    val coroutineScope = rememberCoroutineScope()
    var currentPin by remember { mutableStateOf("") }
    var newPin by remember { mutableStateOf("") }
    var confirmPin by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    var isSaving by remember { mutableStateOf(false) }
    // While isSaving, outside taps and back are ignored, and both buttons are disabled, so the
    // dialog stays until onChange returns.
    AlertDialog(
        onDismissRequest = { if (!isSaving) onDismiss() },
        confirmButton = {
            TextButton(
                enabled = !isSaving,
                onClick = {
                    when {
                        // Checks run in order, so a blank new PIN reports empty even when the
                        // confirmation differs. The current PIN is not checked here; that is left
                        // to onChange.
                        newPin.isBlank() -> error = context.getString(R.string.security_pin_empty)
                        newPin.length < 4 -> error = context.getString(R.string.lock_err_short)
                        newPin != confirmPin -> error = context.getString(R.string.security_pin_mismatch)
                        else -> coroutineScope.launch {
                            isSaving = true
                            val changed = onChange(currentPin, newPin)
                            isSaving = false
                            if (changed) {
                                onDismiss()
                            } else {
                                error = context.getString(R.string.security_pin_incorrect)
                            }
                        }
                    }
                }
            ) {
                Text(stringResource(R.string.security_pin_save))
            }
        },
        dismissButton = {
            TextButton(enabled = !isSaving, onClick = onDismiss) {
                Text(stringResource(R.string.settings_calendar_cancel))
            }
        },
        title = { Text(stringResource(R.string.security_pin_change_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    value = currentPin,
                    onValueChange = {
                        currentPin = it
                        error = null
                    },
                    label = { Text(stringResource(R.string.security_pin_current)) },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                )
                OutlinedTextField(
                    value = newPin,
                    onValueChange = {
                        newPin = it
                        error = null
                    },
                    label = { Text(stringResource(R.string.security_pin_new)) },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                )
                OutlinedTextField(
                    value = confirmPin,
                    onValueChange = {
                        confirmPin = it
                        error = null
                    },
                    label = { Text(stringResource(R.string.security_pin_confirm)) },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                )
                // The same error slot holds local validation text and the incorrect-PIN text;
                // typing in any field clears it.
                error?.let {
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    )
}

/**
 * Same flow as PinChangeDialog without a current PIN. The PIN is checked locally, saved through
 * the suspend onSetup, and the dialog then closes. Beyond non-blank, the lock screen's minimum of 4
 * characters and matching, no digit rule is checked; the NumberPassword keyboard only shapes input.
 */
@Composable
fun PinSetupDialog(onDismiss: () -> Unit, onSetup: suspend (String) -> Unit) {
    val coroutineScope = rememberCoroutineScope()
    var pin by remember { mutableStateOf("") }
    var confirmPin by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    var isSaving by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = { if (!isSaving) onDismiss() },
        confirmButton = {
            TextButton(
                enabled = !isSaving,
                onClick = {
                    when {
                        pin.isBlank() -> error = context.getString(R.string.security_pin_empty)
                        pin.length < 4 -> error = context.getString(R.string.lock_err_short)
                        pin != confirmPin -> error = context.getString(R.string.security_pin_mismatch)
                        else -> coroutineScope.launch {
                            isSaving = true
                            // onSetup is awaited, so isSaving stays true until the caller's setPin
                            // and optional setLockEnabled have returned.
                            onSetup(pin)
                            isSaving = false
                            onDismiss()
                        }
                    }
                }
            ) {
                Text(stringResource(R.string.security_pin_save))
            }
        },
        dismissButton = {
            TextButton(enabled = !isSaving, onClick = onDismiss) {
                Text(stringResource(R.string.settings_calendar_cancel))
            }
        },
        title = { Text(stringResource(R.string.security_pin_setup_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    value = pin,
                    onValueChange = {
                        pin = it
                        error = null
                    },
                    label = { Text(stringResource(R.string.security_pin_new)) },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                )
                OutlinedTextField(
                    value = confirmPin,
                    onValueChange = {
                        confirmPin = it
                        error = null
                    },
                    label = { Text(stringResource(R.string.security_pin_confirm)) },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                )
                error?.let {
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    )
}

/**
 * Checks the typed PIN with securityManager.verifyPin directly in the click handler. Success calls
 * onVerified, which in SettingsScreen closes this dialog. Failure shows the incorrect-PIN text
 * until the field is edited. The button has no enabled rule, so an empty PIN is also passed to
 * verifyPin.
 */
@Composable
fun PinVerificationDialog(
    onDismiss: () -> Unit,
    onVerified: () -> Unit,
    securityManager: SecurityManager
) {
    var pin by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    if (securityManager.verifyPin(pin)) {
                        onVerified()
                    } else {
                        error = context.getString(R.string.security_pin_incorrect)
                    }
                }
            ) {
                Text(stringResource(R.string.settings_calendar_next))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.settings_calendar_cancel))
            }
        },
        title = { Text(stringResource(R.string.security_pin_verify_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    value = pin,
                    onValueChange = {
                        pin = it
                        error = null
                    },
                    label = { Text(stringResource(R.string.security_pin_current)) },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                )
                error?.let {
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    )
}

/**
 * Draws one cell of the widget preview. An empty slot shows "+" in the accent color on the theme's
 * empty-cell color. A filled slot uses the medication's own color and its emoji, or the uppercased
 * first letter of its name when the emoji is blank. Circle draws a round disc with the name below
 * on the widget background; the other shapes fill the cell and put the name inside.
 */
@Composable
fun PreviewCell(
    medication: Medication?,
    color: QuickTakeWidgetColor,
    size: QuickTakeWidgetSize,
    shape: QuickTakeWidgetShape,
    cellWidthDp: Float,
    modifier: Modifier
) {
    // fontScale is passed to fittedNameSp, so the fitted name size accounts for the user's text
    // scaling.
    val fontScale = LocalDensity.current.fontScale
    val cellColor = medication?.color ?: Color(color.emptyCellArgb)
    val label = if (medication == null) {
        "+"
    } else {
        // For example, a blank emoji and the name "aspirin" give the label "A". The uppercasing
        // uses Locale.ROOT, so it does not depend on the device language.
        medication.emoji.ifBlank { medication.name.take(1).uppercase(Locale.ROOT) }
    }
    // The "+" uses the accent color. A medication label gets a color picked by readableOn for
    // contrast against the cell color.
    val labelColor = if (medication == null) Color(color.accentArgb) else readableOn(cellColor)

    if (shape == QuickTakeWidgetShape.Circle) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) takes the height left after the name text, and aspectRatio(1f) keeps the
            // disc round inside it.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .background(cellColor, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = label,
                    color = labelColor,
                    fontSize = (size.textSp + 6).sp,
                    fontWeight = FontWeight.Bold
                )
            }
            if (medication != null) {
                val name = medication.name
                // The name sits on the widget background rather than the disc, so its color is
                // chosen against backgroundArgb and its size starts from one below size.textSp.
                Text(
                    text = name,
                    color = readableOn(Color(color.backgroundArgb)),
                    fontSize = fittedNameSp(name, size.textSp - 1, cellWidthDp, 1, fontScale).sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // Early return keeps the circle layout from also drawing the filled block below.
        return
    }

    // Rounded uses 16dp corners, and the only other non-circle case gets 4dp.
    Column(
        modifier = modifier
            .background(
                cellColor,
                RoundedCornerShape(if (shape == QuickTakeWidgetShape.Rounded) 16.dp else 4.dp)
            )
            .padding(4.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = label,
            color = labelColor,
            fontSize = (size.textSp + 6).sp,
            fontWeight = FontWeight.Bold
        )
        if (medication != null) {
            val name = medication.name
            // 8f is subtracted because the 4dp padding applies on both sides. A 79dp cell, for
            // example, leaves 71dp for the name.
            Text(
                text = name,
                color = readableOn(cellColor),
                fontSize = fittedNameSp(name, size.textSp, cellWidthDp - 8f, 1, fontScale).sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Collects the current, new and confirmed password. Save is enabled only when all three are
 * non-blank and the new one equals the confirmation. onChange gets a callback for reporting
 * failure. The previous error is cleared before each attempt, and the dialog never closes itself
 * on save.
 */
@Composable
fun VoiceNotePasswordChangeDialog(
    onDismiss: () -> Unit,
    onChange: (String, String, (String) -> Unit) -> Unit
) {
    var currentPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    // An empty string means no error in this dialog, where the others use null.
    var error by remember { mutableStateOf("") }
    var currentVisible by remember { mutableStateOf(false) }
    var newVisible by remember { mutableStateOf(false) }
    var confirmVisible by remember { mutableStateOf(false) }
    val canSubmit = currentPassword.isNotBlank() && newPassword.isNotBlank() &&
        confirmPassword.isNotBlank() && newPassword == confirmPassword

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                enabled = canSubmit,
                onClick = {
                    error = ""
                    onChange(currentPassword, newPassword) { message -> error = message }
                }
            ) {
                Text(stringResource(R.string.security_pin_save))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.settings_calendar_cancel))
            }
        },
        title = { Text(stringResource(R.string.voice_notes_change_password)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    value = currentPassword,
                    onValueChange = { currentPassword = it },
                    label = { Text(stringResource(R.string.voice_notes_current_password)) },
                    singleLine = true,
                    visualTransformation = if (currentVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        IconButton(onClick = { currentVisible = !currentVisible }) {
                            Icon(
                                imageVector = if (currentVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                                contentDescription = null
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
                )
                OutlinedTextField(
                    value = newPassword,
                    onValueChange = { newPassword = it },
                    label = { Text(stringResource(R.string.voice_notes_new_password)) },
                    singleLine = true,
                    visualTransformation = if (newVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        IconButton(onClick = { newVisible = !newVisible }) {
                            Icon(
                                imageVector = if (newVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                                contentDescription = null
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
                )
                OutlinedTextField(
                    value = confirmPassword,
                    onValueChange = { confirmPassword = it },
                    label = { Text(stringResource(R.string.voice_notes_confirm_password)) },
                    singleLine = true,
                    visualTransformation = if (confirmVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        IconButton(onClick = { confirmVisible = !confirmVisible }) {
                            Icon(
                                imageVector = if (confirmVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                                contentDescription = null
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
                )
                if (error.isNotEmpty()) {
                    Text(
                        text = error,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    )
}

/**
 * Sets a new voice-note password with an optional hint, after the caller's PIN check. Validation
 * runs on click, and its blank and mismatch errors show under the first field. The hint may be
 * empty. The confirmation field follows the first field's visibility toggle.
 */
@Composable
fun VoiceNoteResetDialog(onDismiss: () -> Unit, onReset: (String, String) -> Unit) {
    var newPassword by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    var hint by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    when {
                        // Blank is checked before mismatch, so an empty password reports empty
                        // even when the confirmation differs.
                        newPassword.isBlank() -> error = context.getString(R.string.voice_notes_password_empty)
                        newPassword != confirmPassword -> error = context.getString(R.string.voice_notes_password_mismatch)
                        else -> onReset(newPassword, hint)
                    }
                }
            ) {
                Text(stringResource(R.string.voice_notes_reset_trigger))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.settings_calendar_cancel))
            }
        },
        title = { Text(stringResource(R.string.voice_notes_reset_trigger)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    value = newPassword,
                    onValueChange = {
                        newPassword = it
                        error = null
                    },
                    label = { Text(stringResource(R.string.voice_notes_new_password)) },
                    singleLine = true,
                    visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        IconButton(onClick = { passwordVisible = !passwordVisible }) {
                            Icon(
                                imageVector = if (passwordVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                                contentDescription = null
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
                )
                error?.let {
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                OutlinedTextField(
                    value = confirmPassword,
                    onValueChange = {
                        confirmPassword = it
                        error = null
                    },
                    label = { Text(stringResource(R.string.voice_notes_confirm_password)) },
                    singleLine = true,
                    visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
                )
                OutlinedTextField(
                    value = hint,
                    onValueChange = { hint = it },
                    label = { Text(stringResource(R.string.voice_notes_password_hint)) },
                    singleLine = true
                )
            }
        }
    )
}

/**
 * Stateless editor for the quick-take widget look: a live preview plus pickers for color, size and
 * shape. Each picker reports the tapped option through its callback, and the selection shown comes
 * only from the parameters. Nothing changes on screen until the caller stores the choice and
 * passes it back.
 */
@Composable
fun WidgetCustomizationCard(
    color: QuickTakeWidgetColor,
    size: QuickTakeWidgetSize,
    shape: QuickTakeWidgetShape,
    medications: List<Medication?>,
    onColorChange: (QuickTakeWidgetColor) -> Unit,
    onSizeChange: (QuickTakeWidgetSize) -> Unit,
    onShapeChange: (QuickTakeWidgetShape) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Icons.Filled.Widgets,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = stringResource(R.string.settings_widget_title),
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
                color = MaterialTheme.colorScheme.onSurface
            )
        }

        // The preview uses the same three values as the pickers, so it updates as soon as the
        // caller feeds back a stored change.
        WidgetPreview(color, size, shape, medications)

        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                text = stringResource(R.string.settings_widget_color),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                QuickTakeWidgetColor.entries.forEach { option ->
                    val selected = option == color
                    // Each swatch shows its option's accent color. The selected one gets a 3dp
                    // onSurface ring; the others get a transparent 1dp border.
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .background(Color(option.accentArgb), CircleShape)
                            .border(
                                width = if (selected) 3.dp else 1.dp,
                                color = if (selected) MaterialTheme.colorScheme.onSurface else Color.Transparent,
                                shape = CircleShape
                            )
                            .clickable { onColorChange(option) }
                    )
                }
            }
        }

        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                text = stringResource(R.string.settings_widget_size),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip per size entry. The size controls padding, gap, text size and header
                // visibility in the preview.
                QuickTakeWidgetSize.entries.forEach { option ->
                    FilterChip(
                        selected = option == size,
                        onClick = { onSizeChange(option) },
                        label = { Text(stringResource(option.labelRes)) }
                    )
                }
            }
        }

        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                text = stringResource(R.string.settings_widget_shape),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Shapes scroll horizontally so more entries do not overflow the card.
                QuickTakeWidgetShape.entries.forEach { option ->
                    FilterChip(
                        selected = option == shape,
                        onClick = { onShapeChange(option) },
                        label = { Text(stringResource(option.labelRes)) }
                    )
                }
            }
        }
    }
}

/**
 * Fixed 190dp square mock of the widget: an optional header, then two rows of two PreviewCells.
 * Cells are filled from medications by index row * 2 + column, so the list order is top-left,
 * top-right, bottom-left, bottom-right. Missing indices render as empty cells.
 */
@Composable
fun WidgetPreview(
    color: QuickTakeWidgetColor,
    size: QuickTakeWidgetSize,
    shape: QuickTakeWidgetShape,
    medications: List<Medication?>
) {
    val background = Color(color.backgroundArgb)
    // gap is used for both row and cell spacing. With paddingDp 10 and gapDp 8, for example, the
    // cell width below is (190 - 20 - 8) / 2 = 81dp.
    val gap = size.gapDp.toFloat()
    // Width of one cell inside the 190dp preview with two cells per row
    val cellWidth = (190 - size.paddingDp * 2 - size.gapDp) / 2f
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .size(190.dp)
                .background(background, RoundedCornerShape(24.dp))
                .padding(size.paddingDp.dp),
            verticalArrangement = Arrangement.spacedBy(gap.dp)
        ) {
            // The header takes its height from the text, and the two cell rows share whatever is
            // left.
            if (size.showHeader) {
                Text(
                    text = stringResource(R.string.quick_take_title),
                    color = Color(color.accentArgb),
                    fontSize = size.textSp.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
            }
            // Both rows get equal weight of the height left after the header and the gaps.
            for (row in 0 until 2) {
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(gap.dp)
                ) {
                    for (column in 0 until 2) {
                        // getOrNull keeps a short list from throwing; a missing index gives a null
                        // medication and an empty "+" cell.
                        PreviewCell(
                            medication = medications.getOrNull(row * 2 + column),
                            color = color,
                            size = size,
                            shape = shape,
                            cellWidthDp = cellWidth,
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps import exceptions to localized messages. Each CsvImportException reason and
 * BackupImportError has its own string, and any other exception gets the generic unknown-error
 * text. The inner when expressions have no else branch, so a new enum value will not compile until
 * a branch is added here.
 */
internal fun importFailureMessage(context: Context, exception: Exception): String {
    return when (exception) {
        is CsvImportException -> context.getString(
            when (exception.reason) {
                CsvImportError.INVALID_FORMAT -> R.string.csv_import_invalid_format
                CsvImportError.MEDICATIONS_SECTION_MISSING -> R.string.csv_import_medications_missing
                CsvImportError.MEDICATION_ROW_INCOMPLETE -> R.string.csv_import_medication_row_incomplete
                CsvImportError.HISTORY_SECTION_MISSING -> R.string.csv_import_history_missing
                CsvImportError.INVALID_QUANTITY -> R.string.csv_import_invalid_quantity
            }
        )
        is BackupImportException -> when (exception.reason) {
            BackupImportError.CSV_MISSING -> context.getString(R.string.backup_import_csv_missing)
        }
        else -> context.getString(R.string.settings_import_unknown_error)
    }
}

/**
 * Opens the automatic-backup folder in the system's file manager. No folder, or one whose tree URI
 * cannot be opened, is reported with a toast instead.
 */
private fun openBackupsFolder(context: Context, scope: CoroutineScope, folderUri: String?) {
    if (folderUri.isNullOrBlank()) {
        scope.launch(block = folderUriEmptyToast(context))
        return
    }
    try {
        val treeUri = Uri.parse(folderUri)
        val folder = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri))
        context.startActivity(
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(folder, DocumentsContract.Document.MIME_TYPE_DIR)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    } catch (e: Exception) {
        scope.launch(block = folderUriInvalidToast(context))
    }
}

/**
 * Shares a generated file through a FileProvider content URI with the authority packageName +
 * ".provider". The MIME type and chooser title both come from the lowercased extension; for
 * example, "History.PDF" gives application/pdf and the PDF title. Unknown extensions fall back to
 * a generic binary type and title.
 */
internal fun shareFile(context: Context, file: File) {
    // getUriForFile throws if the authority or file location is not configured for the provider.
    // Callers wrap shareFile in try and show the export error.
    val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
    val mimeType = when (file.extension.lowercase(Locale.ROOT)) {
        "csv" -> "text/csv"
        "pdf" -> "application/pdf"
        "zip" -> "application/zip"
        else -> "application/octet-stream"
    }
    val chooserTitle = when (file.extension.lowercase(Locale.ROOT)) {
        "csv" -> context.getString(R.string.settings_share_csv)
        "pdf" -> context.getString(R.string.settings_share_pdf)
        "zip" -> context.getString(R.string.settings_share_backup)
        else -> context.getString(R.string.settings_share_file)
    }
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = mimeType
        putExtra(Intent.EXTRA_STREAM, uri)
        // The read grant lets the app chosen in the chooser open the content URI without its own
        // file access.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivity(Intent.createChooser(intent, chooserTitle))
}

/**
 * Card wrapper that shows the title in the primary color, then the caller's content. Content runs
 * in a ColumnScope, so children are spaced 16dp apart and can use column modifiers.
 */
@Composable
fun SettingsSection(
    title: String,
    content: @Composable ColumnScope.() -> Unit
) {
    ElevatedCard(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.elevatedCardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.primary
            )
            content()
        }
    }
}

/**
 * One settings row: an optional icon, the title and subtitle, and either a Switch or a chevron.
 * With hasSwitch, a tap on the row does nothing and only the Switch reports through
 * onCheckedChange. Without it, the row calls onClick. Both callbacks default to no-ops, so an item
 * given neither acts as a read-only row.
 */
@Composable
fun SettingsItem(
    title: String,
    subtitle: String,
    hasSwitch: Boolean = false,
    checked: Boolean = false,
    icon: ImageVector?,
    onCheckedChange: (Boolean) -> Unit = {},
    onClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { if (!hasSwitch) onClick() }
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) gives the text the remaining width, so the trailing Switch or chevron stays
        // at the end.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.weight(1f)
        ) {
            icon?.let {
                Icon(
                    imageVector = it,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Spacer(modifier = Modifier.width(12.dp))
            }
            Column {
                Text(
                    text = title,
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
                    color = MaterialTheme.colorScheme.onSurface
                )
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        // The Switch is driven only by checked. It moves only when the caller passes a new value,
        // typically after a stored setting changes.
        if (hasSwitch) {
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange
            )
        } else {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
