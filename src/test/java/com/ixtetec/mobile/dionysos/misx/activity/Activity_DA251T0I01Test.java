/*
 * Opens the branch summary screen from the menu, sets a one-month period, searches and checks
 * every summary amount, then taps four of the amount fields and checks that each detail screen is
 * started with the same branch and period.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_DA251T0I01Test {

	@Test
	public void searchShowsTheBranchSummaryAndTapsOpenTheDetailScreens() {
		Activity_DA251T0I01 a = SalesScreens.openFromMenu(Activity_DA251T0I01.class);
		// The last argument tells which date field the dialog result belongs to, start or end.
		a.onDateDialogReturn("20261101", "2026-11-01", "SDT");
		a.onDateDialogReturn("20261130", "2026-11-30", "EDT");
		a.findViewById(R.id.ibtn_da251t0i01_Search).performClick();
		// The search answers asynchronously; a non-empty sales amount marks that the summary has
		// been filled.
		TestSupport.waitFor(() -> !TestSupport.text(a, R.id.uedt_da251t0i01_SALE_AMT).isEmpty());

		// branch 01 in November: four sales, two collections, purchases less one return
		assertEquals("1,150,000", TestSupport.text(a, R.id.uedt_da251t0i01_SALE_AMT));
		// 1,150,000 divided by 1.1 is 1,045,454.5, shown without the fraction.
		assertEquals("1,045,454", TestSupport.text(a, R.id.uedt_da251t0i01_SUPP_AMT));
		assertEquals("900,000", TestSupport.text(a, R.id.uedt_da251t0i01_RETRV_AMT));
		assertEquals("2,860,000", TestSupport.text(a, R.id.uedt_da251t0i01_AMT));
		assertEquals("2,585,000", TestSupport.text(a, R.id.uedt_da251t0i01_PRCH_AMT));
		assertEquals("154,000", TestSupport.text(a, R.id.uedt_da251t0i01_RTN_AMT));
		assertEquals("1,896,000", TestSupport.text(a, R.id.uedt_da251t0i01_OUT_TOT));
		assertEquals("7,900,000", TestSupport.text(a, R.id.uedt_da251t0i01_REM_AMT));
		// 2,860,000 plus 7,900,000 makes this 10,760,000.
		assertEquals("10,760,000", TestSupport.text(a, R.id.uedt_da251t0i01_TOT_REM));
		assertEquals("4", TestSupport.text(a, R.id.uedt_da251t0i01_TOT_QTY));
		assertEquals("3,350,000", TestSupport.text(a, R.id.uedt_da251t0i01_TOT_AMT));

		a.findViewById(R.id.uedt_da251t0i01_SALE_AMT).performClick();
		assertPeriod(SalesScreens.started(a, Activity_DA251T0I11.class));
		a.findViewById(R.id.uedt_da251t0i01_PRCH_AMT).performClick();
		assertPeriod(SalesScreens.started(a, Activity_DA221T0I01.class));
		a.findViewById(R.id.uedt_da251t0i01_LEND_AMT).performClick();
		assertPeriod(SalesScreens.started(a, Activity_DA901T0I01.class));
		a.findViewById(R.id.uedt_da251t0i01_TOT_QTY).performClick();
		// The asset screen also gets a CUST_CD extra, empty here.
		Intent assets = SalesScreens.started(a, Activity_DA610T0I01.class);
		assertPeriod(assets);
		assertEquals("", assets.getStringExtra("CUST_CD"));
	}

	/**
	 * Each detail screen is given branch 01 with its name and the searched start and end as
	 * yyyyMMdd strings.
	 */
	private static void assertPeriod(Intent intent) {
		assertEquals("01", intent.getStringExtra("NODE_CODE"));
		assertEquals("본점", intent.getStringExtra("NODE_NM"));
		assertEquals("20261101", intent.getStringExtra("SDT"));
		assertEquals("20261130", intent.getStringExtra("EDT"));
	}
}
