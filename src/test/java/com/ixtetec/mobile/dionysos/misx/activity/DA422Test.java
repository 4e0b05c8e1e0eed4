/*
 * Checks the stock-on-hand screen and the stock-movement screen it drills into. The first test
 * sets a single date, searches, reads item rows with the grand totals on the last row, then taps
 * the first item and follows the started movement screen, checking its intent extras and its
 * self-loaded list. The second test logs in and builds the movement screen directly, without the
 * menu. It then searches a November period and checks opening, in, out and closing quantities with
 * their totals.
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DA422Test {

	@Test
	public void stockOnHandWithTotalsAndTheMovementDrillDown() {
		Activity_DA422T0I01 screen = TestSupport.openFromMenu("구매/재고", Activity_DA422T0I01.class);
		// DT is the stock date; the drill-down below receives the same code as its DT extra.
		screen.onDateDialogReturn("20261130", "2026-11-30", "DT");
		ListView list = screen.findViewById(R.id.lv_da422t0i01);

		StockScreens.searchAndWait(screen.findViewById(R.id.ibtn_da422t0i01_search), list);

		// Five rows, with the totals in _daysumm fields on the fifth.
		assertEquals(5, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("참좋은소주 360ml", text(first, R.id.txt_ul_da422t0i01_ITM_CD));
		assertEquals("150", text(first, R.id.txt_ul_da422t0i01_REM_BOX_QTY));
		assertEquals("5", text(first, R.id.txt_ul_da422t0i01_REM_BOTL_QTY));
		assertEquals("3,005,000", text(first, R.id.txt_ul_da422t0i01_REM_AMT));
		assertEquals("대한소주(주)", text(first, R.id.txt_ul_da422t0i01_REM_PRCH_NM));
		assertEquals("1,250", text(first, R.id.txt_ul_da422t0i01_REM_D_BOTL_UTPRI));
		View last = row(list, 4);
		assertEquals("280", text(last, R.id.txt_ul_da422t0i01_REM_BOX_QTY_daysumm));
		assertEquals("5", text(last, R.id.txt_ul_da422t0i01_REM_BOTL_QTY_daysumm));
		assertEquals("6,165,000", text(last, R.id.txt_ul_da422t0i01_REM_AMT_daysumm));

		// Tapping the first row passes its item code, the date and branch code 01 to the movement
		// screen, which loads one row for that item.
		list.performItemClick(null, 0, 0);
		Activity_DA422T0I02 movement = TestSupport.next(screen, Activity_DA422T0I02.class);
		assertEquals("I001", movement.getIntent().getStringExtra("ITM_CD"));
		assertEquals("20261130", movement.getIntent().getStringExtra("DT"));
		assertEquals("01", movement.getIntent().getStringExtra("NODE_CODE"));
		ListView moves = movement.findViewById(R.id.lv_da422t0i02);
		TestSupport.waitFor(() -> moves.getAdapter() != null && moves.getAdapter().getCount() > 0);
		assertEquals(1, moves.getAdapter().getCount());
		// Its 150 boxes and 5 bottles match the stock-on-hand row, so the two screens agree on the
		// same date.
		assertEquals("150", text(row(moves, 0), R.id.txt_ul_da422t0i02_PRE_BOX_QTY));
		assertEquals("5", text(row(moves, 0), R.id.txt_ul_da422t0i02_REM_BOTL_QTY));
	}

	@Test
	public void stockMovementInAPeriodWithTotals() {
		// The screen is built straight from its class rather than from the menu, so the login is
		// done here first.
		TestSupport.login("user01", "pass01");
		Activity_DA422T0I02 screen = Robolectric.buildActivity(Activity_DA422T0I02.class).setup().get();
		screen.onDateDialogReturn("20261101", "2026-11-01", "START_DATE");
		screen.onDateDialogReturn("20261130", "2026-11-30", "END_DATE");
		ListView list = screen.findViewById(R.id.lv_da422t0i02);

		StockScreens.searchAndWait(screen.findViewById(R.id.ibtn_da422t0i02_search), list);

		assertEquals(5, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("참좋은소주 360ml", text(first, R.id.txt_ul_da422t0i02_ITM_CD));
		// 90 boxes brought in, plus 70 received, less 10 issued, closes at 150; in bottles, 10
		// received and the -5 column leave the 5 shown on the stock screen.
		assertEquals("90", text(first, R.id.txt_ul_da422t0i02_PRE_BOX_QTY));
		assertEquals("70", text(first, R.id.txt_ul_da422t0i02_I_BOX_QTY));
		assertEquals("10", text(first, R.id.txt_ul_da422t0i02_I_BOTL_QTY));
		assertEquals("10", text(first, R.id.txt_ul_da422t0i02_O_BOX_QTY));
		assertEquals("-5", text(first, R.id.txt_ul_da422t0i02_S_BOTL_QTY));
		assertEquals("150", text(first, R.id.txt_ul_da422t0i02_REM_BOX_QTY));
		View last = row(list, 4);
		// The totals follow the same sum, 215 + 135 - 70 = 280, which is also the stock-on-hand
		// total for November 30.
		assertEquals("215", text(last, R.id.txt_ul_da422t0i02_PRE_BOX_QTY_daysumm));
		assertEquals("135", text(last, R.id.txt_ul_da422t0i02_I_BOX_QTY_daysumm));
		assertEquals("70", text(last, R.id.txt_ul_da422t0i02_O_BOX_QTY_daysumm));
		assertEquals("280", text(last, R.id.txt_ul_da422t0i02_REM_BOX_QTY_daysumm));
		assertEquals("5", text(last, R.id.txt_ul_da422t0i02_REM_BOTL_QTY_daysumm));
	}
}
