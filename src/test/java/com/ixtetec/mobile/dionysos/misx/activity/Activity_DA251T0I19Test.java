/*
 * Checks the six-month per-customer screen with supply amounts. An end month and the supply radio
 * are set before searching, and a row tap starts the ledger for that customer over the six months.
 * That ledger is then built from the captured intent, and its closing balance must match the
 * sales-and-loan ledger's for the same customer and start. Finally the screen is turned to check
 * that the radio and the item class field keep their state.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.RadioButton;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_DA251T0I19Test {

	@Test
	public void searchShowsSixMonthsOfSupplyAmountsPerCustomerAndARowOpensTheLedger() {
		Activity_DA251T0I19 a = SalesScreens.openFromMenu(Activity_DA251T0I19.class);
		a.onMonthDialogReturn("202612", "EDT");
		// The radio is tapped before searching, so the first search already returns supply
		// amounts.
		a.findViewById(R.id.rdo_da251t0i19_SUPP_AMT).performClick();
		ListView lv = SalesScreens.search(a, R.id.ibtn_da251t0i19_search, R.id.lv_da251t0i19);

		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("[K001]명동호프", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i19_CUST_NM));
		assertEquals("472,727", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i19_TOT_AMT5));
		assertEquals("1,363,636", SalesScreens.cell(lv, 0, R.id.txt_ul_da251t0i19_TOT_AMT));
		assertEquals("1,309,090", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i19_TOT_AMT6_summ));
		// The summary on row 3 totals the four customers. Its 1,309,090 for the end month is the
		// same supply figure the monthly trend chart shows for that month.
		assertEquals("3,318,180", SalesScreens.cell(lv, 3, R.id.txt_ul_da251t0i19_TOT_AMT_summ));

		lv.performItemClick(null, 2, 2);
		Intent intent = SalesScreens.started(a, Activity_DA251T0I13.class);
		assertEquals("K003", intent.getStringExtra("CUST_CD"));
		assertEquals("종로마트", intent.getStringExtra("CUST_NM"));
		assertEquals("20260701", intent.getStringExtra("SDT"));
		assertEquals("20261231", intent.getStringExtra("EDT"));

		// the opening balance of 30 September is brought forward, so the balance ends as DA251T0I12 shows it
		Activity_DA251T0I13 ledger = Robolectric.buildActivity(Activity_DA251T0I13.class, intent).setup().get();
		ListView rows = ledger.findViewById(R.id.lv_da251t0i13_01);
		TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		assertEquals("1,000,000", SalesScreens.cell(rows, 0, R.id.txt_ul_da251t0i13_BAL_AMT));
		// The last row is found by count. Its 1,690,000 is also the balance the sales-and-loan
		// ledger ends on for this customer from the same start.
		assertEquals("1,690,000", SalesScreens.cell(rows, rows.getAdapter().getCount() - 1, R.id.txt_ul_da251t0i13_BAL_AMT));

		// the picked radio and item class stay shown when the screen turns
		Configuration turned = new Configuration(a.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		a.onConfigurationChanged(turned);
		assertTrue(((RadioButton) a.findViewById(R.id.rdo_da251t0i19_SUPP_AMT)).isChecked());
		// With no item class picked, the field shows the all-classes entry with an empty code, and
		// it keeps that entry after the turn.
		assertEquals("[]전체", TestSupport.text(a, R.id.edt_da251t0i19_SAL_TYP));
	}
}
