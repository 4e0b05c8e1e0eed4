package com.ixtetec.mobile.dionysos.misx.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Menu;

import org.junit.Assert;

/** What the sales analysis screen tests share: opening from the menu, reading list rows. */
final class SalesScreens {

	private SalesScreens() {
	}

	/** Logs in as user01 and taps the menu folder 영업분석 (DM1110), then the screen's entry. */
	static <T extends Activity> T openFromMenu(Class<T> type) {
		Activity_Menu menu = TestSupport.login("user01", "pass01");
		tap(menu, "DM1110", null);
		tap(menu, null, type.getSimpleName());
		return TestSupport.next(menu, type);
	}

	/** Taps the grid entry with this MENU_ID or FORM_ID once the grid shows it. */
	private static void tap(Activity_Menu menu, String menuId, String formId) {
		GridView grid = menu.findViewById(R.id.gvMenu);
		int[] at = { -1 };
		TestSupport.waitFor(() -> {
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				Entity_Menu m = (Entity_Menu) grid.getAdapter().getItem(i);
				if (m.getMENU_ID().equals(menuId) || m.getFORM_ID().equals(formId)) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		grid.performItemClick(null, at[0], at[0]);
	}

	/** Taps the view and waits until the list shows the rows of a new result. */
	static ListView search(Activity a, int button, int list) {
		ListView lv = a.findViewById(list);
		Object before = lv.getAdapter();
		a.findViewById(button).performClick();
		TestSupport.waitFor(() -> lv.getAdapter() != before && lv.getAdapter().getCount() > 0);
		return lv;
	}

	/** The text of a view in the list's row at the position, as the adapter draws it. */
	static String cell(ListView lv, int position, int id) {
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The activity the screen started last, checked for its class (null: an outside app); not started. */
	static Intent started(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Assert.assertNotNull("nothing started", intent);
		Assert.assertEquals(type == null ? null : type.getName(),
				intent.getComponent() == null ? null : intent.getComponent().getClassName());
		return intent;
	}
}
