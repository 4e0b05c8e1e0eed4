/*
 * Opens the sales-rep screen, sets the sales date, searches and checks the four rows: row 0 is rep
 * S01's day row, row 2 starts rep S02, and the last row also carries the day and month total
 * columns.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_DA251T0I02Test {

	@Test
	public void searchShowsEachRepsDayAndMonthWithTotals() {
		Activity_DA251T0I02 a = SalesScreens.openFromMenu(Activity_DA251T0I02.class);
		a.onDateDialogReturn("20261215", "2026-12-15", "SAL_DT");
		ListView lv = SalesScreens.search(a, R.id.ibtn_da251t0i02_search, R.id.lv_da251t0i02_01);

		// Four rows come back for the two reps.
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("[S01]박영업", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i02_SAL_CHRG_CD));
		assertEquals("일", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i02_GBN_NM));
		assertEquals("320,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i02_TOT_AMT));
		assertEquals("940,000", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i02_TOT_AMT));
		assertEquals("[S02]최판매", SalesScreens.cell(lv, 2, R.id.txt_ul_da251t0i02_SAL_CHRG_CD));
		assertEquals("300,000", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i02_I_TOT));
		// The day total in the last row, 320,000, matches rep S01's day amount in row 0.
		assertEquals("320,000", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i02_TOT_AMT_day));
		assertEquals("1,420,000", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i02_TOT_AMT_mon));
		assertEquals("450,000", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i02_I_TOT_mon));
	}
}
