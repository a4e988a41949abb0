package com.sytera.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sytera.activities.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Schedules local notifications through AlarmManager, delivered to AlarmReceiver. Every id used is
 * kept as a comma-separated string in default preferences so cancelAllLocalNotifications can find
 * it.
 */
public class AVNotificationManager {

    public final int DEFAULT_IDENTIFIER = 61424;
    /**
     * A new instance starts after the highest saved id, so it does not reuse the id of an alarm
     * that is still pending.
     */
    public int useIdentifier = DEFAULT_IDENTIFIER;
    private final String SAVE_IDS_LOCATION = "notificationIDs";

    private Activity activity;
    private Context context;

    public AVNotificationManager(Activity mainActivity, Context context) {
        activity = mainActivity;
        this.context = context;
        for (int id : getNotificationIdentifiers())
            useIdentifier = Math.max(useIdentifier, id + 1);
    }

    /*
        Schedules a new local notification with the identifier param and sends it a given number of seconds from now
        seconds: the number of seconds in the future the notification should be displayed
            example : setNotification("boop", 80); notification will be displayed 80 seconds from when the notification was set
        identifier: the identifier to assign to the notification
            example : two notifications with the same identifier are set one is set for 5 minutes in the future and one is set for 10 minutes in the future,
            the 10 minute in the future will over-ride the 5 minute one, and the local notification will display 10 minutes from when it was set
    */
    public void createAlarmNotification(String message, int seconds, int identifier) {
        Calendar cal = Calendar.getInstance();
        // With zero or negative seconds the time is now or past, and AlarmManager delivers it
        // right away.
        cal.add(Calendar.SECOND, seconds);

        Intent intent = new Intent(activity, AlarmReceiver.class);
        intent.putExtra("Farm All Day", message);
        intent.putExtra("message", message);
        intent.putExtra("title", "Farm All Day");
        // Stored as a string because AlarmReceiver reads it with getString and parses it.
        intent.putExtra("identifier", identifier + "");
        Log.v("Notification ","Calender time for notification "+ cal.getTime());
        // Intent matching ignores extras. A repeat id therefore returns the same PendingIntent
        // with its extras updated, and am.set replaces the earlier alarm.
        PendingIntent sender = PendingIntent.getBroadcast(activity, identifier, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, 0);
        AlarmManager am = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
    }


