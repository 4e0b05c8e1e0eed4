/*
 * Keeps per-user option rows in GLOBAL_DATA_USER_OPTION and looks them up by the USER_ID and CODE
 * pair that update and select filter on. insert writes a full Entity_UserOption row, update
 * changes only DATA on matching rows, and the two readers return all of a user's options or only
 * those with one code. update never creates a row, so an option must be inserted before it can be
 * updated. Each call gets the database through BonaLocalDBUtil for the Context, and the class
 * keeps no state.
 */
package com.ixtetec.mobile.dionysos.misx.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixtetec.mobile.dionysos.misx.entity.Entity_UserOption;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import java.util.ArrayList;

public class Dal_UserOption
{	
	/**
	 * Deletes every option of every user, not just one user's options; returns true unless delete
	 * throws.
	 */
	public boolean clearAll(Context context)
	{
		boolean result = false;
		
			BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);
		
			try
			{
				bonaLocalDBUtil.getLocalDb().delete("GLOBAL_DATA_USER_OPTION", null, null);
				
				result = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		return result;
	}
	
	/**
	 * Stores "" in place of any null field. No check is made for an existing row with the same
	 * USER_ID and CODE, so repeated inserts can leave several such rows, and select will then
	 * return all of them.
	 */
	public boolean insert(Context context,Entity_UserOption entity_UserOption)
	{
		boolean result = false;
		
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);
		
		try
		{
			// Contents Value
			ContentValues values = new ContentValues();
			
			values.put("USER_ID",  entity_UserOption.getUSER_ID() == null ? "" : entity_UserOption.getUSER_ID());
			values.put("CODE",  entity_UserOption.getCODE() == null ? "" : entity_UserOption.getCODE());
			values.put("DATA",  entity_UserOption.getDATA() == null ? "" : entity_UserOption.getDATA());
			values.put("CONN1",  entity_UserOption.getCONN1() == null ? "" : entity_UserOption.getCONN1());
			values.put("CONN2",  entity_UserOption.getCONN2() == null ? "" : entity_UserOption.getCONN2());
			values.put("CONN3",  entity_UserOption.getCONN3() == null ? "" : entity_UserOption.getCONN3());
			
			values.put("DESCR",  entity_UserOption.getDESCR() == null ? "" : entity_UserOption.getDESCR());
						
			// Insert
			bonaLocalDBUtil.getLocalDb().insert("GLOBAL_DATA_USER_OPTION", null, values);
			
			result = true;	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Sets DATA on every row whose USER_ID and CODE match, storing "" when data is null. The
	 * number of updated rows is not checked: if no row matches, nothing changes and the method
	 * still returns true.
	 */
	public boolean update(Context context,String data,String code,String userid)
	{
		boolean result = false;
		
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);
		
		try
		{
			// Contents Value
			ContentValues values = new ContentValues();
			
			values.put("DATA",  data == null ? "" : data);
			
			String where = "USER_ID=?"+" AND CODE=?";
			
			// String.valueOf turns a null userid or code into the text "null", so a null argument
			// matches rows holding that literal text instead of failing.
			bonaLocalDBUtil.getLocalDb().update("GLOBAL_DATA_USER_OPTION", values, where, new String[] { String.valueOf(userid), String.valueOf(code) });
			
			result = true;	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Binds userid as a parameter and maps every matching row into an entity, including DESCR. A
	 * null cursor or no match gives an empty list, and a null userid is bound as the text "null".
	 */
	public ArrayList<Entity_UserOption> selectAll(Context context,String userid)
	{	
		// BonaLocalDBUtil instance
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);

		ArrayList<Entity_UserOption> Entity_UserOptionlist = new ArrayList<Entity_UserOption>(); // return value
		
		String query = "SELECT * FROM GLOBAL_DATA_USER_OPTION "+"WHERE USER_ID=? ";

		Cursor cursor = bonaLocalDBUtil.getLocalDb().rawQuery(query, new String[] { String.valueOf(userid) });
		
		Entity_UserOption entity_UserOption;
		
		if(cursor == null)
			return Entity_UserOptionlist;
		
		if (cursor.moveToFirst()) 
		{
			do 
			{
				entity_UserOption = new Entity_UserOption();
				
				try
				{
					entity_UserOption.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
					
					entity_UserOption.setCODE(cursor.getString(cursor.getColumnIndex("CODE")));
					entity_UserOption.setDATA(cursor.getString(cursor.getColumnIndex("DATA")));
					
					entity_UserOption.setCONN1(cursor.getString(cursor.getColumnIndex("CONN1")));
					entity_UserOption.setCONN2(cursor.getString(cursor.getColumnIndex("CONN2")));
					entity_UserOption.setCONN3(cursor.getString(cursor.getColumnIndex("CONN3")));
					
					entity_UserOption.setDESCR(cursor.getString(cursor.getColumnIndex("DESCR")));
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
				}
				
				Entity_UserOptionlist.add(entity_UserOption);
			}
			while (cursor.moveToNext());
		}
		
		cursor.close();
		return Entity_UserOptionlist;
	}
	
	/**
	 * Returns a list rather than one entity because nothing here limits a user and code pair to a
	 * single row; no match gives an empty list.
	 */
	public ArrayList<Entity_UserOption> select(Context context,String userid,String code)
	{	
		// BonaLocalDBUtil instance
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);

		ArrayList<Entity_UserOption> Entity_UserOptionlist = new ArrayList<Entity_UserOption>(); // return value
		
		// The trailing space in each piece keeps the words apart once they are joined, giving
		// "SELECT * FROM GLOBAL_DATA_USER_OPTION WHERE USER_ID=? AND CODE=? " with userid and code
		// bound in that order.
		String query = "SELECT * FROM GLOBAL_DATA_USER_OPTION ";
		String where = "WHERE USER_ID=? ";
		String and = "AND CODE=? ";

		Cursor cursor = bonaLocalDBUtil.getLocalDb().rawQuery(query+where+and, new String[] { String.valueOf(userid), String.valueOf(code) });
		
		Entity_UserOption entity_UserOption;
		
		if(cursor == null)
			return Entity_UserOptionlist;
		
		if (cursor.moveToFirst()) 
		{
			do 
			{
				entity_UserOption = new Entity_UserOption();
				
				try
				{
					entity_UserOption.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
					
					entity_UserOption.setCODE(cursor.getString(cursor.getColumnIndex("CODE")));
					entity_UserOption.setDATA(cursor.getString(cursor.getColumnIndex("DATA")));
					
					entity_UserOption.setCONN1(cursor.getString(cursor.getColumnIndex("CONN1")));
					entity_UserOption.setCONN2(cursor.getString(cursor.getColumnIndex("CONN2")));
					entity_UserOption.setCONN3(cursor.getString(cursor.getColumnIndex("CONN3")));
					
					entity_UserOption.setDESCR(cursor.getString(cursor.getColumnIndex("DESCR")));
					
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
				}
				
				Entity_UserOptionlist.add(entity_UserOption);
			}
			while (cursor.moveToNext());
		}
		
		cursor.close();
		return Entity_UserOptionlist;
	}
}
