/*
 * Shows a wheel picker over a list of combo entries and starts it on the entry whose code matches
 * the given value. OK sends the activity the picked code, its data, a "[code]data" label and the
 * caller's id, then closes; Cancel just closes. The context must implement IActivity_Base, because
 * OK casts it to report the choice.
 */
package com.ixtetec.mobile.dionysos.misx.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.widget.wheel.WheelView;
import com.ixtetec.mobile.dionysos.misx.widget.wheel.adapters.ArrayListWheelAdapter;

import java.util.ArrayList;

public class Cd_WheelCombo extends Cd_Base implements View.OnClickListener {

	Context _context;

	Button _ok, _cancel;
	WheelView _wheel;

	ArrayList<Entity_Combo> _entityCombo;

	/**
	 * _value is the code to preselect; _id is passed back unchanged so the caller can tell which
	 * combo answered.
	 */
	String _value, _id;

	public Cd_WheelCombo(Context context,
			ArrayList<Entity_Combo> entity_combo, String value, String id) {
		super(context);

		_context = context;
		_entityCombo = entity_combo;
		_value = value;
		_id = id;
	}

	public ArrayList<Entity_Combo> getEntity() {
		return _entityCombo;
	}

	/**
	 * An empty value or no matching code selects the first entry, and the first match wins for
	 * duplicate codes; codes "A", "B", "C" with value "B" select entry 1.
	 */
	private void setValue() {
		if (_value.equals("")) {
			_wheel.setCurrentItem(0);
		} else {
			for (int a = 0; a < _entityCombo.size(); a++) {
				if (_entityCombo.get(a).getCode().equals(_value)) {
					_wheel.setCurrentItem(a);
					return;
				}
			}

			_wheel.setCurrentItem(0);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_wheel_combo);

		WindowManager.LayoutParams _lp = getWindow().getAttributes();
		_lp.width = android.widget.RelativeLayout.LayoutParams.MATCH_PARENT;
		_lp.height = android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(_lp);

		_wheel = (WheelView) findViewById(R.id.wv_combo);
		_wheel.setViewAdapter(new ArrayListWheelAdapter<Entity_Combo>(_context,
				_entityCombo));

		_ok = (Button) findViewById(R.id.btn_CdWheelCombo_Ok);
		_cancel = (Button) findViewById(R.id.btn_CdWheelCombo_Cancel);
		// The number of visible rows comes from an integer resource.
		_wheel.setVisibleItems(_context.getResources().getInteger(
				R.integer.wheel_combo_visible_item_count));
		_ok.setOnClickListener(this);
		_cancel.setOnClickListener(this);

		// Runs after the adapter is set, because it selects an entry by its index in the wheel.
		setValue();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_CdWheelCombo_Ok) {
			IActivity_Base i = (IActivity_Base) _context;

			// The wheel index picks the entry, and the label is built from it, so code "01" with
			// data "X" yields "[01]X".
			String value = _entityCombo.get(_wheel.getCurrentItem()).getCode();
			String data = _entityCombo.get(_wheel.getCurrentItem()).getData();
			i.onComboDialogReturn(value, data, "[" + value + "]" + data, _id);

			dismiss();
		} else if (v.getId() == R.id.btn_CdWheelCombo_Cancel) {
			dismiss();
		}
	}
}
