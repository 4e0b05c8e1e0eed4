/*
 * Keeps a local node-code table, holding four string columns per row, in step with Entity_NodeCode
 * objects. clearAll deletes every row, the insert overloads append rows, and selectAll reads them
 * all back. Each call fetches the shared BonaLocalDBUtil instance from its Context. Write failures
 * come back as false, and callers clear the table before inserting to replace its contents.
 */
package com.ixtetec.mobile.dionysos.misx.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import java.util.ArrayList;

public class Dal_NodeCd {
	
	public Dal_NodeCd() {

	}

	public boolean clearAll(Context context) {
		boolean result = false;
		BonaLocalDBUtil localDbConn = BonaLocalDBUtil.getInstance(context);

		try {	
			localDbConn.getLocalDb().delete("GLOBAL_DATA_NODE_CODE", null, null);
			result = true;
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A null data argument throws inside the try block, so the method returns false.
	 */
	public boolean insert(Context context, Entity_NodeCode data) {
		boolean result = false;
		BonaLocalDBUtil localDbConn = BonaLocalDBUtil.getInstance(context);

		try {	
			ContentValues cv = new ContentValues();

			// Null fields are stored as empty strings. A code with BRA_NM null is saved with
			// BRA_NM "" and later read back as "".
			cv.put("NODE_CODE"	 	,	data.getNODE_CODE() 	== null ? "" : data.getNODE_CODE());
			cv.put("COM_NM"		 	,	data.getCOM_NM() 		== null ? "" : data.getCOM_NM());
			cv.put("BRA_NM"		 	,	data.getBRA_NM() 		== null ? "" : data.getBRA_NM());
			cv.put("BIZR_REG_NO"	,	data.getBIZR_REG_NO() 	== null ? "" : data.getBIZR_REG_NO());

			localDbConn.getLocalDb().insert("GLOBAL_DATA_NODE_CODE", null, cv);

			result = true;
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Appends one row per element, in list order. An empty list returns true, and a null list or
	 * element returns false.
	 */
	public boolean insert(Context context, ArrayList<Entity_NodeCode> data) {
		boolean result = false;
		BonaLocalDBUtil localDbConn = BonaLocalDBUtil.getInstance(context);

		try {				
			for(int i=0; i<data.size(); i++){
				ContentValues cv = new ContentValues();

				cv.put("NODE_CODE"	 	, data.get(i).getNODE_CODE() 	== null ? "" : data.get(i).getNODE_CODE());
				cv.put("COM_NM"		 	, data.get(i).getCOM_NM() 		== null ? "" : data.get(i).getCOM_NM());
				cv.put("BRA_NM"		 	, data.get(i).getBRA_NM() 		== null ? "" : data.get(i).getBRA_NM());
				cv.put("BIZR_REG_NO"	, data.get(i).getBIZR_REG_NO() 	== null ? "" : data.get(i).getBIZR_REG_NO());

				// There is no shared transaction. A failure on element i keeps rows 0 to i-1 and
				// makes the method return false.
				localDbConn.getLocalDb().insert("GLOBAL_DATA_NODE_CODE", null, cv);
			}

			result = true;
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}


	/**
	 * Returns an empty list when the cursor is null or the table is empty. The rows come back in
	 * the database's own order.
	 */
	public ArrayList<Entity_NodeCode> selectAll(Context context) {
		ArrayList<Entity_NodeCode> resultNodeCodeArray = new ArrayList<Entity_NodeCode>();
		BonaLocalDBUtil localDbConn = BonaLocalDBUtil.getInstance(context);

		String sql = "SELECT * FROM GLOBAL_DATA_NODE_CODE";
		Cursor cursor = localDbConn.getLocalDb().rawQuery(sql, null);

		if (cursor == null) {
			return resultNodeCodeArray;
		}

		if (cursor.moveToFirst()) {
			do {
				Entity_NodeCode nodeCode = new Entity_NodeCode();

				// A NullPointerException leaves the entity partly filled, but it is still appended
				// to the list.
				try {
					nodeCode.setNODE_CODE(cursor.getString(cursor.getColumnIndex("NODE_CODE")));				  	
					nodeCode.setCOM_NM(cursor.getString(cursor.getColumnIndex("COM_NM")));	
					nodeCode.setBRA_NM(cursor.getString(cursor.getColumnIndex("BRA_NM")));	
					nodeCode.setBIZR_REG_NO(cursor.getString(cursor.getColumnIndex("BIZR_REG_NO")));
				} catch(NullPointerException e) {
					e.printStackTrace();
				}

				resultNodeCodeArray.add(nodeCode);
			} while(cursor.moveToNext());
		}

		cursor.close();

		return resultNodeCodeArray;
	}
}
