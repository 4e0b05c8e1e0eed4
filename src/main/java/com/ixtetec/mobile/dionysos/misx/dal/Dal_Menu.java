/*
 * Stores and reloads Entity_Menu records in a local menu table that holds fifteen string columns
 * per row. clearAll wipes the table, the insert overloads append rows, and selectAll turns every
 * stored row back into an entity. Every call resolves the shared BonaLocalDBUtil instance from its
 * Context argument, and the class holds no fields. Insert and clear report failure only through a
 * false return. Refreshing the menu therefore means clearAll followed by insert, because insert
 * never removes existing rows.
 */
package com.ixtetec.mobile.dionysos.misx.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixtetec.mobile.dionysos.misx.entity.Entity_Menu;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import java.util.ArrayList;

public class Dal_Menu {
	
	public Dal_Menu() {

	}

	/**
	 * A null where clause deletes every row. The method returns false only if the delete call
	 * throws.
	 */
	public boolean clearAll(Context context) {
		boolean result = false;
		BonaLocalDBUtil localDbConn = BonaLocalDBUtil.getInstance(context);

		try {
			localDbConn.getLocalDb().delete("GLOBAL_DATA_MENU", null, null);
			result = true;
		} catch(Exception e) {
			e.printStackTrace();
		}	

		return result;
	}

