/*
 * Tests the Settings screen in two modes. showSettings composes SettingsScreen alone over a fresh
 * repository and emptied theme and security stores; settingsInTheApp starts the whole app and taps
 * its Settings tab. Interactions go through helpers that resolve string resources with context, so
 * one of these setups must run before any helper is used. Results are checked by polling the
 * stores with until, which idles the main looper on each pass because SecurityManager publishes
 * its state there.
 */
package com.velvonex.pillmate2.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.backup.FolderProvider
import com.velvonex.pillmate2.backup.aspirin
import com.velvonex.pillmate2.backup.doses
import com.velvonex.pillmate2.backup.freshRepository
import com.velvonex.pillmate2.data.BackupSafManager
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.securityStore
import com.velvonex.pillmate2.startApp
import com.velvonex.pillmate2.onboarding.ComponentActivityRule
import com.velvonex.pillmate2.ui.screens.SettingsScreen
import com.velvonex.pillmate2.ui.security.SecurityManager
import com.velvonex.pillmate2.ui.theme.AppDesign
import com.velvonex.pillmate2.ui.theme.AppUiStyle
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.theme.dataStore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    /**
     * Reached only through the chain below, so ComponentActivityRule wraps it.
     */
    val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(ComponentActivityRule()).around(compose)

    /**
     * Set by showSettings, or by settingsInTheApp, which sets only context and leaves the other
     * three uninitialised.
     */
    private lateinit var context: Context
    private lateinit var repository: MedicationRepository
    private lateinit var themeManager: ThemeManager
    private lateinit var securityManager: SecurityManager
    private var tutorialShown = false

    // The screen as navigation composes it, over fresh stores and an in-memory database.
    private fun showSettings(withData: Boolean = false) {
        runBlocking {
            // freshRepository supplies both the context and the repository to use.
            val (ctx, repo) = freshRepository()
            context = ctx
            repository = repo
            context.dataStore.edit { it.clear() }
            securityStore(context).edit { it.clear() }
            // With withData, the repository is replaced with the aspirin medication and the doses
            // history, giving the export, backup and clear tests something to act on.
            if (withData) repository.replaceAllData(listOf(aspirin), doses)
        }
        // The managers are created after their stores have been cleared, so they start from empty
        // settings.
        themeManager = ThemeManager(context)
        securityManager = SecurityManager(context)
        compose.setContent {
            SettingsScreen(
                themeManager = themeManager,
                repository = repository,
                securityManager = securityManager,
                onNavigateToStats = {},
                onReShowTutorial = { tutorialShown = true }
            )
        }
    }

    private fun text(id: Int) = context.getString(id)
    // Through the row's click action, so a snackbar over the row's place does not take the tap.
    private fun click(id: Int) = compose.onNodeWithText(text(id)).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
    // A dialog's node, the last of those with this text (a row may show the same text behind it).
    private fun dialogClick(id: Int) = compose.onAllNodesWithText(text(id)).onLast().performClick()
    private fun field(labelId: Int) = compose.onNode(hasSetTextAction() and hasText(text(labelId)))
    /**
     * The switch is found as the toggleable node whose parent carries the row's title text.
     */
    private fun switchOf(titleId: Int) = compose.onNode(isToggleable() and hasParent(hasText(text(titleId))))
    // SecurityManager publishes its state on the main looper.
    private fun until(what: suspend () -> Boolean) =
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { what() } }

    @Test
    fun darkModeSwitchIsStored() {
        showSettings()
        switchOf(R.string.settings_dark_mode).performScrollTo().performClick()
        until { themeManager.isDarkMode.first() }
    }

    @Test
    fun designStyleChipPeriodAndSortModeChosenInTheirDialogsAreStored() {
        showSettings()
        // A design row stores its choice directly, while the other three settings first open a
        // dialog whose option is then clicked.
        click(AppDesign.Classic.titleRes)
        until { themeManager.appDesign.first() == AppDesign.Classic }
        click(R.string.settings_ui_style)
        dialogClick(AppUiStyle.Default.titleRes)
        // The UI style is read raw from the data store and compared with the enum's name.
        until { context.dataStore.data.first()[ThemeManager.UI_STYLE_KEY] == AppUiStyle.Default.name }
        click(R.string.settings_chip_count_period)
        dialogClick(ChipCountPeriod.Week.titleRes)
        until { themeManager.chipCountPeriod.first() == ChipCountPeriod.Week }
        click(R.string.settings_sort_mode)
        dialogClick(SortMode.NAME.titleRes)
        until { themeManager.sortMode.first() == SortMode.NAME }
    }

    @Test
    fun enablingTheLockAsksForAPinThenTheLockIsOn() {
        showSettings()
        switchOf(R.string.security_app_lock_label).performScrollTo().performClick()
        field(R.string.security_pin_new).performTextInput("2468")
        field(R.string.security_pin_confirm).performTextInput("2468")
        dialogClick(R.string.security_pin_save)
        // Saving the new PIN turns the lock on and locks at once.
        until { securityManager.settings.value.lockEnabled && securityManager.isLocked.value }
        assertTrue(securityManager.verifyPin("2468"))
    }

    @Test
    fun changingThePinNeedsTheCurrentOne() {
        showSettings()
        // A PIN is set first, so the PIN dialog asks for the current one.
        runBlocking { securityManager.setPin("1234") }
        until { securityManager.settings.value.isPinConfigured }
        click(R.string.security_pin_section_title)
        field(R.string.security_pin_current).performTextInput("0000")
        field(R.string.security_pin_new).performTextInput("5678")
        field(R.string.security_pin_confirm).performTextInput("5678")
        dialogClick(R.string.security_pin_save)
        // With the wrong current PIN the dialog shows the incorrect message and the old PIN stays
        // valid.
        compose.waitUntil(10_000) { hasText(text(R.string.security_pin_incorrect)).exists() }
        assertTrue(securityManager.verifyPin("1234"))

        // The field is cleared first, since input would otherwise append to the 0000 already
        // typed.
        field(R.string.security_pin_current).performTextClearance()
        field(R.string.security_pin_current).performTextInput("1234")
        dialogClick(R.string.security_pin_save)
        until { securityManager.verifyPin("5678") }
    }

    @Test
    fun theChosenAutoLockTimeoutIsStored() {
        showSettings()
        click(R.string.lock_timeout_label)
        dialogClick(R.string.lock_timeout_1m)
        // The one-minute option is stored as 60 000 ms.
        until { securityManager.settings.value.autoLockDurationMs == 60_000L }
    }

    @Test
    fun csvExportSharesTheFile() {
        showSettings(withData = true)
        click(R.string.settings_export_history_csv)
        dialogClick(R.string.settings_export_format_csv)
        val app = shadowOf(compose.activity.application)
        var chooser: Intent? = null
        // Polls until an activity has been started; the export launches a chooser that wraps the
        // send intent.
        compose.waitUntil(10_000) { chooser = app.nextStartedActivity; chooser != null }
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "text/csv", send.action to send.type)
        // The test takes the stream URI's last segment as a file name under cacheDir and reads the
        // CSV from there.
        val shared = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.lastPathSegment!!
        assertTrue(File(context.cacheDir, shared).readText().contains(aspirin.name))
    }

    @Test
    fun backupNowWritesIntoTheFolderAndRestoreFromFileBringsItBack() {
        showSettings(withData = true)
        // A fresh, empty folder for each run, so the single file found later is the backup made by
        // this test.
        FolderProvider.dir = File(context.cacheDir, "picked").apply { deleteRecursively(); mkdirs() }
        // Registers the provider under its authority so the tree URI stored below resolves to that
        // folder.
        Robolectric.setupContentProvider(FolderProvider::class.java, FolderProvider.AUTHORITY)
        // The folder is stored directly instead of being picked through the system picker.
        runBlocking { BackupSafManager(context, repository).setAutoBackupFolder(FolderProvider.treeUri) }
        // The folder's own row shows once the screen has read it back.
        compose.waitUntil(10_000) { hasText(text(R.string.settings_clear_folder)).exists() }
        click(R.string.settings_backup_now)
        compose.waitUntil(10_000) { FolderProvider.dir.listFiles()!!.isNotEmpty() }
        val backup = FolderProvider.dir.listFiles()!!.single()
        // The data is emptied so that a successful restore is visible.
        runBlocking { repository.deleteAllData() }

        click(R.string.settings_backup_restore_file)
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        // The file picker is answered with RESULT_OK and the backup file's Uri.
        shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(backup)))
        until { repository.getMedicationsSnapshot().map { it.id } == listOf(aspirin.id) }
    }

    @Test
    fun clearAllDataAfterConfirmingEmptiesTheRepository() {
        showSettings(withData = true)
        click(R.string.settings_clear_data)
        dialogClick(R.string.settings_clear_data_confirm)
        until { repository.getMedicationsSnapshot().isEmpty() && repository.getHistorySnapshot().isEmpty() }
    }

    @Test
    fun theTutorialRowShowsTheTutorialAgain() {
        showSettings()
        click(R.string.settings_show_tutorial)
        // The callback runs synchronously on the click, so no waiting is needed.
        assertTrue(tutorialShown)
    }

    // The app as a user opens it, on its Settings tab.
    private fun settingsInTheApp(lock: suspend SecurityManager.() -> Unit = {}) {
        // The application context is used, since the app started below runs on it.
        context = ApplicationProvider.getApplicationContext()
        startApp(context, lock)
        compose.waitUntil(15_000) { hasText(text(R.string.nav_settings)).exists() }
        // The tab label is matched in the unmerged tree; the wait that follows holds until the
        // Settings content has shown.
        compose.onNodeWithText(text(R.string.nav_settings), useUnmergedTree = true).performClick()
        compose.waitUntil(10_000) { hasText(text(R.string.security_pin_section_title)).exists() }
    }

    @Test
    fun inTheAppAPinShorterThanTheLockScreenTakesIsRefusedWhenSetAndWhenChanged() {
        settingsInTheApp()
        // A separate manager on the same context, used to read the security settings the app
        // writes.
        val security = SecurityManager(context)
        click(R.string.security_pin_section_title)
        // A two-digit PIN is refused with lock_err_short, both when a PIN is first set and when it
        // is changed.
        field(R.string.security_pin_new).performTextInput("12")
        field(R.string.security_pin_confirm).performTextInput("12")
        dialogClick(R.string.security_pin_save)
        compose.onNodeWithText(text(R.string.lock_err_short)).assertExists()
        field(R.string.security_pin_new).performTextClearance()
        field(R.string.security_pin_new).performTextInput("2468")
        field(R.string.security_pin_confirm).performTextClearance()
        field(R.string.security_pin_confirm).performTextInput("2468")
        dialogClick(R.string.security_pin_save)
        until { security.settings.value.isPinConfigured }

        click(R.string.security_pin_section_title)
        field(R.string.security_pin_current).performTextInput("2468")
        field(R.string.security_pin_new).performTextInput("12")
        field(R.string.security_pin_confirm).performTextInput("12")
        dialogClick(R.string.security_pin_save)
        compose.onNodeWithText(text(R.string.lock_err_short)).assertExists()
        // The refused change leaves the earlier PIN in force.
        assertTrue(security.verifyPin("2468"))
    }

    @Test
    fun inTheAppABiometricSwitch31sAfterUnlockingLeavesItUnlocked() {
        // A device with a strong biometric, so Settings shows the switch.
        val biometrics = ApplicationProvider.getApplicationContext<Context>().getSystemService(BiometricManager::class.java)
        // The shadow reports a strong biometric, which makes Settings show the biometrics switch.
        Shadow.extract<ShadowBiometricManager>(biometrics).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        // The app starts with PIN 1234, a 30 s timeout, the lock on and a fresh unlock.
        settingsInTheApp { setPin("1234"); updateAutoLockDuration(30_000L); setLockEnabled(true); recordUnlock() }
        val security = SecurityManager(context)
        // 31 s have passed since the unlock, with the 30 s timeout, while the app stayed open.
        runBlocking(Dispatchers.IO) { security.recordUnlock(System.currentTimeMillis() - 31_000L) }
        until { security.settings.value.lastUnlockTimestamp < System.currentTimeMillis() - 30_000L }
        switchOf(R.string.security_biometrics_label).performScrollTo().performClick()
        until { security.settings.value.biometricEnabled }
        // The app's own manager has had the same writes.
        repeat(20) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        // No PIN-verify prompt appeared and the biometrics row is still shown, so toggling the
        // switch did not lock the app.
        assertFalse(hasText(text(R.string.settings_pin_verify_body)).exists())
        compose.onNodeWithText(text(R.string.security_biometrics_label)).assertExists()
    }

    /**
     * True when at least one node matches, without failing when none does.
     */
    private fun SemanticsMatcher.exists() = compose.onAllNodes(this).fetchSemanticsNodes().isNotEmpty()
}
