/*
 * Keeps one shared SQLite connection for the app. getInstance builds the helper from the
 * application context, opens the writable database once and keeps it in a static field that every
 * add and lookup method uses. Four tables hold news ids, a second news-id list, click records with
 * a time string, and channel rows. Lookups query by news_id and report whether any row matched.
 * close releases the connection and clears the singleton, so the next getInstance reopens it.
 */
package com.smart.core.mycolinfo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.jixian.app.MyApplication;

public class DBHelper extends SQLiteOpenHelper{
	/**
	 * Set only in getInstance and nulled in close, so the instance methods need getInstance to
	 * have run first.
	 */
	private static SQLiteDatabase db = null;
	/**
	 * Volatile so that double-checked locking in getInstance publishes a fully built helper to
	 * other threads.
	 */
	private static volatile DBHelper mInstance = null;
	private static final String DATABASE_NAME = "jixiandb1.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, which drops and
	 * recreates every table.
	 */
	private static final int DATABASE_VERSION =3;
	private static final String NEWS_TABLE_NAME = "news_table";
	private static final String _ID  = "_id";
	public static final String XWM_NEWS = "xwm_news";
	private static final String CLICK_TABLE_NAME = "click_table";
	private static final String NEWS_ID = "news_id";
	public static final String CONTENT = "content";
	public static final String TABLE_CHANNEL = "channel";
	public static final String SELECTED = "selected";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String ORDERID = "orderId";
	public static final String STYLE = "style";
	public static final String TYPE = "type";
	public static final String HASBANNER = "hasbanner";
	private static final String CLICK_TIME = "click_time";
	
	public static DBHelper getInstance(){
		if(mInstance == null){
			synchronized(DBHelper.class){
				if(mInstance == null){
					// The database is opened before the volatile write to mInstance, so any thread
					// that sees a non-null instance also sees the open db.
					DBHelper helper = new DBHelper(MyApplication.getInstance());
					db = helper.getWritableDatabase();
					mInstance = helper;
				}
			}
		}
		return mInstance;
	}
	
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "+NEWS_TABLE_NAME+" ("+_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, news_id INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+XWM_NEWS+" ("+_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, news_id INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+CLICK_TABLE_NAME+" ("+_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, news_id INTEGER,click_time" +
				" NVARCHAR(100))");
		db.execSQL("create table if not exists "+TABLE_CHANNEL+"("+_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+ID+" INTEGER , "+NAME+" TEXT , "+ORDERID+" INTEGER , "+
				STYLE+" INTEGER , "+CONTENT+" TEXT , "+TYPE+" INTEGER , "+HASBANNER+" INTEGER , "+SELECTED+" SELECTED)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The version numbers are ignored and all four tables are dropped, so stored news, click
		// and channel rows are lost on any version change.
		db.execSQL("DROP TABLE IF EXISTS "+NEWS_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+XWM_NEWS);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_CHANNEL);
		db.execSQL("DROP TABLE IF EXISTS "+CLICK_TABLE_NAME);
		onCreate(db);
	}
	
	public boolean addNews(int news_id){
		boolean isluck = false;
		ContentValues values = new ContentValues();
		values.put(NEWS_ID, news_id);
		// insert returns the new row id, or -1 on error, so l>0 means success; _ID as the
		// null-column hack matters only for empty values, which never occur here.
		long l = db.insert(NEWS_TABLE_NAME, _ID, values);
		if(l>0){
			isluck = true;
		}
		return isluck;
	}

	public boolean addXWMNews(int news_id){
		boolean isluck = false;
		ContentValues values = new ContentValues();
		values.put(NEWS_ID, news_id);
		long l = db.insert(XWM_NEWS, _ID, values);
		if(l>0){
			isluck = true;
		}
		return isluck;
	}

	public boolean addClick(int news_id,String time){
		boolean isluck = false;
		ContentValues values = new ContentValues();
		values.put(NEWS_ID, news_id);
		values.put(CLICK_TIME, time);
		long l = db.insert(CLICK_TABLE_NAME, _ID, values);
		if(l>0){
			isluck = true;
		}
		return isluck;
	}

	/**
	 * After this, mInstance is null, so the next getInstance opens a fresh connection instead of
	 * returning a helper with no database.
	 */
	public void close(){
		if(db!=null&&db.isOpen()){
			db.close();
			db = null;
		}
		mInstance = null;
	}
	
	
	/**
	 * The argument is matched against news_id, not click_time; for example, after addClick(42, t),
	 * isClick(42) returns true because one row matches.
	 */
	public boolean isClick(int time){
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("SELECT * FROM "+ CLICK_TABLE_NAME +" WHERE news_id=" + time,null);
			long l = cursor.getCount();
			if(l>0){
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return false;
	}


	/**
	 * Works the same as isClick but checks news_table, so it returns true only if addNews stored
	 * this id.
	 */
	public boolean isExistNews(int news_id){
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("SELECT * FROM "+ NEWS_TABLE_NAME +" WHERE news_id=" + news_id, null);
			long l = cursor.getCount();
			if(l>0){
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return false;
	}
	
	
	
	public boolean isExistXWMNews(int news_id){
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("SELECT * FROM "+ XWM_NEWS +" WHERE news_id=" + news_id, null);
			long l = cursor.getCount();
			if(l>0){
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return false;
	}
}
