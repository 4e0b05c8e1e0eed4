// Stand-in for PersistentCookieJar (com.github.franmontiel:PersistentCookieJar, JitPack only),
// which no reachable registry serves. Only the members the app uses, plus addCookies(Cookie),
// which InfoTecJni calls and the library lacks. Cookies live in the cache; the persistent ones
// (with an expiry) are also written through the persistor and read back on construction.
package com.franmontiel.persistentcookiejar;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements ClearableCookieJar {

	private final SetCookieCache cache;
	private final SharedPrefsCookiePersistor persistor;

	public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
		this.cache = cache;
		this.persistor = persistor;
		this.cache.addAll(persistor.loadAll());
	}

	@Override
	public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
		save(cookies);
	}

	/** Stores one cookie as if a response had set it. */
	public void addCookies(Cookie cookie) {
		save(Collections.singletonList(cookie));
	}

	private synchronized void save(List<Cookie> cookies) {
		cache.addAll(cookies);
		List<Cookie> persistent = new ArrayList<Cookie>();
		for (Cookie cookie : cookies) {
			if (cookie.persistent()) persistent.add(cookie);
		}
		persistor.saveAll(persistent);
	}

	@Override
	public synchronized List<Cookie> loadForRequest(HttpUrl url) {
		List<Cookie> expired = new ArrayList<Cookie>();
		List<Cookie> valid = new ArrayList<Cookie>();
		long now = System.currentTimeMillis();
		for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
			Cookie cookie = it.next();
			if (cookie.expiresAt() < now) {
				expired.add(cookie);
				it.remove();
			} else if (cookie.matches(url)) {
				valid.add(cookie);
			}
		}
		persistor.removeAll(expired);
		return valid;
	}
}
