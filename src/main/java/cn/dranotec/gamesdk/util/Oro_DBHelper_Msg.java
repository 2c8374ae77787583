/*
 * Stores received messages in a local SQLite table keyed by an integer message id, through one
 * shared helper per process that getInstance opens and cleanup closes. The single-message AddMsg
 * checks isExist first and reports whether a row was inserted, while the list form inserts only
 * the list's first element without that check. getMsgList reads every row, highest id first, into
 * new message objects. getMaxMsgID gives the highest stored id as text, or "0" when the table is
 * empty.
 */
package cn.dranotec.gamesdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.dranotec.gamesdk.domain.Oro_MsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库帮助类 此类封装了数据库的基本访问操作。 提供单例模式访问，以保证所有操作针对同一个SQLiteDatabase实例。
 */
public class Oro_DBHelper_Msg {
	public static final int DB_VERSION = 1; // 数据库版本

	public static final String DB_NAME = "kysd_msg.db"; // 数据库名称

	public static final String MSG_TABLE_NAME = "msg_table";

	private static Oro_DBHelper_Msg instance;

	/**
	 * Null after cleanup(); the methods use it directly, so getInstance must be called again
	 * before further use.
	 */
	private SQLiteDatabase db;

	private DBOpenHelper dbOpenHelper;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 */
	private Oro_DBHelper_Msg(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
		establishDb();
	}

	/**
	 * 获取Oro_DBHelper_Msg实例，保证类中所有操作针对同一个SQLiteDatabase实例进行。
	 * 
	 * @param context
	 *            上下文环境
	 */
	public static Oro_DBHelper_Msg getInstance(Context context) {
		if (instance == null)
			instance = new Oro_DBHelper_Msg(context);
		instance.establishDb();// cleanup()关闭的数据库重新打开

		return instance;
	}

	/**
	 * 初始化SQLiteDatabase对象
	 */
	private void establishDb() {
		if (db == null)
			db = dbOpenHelper.getWritableDatabase();
	}

	/**
	 * 向msg_table表中添加一条消息，已存在时不添加
	 * @return 是否插入成功
	 */
	public Boolean AddMsg(Oro_MsgInfo info) {
		Log.i("zytx","保存消息到数据库001");
		// A duplicate id returns false before any insert, so an existing row is never overwritten.
		if(isExist(info)){
			Log.i("zytx","保存消息到数据库002--已存在--"+info.getId());
			return false;
		}
		
		ContentValues values = new ContentValues();
		values.put("Id", info.getId());
		values.put("Title", info.getTitle());
		values.put("Content", info.getContent());
		values.put("BeginTime", info.getBeginTime());
		values.put("BegiEndTimenTime", info.getBegiEndTimenTime());
		// insert returns -1 on failure, for example when the id cannot be stored in the integer
		// primary key.
		long rowId= db.insert(MSG_TABLE_NAME, null, values);
		Log.i("zytx","保存消息到数据库002--结果--"+rowId);
		if(rowId!=-1){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 检查消息是否已存在
	 */
	public Boolean isExist(Oro_MsgInfo info) {
		String[] args = { info.getId() };
		// SQLite column names ignore case, so "ID" matches the Id column that the string id is
		// compared against.
		String selectionClause = "ID" + "=?";
		Cursor cursor = db.query(MSG_TABLE_NAME, null, selectionClause,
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
	 * 向msg_table表中添加列表中的第一条消息
	 */
	public void  AddMsg(List<Oro_MsgInfo> msgArray) {
		Log.i("wgq", "msgArray--长度--"+msgArray.size());
		// An empty list inserts nothing, and elements after index 0 are ignored.
		if(msgArray.size()>0){
			ContentValues values = new ContentValues();

				Log.i("zytx", "添加消息--"+msgArray.get(0).getId());
				Log.i("zytx", "添加消息--"+msgArray.get(0).getTitle());
				Log.i("zytx", "添加消息--"+msgArray.get(0).getContent());
				Log.i("zytx", "添加消息--"+msgArray.get(0).getBeginTime());
				Log.i("zytx", "添加消息--"+msgArray.get(0).getBegiEndTimenTime());
				values.put("Id", msgArray.get(0).getId());
				values.put("Title", msgArray.get(0).getTitle());
				values.put("Content", msgArray.get(0).getContent());
				values.put("BeginTime", msgArray.get(0).getBeginTime());
				values.put("BegiEndTimenTime", msgArray.get(0).getBegiEndTimenTime());
				// Without an isExist check, a repeated id is rejected by the primary key and rowId
				// comes back as -1.
				long rowId=db.insert(MSG_TABLE_NAME, null, values);
				Log.i("zytx", "添加消息--lo--"+rowId);
		}
	}
	
	public List<Oro_MsgInfo> getMsgList(){
		Log.i("zytx", "--本地获取消息列表方法--开始--");
		// Id is the integer primary key, so the order is numeric: ids 3, 12 and 7 come back as 12,
		// 7, 3.
		String orderby = " ID desc";
		Cursor cursor = db.query(MSG_TABLE_NAME, null, null, null, null, null, orderby);
		List<Oro_MsgInfo> msglist = new ArrayList<Oro_MsgInfo>();
		
		// The cursor starts before the first row, so moveToNext visits every row, and an empty
		// table gives an empty list.
		while(cursor.moveToNext()){
			Oro_MsgInfo m = new Oro_MsgInfo();
			
			String id=cursor.getString(cursor.getColumnIndex("Id"));
			String title=cursor.getString(cursor.getColumnIndex("Title"));
			String content=cursor.getString(cursor.getColumnIndex("Content"));
			String beginTime=cursor.getString(cursor.getColumnIndex("BeginTime"));
			String begiEndTimenTime=cursor.getString(cursor.getColumnIndex("BegiEndTimenTime"));
			
			m.setId(id);
			m.setTitle(title);
			m.setContent(content);
			m.setBeginTime(beginTime);
			m.setBegiEndTimenTime(begiEndTimenTime);
			
			msglist.add(m);
		}
		cursor.close();
		
		return msglist;
	}
	
	public String getMaxMsgID(){
		// Sorting by id descending puts the highest id first; only that row is read.
		Cursor cursor = db.query(MSG_TABLE_NAME, null, null, null, null, null, " id desc ");
		
		// Returned when the table has no rows; with rows 5 and 9 the result is "9".
		String maxID="0";
		
		if(cursor.moveToNext()){
			maxID=cursor.getString(cursor.getColumnIndex("Id"));
		}
		cursor.close();
		
		return maxID;
	}
	
	/**
	 * 关闭数据库连接 释放资源
	 */
	public void cleanup() {
		// Setting db to null lets the next getInstance call reopen the database.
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

			// Id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and sorts it numerically
			// for getMsgList and getMaxMsgID.
			final String CREATE_MSG_TABLE_SQL = "create table " + MSG_TABLE_NAME + " (Id integer primary key,Title text,Content text,BeginTime text,BegiEndTimenTime text)";

			db.execSQL(CREATE_MSG_TABLE_SQL);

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

			// Raising DB_VERSION deletes every stored message before the table is recreated.
			db.execSQL("DROP TABLE IF EXISTS " + MSG_TABLE_NAME);

			onCreate(db);

		}

	}
	
	
	
}
