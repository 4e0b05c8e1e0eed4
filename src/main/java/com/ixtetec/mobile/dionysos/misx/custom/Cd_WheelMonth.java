package com.ixtetec.mobile.dionysos.misx.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.widget.wheel.WheelView;
import com.ixtetec.mobile.dionysos.misx.widget.wheel.adapters.NumberWheelAdapter;

import java.util.Locale;

/**
 * Month picker with year and month wheels. On OK it reports the month as yyyyMM and the caller's
 * id.
 */
public class Cd_WheelMonth extends Cd_Base implements View.OnClickListener {

	static final int MIN_YEAR = 1900;
	static final int MAX_YEAR = 2100;

	Context _context;

	Button _ok, _cancel, _today;
	WheelView _year, _month;

	String _value, _id;

	/**
	 * value is the month to show first, as yyyyMM or yyyyMMdd (only the first six characters are
	 * used); blank means this month. id is returned unchanged.
	 */
	public Cd_WheelMonth(Context context, String value, String id) {
		super(context);

		_context = context;
		_value = value;
		_id = id;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_wheel_month);

		WindowManager.LayoutParams _lp = getWindow().getAttributes();
		_lp.width = android.widget.RelativeLayout.LayoutParams.MATCH_PARENT;
		_lp.height = android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(_lp);

		_year = (WheelView) findViewById(R.id.wv_CdWheelMonth_Year);
		_month = (WheelView) findViewById(R.id.wv_CdWheelMonth_Month);

		_year.setViewAdapter(new NumberWheelAdapter(MIN_YEAR, MAX_YEAR, "%d년"));
		_month.setViewAdapter(new NumberWheelAdapter(1, 12, "%02d월"));

		int visible = _context.getResources().getInteger(R.integer.wheel_date_visible_item_count);
		_year.setVisibleItems(visible);
		_month.setVisibleItems(visible);

		_ok = (Button) findViewById(R.id.btn_CdWheelMonth_Ok);
		_cancel = (Button) findViewById(R.id.btn_CdWheelMonth_Cancel);
		_today = (Button) findViewById(R.id.btn_CdWheelMonth_Today);
		_ok.setOnClickListener(this);
		_cancel.setOnClickListener(this);
		_today.setOnClickListener(this);

		setValue(_value);
	}

	/**
	 * Moves the wheels to the month in the first six characters. A null or shorter value means
	 * this month.
	 */
	private void setValue(String value) {
		if (value == null || value.length() < 6)
			value = BonaDateUtil.getDate().substring(0, 6);

		_year.setCurrentItem(Integer.parseInt(value.substring(0, 4)) - MIN_YEAR);
		_month.setCurrentItem(Integer.parseInt(value.substring(4, 6)) - 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_CdWheelMonth_Ok) {
			// The context must be an Activity that implements IActivity_Base.
			IActivity_Base i = (IActivity_Base) _context;

			i.onMonthDialogReturn(String.format(Locale.US, "%04d%02d", MIN_YEAR + _year.getCurrentItem(),
					_month.getCurrentItem() + 1), _id);

			dismiss();
		} else if (v.getId() == R.id.btn_CdWheelMonth_Cancel) {
			dismiss();
		} else if (v.getId() == R.id.btn_CdWheelMonth_Today) {
			// Only moves the wheels; OK still confirms.
			setValue("");
		}
	}
}
