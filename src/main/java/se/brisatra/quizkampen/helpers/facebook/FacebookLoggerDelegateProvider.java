package se.brisatra.quizkampen.helpers.facebook;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/** Hands app events on to Facebook's SDK. */
public final class FacebookLoggerDelegateProvider {
	private FacebookLoggerDelegateProvider() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return AppEventsLogger.newLogger(context);
	}
}
