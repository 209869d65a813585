package com.velvonex.pillmate2

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.ui.onboarding.OnboardingManager
import com.velvonex.pillmate2.ui.onboarding.onboardingDataStore
import com.velvonex.pillmate2.ui.permissions.PermissionsManager
import com.velvonex.pillmate2.ui.security.SecurityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Starts the program on [db] as a returning user (tutorial done, no lock) and opens the tab labelled
 * [tab]. The program's repository keeps reading [db] after the test, so the caller leaves it open
 * and sets PillMateDatabase.INSTANCE back to null.
 */
fun ComposeTestRule.startMainActivity(db: PillMateDatabase, tab: Int) {
    val context: Context = ApplicationProvider.getApplicationContext()
    PillMateDatabase.INSTANCE = db
    startApp(context)
    val label = context.getString(tab)
    waitUntil(15_000) { onAllNodesWithText(label, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    onNodeWithText(label, useUnmergedTree = true).performClick()
    waitForIdle()
}

// SecurityManager keeps its store private; the tests empty it between tests.
@Suppress("UNCHECKED_CAST")
internal fun securityStore(context: Context): DataStore<Preferences> =
    Class.forName("com.velvonex.pillmate2.ui.security.SecurityManagerKt")
        .getDeclaredMethod("access\$getSecurityDataStore", Context::class.java)
        .apply { isAccessible = true }
        .invoke(null, context) as DataStore<Preferences>

/**
 * Starts MainActivity as a returning user sees it: the tutorial and the permissions dialog behind,
 * the security store emptied (lock off), then set by [lock].
 */
internal fun startApp(context: Context, lock: suspend SecurityManager.() -> Unit = {}): ActivityScenario<MainActivity> {
    val security = SecurityManager(context)
    runBlocking(Dispatchers.IO) {
        context.onboardingDataStore.edit { it[OnboardingManager.MAIN_ONBOARDING_COMPLETED] = true }
        PermissionsManager(context).dataStore.edit { it[PermissionsManager.HAS_SHOWN_PERMISSIONS_DIALOG] = true }
        securityStore(context).edit { it.clear() }
        security.lock()
    }
    return ActivityScenario.launch(MainActivity::class.java)
}
