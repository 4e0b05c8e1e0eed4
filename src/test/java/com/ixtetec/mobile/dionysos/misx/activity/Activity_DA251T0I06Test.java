/*
 * Drives the monthly trend screen, whose web view loads a chart page with the months and amounts
 * in its address, and checks the address each tap produces. The month range is set through the
 * month dialog callback. The supply radio, the sale and loan toggles and the chart type radios are
 * then tapped in order, each one read back through chartAfter. Later steps depend on the state
 * that earlier taps leave: the loan toggle locks the amount radios, and the line radio stays
 * checked until the test unchecks it.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.RadioButton;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_DA251T0I06Test {

	@Test
	public void eachToggleLoadsItsMonthlyTrendIntoTheChartPage() {
		Activity_DA251T0I06 a = SalesScreens.openFromMenu(Activity_DA251T0I06.class);
		a.onMonthDialogReturn("202610", "SDT");
		a.onMonthDialogReturn("202612", "EDT");
		RadioButton tot = a.findViewById(R.id.rdo_da251t0i06_tot);
		RadioButton supp = a.findViewById(R.id.rdo_da251t0i06_supp);
		String chart = TestSupport.server().address() + "/chart/misx_DA251T0I06_";

		supp.performClick();
		assertEquals(chart + "bar.jsp?width=-20&height=-20&xData=2026.10@2026.11@2026.12&yData=963636@1045454@1309090",
				chartAfter(a, R.id.tbt_da251t0i06_SALE));

		// loans have no supply amount: the amount radios lock on the total
		String loans = chartAfter(a, R.id.tbt_da251t0i06_LOAN);
		assertTrue(tot.isChecked());
		assertFalse(supp.isEnabled());
		// The loan figures come back as totals, falling from 8,600,000 to 7,700,000 over the three
		// months.
		assertTrue(loans, loans.endsWith("&yData=8600000@7900000@7700000"));

		assertTrue(chartAfter(a, R.id.rdo_da251t0i06_line).startsWith(chart + "line.jsp?width="));
		((RadioButton) a.findViewById(R.id.rdo_da251t0i06_line)).setChecked(false);
		assertTrue(chartAfter(a, R.id.rdo_da251t0i06_tot).startsWith(chart + "bar.jsp?width="));
	}

	/** Taps the view and returns the next address the chart page loads. */
	private static String chartAfter(Activity_DA251T0I06 a, int id) {
		WebView web = a.findViewById(R.id.wv_da251t0i06);
		// The address loaded before the tap is kept so that the wait ends only on a new, non-null
		// address. A tap that reloads the same address never satisfies the wait.
		String before = shadowOf(web).getLastLoadedUrl();
		a.findViewById(id).performClick();
		TestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && !shadowOf(web).getLastLoadedUrl().equals(before));
		return shadowOf(web).getLastLoadedUrl();
	}
}
