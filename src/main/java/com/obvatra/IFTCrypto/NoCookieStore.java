/*
 * A CookieStore2 that drops every saved cookie and returns the shared immutable empty list on each
 * load.
 */
package com.obvatra.IFTCrypto;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

final class NoCookieStore implements CookieStore2 {

	@Override
	public void saveCookies(HttpUrl url, List<Cookie> cookies) {}
	@Override
	public List<Cookie> loadCookies(HttpUrl url) {return Collections.emptyList();}
	
}
