package com.ixtetec.mobile.dionysos.misx.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class BonaCommUtil {

	/**
	 * One Entity_Combo(code, data) per element, read from the element's declared fields of those
	 * names (e.g. "SAL_CHRG_CD", "SAL_CHRG_NM"). A null or missing field gives "". The returned
	 * list is new, so callers may add a "전체" entry to it.
	 */
	public static <T> ArrayList<Entity_Combo> getWheelComboData(ArrayList<T> list, String codeField, String dataField) {
		ArrayList<Entity_Combo> result = new ArrayList<Entity_Combo>();
		for (int i = 0; i < list.size(); i++) {
			result.add(new Entity_Combo(getFieldString(list.get(i), codeField), getFieldString(list.get(i), dataField)));
		}
		return result;
	}

	private static String getFieldString(Object obj, String fieldName) {
		try {
			Field field = obj.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			Object value = field.get(obj);
			return (value == null) ? "" : value.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Writes to the debug log only when Config.LOG_OUT is on.
	 */
	public static void log(String tag, String msg) {
		if (Config.LOG_OUT) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Always registers, so the unconditional unregisterReceiver in onPause is safe. exported
	 * matters from API 33, where it must be declared: true lets broadcasts from other apps (GCM)
	 * in.
	 */
	public static void setRegisterReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * HTTP GET of an image. Returns null when the body is not a decodable image; network errors
	 * are thrown.
	 */
	public static Bitmap getURLImage(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(Config.httpRequestTimeOut);
		connection.setReadTimeout(Config.httpReadTimeOut);
		try {
			InputStream is = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
