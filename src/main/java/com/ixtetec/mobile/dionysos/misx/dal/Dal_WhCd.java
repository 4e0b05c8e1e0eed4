package com.ixtetec.mobile.dionysos.misx.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixtetec.mobile.dionysos.misx.entity.Entity_WhCd;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import java.util.ArrayList;

/**
 * Data access for the GLOBAL_DATA_WH_CD (warehouse) table, which MainActivity creates when the
 * local DB is older than version 2. Each column is stored as "" when its field is null.
 */
public class Dal_WhCd
{
	public Dal_WhCd()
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
			bonaLocalDBUtil.getLocalDb().delete("GLOBAL_DATA_WH_CD", null, null);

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
	public boolean insert(Context context,ArrayList<Entity_WhCd> entity_WhCdlist)
	{
		boolean result = false;

		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);

		try
		{
			for(int i = 0;i<entity_WhCdlist.size();i++)
			{
				// Contents Value
				ContentValues values = new ContentValues();

				values.put("WH_CD",  entity_WhCdlist.get(i).getWH_CD() == null ? "" : entity_WhCdlist.get(i).getWH_CD());
				values.put("WH_NM",  entity_WhCdlist.get(i).getWH_NM() == null ? "" : entity_WhCdlist.get(i).getWH_NM());

				// Insert
				bonaLocalDBUtil.getLocalDb().insert("GLOBAL_DATA_WH_CD", null, values);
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
	 * Returns all rows, or an empty list when the cursor is null or empty.
	 */
	public ArrayList<Entity_WhCd> selectAll(Context context)
	{
		// BonaLocalDBUtil instance
		BonaLocalDBUtil bonaLocalDBUtil = BonaLocalDBUtil.getInstance(context);

		ArrayList<Entity_WhCd> Entity_WhCdlist = new ArrayList<Entity_WhCd>(); // return value

		String query = "SELECT * FROM GLOBAL_DATA_WH_CD";

		Cursor cursor = bonaLocalDBUtil.getLocalDb().rawQuery(query, null);

		Entity_WhCd entity_WhCd;

		if(cursor == null)
			return Entity_WhCdlist;

		if (cursor.moveToFirst())
		{
			do
			{
				entity_WhCd = new Entity_WhCd();

				try
				{
					entity_WhCd.setWH_CD(cursor.getString(cursor.getColumnIndex("WH_CD")));
					entity_WhCd.setWH_NM(cursor.getString(cursor.getColumnIndex("WH_NM")));
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
				}

				Entity_WhCdlist.add(entity_WhCd);
			}
			while (cursor.moveToNext());
		}

		cursor.close();

		return Entity_WhCdlist;
	}
}
