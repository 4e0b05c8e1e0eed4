/*
 * Tests the daily sales-by-use report: after a search for one date, it checks the first row of the
 * recycler list, the per-use subtotals, and the totals.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static com.ixtetec.mobile.dionysos.misx.TestSupport.row;
import static com.ixtetec.mobile.dionysos.misx.activity.StockScreens.row;
import static com.ixtetec.mobile.dionysos.misx.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SalesDailyReportByUseTest {

	@Test
	public void dailySalesPerItemWithPerUseSumsAndTotals() {
		Activity_SalesDailyReportByUse screen = TestSupport.openFromMenu("영업분석", Activity_SalesDailyReportByUse.class);
		screen.onDateDialogReturn("20261105", "2026-11-05", "");
		RecyclerView list = screen.findViewById(R.id.list_data);

		screen.findViewById(R.id.btn_search).performClick();
		// The adapter is set only when the answer arrives, so the test waits for it to be
		// non-null.
		TestSupport.waitFor(() -> list.getAdapter() != null);

		assertEquals(2, list.getAdapter().getItemCount());
		// Draws row 0 by creating and binding a view holder through the recycler's adapter.
		View first = row(list, 0);
		assertEquals("[I001]\n참좋은소주 360ml", text(first, R.id.list_data_part));
		assertEquals("유흥", text(first, R.id.list_data_purpose));
		assertEquals("4 / 0", text(first, R.id.list_data_cnt));
		assertEquals("120,000", text(first, R.id.list_data_amt));
		// The sums add up: 4 + 10 = 14 units, and 120,000 + 400,000 = 520,000.
		assertEquals("4 / 0", text(screen, R.id.sum_pleasure_cnt));
		assertEquals("120,000", text(screen, R.id.sum_pleasure_amt));
		assertEquals("10 / 0", text(screen, R.id.sum_normal_cnt));
		assertEquals("400,000", text(screen, R.id.sum_normal_amt));
		assertEquals("14 / 0", text(screen, R.id.sum_cnt));
		assertEquals("520,000", text(screen, R.id.sum_amt));
		assertEquals("10 / 0", text(screen, R.id.total_normal_cnt));
		assertEquals("120,000", text(screen, R.id.total_pleasure_amt));
		assertEquals("520,000", text(screen, R.id.total_amt));
	}
}
