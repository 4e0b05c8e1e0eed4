// Stand-in for the legacy GCM client library (gcm.jar, com.google.android.gcm), which no reachable
// registry serves. Only the members the app calls. There is no push server: register() makes a
// registration id on the device, keeps it in SharedPreferences and delivers it the way GCM did,
// as a "com.google.android.c2dm.intent.REGISTRATION" intent with the extra "registration_id",
// broadcast to the app's receivers and handed to the app's GCMIntentService.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class GCMRegistrar {

	static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** The library checks for Google services on the device; this stand-in needs none. */
	public static void checkDevice(Context context) {
	}

	/** The library checks the manifest entries GCM needs; this stand-in needs none. */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, or "" when the app has not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(final Context context, String senderId) {
		final String regId = UUID.randomUUID().toString();
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();

		// Delivered later on the main thread, as the GCM answer was: callers register their
		// receiver after calling register (Activity_Menu does it in onResume).
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK);
				intent.putExtra(EXTRA_REGISTRATION_ID, regId);
				intent.setPackage(context.getPackageName());
				context.sendBroadcast(intent);

				intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
				context.startService(intent);
			}
		});
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
