/*
 * Checks that the manifest registers AVInstallRefferalReceiver, and it alone, for the Play Store's
 * install-referrer broadcast, by asking Robolectric which receivers match that action.
 */
package com.sytera.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AVInstallRefferalReceiverTest {
    @Test
    public void installReferrerBroadcastReachesTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
        // Matching uses the manifest's intent filters only; nothing is sent, so onReceive never
        // runs here.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(referrer);
        assertEquals(1, receivers.size());
        assertEquals(AVInstallRefferalReceiver.class, receivers.get(0).getClass());
    }
}
