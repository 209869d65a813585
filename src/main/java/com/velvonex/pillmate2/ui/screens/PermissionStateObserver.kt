/*
 * Re-reads whether notifications may be posted and whether exact alarms may be scheduled on every
 * ON_RESUME event, and writes both results into the caller's states. Checking on resume picks up
 * changes the user made in system settings while away. The observer must be added to a lifecycle
 * to run.
 */
package com.velvonex.pillmate2.ui.screens

import android.app.AlarmManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class PermissionStateObserver(
    private val context: Context,
    private val notificationsGranted: MutableState<Boolean>,
    private val exactAlarmsAllowed: MutableState<Boolean>
) : LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // Below API 33 there is no runtime notification permission, so it counts as granted.
            notificationsGranted.value = if (Build.VERSION.SDK_INT >= 33) {
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) ==
                        PackageManager.PERMISSION_GRANTED
            } else true

            // Below API 31, exact alarms need no special access.
            exactAlarmsAllowed.value = if (Build.VERSION.SDK_INT >= 31) {
                val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                am.canScheduleExactAlarms()
            } else true
        }
    }
}
