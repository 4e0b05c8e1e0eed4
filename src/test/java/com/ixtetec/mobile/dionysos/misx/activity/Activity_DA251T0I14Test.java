/*
 * Checks the customer card screen opened for one customer. It covers the text fields, a monthly
 * chart loaded into a web view, a photo gallery, and the taps that dial, write a mail, enlarge a
 * photo and open the ledger. An extra sales row is inserted first so the chart gains an earlier
 * month. That row is deleted in finally once the screen has loaded, and the assertions then run on
 * what the screen already shows.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_DA251T0I14Test {

	@Test
	public void openedForACustomerItShowsTheCardChartAndPhotosAndOffersCallAndMail() {
		Activity_Menu menu = TestSupport.login("user01", "pass01");
		Intent intent = new Intent(menu, Activity_DA251T0I14.class).putExtra("CUST_CD", "K001").putExtra("CUST_NM", "명동호프");
		String august = "('HANBIT', '20260820', '01', 'S01', 'K001', 'I001', '1', 2, 54545, 5455, 60000)";
		TestSupport.onServer("INSERT INTO SALES VALUES " + august);
		Activity_DA251T0I14 a;
		WebView chart;
		Gallery photos;
		try {
			a = Robolectric.buildActivity(Activity_DA251T0I14.class, intent).setup().get();
			chart = a.findViewById(R.id.wv_da251t0i14);
			photos = a.findViewById(R.id.gal_da251t0i14);
			// The test waits for both the chart address and a two-photo gallery, so the inserted
			// row is still on the server while the screen reads its data.
			TestSupport.waitFor(() -> shadowOf(chart).getLastLoadedUrl() != null
					&& photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
		} finally {
			TestSupport.onServer("DELETE FROM SALES WHERE SAL_DT = '20260820'");
		}

		assertEquals("1110000001", TestSupport.text(a, R.id.edt_da251t0i14_BIZR_REG_NO));
		assertEquals("강명동", TestSupport.text(a, R.id.edt_da251t0i14_REPR_NM));
		assertEquals("[S01]박영업", TestSupport.text(a, R.id.edt_da251t0i14_SAL_CHRG_CD));
		assertEquals("서울시 중구 명동길 1", TestSupport.text(a, R.id.edt_da251t0i14_BIZPLC_ADDR));
		String url = shadowOf(chart).getLastLoadedUrl();
		assertTrue(url, url.startsWith(TestSupport.server().address() + "/chart/crossline_android.jsp?width="));
		// xData, yData and zData run in step, one value per month, and the inserted 60,000 leads
		// the yData.
		assertTrue(url, url.endsWith("&xData=2026.08@2026.10@2026.11@2026.12&yData=60000@300000@520000@680000&zData=0@300000@400000@0"));
		assertEquals(View.VISIBLE, photos.getVisibility());

		// Tapping a photo shows it in a gallery dialog.
		photos.performItemClick(null, 1, 1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof Cd_Gallery);
		a.findViewById(R.id.edt_da251t0i14_BIZPLC_TEL_NO1).performClick();
		// The phone and mail fields each start an intent whose data is a tel: or mailto: address
		// built from the customer's fields.
		assertEquals("tel:027000001", SalesScreens.started(a, null).getDataString());
		a.findViewById(R.id.edt_da251t0i14_E_BILL_CHRGR_E_MAIL).performClick();
		assertEquals("mailto:md@example.com", SalesScreens.started(a, null).getDataString());
		// A bare ACTION_UP on the chart, timed at the current uptime, opens the ledger for this
		// customer.
		long now = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals("K001", SalesScreens.started(a, Activity_DA251T0I13.class).getStringExtra("CUST_CD"));
	}
}
