/*
 * Tests the lookup dialogs, each opened by tapping a field on a screen that uses it. Helpers open
 * a screen after login, tap a field and take the latest dialog, type into the dialog's search
 * field and wait for a new adapter with the expected row count, and build touch events of one or
 * more fingers. Most search tests type a filter, check rows, tap one and check that the screen
 * field shows it as [code]name, then search for text with no match and expect zero rows. Other
 * tests drag the wheels, pinch the gallery image, and check that clearing a search field empties
 * the list.
 */
package com.ixtetec.mobile.dionysos.misx.custom;

import static com.ixtetec.mobile.dionysos.misx.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_BotlReportByCust;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_BotlReportByWH;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_DA251T0I01;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_DA251T0I04;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_DA251T0I06;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_DA251T0I14;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_ItemStatus;
import com.ixtetec.mobile.dionysos.misx.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The lookup dialogs, each opened from a screen that uses it, against the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class LookupDialogsTest {

	/** Logs in and opens the screen as the menu does. */
	private static <T extends Activity> T open(Class<T> screen) {
		Activity menu = TestSupport.login("user01", "pass01");
		// Builds the screen from the activity that login returns, with the extra TEST=COM.
		return Robolectric.buildActivity(screen, new Intent(menu, screen).putExtra("TEST", "COM")).setup().get();
	}

	/** Taps the screen's field and returns the dialog it shows. */
	private static Dialog tap(Activity screen, int field) {
		screen.findViewById(field).performClick();
		// Takes the latest dialog, so the tapped field must have shown one.
		return ShadowDialog.getLatestDialog();
	}

	/** Types into the dialog's field and waits until its list shows the reply's rows. */
	private static ListView type(Dialog dialog, int field, String text, int list, int rows) {
		ListView view = dialog.findViewById(list);
		// Keeps the old adapter. Without it, an old adapter that happened to have the expected
		// count would end the wait at once.
		Object before = view.getAdapter();
		((EditText) dialog.findViewById(field)).setText(text);
		// Setting the text is enough to start the search. With rows 0, the wait is met only by a
		// new, empty adapter.
		TestSupport.waitFor(() -> view.getAdapter() != before && view.getAdapter().getCount() == rows);
		return view;
	}

	private static String row(ListView list, int position, int text) {
		// Draws the row fresh through the adapter and reads one of its TextViews.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(text)).getText().toString();
	}

	private static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** A touch event of one finger or more, at x, y pairs. */
	private static MotionEvent fingers(long time, int action, float... xy) {
		// Two values make one pointer. With an odd count, the last value is dropped.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal their index: 0, 1 and so on.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time 0, then the action, the pointer count and arrays, meta and button state 0,
		// precision 1 and 1, and device, edge flags, source and flags all 0.
		return MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void wheelComboDragsToTheNextBranchAndReturnsIt() {
		Activity_DA251T0I01 screen = open(Activity_DA251T0I01.class);
		Dialog dialog = tap(screen, R.id.edt_da251t0i01_NODE_CODE);
		// The wheel has no height until it is laid out, and the row size below is derived from
		// that height.
		TestSupport.waitFor(() -> ((WheelView) dialog.findViewById(R.id.wv_combo)).getHeight() > 0);
		WheelView wheel = dialog.findViewById(R.id.wv_combo);
		assertEquals(0, wheel.getCurrentItem());

		// one row up (five rows show): slowly, so that it settles without a fling
		float row = wheel.getHeight() / 5f;
		// Steps 500 ms apart keep the velocity low, so the wheel stops on the next item.
		long t = SystemClock.uptimeMillis();
		float x = wheel.getWidth() / 2f;
		wheel.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, x, 3 * row));
		wheel.dispatchTouchEvent(fingers(t + 500, MotionEvent.ACTION_MOVE, x, 2.5f * row));
		wheel.dispatchTouchEvent(fingers(t + 1000, MotionEvent.ACTION_MOVE, x, 2 * row));
		wheel.dispatchTouchEvent(fingers(t + 1500, MotionEvent.ACTION_UP, x, 2 * row));
		assertEquals(1, wheel.getCurrentItem());
		dialog.findViewById(R.id.btn_CdWheelCombo_Ok).performClick();

		// Item 1 of the branch combo is [02]수원지점, and OK writes it into the screen's field.
		assertEquals("[02]수원지점", text(screen, R.id.edt_da251t0i01_NODE_CODE));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void saleCustFindsCustomersByNameAndReturnsTheTappedOne() {
		Activity_BotlReportByCust screen = open(Activity_BotlReportByCust.class);
		Dialog dialog = tap(screen, R.id.option_cust_edt);
		// "로" matches two customers, K002 and K003.
		ListView list = type(dialog, R.id.edt_cd_salecust_CUST_NM, "로", R.id.wv_cd_salecust, 2);
		assertEquals("[K002]을지로식당", row(list, 0, R.id.ul_cd_salecust_CUST_CD));
		assertEquals("[K003]종로마트", row(list, 1, R.id.ul_cd_salecust_CUST_CD));

		tapRow(list, 1);
		assertEquals("[K003]종로마트", text(screen, R.id.option_cust_edt));

		Dialog again = tap(screen, R.id.option_cust_edt);
		// A second search for text with no match gives an empty list.
		type(again, R.id.edt_cd_salecust_CUST_NM, "로데오", R.id.wv_cd_salecust, 0);
	}

	@Test
	public void wheelDateKeepsTheDayWithinTheChosenMonth() {
		Activity_DA251T0I01 screen = open(Activity_DA251T0I01.class);
		Dialog dialog = tap(screen, R.id.edt_da251t0i01_SDT);
		WheelView year = dialog.findViewById(R.id.wv_CdWheelDate_Year);
		WheelView month = dialog.findViewById(R.id.wv_CdWheelDate_Month);
		WheelView day = dialog.findViewById(R.id.wv_CdWheelDate_Day);
		// The year index is 2024 - 1900 = 124. Month 0 is January and day 30 is its 31st.
		year.setCurrentItem(2024 - 1900);
		month.setCurrentItem(0);
		day.setCurrentItem(30);
		// Switching to February of the leap year clamps the day to index 28, the 29th.
		month.setCurrentItem(1);
		assertEquals(28, day.getCurrentItem());
		dialog.findViewById(R.id.btn_CdWheelDate_Ok).performClick();

		assertEquals("2024-02-29", text(screen, R.id.edt_da251t0i01_SDT));
	}

	@Test
	public void wheelMonthReturnsTheChosenMonth() {
		Activity_DA251T0I06 screen = open(Activity_DA251T0I06.class);
		Dialog dialog = tap(screen, R.id.edt_da251t0i06_SDT);
		((WheelView) dialog.findViewById(R.id.wv_CdWheelMonth_Year)).setCurrentItem(2025 - 1900);
		((WheelView) dialog.findViewById(R.id.wv_CdWheelMonth_Month)).setCurrentItem(11);
		dialog.findViewById(R.id.btn_CdWheelMonth_Ok).performClick();

		assertEquals("2025-12", text(screen, R.id.edt_da251t0i06_SDT));
	}

	@Test
	public void prchCustFindsSuppliersByNameAndReturnsTheTappedOne() {
		Activity_BotlReportByWH screen = open(Activity_BotlReportByWH.class);
		Dialog dialog = tap(screen, R.id.option_prch_edt);
		ListView list = type(dialog, R.id.edt_cd_prchcust_CUST_NM, "(주)", R.id.wv_cd_prchcust, 2);
		assertEquals("[P001]대한소주(주)", row(list, 0, R.id.ul_cd_prchcust_CUST_CD));
		// The second column of row 1 shows the status and the business type joined by "/".
		assertEquals("정상/제조업", row(list, 1, R.id.ul_cd_prchcust_CUST_STAT));

		tapRow(list, 1);
		assertEquals("[P002]한국맥주(주)", text(screen, R.id.option_prch_edt));

		type(tap(screen, R.id.option_prch_edt), R.id.edt_cd_prchcust_CUST_NM, "와인", R.id.wv_cd_prchcust, 0);
	}

	@Test
	public void itemFindsItemsByNameAndReturnsTheTappedOne() {
		Activity_ItemStatus screen = open(Activity_ItemStatus.class);
		Dialog dialog = tap(screen, R.id.edt_itemstatus_ITEM_CODE);
		// "맥주" matches I003 and I004.
		ListView list = type(dialog, R.id.edt_cd_item_ITEM_NM, "맥주", R.id.lv_cd_item, 2);
		assertEquals("[I003]시원맥주 500ml(500ml*20)", row(list, 0, R.id.ul_cd_item_itm_ITEM_CD));
		assertEquals("가정", row(list, 1, R.id.ul_cd_item_itm_ITEM_ETC));

		tapRow(list, 1);
		assertEquals("[I004]시원맥주 캔 355ml", text(screen, R.id.edt_itemstatus_ITEM_CODE));

		type(tap(screen, R.id.edt_itemstatus_ITEM_CODE), R.id.edt_cd_item_ITEM_NM, "와인", R.id.lv_cd_item, 0);
	}

	@Test
	public void clearedSearchFieldsEmptyTheItemListAndStopTheSpinner() {
		Activity_ItemStatus screen = open(Activity_ItemStatus.class);
		Dialog item = tap(screen, R.id.edt_itemstatus_ITEM_CODE);
		type(item, R.id.edt_cd_item_ITEM_NM, "맥주", R.id.lv_cd_item, 2);
		// no request goes out; the rows go with the data, so no tap returns an empty item
		type(item, R.id.edt_cd_item_ITEM_NM, "", R.id.lv_cd_item, 0);

		// Started from the item screen's intent with no new login.
		Activity_BotlReportByCust report = Robolectric.buildActivity(Activity_BotlReportByCust.class,
				new Intent(screen, Activity_BotlReportByCust.class)).setup().get();
		// The cast gives access to the dialog's handler and search thread.
		Cd_SaleCust cust = (Cd_SaleCust) tap(report, R.id.option_cust_edt);
		type(cust, R.id.edt_cd_salecust_CUST_NM, "로", R.id.wv_cd_salecust, 2);
		((EditText) cust.findViewById(R.id.edt_cd_salecust_CUST_NM)).setText("");
		// Waits until no search-start message is pending and the search thread has ended. The
		// looper is then idled to run the UI work they posted, so the spinner's state is final.
		TestSupport.waitFor(() -> !cust._handler.hasMessages(cust.HANDLER_SEARCH_START) && !cust.searchThread.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(cust.findViewById(R.id.prog_cd_salecust).isShown());

		Dialog lend = tap(report, R.id.option_botl_edt);
		type(lend, R.id.edt_cd_lenditem_LEND_ITEM_NM, "소주", R.id.lv_cd_lenditem, 2);
		type(lend, R.id.edt_cd_lenditem_LEND_ITEM_NM, "", R.id.lv_cd_lenditem, 0);
	}

	@Test
	public void commCdListsTheCodesOfItsMainCodeAndReturnsTheTappedOne() {
		Activity_DA251T0I04 screen = open(Activity_DA251T0I04.class);
		Dialog dialog = tap(screen, R.id.edt_da251t0i04_SAL_CLSS_TYP);
		ListView list = dialog.findViewById(R.id.lv_cd_salclsstyp);
		// The code list is filled when the dialog opens, before any typing: three codes.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
		// "점" keeps two of the three codes.
		type(dialog, R.id.edt_cd_salclsstyp_SUB_NM, "점", R.id.lv_cd_salclsstyp, 2);
		assertEquals("[01]음식점", row(list, 0, R.id.ul_cd_commcd_SUB_CD));

		tapRow(list, 1);
		assertEquals("[02]주점", text(screen, R.id.edt_da251t0i04_SAL_CLSS_TYP));

		type(tap(screen, R.id.edt_da251t0i04_SAL_CLSS_TYP), R.id.edt_cd_salclsstyp_SUB_NM, "없음", R.id.lv_cd_salclsstyp, 0);
	}

	@Test
	public void lendItemFindsLendItemsByNameAndReturnsTheTappedOne() {
		Activity_BotlReportByCust screen = open(Activity_BotlReportByCust.class);
		Dialog dialog = tap(screen, R.id.option_botl_edt);
		ListView list = type(dialog, R.id.edt_cd_lenditem_LEND_ITEM_NM, "소주", R.id.lv_cd_lenditem, 2);
		assertEquals("[L001]소주공병", row(list, 0, R.id.ul_cd_lenditem_itm_LEND_ITEM_CD));
		// The second column of row 1 shows the vessel kind and the packed item, joined by "/".
		assertEquals("상자 / 입:소주빈상자", row(list, 1, R.id.ul_cd_lenditem_itm_VES_FG));

		tapRow(list, 1);
		assertEquals("[L002]소주상자", text(screen, R.id.option_botl_edt));

		type(tap(screen, R.id.option_botl_edt), R.id.edt_cd_lenditem_LEND_ITEM_NM, "와인", R.id.lv_cd_lenditem, 0);
	}

	@Test
	public void galleryShowsTheServedImageDragsAndZoomsIt() {
		Activity_DA251T0I14 screen = open(Activity_DA251T0I14.class);
		// Built directly with a file name, which the dialog fetches from the stub server.
		new Cd_Gallery(screen, "K001 front.png").show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ImageView image = dialog.findViewById(R.id.img_cd_gallery_itm);
		// The progress bar hides once loading has finished.
		TestSupport.waitFor(() -> !dialog.findViewById(R.id.pgb_cd_gallery_itm).isShown());
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// A one-finger drag from (10, 10) to (30, 50) moves the image by (20, 40).
		image.dispatchTouchEvent(fingers(0, MotionEvent.ACTION_DOWN, 10, 10));
		image.dispatchTouchEvent(fingers(0, MotionEvent.ACTION_MOVE, 30, 50));
		image.dispatchTouchEvent(fingers(0, MotionEvent.ACTION_UP, 30, 50));
		image.dispatchTouchEvent(fingers(0, MotionEvent.ACTION_DOWN, 100, 100));
		// The second finger goes down as pointer index 1, which is encoded in the action. The
		// fingers are 100 apart, and their middle is (150, 100).
		image.dispatchTouchEvent(fingers(0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				100, 100, 200, 100));
		// The fingers move to 200 apart, for a scale of 2 around (150, 100).
		image.dispatchTouchEvent(fingers(0, MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
		float[] m = new float[9];
		image.getImageMatrix().getValues(m);
		// moved by (20, 40), then doubled around the fingers' middle (150, 100)
		assertEquals(2f, m[Matrix.MSCALE_X], 0.001f);
		// Scaling by 2 around the pivot maps tx to 2·20 - 2·150 + 150 = -110, which equals 2·20 -
		// 150. For y, 2·40 - 2·100 + 100 = -20.
		assertEquals(2 * 20 - 150, m[Matrix.MTRANS_X], 0.001f);
		assertEquals(2 * 40 - 100, m[Matrix.MTRANS_Y], 0.001f);

		new Cd_Gallery(screen, "K001 back.png").show();
		Dialog missing = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> !missing.findViewById(R.id.pgb_cd_gallery_itm).isShown());
		ImageView notFound = missing.findViewById(R.id.img_cd_gallery_itm);
		// A name the server does not have still ends the loading, and a different bitmap, 96 wide,
		// is shown instead.
		assertEquals(96, ((BitmapDrawable) notFound.getDrawable()).getBitmap().getWidth());
	}
}
