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

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker with year, month and day wheels. On OK it reports the date as yyyyMMdd, its display
 * form and the caller's id. The day wheel always has as many rows as the chosen month has days.
 */
public class Cd_WheelDate extends Cd_Base implements View.OnClickListener, WheelView.OnItemChangedListener {

	static final int MIN_YEAR = 1900;
	static final int MAX_YEAR = 2100;

	Context _context;

	Button _ok, _cancel, _today;
	WheelView _year, _month, _day;

	String _value, _id;

	public Cd_WheelDate(Context context) {
		this(context, "", "");
	}

	public Cd_WheelDate(Context context, String value) {
		this(context, value, "");
	}

	/**
	 * value is the yyyyMMdd date to show first; blank means today. id is returned unchanged so the
	 * caller can tell which date field answered.
	 */
	public Cd_WheelDate(Context context, String value, String id) {
		super(context);

		_context = context;
		_value = value;
		_id = id;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_wheel_date);

		WindowManager.LayoutParams _lp = getWindow().getAttributes();
		_lp.width = android.widget.RelativeLayout.LayoutParams.MATCH_PARENT;
		_lp.height = android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(_lp);

		_year = (WheelView) findViewById(R.id.wv_CdWheelDate_Year);
		_month = (WheelView) findViewById(R.id.wv_CdWheelDate_Month);
		_day = (WheelView) findViewById(R.id.wv_CdWheelDate_Day);

		_year.setViewAdapter(new NumberWheelAdapter(MIN_YEAR, MAX_YEAR, "%d년"));
		_month.setViewAdapter(new NumberWheelAdapter(1, 12, "%02d월"));

		int visible = _context.getResources().getInteger(R.integer.wheel_date_visible_item_count);
		_year.setVisibleItems(visible);
		_month.setVisibleItems(visible);
		_day.setVisibleItems(visible);

		_year.setOnItemChangedListener(this);
		_month.setOnItemChangedListener(this);

		_ok = (Button) findViewById(R.id.btn_CdWheelDate_Ok);
		_cancel = (Button) findViewById(R.id.btn_CdWheelDate_Cancel);
		_today = (Button) findViewById(R.id.btn_CdWheelDate_Today);
		_ok.setOnClickListener(this);
		_cancel.setOnClickListener(this);
		_today.setOnClickListener(this);

		setValue(_value);
	}

	/**
	 * Moves the wheels to a yyyyMMdd date. A null or shorter value means today.
	 */
	private void setValue(String value) {
		if (value == null || value.length() < 8)
			value = BonaDateUtil.getDate().substring(0, 8);

		_year.setCurrentItem(Integer.parseInt(value.substring(0, 4)) - MIN_YEAR);
		_month.setCurrentItem(Integer.parseInt(value.substring(4, 6)) - 1);
		setDays();
		_day.setCurrentItem(Integer.parseInt(value.substring(6, 8)) - 1);
	}

	/**
	 * Gives the day wheel the length of the chosen month. A day past the new end moves to the
	 * last day.
	 */
	private void setDays() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(MIN_YEAR + _year.getCurrentItem(), _month.getCurrentItem(), 1);

		_day.setViewAdapter(new NumberWheelAdapter(1, cal.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d일"));
	}

	private String getValue() {
		return String.format(Locale.US, "%04d%02d%02d", MIN_YEAR + _year.getCurrentItem(),
				_month.getCurrentItem() + 1, _day.getCurrentItem() + 1);
	}

	@Override
	public void onItemChanged(WheelView wheel, int oldItem, int newItem) {
		setDays();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_CdWheelDate_Ok) {
			// The context must be an Activity that implements IActivity_Base.
			IActivity_Base i = (IActivity_Base) _context;

			String date = getValue();
			i.onDateDialogReturn(date, BonaDateUtil.stringToFormatDate(date), _id);

			dismiss();
		} else if (v.getId() == R.id.btn_CdWheelDate_Cancel) {
			dismiss();
		} else if (v.getId() == R.id.btn_CdWheelDate_Today) {
			// Only moves the wheels; OK still confirms.
			setValue("");
		}
	}
}
