/*
 * Part of the licence server's stand-in (see LicenseChecker): the answer it gives.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	void allow(int reason);

	void dontAllow(int reason);
}
