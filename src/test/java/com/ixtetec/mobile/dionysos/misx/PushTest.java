/*
 * Sends the app a push message as a GCM receive intent and checks three outcomes: an alert over
 * the logged-in menu screen that the COMM_PUSH_YN option can silence, a notification built by
 * GCMIntentService that opens MainActivity when tapped, and the registration that stores the push
 * key after login on older API levels.
 */
package com.ixtetec.mobile.dionysos.misx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_Menu;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_UserOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

/** Push: the foreground alert, GCMIntentService's notification and the registration. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The text the app builds from message()'s USER_ID, SAL_CHRG_CD and FIN_DT extras.
	 */
	private static final String SYNCED = "사용자:user01(S01) 20240510 단말기 동기화 완료";

	private static Intent message() {
		return new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("USER_ID", "user01").putExtra("SAL_CHRG_CD", "S01").putExtra("FIN_DT", "20240510");
	}

	@Test
	public void receivedMessageShowsTheSyncAlertUnlessPushIsOff() {
		Activity_Menu menu = TestSupport.login("user01", "pass01");

		menu.sendBroadcast(message());
		// Broadcasts are delivered on the main looper, so idling it runs the receiver before the
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SYNCED, shadowOf(LoginTest.alert()).getMessage().toString());

		new Dal_UserOption().update(menu, "N", "COMM_PUSH_YN", "user01");
		// With push switched off, the count of shown dialogs must stay the same after the second
		// message.
		int shown = ShadowDialog.getShownDialogs().size();
		menu.sendBroadcast(message());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void gcmIntentServiceTurnsAMessageIntoANotification() {
		Activity_Menu menu = TestSupport.login("user01", "pass01");
		NotificationManager manager = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);

		// startCommand hands the message intent to the service; the test then polls until the one
		// notification is posted.
		Robolectric.buildService(GCMIntentService.class, message()).create().startCommand(0, 1);
		TestSupport.waitFor(() -> notifications.size() == 1);

		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals(SYNCED, notification.extras.getString(Notification.EXTRA_TEXT));
		// The notification names a channel that exists on the manager.
		assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void registrationStoresThePushKey() {
		// Activity_Menu registers with GCM below API 28 only.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
		try {
			Activity_Menu menu = TestSupport.login("user01", "pass01");

			String key = menu.getGlobalVariable("dionysos_push_key");
			assertFalse(key.isEmpty());
			assertEquals(GCMRegistrar.getRegistrationId(menu), key);
		} finally {
			// Restores the level the other tests run at, even when the login fails.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
	}
}
