/*
 * Opens the customer ledger directly with an intent holding a branch, a customer and a date range,
 * as the calling screens pass them, and checks the rows the screen loads by itself. The intent is
 * made from the menu activity that the login returns.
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
public class Activity_DA251T0I13Test {

	@Test
	public void openedForACustomerItShowsTheLedgerWithARunningBalance() {
		Activity_Menu menu = TestSupport.login("user01", "pass01");
		Intent intent = new Intent(menu, Activity_DA251T0I13.class)
				.putExtra("NODE_CODE", "01").putExtra("NODE_NM", "본점")
				.putExtra("CUST_CD", "K001").putExtra("CUST_NM", "명동호프")
				.putExtra("SDT", "20261101").putExtra("EDT", "20261231");
		Activity_DA251T0I13 a = Robolectric.buildActivity(Activity_DA251T0I13.class, intent).setup().get();
		ListView lv = a.findViewById(R.id.lv_da251t0i13_01);
		// The ledger loads without a search tap, so the test waits until rows are present.
		TestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);

		// The managing rep field is filled from the customer record; the intent does not carry it.
		assertEquals("[S01]박영업", TestSupport.text(a, R.id.edt_da251t0i13_MGMT_CHRG_CD));
		assertEquals(6, lv.getAdapter().getCount());
		assertEquals("이월잔액", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i13_SAL_TYP));
		assertEquals("500,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i13_BAL_AMT));
		assertEquals("[I003]시원맥주 500ml", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i13_ITM_CD));
		assertEquals("520,000", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i13_TOT_AMT_daysumm));
		assertEquals("620,000", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i13_BAL_AMT));
		// The running balance starts at the carried-forward 500,000. Adding 1,200,000 of sales and
		// taking off 400,000 of payments gives the closing 1,300,000 on the last row, which also
		// holds the period totals.
		assertEquals("1,300,000", SalesScreens.cell(lv, 5, R.id.txt_ul_da251t0i13_BAL_AMT));
		assertEquals("1,200,000", SalesScreens.cell(lv, 5, R.id.txt_ul_da251t0i13_TOT_AMT_totsumm));
		assertEquals("400,000", SalesScreens.cell(lv, 5, R.id.txt_ul_da251t0i13_PAY_AMT_totsumm));
	}
}
