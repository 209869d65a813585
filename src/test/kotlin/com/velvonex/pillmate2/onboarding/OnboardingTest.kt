/*
 * Composes the onboarding pager over an emptied onboarding store before each test and counts
 * onFinished calls. One test walks the pages with Next and finishes with Get started, then checks
 * that OnboardingManager reads the completion flag from the key the navigation stores. The other
 * test finishes with Skip on the first page.
 */
package com.velvonex.pillmate2.onboarding

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.ui.onboarding.MainOnboardingScreen
import com.velvonex.pillmate2.ui.onboarding.OnboardingManager
import com.velvonex.pillmate2.ui.onboarding.onboardingDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule(order = 0)
    val host = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A count rather than a flag, so the test can tell whether onFinished ran once, not at all or
     * more than once.
     */
    private var finished = 0

    @Before
    fun showOnboarding() {
        // Each test starts from an empty onboarding store, so no completion flag written by
        // another test is read.
        runBlocking { context.onboardingDataStore.edit { it.clear() } }
        rule.setContent { MainOnboardingScreen(onFinished = { finished++ }) }
    }

    @Test
    fun nextWalksThePagesAndStartFinishesWithTheFlagReadUnderNavigationsKey() = runBlocking {
        // Get started must be absent before each of the three Next clicks, so it first appears on
        // the fourth page.
        repeat(3) {
            rule.onNodeWithText("Get started").assertDoesNotExist()
            rule.onNodeWithText("Next").performClick()
            rule.waitForIdle()
        }
        assertEquals(0, finished)
        rule.onNodeWithText("Get started").performClick()
        assertEquals(1, finished)

        val manager = OnboardingManager(context)
        // The screen does not write the flag itself: after finishing, the manager still reads
        // false until the navigation's key is set.
        assertFalse(manager.isMainOnboardingCompleted.first())
        // What PillMateNavigation's onFinished stores.
        context.onboardingDataStore.edit { it[booleanPreferencesKey("is_main_onboarding_completed")] = true }
        assertTrue(manager.isMainOnboardingCompleted.first())
    }

    @Test
    fun skipFinishesOnTheFirstPage() {
        // Skip finishes on the first page without any Next clicks.
        rule.onNodeWithText("Skip").performClick()
        assertEquals(1, finished)
    }
}
