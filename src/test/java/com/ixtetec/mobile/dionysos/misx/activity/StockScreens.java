package com.ixtetec.mobile.dionysos.misx.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.TestSupport;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Menu;

/** Opens the purchase, stock, asset, loan, profit and bottle screens and reads what they show. */
final class StockScreens {

	private StockScreens() {
	}

	/** Logs in, taps the menu folder, then the entry whose FORM_ID is the screen, and opens it. */
	static <T extends Activity> T open(String folderId, Class<T> type) {
		Activity_Menu menu = TestSupport.login("user01", "pass01");
		GridView grid = menu.findViewById(R.id.gvMenu);
		tap(grid, folderId, false);
		TestSupport.waitFor(() -> position(grid, type.getSimpleName(), true) >= 0);
		tap(grid, type.getSimpleName(), true);
		return TestSupport.next(menu, type);
	}

	private static void tap(GridView grid, String id, boolean byForm) {
		int i = position(grid, id, byForm);
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
	}

	private static int position(GridView grid, String id, boolean byForm) {
		Adapter adapter = grid.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Entity_Menu m = (Entity_Menu) adapter.getItem(i);
			if (id.equals(byForm ? m.getFORM_ID() : m.getMENU_ID())) return i;
		}
		return -1;
	}

	/** Taps Search (or any view) and waits until the list gets the adapter of the answer. */
	static void searchAndWait(View search, AdapterView<?> list) {
		Adapter before = list.getAdapter();
		search.performClick();
		TestSupport.waitFor(() -> list.getAdapter() != before);
	}

	/** The row view that the list's adapter draws for the position. */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The row view that the recycler's adapter draws for the position. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static View row(RecyclerView list, int position) {
		RecyclerView.Adapter adapter = list.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
		adapter.bindViewHolder(holder, position);
		return holder.itemView;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
