// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, Google Maven only),
// which no reachable registry serves. Only the members the app calls; nothing is reported.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

	private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

	private FirebaseCrashlytics() {
	}

	public static FirebaseCrashlytics getInstance() {
		return INSTANCE;
	}

	/** Crashlytics attaches the key to later crash reports; with no reports, nothing to keep. */
	public void setCustomKey(String key, String value) {
	}
}
