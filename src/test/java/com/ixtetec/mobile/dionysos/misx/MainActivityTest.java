/*
 * Starts the launcher from a fresh install against the stub server and checks that the local
 * database is created and migrated and that the login form opens empty, unchecked and with its
 * login button visible.
 */
package com.ixtetec.mobile.dionysos.misx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void freshInstallCopiesTheLocalDbAndShowsTheLoginForm() {
		// Deleting the database file and clearing the helper's static instance makes the first
		// start copy the bundled database again.
		TestSupport.freshInstall();

		MainActivity activity = TestSupport.start();

		assertTrue(BonaLocalDBUtil.IsExistDB());
		// the version-1 asset is migrated to 3 on the first start
		assertEquals("3", BonaLocalDBUtil.simpleSelectKey(activity, 7004));
		EditText id = activity.findViewById(R.id.edt_main_id);
		EditText pwd = activity.findViewById(R.id.edt_main_pwd);
		CheckBox saveId = activity.findViewById(R.id.ckb_save_id);
		Button login = activity.findViewById(R.id.btnLogin);
		Button server = activity.findViewById(R.id.main_btn_target_server);
		assertEquals("", id.getText().toString());
		assertEquals("", pwd.getText().toString());
		assertFalse(saveId.isChecked());
		assertTrue(login.isShown());
		// The target-server button carries the app's version and build text here.
		assertEquals("1.05.096 (Build 138)", server.getText().toString());
	}
}
