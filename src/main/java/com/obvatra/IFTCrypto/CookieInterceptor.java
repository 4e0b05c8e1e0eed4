/*
 * An OkHttp interceptor that reads the cookie strings saved under COOKIES_KEY in the default
 * shared preferences and adds each one as a separate Cookie header before sending the request on
 * down the chain.
 */
package com.obvatra.IFTCrypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// 쿠키 처리를 위한 클래스
public class CookieInterceptor implements Interceptor {

	private Context context;
	public static final String COOKIES_KEY = "PREF_COOKIES";

	public CookieInterceptor(Context oContext){ context = oContext; }

	// 저장된 쿠키를 요청 헤더에 붙여 전송한다.
	public Response attachCookies(Chain chain) throws IOException {
		
		Request.Builder oRequest = chain.request().newBuilder();
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
	    // A missing key yields an empty set, so the request goes out unchanged.
	    final HashSet<String> pair = (HashSet) preferences.getStringSet(COOKIES_KEY, new HashSet<String>());
	    
		// Each stored entry becomes its own header line, so two saved cookies produce two Cookie
		// headers.
		for (String cookie : pair) {oRequest.addHeader("Cookie", cookie);}
		
		return chain.proceed(oRequest.build());
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		
		return attachCookies(chain);
	}
	
}
