/*
 * Stand-in for the Unity engine's player view; the engine itself is not part of this project.
 * It is a plain view, keeps the activity where the game's scripts take it, and logs the calls
 * that the activity hands on to it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public void pause() {
        Log.v("UnityPlayer", "pause");
    }

    public void resume() {
        Log.v("UnityPlayer", "resume");
    }

    public void quit() {
        Log.v("UnityPlayer", "quit");
    }
}
