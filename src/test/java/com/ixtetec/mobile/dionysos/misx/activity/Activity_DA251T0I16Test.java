/*
 * Checks the customer receivables screen. A date range and a customer grade are set, and the
 * search lists the customers with their sales, slips, remaining amounts and margin rates, with a
 * summary on the last row.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_DA251T0I16Test {

	@Test
	public void searchShowsTheCustomersOfTheCodeRangeWithSalesAndReceivables() {
		Activity_DA251T0I16 a = SalesScreens.openFromMenu(Activity_DA251T0I16.class);
		a.onDateDialogReturn("20261101", "2026-11-01", "FR_DT");
		a.onDateDialogReturn("20261130", "2026-11-30", "TO_DT");
		a.onComboDialogReturn("1", "정상", "[1]정상", "CUST_SGRD");	// the end of the range follows
		ListView lv = SalesScreens.search(a, R.id.ibtn_da251t0i16_search, R.id.lv_da251t0i16_01);

		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("[K001]명동호프", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i16_CUST_CD));
		assertEquals("620,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i16_REM_AMT));
		assertEquals("[K002]을지로식당", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i16_CUST_CD));
		// A customer with no sales in the period is still listed, with a sales total of 0.
		assertEquals("0", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i16_SAL_TOT_AMT));
		assertEquals("34.0", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i16_MARGIN_RATE));
		assertEquals("970,000", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i16_SAL_TOT_AMT_summ));
		assertEquals("900,000", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i16_SLIP_AMT_summ));
		assertEquals("2,530,000", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i16_REM_AMT_summ));
		// Margin rates keep one decimal, both for each customer and in the summary.
		assertEquals("28.6", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i16_MARGIN_RATE_summ));
	}
}
