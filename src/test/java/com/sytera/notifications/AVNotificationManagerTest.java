/*
 * Checks how AVNotificationManager schedules, replaces and cancels alarms. It reads the alarms
 * from Robolectric's AlarmManager shadow, and the ids from default shared preferences under
 * notificationIDs, where they are kept as a comma-separated list. Robolectric resets the
 * preferences for each test, so the ids begin at 61424. Due times are checked against the real
 * clock through assertDueIn. Some tests fire an alarm and idle the main looper so the receiver
 * posts the notification.
 */
package com.sytera.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sytera.farmallday.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AVNotificationManagerTest {
    private Activity activity;
    private AVNotificationManager manager;
    private ShadowAlarmManager alarms;

    @Before
    public void launch() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = UnityPlayer.currentActivity;
        manager = new AVNotificationManager(activity, activity);
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    private String savedIds() {
        // null while nothing has been saved; an empty string after cancelAllLocalNotifications.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("notificationIDs", null);
    }

    private static String extra(ScheduledAlarm alarm, String name) {
        // Reads a string extra from the broadcast intent that the alarm's PendingIntent carries.
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra(name);
    }

    // The code reads the real clock, so due times are compared within two seconds of it.
    private static void assertDueIn(long millis, ScheduledAlarm alarm) {
        long expected = Calendar.getInstance().getTimeInMillis() + millis;
        // For example, a 60-second delay expects triggerAtTime within 2000 ms of now plus 60000.
        assertTrue("due " + alarm.triggerAtTime + ", expected " + expected,
                Math.abs(alarm.triggerAtTime - expected) < 2000);
    }

    @Test
    public void setNotificationSchedulesAWakeUpAlarmUnderTheNextSavedId() {
        manager.setNotification("Crops ready", 60);
        manager.setNotification("Cows hungry", 120);

        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).type);
        assertDueIn(60000, scheduled.get(0));
        assertEquals("61424", extra(scheduled.get(0), "identifier"));
        assertDueIn(120000, scheduled.get(1));
        assertEquals("61425", extra(scheduled.get(1), "identifier"));
        // Each setNotification appends the next id to the saved list and puts that id in the
        // alarm's identifier extra.
        assertEquals("61424,61425", savedIds());

        // A restarted game makes a new manager while those alarms are still pending.
        new AVNotificationManager(activity, activity).setNotification("Restarted", 180);
        // The new manager continues from the saved list rather than starting again at 61424. So it
        // does not reuse a pending alarm's id, which would replace that alarm.
        assertEquals(3, alarms.getScheduledAlarms().size());
        assertEquals("61424,61425,61426", savedIds());
    }

    @Test
    public void createAlarmNotificationUnderTheSameIdReplacesTheAlarm() {
        manager.createAlarmNotification("First", 60, 7);
        manager.createAlarmNotification("Second", 300, 7);

        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Both calls use id 7, so the second replaces the first: one alarm is left, with the later
        // delay and the later message.
        assertEquals(1, scheduled.size());
        assertDueIn(300000, scheduled.get(0));
        assertEquals("Second", extra(scheduled.get(0), "message"));
    }

    @Test
    public void createNotificationFiresAtTheTimeOfDayPlusOffsetAndLoopsDaily() {
        Calendar due = Calendar.getInstance();
        due.set(Calendar.HOUR_OF_DAY, 23);
        due.set(Calendar.MINUTE, 50);
        due.add(Calendar.MINUTE, 20);
        // The expected time is today at 23:50 plus a 20-minute offset, which rolls over to 00:10
        // the next day; fromNow is that time's distance from now.
        long fromNow = due.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();

        // Same time and offset under ids 8 and 9; only the call passing true gets a daily
        // interval.
        manager.createNotification("Night", 23, 50, 20, 8, true);
        manager.createNotification("Once", 23, 50, 20, 9, false);

        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertDueIn(fromNow, alarm);
            // An interval of 0 is a one-shot alarm.
            assertEquals("8".equals(extra(alarm, "identifier")) ? AlarmManager.INTERVAL_DAY : 0, alarm.interval);
        }
    }

    @Test
    public void dailyNotificationStartsAtItsNextTimeAndKeepsItsAlarmBesideALaterOne() {
        // A time of day one minute ago: the first alarm falls due tomorrow, not at once.
        Calendar now = Calendar.getInstance();
        // The expected first alarm is now minus one minute, plus one day. For example, at 14:30:20
        // with offset -1 it is 14:29:20 tomorrow, since 14:29 today has already passed.
        Calendar due = (Calendar) now.clone();
        due.add(Calendar.MINUTE, -1);
        due.add(Calendar.DAY_OF_MONTH, 1);
        manager.setDailyNotification("Daily bonus", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), -1);
        manager.setNotification("Crops ready", 60);

        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The daily alarm was set first, so it holds the first id, 61424.
            boolean daily = "61424".equals(extra(alarm, "identifier"));
            assertEquals(daily ? AlarmManager.INTERVAL_DAY : 0, alarm.interval);
            assertDueIn(daily ? due.getTimeInMillis() - now.getTimeInMillis() : 60000, alarm);
        }
        assertEquals("61424,61425", savedIds());

        // One cancel call removes the repeating alarm as well as the one-shot alarm.
        manager.cancelAllLocalNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void cancelAllRemovesAlarmsAndShownNotificationsAndRestartsTheIds() {
        manager.cancelAllLocalNotifications();
        // Cancelling with nothing scheduled still saves an empty list.
        assertEquals("", savedIds());

        // A zero delay is due at once. Firing the first scheduled alarm shows one notification
        // while the other alarm stays pending.
        manager.setNotification("Shown", 0);
        manager.setNotification("Pending", 60);
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());

        manager.cancelAllLocalNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Cancelling clears notifications already shown, not only pending alarms.
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("", savedIds());
        manager.setNotification("Again", 60);
        // Once the saved list has been emptied, the ids restart at 61424.
        assertEquals("61424", savedIds());
    }
}
