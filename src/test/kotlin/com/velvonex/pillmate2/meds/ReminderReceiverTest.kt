/*
 * Calls ReminderReceiver.onReceive directly with the scheduler's extras and checks that it posts a
 * single notification and arms one alarm for the next time. A second test calls
 * ReminderScheduler.nextTrigger with a list of hour and minute pairs, day codes and a start
 * Calendar, then reads the returned millis back through a Calendar.
 */
package com.velvonex.pillmate2.meds

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.notifications.ReminderReceiver
import com.velvonex.pillmate2.notifications.ReminderScheduler
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReminderReceiverTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun receiverPostsOnTheRemindersChannelAndArmsTheNextTime() {
        // The extras use ReminderScheduler's keys; the times are given as a string and the name
        // ends up in the notification text.
        val intent = Intent(context, ReminderReceiver::class.java)
            .putExtra(ReminderScheduler.EXTRA_MEDICATION_ID, "m1")
            .putExtra(ReminderScheduler.EXTRA_NAME, "Vitamin D")
            .putExtra(ReminderScheduler.EXTRA_EMOJI, "💊")
            .putExtra(ReminderScheduler.EXTRA_TIMES, "08:00")
        ReminderReceiver().onReceive(context, intent)

        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("pillmate_reminders", notification.channelId)
        assertEquals("Time to take Vitamin D", shadowOf(notification).contentText)
        // One scheduled alarm shows that the receiver re-armed the reminder after posting it.
        assertEquals(1, shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
    }

    @Test
    fun nextTriggerSkipsDaysNotChosen() {
        // Monday 2024-01-01 at 10:00: 08:00 has passed today and only Wednesdays ("X") are chosen.
        val monday = Calendar.getInstance().apply { set(2024, Calendar.JANUARY, 1, 10, 0, 0) }
        val next = Calendar.getInstance().apply {
            // nextTrigger returns nullable millis, and !! fails the test if no time is found.
            timeInMillis = ReminderScheduler.nextTrigger(listOf(8 to 0), listOf("X"), monday)!!
        }
        assertEquals(Calendar.WEDNESDAY, next.get(Calendar.DAY_OF_WEEK))
        // Monday the 1st plus two days gives Wednesday the 3rd, at the chosen 08:00.
        assertEquals(3, next.get(Calendar.DAY_OF_MONTH))
        assertEquals(8, next.get(Calendar.HOUR_OF_DAY))
    }
}
