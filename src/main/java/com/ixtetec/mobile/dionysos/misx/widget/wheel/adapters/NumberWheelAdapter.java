package com.ixtetec.mobile.dionysos.misx.widget.wheel.adapters;

/**
 * Rows for the whole numbers min to max, both included. Row i is min + i, shown through format,
 * for example "%02d월" shows 3 as "03월".
 */
public class NumberWheelAdapter implements WheelAdapter {

	int _min, _max;
	String _format;

	public NumberWheelAdapter(int min, int max, String format) {
		_min = min;
		_max = max;
		_format = format;
	}

	@Override
	public int getCount() {
		return _max - _min + 1;
	}

	@Override
	public String getLabel(int index) {
		return String.format(_format, _min + index);
	}
}
