/*
 * Mirrors GLOBAL_DATA_TEAM_CODE in the local database as Entity_TeamCode objects holding SUB_CD,
 * SUB_NM and the three CONN columns. Each method looks up the database through BonaLocalDBUtil for
 * the Context and keeps no state. Calling clearAll and then the list insert rebuilds the table,
 * and selectAll reads it back in full.
 */
package com.ixtetec.mobile.dionysos.misx.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixtetec.mobile.dionysos.misx.entity.Entity_TeamCode;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import java.util.ArrayList;

public class Dal_TeamCd
{	
	/**
	 * Deletes all rows through a null where clause; returns true unless delete throws, in which
	 * case the exception is printed and false is returned.
	 */
	public boolean clearAll(Context context)
	{
		boolean result = false;
		
			BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);
		
			try
			{
				bonaLocalDBUtil.getLocalDb().delete("GLOBAL_DATA_TEAM_CODE", null, null);
				
				result = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		return result;
	}
	
	/**
	 * Nulls from the entity are saved as empty strings, so selectAll gives "" for them. The row id
	 * returned by insert is ignored, so true means no exception was thrown rather than a confirmed
	 * new row.
	 */
	public boolean insert(Context context,Entity_TeamCode entity_TeamCode)
	{
		boolean result = false;
		
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);
		
		try
		{
			// Contents Value
			ContentValues values = new ContentValues();
			
			values.put("SUB_CD",  entity_TeamCode.getSUB_CD() == null ? "" : entity_TeamCode.getSUB_CD());
			values.put("SUB_NM",  entity_TeamCode.getSUB_NM() == null ? "" : entity_TeamCode.getSUB_NM());
			
			values.put("CONN1",  entity_TeamCode.getCONN1() == null ? "" : entity_TeamCode.getCONN1());
			values.put("CONN2",  entity_TeamCode.getCONN2() == null ? "" : entity_TeamCode.getCONN2());
			values.put("CONN3",  entity_TeamCode.getCONN3() == null ? "" : entity_TeamCode.getCONN3());
						
			// Insert
			bonaLocalDBUtil.getLocalDb().insert("GLOBAL_DATA_TEAM_CODE", null, values);
			
			result = true;	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Loops over the list without a transaction: a failure at one entity leaves the earlier rows
	 * inserted and returns false. An empty list returns true with no writes, and a null list
	 * returns false.
	 */
	public boolean insert(Context context,ArrayList<Entity_TeamCode> entity_TeamCodelist)
	{
		boolean result = false;
		
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);
		
		try
		{
			for(int i = 0;i<entity_TeamCodelist.size();i++)
			{
				// Contents Value
				ContentValues values = new ContentValues();
				
				values.put("SUB_CD",  entity_TeamCodelist.get(i).getSUB_CD() == null ? "" : entity_TeamCodelist.get(i).getSUB_CD());
				values.put("SUB_NM",  entity_TeamCodelist.get(i).getSUB_NM() == null ? "" : entity_TeamCodelist.get(i).getSUB_NM());
				
				values.put("CONN1",  entity_TeamCodelist.get(i).getCONN1() == null ? "" : entity_TeamCodelist.get(i).getCONN1());
				values.put("CONN2",  entity_TeamCodelist.get(i).getCONN2() == null ? "" : entity_TeamCodelist.get(i).getCONN2());
				values.put("CONN3",  entity_TeamCodelist.get(i).getCONN3() == null ? "" : entity_TeamCodelist.get(i).getCONN3());
							
				// Insert
				bonaLocalDBUtil.getLocalDb().insert("GLOBAL_DATA_TEAM_CODE", null, values);
			}
			
			result = true;	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Builds one entity per row, and a null cursor or empty table yields an empty list. Only a
	 * NullPointerException during mapping is caught, and the partly filled entity is still added.
	 */
	public ArrayList<Entity_TeamCode> selectAll(Context context)
	{	
		// BonaLocalDBUtil instance
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);

		ArrayList<Entity_TeamCode> Entity_TeamCodelist = new ArrayList<Entity_TeamCode>(); // return value
		
		String query = "SELECT * FROM GLOBAL_DATA_TEAM_CODE";

		Cursor cursor = bonaLocalDBUtil.getLocalDb().rawQuery(query, null);
		
		Entity_TeamCode entity_TeamCode;
		
		if(cursor == null)
			return Entity_TeamCodelist;
		
		if (cursor.moveToFirst()) 
		{
			do 
			{
				entity_TeamCode = new Entity_TeamCode();
				
				try
				{
					entity_TeamCode.setSUB_CD(cursor.getString(cursor.getColumnIndex("SUB_CD")));
					entity_TeamCode.setSUB_NM(cursor.getString(cursor.getColumnIndex("SUB_NM")));
					
					entity_TeamCode.setCONN1(cursor.getString(cursor.getColumnIndex("CONN1")));
					entity_TeamCode.setCONN2(cursor.getString(cursor.getColumnIndex("CONN2")));
					entity_TeamCode.setCONN3(cursor.getString(cursor.getColumnIndex("CONN3")));
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
				}
				
				Entity_TeamCodelist.add(entity_TeamCode);
			}
			while (cursor.moveToNext());
		}
		
		cursor.close();
		
		return Entity_TeamCodelist;
	}
}
