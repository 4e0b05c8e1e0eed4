/*
 * Checks the six-month per-rep sales screen. One end month is picked, and the column headers and
 * the list cover that month and the five before it. A row tap opens the rep's customer screen for
 * the whole span. A supply radio picked before the screen turns must still be checked after the
 * configuration change.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.RadioButton;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_DA251T0I18Test {

	@Test
	public void searchShowsSixMonthsPerRepAndARowOpensTheRepsCustomers() {
		Activity_DA251T0I18 a = SalesScreens.openFromMenu(Activity_DA251T0I18.class);
		a.onMonthDialogReturn("202612", "EDT");
		ListView lv = SalesScreens.search(a, R.id.ibtn_da251t0i18_search, R.id.lv_da251t0i18);

		// The headers run from oldest to newest: index 0 is five months before the end month, and
		// index 5 is the end month itself.
		assertEquals("2026년07월", a._tvTotAmtArr[0].getText().toString());
		assertEquals("2026년12월", a._tvTotAmtArr[5].getText().toString());
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("[S01]박영업", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i18_SAL_CHRG_CD));
		assertEquals("500,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i18_TOT_AMT4));
		// TOT_AMT is the row's six-month total, while TOT_AMT4 is a single month of it.
		assertEquals("1,960,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i18_TOT_AMT));
		assertEquals("1,420,000", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i18_TOT_AMT6_summ));
		assertEquals("3,630,000", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i18_TOT_AMT_summ));

		lv.performItemClick(null, 1, 1);
		Intent intent = SalesScreens.started(a, Activity_DA251T0I12.class);
		assertEquals("S02", intent.getStringExtra("SAL_CHRG_CD"));
		// The intent spans from the first day of the oldest month to the last day of the end
		// month.
		assertEquals("20260701", intent.getStringExtra("SDT"));
		assertEquals("20261231", intent.getStringExtra("EDT"));
		assertEquals("01", intent.getStringExtra("NODE_CODE"));

		// the picked supply-amount radio stays picked when the screen turns
		a.findViewById(R.id.rdo_da251t0i18_SUPP_AMT).performClick();
		Configuration turned = new Configuration(a.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// onConfigurationChanged is called directly with a landscape copy of the current
		// configuration. The activity is not recreated, so only the activity's own handling of the
		// turn is tested.
		a.onConfigurationChanged(turned);
		assertTrue(((RadioButton) a.findViewById(R.id.rdo_da251t0i18_SUPP_AMT)).isChecked());
	}
}
