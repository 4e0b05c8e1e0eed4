/*
 * Looks up rows for one branch, customer and date range on a remote server and lists them, adding
 * running balance and lend totals to each row before display. Query criteria live as header
 * attributes in _reqMgr: loadHeader fills them from the launching intent or from defaults, and the
 * picker dialogs change them through the callback methods. search sends them on a background
 * thread, and _handler, on the main thread, replaces _resMgr, derives the totals and binds the
 * adapter. The text fields are only written from the two managers and never read back, so an
 * orientation change can redraw them from the managers.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da251t0i33_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA251T0I33 extends Activity_Base implements View.OnClickListener {

	/**
	 * Select permission is checked in two places: in onPostCreate, which closes the screen, and in
	 * loadHeader before the automatic search.
	 */
	BonaFormAuth _formAuth = new BonaFormAuth();
	
	ScrollView _hscv;	
	
	EditText _edtSDT;	
	EditText _edtEDT;	
	EditText _edtNODE_CODE;	
	EditText _edtCUST_CD;	
	
	ImageButton _ibtnSearch;
	
	ListView _listView;	

	/**
	 * _reqMgr carries gv_dbUid, NODE_CODE, NODE_NAME, SDT, EDT, CUST_CD and CUST_NM and is sent as
	 * JSON; _resMgr is replaced by each accepted response.
	 */
	BonaJsonManager _reqMgr;
	BonaJsonManager _resMgr;
	ul_da251t0i33_itm_adapter _adapter;

	Cd_WheelDate _cdDate;
	Cd_WheelCombo _cdComboNodeCode;
	Cd_SaleCust _cdCust;
	/**
	 * Built once in loadHeader from the local branch table; its first entry supplies the default
	 * branch.
	 */
	ArrayList<Entity_Combo> _arrListNodeCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		initLayout();
		// With an empty branch list and no usable extras, get(0) in loadHeader throws, and the
		// screen is finished instead of showing defaults.
		try {loadHeader();}
		catch(RuntimeException e) {finish();}
		
		loadViewFromHeader();		
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if(!_formAuth.isSelectAuth(this)) {
			// The EXIT_ACTIVITY tag makes onAlertDialog finish the screen once the alert is
			// answered.
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
			return;
		}
	}

	private void initLayout() {
		setContentView(R.layout.activity_da251t0i33);

		_edtNODE_CODE = (EditText)findViewById(R.id.edt_da251t0i33_NODE_CODE);
		
		_edtSDT = (EditText)findViewById(R.id.edt_da251t0i33_SDT);		
		_edtEDT = (EditText)findViewById(R.id.edt_da251t0i33_EDT);
		
		_edtCUST_CD = (EditText)findViewById(R.id.edt_da251t0i33_CUST_CD);

		_ibtnSearch = (ImageButton)findViewById(R.id.ibtn_da251t0i33_search);
				
		_listView = (ListView)findViewById(R.id.lv_da251t0i33_01);
		_listView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
		
		// Every clickable view shares this listener, and onClick tells them apart by view id.
		_ibtnSearch.setOnClickListener(this);
		
		_edtSDT.setOnClickListener(this);
		_edtEDT.setOnClickListener(this);	

		_edtNODE_CODE.setOnClickListener(this);

		_edtCUST_CD.setOnClickListener(this);
				
	}

	private void loadHeader() {
		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();

		String NODE_CODE = null;
		String NODE_NAME = null;
		String SDT = null;
		String EDT = null;
		String CUST_CD = null;
		String CUST_NM = null;
		
		Dal_NodeCd dal = new Dal_NodeCd();
		_arrListNodeCode = BonaCommUtil.getWheelComboData(dal.selectAll(this), "NODE_CODE", "BRA_NM");
		
		// getExtras() is null when the intent has no extras; the caught NullPointerException
		// leaves all six values null, which selects the defaults branch below.
		try {
			NODE_CODE = getIntent().getExtras().getString("NODE_CODE");
			NODE_NAME = getIntent().getExtras().getString("NODE_NM");
			SDT = getIntent().getExtras().getString("SDT");
			EDT = getIntent().getExtras().getString("EDT");
			CUST_CD = getIntent().getExtras().getString("CUST_CD");
			CUST_NM = getIntent().getExtras().getString("CUST_NM");
			
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		// The caller's criteria are reused, and a search starts at once, only when all four of
		// these are present; NODE_NAME and CUST_NM may still be null.
		if(SDT != null && EDT != null && NODE_CODE  != null && CUST_CD  != null) {
			_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
			_reqMgr.setHeaderAttribute("NODE_CODE", NODE_CODE);		
			_reqMgr.setHeaderAttribute("NODE_NAME", NODE_NAME);
			_reqMgr.setHeaderAttribute("SDT", SDT);
			_reqMgr.setHeaderAttribute("EDT", EDT);
			_reqMgr.setHeaderAttribute("CUST_CD", CUST_CD);
			_reqMgr.setHeaderAttribute("CUST_NM", CUST_NM);
			
			if(_formAuth.isSelectAuth(this))
				search();
		}
		else {
			_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
			_reqMgr.setHeaderAttribute("NODE_CODE", _arrListNodeCode.get(0).getCode());		
			_reqMgr.setHeaderAttribute("NODE_NAME", _arrListNodeCode.get(0).getData());
			// Both ends take the first eight characters of BonaDateUtil.getDate(), so the default
			// period is a single day.
			_reqMgr.setHeaderAttribute("SDT", BonaDateUtil.getDate().substring(0,8));
			_reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0,8));
			// An empty CUST_CD means no customer is chosen, and the search button refuses to run
			// until one is picked.
			_reqMgr.setHeaderAttribute("CUST_CD", "");
			_reqMgr.setHeaderAttribute("CUST_NM", "");
		}
	}

	private void loadViewFromHeader() {
		// Shown as "[code]name"; for example, code 01 and name Main give "[01]Main".
		_edtNODE_CODE.setText("[" + _reqMgr.getHeaderAttributeToString("NODE_CODE") + "]" + _reqMgr.getHeaderAttributeToString("NODE_NAME"));		
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SDT")));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));		

		// An empty customer code leaves the field blank instead of showing "[]".
		if(!_reqMgr.getHeaderAttributeToString("CUST_CD").equals("")) {
			_edtCUST_CD.setText("[" + _reqMgr.getHeaderAttributeToString("CUST_CD") + "]" + _reqMgr.getHeaderAttributeToString("CUST_NM"));	
		} else {
			_edtCUST_CD.setText("");	
		}
	}

	private void loadViewFromData() {
		if(_resMgr == null) return;
		// Only a response whose ERR_CD is 0000 gets bound; otherwise the list keeps its current
		// adapter.
		if(!_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000")) {
			return;
		}

		_adapter = new ul_da251t0i33_itm_adapter(this, _resMgr);
		_listView.setAdapter(_adapter);
	}
	
	@Override
	public void onComboDialogReturn(String code, String name, String data, String keyName) {
		// keyName is the tag passed to the dialog in onClick; the displayed text and the stored
		// code and name are kept separately.
		if(keyName.equals("NODE_CODE")) {
			_edtNODE_CODE.setText(data);
			_reqMgr.setHeaderAttribute("NODE_CODE", code);
			_reqMgr.setHeaderAttribute("NODE_NAME", name);
		}				
	}

	@Override
	public void onDateDialogReturn(String date, String data, String keyName) {
		// date is the value stored in the request, while data is the formatted text shown in the
		// field.
		if(keyName.equals("SDT")) {
			_edtSDT.setText(data);
			_reqMgr.setHeaderAttribute("SDT", date);
		}
		else if(keyName.equals("EDT")) {
			_edtEDT.setText(data);
			_reqMgr.setHeaderAttribute("EDT", date);
		}	
	}

	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.edt_da251t0i33_NODE_CODE) {
			// The picker opens on the value currently in the request header.
			_cdComboNodeCode = new Cd_WheelCombo(this, _arrListNodeCode, _reqMgr.getHeaderAttribute("NODE_CODE").toString(), "NODE_CODE");
			_cdComboNodeCode.show();
		}
		else if(v.getId() == R.id.edt_da251t0i33_SDT) {
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("SDT").toString(), "SDT");
			_cdDate.show();
		}
		else if(v.getId() == R.id.edt_da251t0i33_EDT) {
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
			_cdDate.show();
		}
		else if(v.getId() == R.id.edt_da251t0i33_CUST_CD) {
			_cdCust = new Cd_SaleCust(this);
			_cdCust.show();
		}
		else if(v.getId() == R.id.ibtn_da251t0i33_search) {			
			// A search needs a customer; the date range and branch always hold a value from
			// loadHeader.
			if(_reqMgr.getHeaderAttributeToString("CUST_CD").equals("")) {
				showAlert("거래처를 선택해 주세요.");
				return;
			}
			search();
		}		
	}

	private void search() {		
		// The dialog is hidden by _handler when a reply arrives, or in the catch block when the
		// transaction throws.
		showProgressDialog("디오니소스 서버 조회중...");
		
		Thread background = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					
					String strServerUrl = getGlobalVariable("dionysos_server");
					
					// The network call runs off the main thread; its String array goes to _handler
					// with what = 1, so views are touched only on the main thread.
					String szBonaResult[] = BonaFspNet.transaction(strServerUrl, "misx", "da251t0i33", _reqMgr.getJSONString());

					Message msg = new Message();
					msg.what = 1;
					msg.obj = szBonaResult;

					_handler.sendMessage(msg);

				} catch (Exception e) {
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		});
		background.start();	
		
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may update
	 * views.
	 */
	Handler _handler = new Handler() {
		public void handleMessage(Message msg) {

			if(msg.what == 1) {
				hideProgressDialog();
				
				String [] szBonaRes = (String[])msg.obj;
				// On a rejected reply the method returns before _resMgr changes, so the list keeps
				// its earlier result.
				if(!checkRespMsg(szBonaRes)) return;

				String errors = BonaStringUtil.getErrorFromJson(szBonaRes[0]);
				if(!errors.equals("0000")) {		    		
		    		showAlert(errors);
					return;
				}
				
				_resMgr = new BonaJsonManager(szBonaRes[0]);																				
					
				_resMgr.setRowPosition(0);
				
				// Running balance and lend totals: first row holds the carried-over totals, later rows add their movements
				long befBalAmt = BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("BAL_AMT"));
				// Example: row 0 has BAL_AMT 1000, LEND_TOT_AMT1 500 and LEND_RETRV_AMT1 200,
				// which gives a first lend total of 300. Row 1 has TOT_AMT 400, PAY_AMT 100,
				// LEND_AMT1 50 and RETRV_AMT1 20, which makes its BAL_AMT 1300 and its
				// LEND_TOT_AMT1 330.
				long befLendTot1 = 0;
				long befLendTot2 = 0;
				long befLendTot3 = 0;
				for(int ii = 0; ii < _resMgr.getRowCount(); ii++) {
					_resMgr.setRowPosition(ii);
					if(ii == 0) {
						// Row 0 keeps the server's BAL_AMT, but its lend totals are overwritten
						// with total minus retrieved.
						befLendTot1 = (BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("LEND_TOT_AMT1")) - BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("LEND_RETRV_AMT1")));
						befLendTot2 = (BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("LEND_TOT_AMT2")) - BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("LEND_RETRV_AMT2")));
						befLendTot3 = (BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("LEND_TOT_AMT3")) - BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("LEND_RETRV_AMT3")));
					
					} else {
						befBalAmt += (BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("TOT_AMT")) - BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("PAY_AMT")));
						_resMgr.setRowAttribute("BAL_AMT", Long.valueOf(befBalAmt));
						befLendTot1 += (BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("LEND_AMT1")) - BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("RETRV_AMT1")));
						befLendTot2 += (BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("LEND_AMT2")) - BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("RETRV_AMT2")));
						befLendTot3 += (BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("LEND_AMT3")) - BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("RETRV_AMT3")));
						
					}

					_resMgr.setRowAttribute("LEND_TOT_AMT1", Long.valueOf(befLendTot1));
					_resMgr.setRowAttribute("LEND_TOT_AMT2", Long.valueOf(befLendTot2));
					// The third running total is written to LEND_TOT_AMT, and BAL_LEND_AMT adds
					// only the first two totals to the balance.
					_resMgr.setRowAttribute("LEND_TOT_AMT", Long.valueOf(befLendTot3));
					// BAL_AMT is read back after this iteration has set it; for row 0 it is still
					// the server value.
					_resMgr.setRowAttribute("BAL_LEND_AMT", Long.valueOf(BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("BAL_AMT")) + befLendTot1 + befLendTot2));
				}

				// Leaves the row cursor on the first row before the adapter is built.
				_resMgr.setRowPosition(0);
				loadViewFromData();
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {                                                                                                                 
		super.onConfigurationChanged(newConfig);
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Re-inflating replaces every view, so initLayout registers the listeners again and
			// both managers are redrawn into the new views.
			initLayout();                
			loadViewFromHeader();
			loadViewFromData();
		}
	}

	@Override
	public void onListViewItemClick(String columnID, Object data, String data1) {
		// data carries the clicked row index as text; moving _resMgr's cursor there makes the row
		// getters below read that row.
		int rowIndex = Integer.parseInt(data.toString());
		_resMgr.setRowPosition(rowIndex);				

		Intent intent = new Intent(this, Activity_DA251T0I13.class);
		// The detail screen gets the clicked row's customer together with the branch and period
		// currently in the header.
		intent.putExtra("NODE_CODE", _reqMgr.getHeaderAttribute("NODE_CODE").toString());
		intent.putExtra("NODE_NM", _reqMgr.getHeaderAttributeToString("NODE_NAME"));
		intent.putExtra("CUST_CD", _resMgr.getRowAttributeToString("CUST_CD"));
		intent.putExtra("CUST_NM", _resMgr.getRowAttributeToString("CUST_NM"));
		intent.putExtra("SDT", _reqMgr.getHeaderAttribute("SDT").toString());
		intent.putExtra("EDT", _reqMgr.getHeaderAttribute("EDT").toString());		
    	startActivity(intent);
    	overridePendingTransition(R.anim.animation_up,R.anim.animation_none);
	}

	@Override
	public void onSaleCustDialogReturn(String code, String name) {
		// The chosen customer is stored and then every header field is redrawn, not only the
		// customer field.
		_reqMgr.setHeaderAttribute("CUST_CD", code);
		_reqMgr.setHeaderAttribute("CUST_NM", name);
		loadViewFromHeader();		
	}
	
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String msg) {
		// Only the EXIT_ACTIVITY tag closes the screen; other alert tags do nothing here.
		if(msg.equals("EXIT_ACTIVITY")) finish();
	}
}
