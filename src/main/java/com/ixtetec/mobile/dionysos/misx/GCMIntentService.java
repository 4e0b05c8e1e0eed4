/*
 * Shows a device notification when a push message arrives, unless the locally stored push option
 * is off. onMessage reads the COMM_PUSH_YN option and logs every extra. It then builds a text from
 * the USER_ID, SAL_CHRG_CD and FIN_DT extras, which generateNotification posts with a tap action
 * that launches MainActivity. The error and registration callbacks do nothing.
 */
package com.ixtetec.mobile.dionysos.misx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService{

	private final static String tag = "GCMIntentService";
	/**
	 * Shared by all instances and raised after each post, so every notification gets its own ID
	 * and earlier ones are not replaced.
	 */
	private static int _id = 0;

	
	public GCMIntentService(){
		super();
	}
	
	public GCMIntentService(String senderId){
		super(senderId);
	}
	
	
	
	@Override
	protected void onError(Context context, String errorId) {
		
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// 푸시 ON/OFF 확인
		String PUSH_YN = BonaLocalDBUtil.simpleSelectOption( context, "COMM_PUSH_YN" );
		System.out.println( "PUSH_YN : " + PUSH_YN );
		
		// Only the exact value N suppresses the notification; any other value lets it through.
		if( PUSH_YN.equals( "N" ) ) {
			return;
		}
		
		// These extras feed the message: USER_ID u1, SAL_CHRG_CD A and FIN_DT d give "사용자:u1(A) d
		// 단말기 동기화 완료".
		Bundle extras = intent.getExtras();
		
		for (String key : extras.keySet()) {
			Log.d(tag, "onMessage. " + key + " : " + extras.get(key).toString());
		}
		
		// 단말기 설정에 PUSH 메시지 출력
		generateNotification(context, "사용자:" + extras.getString("USER_ID") + "(" + extras.getString("SAL_CHRG_CD") + ") " + extras.getString("FIN_DT")  + " 단말기 동기화 완료");
		
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}
	
	private static void generateNotification(Context context, String message) {
		try{
			long when = System.currentTimeMillis();
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// 단말기 푸시 메세지 클릭시 앱 실행.
			
			Intent i1 = new Intent(context, MainActivity.class);
			i1.setAction(Intent.ACTION_MAIN);
			i1.addCategory(Intent.CATEGORY_LAUNCHER);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i1, PendingIntent.FLAG_IMMUTABLE);
			
			String title = context.getString(R.string.app_name);
			
			// From API 26 a notification without a channel is not shown.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// The channel ID is tag, which the builder below also uses; creating a channel
				// that already exists does not add a second one.
				notificationManager.createNotificationChannel(new NotificationChannel(tag, title, NotificationManager.IMPORTANCE_DEFAULT));
			}
			Notification notification = new NotificationCompat.Builder(context, tag)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(title)
				.setSmallIcon(R.drawable.icon)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
				.build();

                          
			notificationManager.notify(_id, notification);
			_id++;
		}catch (Exception e){
			// Failures are only printed, so onMessage finishes normally even when the notification
			// cannot be posted.
			e.printStackTrace();
		}
	}
}
