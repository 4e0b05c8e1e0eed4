/*
 * Opens one SQLite file at Config.folderPath + Config.dbName through a lazily created singleton.
 * The static helpers each fetch that instance and run one query or update on it. Select helpers
 * read only the first row, and all but the instance simpleSelect turn SQL NULL into "". Key
 * lookups map a Config key constant to a fixed query. copyDB replaces the file with the bundled
 * asset, so it has to run before the first getInstance opens or creates the file.
 */
package com.ixtetec.mobile.dionysos.misx.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import com.ixtetec.mobile.dionysos.misx.Config;

public class BonaLocalDBUtil {

	private SQLiteDatabase _localDb;
	private Context _context;
	private static BonaLocalDBUtil _instance = null;

	private BonaLocalDBUtil(Context context){
		_context = context;
		LoadDB();
	}

	/**
	 * Only the context passed on the first call is kept; later calls return the same instance
	 * whatever context they pass.
	 */
	public static BonaLocalDBUtil getInstance(Context context){
		if(_instance == null) _instance = new BonaLocalDBUtil(context); 
		return _instance;
	}

	/**
	 * Returns the columns of the first row, or null when there are no rows. "SELECT A, B FROM T"
	 * with a first row of (x, NULL) gives {"x", ""}.
	 */
	public static String[] simpleSelect(Context context, String sql){
		BonaLocalDBUtil db = BonaLocalDBUtil.getInstance(context);
		SQLiteDatabase localDb = db.getLocalDb();

		Cursor cursor = localDb.rawQuery(sql, null);
		if(cursor == null) return null;
		int count = cursor.getColumnCount();
	
		String[] ret = null;
		if (cursor.moveToFirst()) {
			ret = new String[count];
			for(int i=0; i<count; i++){
				ret[i] = (cursor.getString(i)==null) ? "" : cursor.getString(i);
			}
		}
		cursor.close();

		return ret;
	}

