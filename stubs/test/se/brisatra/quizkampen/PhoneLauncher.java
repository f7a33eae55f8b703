/*
 * Stand-in for the phone, which is not rebuilt here: Robolectric plays Android. This starts the
 * launcher activity as Android would, lets it talk to the running game server stand-in
 * (stubs/GameServer.java), and once the answer is handled prints what the screen shows.
 * Run: mvn -q test -Dtest=PhoneLauncher (left out of the normal test run)
 */
package se.brisatra.quizkampen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import se.brisatra.quizkampen.base.BuildConfig;

@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {
	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent()
				.getClassName()).asSubclass(Activity.class), launch).setup().get();
		Dialog progress = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 3000 && progress != null && progress.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ViewGroup content = activity.findViewById(android.R.id.content);
		System.out.println("Screen text: " + ((TextView) content.getChildAt(0)).getText());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / "
					+ shadowOf(dialog).getMessage());
		}
		System.out.println("Started: " + shadowOf(activity).getNextStartedActivity());
		System.out.println("Finished: " + activity.isFinishing());
	}
}
