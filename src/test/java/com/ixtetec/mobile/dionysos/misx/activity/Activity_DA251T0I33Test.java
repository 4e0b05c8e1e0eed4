/*
 * Checks the sales-and-loan ledger, opened directly through open for a customer of branch 01. Its
 * rows carry running balances of receivables and of loans side by side, along with month summaries
 * and a closing summary. A tap on the customer cell of row 3, which carries a month summary,
 * starts the plain ledger for the same customer, branch and period. The second test opens another
 * customer from a start before that customer's opening balance, and checks that the balance is
 * carried into the run.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_DA251T0I33Test {

	@Test
	public void openedForACustomerItRunsTheSalesAndLoanBalancesAndACellOpensTheLedger() {
		Activity_DA251T0I33 a = open("K001", "명동호프", "20261101");
		ListView lv = a.findViewById(R.id.lv_da251t0i33_01);

		// Row 0 is the balance before the period, and row 5, the last, carries the closing totals.
		assertEquals(6, lv.getAdapter().getCount());
		assertEquals("전일잔액", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i33_CUST_CD));
		assertEquals("4,000,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i33_LEND_TOT_AMT1));
		assertEquals("6,700,000", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i33_BAL_LEND_AMT));
		// Receivables run from 500,000 here to 1,300,000 on the last row, which is 500,000 plus
		// 1,200,000 of sales less 400,000 paid.
		assertEquals("500,000", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i33_BAL_AMT));
		assertEquals("6,000,000", SalesScreens.cell(lv, 1, R.id.txt_ul_da251t0i33_BAL_LEND_AMT));
		assertEquals("520,000", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i33_TOT_AMT_monsumm));
		assertEquals("3,500,000", SalesScreens.cell(lv, 4, R.id.txt_ul_da251t0i33_LEND_TOT_AMT1));
		assertEquals("1,300,000", SalesScreens.cell(lv, 5, R.id.txt_ul_da251t0i33_BAL_AMT));
		assertEquals("1,200,000", SalesScreens.cell(lv, 5, R.id.txt_ul_da251t0i33_TOT_AMT_totsumm));
		assertEquals("400,000", SalesScreens.cell(lv, 5, R.id.txt_ul_da251t0i33_PAY_AMT_totsumm));
		// Loans keep their own running column, going from 6,700,000 before the period to 6,600,000
		// at the end.
		assertEquals("6,600,000", SalesScreens.cell(lv, 5, R.id.txt_ul_da251t0i33_BAL_LEND_AMT_totsumm));

		lv.getAdapter().getView(3, null, lv).findViewById(R.id.txt_ul_da251t0i33_CUST_CD).performClick();
		Intent ledger = SalesScreens.started(a, Activity_DA251T0I13.class);
		assertEquals("K001", ledger.getStringExtra("CUST_CD"));
		assertEquals("01", ledger.getStringExtra("NODE_CODE"));	// the ledger keeps to the branch
		assertEquals("20261101", ledger.getStringExtra("SDT"));
		// The ledger's period is this screen's own: the start it was opened with and its end.
		assertEquals("20261231", ledger.getStringExtra("EDT"));
	}

	@Test
	public void aPeriodFromBeforeTheOpeningBalanceBringsItForward() {
		ListView lv = open("K003", "종로마트", "20260701").findViewById(R.id.lv_da251t0i33_01);

		// The last row is read by count, so the check holds however many entries the period has.
		assertEquals("1,690,000", SalesScreens.cell(lv, lv.getAdapter().getCount() - 1, R.id.txt_ul_da251t0i33_BAL_AMT));
	}

	/** Logs in and opens the screen for the customer of branch 01 from SDT to the end of 2026, once it shows rows. */
	private static Activity_DA251T0I33 open(String custCd, String custNm, String sdt) {
		Activity_Menu menu = TestSupport.login("user01", "pass01");
		Intent intent = new Intent(menu, Activity_DA251T0I33.class)
				.putExtra("NODE_CODE", "01").putExtra("NODE_NM", "본점")
				.putExtra("CUST_CD", custCd).putExtra("CUST_NM", custNm)
				.putExtra("SDT", sdt).putExtra("EDT", "20261231");
		// setup() takes the activity through create, start and resume, which starts its load. The
		// wait then needs an adapter with at least one row.
		Activity_DA251T0I33 a = Robolectric.buildActivity(Activity_DA251T0I33.class, intent).setup().get();
		ListView lv = a.findViewById(R.id.lv_da251t0i33_01);
		TestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return a;
	}
}