	/**
	 * Sets DATA on the DB_INFO rows whose CODE equals key; when no row matches nothing changes and
	 * no row is inserted.
	 */
	public static void simpleUpdateDbInfo(Context context, String key, String updateValue){
		try {
			BonaLocalDBUtil db = BonaLocalDBUtil.getInstance(context);
			SQLiteDatabase localDb = db.getLocalDb();

			ContentValues dVals = new ContentValues();
			dVals.put("DATA", updateValue);

			localDb.update("DB_INFO", dVals, "CODE=?", new String[]{ String.valueOf(key) } );
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Gives the first column of the first row, or "" when the query returns no row or a NULL
	 * value.
	 */
	public static String simpleSelectOne(Context context, String sql) {
		BonaLocalDBUtil db = BonaLocalDBUtil.getInstance(context);
		SQLiteDatabase localDb = db.getLocalDb();

		Cursor cursor = localDb.rawQuery(sql, null);
		if(cursor == null) return "";
	
		String ret = "";

		if (cursor.moveToFirst()) {
			ret = (cursor.getString(0)==null) ? "" : cursor.getString(0);
		}
		cursor.close();

		return ret;
	}

	/**
	 * Only rows with TF='1' count; the first matching COMM_CD is returned, or "" if there is none.
	 */
	public static String simpleSelectSystemOption(Context context, String stndCode){
		String sql = "SELECT COMM_CD FROM GLOBAL_DATA_SYSTEM_CD WHERE STND_CD=? AND TF='1'";	// 환경셋팅

		BonaLocalDBUtil db = BonaLocalDBUtil.getInstance(context);
		SQLiteDatabase localDb = db.getLocalDb();

		Cursor cursor = localDb.rawQuery(sql, new String[]{ String.valueOf(stndCode) });
		if(cursor == null) return "";

		String ret = "";
		if (cursor.moveToFirst()) {
			ret = (cursor.getString(0)==null) ? "" : cursor.getString(0);
		}
		cursor.close();
		return ret;
	}
	
	/**
	 * The user is taken from the GLOBAL_DATA_USER_INFO row with ROWID 1, so the option lookup
	 * depends on that row existing.
	 */
	public static String simpleSelectOption(Context context, String code) {
		String sql = "SELECT DATA FROM GLOBAL_DATA_USER_OPTION " +
					 "WHERE USER_ID = (SELECT USER_ID FROM GLOBAL_DATA_USER_INFO WHERE ROWID=1) " +
					 "AND CODE=?";

		BonaLocalDBUtil db = BonaLocalDBUtil.getInstance(context);
		SQLiteDatabase localDb = db.getLocalDb();

		Cursor cursor = localDb.rawQuery(sql, new String[]{ String.valueOf(code) });
		if(cursor == null) return "";

		String ret = "";
		if (cursor.moveToFirst()) {
			ret = (cursor.getString(0)==null) ? "" : cursor.getString(0);
		}
		cursor.close();
		return ret;
	}
	
	public static String simpleSelectVariable(Context context, String code) {
		String sql = "SELECT DATA FROM GLOBAL_VARIABLES WHERE CODE=?";

		BonaLocalDBUtil db = BonaLocalDBUtil.getInstance(context);
		SQLiteDatabase localDb = db.getLocalDb();

		Cursor cursor = localDb.rawQuery(sql, new String[]{ String.valueOf(code) });
		if(cursor == null) return "";

		String ret = "";
		if (cursor.moveToFirst()) {
			ret = (cursor.getString(0)==null) ? "" : cursor.getString(0);
		}
		cursor.close();
		return ret;
	}
	
	/**
	 * Update only: a code missing from GLOBAL_VARIABLES is not added.
	 */
	public static void simpleSetVariable(Context context, String code, String value) {
		String sql = "CODE=? ";
		
		BonaLocalDBUtil db = BonaLocalDBUtil.getInstance(context);
		SQLiteDatabase localDb = db.getLocalDb();

		ContentValues dVals = new ContentValues();
		dVals.put("DATA", value);

		localDb.update("GLOBAL_VARIABLES", dVals, sql, new String[]{ String.valueOf(code) } );
	}
	
	/**
	 * Each temporary variable is blanked by its own update; codes not present in the table are
	 * skipped silently.
	 */
	public static void simpleClearExtraVariable(Context context) {
		simpleSetVariable(context, "TEMP_SAL_DT"	, "");
		simpleSetVariable(context, "TEMP_SAL_NO"	, "");
		simpleSetVariable(context, "TEMP_RETRV_DT"	, "");
		simpleSetVariable(context, "TEMP_RETRV_NO"	, "");
		simpleSetVariable(context, "TEMP_SLIP_DT"	, "");
		simpleSetVariable(context, "TEMP_SLIP_NO"	, "");
		simpleSetVariable(context, "TEMP_CUST_CD"	, "");
		simpleSetVariable(context, "TEMP_CUST_NM"	, "");
		simpleSetVariable(context, "TEMP_SAL_CHRG_CD"	, "");	//영업사원
		simpleSetVariable(context, "TEMP_SAL_CHRG_NM"	, "");	//영업사원
	}
	
	/**
	 * Unlike the static simpleSelect, this keeps SQL NULL as null in the returned array.
	 */
	public String[] simpleSelect(String sql){
		Cursor cursor = _localDb.rawQuery(sql, null);
		if(cursor == null) return null;
		int count = cursor.getColumnCount();
	
		String[] ret = null;
		if (cursor.moveToFirst()) {
			ret = new String[count];
			for(int i=0; i<count; i++){
				ret[i] = cursor.getString(i);
			}
		}
		cursor.close();

		return ret;
	}

	/**
	 * Runs the fixed query for key and returns the first column, or "" if there is no row; an
	 * unknown key runs SELECT '' and also gives "".
	 */
	public static String simpleSelectKey(Context context, int key){
		BonaLocalDBUtil db = BonaLocalDBUtil.getInstance(context);
		SQLiteDatabase localDb = db.getLocalDb();

		String sql = getKeyQuery(key);

		Cursor cursor = localDb.rawQuery(sql, null);
		if(cursor == null) return "";
		int count = cursor.getColumnCount();
	
		String[] ret = null;
		if (cursor.moveToFirst()) {
			ret = new String[count];
			for(int i=0; i<count; i++){
				ret[i] = (cursor.getString(i)==null) ? "" : cursor.getString(i);
			}
		}
		cursor.close();
		return (ret == null) ? "" : ret[0];
	}
	
	public String simpleSelectKey(int key){
		String sql = getKeyQuery(key);

		Cursor cursor = _localDb.rawQuery(sql, null);
		if(cursor == null) return "";
		int count = cursor.getColumnCount();
	
		String[] ret = null;
		if (cursor.moveToFirst()) {
			ret = new String[count];
			for(int i=0; i<count; i++){
				ret[i] = (cursor.getString(i)==null) ? "" : cursor.getString(i);
			}
		}
		cursor.close();
		return (ret == null) ? "" : ret[0];
	}

	private static String getKeyQuery(int key){
		String sql = "";

		switch(key){
		case Config.KEY_USER_ID : sql = "SELECT USER_ID FROM GLOBAL_DATA_USER_INFO"; break;
		case Config.KEY_NODE_CODE : sql = "SELECT MIN(NODE_CODE) FROM GLOBAL_DATA_NODE_CODE"; break;
		case Config.KEY_BIZR_REG_NO : sql = "SELECT BUSINESS_NO FROM GLOBAL_DATA_USER_INFO"; break;
		case Config.KEY_DB_VERSION : sql = "SELECT DATA FROM DB_INFO WHERE CODE='DB_VERSION'"; break;
		case Config.KEY_DB_UID : sql = "SELECT DB_UID FROM GLOBAL_DATA_USER_INFO"; break;
		case Config.KEY_CLIENT_CODE : sql = "SELECT CLIENT_CODE FROM GLOBAL_DATA_USER_INFO"; break;
		// Keeps the callers' return path uniform: an unknown key still yields one empty column.
		default :  sql = "SELECT '' ";
		}
		return sql;
	}

	/**
	 * Called from the constructor; openOrCreateDatabase makes an empty file if none exists at the
	 * path.
	 */
	public void LoadDB(){
		//db loading
		final String DBPATH = Config.folderPath + Config.dbName;
		_localDb = SQLiteDatabase.openOrCreateDatabase(DBPATH, null);
	}

    public SQLiteDatabase getLocalDb(){
        return _localDb;
    }

    public static boolean IsExistDB(){
    	File file = new File(Config.folderPath + Config.dbName);
	    return file.exists();
    }
	/**
	 * Creates the folder if needed, deletes and recreates an existing file, then streams the asset
	 * over in 1024-byte chunks. An IOException is only logged.
	 */
	public static void copyDB(Context ctx){
		AssetManager assetManager = ctx.getAssets();
		InputStream is = null;
		BufferedInputStream bis = null;

		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		File dir = new File(Config.folderPath);
		File file = new File(Config.folderPath + Config.dbName);

		try {

			// asset내의 파일 불러오기
			is = assetManager.open("db/LocalDB.db");
			bis = new BufferedInputStream(is);

			// 파일 생성
			if (!dir.exists()) {
				dir.mkdirs();

			}

			if(file.exists()) {
				file.delete();
				file.createNewFile();
			}


			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);

			int read = -1;
			byte[] buffer = new byte[1024];
			while ((read = bis.read(buffer, 0, 1024)) != -1) {
				bos.write(buffer, 0, read);
			}

			bos.flush();

			bos.close();
			fos.close();
			bis.close();
			is.close();

		} catch (IOException e) {
			Log.e("localDB : ", e.getMessage());
		}
	}
}
