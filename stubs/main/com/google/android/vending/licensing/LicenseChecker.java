/*
 * Stand-in for the licence server, which is not rebuilt here: it always refuses.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	public LicenseChecker(Context context) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow(0);
	}
}
