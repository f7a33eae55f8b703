/*
 * Stand-in for Flurry's analytics SDK, which is not rebuilt here: it writes each event to the log
 * instead of sending it.
 */
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i("FlurryAgent", eventId + " " + parameters);
	}
}
