// Stand-in for PersistentCookieJar's ClearableCookieJar (com.github.franmontiel:PersistentCookieJar,
// JitPack only), which no reachable registry serves. The app uses it only as an OkHttp CookieJar
// type, so it adds none of the library's clear methods.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
}
