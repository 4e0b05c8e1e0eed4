/*
 * Tests the outlet dashboard screens under Robolectric. The main screen is reached by tapping the
 * menu entry whose FORM_ID is KWAM. The detail screens are built directly with the DT and
 * SAL_CHRG_CD extras that the main screen passes to them. Helpers check the intent that a click
 * starts, flatten a list's rows into text, and tap a row to check that it opens the outlet detail
 * screen. The tests check counts, amounts, colours, filter buttons, and the alert shown to a user
 * without authority.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static com.ixtetec.mobile.dionysos.misx.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Menu;
import com.ixtetec.mobile.dionysos.misx.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The outlet dashboard (OB KWAM) screens against the stub server's data (40_outlet.sql). */
@RunWith(RobolectricTestRunner.class)
public class OutletDashboardTest {

	/** Taps the menu entry whose FORM_ID is KWAM, as a user does. */
	private static Activity_Menu tapKwam(Activity_Menu menu) {
		// Walks the adapter's items. The click passes the row view that the adapter draws, with
		// the position as both the position and the id.
		GridView grid = menu.findViewById(R.id.gvMenu);
		for (int p = 0; p < grid.getCount(); p++) {
			// Matches on the item's FORM_ID, not on its label.
			if ("KWAM".equals(((Entity_Menu) grid.getAdapter().getItem(p)).getFORM_ID())) {
				grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
				return menu;
			}
		}
		// Fails the test if the logged-in menu has no KWAM entry.
		throw new AssertionError("no KWAM entry in the menu");
	}

	/**
	 * Clicks the view, then checks the class and the two extras of the next started activity.
	 * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only its
	 * own click.
	 */
	private static void assertOpens(android.app.Activity from, int id, Class<?> type, String dt, String salChrgCd) {
		from.findViewById(id).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertEquals(dt, intent.getStringExtra("DT"));
		assertEquals(salChrgCd, intent.getStringExtra("SAL_CHRG_CD"));
	}

