/*
 * Lets the user pick the target server, PROD, OCI or DOS, with the radio button for the given
 * starting value checked. Clicks on the radio buttons only record the choice in TARGET_SERVER_FG.
 * OK hands it to the parent activity through onTargetServerDialog and closes, and Cancel closes
 * with no callback.
 */
package com.ixtetec.mobile.dionysos.misx.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.activity.IActivity_Base;

public class Cd_TargetServer extends Cd_Base implements View.OnClickListener {
	Context context;// 부모 액티비티
	Button _ok, _cancel;
	RadioButton rbPROD, rbOCI, rbDOS;

	String TARGET_SERVER_FG;// 사용자 선택값

	/**
	 * "DOS" preselects the DOS button and "OCI" the OCI button. Any other value preselects PROD. A null
	 * value throws in onCreate.
	 */
	public Cd_TargetServer(Context context, String _selectServerFromDB) {
		super(context);
		this.context = context;
		TARGET_SERVER_FG = _selectServerFromDB;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cd_target_server);
		super.onCreate(savedInstanceState);

		_ok = (Button) findViewById(R.id.cd_target_server_btn_OK);
		_cancel = (Button) findViewById(R.id.cd_target_server_btn_CANCEL);
		rbPROD = (RadioButton) findViewById(R.id.cd_target_server_rb_prod);
		rbOCI = (RadioButton) findViewById(R.id.cd_target_server_rb_oci);
		rbDOS = (RadioButton) findViewById(R.id.cd_target_server_rb_dos);

		// Compares the starting value with DOS first, then OCI, with PROD as the fallback.
		if (TARGET_SERVER_FG.equals("DOS")) {
			rbDOS.setChecked(true);
		} else if (TARGET_SERVER_FG.equals("OCI")) {
			rbOCI.setChecked(true);
		} else {
			rbPROD.setChecked(true);
		}

		_ok.setOnClickListener(this);
		_cancel.setOnClickListener(this);
		rbPROD.setOnClickListener(this);
		rbOCI.setOnClickListener(this);
		rbDOS.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// The cast runs on every click, so _context must implement IActivity_Base even when a
		// radio button is tapped.
		IActivity_Base parent_Activity = (IActivity_Base)_context;

		if (v == rbPROD) {
			// Radio clicks only store the choice; nothing reaches the activity until OK.
			TARGET_SERVER_FG = "PROD";
		}

		else if (v == rbOCI) {
			TARGET_SERVER_FG = "OCI";
		}

		else if (v == rbDOS) {
			TARGET_SERVER_FG = "DOS";
		}

		else if (v.getId() == R.id.cd_target_server_btn_CANCEL) {
			// Cancel closes without telling the activity, which drops any radio choice made here.
			dismiss();
		}

		else if (v.getId() == R.id.cd_target_server_btn_OK) {
			// 선택한 값을 부모 액티비티로 전달

			parent_Activity.onTargetServerDialog(TARGET_SERVER_FG);
			// Closes only after the activity has received the chosen server.
			dismiss();

		}

	}

}
