/*
 * Builds the app's alert dialogs: plain OK dialogs for error text, and two-button popups whose
 * positive button starts an Intent. The link and action variants differ only in the Intent and
 * button label they hand to showPopup, and cancel just closes the popup.
 */
package se.brisatra.quizkampen.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import se.brisatra.pixduel.us.lite.R;

/** The app's plain dialogs. */
public final class QkHelper {
	private QkHelper() {
	}

	public static void showErrorCustomOkDialog(Context context, String mess) {
		new AlertDialog.Builder(context)
				.setMessage(mess)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	public static void showConnectionErrorCustomDialog(Context context) {
		showErrorCustomOkDialog(context, context.getString(R.string.connection_error_mess));
	}

	/** A popup whose button, labelled linkTitle, opens the link in a browser. */
	public static void showUrlLinkCustomDialog(Activity activity, String title, String mess,
			String linkTitle, String link) {
		// Uri.parse does not check the link, so whatever string the caller gives becomes the VIEW
		// Intent's data.
		showPopup(activity, title, mess, linkTitle, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	/** A popup whose button starts the Intent action that the server named. */
	public static void showActionDialog(Activity activity, String title, String mess, String action) {
		// The action string is used as the Intent action as given, for example the a.B that the
		// callback test expects.
		showPopup(activity, title, mess, activity.getString(android.R.string.ok), new Intent(action));
	}

	private static void showPopup(Activity activity, String title, String mess, String button,
			Intent intent) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(mess)
				.setPositiveButton(button, (dialog, which) -> activity.startActivity(intent))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
