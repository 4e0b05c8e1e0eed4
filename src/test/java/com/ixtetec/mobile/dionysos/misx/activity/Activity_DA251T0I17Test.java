/*
 * Checks the per-customer sales, loan and asset screen. After a date range search it lists four
 * customers with their sales, receivables, loans and asset counts, and the last row carries the
 * summary. Taps on single cells, not on whole rows, start other screens, each with its own date
 * range. The second asset count opens the asset list, and the remaining loan amount opens the
 * sales-and-loan ledger.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_DA251T0I17Test {

	@Test
	public void searchShowsSalesLoansAndAssetsPerCustomerAndCellsOpenTheirDetails() {
		Activity_DA251T0I17 a = SalesScreens.openFromMenu(Activity_DA251T0I17.class);
		a.onDateDialogReturn("20261201", "2026-12-01", "FR_DT");
		a.onDateDialogReturn("20261231", "2026-12-31", "TO_DT");
		ListView lv = SalesScreens.search(a, R.id.ibtn_da251t0i17_search, R.id.lv_da251t0i17_01);

		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("[K001]명동호프", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i17_CUST_CD));
		assertEquals("3,500,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i17_LEND_AMT1));
		assertEquals("5,300,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i17_LEND_BAL_AMT));
		assertEquals("3", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i17_ASS_QTY));
		assertEquals("600,000", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i17_LEND_REM_AMT));
		assertEquals("0", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i17_ASS_QTY2));
		assertEquals("총 4거래처", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i17_CUST_CD_summ));
		assertEquals("1,420,000", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i17_SAL_TOT_AMT_summ));
		assertEquals("3,830,000", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i17_REM_AMT_summ));
		assertEquals("7,700,000", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i17_LEND_BAL_AMT_summ));
		assertEquals("1,100,000", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i17_LEND_REM_AMT_summ));
		// There are 5 assets in all, 3 of them at the first customer.
		assertEquals("5", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i17_ASS_QTY_summ));

		// The test builds row 0's view from the adapter and clicks the cell inside it.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.txt_ul_da251t0i17_ASS_QTY2).performClick();
		Intent assets = SalesScreens.started(a, Activity_DA610T0I01.class);
		assertEquals("K001", assets.getStringExtra("CUST_CD"));
		// The asset list starts at a fixed early date and ends at the searched end, so its range
		// begins long before the searched period.
		assertEquals("20000101", assets.getStringExtra("SDT"));
		assertEquals("20261231", assets.getStringExtra("EDT"));
		// Row 2's remaining loan opens the ledger from the searched start date, with the
		// customer's code and name apart and the login's branch.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.txt_ul_da251t0i17_LEND_REM_AMT).performClick();
		Intent ledger = SalesScreens.started(a, Activity_DA251T0I33.class);
		assertEquals("K003", ledger.getStringExtra("CUST_CD"));
		assertEquals("종로마트", ledger.getStringExtra("CUST_NM"));
		assertEquals("20261201", ledger.getStringExtra("SDT"));
		assertEquals("01", ledger.getStringExtra("NODE_CODE"));
	}
}
