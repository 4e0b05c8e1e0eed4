/*
 * Tests the customer asset screen and its change-history screen. The shared helper opens the asset
 * screen, picks customer K001, sets October to November with empty display text and waits for the
 * search, so each test starts from a loaded list. The first test checks asset rows and totals. The
 * second opens the history through its button and checks what it inherits from the asset screen,
 * then searches it. It then picks another branch through the wheel dialog and another customer,
 * and searches again.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static com.ixtetec.mobile.dionysos.misx.TestSupport.row;
import static com.ixtetec.mobile.dionysos.misx.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;
import com.ixtetec.mobile.dionysos.misx.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DA610Test {

	/** The customer asset screen from the menu, searched for 명동호프 in October and November. */
	private static Activity_DA610T0I01 assets() {
		Activity_DA610T0I01 screen = TestSupport.openFromMenu("구매/재고", Activity_DA610T0I01.class);
		screen.onSaleCustDialogReturn("K001", "명동호프");
		screen.onDateDialogReturn("20261001", "", "SDT");
		screen.onDateDialogReturn("20261130", "", "EDT");
		// searchAndWait taps the button and waits until the list shows the answer, so callers can
		// read rows at once.
		StockScreens.searchAndWait(screen.findViewById(R.id.ibtn_da610t0i01_search),
				screen.<ListView>findViewById(R.id.lv_da610t0i01));
		return screen;
	}

	@Test
	public void lentAssetsOfACustomerWithTotals() {
		ListView list = assets().findViewById(R.id.lv_da610t0i01);

		assertEquals(3, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("2026-10-05", text(first, R.id.txt_ul_da610t0i01_DT));
		assertEquals("[A001]", text(first, R.id.txt_ul_da610t0i01_ASS_CD));
		assertEquals("냉장고 500L", text(first, R.id.txt_ul_da610t0i01_ASS_NM));
		assertEquals("1,200,000", text(first, R.id.txt_ul_da610t0i01_AMT));
		assertEquals("RF-1001", text(first, R.id.txt_ul_da610t0i01_SN));
		View last = row(list, 2);
		// The count and amount totals share the last asset row instead of taking an extra row.
		assertEquals("3건", text(last, R.id.txt_ul_da610t0i01_ASS_NM_summ));
		assertEquals("2,300,000", text(last, R.id.txt_ul_da610t0i01_AMT_summ));
	}

	@Test
	public void historyButtonOpensTheChangeHistoryOfTheCustomer() {
		Activity_DA610T0I01 assets = assets();
		assets.findViewById(R.id.btn_da610t0i01_hist).performClick();

		Activity_DA610T0I02 screen = TestSupport.next(assets, Activity_DA610T0I02.class);
		// The ASSET_STAT extra is empty, and the status field shows that empty code in brackets
		// before 전체.
		assertEquals("", screen.getIntent().getStringExtra("ASSET_STAT"));
		// The screen is checked as not finishing, so it accepts the empty status and stays open.
		assertFalse(screen.isFinishing());
		assertEquals("[K001]명동호프", text(screen, R.id.edt_da610t0i02_CUST_CD));
		assertEquals("[]전체", text(screen, R.id.edt_asset_stat));
		ListView list = screen.findViewById(R.id.lv_da610t0i02);
		StockScreens.searchAndWait(screen.findViewById(R.id.ibtn_da610t0i02_search), list);
		assertEquals(3, list.getAdapter().getCount());
		View retrieved = row(list, 2);
		assertEquals("2026-11-10", text(retrieved, R.id.txt_ul_da610t0i02_DT));
		assertEquals("회수", text(retrieved, R.id.txt_ul_da610t0i02_CHG_NM));
		assertEquals("3건", text(retrieved, R.id.txt_ul_da610t0i02_DT_summ));
		assertEquals("3", text(retrieved, R.id.txt_ul_da610t0i02_QTY_summ));
		assertEquals("2,300,000", text(retrieved, R.id.txt_ul_da610t0i02_AMT_summ));

		// the branch picked in its dialog is the one searched
		screen.findViewById(R.id.edt_da610t0i02_NODE_CODE).performClick();
		Dialog branches = ShadowDialog.getLatestDialog();
		branches.<WheelView>findViewById(R.id.wv_combo).setCurrentItem(1);
		branches.findViewById(R.id.btn_CdWheelCombo_Ok).performClick();
		// The customer is changed after the branch, and both go into the next search; K005 under
		// branch 02 yields two rows.
		screen.onSaleCustDialogReturn("K005", "수원갈비");
		StockScreens.searchAndWait(screen.findViewById(R.id.ibtn_da610t0i02_search), list);
		assertEquals("[02]수원지점", text(screen, R.id.edt_da610t0i02_NODE_CODE));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("[A007]", text(row(list, 0), R.id.txt_ul_da610t0i02_ASS_CD));
	}
}
