/*
 * Checks the per-rep sales screen. After a date range search it lists each sales rep with totals,
 * balances and margin rates, and a tap on a row starts the rep's customer screen. The intent
 * extras carry the rep's code and name apart, the searched dates, the login's branch and the item
 * class, so the next screen searches the same period.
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
public class Activity_DA251T0I11Test {

	@Test
	public void searchShowsSalesPerRepAndARowOpensTheRepsCustomers() {
		Activity_DA251T0I11 a = SalesScreens.openFromMenu(Activity_DA251T0I11.class);
		a.onDateDialogReturn("20261101", "2026-11-01", "SDT");
		a.onDateDialogReturn("20261130", "2026-11-30", "EDT");
		ListView lv = SalesScreens.search(a, R.id.ibtn_da251t0i11_search, R.id.lv_da251t0i11);

		// With two reps, row 1 holds both the second rep and the summary cells. Its own margin
		// rate, 31.9, and the summary's, 28.3, are read from the same view.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("[S01]박영업", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i11_SAL_CHRG_CD));
		assertEquals("520,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i11_TOT_AMT));
		assertEquals("900,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i11_PERDD_BAL));
		assertEquals("31.9", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i11_MARGIN_RATE));
		assertEquals("1,150,000", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i11_TOT_AMT_summ));
		assertEquals("900,000", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i11_DEPOSIT_AMT_summ));
		assertEquals("28.3", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i11_MARGIN_RATE_summ));

		lv.performItemClick(null, 1, 1);
		Intent intent = SalesScreens.started(a, Activity_DA251T0I12.class);
		assertEquals("S02", intent.getStringExtra("SAL_CHRG_CD"));
		assertEquals("최판매", intent.getStringExtra("SAL_CHRG_NM"));
		assertEquals("20261101", intent.getStringExtra("SDT"));
		assertEquals("20261130", intent.getStringExtra("EDT"));
		assertEquals("01", intent.getStringExtra("NODE_CODE"));
		// No item class was chosen on this screen, so the extra is an empty string and not
		// missing.
		assertEquals("", intent.getStringExtra("SAL_TYP"));
	}
}
