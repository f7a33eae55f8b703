package se.brisatra.quizkampen.helpers.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/** Describes a failed server call for the analytics report. */
public final class Logger {
	private Logger() {
	}

	/** The throwable and the device's connectivity at this moment. */
	public static Bundle getBundledReport(Context context, Throwable t) {
		ConnectivityManager manager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		Bundle report = new Bundle();
		report.putString("throwable", String.valueOf(t));
		report.putString("network", network == null ? "none" : network.getTypeName());
		report.putBoolean("connected", network != null && network.isConnected());
		return report;
	}
}
