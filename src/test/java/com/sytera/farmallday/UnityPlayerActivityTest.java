/*
 * Checks that the manifest's launcher is UnityPlayerActivity. It also checks that launching it
 * puts a UnityPlayer into the content view and records the activity in
 * UnityPlayer.currentActivity. The player's lifecycle calls are read back from the UnityPlayer log
 * tag.
 */
package com.sytera.farmallday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    @Test
    public void launcherShowsThePlayerAndHandsOnItsLifecycle() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());

        // Building from the launcher intent gives the activity the same intent Android would start
        // it with.
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        assertSame(controller.get(), UnityPlayer.currentActivity);
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);

        // setup has already resumed the activity, so resume is logged once. Stop hands nothing on
        // to the player, which leaves the order resume, pause, quit.
        controller.pause().stop().destroy();
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer"))
            calls.add(item.msg);
        assertEquals(Arrays.asList("resume", "pause", "quit"), calls);
    }
}
