/*
 * Drives AnswerCallback directly, with no network, by calling onResponse and onFailure on a live
 * QkActivity under Robolectric. It checks what the callback does with each kind of answer: link or
 * action popups, the skip flag, null answers, connection failures with their analytics logs, and
 * the licence check. Each test reads the newest AlertDialog through Robolectric's shadow and the
 * text of a TextView.
 */
package se.brisatra.quizkampen.connection.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import java.net.SocketTimeoutException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import retrofit.Response;

import se.brisatra.pixduel.us.lite.R;
import se.brisatra.quizkampen.act.base.QkActivity;
import se.brisatra.quizkampen.database.DatabaseHandler;

@RunWith(RobolectricTestRunner.class)
public class QkCallbackTest {
	private QkActivity mActivity;
	private TextView mAnswerView;

	@Before
	public void setUp() {
		// setup() runs the activity through create, start and resume so dialogs and toasts attach
		// to a live window.
		mActivity = Robolectric.buildActivity(QkActivity.class).setup().get();
		mAnswerView = new TextView(mActivity);
	}

	private void answer(String json) throws Exception {
		// The Retrofit argument is null and the call runs on the test thread, so its effects can
		// be checked right after.
		new AnswerCallback(mActivity, mAnswerView)
				.onResponse(Response.success(new JSONObject(json)), null);
	}

	private static AlertDialog dialog() {
		// Null until a test shows an AlertDialog, which successShowsAnswerWithoutPopup relies on.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private Intent clickAndGetStarted() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the click's posted work before the started Intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(mActivity).getNextStartedActivity();
	}

	@Test
	public void linkWinsOverActionAndOpensInBrowser() throws Exception {
		// Both link and popup_action are present; the test expects the link to decide the button
		// label and the Intent.
		answer("{\"popup_title\":\"New\",\"popup_mess\":\"Update\",\"link_title\":\"Get\","
				+ "\"link\":\"http://localhost/app\",\"popup_action\":\"a.B\"}");
		assertEquals("New", shadowOf(dialog()).getTitle());
		assertEquals("Update", shadowOf(dialog()).getMessage());
		assertEquals("Get", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
		Intent started = clickAndGetStarted();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://localhost/app", started.getDataString());
		// The popup does not hide the answer: the TextView still gets the whole JSON.
		assertTrue(mAnswerView.getText().toString().contains("popup_title"));
	}

	@Test
	public void actionStartsTheNamedIntent() throws Exception {
		answer("{\"popup_title\":\"Rate\",\"popup_action\":\"a.B\"}");
		assertEquals("Rate", shadowOf(dialog()).getTitle());
		assertEquals("a.B", clickAndGetStarted().getAction());
	}

	@Test
	public void titleOnlyIsApiErrorAndSkipKeepsSuccessBack() throws Exception {
		// skip set with no link or action must count as an API error, so only the popup shows and
		// the TextView stays empty.
		answer("{\"popup_title\":\"Banned\",\"popup_mess\":\"Bye\",\"skip\":true}");
		assertEquals("Banned", shadowOf(dialog()).getTitle());
		assertEquals("Bye", shadowOf(dialog()).getMessage());
		assertEquals("", mAnswerView.getText().toString());
	}

	@Test
	public void successShowsAnswerWithoutPopup() throws Exception {
		// popup_title is JSON null here, which must not open a popup.
		answer("{\"games\":[],\"popup_title\":null}");
		assertEquals(null, dialog());
		assertEquals("{\"games\":[],\"popup_title\":null}", mAnswerView.getText().toString());
	}

	@Test
	public void nullResponseOrBodyShowsOops() {
		AnswerCallback callback = new AnswerCallback(mActivity, mAnswerView);
		// A null Response, and then a Response with a null body, must each show the oops message.
		callback.onResponse(null, null);
		assertEquals(mActivity.getString(R.string.error_oops_mess), shadowOf(dialog()).getMessage());
		dialog().dismiss();
		callback.onResponse(Response.success(null), null);
		assertTrue(dialog().isShowing());
		assertEquals("", mAnswerView.getText().toString());
		dialog().dismiss();
		// With an Application context no new dialog appears, so the latest one is still the
		// dismissed one.
		new AnswerCallback(mActivity.getApplication(), mAnswerView)
				.onResponse(Response.success(null), null);
		assertTrue(!dialog().isShowing());
	}

	@Test
	public void failureShowsConnectionErrorAndLogsTimeoutForUser() {
		SQLiteDatabase db = new DatabaseHandler(mActivity).getWritableDatabase();
		// A settings row pointing at a stored user lets the failure report include that user's
		// name.
		db.execSQL("INSERT INTO settings (current_user_id) VALUES (?)", new Object[]{"7"});
		db.execSQL("INSERT INTO users (id, name) VALUES (?, ?)", new Object[]{"7", "ann"});
		new AnswerCallback(mActivity, mAnswerView).onFailure(new SocketTimeoutException());
		assertEquals(mActivity.getString(R.string.connection_error_mess),
				shadowOf(dialog()).getMessage());
		assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg
				.startsWith("connection_problem"));
		String timeout = ShadowLog.getLogsForTag("FlurryAgent").get(0).msg;
		// The log message doubles as the assertion text, so it is shown when the check fails.
		assertTrue(timeout, timeout.startsWith("TIMEOUT") && timeout.contains("user=ann"));
	}

	@Test
	public void playVerificationAsksLicenceServerWhichRefuses() throws Exception {
		// This flag must trigger the licence check; the test expects the refusal path, a toast and
		// the activity finishing.
		answer("{\"google_play_verification\":true}");
		assertEquals(mActivity.getString(R.string.license_refused),
				ShadowToast.getTextOfLatestToast());
		assertTrue(mActivity.isFinishing());
	}
}