    /*
    Schedules a new local notification with the identifier param at the given time of today
    message: the notification message
    hour the hour used to display the notification
    minute: the minute used to display the notification
    minutesOffset: the number of minutes to offset from the given time: example if hour and minute params make the date July 28th 18:15:
    and if minutesOffset is 20 the notification would fire July 28th 18:35
    identifier: the identifier to assign to the notification
            example : two notifications with the same identifier are set one is set for 12 PM and one is set for 1 PM,
            the 1 PM one will over-ride the 12 PM one, and the local notification will display 1PM
    loop: if true the notification repeats every day
    */
    public void createNotification(String message, int hour, int minute, int minutesOffset, int identifier, boolean loop) {
        Calendar cal = Calendar.getInstance();
        // Seconds and milliseconds keep their values from the time of the call. For example, a
        // call at 09:41:27 with hour 18 and minute 15 gives 18:15:27. A time already past today
        // fires at once, unless loop is set: a daily alarm then starts at that time tomorrow.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        // add rolls over into the next day: 23:50 plus 20 minutes gives 00:10 tomorrow.
        cal.add(Calendar.MINUTE, minutesOffset);
        if (loop && cal.before(Calendar.getInstance()))
            cal.add(Calendar.DAY_OF_MONTH, 1);

        Log.v("Notification ","Calender time for notification "+ cal.getTime());
        Intent intent = new Intent(activity, AlarmReceiver.class);
        // AlarmReceiver reads only "message" and "identifier". The title shown comes from
        // AlarmReceiver itself.
        intent.putExtra("Jelly Jiggle", message);
        intent.putExtra("message", message);
        intent.putExtra("title", "Jelly Jiggle");
        intent.putExtra("identifier", identifier + "");
        PendingIntent sender = PendingIntent.getBroadcast(activity, identifier, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, 0);
        AlarmManager am = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);
        if (loop)
            am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
        else
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
    }

    /*
        Schedules a new local notification that repeats every day at the given time
        message: the notification message
        hour the hour used to display the notification
        minute: the minute used to display the notification
        minutesOffset: the number of minutes to offset from the given time
    */
    public void setDailyNotification(String message, int hour, int minute, int minutesOffset) {
        Log.v("Daily Notification", " Time " + hour + ":" + minute + " ID " + useIdentifier + "Message " + message);
        // The id is saved, then incremented as in setNotification, so a later call does not reuse
        // it and replace this alarm.
        addNotificationIdentifier(useIdentifier);
        createNotification(message, hour, minute, minutesOffset, useIdentifier, true);
        useIdentifier++;
    }

    /*
        Schedules a new local notification with the identifier param and sends it a given number of seconds from now
        message: the notification message
        seconds: the number of seconds in the future the notification should be displayed
            example : setNotification("boop", 80); notification will be displayed 80 seconds from when the notification was set
    */
    public void setNotification(String message, int seconds) {
        Log.v("Notification", "Message " + message + " seconds " + seconds + " ID " + useIdentifier);
        // The id is saved before scheduling so cancel-all can find it, then incremented, giving
        // 61424, 61425 and so on.
        addNotificationIdentifier(useIdentifier);
        createAlarmNotification(message, seconds, useIdentifier);
        useIdentifier++;
    }

    // Cancel all current scheduled notifications
    public void cancelAllLocalNotifications() {
        ArrayList<Integer> notificationIDs = getNotificationIdentifiers();
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This intent has no extras. Because matching ignores extras, the same request code still
        // finds each alarm's PendingIntent.
        Intent alarmIntent = new Intent(this.context, AlarmReceiver.class);
        PendingIntent sender;
        for (int i = 0; i < notificationIDs.size(); i++) {
            sender = PendingIntent.getBroadcast(context, notificationIDs.get(i), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Log.v("Notifcation manger", " Delete Id" + notificationIDs);
            try {
                // A failure to cancel one id does not stop the loop.
                alarmManager.cancel(sender);
            } catch (Exception e) {
            }
            // Also removes a notification already shown under this id.
            notificationManager.cancel(notificationIDs.get(i));
        }
        notificationIDs.clear();
        clearSavedNotifcationIDs();
    }

    // Clear the identifier list, set the current reference identifier value back to default
    private void clearSavedNotifcationIDs() {
        SharedPreferences.Editor editPrefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // An empty string is read back as "no ids".
        editPrefs.putString(SAVE_IDS_LOCATION, "");
        editPrefs.commit();
        useIdentifier = DEFAULT_IDENTIFIER;
    }

    // Get the current notifications and put them into an arraylist
    private ArrayList<Integer> getNotificationIdentifiers() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ArrayList<Integer> identifierList = new ArrayList<Integer>();
        String savedIds = prefs.getString(SAVE_IDS_LOCATION, "");
        // Splitting "" would give one empty entry, which parseInt rejects.
        if (!savedIds.isEmpty()) {
            String[] ids = savedIds.split(",");
            for (int i = 0; i < ids.length; i++) {
                // Every entry must be a plain integer, or this throws NumberFormatException.
                identifierList.add(Integer.parseInt(ids[i]));
            }
        }
        return identifierList;
    }

    // Add current used identifier to the identifier list
    private void addNotificationIdentifier(int identifier) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editPrefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        String savedIds = prefs.getString(SAVE_IDS_LOCATION, "");
        // For example, with "61424" saved and id 61425, this builds "61424,61425".
        if (savedIds.isEmpty())
            savedIds += identifier;
        else
            savedIds += "," + identifier;
        editPrefs.putString(SAVE_IDS_LOCATION, savedIds);
        // commit writes synchronously, so the id is stored before the alarm is set.
        editPrefs.commit();
    }

    //Not implemented on the Java side
    public void createNotificationWithManager(String message, int seconds, int identifier) {
    }

    //Not implemented on the Java side
    public void CancelAllNotificationsWithManager() {
    }
}
