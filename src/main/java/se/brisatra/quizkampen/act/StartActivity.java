package se.brisatra.quizkampen.act;

import android.os.Bundle;
import android.widget.TextView;

import se.brisatra.quizkampen.act.base.QkActivity;
import se.brisatra.quizkampen.connection.callback.AnswerCallback;
import se.brisatra.quizkampen.connection.client.QkApiWrapper;

/** The launcher: loads the player's games from the server and shows the answer. */
public class StartActivity extends QkActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView answerView = new TextView(this);
		setContentView(answerView);
		QkApiWrapper.getInstance(this).getActiveGames("", new AnswerCallback(this, answerView));
	}
}
