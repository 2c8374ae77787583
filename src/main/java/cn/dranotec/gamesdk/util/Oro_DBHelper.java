/*
 * Keeps saved login accounts in a local SQLite table through one shared helper per process.
 * getInstance opens the writable database, the query methods read rows by username or by flag, and
 * cleanup closes it until the next getInstance reopens it. AddUser replaces any row with the same
 * username and stamps the current time, which GetLastUser and GetUserList use for ordering. Rows
 * carry two integer flags, issaved and accounttype, which the list and quick-user methods filter
 * on. Raising the schema version drops the table and recreates it empty.
 */
package cn.dranotec.gamesdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.dranotec.gamesdk.bean.Oro_DBUser;

/**
 * 数据库帮助类 此类封装了数据库的基本访问操作。 提供单例模式访问，以保证所有操作针对同一个SQLiteDatabase实例。
 */
public class Oro_DBHelper {
	public static final int DB_VERSION = 1; // 数据库版本

	public static final String DB_NAME = "kysd_user.db"; // 数据库名称

	public static final String USER_TABLE_NAME = "user_table";

	/**
	 * Column names for the username, the password and the millisecond timestamp; issaved and
	 * accounttype are written as literals in each method instead.
	 */
	public static final String[] USER_COLS = { "username", "password", "last_update_time"};

	private static Oro_DBHelper instance;

	/**
	 * Null after cleanup(); every query method uses it directly, so callers must go through
	 * getInstance again after closing.
	 */
	private SQLiteDatabase db;

	private DBOpenHelper dbOpenHelper;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 */
	private Oro_DBHelper(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
		establishDb();
	}

	/**
	 * 获取Oro_DBHelper实例，保证类中所有操作针对同一个SQLiteDatabase实例进行。
	 * 
	 * @param context
	 *            上下文环境
	 */
	public static Oro_DBHelper getInstance(Context context) {
		// Created on the first call and kept for the process. Later contexts are ignored, and the
		// first caller's context is held. A database that cleanup() closed is opened again.
		if (instance == null)
			instance = new Oro_DBHelper(context);
		instance.establishDb();

		return instance;
	}

	/**
	 * 初始化SQLiteDatabase对象
	 */
	private void establishDb() {
		// Runs from the constructor and from getInstance, which reopens a database that cleanup()
		// closed.
		if (db == null)
			db = dbOpenHelper.getWritableDatabase();
	}

