package com.velvonex.pillmate2.onboarding

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * The app manifest does not declare ComponentActivity, the host of the Compose test rules; this registers it.
 * It also empties FileProvider's static cache of resolved roots, which would otherwise point at an earlier
 * test's files and cache folders (each Robolectric test gets new ones).
 */
class ComponentActivityRule : ExternalResource() {
    override fun before() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }
}
