package com.ixtetec.mobile.dionysos.misx.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_BotlReportByCust;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_DA251T0I01;
import com.ixtetec.mobile.dionysos.misx.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The lookup dialogs, each opened from a screen that uses it, against the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class LookupDialogsTest {

	/** Logs in and opens the screen as the menu does. */
	private static <T extends Activity> T open(Class<T> screen) {
		Activity menu = TestSupport.login("user01", "pass01");
		return Robolectric.buildActivity(screen, new Intent(menu, screen).putExtra("TEST", "COM")).setup().get();
	}

	/** Taps the screen's field and returns the dialog it shows. */
	private static Dialog tap(Activity screen, int field) {
		screen.findViewById(field).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Types into the dialog's field and waits until its list shows that many rows. */
	private static ListView type(Dialog dialog, int field, String text, int list, int rows) {
		((EditText) dialog.findViewById(field)).setText(text);
		ListView view = dialog.findViewById(list);
		TestSupport.waitFor(() -> view.getAdapter().getCount() == rows);
		return view;
	}

	private static String row(ListView list, int position, int text) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(text)).getText().toString();
	}

	private static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void touch(WheelView wheel, int action, long time, float y) {
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, time, action, wheel.getWidth() / 2f, y, 0));
	}

	@Test
	public void wheelComboDragsToTheNextBranchAndReturnsIt() {
		Activity_DA251T0I01 screen = open(Activity_DA251T0I01.class);
		Dialog dialog = tap(screen, R.id.edt_da251t0i01_NODE_CODE);
		TestSupport.waitFor(() -> ((WheelView) dialog.findViewById(R.id.wv_combo)).getHeight() > 0);
		WheelView wheel = dialog.findViewById(R.id.wv_combo);
		assertEquals(0, wheel.getCurrentItem());

		// one row up (five rows show): slowly, so that it settles without a fling
		float row = wheel.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		touch(wheel, MotionEvent.ACTION_DOWN, t, 3 * row);
		touch(wheel, MotionEvent.ACTION_MOVE, t + 500, 2.5f * row);
		touch(wheel, MotionEvent.ACTION_MOVE, t + 1000, 2 * row);
		touch(wheel, MotionEvent.ACTION_UP, t + 1500, 2 * row);
		assertEquals(1, wheel.getCurrentItem());
		dialog.findViewById(R.id.btn_CdWheelCombo_Ok).performClick();

		assertEquals("[02]수원지점", ((EditText) screen.findViewById(R.id.edt_da251t0i01_NODE_CODE)).getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void saleCustFindsCustomersByNameAndReturnsTheTappedOne() {
		Activity_BotlReportByCust screen = open(Activity_BotlReportByCust.class);
		Dialog dialog = tap(screen, R.id.option_cust_edt);
		ListView list = type(dialog, R.id.edt_cd_salecust_CUST_NM, "로", R.id.wv_cd_salecust, 2);
		assertEquals("[K002]을지로식당", row(list, 0, R.id.ul_cd_salecust_CUST_CD));
		assertEquals("[K003]종로마트", row(list, 1, R.id.ul_cd_salecust_CUST_CD));

		tapRow(list, 1);
		assertEquals("[K003]종로마트", ((EditText) screen.findViewById(R.id.option_cust_edt)).getText().toString());

		Dialog again = tap(screen, R.id.option_cust_edt);
		type(again, R.id.edt_cd_salecust_CUST_NM, "로데오", R.id.wv_cd_salecust, 0);
	}
}
