/*
 * Logs in through TestSupport against the stub server and drives the menu screen: walking the
 * folder grid and back, opening a screen or meeting the no-authority alert, changing user options
 * that land in the local database, the options menu, and the idle prompt shown on resume. pauseFor
 * moves the screen's static pause time back rather than waiting, so the idle test hinges on the
 * EXIT_TIME option of 120 minutes. Each test starts from its own fresh install, and a change to
 * the server's database is undone in a finally block.
 */
package com.ixtetec.mobile.dionysos.misx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_DA251T0I01;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_Menu;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_UserOption;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_Version;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The menu screen after login: the server's menu tree, the options and the idle timeout. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void serverMenusFillTheGridAndSideListAndOpenTheirScreens() {
		Activity_Menu menu;
		// a menu row that the server sends without authority
		TestSupport.onServer("UPDATE MENUS SET ENABLE_CD = '0' WHERE FORM_ID = 'Activity_SDCASH3'");
		// The restore runs right after login, so the menu that login stored keeps ENABLE_CD '0'
		// for that row while the server is back to '1'; the later tap still meets the alert, so
		// the app checks its own copy.
		try {
			menu = TestSupport.login("user01", "pass01");
		} finally {
			TestSupport.onServer("UPDATE MENUS SET ENABLE_CD = '1' WHERE FORM_ID = 'Activity_SDCASH3'");
		}
		GridView grid = menu.findViewById(R.id.gvMenu);
		ListView side = menu.findViewById(R.id.lv_menu_side);

		assertEquals("한빛주류(주)", text(menu.findViewById(R.id.tvBizNm)));
		assertEquals("경영정보 > ", text(menu.findViewById(R.id.tvMenuName)));
		// The top level has five entries, so the back press below is done once the count returns
		// to 5.
		assertEquals("영업분석,구매/재고,자금,거래처현황판,사용자설정", names(grid));
		assertEquals(34, side.getCount()); // every MENU_TYPE "1" row of HANBIT
		assertEquals("거래처현황판", text(side.getAdapter().getView(0, null, side).findViewById(R.id.txt_ul_menu_side_item_MENU_NM)));

		click(grid, 0); // the folder 영업분석
		// Opening a folder fills its entries asynchronously, so the test polls the count: 18
		// entries under the first folder, 6 under the third.
		TestSupport.waitFor(() -> grid.getCount() == 18);
		assertEquals("경영정보 > 영업분석 > ", text(menu.findViewById(R.id.tvMenuName)));

		click(grid, 0); // 영업현황, FORM_ID Activity_DA251T0I01
		Intent opened = shadowOf(menu).getNextStartedActivity();
		assertEquals(Activity_DA251T0I01.class.getName(), opened.getComponent().getClassName());
		assertEquals("COM", opened.getStringExtra("TEST"));

		menu.onBackPressed();
		TestSupport.waitFor(() -> grid.getCount() == 5);
		click(grid, 2); // the folder 자금
		TestSupport.waitFor(() -> grid.getCount() == 6);
		click(grid, 2); // 가용자금, ENABLE_CD "0" at login
		// The tap on the disabled entry shows the no-authority message and starts nothing.
		assertEquals("권한이 없습니다.", shadowOf(LoginTest.alert()).getMessage().toString());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void userOptionChangesPersist() {
		Activity_Menu menu = TestSupport.login("user01", "pass01");
		menu.findViewById(R.id.img_menu_option_button).performClick();
		Activity_UserOption options = TestSupport.next(menu, Activity_UserOption.class);
		Switch push = options.findViewById(R.id.swc_useroption_COMM_PUSH_YN);
		assertTrue(push.isChecked());
		assertTrue(((RadioButton) options.findViewById(R.id.rdo_exit_120)).isChecked());

		// Each tap writes straight to GLOBAL_DATA_USER_OPTION with no save step, and a newly built
		// options screen reads those rows back.
		push.performClick();
		options.findViewById(R.id.rdo_exit_30).performClick();

		String user = "USER_ID = 'user01' AND CODE = ";
		assertEquals("N", LoginTest.one("SELECT DATA FROM GLOBAL_DATA_USER_OPTION WHERE " + user + "'COMM_PUSH_YN'"));
		assertEquals("30", LoginTest.one("SELECT DATA FROM GLOBAL_DATA_USER_OPTION WHERE " + user + "'EXIT_TIME'"));
		Activity_UserOption again = Robolectric.buildActivity(Activity_UserOption.class).setup().get();
		assertFalse(((Switch) again.findViewById(R.id.swc_useroption_COMM_PUSH_YN)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.rdo_exit_30)).isChecked());
	}

	@Test
	public void optionsMenuShowsTheVersionAndExits() {
		Activity_Menu menu = TestSupport.login("user01", "pass01");

		// Item 1 opens the version screen; item 3 finishes the menu and starts MainActivity, which
		// also ends up finishing.
		shadowOf(menu).clickMenuItem(1);
		Activity_Version version = TestSupport.next(menu, Activity_Version.class);
		assertEquals("1.05.096 (Build 138)", text(version.findViewById(R.id.txt_version)));

		shadowOf(menu).clickMenuItem(3);
		assertTrue(menu.isFinishing());
		MainActivity main = TestSupport.next(menu, MainActivity.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void resumingPastTheExitTimeShowsTheIdlePrompt() throws Exception {
		TestSupport.login("user01", "pass01");
		ActivityController<Activity_Menu> menu = Robolectric.buildActivity(Activity_Menu.class).setup();

		// 119 minutes stays under the 120-minute limit and shows nothing; 121 goes past it.
		pauseFor(menu, 119);
		assertNull(LoginTest.alert());

		pauseFor(menu, 121); // EXIT_TIME is 120 minutes
		assertEquals("미사용시간 초과", shadowOf(LoginTest.alert()).getTitle().toString());
		menu.destroy(); // clears the pause time that the prompt leaves for every later screen
	}

	/** Pauses and resumes the screen as if the pause had begun the given minutes ago (the app reads the wall clock). */
	private static void pauseFor(ActivityController<?> screen, int minutes) throws Exception {
		screen.pause();
		// _exitTime is a static field of the base screen, hence the null target; resume compares
		// it with the current time.
		Field pausedAt = Activity_Base.class.getDeclaredField("_exitTime");
		pausedAt.setAccessible(true);
		pausedAt.setLong(null, System.currentTimeMillis() - minutes * 60_000L);
		screen.resume();
	}

	static String text(TextView view) {
		return view.getText().toString();
	}

	/**
	 * Joins the grid's entry names in adapter order, comma-separated, by drawing each entry's
	 * view.
	 */
	private static String names(GridView grid) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getCount(); i++) {
			TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.txtMenu);
			names.append(i == 0 ? "" : ",").append(name.getText());
		}
		return names.toString();
	}

	private static void click(GridView grid, int position) {
		// Passes a freshly drawn view and uses the position as the row id too.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}
}
