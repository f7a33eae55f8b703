/*
 * Stand-in for Facebook's app events SDK, which is not rebuilt here: it writes each event to the
 * log instead of sending it.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, Bundle parameters) {
		Log.i("AppEventsLogger", eventName + " " + parameters);
	}
}