	@Test
	public void obmainShowsTheRepsDayAndMonthResultsAndOpensTheDetailScreens() {
		Activity_OBMAIN main = TestSupport.next(tapKwam(TestSupport.login("user01", "pass01")), Activity_OBMAIN.class);
		// Before any search, the rep field shows the all-reps entry, which has an empty code.
		assertEquals("[]전체", text(main, R.id.edt_obmain_SAL_CHRG_CD));

		// The "DT" tag directs the date callback to the date field.
		main.onDateDialogReturn("20261218", "2026-12-18", "DT");
		main.findViewById(R.id.btn_obmain_SEARCH).performClick();
		// Results arrive asynchronously, so the test waits for the day score to be filled. With
		// every rep, the month's total is 1.3 million.
		TestSupport.waitFor(() -> text(main, R.id.edt_obmain_D_SCORE).length() > 0);
		assertEquals("1.3백만원", text(main, R.id.edt_obmain_M_ACC_SCORE)); // every rep's outlets

		main.onComboDialogReturn("S02", "최판매", "[S02]최판매", "SAL_CHRG_CD");
		((TextView) main.findViewById(R.id.edt_obmain_D_SCORE)).setText("");
		main.findViewById(R.id.btn_obmain_SEARCH).performClick();
		TestSupport.waitFor(() -> text(main, R.id.edt_obmain_D_SCORE).length() > 0);

		// S02's outlets K003, K004: nothing sold on the 18th; 454,545 won from the 1st, 47.3 % of
		// their 960,000 target; 572,727 won in 1-18 November; no sales a year before
		assertEquals("2026-12-18", text(main, R.id.edt_obmain_DT));
		assertEquals("[S02]최판매", text(main, R.id.edt_obmain_SAL_CHRG_CD));
		// Amounts are shown in millions with one decimal: 454,545 becomes 0.5, and 0 shows as "0".
		assertEquals("0백만원", text(main, R.id.edt_obmain_D_SCORE));
		assertEquals("0%", text(main, R.id.tv_obmain_D_RATE));
		assertEquals("0.5백만원", text(main, R.id.edt_obmain_M_ACC_SCORE));
		// 454,545 / 960,000 = 47.348 %, shown as 47.3 %.
		assertEquals("47.3%", text(main, R.id.tv_obmain_M_ACC_RATE));
		TextView monthDiff = main.findViewById(R.id.tv_obmain_P_M_ACC_SCORE);
		TextView yearDiff = main.findViewById(R.id.tv_obmain_P_Y_ACC_SCORE);
		// Against November: 454,545 - 572,727 = -118,182, shown as -0.1 in red. Against last year:
		// +454,545 with nothing before, shown as +0.5 in blue with an explicit plus sign.
		assertEquals("-0.1백만원", monthDiff.getText().toString());
		assertEquals(Color.RED, monthDiff.getCurrentTextColor());
		assertEquals("+0.5백만원", yearDiff.getText().toString());
		assertEquals(Color.BLUE, yearDiff.getCurrentTextColor());
		// slips issued 3 and 15 December (180,000), in November (460,000); payments arisen in
		// November (370,000)
		assertEquals("0.2백만원", text(main, R.id.edt_obmain_SLIP_AMT));
		// 180,000 becomes 0.2, 460,000 becomes 0.5, and 370,000 becomes 0.4, each rounded to one
		// decimal of a million.
		assertEquals("0.5백만원", text(main, R.id.edt_obmain_MM_SLIP_AMT));
		assertEquals("0.4백만원", text(main, R.id.edt_obmain_MM_OCCR_AMT));

		// The detail screens get the date as yyyyMMdd and the rep code alone.
		assertOpens(main, R.id.lay_obmain_SALE, Activity_OBSALE01.class, "20261218", "S02");
		assertOpens(main, R.id.edt_obmain_MM_SLIP_AMT, Activity_OBSLIP01.class, "20261218", "S02");
		main.findViewById(R.id.btn_obmain_CUST).performClick();
		// Only the started class is checked for the customers button, not its extras.
		assertEquals(Activity_OBGPS.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void obmainWithoutAuthorityShowsTheAlertAndCloses() {
		// the installed local database, no login: the screen closes before it reads anything
		TestSupport.freshInstall();
		// Uses a fresh install with no login. The AUTH extra "0" makes the screen refuse.
		TestSupport.start();
		Activity_OBMAIN main = Robolectric.buildActivity(Activity_OBMAIN.class,
				new Intent().putExtra("AUTH", "0")).setup().get();

		// The alert is already up once setup returns.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("OB KWAM 사용권한이 없습니다.", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the OK button, after which the screen is
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	/** Logs in, then opens the screen with the extras that the drilling screen passes. */
	private static <T extends android.app.Activity> T open(Class<T> type, String dt, String salChrgCd) {
		// The login sets up the session. The screen is then built directly, as if the drilling
		// screen had started it.
		TestSupport.login("user01", "pass01");
		return Robolectric.buildActivity(type, new Intent().putExtra("DT", dt).putExtra("SAL_CHRG_CD", salChrgCd))
				.setup().get();
	}

	@Test
	public void obsale01CountsOutletsByAchievementAndDaysWithoutSales() {
		// An empty rep code asks for every rep.
		Activity_OBSALE01 sale = open(Activity_OBSALE01.class, "20261231", "");
		// Waits for the asynchronous counts to be filled.
		TestSupport.waitFor(() -> text(sale, R.id.edt_obsale01_DANGER).length() > 0);

		// branch 01 on 31 December: K004 0 % and K002 59.1 %, K003 81.2 %, K001 103 % of target;
		// last sales 43 (K004), 29 (K002), 21 (K003) and 16 (K001) days before
		assertEquals("2개소", text(sale, R.id.edt_obsale01_DANGER));
		assertEquals("1개소", text(sale, R.id.edt_obsale01_WARNING));
		assertEquals("0개소", text(sale, R.id.edt_obsale01_CAUTION));
		assertEquals("1개소", text(sale, R.id.edt_obsale01_NORMAL));
		assertEquals("1개소", text(sale, R.id.edt_obsale01_OVER_30));
		assertEquals("2개소", text(sale, R.id.edt_obsale01_OVER_20));
		assertEquals("1개소", text(sale, R.id.edt_obsale01_OVER_10));

		// Each count field opens its list screen with the same date and rep.
		assertOpens(sale, R.id.edt_obsale01_WARNING, Activity_OBSALE02.class, "20261231", "");
		assertOpens(sale, R.id.edt_obsale01_OVER_10, Activity_OBSALE03.class, "20261231", "");
	}

	/** Each row of the list as its shown texts (the ids in order), "|"-joined. */
	private static String rows(ListView list, int... ids) {
		// Each row is drawn fresh, with no recycled view. A row becomes one line, its fields
		// joined by "|" in the order of ids, and every line ends with a newline.
		StringBuilder all = new StringBuilder();
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			View row = list.getAdapter().getView(p, null, list);
			StringBuilder one = new StringBuilder();
			// A separator is added only before the second and later fields.
			for (int id : ids) one.append(one.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
			all.append(one).append('\n');
		}
		return all.toString();
	}

	/** Taps the row and checks that it opens the outlet's detail screen with its code and name. */
	private static void assertRowOpensOutlet(ListView list, int position, String custCd, String custNm) {
		// Taps with the drawn row view. The list's context must be the Activity that starts the
		// detail screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent intent = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
		assertEquals(Activity_DA251T0I14.class.getName(), intent.getComponent().getClassName());
		assertEquals(custCd, intent.getStringExtra("CUST_CD"));
		assertEquals(custNm, intent.getStringExtra("CUST_NM"));
	}

	@Test
	public void obsale02ListsOutletsByAchievementAndOpensTheTappedOutlet() {
		Activity_OBSALE02 sale = open(Activity_OBSALE02.class, "20261231", "");
		// The count text is filled last, so the wait targets it.
		TestSupport.waitFor(() -> text(sale, R.id.tv_obsale02_COUNT).length() > 0);
		ListView list = sale.findViewById(R.id.lv_obsale02);

		assertEquals("2026-12-31", text(sale, R.id.edt_obsale02_DT));
		assertEquals("[]전체", text(sale, R.id.edt_obsale02_SAL_CHRG_CD));
		// The four bucket texts and the total are joined as shown. The total text starts with two
		// spaces.
		assertEquals("[위험 2] [경고 1] [주의 0] [정상 1]  총 4건", text(sale, R.id.tv_obsale02_COUNT_DANGER)
				+ text(sale, R.id.tv_obsale02_COUNT_WARNING) + text(sale, R.id.tv_obsale02_COUNT_CAUTION)
				+ text(sale, R.id.tv_obsale02_COUNT_NORMAL) + text(sale, R.id.tv_obsale02_COUNT));
		// December to the 31st against each outlet's target, and against 1-30 November
		assertEquals("위험|0.0%|[S02]최판매|[K004]광화문주점|누계매출:0원|전월대비: -163,636원\n"
				+ "위험|59.1%|[S01]박영업|[K002]을지로식당|누계매출:236,363원|전월대비: +236,363원\n"
				+ "경고|81.2%|[S02]최판매|[K003]종로마트|누계매출:454,545원|전월대비: +45,454원\n"
				+ "정상|103.0%|[S01]박영업|[K001]명동호프|누계매출:618,182원|전월대비: +145,455원\n",
				rows(list, R.id.tv_obsale02_01_MARK, R.id.tv_obsale02_01_MARK_TEXT, R.id.tv_obsale02_01_SAL_CHRG_CD,
						R.id.tv_obsale02_01_CUST_CD, R.id.tv_obsale02_01_SUPP_AMT, R.id.tv_obsale02_01_DIFF));

		// The warning button filters the list down to its single row.
		sale.findViewById(R.id.btn_obsale02_WARNING).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertRowOpensOutlet(list, 0, "K003", "종로마트");
	}

	@Test
	public void obsale03ListsOutletsByDaysWithoutSalesAndOpensTheTappedOutlet() {
		Activity_OBSALE03 sale = open(Activity_OBSALE03.class, "20261231", "");
		TestSupport.waitFor(() -> text(sale, R.id.tv_obsale03_COUNT).length() > 0);
		ListView list = sale.findViewById(R.id.lv_obsale03);

		// The bucket counts match OBSALE01's day buckets: 1 over 30, 2 in 20-30, 1 in 10-20.
		assertEquals("[30초과 1] [20~30일 2] [10~20일 1]  총 4건", text(sale, R.id.tv_obsale03_COUNT_DANGER)
				+ text(sale, R.id.tv_obsale03_COUNT_WARNING) + text(sale, R.id.tv_obsale03_COUNT_CAUTION)
				+ text(sale, R.id.tv_obsale03_COUNT));
		// days from the last sale up to the 31st, December's sales and their change against November
		assertEquals("43|[S02]최판매|[K004]광화문주점|누계매출:0원|전월대비: -163,636원\n"
				+ "29|[S01]박영업|[K002]을지로식당|누계매출:236,363원|전월대비: +236,363원\n"
				+ "21|[S02]최판매|[K003]종로마트|누계매출:454,545원|전월대비: +45,454원\n"
				+ "16|[S01]박영업|[K001]명동호프|누계매출:618,182원|전월대비: +145,455원\n",
				rows(list, R.id.tv_obsale03_01_NON_SAL_DD, R.id.tv_obsale03_01_SAL_CHRG_CD, R.id.tv_obsale03_01_CUST_CD,
						R.id.tv_obsale03_01_SUPP_AMT, R.id.tv_obsale03_01_DIFF));

		// Here the warning button keeps the 20-30 day bucket, K002 and K003, so row 1 is K003.
		sale.findViewById(R.id.btn_obsale03_WARNING).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertRowOpensOutlet(list, 1, "K003", "종로마트");
	}

	@Test
	public void obslip01CountsOutletsBySlipCycle() {
		Activity_OBSLIP01 slip = open(Activity_OBSLIP01.class, "20261231", "");
		TestSupport.waitFor(() -> text(slip, R.id.edt_obslip01_OVER30).length() > 0);

		// last slips up to the 31st: K003 41 days before, K002 26, K004 16, K001 13 (its January
		// slip is after the day)
		assertEquals("1개소", text(slip, R.id.edt_obslip01_OVER30));
		assertEquals("1개소", text(slip, R.id.edt_obslip01_OVER20));
		assertEquals("2개소", text(slip, R.id.edt_obslip01_OVER10));

		assertOpens(slip, R.id.edt_obslip01_OVER20, Activity_OBSLIP02.class, "20261231", "");
	}

	@Test
	public void obslip02ListsOutletsBySlipCycleAndOpensTheTappedOutlet() {
		Activity_OBSLIP02 slip = open(Activity_OBSLIP02.class, "20261231", "");
		TestSupport.waitFor(() -> text(slip, R.id.tv_obslip02_COUNT).length() > 0);
		ListView list = slip.findViewById(R.id.lv_obslip02);

		assertEquals("[30초과 1] [20~30일 1] [10~20일 2]  총 4건", text(slip, R.id.tv_obslip02_COUNT_DANGER)
				+ text(slip, R.id.tv_obslip02_COUNT_WARNING) + text(slip, R.id.tv_obslip02_COUNT_CAUTION)
				+ text(slip, R.id.tv_obslip02_COUNT));
		// Rows are in descending order of days since the last slip. The amount columns hold the
		// same sales figures as the OBSALE lists.
		assertEquals("41|[S02]최판매|[K003]종로마트|누계매출:454,545원|전월대비: +45,454원\n"
				+ "26|[S01]박영업|[K002]을지로식당|누계매출:236,363원|전월대비: +236,363원\n"
				+ "16|[S02]최판매|[K004]광화문주점|누계매출:0원|전월대비: -163,636원\n"
				+ "13|[S01]박영업|[K001]명동호프|누계매출:618,182원|전월대비: +145,455원\n",
				rows(list, R.id.tv_obslip02_01_NON_SAL_DD, R.id.tv_obslip02_01_SAL_CHRG_CD, R.id.tv_obslip02_01_CUST_CD,
						R.id.tv_obslip02_01_SUPP_AMT, R.id.tv_obslip02_01_DIFF));

		// The caution button keeps the 10-20 day bucket, K004 and K001, in that order.
		slip.findViewById(R.id.btn_obslip02_CAUTION).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertRowOpensOutlet(list, 1, "K001", "명동호프");
	}

	@Test
	public void obgpsTakesTheRepFromTheComboAndShowsTheRange() {
		TestSupport.login("user01", "pass01");
		// Built with no extras. The rep shows as the all entry, and the range starts at 500 m.
		Activity_OBGPS gps = Robolectric.buildActivity(Activity_OBGPS.class).setup().get();
		assertEquals(" 전체", text(gps, R.id.tf_obgps_SAL_CHRG_CD));
		assertEquals("검색범위 : 500m", text(gps, R.id.tv_obgps_RANGE));

		gps.findViewById(R.id.tf_obgps_SAL_CHRG_CD).performClick();
		Dialog combo = ShadowDialog.getLatestDialog();
		StringBuilder reps = new StringBuilder();
		// Rebuilds the combo's entries as [code]label. The first entry has an empty code.
		for (Entity_Combo e : ((Cd_WheelCombo) combo).getEntity()) reps.append('[').append(e.getCode()).append(']').append(e.getData());
		assertEquals("[] 전체[S01]박영업[S02]최판매[S03]정배송", reps.toString());
		((WheelView) combo.findViewById(R.id.wv_combo)).setCurrentItem(2);
		combo.findViewById(R.id.btn_CdWheelCombo_Ok).performClick();
		assertEquals("최판매", text(gps, R.id.tf_obgps_SAL_CHRG_CD));

		((SeekBar) gps.findViewById(R.id.sb_obgps_RANGE)).setProgress(1200);
		assertEquals("범위 : 1200m", text(gps, R.id.tv_obgps_RANGE));
	}
}
