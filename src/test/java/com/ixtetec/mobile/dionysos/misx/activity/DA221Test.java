/*
 * Covers the supplier balance screen and the ledger it opens. The helper opens the balance screen
 * from the menu, picks suppliers through the purchase-customer dialog callback and sets the
 * period. The first test searches and checks per-supplier rows, the totals carried on the last
 * row, and the extras handed to the ledger on a row tap. The second taps a row without searching
 * and waits for the ledger screen to load its own rows.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static com.ixtetec.mobile.dionysos.misx.TestSupport.row;
import static com.ixtetec.mobile.dionysos.misx.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DA221Test {

	/** The supplier balance screen from the menu, with the suppliers picked and the period set. */
	private static Activity_DA221T0I01 balances(String sdt, String... suppliers) {
		Activity_DA221T0I01 screen = TestSupport.openFromMenu("구매/재고", Activity_DA221T0I01.class);
		// Suppliers arrive as code, name pairs, so the array must hold an even count; each pair is
		// one dialog return.
		for (int i = 0; i < suppliers.length; i += 2) screen.onPrchCustDialogReturn(suppliers[i], suppliers[i + 1]);
		// The start date is passed with empty display text; the ledger extras below show that SDT
		// still carries the code.
		screen.onDateDialogReturn(sdt, "", "SDT");
		screen.onDateDialogReturn("20261130", "2026-11-30", "EDT");
		return screen;
	}

	@Test
	public void balancesOfTheChosenSuppliersAndTheirTotals() {
		Activity_DA221T0I01 screen = balances("20261101", "P001", "대한소주(주)", "P002", "한국맥주(주)", "P003", "상쾌음료");
		ListView list = screen.findViewById(R.id.lv_da221t0i01);

		StockScreens.searchAndWait(screen.findViewById(R.id.ibtn_da221t0i01_search), list);

		// Three rows for three suppliers: the totals sit in _summ fields on the last supplier's
		// row rather than in an extra row.
		assertEquals(3, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("[P001]대한소주(주)", text(first, R.id.txt_ul_da221t0i01_CUST_CD));
		assertEquals("1,331,000", text(first, R.id.txt_ul_da221t0i01_PRCH_AMT));
		assertEquals("1,500,000", text(first, R.id.txt_ul_da221t0i01_OUT_TOT));
		// The figures tie to the ledger: a 1,520,000 balance brought forward plus 1,331,000
		// bought, less 1,500,000 paid out, leaves 1,351,000.
		assertEquals("1,351,000", text(first, R.id.txt_ul_da221t0i01_AMT));
		View last = row(list, 2);
		assertEquals("총 3거래처", text(last, R.id.txt_ul_da221t0i01_CUST_CD_summ));
		assertEquals("2,431,000", text(last, R.id.txt_ul_da221t0i01_PRCH_AMT_summ));
		assertEquals("1,896,000", text(last, R.id.txt_ul_da221t0i01_OUT_AMT_summ));
		assertEquals("2,055,000", text(last, R.id.txt_ul_da221t0i01_BAL_summ));

		// Tapping position 1 picks the second supplier, P002; the period codes and the branch
		// defaults (empty code, name 전체) go along as extras.
		list.performItemClick(null, 1, 1);
		Intent ledger = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_DA221T0I02.class.getName(), ledger.getComponent().getClassName());
		assertEquals("P002", ledger.getStringExtra("CUST_CD"));
		assertEquals("한국맥주(주)", ledger.getStringExtra("CUST_NM"));
		assertEquals("20261101", ledger.getStringExtra("SDT"));
		assertEquals("20261130", ledger.getStringExtra("EDT"));
		assertEquals("", ledger.getStringExtra("NODE_CODE"));
		assertEquals("전체", ledger.getStringExtra("NODE_NM"));
	}

	@Test
	public void ledgerOfOneSupplierWithRunningBalanceAndSubtotals() {
		Activity_DA221T0I01 balances = balances("20261001", "P001", "대한소주(주)");
		// No search is run before the tap, and the ledger fetches its rows on open, which is why
		// the test only waits for a non-empty adapter.
		balances.<ListView>findViewById(R.id.lv_da221t0i01).performItemClick(null, 0, 0);

		Activity_DA221T0I02 screen = TestSupport.next(balances, Activity_DA221T0I02.class);
		ListView list = screen.findViewById(R.id.lv_da221t0i02);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

		assertEquals("[P001]대한소주(주)", text(screen, R.id.edt_da221t0i02_CUST_CD));
		// Eight rows from October 1: a brought-forward row at 0, October lines with that month's
		// totals on row 5, and November lines ending on row 7.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("전일잔액", text(row(list, 0), R.id.txt_ul_da221t0i02_ITM_CD));
		View oct = row(list, 5);
		assertEquals("출금액", text(oct, R.id.txt_ul_da221t0i02_ITM_CD));
		// October closes at 1,520,000, which is 4,400,000 bought less 2,880,000 paid from a zero
		// start, and November continues from there.
		assertEquals("1,520,000", text(oct, R.id.txt_ul_da221t0i02_BAL_AMT));
		assertEquals("4,400,000", text(oct, R.id.txt_ul_da221t0i02_TOT_AMT_mon));
		assertEquals("2,880,000", text(oct, R.id.txt_ul_da221t0i02_PAY_AMT_mon));
		View last = row(list, 7);
		assertEquals("2026-11-15", text(last, R.id.txt_ul_da221t0i02_PRCH_DT));
		assertEquals("1,351,000", text(last, R.id.txt_ul_da221t0i02_BAL_AMT));
		assertEquals("1,331,000", text(last, R.id.txt_ul_da221t0i02_TOT_AMT_mon));
		assertEquals("1,500,000", text(last, R.id.txt_ul_da221t0i02_PAY_AMT_mon));
	}
}
