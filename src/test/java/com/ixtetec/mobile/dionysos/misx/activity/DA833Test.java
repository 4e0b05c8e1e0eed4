/*
 * Exercises two monthly profitability screens under the 영업분석 menu. Each one sets November through
 * the month dialog callback, taps search and waits until a field the answer fills is no longer
 * empty, then reads the filled fields. The per-customer screen also starts a sales ledger, whose
 * extras are checked.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static com.ixtetec.mobile.dionysos.misx.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DA833Test {

	@Test
	public void monthlyProfitabilityOfABranch() {
		Activity_DA833T0I01 screen = TestSupport.openFromMenu("영업분석", Activity_DA833T0I01.class);
		// Only the month code is given; the display text is left empty.
		screen.onMonthDialogReturn("202611", "");

		screen.findViewById(R.id.ibtn_da833t0i01_search).performClick();
		// There is no list here, so a non-empty customer count is the sign that the answer has
		// been shown.
		TestSupport.waitFor(() -> !text(screen, R.id.edt_da833t0i01_CUST_CNT).isEmpty());

		assertEquals("4", text(screen, R.id.edt_da833t0i01_CUST_CNT));
		assertEquals("1,045,454", text(screen, R.id.uedt_da833t0i01_SUPP_AMT));
		assertEquals("750,000", text(screen, R.id.uedt_da833t0i01_PRMC_AMT));
		// The margin 1,045,454 - 750,000 = 295,454 is 28.3% of supply; less the 125,000 costs,
		// 170,454 remains, which is the 16.3% contribution.
		assertEquals("28.3", text(screen, R.id.uedt_da833t0i01_MARGIN_RATE));
		assertEquals("295,454", text(screen, R.id.uedt_da833t0i01_MARGIN_AMT));
		assertEquals("125,000", text(screen, R.id.uedt_da833t0i01_COST_SUM));
		assertEquals("760,000", text(screen, R.id.uedt_da833t0i01_PERDD_BAL));
		assertEquals("1,010,000", text(screen, R.id.uedt_da833t0i01_BAL_AMT));
		assertEquals("4", text(screen, R.id.uedt_da833t0i01_ASS_CNT));
		assertEquals("4", text(screen, R.id.uedt_da833t0i01_ASS_QTY_3));
		assertEquals("16.3", text(screen, R.id.uedt_da833t0i01_CSTRBT_PCT));
	}

	@Test
	public void monthlyProfitabilityOfOneCustomerAndItsSalesLedger() {
		Activity_DA833T0I02 screen = TestSupport.openFromMenu("영업분석", Activity_DA833T0I02.class);
		screen.onMonthDialogReturn("202611", "");
		screen.onSaleCustDialogReturn("K001", "명동호프");

		screen.findViewById(R.id.ibtn_da833t0i02_search).performClick();
		TestSupport.waitFor(() -> !text(screen, R.id.uedt_da833t0i02_SUPP_AMT).isEmpty());

		assertEquals("472,727", text(screen, R.id.uedt_da833t0i02_SUPP_AMT));
		assertEquals("360,000", text(screen, R.id.uedt_da833t0i02_PRMC_AMT));
		// 472,727 - 360,000 = 112,727 gives 23.8%; less the 80,000 costs, it leaves the 32,727
		// contribution amount.
		assertEquals("23.8", text(screen, R.id.uedt_da833t0i02_MARGIN_RATE));
		assertEquals("80,000", text(screen, R.id.uedt_da833t0i02_COST_SUM));
		assertEquals("120,000", text(screen, R.id.uedt_da833t0i02_BAL_AMT));
		assertEquals("2,000,000", text(screen, R.id.uedt_da833t0i02_ASS_AMT));
		assertEquals("2", text(screen, R.id.edt_da833t0i02_ASS_QTY_3));
		assertEquals("32,727", text(screen, R.id.edt_da833t0i02_CSTRBT_AMT));
		assertEquals("2026-10-01", text(screen, R.id.edt_da833t0i02_FIRST_SAL_DT));
		assertEquals("2026-11-05", text(screen, R.id.edt_da833t0i02_LAST_SAL_DT));

		// The ledger button turns month 202611 into the first and last day of November and passes
		// on the customer and branch 01.
		screen.findViewById(R.id.btn_da833t0i02_SAL).performClick();
		Intent ledger = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_DA251T0I13.class.getName(), ledger.getComponent().getClassName());
		assertEquals("20261101", ledger.getStringExtra("SDT"));
		assertEquals("20261130", ledger.getStringExtra("EDT"));
		assertEquals("K001", ledger.getStringExtra("CUST_CD"));
		assertEquals("01", ledger.getStringExtra("NODE_CODE"));
	}
}
