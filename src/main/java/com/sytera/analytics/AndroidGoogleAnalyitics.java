/*
 * Reports app starts, stops, screen views and custom events to Google Analytics through one
 * Tracker, which is built from the property id passed to the constructor. The start, stop and
 * country reports all go through trackEvent, which sends a single event hit made of category,
 * action, label and value. The activity is kept for its private preferences, which hold a
 * first-start flag, and for its locale. Every method uses the tracker, so the constructor must
 * finish first.
 */
package com.sytera.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sytera.AnalyticsInterface;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AndroidGoogleAnalyitics implements AnalyticsInterface {

    private GoogleAnalytics m_Analytics;
    private Tracker m_Tracker;
    private Activity m_Activity;

    public AndroidGoogleAnalyitics(Activity ac, Context c, String GA_Property_Id)
    {
        //init Google analytics
        m_Analytics = GoogleAnalytics.getInstance(ac);
        m_Tracker = m_Analytics.newTracker(GA_Property_Id);

        // Turns on collection of the advertising id for hits sent by this tracker.
        m_Tracker.enableAdvertisingIdCollection(true);

        m_Activity = ac;
    }

    @Override
    public void applicationStart()
    {
        //Send an event on every start of the application, and the country on the first start

        try
        {
            SharedPreferences prefs = m_Activity.getPreferences(Context.MODE_PRIVATE);
            // The flag defaults to true when the key is absent. It is written false right after it
            // is read, so only the first call on a fresh install sees true.
            boolean firstTime = prefs.getBoolean("firstTime", true);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("firstTime", false);
            edit.commit();

            // Gives the label "is first time: true" on the first start and "is first time: false"
            // after that.
            trackEvent("app action", "app opened", "is first time: " + firstTime, 0);

            if (firstTime)
            {
                sendCountryOpenedIn();
            }
        }
        catch (Exception e)
        {
            //analytics failures are ignored
        }
    }

    public void sendCountryOpenedIn()
    {
        // Takes the country from the current locale configuration, such as "US". It is an empty
        // string when the locale has no country.
        String countryCode = m_Activity.getResources().getConfiguration().locale.getCountry();
        trackEvent("app action", "user Country", countryCode, 0);
    }

    @Override
    public void applicationStop()
    {
        //Send an event on app stop

        trackEvent("app action", "app stopped", "app stopped", 0);

    }

    @Override
    public void sendScreenView(String screenName)
    {
        m_Tracker.setScreenName(screenName);
        // The screen name is set on the tracker itself, so it applies to this hit and to later
        // hits until it is changed.
        m_Tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void dispatchEvents()
    {
    }

    @Override
    public void trackEvent(String category, String action, String label, long value)
    {
        m_Tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }
}
