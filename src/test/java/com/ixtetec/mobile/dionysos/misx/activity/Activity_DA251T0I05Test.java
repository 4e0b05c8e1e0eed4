/*
 * Checks that the customer ranking screen, opened from the menu, lists the chosen managing rep's
 * customers ranked by sales, with formatted amounts and a summary. The date range and the rep are
 * set through the screen's dialog callbacks, whose last argument names the field they fill, before
 * the search button is tapped.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_DA251T0I05Test {

	@Test
	public void searchRanksTheManagersCustomersBySales() {
		Activity_DA251T0I05 a = SalesScreens.openFromMenu(Activity_DA251T0I05.class);
		a.onDateDialogReturn("20261201", "2026-12-01", "SDT");
		a.onDateDialogReturn("20261231", "2026-12-31", "EDT");
		a.onComboDialogReturn("S01", "박영업", "[S01]박영업", "MGMT_CHRG_CD");
		ListView lv = SalesScreens.search(a, R.id.ibtn_da251t0i05_search, R.id.lv_da251t0i05);

		// There are two customers, so row 1 is the last row, and its view also carries the summary
		// cells read at the end.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("1", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i05_RANK));
		assertEquals("[K001]명동호프", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i05_CUST_CD));
		assertEquals("680,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i05_SUM_AMT));
		assertEquals("620,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i05_BAL_AMT));
		assertEquals("[K002]을지로식당", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i05_CUST_CD));
		assertEquals("940,000", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i05_SUM_AMT_summ));
		assertEquals("1,020,000", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i05_BAL_AMT_summ));
	}
}
