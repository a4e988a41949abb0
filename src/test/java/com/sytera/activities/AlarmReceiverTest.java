/*
 * Checks how a fired alarm becomes a notification. The first test schedules through
 * AVNotificationManager, fires the alarm and inspects what NotificationManager holds. The second
 * test calls onReceive directly with bad identifiers. Each test starts from a freshly launched
 * UnityPlayerActivity, taken from UnityPlayer.currentActivity, which serves as the context for
 * both the manager and the receiver.
 */
package com.sytera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sytera.R;
import com.sytera.farmallday.UnityPlayerActivity;
import com.sytera.notifications.AVNotificationManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private Activity activity;

    @Before
    public void launch() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The launched activity is reached through the static field that UnityPlayer's constructor
        // sets.
        activity = UnityPlayer.currentActivity;
    }

    @Test
    public void firedAlarmPostsTheNotification() {
        new AVNotificationManager(activity, activity).setNotification("Crops ready", 60);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // Firing and then idling the main looper delivers the broadcast within the test.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        // The notification is posted under the alarm's identifier; 61424 is the id a fresh manager
        // gives its first setNotification, as AVNotificationManagerTest also asserts.
        Notification notification =
                shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(61424);
        assertEquals("Farm All Day", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Crops ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The message is also the big-text style's text, so a long message shows in full when the
        // notification is expanded.
        assertEquals("Crops ready", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The sound is the app's raw resource notif, addressed by package name and resource id.
        assertEquals(Uri.parse("android.resource://com.sytera.farmallday/" + R.raw.notif), notification.sound);
        // Masking checks only the auto-cancel bit, so other flags may also be set; auto-cancel
        // removes the notification once it is tapped.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        // Tapping the notification opens the game's launcher activity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void missingOrNonNumericIdentifierThrows() {
        // A null identifier leaves the extra out entirely; both a missing identifier and a
        // non-numeric one must end in NumberFormatException.
        for (String identifier : new String[] {null, "abc"}) {
            Intent intent = new Intent(activity, AlarmReceiver.class).putExtra("message", "Crops ready");
            if (identifier != null)
                intent.putExtra("identifier", identifier);
            assertThrows(NumberFormatException.class, () -> new AlarmReceiver().onReceive(activity, intent));
        }
    }
}
