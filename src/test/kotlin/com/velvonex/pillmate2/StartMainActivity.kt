package com.velvonex.pillmate2

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.ui.onboarding.onboardingDataStore
import com.velvonex.pillmate2.ui.permissions.PermissionsManager
import com.velvonex.pillmate2.ui.security.SecurityManager
import kotlinx.coroutines.runBlocking

/**
 * Starts the program on [db] as a returning user (tutorial done, no lock) and opens the tab labelled
 * [tab]. The program's repository keeps reading [db] after the test, so the caller leaves it open
 * and sets PillMateDatabase.INSTANCE back to null.
 */
fun ComposeTestRule.startMainActivity(db: PillMateDatabase, tab: Int) {
    val context: Context = ApplicationProvider.getApplicationContext()
    PillMateDatabase.INSTANCE = db
    // The stores outlive a test in this process, so each state the program starts from is set here.
    runBlocking {
        context.onboardingDataStore.edit { it[booleanPreferencesKey("is_main_onboarding_completed")] = true }
        PermissionsManager(context).dataStore.edit { it[PermissionsManager.HAS_SHOWN_PERMISSIONS_DIALOG] = true }
        SecurityManager(context).setLockEnabled(false)
    }
    ActivityScenario.launch(MainActivity::class.java)
    val label = context.getString(tab)
    waitUntil(15_000) { onAllNodesWithText(label, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    onNodeWithText(label, useUnmergedTree = true).performClick()
    waitForIdle()
}
