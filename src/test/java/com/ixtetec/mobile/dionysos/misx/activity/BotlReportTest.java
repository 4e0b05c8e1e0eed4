/*
 * Drives the two empty-bottle report screens under Robolectric. Dates and combo picks are fed in
 * through the screens' dialog-return callbacks, Search is tapped, and the helper waits for the
 * RecyclerView to get a fresh adapter before rows are read with the TestSupport helpers. The
 * customer report is searched twice, first per customer and then per sales rep after the result
 * type is switched. A landscape configuration change then checks that the picks and the shown list
 * survive. The warehouse report gets one search and a warehouse pick before the same turn.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static com.ixtetec.mobile.dionysos.misx.TestSupport.row;
import static com.ixtetec.mobile.dionysos.misx.activity.StockScreens.row;
import static com.ixtetec.mobile.dionysos.misx.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BotlReportTest {

	/** Taps Search and waits until the list gets the adapter of the answer. */
	private static void search(Activity screen, RecyclerView list) {
		// The old adapter is kept because the list may already hold one from an earlier search,
		// and waiting only for non-null would return at once on the second search.
		RecyclerView.Adapter<?> before = list.getAdapter();
		screen.findViewById(R.id.btn_search).performClick();
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
	}

	@Test
	public void bottlesPerCustomerAndPerPickedSalesRep() {
		Activity_BotlReportByCust screen = TestSupport.openFromMenu("구매/재고", Activity_BotlReportByCust.class);
		// Dates go in as code, then display text, with the last argument naming the field; the
		// report spans the whole of November.
		screen.onDateDialogReturn("20261101", "2026-11-01", "START_DATE");
		screen.onDateDialogReturn("20261130", "2026-11-30", "END_DATE");
		RecyclerView list = screen.findViewById(R.id.list_data_cust);

		search(screen, list);

		assertEquals(4, list.getAdapter().getItemCount());
		View first = row(list, 0);
		assertEquals("[K001]명동호프", text(first, R.id.list_cust));
		assertEquals("[L001]소주공병", text(first, R.id.list_botl));
		// The first row's figures fit together: 50 in stock plus 120 out, less 100 retrieved,
		// leaves 70 unretrieved, and 100 / 170 rounds to 58.8 while 70 / 170 rounds to 41.2.
		assertEquals("50", text(first, R.id.list_stock_cnt_1));
		assertEquals("120", text(first, R.id.list_out_cnt_1));
		assertEquals("100", text(first, R.id.list_retrv_cnt_1));
		assertEquals("70", text(first, R.id.list_noRetrv_cnt_1));
		assertEquals("58.8", text(first, R.id.list_retrv_rate_cnt_1));
		assertEquals("41.2", text(first, R.id.list_noretrv_rate_cnt_1));

		// Picking rep S02 and result type 2 switches the answer to the per-rep RecyclerView, so
		// the second search waits on that list, not the customer one.
		screen.onComboDialogReturn("S02", "최판매", "[S02]최판매", "SAL_CHRG_CD");
		screen.onComboDialogReturn("2", "영업담당별", "[2]영업담당별", "FLAG");
		RecyclerView reps = screen.findViewById(R.id.list_data_salchrg);
		search(screen, reps);

		assertEquals("[S02]최판매", text(screen, R.id.option_salchrg_edt));
		assertEquals(1, reps.getAdapter().getItemCount());
		View rep = row(reps, 0);
		assertEquals("[S02]최판매", text(rep, R.id.list_salchrg));
		assertEquals("[K003]종로마트", text(rep, R.id.list_cust));
		// 20 unretrieved at a 75.0 rate fits 60 of 80 bottles retrieved.
		assertEquals("20", text(rep, R.id.list_noRetrv_cnt_1));
		assertEquals("75.0", text(rep, R.id.list_retrv_rate_cnt_1));

		// turned after picking a customer: the picks and the shown report stay
		screen.onSaleCustDialogReturn("K003", "종로마트");
		// The current configuration is copied before its orientation is changed, and
		// onConfigurationChanged is called directly on the same activity instance, so the
		// assertions check what the screen keeps or rebuilds in place.
		Configuration turned = new Configuration(screen.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		screen.onConfigurationChanged(turned);
		assertEquals("[K003]종로마트", text(screen, R.id.option_cust_edt));
		assertEquals("영업담당별", text(screen, R.id.option_result_type_edt));
		// The per-rep header is still visible after the turn, so the result type picked before it
		// still decides which list shows.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.list_salchrg).getVisibility());
		RecyclerView shown = screen.findViewById(R.id.list_data_salchrg);
		assertEquals(1, shown.getAdapter().getItemCount());
	}

	@Test
	public void bottleStockPerWarehouse() {
		Activity_BotlReportByWH screen = TestSupport.openFromMenu("구매/재고", Activity_BotlReportByWH.class);
		screen.onDateDialogReturn("20261101", "2026-11-01", "START_DATE");
		screen.onDateDialogReturn("20261130", "2026-11-30", "END_DATE");
		RecyclerView list = screen.findViewById(R.id.list_data);

		search(screen, list);

		assertEquals(3, list.getAdapter().getItemCount());
		View first = row(list, 0);
		assertEquals("[L001] / 20", text(first, R.id.list_botl_cd));
		assertEquals("소주공병", text(first, R.id.list_botl_nm));
		// 950 at the start plus 160 in, less 200 out, gives the 910 now in stock; the third row is
		// read through its own _3 field ids.
		assertEquals("950", text(first, R.id.list_stock_yesterday_cnt_1));
		assertEquals("160", text(first, R.id.list_in_cnt_1));
		assertEquals("200", text(first, R.id.list_out_cnt_1));
		assertEquals("910", text(first, R.id.list_stock_today_cnt_1));
		View beer = row(list, 2);
		assertEquals("500", text(beer, R.id.list_stock_yesterday_cnt_3));
		assertEquals("490", text(beer, R.id.list_stock_today_cnt_3));

		// Only the warehouse field is checked after the turn; no second search is run.
		screen.onComboDialogReturn("W01", "본창고", "[W01]본창고", "WH_CD");
		Configuration turned = new Configuration(screen.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		screen.onConfigurationChanged(turned);
		assertEquals("[W01]본창고", text(screen, R.id.option_wh_edt));
	}
}
