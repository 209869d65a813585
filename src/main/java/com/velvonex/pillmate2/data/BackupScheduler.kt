/*
 * Arms or cancels the repeating auto-backup alarm from the stored preferences. It uses the same
 * receiver intent and request code 64204 as BackupReceiver, so both address one pending alarm.
 * refresh reads the data store once and must run in a coroutine.
 */
package com.velvonex.pillmate2.data

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.first

object BackupScheduler {

    suspend fun refresh(context: Context) {
        val prefs = context.backupDataStore.data.first()
        val enabled = prefs[BackupPreferenceKeys.AUTO_BACKUP_ENABLED] ?: false
        val interval = prefs[BackupPreferenceKeys.AUTO_BACKUP_INTERVAL_HOURS] ?: 24

        if (enabled) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // A missing interval becomes 24 hours and anything below one is raised to one hour;
            // for example, 6 hours schedules the alarm 21,600,000 ms from now.
            val nextAlarm = System.currentTimeMillis() + interval.coerceAtLeast(1) * 60L * 60L * 1000L

            val intent = Intent(context, BackupReceiver::class.java)
            val pending = PendingIntent.getBroadcast(
                context,
                64204,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarm, pending)
        } else {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, BackupReceiver::class.java)
            val pending = PendingIntent.getBroadcast(
                context,
                64204,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // Cancelling needs a PendingIntent that matches the scheduled one, which is why it is
            // built exactly as above.
            alarmManager.cancel(pending)
        }
    }
}
