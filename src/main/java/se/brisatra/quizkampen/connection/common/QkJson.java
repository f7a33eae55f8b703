package se.brisatra.quizkampen.connection.common;

import org.json.JSONObject;

public final class QkJson {
	private QkJson() {
	}

	/** The value under key, or null when the key is absent or JSON null. */
	public static String getString(JSONObject jsonObject, String key) {
		if (jsonObject.isNull(key)) {
			return null;
		}
		return jsonObject.optString(key);
	}
}
