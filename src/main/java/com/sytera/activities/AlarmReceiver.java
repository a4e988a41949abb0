/*
 * Turns a broadcast that carries "message" and "identifier" extras into a status-bar notification
 * which opens the app's launch activity when tapped. onReceive passes the intent to
 * showNotification, which reads both extras and hands them to sendNotification to build and post
 * the notification. The identifier serves as both the PendingIntent request code and the
 * notification id.
 */
package com.sytera.activities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.sytera.R;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context, intent);
    }

    private void showNotification(Context context, Intent intent) {
        String msg = intent.getExtras().getString("message");
        // The identifier arrives as a string and is parsed as a decimal int, so "61424" becomes
        // 61424.
        int identifier = Integer.parseInt(intent.getExtras().getString("identifier"));
        System.out.println("ready to post notification" + msg + " ID: " + identifier);
        sendNotification(context, msg, identifier);
    }

    private void sendNotification(Context c, String msg, final int identifier) {
        final String appPackageName = c.getPackageName();
        final PackageManager pm = c.getPackageManager();
        Intent openIntent = pm.getLaunchIntentForPackage(appPackageName);
        // If the launch activity is already on the stack, these flags bring that instance forward
        // and drop the activities above it.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationManager notifManager =
                (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the identifier as request code keeps the tap intents of different notifications
        // apart.
        PendingIntent contentIntent =
                PendingIntent.getActivity(c, identifier, openIntent, 0);

        // Auto-cancel removes the notification once it is tapped, and the sound comes from the
        // app's raw resource.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(c)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("Farm All Day")
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setContentText(msg)
                        .setSound(Uri.parse("android.resource://" + c.getPackageName() + "/" + R.raw.notif))
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent);

        // Posting with an id that is already showing replaces that notification.
        notifManager.notify(identifier, mBuilder.build());
    }
}
