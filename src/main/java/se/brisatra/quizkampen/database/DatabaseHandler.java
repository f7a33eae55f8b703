package se.brisatra.quizkampen.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import se.brisatra.quizkampen.helpers.QkSettingsHelper;

/** The app's local store: the settings (who is signed in) and the users it knows. */
public class DatabaseHandler extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "quiz.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE settings (current_user_id TEXT)");
		db.execSQL("CREATE TABLE users (id TEXT PRIMARY KEY, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The stored settings, or null when none are stored. */
	public QkSettingsHelper getSettings() {
		try (Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT current_user_id FROM settings LIMIT 1", null)) {
			return cursor.moveToFirst() ? new QkSettingsHelper(cursor.getString(0)) : null;
		}
	}

	/** The user with the given id, or null when there is none. */
	public User getUser(String id) {
		try (Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT name FROM users WHERE id = ?", new String[]{id})) {
			return cursor.moveToFirst() ? new User(cursor.getString(0)) : null;
		}
	}

	/** A row of the users table. */
	public static class User {
		private final String mName;

		User(String name) {
			mName = name;
		}

		public String getName() {
			return mName;
		}
	}
}
