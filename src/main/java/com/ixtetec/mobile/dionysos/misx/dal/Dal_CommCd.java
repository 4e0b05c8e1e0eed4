package com.ixtetec.mobile.dionysos.misx.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixtetec.mobile.dionysos.misx.entity.Entity_CommCd;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import java.util.ArrayList;

/**
 * Data access for the GLOBAL_DATA_COMM_CD table, which holds the common codes of every group
 * (MAIN_CD) sent at login. Each column is stored as "" when its field is null.
 */
public class Dal_CommCd
{
	public Dal_CommCd()
	{

	}

	/**
	 * Removes all rows. Returns true unless the delete throws.
	 */
	public boolean clearAll(Context context)
	{
		boolean result = false;

		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);

		try
		{
			bonaLocalDBUtil.getLocalDb().delete("GLOBAL_DATA_COMM_CD", null, null);

			result = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Inserts in list order without a transaction. If an exception occurs partway, the earlier
	 * rows stay written and false is returned. An empty list returns true.
	 */
	public boolean insert(Context context,ArrayList<Entity_CommCd> entity_CommCdlist)
	{
		boolean result = false;

		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);

		try
		{
			for(int i = 0;i<entity_CommCdlist.size();i++)
			{
				Entity_CommCd entity_CommCd = entity_CommCdlist.get(i);

				// Contents Value
				ContentValues values = new ContentValues();

				values.put("MAIN_CD",  entity_CommCd.getMAIN_CD() == null ? "" : entity_CommCd.getMAIN_CD());
				values.put("SUB_CD",  entity_CommCd.getSUB_CD() == null ? "" : entity_CommCd.getSUB_CD());
				values.put("SUB_NM",  entity_CommCd.getSUB_NM() == null ? "" : entity_CommCd.getSUB_NM());

				values.put("CONN1",  entity_CommCd.getCONN1() == null ? "" : entity_CommCd.getCONN1());
				values.put("CONN2",  entity_CommCd.getCONN2() == null ? "" : entity_CommCd.getCONN2());
				values.put("CONN3",  entity_CommCd.getCONN3() == null ? "" : entity_CommCd.getCONN3());

				// Insert
				bonaLocalDBUtil.getLocalDb().insert("GLOBAL_DATA_COMM_CD", null, values);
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
	 * Returns the codes of one group in table order, or an empty list when there are none. mainCd
	 * is bound as a parameter; a null mainCd becomes the text "null".
	 */
	public ArrayList<Entity_CommCd> select(Context context,String mainCd)
	{
		// BonaLocalDBUtil instance
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);

		ArrayList<Entity_CommCd> Entity_CommCdlist = new ArrayList<Entity_CommCd>(); // return value

		String query = "SELECT * FROM GLOBAL_DATA_COMM_CD "+"WHERE MAIN_CD=? ";

		Cursor cursor = bonaLocalDBUtil.getLocalDb().rawQuery(query, new String[] { String.valueOf(mainCd) });

		Entity_CommCd entity_CommCd;

		if(cursor == null)
			return Entity_CommCdlist;

		if (cursor.moveToFirst())
		{
			do
			{
				entity_CommCd = new Entity_CommCd();

				try
				{
					entity_CommCd.setMAIN_CD(cursor.getString(cursor.getColumnIndex("MAIN_CD")));
					entity_CommCd.setSUB_CD(cursor.getString(cursor.getColumnIndex("SUB_CD")));
					entity_CommCd.setSUB_NM(cursor.getString(cursor.getColumnIndex("SUB_NM")));

					entity_CommCd.setCONN1(cursor.getString(cursor.getColumnIndex("CONN1")));
					entity_CommCd.setCONN2(cursor.getString(cursor.getColumnIndex("CONN2")));
					entity_CommCd.setCONN3(cursor.getString(cursor.getColumnIndex("CONN3")));
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
				}

				Entity_CommCdlist.add(entity_CommCd);
			}
			while (cursor.moveToNext());
		}

		cursor.close();

		return Entity_CommCdlist;
	}
}
