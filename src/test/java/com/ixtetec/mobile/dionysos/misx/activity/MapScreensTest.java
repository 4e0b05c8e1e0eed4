package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.GridView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The map screens: the JavaScript calls they make on the server's map page, and the Google map's markers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapScreensTest.RecordingWebView.class)
public class MapScreensTest {

	/** ShadowWebView keeps only the last URL: this one keeps them all. */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		final List<String> urls = new ArrayList<>();

		@Implementation
		@Override
		protected void loadUrl(String url) {
			urls.add(url);
			super.loadUrl(url);
		}
	}

	/** Logs in and opens the screen through the menu folder 영업분석. */
	private static <T extends android.app.Activity> T open(Class<T> type, String menuName) {
		Activity_Menu menu = TestSupport.login("user01", "pass01");
		GridView grid = menu.findViewById(R.id.gvMenu);
		for (String name : new String[] { "영업분석", menuName }) {
			TestSupport.waitFor(() -> position(grid, name) >= 0);
			int p = position(grid, name);
			grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
		}
		return TestSupport.next(menu, type);
	}

	private static int position(GridView grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((Entity_Menu) grid.getAdapter().getItem(i)).getMENU_NM().equals(name)) return i;
		}
		return -1;
	}

	private static String lastAlert() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: Shadow.<ShadowAlertDialog>extract(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void dagpsi01PutsAMarkerPerCustomerOnTheMapPage() {
		Activity_DAGPSI01 screen = open(Activity_DAGPSI01.class, "거래처위치");
		WebView web = screen.findViewById(R.id.wv_dagps02);
		RecordingWebView page = Shadow.extract(web);
		screen.onWindowFocusChanged(true);	// the shown window gets the focus
		// the size is the WebView's, which Robolectric never lays out (0)
		assertTrue(page.urls.get(0), page.urls.get(0).matches(Pattern.quote(TestSupport.server().address()
				+ "/map/navermap.jsp?") + "nWidth=\\d+&nHeight=\\d+&mapKey="));

		// customers with sales on 2026-12-01, all reps: flag 2 (normal) + 128 (sales that day);
		// info: name, owner, business no., rep, date, the day's sales and collections, receivable
		screen.onComboDialogReturn("1", "매출", "[1]매출", "FG");
		screen.onDateDialogReturn("20261201", "2026-12-01", "");
		page.urls.clear();
		screen.findViewById(R.id.ibtn_dagps02_search).performClick();
		TestSupport.waitFor(() -> page.urls.size() == 5);
		assertEquals(Arrays.asList("javascript:clearMarker()",
				"javascript:createMarkerMobile('1', '01_S01', '1', '37.5636', '126.9850', '130', '[상호]명동호프 [Tel] 02-700-0001', "
						+ "'<Br>명동호프<br>강명동<br>1110000001<br> <br>박영업<br>2026-12-01<br>360^000 원<br>0 원<br>480^000 원', '', '1', '1')",
				"javascript:createMarkerMobile('2', '01_S01', '0', '37.5660', '126.9910', '130', '[상호]을지로식당 [Tel] 02-700-0002', "
						+ "'<Br>을지로식당<br>윤을지<br>1110000002<br> <br>박영업<br>2026-12-01<br>180^000 원<br>0 원<br>380^000 원', '', '1', '1')",
				"javascript:createMarkerMobile('3', '01_S02', '0', '37.5700', '126.9770', '130', '[상호]종로마트 [Tel] 02-700-0003', "
						+ "'<Br>종로마트<br>서종로<br>1110000003<br> <br>최판매<br>2026-12-01<br>280^000 원<br>0 원<br>790^000 원', '', '1', '1')",
				"javascript:setCenterMobile('3')"), page.urls);

		// closed customers of 박영업: none
		screen.onComboDialogReturn("4", "폐업", "[4]폐업", "FG");
		screen.onComboDialogReturn("S01", "박영업", "[S01]박영업", "SAL_CHRG_CD");
		page.urls.clear();
		screen.findViewById(R.id.ibtn_dagps02_search).performClick();
		TestSupport.waitFor(() -> "검색결과가 없습니다.".equals(lastAlert()));
		assertEquals(Arrays.asList("javascript:clearMarker()"), page.urls);
	}
}
