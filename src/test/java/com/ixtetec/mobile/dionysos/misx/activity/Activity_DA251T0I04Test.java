/*
 * Starts the item screen directly with the extras the class screen would pass, for class 03 and a
 * one-month period, checks its two item rows and summary, and taps the second item to open its
 * customer screen.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_DA251T0I04Test {

	@Test
	public void openedForAClassItShowsItsItemsAndAnItemOpensItsCustomers() {
		Activity_Menu menu = TestSupport.login("user01", "pass01");
		// Login runs first so the screen opens as it would after login; the menu is only the
		// intent's context.
		Intent intent = new Intent(menu, Activity_DA251T0I04.class)
				.putExtra("NODE_CODE", "01").putExtra("NODE_NM", "본점")
				.putExtra("SDT", "20261201").putExtra("EDT", "20261231")
				.putExtra("SAL_CLSS_TYP", "03").putExtra("SAL_CLSS_TYP_NM", "마트");
		Activity_DA251T0I04 a = Robolectric.buildActivity(Activity_DA251T0I04.class, intent).setup().get();
		ListView lv = a.findViewById(R.id.lv_da251t0i04);
		// The adapter is set once the asynchronous search answers, so it may still be null here.
		TestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);

		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("[I004]시원맥주 캔 355ml", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i04_ITM_CD));
		assertEquals("280,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i04_SUM_AMT));
		assertEquals("40.0", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i04_MARGN_RATE));
		assertEquals("480,000", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i04_SUM_AMT_summ));
		assertEquals("144,545", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i04_MARGN_AMT_summ));

		// Row 1 is item I006, and its code, name, period and branch go to the next screen.
		lv.performItemClick(null, 1, 1);
		Intent next = SalesScreens.started(a, Activity_DA251T0I12.class);
		assertEquals("I006", next.getStringExtra("ITM_CD"));
		assertEquals("생수 2L", next.getStringExtra("ITM_NM"));
		assertEquals("20261201", next.getStringExtra("SDT"));
		assertEquals("01", next.getStringExtra("NODE_CODE"));
	}
}
