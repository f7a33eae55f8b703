/*
 * Base Retrofit callback that turns a JSON reply into dialogs and subclass hooks. A non-null body
 * may first trigger a license recheck, then shows at most one server popup chosen by priority, and
 * then calls onApiSuccess unless the body sets skip; a null response or body shows a generic error
 * instead. Failures are logged, timeouts are also reported to Flurry with the username read from
 * the database at construction, and a connection error dialog is shown. Both paths end in
 * onFinish, which dismisses the shared progress dialog.
 */
package se.brisatra.quizkampen.connection.callback;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import se.brisatra.pixduel.us.lite.R;
import se.brisatra.quizkampen.act.base.QkActivity;
import se.brisatra.quizkampen.connection.client.QkApiWrapper;
import se.brisatra.quizkampen.connection.common.QkJson;
import se.brisatra.quizkampen.database.DatabaseHandler;
import se.brisatra.quizkampen.helpers.QkHelper;
import se.brisatra.quizkampen.helpers.QkSettingsHelper;
import se.brisatra.quizkampen.helpers.connectivity.Logger;
import se.brisatra.quizkampen.helpers.facebook.FacebookLoggerDelegateProvider;
import se.brisatra.quizkampen.helpers.flurry.FlurryDelegateProvider;

public abstract class QkCallback implements Callback<JSONObject> {
	public static final String JSON_KEY_POPUP_TITLE = "popup_title";
	public static final String JSON_KEY_POPUP_MESS = "popup_mess";
	private static final String JSON_KEY_POPUP_ACTION = "popup_action";
	private static final String JSON_KEY_LINK_TITLE = "link_title";
	private static final String JSON_KEY_LINK = "link";
	private static final String JSON_KEY_SKIP = "skip";
	private static final String JSON_KEY_GOOGLE_PLAY_VERIFICATION = "google_play_verification";

	private final Resources mResources;
	/**
	 * Null when constructed from a non-Activity context; the link and action popups need it and
	 * are skipped otherwise.
	 */
	final Activity mActivity;
	protected final Context mContext;

	/**
	 * Stays null when no settings row exists; read only by the timeout report.
	 */
	private String mUsername;

	QkCallback(@NonNull Context context) {
		if (context instanceof Activity) {
			mActivity = (Activity) context;
			mContext = mActivity;
		} else {
			mContext = context;
			mActivity = null;
		}
        DatabaseHandler db = new DatabaseHandler(mContext);
        QkSettingsHelper settings = db.getSettings();
        if (settings != null) {
            mUsername = db.getUser(settings.getCurrentUserID()).getName();
        }
		mResources = mContext.getResources();
	}

	protected String getString(@StringRes int resId) {
		return mResources.getString(resId);
	}

	@Override
	public void onResponse(Response<JSONObject> response, Retrofit retrofitClient) {
		if (response == null) {
			// Dialogs are shown only on an Activity that is not finishing, so none is attached to
			// a window being torn down.
			if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
				QkHelper.showErrorCustomOkDialog(mContext, getString(R.string.error_oops_mess));
			}
		} else {
			JSONObject jsonObject = response.body();
			if (jsonObject == null) {
				if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
					QkHelper.showErrorCustomOkDialog(mContext, getString(R.string.error_oops_mess));
				}
			} else {
				// optBoolean yields false when the key is absent, so the license recheck runs only
				// when the server asks for it.
				boolean googlePlayVerification = jsonObject.optBoolean(JSON_KEY_GOOGLE_PLAY_VERIFICATION);
				if (googlePlayVerification) {
					softVerificationCheck();
				}
				String title = QkJson.getString(jsonObject, JSON_KEY_POPUP_TITLE);
				String link = QkJson.getString(jsonObject, JSON_KEY_LINK);
				String action = QkJson.getString(jsonObject, JSON_KEY_POPUP_ACTION);

				// Only one popup is shown: a body holding both link and popup_action gets the link
				// dialog, and a title alone goes to onApiError.
				if (link != null) {
					showLinkDialog(jsonObject);
				} else if (action != null) {
					showActionDialog(jsonObject);
				} else if (title != null) {
					onApiError(jsonObject);
				}

				// An error popup does not stop success handling: {"popup_title":"X"} calls
				// onApiError and then onApiSuccess, unless skip is true.
				boolean skip = jsonObject.optBoolean(JSON_KEY_SKIP);
				if (!skip) {
					onApiSuccess(jsonObject);
				}
			}
		}
		// Runs on every response, including null ones, so the progress dialog is always dismissed.
		onFinish();
	}


	abstract protected void onApiError(JSONObject jsonObject);

	abstract protected void onApiSuccess(JSONObject jsonObject);

	@Override
	public void onFailure(Throwable t) {
		FacebookLoggerDelegateProvider.newLogger(mContext)
				.logEvent("connection_problem", Logger.getBundledReport(mContext, t));
		// Only socket timeouts go to Flurry; every failure is still logged to Facebook and shows
		// the connection dialog.
		if (t instanceof SocketTimeoutException) {
			registerTimeoutInFlurry();
		}
		onNetworkError();
		onFinish();
	}

	private void registerTimeoutInFlurry() {
		// An empty or missing name is sent as the literal text null.
		String user = TextUtils.isEmpty(mUsername) ? "null" : mUsername;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS", Locale.ENGLISH);

		FlurryDelegateProvider.getDelegate().logEvent("TIMEOUT",
				new String[]{"user", user},
				new String[]{"UTC", dateFormat.format(new Date())},
				new String[]{"API", String.valueOf(Build.VERSION.SDK_INT)},
				new String[]{"DEVICE", Build.MODEL});
	}

	private void softVerificationCheck() {
		// Contexts other than QkActivity ignore the verification flag.
		if (mContext instanceof QkActivity) {
			QkActivity activity = (QkActivity) mContext;
			activity.clearLicenseCache();
			activity.doLicenseCheck();
		}
	}

	private void showLinkDialog(JSONObject jsonObject) {
		String link = QkJson.getString(jsonObject, JSON_KEY_LINK);
		String linkTitle = QkJson.getString(jsonObject, JSON_KEY_LINK_TITLE);
		String title = QkJson.getString(jsonObject, JSON_KEY_POPUP_TITLE);
		String mess = QkJson.getString(jsonObject, JSON_KEY_POPUP_MESS);

		if (mActivity != null) {
			QkHelper.showUrlLinkCustomDialog(mActivity, title, mess, linkTitle, link);
		}
	}

	private void showActionDialog(JSONObject jsonObject) {
		String action = QkJson.getString(jsonObject, JSON_KEY_POPUP_ACTION);
		String title = QkJson.getString(jsonObject, JSON_KEY_POPUP_TITLE);
		String mess = QkJson.getString(jsonObject, JSON_KEY_POPUP_MESS);

		if (mActivity != null) {
			QkHelper.showActionDialog(mActivity, title, mess, action);
		}
	}

	private void onNetworkError() {
		if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
			QkHelper.showConnectionErrorCustomDialog(mContext);
		}
	}

	/**
	 * An override that skips super leaves the shared progress dialog open; getInstance(null) may
	 * return null, which is checked before cancelling.
	 */
	protected void onFinish() {
		QkApiWrapper instance = QkApiWrapper.getInstance(null);
		if (instance != null) {
			instance.cancelProgressDialog();
		}
	}
}
