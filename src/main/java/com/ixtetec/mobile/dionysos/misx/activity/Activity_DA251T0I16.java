/*
 * Builds a search screen whose filters are date range, node, sales charge, manager, customer grade
 * range and customer status. It keeps every current filter value as a header attribute in _reqMgr,
 * which is filled with defaults at startup, read to preset each picker dialog and updated by the
 * dialog callbacks. A search sends _reqMgr as JSON to the server on a worker thread and hands the
 * reply to _handler on the main thread. The handler stores the reply in _resMgr and binds it to
 * the ListView through the adapter. initLayout must run before loadHeader and loadViewFromHeader,
 * because both of those write into the views it looks up.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_CommCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da251t0i16_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA251T0I16 extends Activity_Base implements 
		View.OnClickListener {

	EditText _edtFR_DT, _edtTO_DT, _edtNODE_CODE, _edtMGR_CD;
	EditText _edtSAL_CHRG_CD, _edtCUST_SGRD, _edtCUST_EGRD;
	EditText _edtCUST_STAT;
	ImageButton _ibtnSearch;

	ListView _listView;
	TextView _hdrCUST_CD, _hdrSAL_TOT_AMT, _hdrSUPP_AMT, _hdrSUM_AMT;
	TextView _hdrSLIP_AMT, _hdrREM_AMT, _hdrMARGIN_AMT, _hdrMARGIN_RATE;
	
 	ul_da251t0i16_itm_adapter _adapter;
 	
	ScrollView _hscv;
	
	/**
	 * Picker lists built once in loadHeader; every list except the node list gets an entry with an
	 * empty code at index 0, which stands for no filter.
	 */
	ArrayList<Entity_Combo> _arrListNodeCode = null;
	ArrayList<Entity_Combo> _arrListSalChrgCd = null;
	ArrayList<Entity_Combo> _arrListMgrCd = null;
	ArrayList<Entity_Combo> _arrListCustGrd = null;
	ArrayList<Entity_Combo> _arrListCustStat = null;
	
	/**
	 * _reqMgr holds the filter values sent with each search, and _resMgr holds the last successful
	 * reply so the list can be rebuilt after a layout change.
	 */
	BonaJsonManager _reqMgr;
	BonaJsonManager _resMgr;
	
	Cd_WheelDate _cdDate;
	Cd_WheelCombo _cdComboNodeCode, _cdComboSalChrgCd, _cdComboMgrCd;
	Cd_WheelCombo _cdComboCustGrd, _cdComboCustStat;
	
	BonaFormAuth _formAuth = new BonaFormAuth();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initLayout();
		// A RuntimeException while loading lookup data, such as an empty node list when index 0 is
		// read, makes the activity call finish().
		try {
			loadHeader();
		} catch (RuntimeException e) {
			finish();
		}
		loadViewFromHeader();
	}
	

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The alert is tagged EXIT_ACTIVITY, so dismissing it reaches onAlertDialog, which closes
		// the screen.
		if (!_formAuth.isSelectAuth(this)) {
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}


	private void initLayout() {
		
		setContentView(R.layout.activity_da251t0i16);

		_edtFR_DT = (EditText) findViewById(R.id.edt_da251t0i16_FR_DT);
		_edtTO_DT = (EditText) findViewById(R.id.edt_da251t0i16_TO_DT);
		_edtNODE_CODE = (EditText) findViewById(R.id.edt_da251t0i16_NODE_CODE);
		_edtSAL_CHRG_CD = (EditText) findViewById(R.id.edt_da251t0i16_SAL_CHRG_CD);
		_edtMGR_CD = (EditText) findViewById(R.id.edt_da251t0i16_MGR_CD);
		_edtCUST_SGRD = (EditText) findViewById(R.id.edt_da251t0i16_CUST_SGRD);
		_edtCUST_EGRD = (EditText) findViewById(R.id.edt_da251t0i16_CUST_EGRD);
		_edtCUST_STAT = (EditText) findViewById(R.id.edt_da251t0i16_CUST_STAT);
		
		_ibtnSearch = (ImageButton) findViewById(R.id.ibtn_da251t0i16_search);	
		
		_listView = (ListView)findViewById(R.id.lv_da251t0i16_01);
		// Moving the scrollbar to the left side keeps it clear of the amount columns on the right.
		_listView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);

		_hdrCUST_CD = (TextView)findViewById(R.id.hdr_da251t0i16_CUST_CD);
		_hdrSAL_TOT_AMT = (TextView)findViewById(R.id.hdr_da251t0i16_SAL_TOT_AMT);
		_hdrSUPP_AMT = (TextView)findViewById(R.id.hdr_da251t0i16_SUPP_AMT);
		_hdrSUM_AMT = (TextView)findViewById(R.id.hdr_da251t0i16_SUM_AMT);
		_hdrSLIP_AMT = (TextView)findViewById(R.id.hdr_da251t0i16_SLIP_AMT);
		_hdrREM_AMT = (TextView)findViewById(R.id.hdr_da251t0i16_REM_AMT);
		_hdrMARGIN_AMT = (TextView)findViewById(R.id.hdr_da251t0i16_MARGIN_AMT);
		_hdrMARGIN_RATE = (TextView)findViewById(R.id.hdr_da251t0i16_MARGIN_RATE);


		// The header TextViews are registered here too, but onClick has branches only for the
		// inputs and the search button, so a header tap has no effect.
		_ibtnSearch.setOnClickListener(this);
		_edtFR_DT.setOnClickListener(this);
		_edtTO_DT.setOnClickListener(this);
		_edtNODE_CODE.setOnClickListener(this);
		_edtSAL_CHRG_CD.setOnClickListener(this);
		_edtMGR_CD.setOnClickListener(this);
		_edtCUST_SGRD.setOnClickListener(this);
		_edtCUST_EGRD.setOnClickListener(this);
		_edtCUST_STAT.setOnClickListener(this);
	
		_hdrCUST_CD.setOnClickListener(this);
		_hdrSAL_TOT_AMT.setOnClickListener(this);
		_hdrSUPP_AMT.setOnClickListener(this);
		_hdrSUM_AMT.setOnClickListener(this);
		_hdrSLIP_AMT.setOnClickListener(this);
		_hdrREM_AMT.setOnClickListener(this);
		_hdrMARGIN_AMT.setOnClickListener(this);
		_hdrMARGIN_RATE.setOnClickListener(this);

	}
	
	
	private void loadHeader() {
		
		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();
		
		Dal_NodeCd dalBranch = new Dal_NodeCd();
		ArrayList<Entity_NodeCode> crsBranch = dalBranch.selectAll(this);
		_arrListNodeCode = BonaCommUtil.getWheelComboData(crsBranch, "NODE_CODE", "BRA_NM");
		
		
		// When the local option SAL_CHRG_CD_01 equals "1", every sales charge code is loaded
		// through selectAll; any other value uses the narrower select query.
		String strValue = BonaLocalDBUtil.simpleSelectOption(this, "SAL_CHRG_CD_01");
		if (strValue.equals("1")){
			Dal_SalChrgCd dalSalChrgCd = new Dal_SalChrgCd();
			ArrayList<Entity_SalChrgCd> crsSalChrgCd = dalSalChrgCd.selectAll(this);
			_arrListSalChrgCd = BonaCommUtil.getWheelComboData(crsSalChrgCd, "SAL_CHRG_CD", "SAL_CHRG_NM");
		} else {
			Dal_SalChrgCd dalSalChrgCd = new Dal_SalChrgCd();
			ArrayList<Entity_SalChrgCd> crsSalChrgCd = dalSalChrgCd.select(this);
			_arrListSalChrgCd = BonaCommUtil.getWheelComboData(crsSalChrgCd, "SAL_CHRG_CD", "SAL_CHRG_NM");
		}
		_arrListSalChrgCd.add(0, new Entity_Combo("", "전체"));
		
		
		Dal_SalChrgCd dalSalChrgCd = new Dal_SalChrgCd();
		ArrayList<Entity_SalChrgCd> crsMgr = dalSalChrgCd.selectManager(this);
		_arrListMgrCd = BonaCommUtil.getWheelComboData(crsMgr, "SAL_CHRG_CD", "SAL_CHRG_NM");
		_arrListMgrCd.add(0, new Entity_Combo("", "전체"));
		
		
		Dal_CommCd dalCommCd = new Dal_CommCd();
		// Customer grade and customer status both come from common-code groups read through
		// Dal_CommCd and are mapped by SUB_CD and SUB_NM.
		ArrayList<Entity_CommCd> crsCustGrd = dalCommCd.select(this, "ABS014");
		_arrListCustGrd = BonaCommUtil.getWheelComboData(crsCustGrd, "SUB_CD", "SUB_NM");
		_arrListCustGrd.add(0, new Entity_Combo("", "전체"));
		
		
		Dal_CommCd dalCustStat = new Dal_CommCd();
		ArrayList<Entity_CommCd> crsCustStat = dalCustStat.select(this, "ABS018");
		_arrListCustStat = BonaCommUtil.getWheelComboData(crsCustStat, "SUB_CD", "SUB_NM");
		_arrListCustStat.add(0, new Entity_Combo("", "전체"));
		
		
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		// The default node is the first entry in the node list, and unlike the other filters it
		// has no no-filter option.
		_reqMgr.setHeaderAttribute("NODE_CODE", _arrListNodeCode.get(0).getCode());
		_reqMgr.setHeaderAttribute("NODE_NAME", _arrListNodeCode.get(0).getData());
		// FR_DT and TO_DT both start as the first eight characters of the same
		// BonaDateUtil.getDate() value, so the first search covers a single day.
		_reqMgr.setHeaderAttribute("FR_DT", BonaDateUtil.getDate().substring(0, 8));
		_reqMgr.setHeaderAttribute("TO_DT", BonaDateUtil.getDate().substring(0, 8));
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
		_reqMgr.setHeaderAttribute("SAL_CHRG_NM", "");
		_reqMgr.setHeaderAttribute("MGR_CD", "");
		_reqMgr.setHeaderAttribute("MGR_NM", "");
		_reqMgr.setHeaderAttribute("CUST_SGRD", "");
		_reqMgr.setHeaderAttribute("CUST_EGRD", "");
		_reqMgr.setHeaderAttribute("CUST_STAT", "");
		
	}
	

	private void loadViewFromHeader() {

		_edtNODE_CODE.setText( "[" + _reqMgr.getHeaderAttributeToString("NODE_CODE") + "]"
							+ _reqMgr.getHeaderAttributeToString("NODE_NAME"));
		_edtFR_DT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("FR_DT")));
		_edtTO_DT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("TO_DT")));

		// An empty code shows the 전체 label, which matches the index-0 entry of the picker list;
		// otherwise the text is built as "[code]name", the same format the node field uses.
		if (!_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals("")) {
			_edtSAL_CHRG_CD.setText( "[" + _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD") + "]" +  
					_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));
		}else {
			_edtSAL_CHRG_CD.setText("전체");
		}
		
		if (!_reqMgr.getHeaderAttributeToString("MGR_CD").equals("")) {
			_edtMGR_CD.setText( "[" + _reqMgr.getHeaderAttributeToString("MGR_CD") + "]" +  
					_reqMgr.getHeaderAttributeToString("MGR_NM"));
		}else {
			_edtMGR_CD.setText("전체");
		}
		
		// The grade fields show the bare code with no name, matching what onComboDialogReturn
		// writes for them.
		if (!_reqMgr.getHeaderAttributeToString("CUST_SGRD").equals("")) {
			_edtCUST_SGRD.setText(_reqMgr.getHeaderAttributeToString("CUST_SGRD"));
		}else {
			_edtCUST_SGRD.setText("전체");
		}
		
		if (!_reqMgr.getHeaderAttributeToString("CUST_EGRD").equals("")) {
			_edtCUST_EGRD.setText(_reqMgr.getHeaderAttributeToString("CUST_EGRD"));
		}else {
			_edtCUST_EGRD.setText("전체");
		}
		
		if (!_reqMgr.getHeaderAttributeToString("CUST_STAT").equals("")) {
			_edtCUST_STAT.setText( "[" + _reqMgr.getHeaderAttributeToString("CUST_STAT") + "]" + 
									_reqMgr.getHeaderAttributeToString("CUST_STAT_NM"));
		}else {
			_edtCUST_STAT.setText("전체");
		}
		
	}


	private void loadViewFromData() {
		// The list is left unchanged when there is no reply or when the reply's ERR_CD is anything
		// other than "0000".
		if(_resMgr == null) return;
		if(!_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000")) return;

		// A new adapter is built from the whole _resMgr on each call, so rebuilding after a layout
		// change shows the same rows again.
		_adapter = new ul_da251t0i16_itm_adapter(this, _resMgr);
		_listView.setAdapter(_adapter);
	    
	}
	
	
	
	@Override
	public void onComboDialogReturn(String strCd, String strName, String strText, String strFieldKey) {

		// strFieldKey is the key that onClick passed to Cd_WheelCombo, so each branch writes back
		// to the field that opened the dialog; the code goes to _reqMgr and strText goes to the
		// view.
		if (strFieldKey.equals("SAL_CHRG_CD")){
			_edtSAL_CHRG_CD.setText(strText);
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", strCd);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", strName);
		}else if (strFieldKey.equals("MGR_CD")){
			_edtMGR_CD.setText(strText);
			_reqMgr.setHeaderAttribute("MGR_CD", strCd);
			_reqMgr.setHeaderAttribute("MGR_NM", strName);
		}else if (strFieldKey.equals("NODE_CODE")){
			_edtNODE_CODE.setText(strText);
			_reqMgr.setHeaderAttribute("NODE_CODE", strCd);
			_reqMgr.setHeaderAttribute("NODE_NAME", strName);
		}else if (strFieldKey.equals("CUST_SGRD")){
			_edtCUST_SGRD.setText(strCd);
			_reqMgr.setHeaderAttribute("CUST_SGRD", strCd);
			
			// If no end grade is set yet, choosing a start grade copies it into the end grade. For
			// example, picking code 03 as the start while the end is empty sets both to 03, so the
			// range is one grade until the end is changed.
			if (_reqMgr.getHeaderAttributeToString("CUST_EGRD").equals("")) {
				_edtCUST_EGRD.setText(strCd);
				_reqMgr.setHeaderAttribute("CUST_EGRD", strCd);
			}
		
		}else if (strFieldKey.equals("CUST_EGRD")){
			_edtCUST_EGRD.setText(strCd);
			_reqMgr.setHeaderAttribute("CUST_EGRD", strCd);
		}else if (strFieldKey.equals("CUST_STAT")){
			_edtCUST_STAT.setText(strText);
			_reqMgr.setHeaderAttribute("CUST_STAT", strCd);
			_reqMgr.setHeaderAttribute("CUST_STAT_NM", strName);
		}
		
	}

	
	@Override
	public void onDateDialogReturn(String strSQLDate, String strDate, String fieldKey) {

		// strSQLDate is stored for the request and strDate is shown, keeping the display format
		// separate from the value that is sent.
		if (fieldKey.equals("FR_DT")){
			_edtFR_DT.setText(strDate);
			_reqMgr.setHeaderAttribute("FR_DT", strSQLDate);
		}else if (fieldKey.equals("TO_DT")){
			_edtTO_DT.setText(strDate);
			_reqMgr.setHeaderAttribute("TO_DT", strSQLDate);
		}
	}

	
	@Override
    public void onListViewItemClick(String dialog, Object e, String fieldKey) {}

	
	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.edt_da251t0i16_NODE_CODE) {
			// Each picker is opened at the current value read from _reqMgr. That value must be
			// present, since toString() is called on it; loadHeader guarantees this by setting
			// every key before any click.
			_cdComboNodeCode = new Cd_WheelCombo(this, _arrListNodeCode, _reqMgr.getHeaderAttribute("NODE_CODE").toString(), "NODE_CODE");
			_cdComboNodeCode.show();
		}else if (v.getId() == R.id.edt_da251t0i16_FR_DT) {
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("FR_DT").toString(), "FR_DT");
			_cdDate.show();	
		}else if (v.getId() == R.id.edt_da251t0i16_TO_DT) {
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("TO_DT").toString(), "TO_DT");
			_cdDate.show();
		}else if (v.getId() == R.id.edt_da251t0i16_SAL_CHRG_CD) {
			_cdComboSalChrgCd = new Cd_WheelCombo(this, _arrListSalChrgCd, _reqMgr.getHeaderAttribute("SAL_CHRG_CD").toString(), "SAL_CHRG_CD");
			_cdComboSalChrgCd.show();
		}else if (v.getId() == R.id.edt_da251t0i16_MGR_CD) {
			_cdComboMgrCd = new Cd_WheelCombo(this, _arrListMgrCd, _reqMgr.getHeaderAttribute("MGR_CD").toString(), "MGR_CD");
			_cdComboMgrCd.show();
		}else if (v.getId() == R.id.edt_da251t0i16_CUST_SGRD) {
			// The start and end grade pickers share one list and one dialog field; the field key
			// passed in decides which attribute the result updates.
			_cdComboCustGrd = new Cd_WheelCombo(this, _arrListCustGrd, _reqMgr.getHeaderAttribute("CUST_SGRD").toString(), "CUST_SGRD");
			_cdComboCustGrd.show();
		}else if (v.getId() == R.id.edt_da251t0i16_CUST_EGRD) {
			_cdComboCustGrd = new Cd_WheelCombo(this, _arrListCustGrd, _reqMgr.getHeaderAttribute("CUST_EGRD").toString(), "CUST_EGRD");
			_cdComboCustGrd.show();
		}else if (v.getId() == R.id.ibtn_da251t0i16_search) {
			search();	
		}else if (v.getId() == R.id.edt_da251t0i16_CUST_STAT) {
			_cdComboCustStat = new Cd_WheelCombo(this, _arrListCustStat, _reqMgr.getHeaderAttribute("CUST_STAT").toString(), "CUST_STAT");
			_cdComboCustStat.show();
		}
	}


	private void search() {
		// The network call runs off the main thread. Its result returns as a Message with what
		// equal to 1, and failures are posted as a Runnable, because only the main thread may hide
		// the progress dialog or show an alert.
		showProgressDialog("디오니소스 서버 조회중...");
		new Thread(new Runnable() {
			public void run() {
				try {
					// The request body is the JSON of _reqMgr at the moment the thread runs, so it
					// carries whatever filters the callbacks have stored.
					String[] returnMsg = BonaFspNet.transaction(
							getGlobalVariable("dionysos_server"), 				"misx", 
							"da251t0i16", 
							_reqMgr.getJSONString()
							);
					
					Message m = new Message();
					
					m.what = 1;
					m.obj = returnMsg;
					_handler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					_handler.post(new Runnable() {
						public void run() {
							hideProgressDialog();
							showAlert("디오니소스 서버 조회 중 오류가 발생했습니다.");
						}
					});
				} 
			}
		}).start();
	}
	
	
	/**
	 * A Handler built with no Looper argument binds to the thread that creates it; here that is
	 * the main thread, since the field is set when the activity is constructed.
	 */
	Handler _handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The progress dialog is hidden before any check, so every path out of this
				// branch, early returns included, removes it.
				hideProgressDialog();
				String[] returnMsg = (String[])msg.obj;
				if (!(checkRespMsg(returnMsg))) {
					return;
				}
				// Both parts of the reply must report "0000". The first part that does not is
				// shown as an alert, and the previous result stays on screen.
				String resCode = BonaStringUtil.getErrorFromJson(returnMsg[0]);

				if (!resCode.equals("0000")) {
					showAlert(resCode);
					return;
				}
				
				resCode = BonaStringUtil.getErrorFromJson(returnMsg[1]);

				if (!resCode.equals("0000")) {
					showAlert(resCode);
					return;
				}
				
				_resMgr = new BonaJsonManager(returnMsg[1]);
				// The row cursor is moved to the first row before the adapter reads the reply.
				_resMgr.setRowPosition(0);
				loadViewFromData();
			}
		}
	};
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Android calls this method instead of recreating the activity only for changes the
		// manifest declares as handled. Re-running initLayout replaces the views and listeners,
		// and the two loads then refill them from _reqMgr and _resMgr, so filters and results are
		// kept across rotation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
				newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			
			initLayout();
			loadViewFromHeader();
			loadViewFromData();
		} 
	}

	
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String fieldKey) {
		// Only the EXIT_ACTIVITY key set in onPostCreate closes the screen; any other alert is
		// simply dismissed.
		if (fieldKey.equals("EXIT_ACTIVITY")) finish();
		
	}
}
