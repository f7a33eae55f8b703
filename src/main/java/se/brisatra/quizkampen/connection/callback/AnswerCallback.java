/*
 * Ends each API call this callback is given to: its two hooks show the answer's JSON in a TextView
 * or open a dialog with the answer's popup title and message.
 */
package se.brisatra.quizkampen.connection.callback;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import org.json.JSONObject;

import se.brisatra.quizkampen.connection.common.QkJson;

/** Shows the server's answer in a TextView, and its popup on an API error. */
public class AnswerCallback extends QkCallback {
	private final TextView mAnswerView;

	public AnswerCallback(Context context, TextView answerView) {
		super(context);
		mAnswerView = answerView;
	}

	@Override
	protected void onApiError(JSONObject jsonObject) {
		// QkJson.getString yields null for an absent or JSON-null key, so such a title or message
		// is left out; OK only closes.
		new AlertDialog.Builder(mContext)
				.setTitle(QkJson.getString(jsonObject, JSON_KEY_POPUP_TITLE))
				.setMessage(QkJson.getString(jsonObject, JSON_KEY_POPUP_MESS))
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	@Override
	protected void onApiSuccess(JSONObject jsonObject) {
		mAnswerView.setText(jsonObject.toString());
	}
}
