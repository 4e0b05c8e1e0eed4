/*
 * Contract for saving and loading OkHttp cookies per URL; NO_COOKIES is a shared instance of the
 * store that keeps nothing.
 */
package com.obvatra.IFTCrypto;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore2{
	
	void saveCookies(HttpUrl url, List<Cookie> cookies);
	List<Cookie> loadCookies(HttpUrl url);
	CookieStore2 NO_COOKIES = new NoCookieStore();
	  
}
