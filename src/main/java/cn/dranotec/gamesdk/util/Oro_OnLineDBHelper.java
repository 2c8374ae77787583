/*
 * Keeps one row per username in a SQLite table, holding an online-time value and the moment it was
 * stored. getInstance opens a writable database on first use and reuses it after that.
 * AddUserOnline replaces the user's row, and GetUserOnlineinfo reads it back as two strings.
 * DBOpenHelper creates the table; on a version change it drops and recreates the table, so all
 * rows are lost.
 */
package cn.dranotec.gamesdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 在线时长数据库帮助类，单例，每个用户一条记录
 */
public class Oro_OnLineDBHelper {
	public static final int DB_VERSION = 1; // 数据库版本

	public static final String DB_NAME = "kysd_online.db"; // 数据库名称

	public static final String ONLINE_TABLE_NAME = "online_table";

	private static Oro_OnLineDBHelper instance;

	private SQLiteDatabase db;

	private Oro_OnLineDBHelper(Context context) {
		db = new DBOpenHelper(context).getWritableDatabase();
	}

	public static Oro_OnLineDBHelper getInstance(Context context) {
		// The context passed on the first call is the one that opens the database; later contexts
		// are ignored.
		if (instance == null)
			instance = new Oro_OnLineDBHelper(context);

		return instance;
	}

	/**
	 * 记录用户的在线时长和记录时间（毫秒）
	 */
	public void AddUserOnline(String username, String remark, int onlinetime) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("onlinetime", onlinetime);
		values.put("onlinedatetime", System.currentTimeMillis());
		// replace works on the username primary key, so a second call for the same user overwrites
		// that user's row instead of adding one.
		db.replace(ONLINE_TABLE_NAME, null, values);
	}

	/**
	 * @return {在线时长, 记录时间（毫秒）}，无记录时返回null
	 */
	public String[] GetUserOnlineinfo(String username) {
		Cursor cursor = db.query(ONLINE_TABLE_NAME, new String[] { "onlinetime", "onlinedatetime" },
				"username=?", new String[] { username }, null, null, null);
		String[] info = null;
		if (cursor.moveToFirst()) {
			// Both columns come back as text; for example, an onlinetime of 120 is returned as
			// "120".
			info = new String[] { cursor.getString(0), cursor.getString(1) };
		}
		cursor.close();
		return info;
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + ONLINE_TABLE_NAME
					+ " (username text primary key, onlinetime INTEGER, onlinedatetime long)");
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + ONLINE_TABLE_NAME);
			onCreate(db);
		}
	}
}
