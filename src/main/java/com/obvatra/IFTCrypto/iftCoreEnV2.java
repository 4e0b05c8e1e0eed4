package com.obvatra.IFTCrypto;

import android.content.Context;

import org.json.JSONObject;

/**
 * Synchronous front of the native engine. Unlike InfoTecCore it has no WebView and no Handler, so
 * it can be built on a worker thread. startEngine blocks until the engine returns its result JSON;
 * progress reaches the listener through InfoTecJni.onProgress.
 */
public class iftCoreEnV2 {

	InfoTecJni pkiCrypto = new InfoTecJni();

	Context mContext;
	private InfoTecCoreCompelete mListener = null;

	public iftCoreEnV2(Context context){mContext = context;}
	public iftCoreEnV2(Context context, InfoTecCoreCompelete listener) {
		mContext = context;
		mListener = listener;

		// 엔진 콜백(진행 메시지, http 요청)이 사용할 컨텍스트, 리스너, 클라이언트 설정
		pkiCrypto.init(context, listener);
	}

	public String iftEncPrarm(String param) {

		try	{

			return pkiCrypto.iftEncParam("xFVB8XfG5cWzGYwanJ6ymsd==", param);
		}

		catch(Exception e) {

			return "";
		}
	}

	/**
	 * The request JSON goes to the engine as its argument (bioArg); mode, appKey and baseUrl are
	 * left empty because the request carries no such values. Never returns null: a null result or
	 * anything thrown becomes {"errYn":"Y","errMsg":...}.
	 */
	public String startEngine(String jsonVal) {

		try {
			InfoTecJni.initEngine("", "", "", jsonVal);		// 엔진시작전 초기화
			String result = InfoTecJni.startEngine("", "", "", jsonVal);	// 실제 엔진시작

			if(result == null) {
				return errorJson("[ENGINE-999] 엔진 실행 결과가 없습니다.");
			}
			return result;
		}

		catch(Throwable e) {

			return errorJson(e.getMessage() != null ? e.getMessage() : e.toString());
		}
	}

	private static String errorJson(String message) {
		return "{\"errYn\":\"Y\",\"errMsg\":" + JSONObject.quote(message) + "}";
	}
}
