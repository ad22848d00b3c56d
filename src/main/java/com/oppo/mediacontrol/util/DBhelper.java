/*
 * Opens the SQLite database file and creates tables in it: a default file-list table, plus tables
 * created on request that use either the same file-list columns or user, password and device-name
 * columns. Inserts, queries and deletes each take a handle from getWritableDatabase. A static
 * database handle and a static list of created table names are shared by all instances, and a
 * constructor call resets them.
 */
package com.oppo.mediacontrol.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DBhelper extends SQLiteOpenHelper {
	///////////////////////////////////////////////////////////
	//file list table 
	////////////////////////////////////////////////////////////
	public final static String COLUMN_ID = "filelistid";    		//文件id列标识
	public final static String COLUMN_FILENAME = "file_name";   	//文件名称
	public final static String COLUMN_FILETYPE = "file_type";		//文件类型
	public final static String COLUMN_FILEMEDIATYPE = "file_media_type";
	public final static String COLUMN_FGTAG = "fgtag";        	//标识

	private static final String DB_NAME = "filelist.db";        //数据库名称
	private static final String TBL_NAME = "FileListTable";  //表名称
	/**
	 * Set only by onCreate and the one-argument constructor; get_table_name_in_db reads this
	 * field, while the other methods use a local handle.
	 */
	private static SQLiteDatabase db;
	/**
	 * Names added by onCreate and the create methods; repeated create calls append the same name
	 * again.
	 */
	private static ArrayList<String> table_list;
	private static String db_name;
	/**
	 * Five columns; every column except the id is not null, so an insert that lacks one of them
	 * fails.
	 */
	private static final String CREATE_TBL = new StringBuffer().
			append("Create table ").
			append(TBL_NAME).
			append(" (").
			append(COLUMN_ID).
			append(" integer primary key,").
			append(COLUMN_FILENAME).
			append(" text not null,").
			append(COLUMN_FILETYPE).
			append(" text not null,").
			append(COLUMN_FILEMEDIATYPE).
			append(" text not null,").
			append(COLUMN_FGTAG).
			append(" integer not null)").toString();
	
	///////////////////////////////////////////////////////////
	//samba account table
	////////////////////////////////////////////////////////////
	public final static String SAMBA_COLUMN_USERNAME = "user_name";   	//name column
	public final static String SAMBA_COLUMN_PASSWORD = "user_password";		//pass column
	public final static String SAMBA_COLUMN_DEVICENAME = "devicename";		//device name
	public final static String SAMBA_COLUMN_ID = "account_id";
	private static final String TAG ="DBhelper";
	
	@SuppressLint("NewApi") 
	public DBhelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler) { 
		super(context, name, factory, version, errorHandler);
		// The list is static and shared; this constructor keeps an existing list, while the other
		// two constructors replace it with an empty one.
		if (table_list == null) {
			table_list = new ArrayList<String>();
		}
		
	}
	
	public void create_a_samba_account_table(String tablename){
		SQLiteDatabase db = getWritableDatabase();
		// For tablename "acct" the statement becomes "Create table IF NOT EXISTS acct (user_name
		// text ,user_password text ,devicename text unique)"; the unique device name stops a
		// second row with the same device.
		String sambatbl = new StringBuffer().
				append(" (" +
						"user_name" + " text ," + 
						"user_password" + " text ," + 
						"devicename" + " text unique)").
						toString();
		// IF NOT EXISTS makes a repeat call a no-op in SQL, but the name is still added to
		// table_list again.
		String STR_CREATE_TBL_SAMABA = "Create table IF NOT EXISTS "+tablename + sambatbl;
		Log.i("create a tbale","debug 1");
		if (db == null){
			Log.w("attention","the db is null");
		}
		else{
		db.execSQL(STR_CREATE_TBL_SAMABA);
		Log.i("create a tbale","debug 2");
		table_list.add(tablename);
		Log.i("dbhelper","create table");
		db.close();
		}
	}
	public void create_a_table(String tablename){
		SQLiteDatabase db = getWritableDatabase();
		String filetbl = new StringBuffer().
				append(" (").
				append(COLUMN_ID).
				append(" integer primary key,").
				append(COLUMN_FILENAME).
				append(" text not null,").
				append(COLUMN_FILETYPE).
				append(" text not null,").
				append(COLUMN_FILEMEDIATYPE).
				append(" text not null,").
				append(COLUMN_FGTAG).
				append(" integer not null)").toString();
		
		// Same column layout as CREATE_TBL, under the given table name.
		String STR_CREATE_TBL = "Create table IF NOT EXISTS "+tablename + filetbl;
		Log.i("create a tbale","debug 1");
		if (db == null){
			Log.w("attention","the db is null");
		}
		else{
		db.execSQL(STR_CREATE_TBL);
		Log.i("create a tbale","debug 2");
		table_list.add(tablename);
		Log.i("dbhelper","create table");
		db.close();
		}
	}
	
	public String get_table_name_in_db(String tablename){
		// Uses the static handle, so it needs onCreate or the one-argument constructor to have run
		// first; findEditTable takes the table name from the passed string.
		return db.findEditTable(tablename);
	}
	public DBhelper(Context context) {
		// Version 2 is passed to SQLiteOpenHelper; opening a file from an older version calls
		// onUpgrade.
		super(context, DB_NAME, null, 2);//2 means the version
		// Must come before getWritableDatabase, because opening a new file calls onCreate, which
		// adds to table_list.
		table_list = new ArrayList<String>();
		db_name = new String(DB_NAME);//the default db name is DB_NAME
		db = getWritableDatabase();
	}
	
	public DBhelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		super(context, name, factory, version);
		db_name = new String(name);
		table_list = new ArrayList<String>();
	}
	
	/**
	 * This runs only when the database file is first created, and it stores that handle in the
	 * shared static field.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		DBhelper.db = db;
		DBhelper.db.execSQL(CREATE_TBL);
		table_list.add(TBL_NAME);
		Log.i("dbhelper","create 1");
		Log.i("dbhelper","create table");
	}

	public void insert(ContentValues values){
		SQLiteDatabase db = getWritableDatabase();
		// SQLiteDatabase.insert returns -1 on failure; that value is discarded here.
		db.insert(TBL_NAME, null, values);
		db.close();
	}
	public void insert_table_and_values(String tablename, ContentValues values){
		SQLiteDatabase db = getWritableDatabase();
		Log.i("insert id ", "is"+values.get(COLUMN_ID));
		Log.i("insert filename ", " is"+values.get(COLUMN_FILENAME));
		Log.i("insert filename ", " is"+values.get(COLUMN_FILETYPE));
		Log.i("insert filename ", " is"+values.get(COLUMN_FILEMEDIATYPE));
		Log.i("insert filename ", " is"+values.get(COLUMN_FGTAG));
		// Values are keyed by the COLUMN_* names, and the logs show each one before the insert.
		db.insert(tablename, null, values);
		Log.i("dbhelper","insert table values");
				db.close();
	}
	public void insert_samba_table_and_values(String tablename, ContentValues values){
		SQLiteDatabase db = getWritableDatabase();
		Log.i("insert id ", "is"+values.get(SAMBA_COLUMN_ID));
		Log.i("insert username ", " is"+values.get(SAMBA_COLUMN_USERNAME));
		Log.i("insert password ", " is***");
    	try{
		// A duplicate devicename breaks the unique constraint; both catches only log, so the
		// caller can't tell a row was rejected.
		db.insert(tablename, null, values);
    	}
		catch(SQLiteConstraintException e){
			Log.w(TAG,"the device name is same");
		}
    	catch(Exception e)
    	{
    		Log.w(TAG,"the e happened");
    	}
		
		Log.i("dbhelper","insert table values");
				db.close();
	}
	
	public Cursor query(String tablename) {

		// The handle is left open, because closing it would invalidate the returned cursor; the
		// caller must close the cursor.
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query(tablename, null,null, null, null, null, null);
		Log.i("query table ",tablename);
		return c;
	}
	
	public Cursor query() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query(TBL_NAME, null,null, null, null, null, null);
        return c;
    }
	
	/**删除数据
	 * 
	 */
	public void del(int id) {
		SQLiteDatabase db = getWritableDatabase();
		// The id is bound as a string argument, so an id of 7 deletes the row where filelistid =
		// '7'.
		db.delete(TBL_NAME, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
	}
	@Override
	public void close() {
		super.close();
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Checks whether a table with the given name exists.
	 */
	public boolean tabbleIsExist(String tabName){     
		boolean result = false;
		if(tabName == null){
			return false;
		}
		SQLiteDatabase db = null;     
		Cursor cursor = null;     
		try {
		db = this.getReadableDatabase();     
		String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";     
		// The name is trimmed, so "  songs " matches table "songs"; any exception leaves the
		// result false.
		cursor = db.rawQuery(sql, new String[]{tabName.trim()});     
		if(cursor.moveToNext()){     
			int count = cursor.getInt(0);     
			if(count>0){     
				result = true;     
			}     
		}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;     
	}
}
