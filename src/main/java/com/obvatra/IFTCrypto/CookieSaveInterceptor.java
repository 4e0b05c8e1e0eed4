package com.obvatra.IFTCrypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Response;

public class CookieSaveInterceptor  implements Interceptor {
    private Context context;

    public CookieSaveInterceptor(Context _context) {
        this.context = _context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());

        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            // Copy the stored set; the instance returned by SharedPreferences must not be modified
            HashSet<String> cookies = new HashSet<String>(PreferenceManager.getDefaultSharedPreferences(context).getStringSet("PREF_COOKIES", new HashSet<String>()));
            for (String header : originalResponse.headers("Set-Cookie")) {
                // Drop any stored line for the same cookie name before keeping the new one
                String name = header.split("=", 2)[0].trim() + "=";
                for (String old : new HashSet<String>(cookies)) {
                    if (old.trim().startsWith(name)) {
                        cookies.remove(old);
                    }
                }
                cookies.add(header);
            }

            // Preference에 cookies 저장
            SharedPreferences.Editor memeditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            memeditor.putStringSet("PREF_COOKIES", cookies).apply();
            memeditor.commit();
        }
        return originalResponse;
    }

}
