/*
 * Tests three map screens under Robolectric against the stub server. Two of the screens drive a
 * map page inside a WebView through javascript: URLs. A shadow installed for every WebView records
 * each URL loaded, so a test can compare a search's whole sequence of calls. The third screen puts
 * markers on a Google map fragment, and the test reads them back from the GoogleMap itself. Each
 * test runs a search that finds rows, then a search that finds none, and checks the no-results
 * alert and the cleared map.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;
import com.ixtetec.mobile.dionysos.misx.widget.wheel.WheelView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The map screens: the JavaScript calls they make on the server's map page, and the Google map's markers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapScreensTest.RecordingWebView.class)
public class MapScreensTest {

	/** ShadowWebView keeps only the last URL: this one keeps them all. */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * Every URL passed to loadUrl, in order, including the javascript: calls. The tests clear
		 * it before a search so that it holds only that search's calls.
		 */
		final List<String> urls = new ArrayList<>();

		@Implementation
		@Override
		protected void loadUrl(String url) {
			// Records the URL first, then delegates, so the base shadow still keeps the last URL
			// and its other state.
			urls.add(url);
			super.loadUrl(url);
		}
	}


	/**
	 * Message of the most recent alert dialog, or null when none has been shown. The tests poll it
	 * as the signal that a search found nothing.
	 */
	private static String lastAlert() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: Shadow.<ShadowAlertDialog>extract(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void dagpsi01PutsAMarkerPerCustomerOnTheMapPage() {
		Activity_DAGPSI01 screen = TestSupport.openFromMenu("영업분석", Activity_DAGPSI01.class);
		// The @Config shadow makes this extract return a RecordingWebView, so page.urls sees every
		// load this screen makes.
		RecordingWebView page = Shadow.extract(screen.findViewById(R.id.wv_dagps02));
		// The first recorded URL is asserted right after this call, so the page load is expected
		// to follow the focus change.
		screen.onWindowFocusChanged(true);	// the shown window gets the focus
		// the size is the WebView's, which Robolectric never lays out (0)
		assertTrue(page.urls.get(0), page.urls.get(0).matches(Pattern.quote(TestSupport.server().address()
				+ "/map/navermap.jsp?") + "nWidth=\\d+&nHeight=\\d+&mapKey="));

		// customers with sales on 2026-12-01, all reps: flag 2 (normal) + 128 (sales that day);
		// info: name, owner, business no., rep, date, the day's sales and collections, receivable
		screen.onComboDialogReturn("1", "매출", "[1]매출", "FG");
		// Sets the filters through the dialog callbacks instead of the wheel dialogs. The last
		// argument is the tag that picks the field.
		screen.onDateDialogReturn("20261201", "2026-12-01", "");
		// Drops the page load, so only this search's calls are compared below.
		page.urls.clear();
		screen.findViewById(R.id.ibtn_dagps02_search).performClick();
		// The search answers asynchronously. Five calls are expected: clearMarker, one marker for
		// each of the three customers, and setCenterMobile on the last marker.
		TestSupport.waitFor(() -> page.urls.size() == 5);
		// The amounts in the marker text use '^' where a grouping comma would be, for example
		// 360^000. The third argument is '1' only for the first marker.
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
		// The flag and rep combos keep the earlier date, so this search asks for flag 4 with rep
		// S01 on the same day.
		screen.onComboDialogReturn("S01", "박영업", "[S01]박영업", "SAL_CHRG_CD");
		page.urls.clear();
		screen.findViewById(R.id.ibtn_dagps02_search).performClick();
		// When nothing is found, only clearMarker is sent. The old markers go, and no centre call
		// follows.
		TestSupport.waitFor(() -> "검색결과가 없습니다.".equals(lastAlert()));
		assertEquals(Arrays.asList("javascript:clearMarker()"), page.urls);
	}

	@Test
	public void dagpsi02DrawsTheCarTrackPointByPoint() {
		Activity_DAGPSI02 screen = TestSupport.openFromMenu("영업분석", Activity_DAGPSI02.class);
		RecordingWebView page = Shadow.extract(screen.findViewById(R.id.wv_dagpsi02));
		// This screen loads the page without a focus change, and its URL has mapKey but no size
		// parameters.
		TestSupport.waitFor(() -> page.urls.size() == 1);
		assertEquals(TestSupport.server().address() + "/map/navermap.jsp?mapKey=", page.urls.get(0));
		// the page calls back after each marker it draws
		Activity_DAGPSI02.WebAppInterface android = (Activity_DAGPSI02.WebAppInterface) page.getJavascriptInterface("Android");

		// 박영업's car and its terminal
		screen.onComboDialogReturn("S01", "박영업", "[S01]박영업", "SAL_CHRG_CD");
		EditText car = screen.findViewById(R.id.edt_dagpsi02_CAR_CD);
		// Choosing the rep fills the car field asynchronously with the car number and terminal
		// joined by '/'. The wait makes sure it is filled before the search.
		TestSupport.waitFor(() -> car.getText().toString().equals("서울12가3456/T1001"));

		// its four points of 2026-12-01: status 11 (engine on) gives 999; km as sent and rounded; heading to 45°
		screen.onDateDialogReturn("20261201", "2026-12-01", "");
		page.urls.clear();
		// The search starts the marker calls. The loop below answers them one at a time, as the
		// page would.
		screen.findViewById(R.id.ibtn_dagpsi02_search).performClick();
		String[] types = { "start", "ing", "ing", "end" };
		// Waits for marker i's call, then sends the page's callback with that point's type: start
		// for the first point, end for the last, ing in between.
		for (int i = 1; i <= 4; i++) {
			String call = "javascript:createMarker_MovingMobile('" + i + "'";
			TestSupport.waitFor(() -> page.urls.stream().anyMatch(u -> u.startsWith(call)));
			android.createMarkerCallBack(String.valueOf(i), types[i - 1]);
		}
		// Six calls in all: clearMarker, the four markers, and setCenterMobile on the first point.
		TestSupport.waitFor(() -> page.urls.size() == 6);
		String br = "\\u003cbr\\u003e", brs = "\\u003cBR\\u003e\\u003cBR\\u003e\\u003cBR\\u003e";
		// Point 3 has '0' in the sixth argument where the others have 999. The last argument of
		// each call is the type that the loop sent back for that point.
		assertEquals(Arrays.asList("javascript:clearMarker()",
				"javascript:createMarker_MovingMobile('1', 'A', '1', '37.5665', '126.9780', '999', '1 : 서울시 중구 세종대로 1(2026.12.01 08:30:00)', "
						+ "'서울12가3456" + br + "2026.12.01" + br + "08:30:00" + brs + "0.0 Km " + br + "0 Km " + br + "0', '', '0', 'start')",
				"javascript:createMarker_MovingMobile('2', 'A', '0', '37.5636', '126.9850', '999', '2 : 서울시 중구 명동길 1(2026.12.01 09:05:12)', "
						+ "'서울12가3456" + br + "2026.12.01" + br + "09:05:12" + brs + "1.8 Km " + br + "2 Km " + br + "32', '', '135', 'ing')",
				"javascript:createMarker_MovingMobile('3', 'A', '0', '37.5660', '126.9910', '0', '3 : 서울시 중구 을지로 2(2026.12.01 10:40:30)', "
						+ "'서울12가3456" + br + "2026.12.01" + br + "10:40:30" + brs + "2.6 Km " + br + "3 Km " + br + "0', '', '45', 'ing')",
				"javascript:createMarker_MovingMobile('4', 'A', '2', '37.5665', '126.9780', '999', '4 : 서울시 중구 세종대로 1(2026.12.01 12:15:45)', "
						+ "'서울12가3456" + br + "2026.12.01" + br + "12:15:45" + brs + "4.1 Km " + br + "4 Km " + br + "28', '', '270', 'end')",
				"javascript:setCenterMobile('1')"), page.urls);
		// The list under the map holds the same four points. Row 1 is point 2, and its time uses
		// dashes where the marker title uses dots.
		ListView list = screen.findViewById(R.id.lv_dagpsi02);
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("서울시 중구 명동길 1", ((TextView) row.findViewById(R.id.ul_dagpsi02_ADDR)).getText().toString());
		assertEquals("2026-12-01 09:05:12", ((TextView) row.findViewById(R.id.ul_dagpsi02_TIME)).getText().toString());

		// no points on 2026-11-30
		screen.onDateDialogReturn("20261130", "2026-11-30", "");
		page.urls.clear();
		screen.findViewById(R.id.ibtn_dagpsi02_search).performClick();
		// With no points, only clearMarker is sent.
		TestSupport.waitFor(() -> "검색결과가 없습니다.".equals(lastAlert()));
		assertEquals(Arrays.asList("javascript:clearMarker()"), page.urls);
	}

	@Test
	public void vendorLocationPutsTheCustomersOnTheGoogleMap() {
		Activity_vendor_location screen = TestSupport.openFromMenu("영업분석", Activity_vendor_location.class);
		// A one-element array, so that the getMapAsync lambda can hand the map out to the test.
		GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.vendor_g_map)).getMapAsync(m -> map[0] = m);
		// The map is delivered through a callback, so the test waits for it before reading the
		// camera.
		TestSupport.waitFor(() -> map[0] != null);
		// The camera starts at 36.34, 127.77 before any search. Both checks use zero tolerance.
		assertEquals(36.34, map[0].getCameraPosition().target.latitude, 0);
		assertEquals(127.77, map[0].getCameraPosition().target.longitude, 0);

		// the filter dialogs on this AppCompat host: flag 매출, date 2026-12-01
		screen.findViewById(R.id.vendor_fg_edt).performClick();
		// This test sets the filters through the real wheel dialogs, not the callbacks. Wheel item
		// 1 of the flag combo is the entry shown as [1]매출.
		Dialog combo = ShadowDialog.getLatestDialog();
		((WheelView) combo.findViewById(R.id.wv_combo)).setCurrentItem(1);
		combo.findViewById(R.id.btn_CdWheelCombo_Ok).performClick();
		screen.findViewById(R.id.vendor_date_edt).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		((WheelView) date.findViewById(R.id.wv_CdWheelDate_Year)).setCurrentItem(2026 - 1900);
		((WheelView) date.findViewById(R.id.wv_CdWheelDate_Month)).setCurrentItem(11);
		((WheelView) date.findViewById(R.id.wv_CdWheelDate_Day)).setCurrentItem(0);
		// The wheel indexes count from zero and the years from 1900: 2026 - 1900 = 126 for the
		// year, 11 for the twelfth month, 0 for day 1.
		date.findViewById(R.id.btn_CdWheelDate_Ok).performClick();
		assertEquals("[1]매출", ((EditText) screen.findViewById(R.id.vendor_fg_edt)).getText().toString());
		assertEquals("2026-12-01", ((EditText) screen.findViewById(R.id.vendor_date_edt)).getText().toString());

		// customers with sales that day, one marker each at (Y_LAT, X_LAT)
		screen.findViewById(R.id.vendor_search).performClick();
		// Markers appear only when the search answer arrives.
		TestSupport.waitFor(() -> !map[0].getMarkers().isEmpty());
		List<Marker> markers = map[0].getMarkers();
		// Titles are the customer code in brackets followed by the name, in the order of the
		// answer.
		assertEquals(Arrays.asList("[K001]명동호프", "[K002]을지로식당", "[K003]종로마트"),
				markers.stream().map(Marker::getTitle).collect(Collectors.toList()));
		assertEquals(37.5636, markers.get(0).getPosition().latitude, 0);
		assertEquals(126.9850, markers.get(0).getPosition().longitude, 0);
		// its info window: the day's, the month's and the balances to the day
		View info = map[0].getInfoWindowAdapter().getInfoContents(markers.get(0));
		// The info window content is a ViewGroup. Child 0 holds the title, and child 1 holds all
		// the detail lines as one text.
		assertEquals("[K001]명동호프", ((TextView) ((ViewGroup) info).getChildAt(0)).getText().toString());
		String line = "\n-----------------------------------------------------------------";
		// Unlike the web page's '^', the amounts here use comma grouping.
		assertEquals("\n[상     태] : 정상\n[사  업  주] : 강명동\n[사업자번호] : 1110000001\n[영업 담당] : 박영업\n[매출기준일] : 2026-12-01"
				+ line + "\n[매출 금액] : 360,000원\n[결제 금액] : 0원\n[당일 매출] : 360,000원\n[당월 매출] : 360,000원"
				+ line + "\n[미수 잔액] : 480,000원\n[채권 잔액] : 5,780,000원\n[대여 금액] : 8,400,000원\n[대여 잔액] : 5,300,000원"
				+ "\n[방문 횟수] : 1회\n[마  진  율] : 26.7%", ((TextView) ((ViewGroup) info).getChildAt(1)).getText().toString());

		// closed customers of 박영업: none, the map is emptied
		screen.onComboDialogReturn("4", "폐업", "[4]폐업", "FG");
		screen.onComboDialogReturn("S01", "박영업", "[S01]박영업", "SAL_CHRG_CD");
		screen.findViewById(R.id.vendor_search).performClick();
		TestSupport.waitFor(() -> "검색결과가 없습니다.".equals(lastAlert()));
		// The no-results search removes every marker from the map.
		assertTrue(map[0].getMarkers().isEmpty());
	}
}
