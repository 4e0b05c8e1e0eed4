package com.ixtetec.mobile.dionysos.misx.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.mobile.dionysos.misx.TestSupport;

/** Reads what the purchase, stock, asset, loan, profit and bottle screens show. */
final class StockScreens {

	private StockScreens() {
	}

	/** Taps Search (or any view) and waits until the list gets the adapter of the answer. */
	static void searchAndWait(View search, AdapterView<?> list) {
		Adapter before = list.getAdapter();
		search.performClick();
		TestSupport.waitFor(() -> list.getAdapter() != before);
	}

	/** The row view that the recycler's adapter draws for the position. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static View row(RecyclerView list, int position) {
		RecyclerView.Adapter adapter = list.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
		adapter.bindViewHolder(holder, position);
		return holder.itemView;
	}
}
