/*
 * Opens the sales-class screen, picks three classes and a month, searches and checks the list, its
 * summary row and the chart URL loaded into the WebView; then narrows by a supplier, opens the
 * item screen from a row, and searches another month in which some classes sold nothing.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_DA251T0I03Test {

	@Test
	public void searchShowsTheChosenClassesWithTheirChartAndARowOpensItsItems() {
		Activity_DA251T0I03 a = SalesScreens.openFromMenu(Activity_DA251T0I03.class);
		// Each code dialog result adds one class; the order they are added in is the list order
		// and the chart's x order.
		a.onCommCdDialogReturn("01", "음식점", "", "");
		a.onCommCdDialogReturn("02", "주점", "", "");
		a.onCommCdDialogReturn("03", "마트", "", "");
		a.onDateDialogReturn("20261201", "2026-12-01", "SDT");
		a.onDateDialogReturn("20261231", "2026-12-31", "EDT");
		ListView lv = SalesScreens.search(a, R.id.ibtn_da251t0i03_search, R.id.lv_da251t0i03);

		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("주점", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i03_SAL_CLSS_TYP));
		assertEquals("680,000", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i03_SUM_AMT));
		assertEquals("1,420,000", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i03_SUM_AMT_summ));
		// Row 2 carries the summary columns: 1,420,000 is 260,000 + 680,000 + 480,000, the three y
		// values of the chart.
		assertEquals("27.4", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i03_MARGN_RATE_summ));
		String chart = shadowOf((WebView) a.findViewById(R.id.wv_da251t0s03)).getLastLoadedUrl();
		// The chart page comes from the stub server's address; class names and amounts are each
		// joined with '@'.
		assertTrue(chart, chart.startsWith(TestSupport.server().address() + "/chart/bar_android.jsp?width="));
		assertTrue(chart, chart.endsWith("&xData=음식점@주점@마트&yData=260000@680000@480000"));

		// a supplier keeps to its items: 한국맥주 sold beer to restaurants and pubs this month
		a.onPrchCustDialogReturn("P002", "한국맥주(주)");
		// Picking the supplier alone changes the list; the test waits for that state so the search
		// below is not raced by it.
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 3 && SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i03_SUM_AMT).equals("400,000"));
		SalesScreens.search(a, R.id.ibtn_da251t0i03_search, R.id.lv_da251t0i03);
		assertEquals("80,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i03_SUM_AMT));
		assertEquals("680,000", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i03_SUM_AMT_summ));

		// Tapping the third row passes its class code and name, the period and the branch on to
		// the item screen.
		lv.performItemClick(null, 2, 2);
		Intent intent = SalesScreens.started(a, Activity_DA251T0I04.class);
		assertEquals("03", intent.getStringExtra("SAL_CLSS_TYP"));
		assertEquals("마트", intent.getStringExtra("SAL_CLSS_TYP_NM"));
		assertEquals("20261201", intent.getStringExtra("SDT"));
		assertEquals("20261231", intent.getStringExtra("EDT"));
		assertEquals("01", intent.getStringExtra("NODE_CODE"));

		// in November only pubs bought 한국맥주's beer: the classes without sales don't blank the margin rate
		a.onDateDialogReturn("20261101", "2026-11-01", "SDT");
		a.onDateDialogReturn("20261130", "2026-11-30", "EDT");
		SalesScreens.search(a, R.id.ibtn_da251t0i03_search, R.id.lv_da251t0i03);
		assertEquals("0", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i03_SUM_AMT));
		assertEquals("23.0", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i03_MARGN_RATE_summ));
	}
}
