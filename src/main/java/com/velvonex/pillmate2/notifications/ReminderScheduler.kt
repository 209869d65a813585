package com.velvonex.pillmate2.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.velvonex.pillmate2.model.Medication
import java.util.Calendar

/**
 * Arms one exact alarm per medication for its next reminder time. The alarm's PendingIntent is the
 * ReminderReceiver intent with request code id.hashCode(), the same one the cancel path matches.
 */
object ReminderScheduler {
    const val EXTRA_MEDICATION_ID = "medication_id"
    const val EXTRA_NAME = "medication_name"
    const val EXTRA_EMOJI = "medication_emoji"
    const val EXTRA_TIMES = "reminder_times"
    const val EXTRA_DAYS = "reminder_days"

    fun scheduleReminder(context: Context, medication: Medication) {
        schedule(context, medication.id, medication.name, medication.emoji, medication.scheduleTime, medication.scheduleDays)
    }

    /** The receiver calls this again after each alarm, so the next time is armed. */
    fun schedule(context: Context, id: String, name: String, emoji: String, times: String?, days: List<String>) {
        val triggerAt = nextTrigger(ReminderTimes.parse(times), days, Calendar.getInstance()) ?: return
        val intent = Intent(context, ReminderReceiver::class.java)
            .putExtra(EXTRA_MEDICATION_ID, id)
            .putExtra(EXTRA_NAME, name)
            .putExtra(EXTRA_EMOJI, emoji)
            .putExtra(EXTRA_TIMES, times)
            .putExtra(EXTRA_DAYS, days.toTypedArray())
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Without the exact-alarm permission (API 31+) the alarm is armed inexactly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent(context, id, intent))
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent(context, id, intent))
        }
    }

    fun cancelReminder(context: Context, id: String) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent(context, id, Intent(context, ReminderReceiver::class.java)))
    }

    private fun pendingIntent(context: Context, id: String, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            id.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    /**
     * The first time strictly after now on an allowed day; no days means every day. Null when no
     * time is set.
     */
    fun nextTrigger(times: List<Pair<Int, Int>>, days: List<String>, now: Calendar): Long? {
        if (times.isEmpty()) return null
        val allowed = days.mapNotNull { ReminderTimes.dayMapping[it] }.toSet()
        for (offset in 0..7) {
            for ((hour, minute) in times) {
                val candidate = (now.clone() as Calendar).apply {
                    add(Calendar.DAY_OF_YEAR, offset)
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, minute)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                if (candidate.after(now) && (allowed.isEmpty() || candidate.get(Calendar.DAY_OF_WEEK) in allowed)) {
                    return candidate.timeInMillis
                }
            }
        }
        return null
    }
}
