/*
 * Reads the app's own package info once at creation and writes its version name and build number
 * into one text view.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;

/**
 * Shows the installed app version, opened from the "버전정보" options menu item.
 */
public class Activity_Version extends Activity_Base {

	private TextView _tvVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);

		// Must follow setContentView and come before loadVersion, which writes into this view.
		_tvVersion = (TextView) findViewById(R.id.txt_version);

		loadVersion();
	}

	private void loadVersion() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// For example, versionName 1.2 and versionCode 5 show as "1.2 (Build 5)".
			_tvVersion.setText(pi.versionName + " (Build " + pi.versionCode + ")");
		} catch (PackageManager.NameNotFoundException e) {
			_tvVersion.setText("unkown version");
		}
	}
}
