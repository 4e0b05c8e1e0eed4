/*
 * Checks the customer sales screen in two ways. The first test opens it from the menu and searches
 * with a date range, an item class and a kind. The second opens it from a row of the per-rep
 * screen, for a rep who also sold to another rep's customer. Both tests read list cells and the
 * summary on the last row, and the first also follows a row tap to the ledger intent. The second
 * test adds a row to the shared server data and removes it in finally, so later tests see the
 * usual rows.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_DA251T0I12Test {

	@Test
	public void searchShowsCustomersWithSalesOfTheClassAndARowOpensTheLedger() {
		Activity_DA251T0I12 a = SalesScreens.openFromMenu(Activity_DA251T0I12.class);
		ListView first = a.findViewById(R.id.lv_da251t0i12);
		TestSupport.waitFor(() -> first.getAdapter() != null);	// it searches on opening
		// The opening search is waited out first, so the filters set below go into a second,
		// explicit search.
		a.onDateDialogReturn("20261101", "2026-11-01", "SDT");
		a.onDateDialogReturn("20261231", "2026-12-31", "EDT");
		a.onComboDialogReturn("1", "소주", "[1]소주", "SAL_TYP");
		a.onComboDialogReturn("0", "매출", "[0]매출", "FG");
		ListView lv = SalesScreens.search(a, R.id.ibtn_da251t0i12_search, R.id.lv_da251t0i12);

		// There are three customers; row 2 holds the last one and the summary, whose count label
		// reads 3.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("[K001]명동호프", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i12_CUST_CD));
		assertEquals("16/0", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i12_QTY));
		assertEquals("480,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i12_TOT_AMT));
		assertEquals("1,300,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i12_PERDD_BAL));
		assertEquals("[K004]광화문주점", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i12_CUST_CD));
		assertEquals("총 3거래처", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i12_CUST_CD_summ));
		assertEquals("840,000", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i12_TOT_AMT_summ));
		assertEquals("550,000", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i12_DEPOSIT_AMT_summ));

		// Position 0 is the first customer. Its code and name go out as separate extras, not as
		// the bracketed display text.
		lv.performItemClick(null, 0, 0);
		Intent intent = SalesScreens.started(a, Activity_DA251T0I13.class);
		assertEquals("K001", intent.getStringExtra("CUST_CD"));
		assertEquals("명동호프", intent.getStringExtra("CUST_NM"));
		assertEquals("20261101", intent.getStringExtra("SDT"));
		assertEquals("20261231", intent.getStringExtra("EDT"));
		assertEquals("01", intent.getStringExtra("NODE_CODE"));
	}

	@Test
	public void openedForARepFromDA251T0I11ItCountsTheRepsOwnSales() {
		// S02 sells to K001, a customer of S01
		TestSupport.onServer("INSERT INTO SALES VALUES ('HANBIT', '20261120', '01', 'S02', 'K001', 'I001', '1', 1, 30000, 3000, 33000)");
		try {
			Activity_DA251T0I11 reps = SalesScreens.openFromMenu(Activity_DA251T0I11.class);
			reps.onDateDialogReturn("20261101", "2026-11-01", "SDT");
			reps.onDateDialogReturn("20261130", "2026-11-30", "EDT");
			ListView lv = SalesScreens.search(reps, R.id.ibtn_da251t0i11_search, R.id.lv_da251t0i11);
			// Without the inserted row the second rep totals 630,000, which is the 1,150,000
			// summary less the first rep's 520,000. The inserted 33,000 makes 663,000.
			assertEquals("663,000", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i11_TOT_AMT));

			lv.performItemClick(null, 1, 1);
			// The customer screen searches on opening, so the test waits for its rows instead of
			// tapping search.
			Activity_DA251T0I12 a = TestSupport.next(reps, Activity_DA251T0I12.class);
			ListView custs = a.findViewById(R.id.lv_da251t0i12);
			TestSupport.waitFor(() -> custs.getAdapter() != null && custs.getAdapter().getCount() > 0);
			assertEquals(3, custs.getAdapter().getCount());
			assertEquals("[K001]명동호프", SalesScreens.cell(custs, 0, R.id.txt_ul_da251t0i12_CUST_CD));
			// K001 is listed under this rep with only the inserted 33,000, and the summary equals
			// the per-rep total. So the screen counts the sales the rep made, not the customers
			// the rep manages.
			assertEquals("33,000", SalesScreens.cell(custs, 0, R.id.txt_ul_da251t0i12_TOT_AMT));
			assertEquals("663,000", SalesScreens.cell(custs, 2, R.id.txt_ul_da251t0i12_TOT_AMT_summ));
		} finally {
			// This removes the inserted row even when an assertion above fails.
			TestSupport.onServer("DELETE FROM SALES WHERE SAL_CHRG_CD = 'S02' AND CUST_CD = 'K001'");
		}
	}
}
