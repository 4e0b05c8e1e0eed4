package com.ixtetec.mobile.dionysos.misx.util;

import android.app.Activity;
import android.database.Cursor;

/**
 * Screen authority from the locally stored menu (GLOBAL_DATA_MENU).
 */
public class BonaFormAuth {

	public BonaFormAuth() {
	}

	/**
	 * False only when a menu row for this screen (FORM_ID = the activity's simple class name) has
	 * ENABLE_CD "0". Screens not in the menu, such as sub-screens opened from other screens, are
	 * allowed.
	 */
	public boolean isSelectAuth(Activity activity) {
		Cursor cursor = BonaLocalDBUtil.getInstance(activity).getLocalDb().rawQuery(
				"SELECT COUNT(*) FROM GLOBAL_DATA_MENU WHERE FORM_ID=? AND ENABLE_CD=?",
				new String[] { activity.getClass().getSimpleName(), "0" });
		try {
			return !(cursor.moveToFirst() && cursor.getInt(0) > 0);
		} finally {
			cursor.close();
		}
	}
}
