/*
 * Keeps a local SQLite copy of the GLOBAL_DATA_SAL_CHRG_CD table in step with Entity_SalChrgCd
 * objects. Rows can be wiped, inserted one at a time or from a list, and read back whole or split
 * by the MGMT_CHRGR_YN flag. Each method fetches the database through BonaLocalDBUtil for the
 * given Context, and the class holds no state of its own, so clearAll followed by the list insert
 * replaces the table's contents. Write methods report success as a boolean, while the three
 * readers share one cursor-to-entity mapping and return an empty list when nothing matches.
 */
package com.ixtetec.mobile.dionysos.misx.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixtetec.mobile.dionysos.misx.entity.Entity_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import java.util.ArrayList;

public class Dal_SalChrgCd
{
	/**
	 * Deletes every row by passing a null where clause to delete. Returns true once the call
	 * completes without an exception, even if the table was already empty; any exception is
	 * printed and leaves the result false.
	 */
	public boolean clearAll(Context context)
	{
		boolean result = false;
		
			BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);
		
			try
			{
				bonaLocalDBUtil.getLocalDb().delete("GLOBAL_DATA_SAL_CHRG_CD", null, null);
				
				result = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		return result;
	}
	
	/**
	 * Maps one entity to a ContentValues row and inserts it. Each null getter value is stored as
	 * an empty string, so a later read returns "" rather than null for that column. The row id
	 * that insert returns is not checked, so true means only that no exception reached this
	 * method.
	 */
	public boolean insert(Context context,Entity_SalChrgCd entity_SalChrgCd)
	{
		boolean result = false;
		
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);
		