	/**
	 * 判断是否存在用户信息
	 */
	public Boolean HasUsers() {
		// A query with no selection counts every row, whatever its flags.
		Cursor cursor = db.query(USER_TABLE_NAME, null, null, null, null, null,
				null);
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 添加一个账户记录，已存在的同名记录先删除
	 * 
	 * @param userName
	 * @param password
	 * @param issaved
	 * @param accounttype
	 */
	public long AddUser(String userName, String password,int issaved,int accounttype) {
		// Together with the delete, this keeps at most one row per username when rows are only
		// added here; GetUser depends on that, since it requires exactly one match.
		if(HasUser(userName)){
			DeleteUser(userName);
		}
		ContentValues values = new ContentValues();
		values.put(USER_COLS[0], userName);
		values.put(USER_COLS[1], password);
		// Milliseconds since the epoch; a later AddUser call for any user makes that user the one
		// GetLastUser returns.
		values.put(USER_COLS[2], System.currentTimeMillis());
		values.put("issaved", issaved);
		values.put("accounttype", accounttype);
		// Returns the new row id, or -1 when the insert fails.
		return db.insert(USER_TABLE_NAME, null, values);
	}

	/**
	 * 获取是否存在用户名记录
	 * 
	 * @param userName
	 */
	public Boolean HasUser(String userName) {
		String[] args = { userName };
		String selectionClause = USER_COLS[0] + "=?";
		Cursor cursor = db.query(USER_TABLE_NAME, null, selectionClause,
				args, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获得用户信息
	 * 
	 * @param username
	 * @return 存在时返回一个新的Oro_DBUser，否则返回null
	 */
	public Oro_DBUser  GetUserInfo(String username) {
		String sql = "SELECT * FROM " + USER_TABLE_NAME +" WHERE "+USER_COLS[0]+"=?";
		String[] args = new String[] { username };
		Cursor cursor = db.rawQuery(sql, args);
		Log.i("demo", "根据订单号查询到的信息"+cursor);
		// If several rows share the name, only the row the cursor returns first is read.
		if (cursor.getCount() > 0) {
			Log.i("demo", "查到的信息cursor大小"+cursor.getCount());
			Oro_DBUser bu = new Oro_DBUser();
			cursor.moveToFirst();
			bu.username = cursor.getString(cursor.getColumnIndex(USER_COLS[0]));
			bu.password = cursor.getString(cursor.getColumnIndex(USER_COLS[1]));
			bu.issaved = cursor.getInt(cursor.getColumnIndex("issaved"));
			bu.accounttype = cursor.getInt(cursor.getColumnIndex("accounttype"));
			cursor.close();
			Log.i("demo", "查到的信息cursor内容"+bu);
			return bu;
		} else { // 如果没有
			cursor.close();
			return null;
		}
	}

	/**
	 * 获取是否存在快速登录用户（accounttype=1）
	 */
	public Boolean HasQuickUser() {
		String[] args = { "1" };
		String selectionClause = "accounttype"+ "=?";
		Cursor cursor = db.query(USER_TABLE_NAME, null, selectionClause,
				args, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据userName删除相应的用户
	 * @param userName
	 */
	public void DeleteUser(String userName) {
		String selection = USER_COLS[0] + "=?";
		String[] selectionArgs = { userName };
		db.delete(USER_TABLE_NAME, selection, selectionArgs);
	}
	
	/**
	 * 根据userName修改所相应的userPwd
	 * @param userName
	 * @param userPwd
	 */
	public void UpdateUser(String userName, String userPwd) {
		String whereClause = USER_COLS[0] + "=?";
		String[] whereArgs = { userName };
		ContentValues nValues = new ContentValues();
		nValues.put(USER_COLS[1], userPwd);
		// last_update_time is left unchanged, so a password change does not move the user in
		// GetLastUser or GetUserList; an unknown name updates no row.
		db.update(USER_TABLE_NAME, nValues, whereClause, whereArgs);
	}

	/**
	 * 删除快速登录用户（accounttype=1）
	 */
	public void DeleteQuickUser() {
		String whereClause = "accounttype"+ "=?";
		String[] whereArgs = { "1" };
		db.delete(USER_TABLE_NAME, whereClause, whereArgs);
	}

	/**
	 * 获取用户名列表（最多9个，按最后更新时间倒序）
	 */
	public String[] GetUserList() {
		// Only rows with accounttype 0 and issaved 0 are listed, so quick-login rows with
		// accounttype 1 never appear.
		String where = "accounttype=? and issaved=?";
		String[] args = { "0", "0" };
		String orderby = USER_COLS[2] + " desc";
		Cursor cursor = db.query(USER_TABLE_NAME, null, where, args, null, null, orderby);
				int num = cursor.getCount();
				// For example, 12 matching rows give the 9 newest; with no matches num is 0, the
				// loop never reads the cursor and an empty array is returned.
				if (num > 9) {
					num = 9;
				}
		String[] userNameArray = new String[num];
		cursor.moveToFirst();
		for (int i = 0; i < num; i++) {
			userNameArray[i] = cursor.getString(cursor.getColumnIndex(USER_COLS[0]));
			cursor.moveToNext();
		}
		cursor.close();
		return userNameArray;
	}
	
	/**
	 * 获取最后登录的用户信息 *
	 * 
	 * @return String[]： 0-username，1-password,2-issaved,3-accounttype
	 */
	public String[] GetLastUser() {
		// LIMIT 1 makes the count either 0 or 1, so the branch below only separates an empty table
		// from a filled one.
		String sql = "SELECT * FROM " + USER_TABLE_NAME +" ORDER BY " + USER_COLS[2] +" DESC LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		String[] info = new String[4];
		if (cursor.getCount() == 1) {
			cursor.moveToFirst();
			info[0] = cursor.getString(cursor.getColumnIndex(USER_COLS[0]));
			info[1] = cursor.getString(cursor.getColumnIndex(USER_COLS[1]));
			// The integer flags come back in text form, such as "0" or "1".
			info[2] = cursor.getString(cursor.getColumnIndex("issaved"));
			info[3] = cursor.getString(cursor.getColumnIndex("accounttype"));
		} else {
			// An empty table yields four empty strings rather than null, so callers test for "".
			info[0] = "";
			info[1] = "";
			info[2] = "";
			info[3] = "";
		}
		cursor.close();
		return info;
	}
	
	/**
	 * 根据用户名获取用户信息 *
	 * 
	 * @return String[]： 0-username，1-password,2-issaved,3-accounttype
	 */
	public String[] GetUser(String userName) {
		String sql = "SELECT * FROM " + USER_TABLE_NAME +" WHERE "  + USER_COLS[0] +"=?";
		String[] selectionArgs = { userName };
		Cursor cursor = db.rawQuery(sql, selectionArgs );
		String[] info = new String[4];
		// No match and more than one match both produce the four empty strings.
		if (cursor.getCount() == 1) {
			cursor.moveToFirst();
			info[0] = cursor.getString(cursor.getColumnIndex(USER_COLS[0]));
			info[1] = cursor.getString(cursor.getColumnIndex(USER_COLS[1]));
			info[2] = cursor.getString(cursor.getColumnIndex("issaved"));
			info[3] = cursor.getString(cursor.getColumnIndex("accounttype"));
		} else {
			info[0] = "";
			info[1] = "";
			info[2] = "";
			info[3] = "";
		}
		cursor.close();
		return info;
	}

	/**
	 * 关闭数据库连接 释放资源
	 */
	public void cleanup() {
		// Setting db to null is what lets establishDb open a fresh connection on the next
		// getInstance call.
		if (db != null) {
			db.close();
			db = null;
		}
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {

		/**
		 * 构造函数
		 * 
		 * @param context
		 *            上下文环境
		 */
		public DBOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * 创建SQLite数据库
		 * 
		 * @param db
		 */
		public void onCreate(SQLiteDatabase db) {

			// _id is an integer primary key filled in by SQLite; username has no unique
			// constraint, so one row per name rests on AddUser.
			final String CREATE_USER_TABLE_SQL = "create table " + USER_TABLE_NAME + " (_id integer primary key," + USER_COLS[0] + " text, "
					+ USER_COLS[1] + " text, " + USER_COLS[2] + " long, "+"issaved"+" INTEGER, "+"accounttype"+
					" INTEGER)";

			db.execSQL(CREATE_USER_TABLE_SQL);

		}

		/**
		 * 升级数据库
		 * 
		 * @param db
		 * @param oldVersion
		 *            当前的版本
		 * @param newVersion
		 *            新版本
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// When DB_VERSION is raised, every stored account is lost before the table is
			// recreated.
			db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_NAME);

			onCreate(db);

		}

	}
}
