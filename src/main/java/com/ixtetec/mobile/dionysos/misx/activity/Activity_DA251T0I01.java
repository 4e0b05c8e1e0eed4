/*
 * Shows sale, purchase, return, lend and quantity totals for one node code over a date range, all
 * fetched in one server call. On creation the layout is bound, node codes are read from the local
 * database, and _reqMgr is filled with default criteria, which the date and node dialogs later
 * overwrite through onDateDialogReturn and onComboDialogReturn. The search button sends _reqMgr on
 * a background thread. _handler then turns the seven returned JSON strings into _resMgr1 to
 * _resMgr7, and loadResponse copies them into the amount fields. Tapping an amount group opens a
 * detail screen with the current criteria, and on rotation the layout is rebuilt and refilled from
 * _reqMgr and the kept result managers.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA251T0I01 extends Activity_Base implements View.OnClickListener{
	
	/**
	 * Checked once in onPostCreate; without select permission an alert tagged EXIT_ACTIVITY is
	 * shown, and answering it closes the screen.
	 */
	BonaFormAuth _formAuth = new BonaFormAuth();

	/**
	 * Holds the search criteria SDT, EDT, NODE_CODE, NODE_NM and gv_dbUid as header attributes; it
	 * is both the request sent by search and the source for the header fields and the detail
	 * screens.
	 */
	BonaJsonManager _reqMgr = null;
	/**
	 * Each result manager wraps one element of the response array in order, from _resMgr1 for
	 * resps[0] up to _resMgr7 for resps[6].
	 */
	BonaJsonManager _resMgr1 = null;
	BonaJsonManager _resMgr2 = null;
	BonaJsonManager _resMgr3 = null;
	BonaJsonManager _resMgr4 = null;
	BonaJsonManager _resMgr5 = null;
	BonaJsonManager _resMgr6 = null;
	BonaJsonManager _resMgr7 = null;

	//Layout Objects
	EditText _edtSDT = null;
	EditText _edtEDT = null;
	EditText _edtNODE_CODE = null;
	/**
	 * Amount fields filled by loadResponse; their clicks are routed by view id in onClick to one
	 * of four detail screens.
	 */
	uc_EditText_NumberComma _uedtSALE_AMT = null;
	uc_EditText_NumberComma _uedtSUPP_AMT = null;
	uc_EditText_NumberComma _uedtVAT_AMT = null;
	uc_EditText_NumberComma _uedtGRNT_AMT = null;
	uc_EditText_NumberComma _uedtRETRV_AMT = null;
	uc_EditText_NumberComma _uedtIP_TOT = null;
	uc_EditText_NumberComma _uedtAMT = null;
	uc_EditText_NumberComma _uedtPRCH_AMT = null;
	uc_EditText_NumberComma _uedtPRCH_SUPP_AMT = null;
	uc_EditText_NumberComma _uedtPRCH_VAT_AMT = null;
	uc_EditText_NumberComma _uedtPRCH_GRNT_AMT = null;
	uc_EditText_NumberComma _uedtRTN_AMT = null;
	uc_EditText_NumberComma _uedtOUT_TOT = null;
	uc_EditText_NumberComma _uedtAMT2 = null;
	uc_EditText_NumberComma _uedtLEND_AMT = null;
	uc_EditText_NumberComma _uedtINSPAY_LEND_AMT = null;
	uc_EditText_NumberComma _uedtRETRV_AMT2 = null;
	uc_EditText_NumberComma _uedtREM_AMT = null;
	uc_EditText_NumberComma _uedtTOT_REM = null;
	uc_EditText_NumberComma _uedtTOT_QTY = null;
	uc_EditText_NumberComma _uedtTOT_AMT = null;
	ImageButton _ibtnSearch = null;
	
	/**
	 * Recreated on every tap of a date field, carrying the tag SDT or EDT that comes back as data1
	 * in onDateDialogReturn.
	 */
	Cd_WheelDate _cdDate = null;
	/**
	 * Built once in loadHeader and only shown again on later taps, so it keeps the node list read
	 * at creation.
	 */
	Cd_WheelCombo _cdCombo = null;
	
	/**
	 * Created during field initialization on the thread that constructs the activity, so
	 * handleMessage runs there and may update views; search delivers the response array to it as
	 * message 1.
	 */
	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				hideProgressDialog();
				// Array returned by BonaFspNet.transaction; the code below reads indexes 0 to 6,
				// so seven entries are expected.
				String[] resps = (String[])msg.obj;

				// When checkRespMsg rejects the array nothing is parsed, and the previous results
				// stay on screen.
				if(!checkRespMsg(resps)){
					return;
				}

				// Responses are checked in order, and only the first error code other than "0000"
				// is shown. All checks run before any manager is replaced, so one failing part
				// leaves every earlier result intact rather than mixing old and new data.
				String err = BonaStringUtil.getErrorFromJson(resps[0]);
				if(!err.equals("0000")){
					showAlert(err); return;
				}
				
				err = BonaStringUtil.getErrorFromJson(resps[1]);
				if(!err.equals("0000")){
					showAlert(err); return;
				}

				err = BonaStringUtil.getErrorFromJson(resps[2]);
				if(!err.equals("0000")){
					showAlert(err); return;
				}

				err = BonaStringUtil.getErrorFromJson(resps[3]);
				if(!err.equals("0000")){
					showAlert(err); return;
				}

				err = BonaStringUtil.getErrorFromJson(resps[4]);
				if(!err.equals("0000")){
					showAlert(err); return;
				}

				err = BonaStringUtil.getErrorFromJson(resps[5]);
				if(!err.equals("0000")){
					showAlert(err); return;
				}
				
				err = BonaStringUtil.getErrorFromJson(resps[6]);
				if(!err.equals("0000")){
					showAlert(err); return;
				}

				_resMgr1 = new BonaJsonManager(resps[0]);
				_resMgr2 = new BonaJsonManager(resps[1]);
				_resMgr3 = new BonaJsonManager(resps[2]);
				_resMgr4 = new BonaJsonManager(resps[3]);
				_resMgr5 = new BonaJsonManager(resps[4]);
				_resMgr6 = new BonaJsonManager(resps[5]);
				_resMgr7 = new BonaJsonManager(resps[6]);
				// Moves each manager to its first row, the only row loadResponse reads.
				_resMgr1.setRowPosition(0);
				_resMgr2.setRowPosition(0);
				_resMgr3.setRowPosition(0);
				_resMgr4.setRowPosition(0);
				_resMgr5.setRowPosition(0);
				_resMgr6.setRowPosition(0);
				_resMgr7.setRowPosition(0);
				loadResponse();
				
				break;
			}
		}
	};
	
	/**
	 * Node codes read from the local database in loadHeader; entry 0 supplies the default
	 * NODE_CODE and NODE_NM.
	 */
	ArrayList<Entity_NodeCode> _arrEntityNodeCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only _resMgr1 to _resMgr5 are created here; _resMgr6 and _resMgr7 stay null until the
		// first successful response, which loadResponse absorbs through its NullPointerException
		// catch.
		_reqMgr = new BonaJsonManager();
		_resMgr1 = new BonaJsonManager();
		_resMgr2 = new BonaJsonManager();
		_resMgr3 = new BonaJsonManager();
		_resMgr4 = new BonaJsonManager();
		_resMgr5 = new BonaJsonManager();

		//Layout 초기화
		initLayout();

		//Header Data 초기화
		try{
			// A RuntimeException here, for example from get(0) on an empty node list or a
			// substring of a date string shorter than eight characters, closes the screen instead
			// of showing it without criteria.
			loadHeader();
		}catch(RuntimeException e){
			finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Runs after onCreate, so when permission is missing the fully built screen stays under
		// the alert until it is answered.
		if(!_formAuth.isSelectAuth(this)){
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}

	private void initLayout(){
		// Inflating a layout replaces every view, so each reference and click listener below must
		// be bound again; onConfigurationChanged relies on this by calling the method a second
		// time.
		setContentView(R.layout.activity_da251t0i01);

		_edtSDT = (EditText)findViewById(R.id.edt_da251t0i01_SDT);
		_edtEDT = (EditText)findViewById(R.id.edt_da251t0i01_EDT);
		_edtNODE_CODE = (EditText)findViewById(R.id.edt_da251t0i01_NODE_CODE);
		_ibtnSearch = (ImageButton)findViewById(R.id.ibtn_da251t0i01_Search);
		_uedtSALE_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_SALE_AMT);
		_uedtSUPP_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_SUPP_AMT);
		_uedtVAT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_VAT_AMT);
		_uedtGRNT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_GRNT_AMT);
		_uedtRETRV_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_RETRV_AMT);
		_uedtIP_TOT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_IP_TOT);
		_uedtAMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_AMT);
		_uedtPRCH_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_PRCH_AMT);
		_uedtPRCH_SUPP_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_PRCH_SUPP_AMT);
		_uedtPRCH_VAT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_PRCH_VAT_AMT);
		_uedtPRCH_GRNT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_PRCH_GRNT_AMT);
		_uedtRTN_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_RTN_AMT);
		_uedtOUT_TOT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_OUT_TOT);
		_uedtAMT2 = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_AMT2);
		_uedtLEND_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_LEND_AMT);
		_uedtINSPAY_LEND_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_INSPAY_LEND_AMT);
		_uedtRETRV_AMT2 = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_RETRV_AMT2);
		_uedtREM_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_REM_AMT);
		_uedtTOT_REM = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_TOT_REM);
		_uedtTOT_QTY = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_TOT_QTY);
		_uedtTOT_AMT = (uc_EditText_NumberComma)findViewById(R.id.uedt_da251t0i01_TOT_AMT);

		_edtSDT.setOnClickListener(this);
		_edtEDT.setOnClickListener(this);
		_edtNODE_CODE.setOnClickListener(this);
		_ibtnSearch.setOnClickListener(this);
		_uedtSALE_AMT.setOnClickListener(this);
		_uedtSUPP_AMT.setOnClickListener(this);
		_uedtVAT_AMT.setOnClickListener(this);
		_uedtRETRV_AMT.setOnClickListener(this);
		_uedtIP_TOT.setOnClickListener(this);
		_uedtAMT.setOnClickListener(this);
		_uedtPRCH_AMT.setOnClickListener(this);
		_uedtPRCH_SUPP_AMT.setOnClickListener(this);
		_uedtPRCH_VAT_AMT.setOnClickListener(this);
		_uedtPRCH_GRNT_AMT.setOnClickListener(this);
		_uedtRTN_AMT.setOnClickListener(this);
		_uedtOUT_TOT.setOnClickListener(this);
		_uedtAMT2.setOnClickListener(this);
		_uedtLEND_AMT.setOnClickListener(this);
		_uedtINSPAY_LEND_AMT.setOnClickListener(this);
		_uedtRETRV_AMT2.setOnClickListener(this);
		_uedtREM_AMT.setOnClickListener(this);
		_uedtTOT_REM.setOnClickListener(this);
		_uedtTOT_QTY.setOnClickListener(this);
		_uedtTOT_AMT.setOnClickListener(this);
	}

	private void loadHeader(){
		// The list must hold at least one entry, because entry 0 becomes the default selection
		// below.
		_arrEntityNodeCode = new Dal_NodeCd().selectAll(this);

		// The combo entries are built from the NODE_CODE and BRA_NM columns of each entity.
		_cdCombo = new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE", "BRA_NM"), "", "");

		// The start date keeps the first six characters of BonaDateUtil.getDate() and appends
		// "01", and the end date keeps the first eight. The fields show the formatted form, while
		// _reqMgr receives the raw strings.
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 6) + "01"));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));

		_reqMgr.setHeaderAttribute("SDT", BonaDateUtil.getDate().substring(0, 6) + "01");
		_reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0, 8));
		// The local database user id is sent with every search; it is set only here and no dialog
		// changes it.
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		
		// Shows the default node as "[code]name", the same pattern reloadHeader uses.
		_edtNODE_CODE.setText("[" + _arrEntityNodeCode.get(0).getNODE_CODE() + "]" + _arrEntityNodeCode.get(0).getBRA_NM());
		_reqMgr.setHeaderAttribute("NODE_CODE", _arrEntityNodeCode.get(0).getNODE_CODE());
		_reqMgr.setHeaderAttribute("NODE_NM", _arrEntityNodeCode.get(0).getBRA_NM());
	}
	
	/**
	 * Refills the header fields after initLayout has recreated the views, using only what _reqMgr
	 * holds, so dates and node chosen before rotation survive.
	 */
	private void reloadHeader(){
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttribute("SDT").toString()));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttribute("EDT").toString()));
		// Writes back the string form of each value just read; the values themselves do not
		// change.
		_reqMgr.setHeaderAttribute("SDT", _reqMgr.getHeaderAttribute("SDT").toString());
		_reqMgr.setHeaderAttribute("EDT", _reqMgr.getHeaderAttribute("EDT").toString());
		_reqMgr.setHeaderAttribute("NODE_CODE", _reqMgr.getHeaderAttribute("NODE_CODE").toString());
		_edtNODE_CODE.setText("[" + _reqMgr.getHeaderAttribute("NODE_CODE").toString() + "]" + _reqMgr.getHeaderAttribute("NODE_NM").toString());
	}
	
	@Override
	public void onClick(View v) {
		// Six sale-side fields open Activity_DA251T0I11, seven purchase-side fields open
		// Activity_DA221T0I01, five lend fields open Activity_DA901T0I01, and the two total fields
		// open Activity_DA610T0I01. Each passes the node and dates currently in _reqMgr, which may
		// differ from the last search if a dialog changed them afterwards.
		if(v.getId() == R.id.uedt_da251t0i01_SALE_AMT || v.getId() == R.id.uedt_da251t0i01_SUPP_AMT ||
			v.getId() == R.id.uedt_da251t0i01_VAT_AMT || v.getId() == R.id.uedt_da251t0i01_RETRV_AMT ||
			v.getId() == R.id.uedt_da251t0i01_IP_TOT || v.getId() == R.id.uedt_da251t0i01_AMT){
			if(_resMgr1 == null){
				// 데이터가 없으면 상세화면 호출하지 않는다.
				return;
			}

			Intent intent = new Intent(this, Activity_DA251T0I11.class);
			intent.putExtra("NODE_CODE", _reqMgr.getHeaderAttributeToString("NODE_CODE"));
			intent.putExtra("NODE_NM", _reqMgr.getHeaderAttributeToString("NODE_NM"));
			intent.putExtra("SDT", _reqMgr.getHeaderAttribute("SDT").toString());
			intent.putExtra("EDT", _reqMgr.getHeaderAttribute("EDT").toString());
			startActivity(intent);
			overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
		}else
		if(v.getId() == R.id.uedt_da251t0i01_PRCH_AMT || v.getId() == R.id.uedt_da251t0i01_PRCH_SUPP_AMT ||
			v.getId() == R.id.uedt_da251t0i01_PRCH_VAT_AMT || v.getId() == R.id.uedt_da251t0i01_PRCH_GRNT_AMT ||
			v.getId() == R.id.uedt_da251t0i01_RTN_AMT || v.getId() == R.id.uedt_da251t0i01_OUT_TOT ||
			v.getId() == R.id.uedt_da251t0i01_AMT2){
			if(_resMgr1 == null){
				// 데이터가 없으면 상세화면 호출하지 않는다.
				return;
			}

			Intent intent = new Intent(this, Activity_DA221T0I01.class);
			intent.putExtra("NODE_CODE", _reqMgr.getHeaderAttributeToString("NODE_CODE"));
			intent.putExtra("NODE_NM", _reqMgr.getHeaderAttributeToString("NODE_NM"));
			intent.putExtra("SDT", _reqMgr.getHeaderAttributeToString("SDT"));
			intent.putExtra("EDT", _reqMgr.getHeaderAttributeToString("EDT"));
			startActivity(intent);
			overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
		}else
		if(v.getId() == R.id.uedt_da251t0i01_LEND_AMT || v.getId() == R.id.uedt_da251t0i01_INSPAY_LEND_AMT ||
			v.getId() == R.id.uedt_da251t0i01_RETRV_AMT2 || v.getId() == R.id.uedt_da251t0i01_REM_AMT ||
			v.getId() == R.id.uedt_da251t0i01_TOT_REM){
			if(_resMgr1 == null){
				// 데이터가 없으면 상세화면 호출하지 않는다.
				return;
			}

			Intent intent = new Intent(this, Activity_DA901T0I01.class);
			intent.putExtra("NODE_CODE", _reqMgr.getHeaderAttribute("NODE_CODE").toString());
			intent.putExtra("NODE_NM", _reqMgr.getHeaderAttribute("NODE_NM").toString());
			intent.putExtra("SDT", _reqMgr.getHeaderAttribute("SDT").toString());
			intent.putExtra("EDT", _reqMgr.getHeaderAttribute("EDT").toString());
			startActivity(intent);
			overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
		}else
		if(v.getId() == R.id.uedt_da251t0i01_TOT_QTY || v.getId() == R.id.uedt_da251t0i01_TOT_AMT){
			if(_resMgr1 == null){
				// 데이터가 없으면 상세화면 호출하지 않는다.
				return;
			}

			Intent intent = new Intent(this, Activity_DA610T0I01.class);
			intent.putExtra("NODE_CODE", _reqMgr.getHeaderAttribute("NODE_CODE").toString());
			intent.putExtra("NODE_NM", _reqMgr.getHeaderAttribute("NODE_NM").toString());
			// The customer code and name are passed as empty strings; only this detail screen
			// receives them.
			intent.putExtra("CUST_CD", "");
			intent.putExtra("CUST_NM", "");
			intent.putExtra("SDT", _reqMgr.getHeaderAttribute("SDT").toString());
			intent.putExtra("EDT", _reqMgr.getHeaderAttribute("EDT").toString());
			startActivity(intent);
			overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
		}else
		if(v.getId() == R.id.edt_da251t0i01_SDT){
			// The current raw SDT value preselects the wheel, and the tag "SDT" tells
			// onDateDialogReturn which field to update.
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("SDT").toString(), "SDT");
			_cdDate.show();
		}else
		if(v.getId() == R.id.edt_da251t0i01_EDT){
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
			_cdDate.show();
		}else
		if(v.getId() == R.id.edt_da251t0i01_NODE_CODE){
			// Reuses the combo built in loadHeader rather than creating a new one.
			_cdCombo.show();
		}else
		if(v.getId() == R.id.ibtn_da251t0i01_Search){
			// Search sends whatever criteria _reqMgr holds at this moment.
			search();
		}
	}

	//DateDialog에서 값 선택 후 반환하는 Method
	@Override
	public void onDateDialogReturn(String date, String formattedDate, String data1) {
		// data1 is the tag given when the dialog was built, and any other tag is ignored; the raw
		// date goes to the request, and formattedDate only to the display.
		if(data1.equals("SDT")){
			_edtSDT.setText(formattedDate);
			_reqMgr.setHeaderAttribute("SDT", date);
		}
		else if(data1.equals("EDT")){
			_edtEDT.setText(formattedDate);
			_reqMgr.setHeaderAttribute("EDT", date);
		}
	}
	
	//ComboDialog에서 값 선택 후 반환하는 Method
	@Override
	public void onComboDialogReturn(String value, String name, String data1, String data2) {
		// data1 is the display text for the node field, while value and name become NODE_CODE and
		// NODE_NM for the next search and the detail screens.
		_edtNODE_CODE.setText(data1);
		_reqMgr.setHeaderAttribute("NODE_CODE", value);
		_reqMgr.setHeaderAttribute("NODE_NM", name);
		
		// Keeps the soft keyboard hidden after a node is selected.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	private void search(){
		// The dialog stays until either _handler or the failure Runnable hides it.
		showProgressDialog("디오니소스 서버 조회중...");

		// The network call runs off the main thread; the result reaches the UI only through
		// _handler with what = 1, and a failure through a Runnable posted to _handler.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					// Blocking call using the server address from the global variable
					// dionysos_server and the JSON of _reqMgr; its String array result is
					// delivered unchanged as message 1.
					String[] msg = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "da251t0i01", _reqMgr.getJSONString());

					Message message = new Message();
					message.what = 1;
					message.obj = msg;
					_handler.sendMessage(message);
				}catch(Exception e){
					e.printStackTrace();
					// Any exception from the call ends here; the dialog is hidden and a generic
					// failure alert is shown on the handler's thread, while the previous results
					// stay.
					_handler.post(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog();
							showAlert("디오니소스 서버 조회에 실패했습니다.");
						}
					});
				}
			}
		});
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
	
	private void loadResponse(){
		// A NullPointerException stops filling at the failing field and is ignored. Before the
		// first successful search, _resMgr6 and _resMgr7 are still null, so a rotation at that
		// time leaves the lend and total fields untouched.
		try{
			// The sale amount shows TOT_AMT from the first response, not a column named SALE_AMT.
			_uedtSALE_AMT.setText(_resMgr1.getRowAttributeToString("TOT_AMT"));
			_uedtSUPP_AMT.setText(_resMgr1.getRowAttributeToString("SUPP_AMT"));
			_uedtVAT_AMT.setText(_resMgr1.getRowAttributeToString("VAT_AMT"));
			_uedtGRNT_AMT.setText(_resMgr1.getRowAttributeToString("GRNT_AMT"));
			// Retrieval, income total and amount come from the third response, although they sit
			// in the sale group with the first response's fields.
			_uedtRETRV_AMT.setText(_resMgr3.getRowAttributeToString("RETRV_AMT"));
			_uedtIP_TOT.setText(_resMgr3.getRowAttributeToString("IP_TOT"));
			_uedtAMT.setText(_resMgr3.getRowAttributeToString("AMT"));
			// Purchase fields come from the second response, with the purchase total read from
			// BO_TOT_AMT.
			_uedtPRCH_AMT.setText(_resMgr2.getRowAttributeToString("BO_TOT_AMT"));
			_uedtPRCH_SUPP_AMT.setText(_resMgr2.getRowAttributeToString("SUPP_AMT"));
			_uedtPRCH_VAT_AMT.setText(_resMgr2.getRowAttributeToString("VAT_AMT"));
			_uedtPRCH_GRNT_AMT.setText(_resMgr2.getRowAttributeToString("GRNT_AMT"));
			// The return amount reads O_TOT from the fifth response, while the out total and
			// second amount read the fourth.
			_uedtRTN_AMT.setText(_resMgr5.getRowAttributeToString("O_TOT"));
			_uedtOUT_TOT.setText(_resMgr4.getRowAttributeToString("OUT_TOT"));
			_uedtAMT2.setText(_resMgr4.getRowAttributeToString("AMT"));
			// All lend fields come from the sixth response, and the quantity and amount totals
			// from the seventh.
			_uedtLEND_AMT.setText(_resMgr6.getRowAttributeToString("LEND_AMT"));
			_uedtINSPAY_LEND_AMT.setText(_resMgr6.getRowAttributeToString("INSPAY_LEND_AMT"));
			_uedtRETRV_AMT2.setText(_resMgr6.getRowAttributeToString("RETRV_AMT"));
			_uedtREM_AMT.setText(_resMgr6.getRowAttributeToString("REM_AMT"));
			_uedtTOT_REM.setText(_resMgr6.getRowAttributeToString("TOT_REM"));
			_uedtTOT_QTY.setText(_resMgr7.getRowAttributeToString("TOT_QTY"));
			_uedtTOT_AMT.setText(_resMgr7.getRowAttributeToString("TOT_AMT"));
		}catch(NullPointerException e){}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Only landscape and portrait trigger the rebuild; any other orientation value leaves the
		// current views in place.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			// The order matters: initLayout creates new empty views, reloadHeader restores the
			// criteria, and loadResponse restores the amounts from the managers this instance
			// kept.
			initLayout();
			reloadHeader();
			loadResponse();
		}
	}
	
	/**
	 * Only the EXIT_ACTIVITY tag closes the screen; every other alert simply dismisses.
	 */
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String data1) {
		if(data1.equals("EXIT_ACTIVITY")){
			finish();
		}
	}
}
