/*
 * Checks the loan-contract screen, whose toggle buttons both choose a state and run the search.
 * In-progress loans are listed with a subtotal per customer and grand totals on the last row. The
 * overdue toggle narrows the list, and toggling back restores the in-progress filter rather than
 * showing every loan.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static com.ixtetec.mobile.dionysos.misx.TestSupport.row;
import static com.ixtetec.mobile.dionysos.misx.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DA901Test {

	@Test
	public void loanContractsInProgressWithCustomerSubtotalsAndTheOverdueOnes() {
		Activity_DA901T0I01 screen = TestSupport.openFromMenu("구매/재고", Activity_DA901T0I01.class);
		// Only the end date is set, so the search runs up to December 15.
		screen.onDateDialogReturn("20261215", "2026-12-15", "EDT");
		ListView list = screen.findViewById(R.id.lv_da901t0i01);

		// searchAndWait taps the state toggle here, since the toggle is what runs the search.
		StockScreens.searchAndWait(screen.findViewById(R.id.tbt_da901t0i01_PRE), list);

		assertEquals(3, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("[K001]명동호프", text(first, R.id.txt_ul_da901t0i01_CUST_CD));
		assertEquals("L2026001", text(first, R.id.txt_ul_da901t0i01_LEND_NO));
		assertEquals("진행", text(first, R.id.txt_ul_da901t0i01_STAT_NM));
		assertEquals("6,000,000", text(first, R.id.txt_ul_da901t0i01_LEND_AMT));
		assertEquals("2026-11-01", text(first, R.id.txt_ul_da901t0i01_LAST_DT));
		assertEquals("3,500,000", text(first, R.id.txt_ul_da901t0i01_TOT_REM_AMT));
		assertEquals("500,000", text(first, R.id.txt_ul_da901t0i01_DELAY_AMT));
		// Row 1 closes K001's two loans with an 8,400,000 subtotal, so the second loan is
		// 2,400,000 next to the 6,000,000 one.
		assertEquals("8,400,000", text(row(list, 1), R.id.txt_ul_da901t0i01_LEND_AMT_summ));
		View last = row(list, 2);
		assertEquals("3,000,000", text(last, R.id.txt_ul_da901t0i01_LEND_AMT_summ));
		assertEquals("총 2거래처", text(last, R.id.txt_ul_da901t0i01_CUST_CD_summ2)); // K001 has two loans
		// The grand total is 11,400,000 = 8,400,000 + 3,000,000, and the customer count is 2
		// although there are three loans.
		assertEquals("11,400,000", text(last, R.id.txt_ul_da901t0i01_LEND_AMT_summ2));
		assertEquals("3,700,000", text(last, R.id.txt_ul_da901t0i01_TOT_RETRV_AMT_summ2));
		assertEquals("7,700,000", text(last, R.id.txt_ul_da901t0i01_TOT_REM_AMT_summ2));
		assertEquals("1,000,000", text(last, R.id.txt_ul_da901t0i01_RESERVED_AMT_summ2));
		assertEquals("200,000", text(last, R.id.txt_ul_da901t0i01_RETRV_AMT_summ2));
		assertEquals("1,100,000", text(last, R.id.txt_ul_da901t0i01_DELAY_AMT_summ2));

		StockScreens.searchAndWait(screen.findViewById(R.id.tbt_da901t0i01_DLY), list);

		assertEquals(2, list.getAdapter().getCount());
		assertEquals("L2026004", text(row(list, 1), R.id.txt_ul_da901t0i01_LEND_NO));
		// The overdue view keeps the same 1,100,000 overdue total, so every overdue amount falls
		// in these two rows.
		assertEquals("1,100,000", text(row(list, 1), R.id.txt_ul_da901t0i01_DELAY_AMT_summ2));

		StockScreens.searchAndWait(screen.findViewById(R.id.tbt_da901t0i01_PRE), list);

		assertEquals("[3]진행", text(screen, R.id.edt_state_type));
		assertEquals(3, list.getAdapter().getCount()); // the picked state again, not every loan
	}
}
