/*
 * Checks the hits AndroidGoogleAnalyitics sends by reading them back from the log, where Tracker
 * writes each hit as its field map under the tag GAv4. A fresh activity and analytics object are
 * built before each test. The expected strings fix the field order: the tracker's own fields tid
 * and cd come first, then the hit's fields.
 */
package com.sytera.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sytera.AnalyticsInterface;
import com.sytera.farmallday.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidGoogleAnalyiticsTest {
    private AnalyticsInterface analytics;

    @Before
    public void launch() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Activity activity = UnityPlayer.currentActivity;
        analytics = new AndroidGoogleAnalyitics(activity, activity, "UA-1");
    }

    /**
     * Collects the logged hits in send order. Reading the log leaves it unchanged, so each call
     * sees every hit sent so far.
     */
    private static List<String> hits() {
        List<String> hits = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4"))
            hits.add(item.msg);
        return hits;
    }

    @Test
    public void sendsStartScreenEventAndStopHits() {
        analytics.applicationStart();
        analytics.sendScreenView("Farm");
        analytics.trackEvent("farm", "harvest", "wheat", 12);
        analytics.applicationStop();

        // The start hits come before any screen is set and so have no cd. From sendScreenView on,
        // the tracker keeps the screen name, so every later hit carries cd=Farm.
        assertEquals(Arrays.asList(
                "hit {tid=UA-1, t=event, ec=app action, ea=app opened, el=is first time: true, ev=0}",
                "hit {tid=UA-1, t=event, ec=app action, ea=user Country, el=US, ev=0}",
                "hit {tid=UA-1, cd=Farm, t=screenview}",
                "hit {tid=UA-1, cd=Farm, t=event, ec=farm, ea=harvest, el=wheat, ev=12}",
                "hit {tid=UA-1, cd=Farm, t=event, ec=app action, ea=app stopped, el=app stopped, ev=0}"),
                hits());
    }

    @Test
    public void secondStartIsNotFirstAndSendsNoCountry() {
        analytics.applicationStart();
        analytics.applicationStart();

        // The first start sends app-opened (true) and the country; the second start sends only
        // app-opened with false, for three hits in all. This shows the first-start state persists
        // between calls.
        assertEquals(3, hits().size());
        assertEquals("hit {tid=UA-1, t=event, ec=app action, ea=app opened, el=is first time: false, ev=0}",
                hits().get(2));
    }
}
