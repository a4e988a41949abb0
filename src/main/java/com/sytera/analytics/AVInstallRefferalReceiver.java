/*
 * Accepts broadcasts and event-tracking calls, but both bodies are empty, so they have no effect.
 */
package com.sytera.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AVInstallRefferalReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

	}

	public void GoogleAnalyticsTrackEvent(Context context, String category, String action, String label, long value)
	{
	}
}
