// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor
// (com.github.franmontiel:PersistentCookieJar, JitPack only), which no reachable registry serves.
// Keeps cookies in the SharedPreferences file "CookiePersistence", one entry per cookie: the key
// is scheme://domain+path|name, the value the cookie in Set-Cookie form.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {

	private final SharedPreferences sharedPreferences;

	public SharedPrefsCookiePersistor(Context context) {
		this.sharedPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
	}

	public List<Cookie> loadAll() {
		List<Cookie> cookies = new ArrayList<Cookie>();
		for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
			String key = entry.getKey();
			// The part before "|" is the URL the cookie was set for, so parsing gives it back
			// with the same domain, path and host-only flag.
			HttpUrl url = HttpUrl.parse(key.substring(0, key.lastIndexOf('|')));
			Cookie cookie = url == null ? null : Cookie.parse(url, (String) entry.getValue());
			if (cookie != null) cookies.add(cookie);
		}
		return cookies;
	}

	public void saveAll(Collection<Cookie> cookies) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		for (Cookie cookie : cookies) {
			editor.putString(key(cookie), cookie.toString());
		}
		editor.commit();
	}

	public void removeAll(Collection<Cookie> cookies) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		for (Cookie cookie : cookies) {
			editor.remove(key(cookie));
		}
		editor.commit();
	}

	private static String key(Cookie cookie) {
		return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
	}
}
