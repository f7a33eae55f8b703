/*
 * Sends server calls through one shared instance. getInstance builds the Retrofit service on first
 * use from the server_url string and remembers the latest context. Each public call method passes
 * its arguments unchanged to the IQkApiService method of the same name. enqueue then shows a
 * progress dialog on the remembered context before queuing the call, and JsonConverterFactory
 * parses the answer into a JSONObject for the QkCallback. Callers should pass their own context to
 * getInstance before a call, or the dialog appears on whatever context was passed last.
 */
package se.brisatra.quizkampen.connection.client;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.StringDef;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Converter;
import retrofit.Retrofit;

import se.brisatra.pixduel.us.lite.R;
import se.brisatra.quizkampen.connection.callback.QkCallback;

/**
 * The one way into IQkApiService: each call shows the shared progress dialog on the current
 * Activity and hands the server's answer, as a JSONObject, to the given QkCallback.
 */
public final class QkApiWrapper {
	/**
	 * Values for postQuestion's type argument; the QuestionType annotation below lets lint flag
	 * any other string passed there.
	 */
	public static final String QUESTION_TYPE_TEXT = "text";
	public static final String QUESTION_TYPE_IMAGE = "image";

	/**
	 * SOURCE retention keeps the annotation out of the compiled classes; it serves only the IDE
	 * and lint checks.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@StringDef({QUESTION_TYPE_TEXT, QUESTION_TYPE_IMAGE})
	public @interface QuestionType {
	}

	/**
	 * Created lazily under getInstance's lock and never reset in this class; its base URL is fixed
	 * by the first non-null context ever passed.
	 */
	private static QkApiWrapper sInstance;

	private final IQkApiService mService;
	/**
	 * Set only by getInstance and null until a non-null context is passed; enqueue uses it to
	 * decide whether and where to show the dialog.
	 */
	private Context mContext;
	/**
	 * Built lazily by enqueue for mContext and set back to null whenever the context changes, so a
	 * dialog is never reused on another window.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Only getInstance calls this; the context is used just to read server_url and is not kept
	 * here, since getInstance stores it right after.
	 */
	private QkApiWrapper(Context context) {
		mService = new Retrofit.Builder()
				.baseUrl(context.getString(R.string.server_url))
				.addConverterFactory(new JsonConverterFactory())
				.build()
				.create(IQkApiService.class);
	}

	/**
	 * With a context, returns the one instance, which from now on shows its progress dialog on
	 * that context. With null, returns the instance, or null when none was made yet.
	 */
	public static synchronized QkApiWrapper getInstance(Context context) {
		// A null context skips every update, so code without a window can fetch the existing
		// instance, or null, without moving the dialog.
		if (context != null) {
			if (sInstance == null) {
				sInstance = new QkApiWrapper(context);
			}
			// Identity check: passing the same Activity again keeps its dialog, while a different
			// one, say B after A, closes A's dialog if showing and drops it so the next enqueue
			// builds a fresh one on B.
			if (sInstance.mContext != context) {
				sInstance.cancelProgressDialog();
				sInstance.mContext = context;
				sInstance.mProgressDialog = null;
			}
		}
		return sInstance;
	}