		try
		{
			// Contents Value
			ContentValues values = new ContentValues();
			
			values.put("SAL_CHRG_CD",  entity_SalChrgCd.getSAL_CHRG_CD() == null ? "" : entity_SalChrgCd.getSAL_CHRG_CD());
			values.put("SAL_CHRG_NM",  entity_SalChrgCd.getSAL_CHRG_NM() == null ? "" : entity_SalChrgCd.getSAL_CHRG_NM());
			values.put("MGMT_CHRGR_YN",  entity_SalChrgCd.getMGMT_CHRGR_YN() == null ? "" : entity_SalChrgCd.getMGMT_CHRGR_YN());
			values.put("WH_CD",  entity_SalChrgCd.getWH_CD() == null ? "" : entity_SalChrgCd.getWH_CD());
			values.put("WK_WH_CD",  entity_SalChrgCd.getWK_WH_CD() == null ? "" : entity_SalChrgCd.getWK_WH_CD());
			values.put("USER_ID",  entity_SalChrgCd.getUSER_ID() == null ? "" : entity_SalChrgCd.getUSER_ID());
			values.put("PDA_SAL_REG_YN",  entity_SalChrgCd.getPDA_SAL_REG_YN() == null ? "" : entity_SalChrgCd.getPDA_SAL_REG_YN());
			values.put("PDA_SAL_UPDT_YN",  entity_SalChrgCd.getPDA_SAL_UPDT_YN() == null ? "" : entity_SalChrgCd.getPDA_SAL_UPDT_YN());
			values.put("PDA_SAL_DEL_YN",  entity_SalChrgCd.getPDA_SAL_DEL_YN() == null ? "" : entity_SalChrgCd.getPDA_SAL_DEL_YN());
			
			values.put("CONN1",  entity_SalChrgCd.getCONN1() == null ? "" : entity_SalChrgCd.getCONN1());
			values.put("CONN2",  entity_SalChrgCd.getCONN2() == null ? "" : entity_SalChrgCd.getCONN2());
			values.put("CONN3",  entity_SalChrgCd.getCONN3() == null ? "" : entity_SalChrgCd.getCONN3());
						
			// Insert
			bonaLocalDBUtil.getLocalDb().insert("GLOBAL_DATA_SAL_CHRG_CD", null, values);
			
			result = true;	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Inserts each entity of the list in order, with the same null-to-empty mapping as the
	 * single-entity insert. There is no surrounding transaction: if an exception stops the loop at
	 * the third entity, the first two rows stay in the table and the method returns false. An
	 * empty list inserts nothing and returns true; a null list or null element throws inside the
	 * try and gives false.
	 */
	public boolean insert(Context context,ArrayList<Entity_SalChrgCd> entity_SalChrgCdlist)
	{
		boolean result = false;
		
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);
		
		try
		{
			for(int i = 0;i<entity_SalChrgCdlist.size();i++)
			{
				// Contents Value
				ContentValues values = new ContentValues();
				
				values.put("SAL_CHRG_CD",  entity_SalChrgCdlist.get(i).getSAL_CHRG_CD() == null ? "" : entity_SalChrgCdlist.get(i).getSAL_CHRG_CD());
				values.put("SAL_CHRG_NM",  entity_SalChrgCdlist.get(i).getSAL_CHRG_NM() == null ? "" : entity_SalChrgCdlist.get(i).getSAL_CHRG_NM());
				values.put("MGMT_CHRGR_YN",  entity_SalChrgCdlist.get(i).getMGMT_CHRGR_YN() == null ? "" : entity_SalChrgCdlist.get(i).getMGMT_CHRGR_YN());
				values.put("WH_CD",  entity_SalChrgCdlist.get(i).getWH_CD() == null ? "" : entity_SalChrgCdlist.get(i).getWH_CD());
				values.put("WK_WH_CD",  entity_SalChrgCdlist.get(i).getWK_WH_CD() == null ? "" : entity_SalChrgCdlist.get(i).getWK_WH_CD());
				values.put("USER_ID",  entity_SalChrgCdlist.get(i).getUSER_ID() == null ? "" : entity_SalChrgCdlist.get(i).getUSER_ID());
				values.put("PDA_SAL_REG_YN",  entity_SalChrgCdlist.get(i).getPDA_SAL_REG_YN() == null ? "" : entity_SalChrgCdlist.get(i).getPDA_SAL_REG_YN());
				values.put("PDA_SAL_UPDT_YN",  entity_SalChrgCdlist.get(i).getPDA_SAL_UPDT_YN() == null ? "" : entity_SalChrgCdlist.get(i).getPDA_SAL_UPDT_YN());
				values.put("PDA_SAL_DEL_YN",  entity_SalChrgCdlist.get(i).getPDA_SAL_DEL_YN() == null ? "" : entity_SalChrgCdlist.get(i).getPDA_SAL_DEL_YN());
				
				values.put("CONN1",  entity_SalChrgCdlist.get(i).getCONN1() == null ? "" : entity_SalChrgCdlist.get(i).getCONN1());
				values.put("CONN2",  entity_SalChrgCdlist.get(i).getCONN2() == null ? "" : entity_SalChrgCdlist.get(i).getCONN2());
				values.put("CONN3",  entity_SalChrgCdlist.get(i).getCONN3() == null ? "" : entity_SalChrgCdlist.get(i).getCONN3());
							
				// Insert
				bonaLocalDBUtil.getLocalDb().insert("GLOBAL_DATA_SAL_CHRG_CD", null, values);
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
	 * Reads every row of the table into new entities, one per cursor row, in whatever order SQLite
	 * returns them, since no ORDER BY is given. A null cursor or an empty table gives an empty
	 * list.
	 */
	public ArrayList<Entity_SalChrgCd> selectAll(Context context)
	{	
		// BonaLocalDBUtil instance
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);

		ArrayList<Entity_SalChrgCd> Entity_SalChrgCdlist = new ArrayList<Entity_SalChrgCd>(); // return value
		
		String query = "SELECT * FROM GLOBAL_DATA_SAL_CHRG_CD";

		Cursor cursor = bonaLocalDBUtil.getLocalDb().rawQuery(query, null);
		
		Entity_SalChrgCd entity_SalChrgCd;
		
		// With no cursor there is nothing to close, so the empty list goes straight back.
		if(cursor == null)
			return Entity_SalChrgCdlist;
		
		// moveToFirst is false for an empty result, which skips the do-while entirely; otherwise
		// the body runs once per row until moveToNext reports no more rows.
		if (cursor.moveToFirst()) 
		{
			do 
			{
				entity_SalChrgCd = new Entity_SalChrgCd();
				
				// Only NullPointerException is caught here, and the entity is still added below,
				// so a row that fails partway appears with the fields set before the failure and
				// null for the rest.
				try
				{
					entity_SalChrgCd.setSAL_CHRG_CD(cursor.getString(cursor.getColumnIndex("SAL_CHRG_CD")));
					entity_SalChrgCd.setSAL_CHRG_NM(cursor.getString(cursor.getColumnIndex("SAL_CHRG_NM")));
					entity_SalChrgCd.setMGMT_CHRGR_YN(cursor.getString(cursor.getColumnIndex("MGMT_CHRGR_YN")));
					entity_SalChrgCd.setWH_CD(cursor.getString(cursor.getColumnIndex("WH_CD")));
					entity_SalChrgCd.setWK_WH_CD(cursor.getString(cursor.getColumnIndex("WK_WH_CD")));
					entity_SalChrgCd.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
					entity_SalChrgCd.setPDA_SAL_REG_YN(cursor.getString(cursor.getColumnIndex("PDA_SAL_REG_YN")));
					entity_SalChrgCd.setPDA_SAL_UPDT_YN(cursor.getString(cursor.getColumnIndex("PDA_SAL_UPDT_YN")));
					entity_SalChrgCd.setPDA_SAL_DEL_YN(cursor.getString(cursor.getColumnIndex("PDA_SAL_DEL_YN")));
					
					entity_SalChrgCd.setCONN1(cursor.getString(cursor.getColumnIndex("CONN1")));
					entity_SalChrgCd.setCONN2(cursor.getString(cursor.getColumnIndex("CONN2")));
					entity_SalChrgCd.setCONN3(cursor.getString(cursor.getColumnIndex("CONN3")));
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
				}
				
				Entity_SalChrgCdlist.add(entity_SalChrgCd);
			}
			while (cursor.moveToNext());
		}
		
		// Closed only after the loop; the entities hold Strings rather than the cursor, so the
		// returned list stays usable afterwards.
		cursor.close();
		
		return Entity_SalChrgCdlist;
	}
	
	/**
	 * Same mapping as selectAll, but keeps only rows whose MGMT_CHRGR_YN is not 'Y'. A NULL flag
	 * makes the SQL condition NULL and drops the row, yet rows written by insert store "" for a
	 * null flag, and "" != 'Y' is true, so those rows are returned. A lower-case 'y' also passes,
	 * since SQLite compares text case-sensitively by default.
	 */
	public ArrayList<Entity_SalChrgCd> select(Context context)
	{	
		// BonaLocalDBUtil instance
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);

		ArrayList<Entity_SalChrgCd> Entity_SalChrgCdlist = new ArrayList<Entity_SalChrgCd>(); // return value
		
		String query = "SELECT * FROM GLOBAL_DATA_SAL_CHRG_CD WHERE MGMT_CHRGR_YN !='Y' ";

		Cursor cursor = bonaLocalDBUtil.getLocalDb().rawQuery(query, null);
		
		Entity_SalChrgCd entity_SalChrgCd;
		
		if(cursor == null)
			return Entity_SalChrgCdlist;
		
		if (cursor.moveToFirst()) 
		{
			do 
			{
				entity_SalChrgCd = new Entity_SalChrgCd();
				
				try
				{
					entity_SalChrgCd.setSAL_CHRG_CD(cursor.getString(cursor.getColumnIndex("SAL_CHRG_CD")));
					entity_SalChrgCd.setSAL_CHRG_NM(cursor.getString(cursor.getColumnIndex("SAL_CHRG_NM")));
					entity_SalChrgCd.setMGMT_CHRGR_YN(cursor.getString(cursor.getColumnIndex("MGMT_CHRGR_YN")));
					entity_SalChrgCd.setWH_CD(cursor.getString(cursor.getColumnIndex("WH_CD")));
					entity_SalChrgCd.setWK_WH_CD(cursor.getString(cursor.getColumnIndex("WK_WH_CD")));
					entity_SalChrgCd.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
					entity_SalChrgCd.setPDA_SAL_REG_YN(cursor.getString(cursor.getColumnIndex("PDA_SAL_REG_YN")));
					entity_SalChrgCd.setPDA_SAL_UPDT_YN(cursor.getString(cursor.getColumnIndex("PDA_SAL_UPDT_YN")));
					entity_SalChrgCd.setPDA_SAL_DEL_YN(cursor.getString(cursor.getColumnIndex("PDA_SAL_DEL_YN")));
					
					entity_SalChrgCd.setCONN1(cursor.getString(cursor.getColumnIndex("CONN1")));
					entity_SalChrgCd.setCONN2(cursor.getString(cursor.getColumnIndex("CONN2")));
					entity_SalChrgCd.setCONN3(cursor.getString(cursor.getColumnIndex("CONN3")));
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
				}
				
				Entity_SalChrgCdlist.add(entity_SalChrgCd);
			}
			while (cursor.moveToNext());
		}
		
		cursor.close();
		
		return Entity_SalChrgCdlist;
	}
	
	
	/**
	 * Counterpart of select: returns only rows whose MGMT_CHRGR_YN is exactly 'Y'. For flags "Y",
	 * "N" and "", this gives one entity and select gives two; since insert never stores NULL, the
	 * two methods together cover every row written by this class.
	 */
	public ArrayList<Entity_SalChrgCd> selectManager(Context context)
	{
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);

		ArrayList<Entity_SalChrgCd> Entity_SalChrgCdlist = new ArrayList<Entity_SalChrgCd>(); // return value
		
		String query = "SELECT * FROM GLOBAL_DATA_SAL_CHRG_CD WHERE MGMT_CHRGR_YN='Y'";

		Cursor cursor = bonaLocalDBUtil.getLocalDb().rawQuery(query, null);
		
		Entity_SalChrgCd entity_SalChrgCd;
		
		if(cursor == null)
			return Entity_SalChrgCdlist;
		
		if (cursor.moveToFirst()) 
		{
			do 
			{
				entity_SalChrgCd = new Entity_SalChrgCd();
				
				try
				{
					entity_SalChrgCd.setSAL_CHRG_CD(cursor.getString(cursor.getColumnIndex("SAL_CHRG_CD")));
					entity_SalChrgCd.setSAL_CHRG_NM(cursor.getString(cursor.getColumnIndex("SAL_CHRG_NM")));
					entity_SalChrgCd.setMGMT_CHRGR_YN(cursor.getString(cursor.getColumnIndex("MGMT_CHRGR_YN")));
					entity_SalChrgCd.setWH_CD(cursor.getString(cursor.getColumnIndex("WH_CD")));
					entity_SalChrgCd.setWK_WH_CD(cursor.getString(cursor.getColumnIndex("WK_WH_CD")));
					entity_SalChrgCd.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
					entity_SalChrgCd.setPDA_SAL_REG_YN(cursor.getString(cursor.getColumnIndex("PDA_SAL_REG_YN")));
					entity_SalChrgCd.setPDA_SAL_UPDT_YN(cursor.getString(cursor.getColumnIndex("PDA_SAL_UPDT_YN")));
					entity_SalChrgCd.setPDA_SAL_DEL_YN(cursor.getString(cursor.getColumnIndex("PDA_SAL_DEL_YN")));
					
					entity_SalChrgCd.setCONN1(cursor.getString(cursor.getColumnIndex("CONN1")));
					entity_SalChrgCd.setCONN2(cursor.getString(cursor.getColumnIndex("CONN2")));
					entity_SalChrgCd.setCONN3(cursor.getString(cursor.getColumnIndex("CONN3")));
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
				}
				
				Entity_SalChrgCdlist.add(entity_SalChrgCd);
			}
			while (cursor.moveToNext());
		}
		
		cursor.close();
		
		return Entity_SalChrgCdlist;
	}
}
