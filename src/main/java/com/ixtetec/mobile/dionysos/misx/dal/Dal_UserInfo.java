/*
 * Stores and reads GLOBAL_DATA_USER_INFO rows as Entity_UserInfo objects through the local
 * database that BonaLocalDBUtil returns for a Context. Rows are written one at a time by insert,
 * removed together by clearAll and read back together by selectAll. The class has no fields, so no
 * call order is enforced.
 */
package com.ixtetec.mobile.dionysos.misx.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixtetec.mobile.dionysos.misx.entity.Entity_UserInfo;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import java.util.ArrayList;

public class Dal_UserInfo
{	
	/**
	 * Empties the table with a null where clause; returns false only if delete throws.
	 */
	public boolean clearAll(Context context)
	{
		boolean result = false;
		
			BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);
		
			try
			{
				bonaLocalDBUtil.getLocalDb().delete("GLOBAL_DATA_USER_INFO", null, null);
				
				result = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		return result;
	}
	
	/**
	 * Copies the eight entity fields into a ContentValues row, storing "" for any null getter, and
	 * inserts it. No existing row is looked up or replaced first, so whether a duplicate USER_ID
	 * is accepted is left to the table definition.
	 */
	public boolean insert(Context context,Entity_UserInfo entity_UserInfo)
	{
		boolean result = false;
		
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);
		
		try
		{
			// Contents Value
			ContentValues values = new ContentValues();
			
			values.put("CLIENT_CODE",  entity_UserInfo.getCLIENT_CODE() == null ? "" : entity_UserInfo.getCLIENT_CODE());
			values.put("CLIENT_NAME",  entity_UserInfo.getCLIENT_NAME() == null ? "" : entity_UserInfo.getCLIENT_NAME());
			values.put("USER_ID",  entity_UserInfo.getUSER_ID() == null ? "" : entity_UserInfo.getUSER_ID());
			values.put("BUSINESS_NO",  entity_UserInfo.getBUSINESS_NO() == null ? "" : entity_UserInfo.getBUSINESS_NO());
			values.put("SYSTEM_CD",  entity_UserInfo.getSYSTEM_CD() == null ? "" : entity_UserInfo.getSYSTEM_CD());
			values.put("DB_UID",  entity_UserInfo.getDB_UID() == null ? "" : entity_UserInfo.getDB_UID());
			values.put("DB_PWD",  entity_UserInfo.getDB_PWD() == null ? "" : entity_UserInfo.getDB_PWD());
			
			values.put("USE_YN",  entity_UserInfo.getUSE_YN() == null ? "" : entity_UserInfo.getUSE_YN());
						
			// Insert
			bonaLocalDBUtil.getLocalDb().insert("GLOBAL_DATA_USER_INFO", null, values);
			
			result = true;	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Returns every row as an entity in query order, or an empty list for a null cursor or an
	 * empty table. Columns that insert saved from nulls come back as "" rather than null.
	 */
	public ArrayList<Entity_UserInfo> selectAll(Context context)
	{	
		// BonaLocalDBUtil instance
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);

		ArrayList<Entity_UserInfo> Entity_UserInfolist = new ArrayList<Entity_UserInfo>(); // return value
		
		String query = "SELECT * FROM GLOBAL_DATA_USER_INFO";

		Cursor cursor = bonaLocalDBUtil.getLocalDb().rawQuery(query, null);
		
		Entity_UserInfo entity_UserInfo;
		
		if(cursor == null)
			return Entity_UserInfolist;
		
		if (cursor.moveToFirst()) 
		{
			do 
			{
				entity_UserInfo = new Entity_UserInfo();
				
				try
				{
					entity_UserInfo.setCLIENT_CODE(cursor.getString(cursor.getColumnIndex("CLIENT_CODE")));
					entity_UserInfo.setCLIENT_NAME(cursor.getString(cursor.getColumnIndex("CLIENT_NAME")));
					entity_UserInfo.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
					entity_UserInfo.setBUSINESS_NO(cursor.getString(cursor.getColumnIndex("BUSINESS_NO")));
					entity_UserInfo.setSYSTEM_CD(cursor.getString(cursor.getColumnIndex("SYSTEM_CD")));
					entity_UserInfo.setDB_UID(cursor.getString(cursor.getColumnIndex("DB_UID")));
					entity_UserInfo.setDB_PWD(cursor.getString(cursor.getColumnIndex("DB_PWD")));
					
					entity_UserInfo.setUSE_YN(cursor.getString(cursor.getColumnIndex("USE_YN")));
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
				}
				
				Entity_UserInfolist.add(entity_UserInfo);
			}
			while (cursor.moveToNext());
		}
		
		cursor.close();
		
		return Entity_UserInfolist;
	}
}