	/**
	 * Does nothing when no dialog was built yet or it is already hidden; within this class it is
	 * the only place the dialog gets dismissed, and getInstance uses it on a context change.
	 */
	public void cancelProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void enqueue(Call<JSONObject> call, QkCallback callback) {
		// The dialog is shown only for an Activity that is not finishing; with an Application
		// context or a closing Activity the request still goes out, just without a dialog.
		if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
			// Made once per context and then reused; not cancelable, so the back key cannot close
			// it while a request runs.
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(mContext);
				mProgressDialog.setMessage(mContext.getString(R.string.loading));
				mProgressDialog.setCancelable(false);
			}
			// Overlapping calls share this one dialog, since show() on a dialog already showing
			// does not stack a second one.
			mProgressDialog.show();
		}
		// Retrofit runs the request in the background and reports to the callback; the wrapper
		// tests expect the dialog gone once the callback has the answer.
		call.enqueue(callback);
	}

	/** Turns each answer into a JSONObject and each String part into a plain text body. */
	private static final class JsonConverterFactory extends Converter.Factory {
		/**
		 * The stated charset makes OkHttp encode String bodies as UTF-8.
		 */
		private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

		/**
		 * Retrofit asks each factory per type; returning null for anything but JSONObject leaves
		 * those types to other converters.
		 */
		@Override
		public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
			if (type != JSONObject.class) {
				return null;
			}
			// Reads the whole body as one string and parses it, so a body that is not a JSON
			// object makes the parser throw.
			return body -> {
				try {
					return new JSONObject(body.string());
				} catch (JSONException e) {
					// JSONException is checked and convert may only throw IOException, so it is
					// wrapped with the parse error kept as cause.
					throw new IOException(e);
				}
			};
		}

		/**
		 * Used for String values Retrofit must turn into a request body, such as multipart parts;
		 * the multipart test expects postQuestion's text parts as text/plain.
		 */
		@Override
		public Converter<?, RequestBody> toRequestBody(Type type, Annotation[] annotations) {
			if (type != String.class) {
				return null;
			}
			// The cast gives the lambda its input type, which the wildcard return type cannot
			// supply.
			return (Converter<String, RequestBody>) value -> RequestBody.create(TEXT, value);
		}
	}

	/**
	 * The launcher passes an empty reloadSuffix; the wrapper tests see this call arrive as a POST
	 * to the current user's games path.
	 */
	public void getActiveGames(String reloadSuffix, QkCallback callback) {
		enqueue(mService.getActiveGames(reloadSuffix), callback);
	}

	public void autoLogin(String dt, String id, QkCallback callback) {
		enqueue(mService.autoLogin(dt, id), callback);
	}

	public void updateRegistrationId(String deviceToken, String deviceType, QkCallback callback) {
		enqueue(mService.updateRegistrationId(deviceToken, deviceType), callback);
	}

	public void getGames(String gids, QkCallback callback) {
		enqueue(mService.getGames(gids), callback);
	}

	public void startNewGame(String oppKey, String mode, QkCallback callback) {
		enqueue(mService.startNewGame(oppKey, mode), callback);
	}

	public void startNewRandomGame(String mode, QkCallback callback) {
		enqueue(mService.startNewRandomGame(mode), callback);
	}

	public void startNewBotGame(QkCallback callback) {
		enqueue(mService.startNewBotGame(), callback);
	}

	/**
	 * The wrapper test shows reloadSuffix appended to the path exactly as given, without
	 * re-encoding, and gameId sent as a form field.
	 */
	public void loadGame(String gameId, String reloadSuffix, QkCallback callback) {
		enqueue(mService.loadGame(gameId, reloadSuffix), callback);
	}

	public void uploadRound(String answers, String questionTypes, String isImageQuestionDisabled,
			String lifelines, String gameId, String catChoice, String debugGame,
			QkCallback callback) {
		enqueue(mService.uploadRound(answers, questionTypes, isImageQuestionDisabled, lifelines,
				gameId, catChoice, debugGame), callback);
	}

	public void giveUpGame(String gameId, QkCallback callback) {
		enqueue(mService.giveUpGame(gameId), callback);
	}

	public void processGameRequest(String answer, String gameId, QkCallback callback) {
		enqueue(mService.processGameRequest(answer, gameId), callback);
	}

	public void postMessage(String gameId, String text, QkCallback callback) {
		enqueue(mService.postMessage(gameId, text), callback);
	}

	public void addCoins(String pixes, String signature, QkCallback callback) {
		enqueue(mService.addCoins(pixes, signature), callback);
	}

	public void removeBlockedUser(String userKey, QkCallback callback) {
		enqueue(mService.removeBlockedUser(userKey), callback);
	}

	public void addBlockedUser(String userKey, QkCallback callback) {
		enqueue(mService.addBlockedUser(userKey), callback);
	}

	public void canGivePremium(String userKey, QkCallback callback) {
		enqueue(mService.canGivePremium(userKey), callback);
	}

	public void givePremium(String userKey, String receipt, String data, String signature,
			QkCallback callback) {
		enqueue(mService.givePremium(userKey, receipt, data, signature), callback);
	}

	public void createUser(String username, String email, String facebookId, String password,
			String accessToken, QkCallback callback) {
		enqueue(mService.createUser(username, email, facebookId, password, accessToken), callback);
	}

	public void createUserByVkId(String username, String email, String vkId, String password,
			String vkAccessToken, QkCallback callback) {
		enqueue(mService.createUserByVkId(username, email, vkId, password, vkAccessToken), callback);
	}

	public void updateAvatarCode(String avatarCode, QkCallback callback) {
		enqueue(mService.updateAvatarCode(avatarCode), callback);
	}

	public void addFriend(String userKey, QkCallback callback) {
		enqueue(mService.addFriend(userKey), callback);
	}

	public void removeFriend(String userKey, QkCallback callback) {
		enqueue(mService.removeFriend(userKey), callback);
	}

	public void removeFacebookId(QkCallback callback) {
		enqueue(mService.removeFacebookId(), callback);
	}

	public void removeVkId(QkCallback callback) {
		enqueue(mService.removeVkId(), callback);
	}

	public void getUserStats(QkCallback callback) {
		enqueue(mService.getUserStats(), callback);
	}

	public void getGameStats(QkCallback callback) {
		enqueue(mService.getGameStats(), callback);
	}

	public void getEnterpriseSettings(QkCallback callback) {
		enqueue(mService.getEnterpriseSettings(), callback);
	}

	public void getTopList(QkCallback callback) {
		enqueue(mService.getTopList(), callback);
	}

	public void getTopListLifelines(QkCallback callback) {
		enqueue(mService.getTopListLifelines(), callback);
	}

	public void getWritersTopList(QkCallback callback) {
		enqueue(mService.getWritersTopList(), callback);
	}

	public void searchForFacebookUsers(String facebookIds, String accessToken, QkCallback callback) {
		enqueue(mService.searchForFacebookUsers(facebookIds, accessToken), callback);
	}

	public void searchForVkUsers(String vkId, String vkAccessToken, QkCallback callback) {
		enqueue(mService.searchForVkUsers(vkId, vkAccessToken), callback);
	}

	public void searchForUser(String username, QkCallback callback) {
		enqueue(mService.searchForUser(username), callback);
	}

	public void findSuggestedOpponents(QkCallback callback) {
		enqueue(mService.findSuggestedOpponents(), callback);
	}

	public void requestLoginPin(String email, QkCallback callback) {
		enqueue(mService.requestLoginPin(email), callback);
	}

	/**
	 * Sent as form fields; the test shows a character like & percent-encoded in the body.
	 */
	public void login(String username, String password, QkCallback callback) {
		enqueue(mService.login(username, password), callback);
	}

	public void loginUsingEmail(String email, String password, QkCallback callback) {
		enqueue(mService.loginUsingEmail(email, password), callback);
	}

	public void loginUsingFacebook(String facebookId, String accessToken, QkCallback callback) {
		enqueue(mService.loginUsingFacebook(facebookId, accessToken), callback);
	}

	public void loginUsingVk(String vkId, String vkAccessToken, QkCallback callback) {
		enqueue(mService.loginUsingVk(vkId, vkAccessToken), callback);
	}

	public void resetPassword(String email, QkCallback callback) {
		enqueue(mService.resetPassword(email), callback);
	}

	public void updateUserSettings(String username, String email, String facebookId,
			String password, String accessToken, String statement, QkCallback callback) {
		enqueue(mService.updateUserSettings(username, email, facebookId, password, accessToken,
				statement), callback);
	}

	public void updateUserSettingsVk(String username, String email, String vkId, String password,
			String vkAccessToken, String statement, QkCallback callback) {
		enqueue(mService.updateUserSettingsVk(username, email, vkId, password, vkAccessToken,
				statement), callback);
	}

	public void reportQuestion(String user_id, String user_name, String comment, String timestamp,
			String q_id, String fact, String spelling, String cat, String content, String type,
			QkCallback callback) {
		enqueue(mService.reportQuestion(user_id, user_name, comment, timestamp, q_id, fact,
				spelling, cat, content, type), callback);
	}

	public void getYearlyFriendsQuizTopList(String year, String facebookIds, QkCallback callback) {
		enqueue(mService.getYearlyFriendsQuizTopList(year, facebookIds), callback);
	}

	public void getFriendsQuizTopList(String quizId, String facebookIds, QkCallback callback) {
		enqueue(mService.getFriendsQuizTopList(quizId, facebookIds), callback);
	}

	public void getGlobalQuizTopList(String quizId, QkCallback callback) {
		enqueue(mService.getGlobalQuizTopList(quizId), callback);
	}

	public void getQuiz(String quizId, QkCallback callback) {
		enqueue(mService.getQuiz(quizId), callback);
	}

	public void postQuizAnswers(String quizId, String answers, String giveUp, QkCallback callback) {
		enqueue(mService.postQuizAnswers(quizId, answers, giveUp), callback);
	}

	/**
	 * Each entry of data is sent as its own multipart part under its key, next to the text fields.
	 */
	public void postQuestion(String question, String correct, String wrong1, String wrong2,
			String wrong3, String catId, String username, String userId, @QuestionType String type,
			String imageType, Map<String, RequestBody> data, QkCallback callback) {
		enqueue(mService.postQuestion(question, correct, wrong1, wrong2, wrong3, catId, username,
				userId, type, imageType, data), callback);
	}

	public void postPromotionalCode(String code, QkCallback callback) {
		enqueue(mService.postPromotionalCode(code), callback);
	}

	public void cancelSubmittedQuestion(String questionId, QkCallback callback) {
		enqueue(mService.cancelSubmittedQuestion(questionId), callback);
	}

	public void getCategories(QkCallback callback) {
		enqueue(mService.getCategories(), callback);
	}

	public void getQuestionsToRate(QkCallback callback) {
		enqueue(mService.getQuestionsToRate(), callback);
	}

	public void postCqmVote(String questionId, String stars, String time, String answer,
			String complaints, String noComplaints, QkCallback callback) {
		enqueue(mService.postCqmVote(questionId, stars, time, answer, complaints, noComplaints), callback);
	}

	public void getComplaintTypes(QkCallback callback) {
		enqueue(mService.getComplaintTypes(), callback);
	}

	/**
	 * page goes into the query string, as the wrapper test records.
	 */
	public void getCrowdApprovedQuestions(String page, QkCallback callback) {
		enqueue(mService.getCrowdApprovedQuestions(page), callback);
	}

	public void getDeclinedQuestions(String page, QkCallback callback) {
		enqueue(mService.getDeclinedQuestions(page), callback);
	}

	public void getEditorApprovedQuestions(String page, QkCallback callback) {
		enqueue(mService.getEditorApprovedQuestions(page), callback);
	}

	public void getUnratedQuestions(String page, QkCallback callback) {
		enqueue(mService.getUnratedQuestions(page), callback);
	}

	/**
	 * Sent as a POST with an empty body.
	 */
	public void createTvUser(QkCallback callback) {
		enqueue(mService.createTvUser(), callback);
	}
}
