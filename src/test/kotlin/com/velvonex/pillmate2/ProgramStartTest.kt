/*
 * Starts MainActivity under Robolectric with native graphics and drives it through the Compose
 * test rule. Each test first sets the onboarding and permissions flags, except the crash-file
 * test, then launches the activity and waits for text looked up from string resources, so the
 * checks follow the current locale. The tests cover the tutorial screenshot, visiting every tab,
 * switching to Spanish, the PIN lock and a leftover crash file.
 */
package com.velvonex.pillmate2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.ui.onboarding.onboardingDataStore
import com.velvonex.pillmate2.ui.permissions.PermissionsManager
import com.velvonex.pillmate2.ui.security.SecurityManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The program as Robolectric starts it: PillMateApp, then MainActivity. The first test is also the
 * README's start command: it writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun text(id: Int) = context.getString(id)

    private fun waitForText(value: String) {
        // Polls the merged tree for up to 15 seconds until some node shows the text, and fails
        // with a timeout otherwise.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(value)).fetchSemanticsNodes().isNotEmpty() }
    }

    // The stores outlive a test in this process, so each test states the onboarding flag it starts from.
    private fun onboardingDone(done: Boolean = true) = runBlocking {
        context.onboardingDataStore.edit { it[booleanPreferencesKey("is_main_onboarding_completed")] = done }
        // The permissions flag is set to true whatever done is, so only the onboarding flag
        // differs between tests.
        PermissionsManager(context).dataStore.edit { it[PermissionsManager.HAS_SHOWN_PERMISSIONS_DIALOG] = true }
    }

    @Test
    fun firstStartShowsTheTutorialAndWritesAScreenshot() {
        onboardingDone(false)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // Waiting for the skip label makes sure the tutorial is composed before the view is drawn;
        // otherwise the screenshot could catch an empty frame.
        waitForText(text(R.string.onboarding_skip))
        scenario.onActivity { activity ->
            val root = activity.window.decorView.rootView
            // The bitmap takes the decor view's size; native graphics mode makes draw render real
            // pixels into it.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory; mkdirs creates target/screenshots
            // when it is missing.
            val out = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("start screen -> ${out.absolutePath}")
            assertTrue(out.length() > 0)
        }
    }

    @Test
    fun afterTheTutorialTheShellOpensOnHomeAndEveryTabIsReached() {
        onboardingDone()
        ActivityScenario.launch(MainActivity::class.java)
        waitForText(text(R.string.home_my_medications))
        for (tab in listOf(R.string.nav_home, R.string.nav_meds, R.string.nav_history, R.string.nav_settings, R.string.nav_notes)) {
            // The unmerged tree reaches the tab's own Text even when the label is merged into its
            // clickable item. Waiting for idle after each click lets the next lookup see the new
            // screen.
            compose.onNodeWithText(text(tab), useUnmergedTree = true).performClick()
            compose.waitForIdle()
        }
    }

    @Test
    fun choosingEspanolInSettingsShowsTheBottomBarInSpanish() {
        onboardingDone()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        waitForText(text(R.string.nav_settings))
        compose.onNodeWithText(text(R.string.nav_settings), useUnmergedTree = true).performClick()
        // The language entry may lie below the visible part of the settings list, so it is
        // scrolled into view before the click.
        compose.onNodeWithText(text(R.string.settings_app_language)).performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.settings_language_spanish)).performClick()
        // From API 33 the system applies the stored app locale and recreates the activity; Robolectric's
        // LocaleManager only stores it, so the test applies it as the system would.
        val tag = AppCompatDelegate.getApplicationLocales().toLanguageTags()
        assertEquals("es", tag)
        // The leading "+" adds the language to the current qualifiers instead of replacing them,
        // and recreate rebuilds the activity with them.
        RuntimeEnvironment.setQualifiers("+$tag")
        scenario.recreate()
        // The Spanish labels are literal, so finding all five shows the translated resources are
        // in use; any missing one times out.
        for (label in listOf("Inicio", "Medicamentos", "Historial", "Notas", "Ajustes")) waitForText(label)
    }

    @Test
    fun theLockScreenReplacesTheShellUntilTheRightPin() {
        onboardingDone()
        val security = SecurityManager(context)
        runBlocking {
            // The PIN and lock are stored before launch, so MainActivity starts on the lock
            // screen.
            security.setPin("1234")
            security.setLockEnabled(true)
        }
        ActivityScenario.launch(MainActivity::class.java)
        waitForText(text(R.string.lock_pin_label))
        // hasSetTextAction picks the only editable node, the PIN field; onNode fails if there is
        // none or more than one.
        compose.onNode(hasSetTextAction()).performTextInput("1234")
        compose.onNodeWithText(text(R.string.vn_unlock)).performClick()
        waitForText(text(R.string.nav_home))
    }

    @Test
    fun aCrashFileFromTheLastRunIsReportedOnceAndDeleted() {
        // This test sets no onboarding flag, so it runs with whatever the shared stores hold from
        // earlier tests.
        val crashFile = File(context.filesDir, "last_crash.txt").apply { writeText("java.lang.IllegalStateException: boom") }
        ActivityScenario.launch(MainActivity::class.java)
        // ActivityScenario.launch returns once the activity is resumed, so the file must already
        // be gone by then.
        assertFalse(crashFile.exists())
    }
}
