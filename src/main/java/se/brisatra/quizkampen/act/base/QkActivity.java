package se.brisatra.quizkampen.act.base;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

import se.brisatra.pixduel.us.lite.R;

/** Base of the app's activities: keeps the licence check's answer. */
public class QkActivity extends Activity implements LicenseCheckerCallback {
	private static final String PREF_LICENSED = "licensed";

	/** Asks the licence server, unless a 'licensed' answer is cached. */
	public void doLicenseCheck() {
		if (!getPreferences(MODE_PRIVATE).getBoolean(PREF_LICENSED, false)) {
			new LicenseChecker(this).checkAccess(this);
		}
	}

	public void clearLicenseCache() {
		getPreferences(MODE_PRIVATE).edit().remove(PREF_LICENSED).apply();
	}

	@Override
	public void allow(int reason) {
		getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_LICENSED, true).apply();
	}

	@Override
	public void dontAllow(int reason) {
		Toast.makeText(this, R.string.license_refused, Toast.LENGTH_LONG).show();
		finish();
	}
}
