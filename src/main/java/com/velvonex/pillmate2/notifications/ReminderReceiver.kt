/*
 * Takes a fired reminder alarm, builds a high-priority notification from the intent extras and
 * posts it. It then passes the same times and days back to ReminderScheduler.schedule so the next
 * alarm is armed.
 */
package com.velvonex.pillmate2.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.velvonex.pillmate.R

/**
 * Fired by the alarm ReminderScheduler arms: posts the reminder on the "pillmate_reminders" channel
 * (created by PillMateApp) and arms the next reminder time.
 */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Without a medication id the broadcast is dropped, so no notification is posted and no
        // next alarm is armed for that medication.
        val id = intent.getStringExtra(ReminderScheduler.EXTRA_MEDICATION_ID) ?: return
        val name = intent.getStringExtra(ReminderScheduler.EXTRA_NAME).orEmpty()
        val emoji = intent.getStringExtra(ReminderScheduler.EXTRA_EMOJI).orEmpty()
        // Tapping the notification opens the app.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            PendingIntent.getActivity(context, id.hashCode(), it, PendingIntent.FLAG_IMMUTABLE)
        }
        val notification = NotificationCompat.Builder(context, "pillmate_reminders")
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle("$emoji $name".trim())
            .setContentText(context.getString(R.string.notif_reminder_text, name))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(launch)
            .setAutoCancel(true)
            .build()
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification id is the same id hash, so a new reminder for a medication replaces its
        // earlier notification instead of stacking.
        notificationManager.notify(id.hashCode(), notification)
        // nextTrigger picks a time strictly after now, so the alarm that just fired is not armed
        // again for the same minute.
        ReminderScheduler.schedule(
            context,
            id,
            name,
            emoji,
            intent.getStringExtra(ReminderScheduler.EXTRA_TIMES),
            intent.getStringArrayExtra(ReminderScheduler.EXTRA_DAYS)?.toList().orEmpty()
        )
    }
}