	/**
	 * Copies the fifteen getters into one row. A null data argument fails inside the try block and
	 * returns false.
	 */
	public boolean insert(Context context, Entity_Menu data) {
		boolean result = false;
		BonaLocalDBUtil localDbConn = BonaLocalDBUtil.getInstance(context);

		try {		
			ContentValues cv = new ContentValues();

			// Null values become empty strings. For example, a top-level entry with P_MENU_ID null
			// is stored with P_MENU_ID "" and is read back as "".
			cv.put("GUBN", 			data.getGUBN()			== null ? "" : data.getGUBN());				
			cv.put("MENU_ID", 		data.getMENU_ID()		== null ? "" : data.getMENU_ID());		
			cv.put("P_MENU_ID", 	data.getP_MENU_ID()		== null ? "" : data.getP_MENU_ID());		
			cv.put("SYSTEM_CD", 	data.getSYSTEM_CD()		== null ? "" : data.getSYSTEM_CD());		
			cv.put("MENU_SEQ", 		data.getMENU_SEQ()		== null ? "" : data.getMENU_SEQ());		
			cv.put("MENU_LEVEL", 	data.getMENU_LEVEL()	== null ? "" : data.getMENU_LEVEL());		
			cv.put("MENU_NM", 		data.getMENU_NM()		== null ? "" : data.getMENU_NM());			
			cv.put("FORM_PATH", 	data.getFORM_PATH()		== null ? "" : data.getFORM_PATH());		
			cv.put("FORM_ID", 		data.getFORM_ID()		== null ? "" : data.getFORM_ID());		
			cv.put("FORM_CD", 		data.getFORM_CD()		== null ? "" : data.getFORM_CD());		
			cv.put("MENU_TYPE", 	data.getMENU_TYPE()		== null ? "" : data.getMENU_TYPE());		
			cv.put("AUTH_CD", 		data.getAUTH_CD()		== null ? "" : data.getAUTH_CD());			
			cv.put("ENABLE_CD", 	data.getENABLE_CD()		== null ? "" : data.getENABLE_CD());		
			cv.put("MENU_ICON", 	data.getMENU_ICON()		== null ? "" : data.getMENU_ICON());		
			cv.put("IMAGE_ID", 		data.getIMAGE_ID()		== null ? "" : data.getIMAGE_ID());		

			localDbConn.getLocalDb().insert("GLOBAL_DATA_MENU", null, cv);

			// Reached only when the insert call did not throw. Its return value is ignored.
			result = true;
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}


	/**
	 * Writes the list in order, one insert per element. An empty list returns true without
	 * touching the table.
	 */
	public boolean insert(Context context, ArrayList<Entity_Menu> data) {
		boolean result = false;
		BonaLocalDBUtil localDbConn = BonaLocalDBUtil.getInstance(context);

		try {				
			// The size is read once before the loop, so the loop runs exactly that many times.
			int dataLen = data.size();

			for(int i=0; i<dataLen; i++){
				ContentValues cv = new ContentValues();

				cv.put("GUBN", 			data.get(i).getGUBN()			== null ? "" : data.get(i).getGUBN());				
				cv.put("MENU_ID", 		data.get(i).getMENU_ID()		== null ? "" : data.get(i).getMENU_ID());		
				cv.put("P_MENU_ID", 	data.get(i).getP_MENU_ID()		== null ? "" : data.get(i).getP_MENU_ID());		
				cv.put("SYSTEM_CD", 	data.get(i).getSYSTEM_CD()		== null ? "" : data.get(i).getSYSTEM_CD());		
				cv.put("MENU_SEQ", 		data.get(i).getMENU_SEQ()		== null ? "" : data.get(i).getMENU_SEQ());		
				cv.put("MENU_LEVEL", 	data.get(i).getMENU_LEVEL()		== null ? "" : data.get(i).getMENU_LEVEL());		
				cv.put("MENU_NM", 		data.get(i).getMENU_NM()		== null ? "" : data.get(i).getMENU_NM());			
				cv.put("FORM_PATH", 	data.get(i).getFORM_PATH()		== null ? "" : data.get(i).getFORM_PATH());		
				cv.put("FORM_ID", 		data.get(i).getFORM_ID()		== null ? "" : data.get(i).getFORM_ID());		
				cv.put("FORM_CD", 		data.get(i).getFORM_CD()		== null ? "" : data.get(i).getFORM_CD());		
				cv.put("MENU_TYPE", 	data.get(i).getMENU_TYPE()		== null ? "" : data.get(i).getMENU_TYPE());		
				cv.put("AUTH_CD", 		data.get(i).getAUTH_CD()		== null ? "" : data.get(i).getAUTH_CD());			
				cv.put("ENABLE_CD", 	data.get(i).getENABLE_CD()		== null ? "" : data.get(i).getENABLE_CD());		
				cv.put("MENU_ICON", 	data.get(i).getMENU_ICON()		== null ? "" : data.get(i).getMENU_ICON());		
				cv.put("IMAGE_ID", 		data.get(i).getIMAGE_ID()		== null ? "" : data.get(i).getIMAGE_ID());		

				// Rows are committed one at a time. An exception on the fifth element keeps the
				// first four rows and makes the method return false.
				localDbConn.getLocalDb().insert("GLOBAL_DATA_MENU", null, cv);
			}

			result = true;
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	
	/**
	 * Returns a new list holding one Entity_Menu per stored row. The list is empty when the cursor
	 * is null or moveToFirst finds no row.
	 */
	public ArrayList<Entity_Menu> selectAll(Context context) {
		ArrayList<Entity_Menu> resultMenuArray = new ArrayList<Entity_Menu>();
		BonaLocalDBUtil localDbConn = BonaLocalDBUtil.getInstance(context);

		// The query has no ORDER BY, so the entries are not sorted by MENU_SEQ or MENU_LEVEL here.
		String sql = "SELECT * FROM GLOBAL_DATA_MENU";
		Cursor cursor = localDbConn.getLocalDb().rawQuery(sql, null);

		if (cursor == null) {
			return resultMenuArray;
		}

		if (cursor.moveToFirst()) {
			do {
				Entity_Menu menu = new Entity_Menu();

				// If binding throws a NullPointerException, the stack trace is printed and the
				// partly filled entity is still added to the list.
				try {
					menu.setGUBN(cursor.getString(cursor.getColumnIndex("GUBN"))); 
					menu.setMENU_ID(cursor.getString(cursor.getColumnIndex("MENU_ID")));
					menu.setP_MENU_ID(cursor.getString(cursor.getColumnIndex("P_MENU_ID")));
					menu.setSYSTEM_CD(cursor.getString(cursor.getColumnIndex("SYSTEM_CD")));
					menu.setMENU_SEQ(cursor.getString(cursor.getColumnIndex("MENU_SEQ")));
					menu.setMENU_LEVEL(cursor.getString(cursor.getColumnIndex("MENU_LEVEL")));
					menu.setMENU_NM(cursor.getString(cursor.getColumnIndex("MENU_NM")));
					menu.setFORM_PATH(cursor.getString(cursor.getColumnIndex("FORM_PATH")));
					menu.setFORM_ID(cursor.getString(cursor.getColumnIndex("FORM_ID")));
					menu.setFORM_CD(cursor.getString(cursor.getColumnIndex("FORM_CD")));
					menu.setMENU_TYPE(cursor.getString(cursor.getColumnIndex("MENU_TYPE")));
					menu.setAUTH_CD(cursor.getString(cursor.getColumnIndex("AUTH_CD")));
					menu.setENABLE_CD(cursor.getString(cursor.getColumnIndex("ENABLE_CD")));
					menu.setMENU_ICON(cursor.getString(cursor.getColumnIndex("MENU_ICON")));
					menu.setIMAGE_ID(cursor.getString(cursor.getColumnIndex("IMAGE_ID")));
				} catch(NullPointerException e) {
					e.printStackTrace();
				}

				resultMenuArray.add(menu);
			} while(cursor.moveToNext());
		}

		// The cursor is closed only after every row has been copied into entities.
		cursor.close();

		return resultMenuArray;
	}
}
