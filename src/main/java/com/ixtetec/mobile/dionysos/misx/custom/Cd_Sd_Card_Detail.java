/*
 * Shows the store details of one card record in a dialog, reading each field from the given JSON
 * object when the dialog is created. The window is widened to full width, and its height follows
 * the content. The OK button only closes the dialog.
 */
package com.ixtetec.mobile.dionysos.misx.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonObject;

public class Cd_Sd_Card_Detail extends Cd_Base implements View.OnClickListener {

	Activity_Base _context;

	EditText _edtSTORE, _edtSTORE_NO, _edtSTORE_CEO, _edtSTORE_TYPE,
			_edtSTORE_TEL, _edtSTORE_ADDR,_edtADD_TAX;
	Button _ok;
	BonaJsonObject _data;

	/**
	 * The context must be an Activity_Base, and data is kept as given and read only in onCreate.
	 */
	public Cd_Sd_Card_Detail(Context context,BonaJsonObject data) {
		super(context);
		_context = (Activity_Base) context;
		_data = data;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_sd_card_detail);

		WindowManager.LayoutParams _lp = getWindow().getAttributes();
		_lp.width = android.widget.RelativeLayout.LayoutParams.MATCH_PARENT;
		_lp.height = android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(_lp);

		_ok = (Button) findViewById(R.id.btn_cd_sd_card_detail_OK);
		_ok.setOnClickListener(this);
		_edtSTORE = (EditText) findViewById(R.id.edt_cs_sd_card_detail_STORE);
		_edtSTORE_NO = (EditText) findViewById(R.id.edt_cs_sd_card_detail_STORE_NO);
		_edtSTORE_CEO = (EditText) findViewById(R.id.edt_cs_sd_card_detail_STORE_CEO);
		_edtSTORE_TYPE = (EditText) findViewById(R.id.edt_cs_sd_card_detail_STORE_TYPE);
		_edtSTORE_TEL = (EditText) findViewById(R.id.edt_cs_sd_card_detail_STORE_TEL);
		_edtSTORE_ADDR = (EditText) findViewById(R.id.edt_cs_sd_card_detail_STORE_ADDR);
		_edtADD_TAX = (EditText)findViewById(R.id.edt_cs_sd_card_detail_ADD_TAX);
		
		// Each JSON key fills its own field: useStore, storeNo, storeCeo, storeType, storeTel,
		// storeAddr and addTax.
		_edtSTORE.setText(_data.getString("useStore"));
		_edtSTORE_NO.setText(_data.getString("storeNo"));
		_edtSTORE_CEO.setText(_data.getString("storeCeo"));
		_edtSTORE_TYPE.setText(_data.getString("storeType"));
		_edtSTORE_TEL.setText(_data.getString("storeTel"));
		_edtSTORE_ADDR.setText(_data.getString("storeAddr"));
		_edtADD_TAX.setText(_data.getString("addTax"));

		
	}

	@Override
	public void onClick(View v) {

		// Only the OK button is handled, and it closes the dialog without returning anything.
		if (v == _ok) {

			dismiss();
		}

	}
}
