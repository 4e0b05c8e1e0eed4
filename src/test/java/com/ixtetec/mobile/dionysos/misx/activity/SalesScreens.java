package com.ixtetec.mobile.dionysos.misx.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.TestSupport;

import org.junit.Assert;

/** What the sales analysis screen tests share: opening from the menu, reading list rows. */
final class SalesScreens {

	private SalesScreens() {
	}

	/** Logs in as user01 and opens the screen from the menu folder 영업분석. */
	static <T extends Activity> T openFromMenu(Class<T> type) {
		return TestSupport.openFromMenu("영업분석", type);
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
		return TestSupport.text(TestSupport.row(lv, position), id);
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
