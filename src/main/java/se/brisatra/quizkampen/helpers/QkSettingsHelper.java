package se.brisatra.quizkampen.helpers;

/** The stored settings; for now the id of the user who is signed in. */
public class QkSettingsHelper {
	private final String mCurrentUserID;

	public QkSettingsHelper(String currentUserID) {
		mCurrentUserID = currentUserID;
	}

	public String getCurrentUserID() {
		return mCurrentUserID;
	}
}
