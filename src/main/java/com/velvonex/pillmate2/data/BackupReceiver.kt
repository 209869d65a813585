/*
 * Runs one automatic backup when the alarm broadcast arrives, then re-arms or cancels that alarm,
 * so backups repeat because each run schedules the next. onReceive hands the work to an IO
 * coroutine that builds the database, repository and BackupSafManager and writes the backup. It
 * then reads the auto-backup preferences from backupDataStore. Its alarm uses the same receiver
 * intent and request code as BackupScheduler.refresh, so either place replaces or cancels the same
 * pending alarm.
 */
package com.velvonex.pillmate2.data

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velvonex.pillmate2.data.local.PillMateDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class BackupReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        // goAsync keeps the broadcast alive after onReceive returns, so the finally block must
        // call finish on every path or the broadcast is never completed.
        val pendingResult = goAsync()

        CoroutineScope(Dispatchers.IO).launch {

            try {

                val db = PillMateDatabase.getInstance(context)

                val repository = MedicationRepository(
                    db,
                    db.medicationDao(),
                    db.historyDao()
                )

                val backupManager = BackupSafManager(
                    context.applicationContext,
                    repository
                )

                val backupSuccess = withContext(Dispatchers.IO) {
                    backupManager.writeAutoBackup(false)
                }

                val dataStore = context.backupDataStore.data
                    .first()

                // A missing preference counts as disabled, and a missing interval counts as 24
                // hours.
                val autoEnabled = dataStore[BackupPreferenceKeys.AUTO_BACKUP_ENABLED] ?: false

                val interval = dataStore[BackupPreferenceKeys.AUTO_BACKUP_INTERVAL_HOURS] ?: 24

                // Schedule the next automatic backup
                if (autoEnabled) {

                    val appContext = context.applicationContext
                    val alarmManager =
                        appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                    // The interval is held to at least one hour: 24 gives 24 × 3,600,000 =
                    // 86,400,000 ms from now, while 0 or a negative value gives 3,600,000 ms.
                    val nextAlarm =
                        System.currentTimeMillis() + interval.coerceAtLeast(1) * 60L * 60L * 1000L

                    val nextIntent = Intent(
                        appContext,
                        BackupReceiver::class.java
                    )

                    // The component, request code and flags match BackupScheduler's, so this finds
                    // the existing pending alarm and FLAG_UPDATE_CURRENT updates it instead of
                    // adding a second one.
                    val nextPending =
                        PendingIntent.getBroadcast(
                            appContext,
                            64204,
                            nextIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or
                                    PendingIntent.FLAG_IMMUTABLE
                        )

                    alarmManager.setAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        nextAlarm,
                        nextPending
                    )
                }


                // The alarm is cancelled only when the backup failed and automatic backups are
                // off; a failed run with auto-backup on still schedules the next attempt above.
                if (!backupSuccess && !autoEnabled) {

                    val appContext = context.applicationContext
                    val alarmManager =
                        appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                    val nextIntent = Intent(
                        appContext,
                        BackupReceiver::class.java
                    )

                    val nextPending =
                        PendingIntent.getBroadcast(
                            appContext,
                            64204,
                            nextIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or
                                    PendingIntent.FLAG_IMMUTABLE
                        )

                    alarmManager.cancel(nextPending)
                }

            } finally {

                pendingResult.finish()
            }
        }
    }
}
