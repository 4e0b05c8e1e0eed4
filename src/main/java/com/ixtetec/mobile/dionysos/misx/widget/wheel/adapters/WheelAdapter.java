package com.ixtetec.mobile.dionysos.misx.widget.wheel.adapters;

/**
 * What a WheelView shows: a number of rows, each drawn as one line of text.
 */
public interface WheelAdapter {
	int getCount();

	String getLabel(int index);
}
