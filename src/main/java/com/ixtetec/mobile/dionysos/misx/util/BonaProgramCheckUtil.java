package com.ixtetec.mobile.dionysos.misx.util;

import android.content.ContentValues;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.MainActivity;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_UserOption;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_UserOption;

/**
 * Prepares the local DB after a login: the user's option rows and the GLOBAL_VARIABLES rows that
 * the screens read. Each step runs on the calling thread and then posts its finish code to the
 * activity's _basehandler.
 */
public class BonaProgramCheckUtil {

	private Activity_Base _activity;

	public BonaProgramCheckUtil(Activity_Base activity) {
		_activity = activity;
	}

	/**
	 * Adds the default GLOBAL_DATA_USER_OPTION rows the current user (key 7001) lacks; existing
	 * rows keep their values. Then posts HANDLER_CHECK_USER_OPTION_FIN (310).
	 */
	public void checkUserOption() {
		String userId = BonaLocalDBUtil.simpleSelectKey(_activity, Config.KEY_USER_ID);

		addOption(userId, "DA150T0P01_01", "0");
		addOption(userId, "DA150T0P01_02", "0");
		addOption(userId, "DA150T0P01_03", "0");
		addOption(userId, "DA150T0P01_04", "0");
		addOption(userId, "COMM_PUSH_YN", "Y");		// 푸시 알림 받기
		addOption(userId, "SAL_CHRG_CD_01", "0");	// 1 = 모든 영업사원 조회
		addOption(userId, "DA121T0P01_01", "0");
		addOption(userId, "EXIT_TIME", "120");		// 미사용 종료 시간(분)

		_activity._basehandler.sendEmptyMessage(Config.HANDLER_CHECK_USER_OPTION_FIN);
	}

	private void addOption(String userId, String code, String data) {
		Dal_UserOption dal = new Dal_UserOption();
		if (dal.select(_activity, userId, code).size() == 0) {
			dal.insert(_activity, new Entity_UserOption(userId, code, data, "", "", "", ""));
		}
	}

	/**
	 * (Re)writes the GLOBAL_VARIABLES rows: dionysos_server is the login URL of the TARGET_SERVER
	 * preference, and the chart, map, file and thumbnail addresses sit on the same host. Then
	 * posts HANDLER_CHECK_LOCAL_DB_FIN (311).
	 */
	public void checkLocalDb() {
		String targetServer = _activity.getPreferences("TARGET_SERVER", "PROD");
		String server = MainActivity.getServerUrl(targetServer);
		// scheme://host of the server URL, e.g. "https://www.app-server.example".
		int pathStart = server.indexOf("/", server.indexOf("://") + 3);
		String origin = (pathStart < 0) ? server : server.substring(0, pathStart);

		int screenSize = _activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		float ratio;
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			ratio = Config.screenXlargeRatio;
		} else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			ratio = Config.screenlargeRatio;
		} else {
			ratio = Config.screenNormalRatio;
		}

		SQLiteDatabase db = BonaLocalDBUtil.getInstance(_activity).getLocalDb();

		setVariable(db, "dionysos_server", server);
		setVariable(db, "dionysos_push_id", "");		// GCM sender id (not known here)
		setVariable(db, "dionysos_push_key", "");		// registrationPush stores the registration id
		setVariable(db, "Ixtetec_KFTC_Real_Flag", targetServer.equals("PROD") ? "Y" : "N");
		setVariable(db, "WebBrowserRatio", String.valueOf(ratio));
		setVariable(db, "ScreenSize", String.valueOf(screenSize));
		// Screens append page names, e.g. ChartURL + "bar_android.jsp?", MapURL + "navermap.jsp?",
		// ThumbnailUrl + "getThumbnail.jsp", FileServer + "saveImage&fileName=...".
		setVariable(db, "dionysos_ChartURL", origin + "/chart/");
		setVariable(db, "dionysos_MapURL", origin + "/map/");
		setVariable(db, "dionysos_MapKey", "");
		setVariable(db, "dionysos_Daum_MapKey", "");
		setVariable(db, "dionysos_FileServer", origin + "/file?dir=");
		setVariable(db, "dionysos_ThumbnailUrl", origin + "/thumbnail/");

		setVariable(db, "TEMP_SAL_DT", "");
		setVariable(db, "TEMP_SAL_NO", "");
		setVariable(db, "TEMP_RETRV_DT", "");
		setVariable(db, "TEMP_RETRV_NO", "");
		setVariable(db, "TEMP_SLIP_DT", "");
		setVariable(db, "TEMP_SLIP_NO", "");
		setVariable(db, "TEMP_CUST_CD", "");
		setVariable(db, "TEMP_CUST_NM", "");
		setVariable(db, "TEMP_SAL_CHRG_CD", "");
		setVariable(db, "TEMP_SAL_CHRG_NM", "");

		_activity._basehandler.sendEmptyMessage(Config.HANDLER_CHECK_LOCAL_DB_FIN);
	}

	/**
	 * Updates the row of code, or inserts it when there is none.
	 */
	private void setVariable(SQLiteDatabase db, String code, String data) {
		ContentValues values = new ContentValues();
		values.put("DATA", data);
		if (db.update("GLOBAL_VARIABLES", values, "CODE=?", new String[] { code }) == 0) {
			values.put("CODE", code);
			db.insert("GLOBAL_VARIABLES", null, values);
		}
	}
}
