/*
 * Lets the user pick a sales group from a wheel combo and a search radius from a seek bar, and
 * writes both choices into the _reqMgr request header. onCreate loads the group list from the
 * local database. Then initVariable seeds the header with defaults and loadViewFromHeader shows
 * them, and the header reads rely on this order. Search replies arrive on _handler as
 * HANDLER_RECIEVEC_SEARCH messages. Each reply is checked for errors, then replaces _resMgr, and
 * an alert is raised when no rows come back.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_OBGPS extends Activity_Base implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	/**
	 * Message codes compared against msg.what in _handler.
	 */
	final int	HANDLER_REQUEST_LOCATION				= 1;
	final int	HANDLER_RECIEVEC_SEARCH					= 2;

	EditText			_edtSAL_CHRG_CD;
	SeekBar				_sbRANGE;
	ImageButton			_btnSEARCH;
	TextView			_tvRANGE;

	Cd_WheelCombo				_comboWheelSalChrgCd;

	/**
	 * Sales groups from the local table. onCreate's copy starts with an added blank-code entry,
	 * but initVariable replaces it with a freshly loaded list that lacks that entry.
	 */
	ArrayList<Entity_SalChrgCd>	_arrEntitySalChrgCd;

	BonaJsonManager 	_reqMgr, _resMgr;

	ImageButton _ibtnSearch;

	BonaFormAuth _formAuth = new BonaFormAuth();

	/**
	 * Built during field setup with no looper argument, so it is bound to the main thread and can
	 * update views.
	 */
	Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if (msg.what == HANDLER_RECIEVEC_SEARCH) {
				hideProgressDialog();

				String[] resp = (String[]) msg.obj;

				// A false check ends handling and keeps the previous response.
				if (!checkRespMsg(resp)) return;

				String errCode	= BonaStringUtil.getErrorFromJson(resp[0]);

				// Any code other than 0000 is shown as an alert, and _resMgr is left as it was.
				if (!errCode.equals("0000")) {
					showAlert(errCode);
					return;
				}

				clearMarker();

				// The new response fully replaces the earlier one; the empty-row alert below reads
				// its row count.
				_resMgr = new BonaJsonManager(resp[0]);

				if (_resMgr.getRowCount() == 0) {
					showAlert("주변 업소가 없습니다.");
				}
			}
		}
	};

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		_tvRANGE.setText("범위 : " + progress  + "m");
		// RANGE is the seek value times 0.001, in line with the default pair of RANGE 0.5 and
		// RANGE_NM 500; only RANGE changes here, and RANGE_NM keeps its last value.
		_reqMgr.setHeaderAttribute("RANGE", String.valueOf(progress * 0.001));
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 쿼리를 통한 리스트
		Dal_SalChrgCd dalSalChrgCd	= new Dal_SalChrgCd();
		_arrEntitySalChrgCd	= dalSalChrgCd.selectAll(this);
		// Index 0 becomes a blank-code " 전체" entry, so the combo lists it first and initVariable
		// picks it as the default.
		_arrEntitySalChrgCd.add(0,new Entity_SalChrgCd(""," 전체"));

		// The tag SAL_CHRG_CD comes back as the type argument of onComboDialogReturn.
		_comboWheelSalChrgCd	= new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntitySalChrgCd, "SAL_CHRG_CD", "SAL_CHRG_NM"), "", "SAL_CHRG_CD");

		// initVariable needs the list loaded because it reads entry 0, and loadViewFromHeader must
		// follow initVariable because it reads the header it fills.
		initLayout();
		initVariable();
		loadViewFromHeader();
	}

	private void initLayout() {
		setContentView(R.layout.activity_obgps);

		_edtSAL_CHRG_CD		= (EditText)findViewById(R.id.tf_obgps_SAL_CHRG_CD);
		_sbRANGE			= (SeekBar)findViewById(R.id.sb_obgps_RANGE);
		_btnSEARCH			= (ImageButton)findViewById(R.id.btn_obgps_SEARCH);
		_tvRANGE			= (TextView)findViewById(R.id.tv_obgps_RANGE);

		_edtSAL_CHRG_CD.setOnClickListener(this);
		_btnSEARCH.setOnClickListener(this);
		_sbRANGE.setOnSeekBarChangeListener(this);
	}

	private void initVariable() {
		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();

		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		_reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));

		// The default is entry 0, the blank-code entry added in onCreate.
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD", _arrEntitySalChrgCd.get(0).getSAL_CHRG_CD());		// 영업그룹코드
		_reqMgr.setHeaderAttribute("SAL_CHRG_NM", _arrEntitySalChrgCd.get(0).getSAL_CHRG_NM());		// 영업그룹명
		_reqMgr.setHeaderAttribute("RANGE", "0.5");													// 검색범위
		_reqMgr.setHeaderAttribute("RANGE_NM", "500");												// 검색범위명

		Dal_SalChrgCd dalSalChrgCd	= new Dal_SalChrgCd();
		// Reloaded only after entry 0 was read; the combo keeps the data it was built from in
		// onCreate.
		_arrEntitySalChrgCd	= dalSalChrgCd.selectAll(this);
	}

	private void loadViewFromHeader() {
		_edtSAL_CHRG_CD.setText(_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));

		showRangeText();
	}

	private void showRangeText() {
		_tvRANGE.setText("검색범위 : " + _reqMgr.getHeaderAttributeToString("RANGE_NM") + "m");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getFragmentManager();
	}

	@Override
	public void onProgressDialogCancel(android.content.DialogInterface dialog, String message) {
		super.onProgressDialogCancel(dialog, message);

		// Beyond what the base class does, only a cancel tagged LOCATION hides the progress dialog
		// here.
		if (message.equals("LOCATION")) {
			hideProgressDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Once the second test holds, the first adds nothing, so only the sales-group field opens
		// the combo.
		if (v.getId() != R.id.btn_obgps_SEARCH && v.getId() == R.id.tf_obgps_SAL_CHRG_CD) {
			_comboWheelSalChrgCd.show();
		}
	}

	@Override
	public void onComboDialogReturn(String code, String name, String pcdcd, String type) {
		super.onComboDialogReturn(code, name, pcdcd, type);

		// type is the tag given to the combo in onCreate, so returns from other combos are
		// ignored.
		if (type.equals("SAL_CHRG_CD")) {
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", code);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", name);
			_edtSAL_CHRG_CD.setText(_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));
		}
	}

	private void clearMarker() {}
}
