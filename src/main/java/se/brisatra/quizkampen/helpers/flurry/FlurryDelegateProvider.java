package se.brisatra.quizkampen.helpers.flurry;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/** Hands events on to Flurry's SDK. */
public final class FlurryDelegateProvider {
	private FlurryDelegateProvider() {
	}

	public static FlurryDelegate getDelegate() {
		return new FlurryDelegate();
	}

	public static final class FlurryDelegate {
		/** Each pair is a parameter's name and its value. */
		public void logEvent(String event, String[]... keyValuePairs) {
			Map<String, String> params = new HashMap<>();
			for (String[] pair : keyValuePairs) {
				params.put(pair[0], pair[1]);
			}
			FlurryAgent.logEvent(event, params);
		}
	}
}
