/*
 * Gathers constants shared across the app: message codes, request and key codes, log tags, the
 * data folder, screen ratios, HTTP timeouts and the local database name, plus host(), which can
 * redirect fixed addresses through a system property. The exception codes are negative and the
 * progress and action codes positive, so -310 and 310 both exist without clashing.
 */
package com.ixtetec.mobile.dionysos.misx;

public class Config {

	/**
	 * The setting dionysos.host (a system property such as http://127.0.0.1:8080) points the app's
	 * fixed outside addresses at this machine; unset, the given address stands.
	 */
	public static String host(String address) {
		String host = System.getProperty("dionysos.host");
		return host == null ? address : address.replaceFirst("^https?://[^/]+", host);
	}

	public static final String AUTHOR = "EXAMPLE_VENDOR";
	public static final boolean LOG_OUT = false;
	
	public static final int HANDLER_RESPONSE_NULL = -305;
	public static final int HANDLER_RESPONSE_UNKNOWN_ERROR = -306;
	
	public static final int HANDLER_PARSER_EXCEPTION = -310;
	public static final int HANDLER_SAX_EXCEPTION = -311;
	public static final int HANDLER_IO_EXCEPTION = -312;
	public static final int HANDLER_OUT_OF_MEMORY = -313;
	public static final int HANDLER_UNSUPPORTED_ENCODING_EXCEPTION = -314;
	public static final int HANDLER_TIMEOUT_EXCEPTION = -315;
	public static final int HANDLER_ALTER_DB_ERROR = -316;
	
	public static final int HANDLER_SHOW_PROGRESS = 301;
	public static final int HANDLER_UPDATE_PROGRESS = 302;
	public static final int HANDLER_HIDE_PROGRESS = 303;
	
	public static final int HANDLER_UNKNOWN_ERROR = 304;
	
	
	/**
	 * 객체 별 동작 코드
	 */
	public static final int HANDLER_ARRAYLIST_ORDERED = 307;
	public static final int HANDLER_GET_PUSH1 = 308;
	public static final int HANDLER_GET_PUSH2 = 309;
	public static final int HANDLER_CHECK_USER_OPTION_FIN = 310;
	public static final int HANDLER_CHECK_LOCAL_DB_FIN = 311;
	
	public static final String LOG_TAG = "DIONYSOS XMS LOG";
	public static final String LOG_TAG_RESPONSE = "DIONYSOS RESPONSE LOG";
	/**
	 * This is the app's private data directory on the device, named after this package.
	 */
	public static final String folderPath = "/data/data/com.ixtetec.mobile.dionysos.misx/";
	
	/**
	 * 화면 해상도 비율.
	 */
	public static final float screenNormalRatio = 1.0F;
	public static final float screenXlargeRatio = 1.5F;
	public static final float  screenlargeRatio = 1.2F;
	
	public static final int httpRequestTimeOut = 60000;
	public static final int httpReadTimeOut = 90000;

	
	public static final String dbName = "LocalDB.db";
	public static final int expireDay = 5;

	
	/**
	 * The request codes 1084 and 1085 sit just after the MMS message codes 1080 to 1083, so none
	 * of the six share a value.
	 */
	public static final int RESULT_CODE_SEND_MMS = 1084;
	public static final int RESULT_CODE_GET_CPN = 1085;

	public static final int HANDLER_SEND_MMS_SUCCESS = 1080;
	public static final int HANDLER_SEND_MMS_FAIL = 1081;
	public static final int HANDLER_SEND_MMS = 1082;
	public static final int HANDLER_SEND_MMS_CANCEL = 1083;
	
	public static final int KEY_USER_ID = 7001;
	public static final int KEY_NODE_CODE = 7002;
	public static final int KEY_BIZR_REG_NO = 7003;
	public static final int KEY_DB_VERSION = 7004;
	public static final int KEY_DB_UID = 7005;
	public static final int KEY_CLIENT_CODE = 7006;
 
}
