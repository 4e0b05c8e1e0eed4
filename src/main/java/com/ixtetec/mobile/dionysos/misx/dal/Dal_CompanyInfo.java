/*
 * Mirrors Entity_CompanyInfo objects into a local company-information table and back. clearAll
 * empties the table, the two insert methods copy entity fields into new rows, and selectAll
 * rebuilds a fresh entity from every row. Each method fetches the shared BonaLocalDBUtil instance
 * from the given Context on every call, so the class itself keeps no state between calls. The
 * write methods turn any thrown exception into a false return, while query errors in selectAll
 * reach the caller. Because insert only appends, callers replace the stored data by calling
 * clearAll first and then insert.
 */
package com.ixtetec.mobile.dionysos.misx.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_CompanyInfo;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import java.util.ArrayList;

public class Dal_CompanyInfo {
	
	public Dal_CompanyInfo() {

	}

	/**
	 * Passing null as the where clause removes every row in the table. The method returns true
	 * once the delete call comes back without throwing, however many rows were removed, including
	 * none.
	 */
	public boolean clearAll(Context context) {
		boolean result = false;
		BonaLocalDBUtil localDbConn = BonaLocalDBUtil.getInstance(context);

		try {	
			localDbConn.getLocalDb().delete("GLOBAL_DATA_COMPANY_INFO", null, null);
			result = true;
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Writes one row from the entity's twenty getters. A null data argument throws inside the try
	 * block, so the method returns false and nothing is written.
	 */
	public boolean insert(Context context, Entity_CompanyInfo data) {
		boolean result = false;
		BonaLocalDBUtil localDbConn = BonaLocalDBUtil.getInstance(context);

		try {	
			ContentValues cv = new ContentValues();

			// Each null value is stored as an empty string. For example, a record with EMAIL null
			// and COM_NM "A" becomes a row with EMAIL "" and COM_NM "A", and selectAll later hands
			// back "" rather than null for that field.
			cv.put("COM_NM"			, data.getCOM_NM() 			== null ? "" : data.getCOM_NM()); 
			cv.put("BRA_NM"			, data.getBRA_NM() 			== null ? "" : data.getBRA_NM()); 
			cv.put("BIZR_REG_NO"	, data.getBIZR_REG_NO() 	== null ? "" : data.getBIZR_REG_NO());
			cv.put("REPR_NM"		, data.getREPR_NM() 		== null ? "" : data.getREPR_NM());
			cv.put("POST_NO"		, data.getPOST_NO() 		== null ? "" : data.getPOST_NO());
			cv.put("ADDR1"			, data.getADDR1() 			== null ? "" : data.getADDR1()); 
			cv.put("ADDR2"			, data.getADDR2() 			== null ? "" : data.getADDR2()); 
			cv.put("TEL_NO1"		, data.getTEL_NO1() 		== null ? "" : data.getTEL_NO1()); 
			cv.put("TEL_NO2"		, data.getTEL_NO2() 		== null ? "" : data.getTEL_NO2()); 
			cv.put("FAX_NO"			, data.getFAX_NO() 			== null ? "" : data.getFAX_NO()); 
			cv.put("BIZPLC_ADDR"	, data.getBIZPLC_ADDR() 	== null ? "" : data.getBIZPLC_ADDR()); 
			cv.put("BANK_NM"		, data.getBANK_NM() 		== null ? "" : data.getBANK_NM()); 
			cv.put("ACCT_NO"		, data.getACCT_NO() 		== null ? "" : data.getACCT_NO()); 
			cv.put("EMAIL"			, data.getEMAIL() 			== null ? "" : data.getEMAIL()); 
			cv.put("NODE_CODE"		, data.getNODE_CODE() 		== null ? "" : data.getNODE_CODE());
			cv.put("DTL_DESCR"		, data.getDTL_DESCR() 		== null ? "" : data.getDTL_DESCR());
			cv.put("DLIVYORD_PRNT"	, data.getDLIVYORD_PRNT() 	== null ? "" : data.getDLIVYORD_PRNT());
			cv.put("CONN1"			, data.getCONN1() 			== null ? "" : data.getCONN1()); 
			cv.put("CONN2"			, data.getCONN2() 			== null ? "" : data.getCONN2()); 
			cv.put("CONN3"			, data.getCONN3() 			== null ? "" : data.getCONN3()); 

			localDbConn.getLocalDb().insert("GLOBAL_DATA_COMPANY_INFO", null, cv);

			// The insert call's own return value is not checked, so true here means only that no
			// exception was thrown.
			result = true;
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Inserts one row per list element, in list order, using the same null-to-empty mapping as the
	 * single-entity insert. An empty list inserts nothing and returns true. A null list or a null
	 * element throws inside the try block and returns false.
	 */
	public boolean insert(Context context, ArrayList<Entity_CompanyInfo> data) {
		boolean result = false;
		BonaLocalDBUtil localDbConn = BonaLocalDBUtil.getInstance(context);

		try {				
			for(int i=0; i<data.size(); i++){
				ContentValues cv = new ContentValues();

				cv.put("COM_NM"			, data.get(i).getCOM_NM() 			== null ? "" : data.get(i).getCOM_NM()); 
				cv.put("BRA_NM"			, data.get(i).getBRA_NM() 			== null ? "" : data.get(i).getBRA_NM()); 
				cv.put("BIZR_REG_NO"	, data.get(i).getBIZR_REG_NO() 		== null ? "" : data.get(i).getBIZR_REG_NO()); 
				cv.put("REPR_NM"		, data.get(i).getREPR_NM() 			== null ? "" : data.get(i).getREPR_NM());
				cv.put("POST_NO"		, data.get(i).getPOST_NO() 			== null ? "" : data.get(i).getPOST_NO());
				cv.put("ADDR1"			, data.get(i).getADDR1() 			== null ? "" : data.get(i).getADDR1()); 
				cv.put("ADDR2"			, data.get(i).getADDR2() 			== null ? "" : data.get(i).getADDR2()); 
				cv.put("TEL_NO1"		, data.get(i).getTEL_NO1() 			== null ? "" : data.get(i).getTEL_NO1()); 
				cv.put("TEL_NO2"		, data.get(i).getTEL_NO2() 			== null ? "" : data.get(i).getTEL_NO2()); 
				cv.put("FAX_NO"			, data.get(i).getFAX_NO() 			== null ? "" : data.get(i).getFAX_NO()); 
				cv.put("BIZPLC_ADDR"	, data.get(i).getBIZPLC_ADDR() 		== null ? "" : data.get(i).getBIZPLC_ADDR()); 
				cv.put("BANK_NM"		, data.get(i).getBANK_NM() 			== null ? "" : data.get(i).getBANK_NM()); 
				cv.put("ACCT_NO"		, data.get(i).getACCT_NO() 			== null ? "" : data.get(i).getACCT_NO()); 
				cv.put("EMAIL"			, data.get(i).getEMAIL() 			== null ? "" : data.get(i).getEMAIL()); 
				cv.put("NODE_CODE"		, data.get(i).getNODE_CODE() 		== null ? "" : data.get(i).getNODE_CODE());
				cv.put("DTL_DESCR"		, data.get(i).getDTL_DESCR() 		== null ? "" : data.get(i).getDTL_DESCR());
				cv.put("DLIVYORD_PRNT"	, data.get(i).getDLIVYORD_PRNT() 	== null ? "" : data.get(i).getDLIVYORD_PRNT());
				cv.put("CONN1"			, data.get(i).getCONN1() 			== null ? "" : data.get(i).getCONN1()); 
				cv.put("CONN2"			, data.get(i).getCONN2() 			== null ? "" : data.get(i).getCONN2()); 
				cv.put("CONN3"			, data.get(i).getCONN3() 			== null ? "" : data.get(i).getCONN3()); 

				// Each row is inserted on its own. If element 3 throws, rows 0 to 2 stay in the
				// table while the method returns false.
				localDbConn.getLocalDb().insert("GLOBAL_DATA_COMPANY_INFO", null, cv);
			}

			result = true;
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Builds one entity per row. The result is an empty list when the cursor is null or the table
	 * holds no rows.
	 */
	public ArrayList<Entity_CompanyInfo> selectAll(Context context) {
		ArrayList<Entity_CompanyInfo> resultCompanyInfoArray = new ArrayList<Entity_CompanyInfo>();
		BonaLocalDBUtil localDbConn = BonaLocalDBUtil.getInstance(context);

		// There is no ORDER BY, so the list follows whatever row order the database returns.
		String sql = "SELECT * FROM GLOBAL_DATA_COMPANY_INFO";
		Cursor cursor = localDbConn.getLocalDb().rawQuery(sql, null);

		if (cursor == null) {
			return resultCompanyInfoArray;
		}

		if (cursor.moveToFirst()) {
			do {
				Entity_CompanyInfo companyInfo = new Entity_CompanyInfo();

				// A NullPointerException while binding stops filling this entity. The entity is
				// still added with the fields set so far, and the loop moves on to the next row.
				try {
					companyInfo.setCOM_NM(cursor.getString(cursor.getColumnIndex("COM_NM")));	  	
					companyInfo.setBRA_NM(cursor.getString(cursor.getColumnIndex("BRA_NM"))); 	
					companyInfo.setBIZR_REG_NO(cursor.getString(cursor.getColumnIndex("BIZR_REG_NO")));
					companyInfo.setREPR_NM(cursor.getString(cursor.getColumnIndex("REPR_NM")));	
					companyInfo.setPOST_NO(cursor.getString(cursor.getColumnIndex("POST_NO")));	
					companyInfo.setADDR1(cursor.getString(cursor.getColumnIndex("ADDR1"))); 	
					companyInfo.setADDR2(cursor.getString(cursor.getColumnIndex("ADDR2"))); 	
					companyInfo.setTEL_NO1(cursor.getString(cursor.getColumnIndex("TEL_NO1"))); 	
					companyInfo.setTEL_NO2(cursor.getString(cursor.getColumnIndex("TEL_NO2"))); 	
					companyInfo.setFAX_NO(cursor.getString(cursor.getColumnIndex("FAX_NO"))); 	
					companyInfo.setBIZPLC_ADDR(cursor.getString(cursor.getColumnIndex("BIZPLC_ADDR"))); 	
					companyInfo.setBANK_NM(cursor.getString(cursor.getColumnIndex("BANK_NM"))); 	
					companyInfo.setACCT_NO(cursor.getString(cursor.getColumnIndex("ACCT_NO"))); 	
					companyInfo.setEMAIL(cursor.getString(cursor.getColumnIndex("EMAIL"))); 		
					companyInfo.setNODE_CODE(cursor.getString(cursor.getColumnIndex("NODE_CODE"))); 		
					companyInfo.setDTL_DESCR(cursor.getString(cursor.getColumnIndex("DTL_DESCR"))); 		
					companyInfo.setDLIVYORD_PRNT(cursor.getString(cursor.getColumnIndex("DLIVYORD_PRNT"))); 		
					companyInfo.setCONN1(cursor.getString(cursor.getColumnIndex("CONN1"))); 		
					companyInfo.setCONN2(cursor.getString(cursor.getColumnIndex("CONN2"))); 		
					companyInfo.setCONN3(cursor.getString(cursor.getColumnIndex("CONN3"))); 
				} catch(NullPointerException e) {
					// The failure is logged under the shared Config tag instead of being rethrown,
					// so one bad row does not empty the whole result.
					BonaCommUtil.log(Config.LOG_TAG,"CompanyInfo Binding Error");
				}

				resultCompanyInfoArray.add(companyInfo);
			} while(cursor.moveToNext());
		}

		// The cursor is closed after the last row has been copied, so the returned entities no
		// longer depend on it.
		cursor.close();

		return resultCompanyInfoArray;
	}

}
