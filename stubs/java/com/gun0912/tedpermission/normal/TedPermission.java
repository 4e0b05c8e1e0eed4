// Stand-in for TedPermission's builder (io.github.ParkSangGwon:tedpermission-normal), which no
// reachable registry serves. Only the members the app calls. It asks nothing and shows no dialog:
// check() looks at the permissions already granted to the app and calls the listener at once.
package com.gun0912.tedpermission.normal;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {

	public static Builder create() {
		return new Builder();
	}

	public static class Builder {

		private PermissionListener listener;
		private String[] permissions = new String[0];
		// Kept only: no dialog is shown here.
		private CharSequence rationaleMessage;
		private CharSequence deniedMessage;

		public Builder setPermissionListener(PermissionListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setRationaleMessage(CharSequence rationaleMessage) {
			this.rationaleMessage = rationaleMessage;
			return this;
		}

		public Builder setDeniedMessage(CharSequence deniedMessage) {
			this.deniedMessage = deniedMessage;
			return this;
		}

		public Builder setPermissions(String... permissions) {
			this.permissions = permissions;
			return this;
		}

		public void check() {
			// Like the library, create() takes no context: the application context is used.
			Context context = applicationContext();
			List<String> denied = new ArrayList<String>();
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					denied.add(permission);
				}
			}
			if (denied.isEmpty()) listener.onPermissionGranted();
			else listener.onPermissionDenied(denied);
		}

		private static Context applicationContext() {
			try {
				return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("no application context", e);
			}
		}
	}
}
