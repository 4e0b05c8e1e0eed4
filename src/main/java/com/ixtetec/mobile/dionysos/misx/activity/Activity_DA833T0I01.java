/*
 * An Android screen that queries the server for a single-row monthly summary and shows its
 * amounts, filtered by month, node, sales charge code and customer status. Each filter choice made
 * in a wheel picker is stored as a header attribute in _reqMgr. search() sends that header as JSON
 * on a background thread, and _handler receives the reply as message 1, stores it in _resMgr1 and
 * calls loadResponse() to fill the fields. onCreate must call initLayout() before loadHeader(),
 * because loadHeader writes into the views. On rotation the layout is rebuilt and refilled from
 * _reqMgr and _resMgr1.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelMonth;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA833T0I01 extends Activity_Base implements android.view.View.OnClickListener {
	
	/**
	 * Result fields of the custom number type; loadResponse() passes the raw response strings to
	 * their setText.
	 */
	uc_EditText_NumberComma 			_uedtSUPP_AMT, _uedtPRMC_AMT, _uedtMARGIN_AMT, _uedtMGMT_AMT, _uedtFNC_AMT, 
										_uedtASS_AS_AMT, _uedtCOST_SUM, _uedtPERDD_BAL, _uedtBAL_AMT, _uedtASS_CNT;
	/**
	 * Result fields declared as plain EditText; ASS_QTY_3 shows a sum computed here, not a value
	 * taken straight from the response.
	 */
	EditText 							_uedtMARGIN_RATE, _uedtASS_QTY_3, _uedtCSTRBT_PCT;
	
	/**
	 * Filter displays that open pickers on click, plus CUST_CNT, which shows the comma-formatted
	 * customer count from the response.
	 */
	EditText		 					_edtMONTH, _edtNODE_CODE, _edtSAL_CHRG_CD, _edtCUST_STAT, _edtCUST_CNT;
	ImageButton							_ibtnSearch;
	
	ArrayList<Entity_NodeCode> 			_arrEntityNodeCode;
	ArrayList<Entity_SalChrgCd> 		_arrEntitySalChrgCd;
	ArrayList<Entity_Combo>				_entityCUST_STAT;
	
	Cd_WheelCombo 						_cdComboNODE_CODE, _cdComboSAL_CHRG_CD, _cdComboCUST_STAT;
	Cd_WheelMonth						_cdMonth;
	
	/**
	 * Holds the current filter values as header attributes; it outlives a rotation, so
	 * reloadHeader() can rebuild the filter texts from it.
	 */
	BonaJsonManager 					_reqMgr;
	
	/**
	 * Replaced on each reply whose error code is "0000", and read by loadResponse(), including
	 * after a rotation.
	 */
	BonaJsonManager 					_resMgr1;
	
	BonaFormAuth 						_formAuth = new BonaFormAuth();
	
	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to that thread's looper and the UI updates below run there.
	 */
	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == 1) {
				
				hideProgressDialog();
				
				String[] response = (String[])msg.obj;
				
				// checkRespMsg comes from the base activity; when it returns false, nothing more
				// is done with the reply.
				if(!checkRespMsg(response)) {
					return;
				}
				
				// The error code is read from the JSON in response[0]; any value other than "0000"
				// is shown as an alert and the previous results stay on screen.
				String error = BonaStringUtil.getErrorFromJson(response[0]);
				if(!error.equals("0000")) {
					showAlert(error);
					return;
				}
				
				_resMgr1 = new BonaJsonManager(response[0]);
				// Row 0 is selected so that loadResponse's row reads all come from the first row.
				_resMgr1.setRowPosition(0);
				
				loadResponse();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		_reqMgr = new BonaJsonManager();
		_resMgr1 = new BonaJsonManager();

		initLayout();
		// When loadHeader throws, for example because the node list is empty and get(0) fails, the
		// activity finishes instead of showing a half-filled screen.
		try {
			loadHeader();
		} catch (RuntimeException e) {
			finish();
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		
		super.onPostCreate(savedInstanceState);
		
		// The alert carries the tag EXIT_ACTIVITY, which onAlertDialog turns into finish().
		if (!_formAuth.isSelectAuth(this)) {
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}
	
	private void initLayout() {
		
		// Also called on rotation: every field is rebound to a new view and the listeners are set
		// again, so the values are blank until reloadHeader and loadResponse refill them.
		setContentView(R.layout.activity_da833t0i01);
		
		_edtCUST_CNT		= (EditText)findViewById(R.id.edt_da833t0i01_CUST_CNT);
		_edtMONTH 		= (EditText)findViewById(R.id.edt_da833t0i01_MONTH);
		_edtSAL_CHRG_CD	= (EditText)findViewById(R.id.edt_da833t0i01_SAL_CHRG_CD);
		_edtNODE_CODE	= (EditText)findViewById(R.id.edt_da833t0i01_NODE_CODE);
		_edtCUST_STAT		= (EditText)findViewById(R.id.edt_da833t0i01_CUST_STAT);
		
		_ibtnSearch		= (ImageButton)findViewById(R.id.ibtn_da833t0i01_search);

		
		_uedtSUPP_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i01_SUPP_AMT);
		_uedtPRMC_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i01_PRMC_AMT);
		_uedtMARGIN_RATE	= (EditText)findViewById(R.id.uedt_da833t0i01_MARGIN_RATE);
		_uedtMARGIN_AMT	= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i01_MARGIN_AMT);
		_uedtMGMT_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i01_MGMT_AMT);
		_uedtFNC_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i01_FNC_AMT);
		_uedtASS_AS_AMT	= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i01_ASS_AS_AMT);
		_uedtCOST_SUM		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i01_COST_SUM);
		_uedtPERDD_BAL	= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i01_PERDD_BAL);
		_uedtBAL_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i01_BAL_AMT);
		_uedtASS_CNT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i01_ASS_CNT);
		_uedtASS_QTY_3	= (EditText)findViewById(R.id.uedt_da833t0i01_ASS_QTY_3);
		_uedtCSTRBT_PCT	= (EditText)findViewById(R.id.uedt_da833t0i01_CSTRBT_PCT);

		_edtMONTH.setOnClickListener(this);
		_edtSAL_CHRG_CD.setOnClickListener(this);
		_edtCUST_STAT.setOnClickListener(this);
		_edtNODE_CODE.setOnClickListener(this);
		_ibtnSearch.setOnClickListener(this);
	}
	
	// 최초 화면 요청 시
	private void loadHeader() {
		
		// MONTH is the first six characters of BonaDateUtil.getDate(); the month picker and
		// reloadHeader both read it back.
		_reqMgr.setHeaderAttribute("MONTH", BonaDateUtil.getDate().substring(0,6));
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
		_reqMgr.setHeaderAttribute("SAL_CHRG_NM", "");
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		
		_edtMONTH.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0,6)));
		_edtSAL_CHRG_CD.setText("[]전체");
		
		_arrEntityNodeCode		= new Dal_NodeCd().selectAll(this);
		
		// When the local option SAL_CHRG_CD_01 is "1", the full list from selectAll is used;
		// otherwise the list comes from select().
		if (BonaLocalDBUtil.simpleSelectOption(this,  "SAL_CHRG_CD_01").equals("1")) {
			_arrEntitySalChrgCd		= new Dal_SalChrgCd().selectAll(this);
		} else {
			_arrEntitySalChrgCd		= new Dal_SalChrgCd().select(this);
		}
		
		_cdComboNODE_CODE	= new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntityNodeCode , "NODE_CODE", "BRA_NM"), "", "NODE_CODE");
		_cdComboSAL_CHRG_CD = new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntitySalChrgCd, "SAL_CHRG_CD", "SAL_CHRG_NM"), "", "SAL_CHRG_CD");
		// The entry with the empty code is inserted at position 0, which matches the initial
		// "[]전체" text and the empty SAL_CHRG_CD attribute.
		_cdComboSAL_CHRG_CD.getEntity().add(0, new Entity_Combo("", "전체"));
		
		// A fixed list of statuses: the empty code first, then codes "1" to "5"; it matches the
		// empty CUST_STAT set below.
		_entityCUST_STAT	= new ArrayList<Entity_Combo>();
		_entityCUST_STAT.add(new Entity_Combo("", "전체"));
		_entityCUST_STAT.add(new Entity_Combo("1", "정상"));
		_entityCUST_STAT.add(new Entity_Combo("2", "영업정지"));
		_entityCUST_STAT.add(new Entity_Combo("3", "휴업"));
		_entityCUST_STAT.add(new Entity_Combo("4", "폐업"));
		_entityCUST_STAT.add(new Entity_Combo("5", "단절"));
		_cdComboCUST_STAT	= new Cd_WheelCombo(this, _entityCUST_STAT, "", "CUST_STAT");
		
		// The first node row is the default; its code and name go both to the display and to the
		// request header.
		_arrEntityNodeCode		= new Dal_NodeCd().selectAll(this);
		_edtNODE_CODE.setText("[" + _arrEntityNodeCode.get(0).getNODE_CODE() + "]" + _arrEntityNodeCode.get(0).getBRA_NM());
		_edtCUST_STAT.setText("[]전체");
		
		_reqMgr.setHeaderAttribute("NODE_CODE", _arrEntityNodeCode.get(0).getNODE_CODE());
		_reqMgr.setHeaderAttribute("NODE_NM", _arrEntityNodeCode.get(0).getBRA_NM());
		
		_reqMgr.setHeaderAttribute("CUST_STAT", "");
		_reqMgr.setHeaderAttribute("CUST_STAT_NM", "전체");
	}
	
	// 최초 이외의 화면 복귀 시
	private void reloadHeader() {
		
		// The texts are rebuilt from _reqMgr, not from the pickers, so they show the last
		// confirmed selections.
		_edtMONTH.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("MONTH").substring(0, 6)));

		
		// An empty sales charge code gets the fixed all-text instead of going through getCodeName.
		if (_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals("")) {
			_edtSAL_CHRG_CD.setText("[]전체");
		} else {
			_edtSAL_CHRG_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"), _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM")));
		}
		
		_edtCUST_STAT.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("CUST_STAT"), _reqMgr.getHeaderAttributeToString("CUST_STAT_NM")));
		_edtNODE_CODE.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("NODE_CODE"), _reqMgr.getHeaderAttributeToString("NODE_NM")));
		
	}
	
	public void onClick(View view) {
		
		if(view.getId() == R.id.edt_da833t0i01_MONTH) {
			// A new month picker is made on each click, seeded with the current MONTH; the choice
			// comes back through onMonthDialogReturn.
			_cdMonth = new Cd_WheelMonth(this, _reqMgr.getHeaderAttribute("MONTH").toString(), "");
			_cdMonth.show();
		} else if(view.getId() == R.id.edt_da833t0i01_SAL_CHRG_CD) {
			_cdComboSAL_CHRG_CD.show();
		} else if(view.getId() == R.id.edt_da833t0i01_CUST_STAT) {
			_cdComboCUST_STAT.show();
		} else if(view.getId() == R.id.edt_da833t0i01_NODE_CODE) {
			_cdComboNODE_CODE.show();
		} else if(view.getId() == R.id.ibtn_da833t0i01_search) {
			search();
		}
	}
	
	/**
	 * Only updates the display and the header; no search is started until the search button is
	 * pressed.
	 */
	public void onMonthDialogReturn(String month, String month_nm) {
		_edtMONTH.setText(BonaDateUtil.stringToFormatDate(month));
		_reqMgr.setHeaderAttribute("MONTH",month);
		super.onMonthDialogReturn(month, month_nm);
	}
	
	/**
	 * key is the last constructor argument of each picker. Only the SAL_CHRG_CD choice starts a
	 * search right away; node and status choices wait for the search button.
	 */
	public void onComboDialogReturn(String code, String name, String codeText, String key) {
		if(key.equals("NODE_CODE")) { // 지점 선택
			_edtNODE_CODE.setText(codeText);
			_reqMgr.setHeaderAttribute("NODE_CODE", code);
			_reqMgr.setHeaderAttribute("NODE_NM", name);
			
		} else if(key.equals("SAL_CHRG_CD")) { // 담당자 선택
			_edtSAL_CHRG_CD.setText(codeText);
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", code);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", name);
			
			// 담당자 선택 시 재조회
			search();
			
		} else if(key.equals("CUST_STAT")) { // 거래처 상태 선택
			_edtCUST_STAT.setText(codeText);
			_reqMgr.setHeaderAttribute("CUST_STAT", code);
			_reqMgr.setHeaderAttribute("CUST_STAT_NM", name);
		}
	}
	
	private void search() {
		
		// The dialog is hidden either in _handler or in the error runnable below, so it closes on
		// both success and failure.
		showProgressDialog("디오니소스 서버 조회중...");
		
		// The network call runs off the main thread, and the result reaches _handler as message 1.
		// When the call throws, the stack trace is printed, the progress dialog is hidden and an
		// alert is shown.
		Thread thread = new Thread(new Runnable() {		
			public void run() {
				try {
					
					// Sends the JSON of _reqMgr, with "misx" and "da833t0i01", to the server
					// address held in the global variable dionysos_server.
					String[] response = BonaFspNet.transaction(
							getGlobalVariable("dionysos_server"), 
							"misx", 
							"da833t0i01", 
							_reqMgr.getJSONString()
							);
				
					Message msg = new Message();
					msg.what = 1;
					msg.obj = response;
					_handler.sendMessage(msg);
				} catch(Exception e) {
					e.printStackTrace();
					// The alert touches views, so it is posted to run on the handler's main thread
					// rather than on this worker thread.
					_handler.post(new Runnable() {
						public void run() {
							hideProgressDialog();
							showAlert("서버 조회 중 오류가 발생했습니다.");
						}
					});
				}
			}
		});
		
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
		
		
	}

	private void loadResponse() {
		
		// A second check of ERR_CD in the stored header; when it is not "0000", all fields keep
		// their current text.
		if(!_resMgr1.getHeaderAttributeToString("ERR_CD").equals("0000")) {
			return;
		}
		
		_edtCUST_CNT.setText(BonaNumberUtil.stringToStringComma(_resMgr1.getRowAttributeToString("CUST_CNT")));
		_uedtSUPP_AMT.setText(_resMgr1.getRowAttributeToString("SUPP_AMT"));
		_uedtPRMC_AMT.setText(_resMgr1.getRowAttributeToString("PRMC_AMT"));
		_uedtMARGIN_RATE.setText(_resMgr1.getRowAttributeToString("MARGIN_RATE"));
		_uedtMARGIN_AMT.setText(_resMgr1.getRowAttributeToString("MARGIN_AMT"));
		_uedtMGMT_AMT.setText(_resMgr1.getRowAttributeToString("MNGMT_AMT"));
		_uedtFNC_AMT.setText(_resMgr1.getRowAttributeToString("FNC_AMT"));
		_uedtASS_AS_AMT.setText(_resMgr1.getRowAttributeToString("ASS_AS_AMT"));
		_uedtCOST_SUM.setText(_resMgr1.getRowAttributeToString("COST_SUM"));
		_uedtPERDD_BAL.setText(_resMgr1.getRowAttributeToString("PERDD_BAL"));
		_uedtBAL_AMT.setText(_resMgr1.getRowAttributeToString("BAL_AMT"));
		_uedtASS_CNT.setText(_resMgr1.getRowAttributeToString("ASS_CNT"));
		// Shows the sum of two quantities as a long; for example "3" and "4" give "7".
		_uedtASS_QTY_3.setText(Long.toString(BonaNumberUtil.toInteger(_resMgr1.getRowAttributeToString("ASS_QTY_3")) 
				+ BonaNumberUtil.toInteger(_resMgr1.getRowAttributeToString("ASS_QTY_4"))));
		_uedtCSTRBT_PCT.setText(_resMgr1.getRowAttributeToString("CSTRBT_PCT"));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		// Only the landscape and portrait cases rebuild the screen, then restore the filters and
		// the last results in that order.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
			reloadHeader();
			
			loadResponse();
		}
	}
	
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		
		// Only the EXIT_ACTIVITY tag closes the screen; every other alert just dismisses.
		if(tag.equals("EXIT_ACTIVITY")) {
			finish();
		}
	}

}
