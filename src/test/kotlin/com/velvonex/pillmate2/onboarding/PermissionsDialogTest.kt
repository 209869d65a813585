/*
 * Tests the permissions dialog in two parts: whether it is due, and what its buttons do.
 * PermissionsManager decides from a flag in its data store whether the dialog should show. The
 * dialog's buttons are checked through the Robolectric shadow of the host activity, which records
 * permission requests and started activities. createAndroidComposeRule gives the test that
 * activity.
 */
package com.velvonex.pillmate2.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import com.velvonex.pillmate2.ui.components.PermissionsRequestDialog
import com.velvonex.pillmate2.ui.permissions.PermissionsManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionsDialogTest {
    @get:Rule(order = 0)
    val host = ComponentActivityRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun dialogIsDueUntilNavigationStoresTheShownFlag() = runBlocking {
        val manager = PermissionsManager(rule.activity)
        // With the store cleared, no shown flag exists, and the dialog reports as due.
        manager.dataStore.edit { it.clear() }
        assertTrue(manager.shouldShowPermissionsDialog.first())
        // Storing HAS_SHOWN_PERMISSIONS_DIALOG as true is enough to turn the dialog off.
        manager.dataStore.edit { it[PermissionsManager.HAS_SHOWN_PERMISSIONS_DIALOG] = true }
        assertFalse(manager.shouldShowPermissionsDialog.first())
    }

    @Test
    fun buttonsRequestOpenSettingsAndCallBack() {
        var confirmed = 0
        var dismissed = 0
        rule.setContent { PermissionsRequestDialog(onConfirm = { confirmed++ }, onDismiss = { dismissed++ }) }

        rule.onNodeWithText("Continue").performClick()
        val request = shadowOf(rule.activity).lastRequestedPermission
        // Continue asks for notifications and audio recording in one request, in this order.
        assertEquals(
            listOf(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO),
            request.requestedPermissions.toList()
        )
        // Both permissions are answered as denied; onConfirm still runs once after the result.
        rule.activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED }
        )
        rule.waitForIdle()
        assertEquals(1, confirmed)

        rule.onNodeWithText("Open settings").performClick()
        // Open settings starts the app-details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(rule.activity).nextStartedActivity.action)

        rule.onNodeWithText("Not now").performClick()
        assertEquals(1, dismissed)
    }
}
