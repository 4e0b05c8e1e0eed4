/*
 * Checks the monthly target screen. For a month range it lists reps by month, with sales set
 * against the month's target and against the previous month as one-decimal percentages. Row 1 is
 * the first rep's second month, and the last row also carries the summary with the total targets
 * and sales.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_DA251T0I15Test {

	@Test
	public void searchShowsEachRepsMonthlyTargetAgainstSales() {
		Activity_DA251T0I15 a = SalesScreens.openFromMenu(Activity_DA251T0I15.class);
		a.onMonthDialogReturn("202611", "SDT");
		a.onMonthDialogReturn("202612", "EDT");
		ListView lv = SalesScreens.search(a, R.id.ibtn_da251t0i15_search, R.id.lv_da251t0i15);

		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("[S01]박영업", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i15_SAL_CHRG_CD));
		assertEquals("202612", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i15_YY_MM));
		assertEquals("940,000", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i15_F1_TOTAL_SUM));
		// F1 cells set the month's sales against its target, and F2 cells against the previous
		// month's sales.
		assertEquals("104.4", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i15_F1_RATE));
		assertEquals("1,020,000", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i15_F2_PREMM_SUM));
		assertEquals("98.0", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i15_F2_RATE));
		assertEquals("60.0", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i15_F1_RATE));
		assertEquals("2,900,000", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i15_F1_GOAL_SUM_summ));
		assertEquals("2,570,000", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i15_F1_TOTAL_SUM_summ));
	}
}
