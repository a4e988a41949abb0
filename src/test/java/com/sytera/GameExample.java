/*
 * Runs the game's Android code end to end under Robolectric. It launches UnityPlayerActivity,
 * whose UnityPlayer view records the activity in UnityPlayer.currentActivity, then makes analytics
 * and notification calls on that activity the way the game's scripts would. It then plays the
 * system's part: it fires the scheduled alarm and drains the main looper so the receiver posts its
 * notification, and prints the title and text of each posted notification. Log output goes to
 * standard output, so the hits the tracker logs under GAv4 appear in the console.
 */
package com.sytera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.sytera.analytics.AndroidGoogleAnalyitics;
import com.sytera.farmallday.UnityPlayerActivity;
import com.sytera.notifications.AVNotificationManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;

/**
 * The example: Robolectric plays Android and launches the game, then this does what the game's
 * scripts do through the engine's bridge. Run it with
 * mvn test -Dtest=GameExample -Dmessage="Crops ready" -Dseconds=60
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void run() {
        // Set before the launch so that logging from setup onward reaches the console.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        // Read only after setup, since UnityPlayer's constructor fills this field during the
        // activity's onCreate.
        Activity activity = UnityPlayer.currentActivity;
        AnalyticsInterface analytics = new AndroidGoogleAnalyitics(activity, activity, "UA-00000000-1");
        AVNotificationManager notifications = new AVNotificationManager(activity, activity);
        analytics.applicationStart();
        analytics.sendScreenView("Farm");
        analytics.trackEvent("farm", "harvest", "wheat", 12);
        // Both values can be set on the command line. Integer.getInteger falls back to 60 when the
        // seconds property is absent or not a number, and 60 makes the alarm due 60000 ms later.
        notifications.setNotification(System.getProperty("message", "Your crops are ready!"),
                Integer.getInteger("seconds", 60));

        // Android's part: the alarm falls due and is delivered to AlarmReceiver.
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // peekNextScheduledAlarm returns null when nothing is scheduled, so the next line would
        // then throw.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        System.out.println("Alarm due at " + new Date(alarm.triggerAtTime));
        alarms.fireAlarm(alarm);
        // Firing only queues the broadcast; idling the main looper runs the receiver, so the
        // notification exists before the loop below reads it.
        shadowOf(Looper.getMainLooper()).idle();

        for (StatusBarNotification posted : activity.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification n = posted.getNotification();
            System.out.println("Posted notification " + posted.getId() + ": "
                    + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // The app-stopped event still carries the screen name "Farm" that the tracker keeps from
        // sendScreenView.
        analytics.applicationStop();
    }
}
