/*
 * Runs real HTTP calls from QkApiWrapper to a MockWebServer and checks both sides: the request
 * line and body that reached the server, and that AnswerCallback put the answer into its TextView
 * while the progress dialog came and went. serve wraps one call in these checks, so the tests
 * differ only in which wrapper method they call and what they assert about the recorded request.
 */
package se.brisatra.quizkampen.connection.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.brisatra.quizkampen.act.StartActivity;
import se.brisatra.quizkampen.act.base.QkActivity;
import se.brisatra.quizkampen.connection.callback.AnswerCallback;
import se.brisatra.quizkampen.connection.callback.QkCallback;

/** Calls through QkApiWrapper against MockWebServer on the port of the server setting. */
@RunWith(RobolectricTestRunner.class)
public class QkApiWrapperTest {
	private static final String ANSWER = "{\"games\":[1,2]}";

	private final MockWebServer mServer = new MockWebServer();

	@Before
	public void setUp() throws Exception {
		// A fixed port, since the wrapper's base URL comes from a resource; setUp fails if the
		// port is taken.
		mServer.start(47913);
		// One queued answer per test, since each test makes exactly one call.
		mServer.enqueue(new MockResponse().setBody(ANSWER));
	}

	@After
	public void tearDown() throws Exception {
		mServer.shutdown();
	}

	private static void awaitAnswer(TextView answerView) throws InterruptedException {
		// Polls up to 1000 rounds of 10 ms, about ten seconds, and idles the main looper each
		// round so the callback's posted work runs; it stops as soon as the TextView has text.
		for (int i = 0; i < 1000 && answerView.length() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(ANSWER, answerView.getText().toString());
	}

	/** Makes one call, checks that the callback got the answer, and returns what was sent. */
	private RecordedRequest serve(BiConsumer<QkApiWrapper, QkCallback> call) throws Exception {
		// A new activity per call makes getInstance switch context, so the wrapper builds a fresh
		// progress dialog on it.
		Activity activity = Robolectric.buildActivity(QkActivity.class).setup().get();
		TextView answerView = new TextView(activity);
		call.accept(QkApiWrapper.getInstance(activity), new AnswerCallback(activity, answerView));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Returns null if nothing arrives within ten seconds, and awaitAnswer's check then fails.
		RecordedRequest request = mServer.takeRequest(10, TimeUnit.SECONDS);
		awaitAnswer(answerView);
		// The dialog must be gone once the answer is in.
		assertFalse(progress.isShowing());
		return request;
	}

	@Test
	public void formFields() throws Exception {
		RecordedRequest request = serve((api, callback) -> api.login("ann", "p&w", callback));
		assertEquals("POST /users/login HTTP/1.1", request.getRequestLine());
		// The & in the password is percent-encoded as %26 so it cannot split the form fields.
		assertEquals("name=ann&pwd=p%26w", request.getBody().readUtf8());
	}

	@Test
	public void query() throws Exception {
		RecordedRequest request =
				serve((api, callback) -> api.getCrowdApprovedQuestions("2", callback));
		assertEquals("GET /crowdquestions/my_crowd_approved_questions?page=2 HTTP/1.1",
				request.getRequestLine());
	}

	@Test
	public void encodedPathSuffixWithFields() throws Exception {
		RecordedRequest request = serve((api, callback) -> api.loadGame("5", "_reload%21", callback));
		// The suffix's %21 reaches the path unchanged, so a caller must pass it already encoded.
		assertEquals("POST /games_reload%21 HTTP/1.1", request.getRequestLine());
		assertEquals("game_id=5", request.getBody().readUtf8());
	}

	@Test
	public void postWithNoBody() throws Exception {
		RecordedRequest request = serve((api, callback) -> api.createTvUser(callback));
		assertEquals("POST /tv/create_tv_user HTTP/1.1", request.getRequestLine());
		assertEquals(0, request.getBodySize());
	}

	@Test
	public void multipartWithPartMap() throws Exception {
		// A non-text part keeps its own image/png type, unlike the String parts.
		RequestBody image = RequestBody.create(MediaType.parse("image/png"), "PNG".getBytes());
		RecordedRequest request = serve((api, callback) -> api.postQuestion(
				"Capital?", "Oslo", "Rome", "Bern", "Lima", "3", "ann", "7",
				QkApiWrapper.QUESTION_TYPE_IMAGE, "png",
				Collections.singletonMap("image", image), callback));
		assertEquals("POST /web/write_question HTTP/1.1", request.getRequestLine());
		String body = request.getBody().readUtf8();
		// (?s) lets . match line breaks across parts; each part's headers end in a blank line
		// before its content.
		assertTrue(body, body.matches("(?s).*name=\"question\".*text/plain.*\r\n\r\nCapital\\?\r\n.*"
				+ "name=\"image\".*image/png.*\r\n\r\nPNG\r\n.*"));
	}

	@Test
	public void launcherShowsTheGamesTheServerSent() throws Exception {
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Starting the launcher is enough to send its games request; the test itself calls no
		// wrapper method.
		assertEquals("POST /users/current_user_games HTTP/1.1",
				mServer.takeRequest(10, TimeUnit.SECONDS).getRequestLine());
		// StartActivity sets the TextView as its only content view, so it is the content frame's
		// first child.
		ViewGroup content = activity.findViewById(android.R.id.content);
		awaitAnswer((TextView) content.getChildAt(0));
	}
}
