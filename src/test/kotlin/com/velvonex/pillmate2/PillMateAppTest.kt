/*
 * Checks under Robolectric that the application created for tests is PillMateApp and that its
 * start-up installed CrashLogHandler as the default uncaught-exception handler. It also checks
 * that start-up registered the reminder channel at high importance and the quick-take channel at
 * low importance.
 */
package com.velvonex.pillmate2

import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PillMateAppTest {
    @Test
    fun startInstallsTheCrashHandlerAndCreatesBothChannels() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(app is PillMateApp)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashLogHandler)
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        // getNotificationChannel returns null for an unregistered id, so a missing channel fails
        // here rather than passing.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("pillmate_reminders").importance)
        assertEquals(NotificationManager.IMPORTANCE_LOW, notifications.getNotificationChannel("pillmate_quick_take").importance)
    }
}
