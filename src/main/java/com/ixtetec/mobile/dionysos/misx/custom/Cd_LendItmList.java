/*
 * Shows a full-screen dialog listing the rows of a response manager handed in by the caller; it
 * runs no search and returns no selection. The manager is kept from construction and bound to a
 * new adapter in onCreate, which casts the context to Activity.
 */
package com.ixtetec.mobile.dionysos.misx.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_cd_lenditmlist_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;

public class Cd_LendItmList extends Cd_Base {

	Context _context;

	/**
	 * Rows to display; they are read only when onCreate binds the adapter.
	 */
	BonaJsonManager _resMgr;
	ListView _lv;

	public Cd_LendItmList(Context context, BonaJsonManager resMgr) {
		super(context);
		_context = context;
		_resMgr = resMgr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_lenditmlist);

		// Stretches the dialog window to fill its parent.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(params);

		_lv = (ListView) findViewById(R.id.lv_ul_cd_lenditmlist);
		_lv.setAdapter(new ul_cd_lenditmlist_adapter((Activity) _context,
				_resMgr));
	}

	private void drawList() {
		_lv.setAdapter(new ul_cd_lenditmlist_adapter((Activity) _context,
				_resMgr));
	}

}
