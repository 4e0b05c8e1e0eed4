package com.ixtetec.mobile.dionysos.misx.widget.wheel.adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shows the elements of a list through their toString. The list is held by reference, so later
 * changes to it show on the next redraw.
 */
public class ArrayListWheelAdapter<T> implements WheelAdapter {

	ArrayList<T> _items;

	public ArrayListWheelAdapter(Context context, ArrayList<T> items) {
		_items = items;
	}

	@Override
	public int getCount() {
		return _items.size();
	}

	/**
	 * A null element shows as an empty row.
	 */
	@Override
	public String getLabel(int index) {
		T item = _items.get(index);
		return item == null ? "" : item.toString();
	}
}
