/*
 * Shows a one-row sales and balance summary. The user picks a month, a sales customer, a customer
 * status and a node code, and the summary comes back for those choices. Every choice is kept as a
 * header attribute in _reqMgr, and the dialog callbacks update it. That manager is also the
 * request body that search() sends as JSON from a background thread. The thread hands the reply to
 * _handler on the UI thread, which stores it in _resMgr1 and fills the read-only fields through
 * loadResponse(). On an orientation change the layout is rebuilt and refilled from both managers.
 * The sales button opens another screen covering the selected month's first to last day.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelMonth;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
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
import java.util.Calendar;

public class Activity_DA833T0I02 extends Activity_Base implements View.OnClickListener {
	BonaFormAuth			_formAuth					= new BonaFormAuth();
	/**
	 * _reqMgr holds the current filter selections under header keys and is serialized as the
	 * request. _resMgr1 holds the most recent server response, with its row cursor set to the
	 * first row.
	 */
	BonaJsonManager			_reqMgr, _resMgr1;
	Cd_SaleCust				_cdSaleCust					= null;
	Cd_WheelMonth			_cdMonth					= null;
	Cd_WheelCombo			_cdComboCUST_STAT			= null;
	EditText				_edtMONTH					= null;
	EditText				_edtCUST_CD					= null;
	EditText				_edtNODE_CODE				= null;
	uc_EditText_NumberComma	_uedtSUPP_AMT				= null;
	uc_EditText_NumberComma	_uedtPRMC_AMT				= null;
	EditText				_uedtMARGIN_RATE			= null;
	uc_EditText_NumberComma	_uedtMARGIN_AMT				= null;	;
	uc_EditText_NumberComma	_uedtFNC_AMT						;
	uc_EditText_NumberComma	_uedtMGMT_AMT						;
	uc_EditText_NumberComma	_uedtASS_AS_AMT						;
	uc_EditText_NumberComma	_uedtCOST_SUM						;
	uc_EditText_NumberComma	_uedtPERDD_BAL						;
	uc_EditText_NumberComma	_uedtBAL_AMT						;
	uc_EditText_NumberComma	_uedtASS_AMT						;
	EditText				_edtASS_QTY_3						;
	EditText				_edtCUST_STAT					= null;
	EditText				_edtCSTRBT_PCT						;
	ImageButton				_ibtnSearch						;
	Button					_btnAll						;
	EditText				_edtFIRST_SAL_DT					;
	EditText				_edtLAST_SAL_DT						;
	Button					_btnSal						;
	Cd_WheelCombo			_cdComboNODE_CODE			= null;
	ArrayList<Entity_Combo>	_entityCUST_STAT			= null;
	ArrayList<Entity_NodeCode>	_arrEntityNodeCode			= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		_reqMgr		= new BonaJsonManager();
		_resMgr1	= new BonaJsonManager();
		
		// initLayout must run before loadHeader, because loadHeader writes into the EditTexts that
		// initLayout looks up.
		initLayout();
		try
		{
			loadHeader();
		}
		catch (RuntimeException e)
		{
			// loadHeader reads element 0 of the node code list. An empty list makes get(0) throw
			// IndexOutOfBoundsException, a RuntimeException, so the screen closes instead of
			// showing with no node.
			finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The select permission is checked once the activity is created. The alert is tagged
		// EXIT_ACTIVITY, and onAlertDialog closes the screen when that tag comes back.
		if(_formAuth.isSelectAuth(this) == false)
		{
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}

	private void initLayout()
	{
		// This is also called from onConfigurationChanged. It inflates a fresh layout, so every
		// view field and click listener must be bound again here, or the fields would point at
		// detached views.
		setContentView(R.layout.activity_da833t0i02);
	
		_edtMONTH		= (EditText)findViewById(R.id.edt_da833t0i02_MONTH);
		_edtCUST_CD		= (EditText)findViewById(R.id.edt_da833t0i02_CUST_CD);
		_edtNODE_CODE	= (EditText)findViewById(R.id.edt_da833t0i02_NODE_CODE);
		_edtCUST_STAT	= (EditText)findViewById(R.id.edt_da833t0i02_CUST_STAT);
		_ibtnSearch		= (ImageButton)findViewById(R.id.ibtn_da833t0i02_search);
		_btnAll			= (Button)findViewById(R.id.btn_da833t0i02_selectAll);
		_uedtSUPP_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i02_SUPP_AMT);
		_uedtPRMC_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i02_PRMC_AMT);
		_uedtMARGIN_RATE	= (EditText)findViewById(R.id.uedt_da833t0i02_MARGIN_RATE);
		_uedtMARGIN_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i02_MARGIN_AMT);
		_uedtMGMT_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i02_MGMT_AMT);
		_uedtFNC_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i02_FNC_AMT);
		_uedtASS_AS_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i02_ASS_AS_AMT);
		_uedtCOST_SUM		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i02_COST_SUM);
		_uedtPERDD_BAL		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i02_PERDD_BAL);
		_uedtBAL_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i02_BAL_AMT);
		_uedtASS_AMT		= (uc_EditText_NumberComma)findViewById(R.id.uedt_da833t0i02_ASS_AMT);
		_edtASS_QTY_3		= (EditText)findViewById(R.id.edt_da833t0i02_ASS_QTY_3);
		_edtCSTRBT_PCT		= (EditText)findViewById(R.id.edt_da833t0i02_CSTRBT_AMT);
		_edtFIRST_SAL_DT	= (EditText)findViewById(R.id.edt_da833t0i02_FIRST_SAL_DT);
		_edtLAST_SAL_DT		= (EditText)findViewById(R.id.edt_da833t0i02_LAST_SAL_DT);
		_btnSal		= (Button)findViewById(R.id.btn_da833t0i02_SAL);
		_edtMONTH.setOnClickListener(this);
		_edtCUST_CD.setOnClickListener(this);
		_edtCUST_STAT.setOnClickListener(this);
		_edtNODE_CODE.setOnClickListener(this);
		_ibtnSearch.setOnClickListener(this);
		_btnAll.setOnClickListener(this);
		_btnSal.setOnClickListener(this);
	}
	
	private void loadHeader()
	{
		// MONTH keeps the first six characters of the current date. Elsewhere it is parsed as a
		// four-digit year followed by a two-digit month.
		_reqMgr.setHeaderAttribute("MONTH", BonaDateUtil.getDate().substring(0, 6));
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		// An empty CUST_CD means all customers. It is displayed as "[]전체", and reloadHeader tests
		// for the empty code to choose that label.
		_reqMgr.setHeaderAttribute("CUST_CD", "");
		_reqMgr.setHeaderAttribute("CUST_NM", "");
		_arrEntityNodeCode = new Dal_NodeCd().selectAll(this);
		_edtMONTH.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 6)));
		_edtCUST_CD.setText("[]전체");
		// The node combo is built from the node list's NODE_CODE and BRA_NM values. Its tag
		// "NODE_CODE" comes back as obj in onComboDialogReturn.
		_cdComboNODE_CODE = new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE", "BRA_NM"), "", "NODE_CODE");
		_cdSaleCust = new Cd_SaleCust(this);
		// Status options start with an empty code for "all", followed by codes 1 to 5. The combo
		// tag "CUST_STAT" routes its selection in onComboDialogReturn.
		_entityCUST_STAT = new ArrayList<Entity_Combo>();
		_entityCUST_STAT.add(new Entity_Combo("", "전체"));
		_entityCUST_STAT.add(new Entity_Combo("1", "정상"));
		_entityCUST_STAT.add(new Entity_Combo("2", "영업정지"));
		_entityCUST_STAT.add(new Entity_Combo("3", "휴업"));
		_entityCUST_STAT.add(new Entity_Combo("4", "폐업"));
		_entityCUST_STAT.add(new Entity_Combo("5", "단절"));
		_cdComboCUST_STAT = new Cd_WheelCombo(this, _entityCUST_STAT, "", "CUST_STAT");
		// The first node in the list is the default. The "[code]name" text matches the format used
		// for the other code fields.
		_edtNODE_CODE.setText("["+_arrEntityNodeCode.get(0).getNODE_CODE()+"]"+_arrEntityNodeCode.get(0).getBRA_NM());
		_edtCUST_STAT.setText("[]전체");
		_reqMgr.setHeaderAttribute("CUST_STAT", "");
		_reqMgr.setHeaderAttribute("CUST_STAT_NM", "전체");
		_reqMgr.setHeaderAttribute("NODE_CODE",_arrEntityNodeCode.get(0).getNODE_CODE());
		_reqMgr.setHeaderAttribute("NODE_NM",_arrEntityNodeCode.get(0).getBRA_NM());
	}
	
	private void reloadHeader()
	{
		// A re-inflated layout has blank views, so their text is restored from the selections
		// saved in _reqMgr.
		_edtMONTH.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("MONTH").substring(0, 6)));
		if(_reqMgr.getHeaderAttributeToString("CUST_CD").equals(""))
		{
			_edtCUST_CD.setText("[]전체");
		}
		else
		{
			_edtCUST_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("CUST_CD"), _reqMgr.getHeaderAttributeToString("CUST_NM")));
		}
		_edtCUST_STAT.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("CUST_STAT"), _reqMgr.getHeaderAttributeToString("CUST_STAT_NM")));
		_edtNODE_CODE.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("NODE_CODE"), _reqMgr.getHeaderAttributeToString("NODE_NM")));
	}

	@Override
	public void onClick(View v) {
		// Views are dispatched by id. The five field and search views each open a picker or start
		// a query, and the two buttons change selections or navigate.
		if(v.getId() == R.id.edt_da833t0i02_MONTH)
		{
			// A new month dialog is created on each tap and seeded with the current MONTH, so it
			// opens at the last chosen month.
			_cdMonth = new Cd_WheelMonth(this, _reqMgr.getHeaderAttribute("MONTH").toString(), "");
			_cdMonth.show();
		}
		else if(v.getId() == R.id.edt_da833t0i02_CUST_CD)
		{
			_cdSaleCust.show();
		}
		
		else if(v.getId() == R.id.edt_da833t0i02_CUST_STAT)
		{
			_cdComboCUST_STAT.show();
		}
		else if(v.getId() == R.id.edt_da833t0i02_NODE_CODE)
		{
			_cdComboNODE_CODE.show();
		}
		else if(v.getId() == R.id.ibtn_da833t0i02_search)
		{
			search();
		}
		else if(v.getId() == R.id.btn_da833t0i02_selectAll)
		{
			// The "all" button resets the customer to empty code and name, which the server
			// request and reloadHeader treat as all customers.
			_edtCUST_CD.setText("[]전체");
			_reqMgr.setHeaderAttribute("CUST_CD", "");
			_reqMgr.setHeaderAttribute("CUST_NM", "");
		}
		else if(v.getId() == R.id.btn_da833t0i02_SAL)
		{
			if(_resMgr1 == null)
			{
				return;
			}
			Intent intent = new Intent(this, Activity_DA251T0I13.class);
			// The calendar is set to day 1 of the selected month so getActualMaximum(DATE) gives
			// that month's length. Calendar months start at zero, so month "02" becomes index 1.
			// For February in a leap year this yields 29, so EDT is MONTH followed by "29", while
			// SDT is always MONTH followed by "01".
			Calendar calEndOfCalendar = Calendar.getInstance();
			try
			{
				calEndOfCalendar.set(	Integer.parseInt(_reqMgr.getHeaderAttribute("MONTH").toString().substring(0, 4))
										, Integer.parseInt(_reqMgr.getHeaderAttribute("MONTH").toString().substring(4, 6))-1
										, 1);
			}
			catch(NumberFormatException ex)
			{
				// A MONTH that does not parse as numbers cancels the navigation without any
				// message.
				return;
			}
			intent.putExtra("SDT", _reqMgr.getHeaderAttribute("MONTH")+"01");
			intent.putExtra("EDT", (_reqMgr.getHeaderAttribute("MONTH")+BonaStringUtil.leftFill(Integer.toString(calEndOfCalendar.getActualMaximum(Calendar.DATE)), "0", 2)));
			intent.putExtra("CUST_CD", _reqMgr.getHeaderAttribute("CUST_CD").toString());
			intent.putExtra("CUST_NM", _reqMgr.getHeaderAttribute("CUST_NM").toString());
			intent.putExtra("NODE_CODE", _reqMgr.getHeaderAttribute("NODE_CODE").toString());
			intent.putExtra("NODE_NM", _reqMgr.getHeaderAttribute("NODE_NM").toString());
			startActivity(intent);
			overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
		}

	}
	
	@Override
	public void onMonthDialogReturn(String yyyyMM, String obj) {
		_edtMONTH.setText(BonaDateUtil.stringToFormatDate(yyyyMM));
		_reqMgr.setHeaderAttribute("MONTH", yyyyMM);
	}

	@Override
	public void onComboDialogReturn(String strCode, String strName, String strText, String obj) {
		// obj is the tag given when each combo was constructed, and it tells the node and status
		// pickers apart. The display text goes to the field, while code and name go to the
		// request.
		if(obj.equals("NODE_CODE"))
		{
			_edtNODE_CODE.setText(strText);
			_reqMgr.setHeaderAttribute("NODE_CODE",strCode);
			_reqMgr.setHeaderAttribute("NODE_NM",strName);
		}
		else if(obj.equals("CUST_STAT"))
		{
			_edtCUST_STAT.setText(strText);
			_reqMgr.setHeaderAttribute("CUST_STAT", strCode);
			_reqMgr.setHeaderAttribute("CUST_STAT_NM", strName);
		}
	}

	@Override
	public void onSaleCustDialogReturn(String strCustCD, String strCustNM) {
		_edtCUST_CD.setText(BonaStringUtil.getCodeName(strCustCD, strCustNM));
		_reqMgr.setHeaderAttribute("CUST_CD", strCustCD);
		_reqMgr.setHeaderAttribute("CUST_NM", strCustNM);
	}
	
	/**
	 * A Handler built without a Looper attaches to the thread that creates it. This one is created
	 * during activity construction on the main thread, so handleMessage can touch views.
	 */
	Handler	_handler	= new Handler() {
		public void handleMessage(Message msg) {
			// search() posts only message code 1, carrying the transaction's string array.
			if(msg.what == 1)
			{
				// The progress dialog is hidden first, so it closes whatever the outcome of the
				// checks below.
				hideProgressDialog();
				String[] strMsg		= (String[])msg.obj;
				if(checkRespMsg(strMsg) == false)
				{
					return;					
				}
				String strErrCD		= BonaStringUtil.getErrorFromJson(strMsg[0]);
				// strMsg[0] holds the JSON reply, and an error code other than "0000" is shown to
				// the user instead of the data.
				if(strErrCD.equals("0000") == false)
				{
					showAlert(strErrCD);
					return;
				}
				_resMgr1	= new BonaJsonManager(strMsg[0]);
				// The response is read as a single row, so the cursor is fixed at row 0 before the
				// row getters run.
				_resMgr1.setRowPosition(0);
				loadResponse();
			}
		};
	};
	
	private void search()
	{
		// The progress dialog opens on the UI thread before the worker starts. Both the success
		// path and the exception path hide it again.
		showProgressDialog("디오니소스 서버 조회중...");
		final Runnable	run		= new Runnable(){
			public void run() {
				try {
					// 데이터를 받으면서 업데이트되는 화면을 그리면서 업데이트되는 부분 표현하기 위 핸들러로 전달함
					String[] strMsg= BonaFspNet.transaction(getGlobalVariable("dionysos_server")
							, "misx"
							, "da833t0i02"
							, _reqMgr.getJSONString() );
					// The network call runs on the worker thread. Its result reaches the UI only
					// through _handler, because views must not be changed off the main thread.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = strMsg;
					_handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// Failures are posted to _handler as a Runnable so that the dialog and alert
					// calls run on the main thread.
					_handler.post(new Runnable() {
						public void run() {
							hideProgressDialog();
							showAlert("디오니소스 서버 조회 중 오류가 발생했습니다.");
						}
					});
				}
			}
		};
		Thread thread = new Thread(run);	
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
	
	private void loadResponse()
	{
		// Views are left untouched unless the response header carries ERR_CD "0000". The same
		// guard applies when this runs after a configuration change.
		if(_resMgr1.getHeaderAttributeToString("ERR_CD").equals("0000") == false)
		{
			return;
		}
		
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
		_uedtASS_AMT.setText(_resMgr1.getRowAttributeToString("ASS_AMT"));
		// The quantity field shows the sum of ASS_QTY_3 and ASS_QTY_4. For example, 3 and 4 are
		// displayed as "7".
		_edtASS_QTY_3.setText(Long.toString(BonaNumberUtil.toInteger(_resMgr1.getRowAttributeToString("ASS_QTY_3"))+BonaNumberUtil.toInteger(_resMgr1.getRowAttributeToString("ASS_QTY_4"))));
		// The CSTRBT_AMT value is shown in _edtCSTRBT_PCT, converted to a number and then
		// formatted by longToStringComma.
		_edtCSTRBT_PCT.setText(BonaNumberUtil.longToStringComma(BonaNumberUtil.toInteger(_resMgr1.getRowAttributeToString("CSTRBT_AMT"))));
		_edtFIRST_SAL_DT.setText(_resMgr1.getRowAttributeToString("FIRST_SAL_DT"));
		_edtLAST_SAL_DT.setText(_resMgr1.getRowAttributeToString("LAST_SAL_DT"));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only landscape and portrait changes rebuild the screen. The order matters: views are
		// inflated first, then selections are restored, then the last response is redrawn.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			initLayout();
			reloadHeader();
			loadResponse();
		}
	}
	
	@Override
	public void onAlertDialog(DialogInterface dialog, int choice, String obj) {
		// Only the alert tagged EXIT_ACTIVITY, raised by the failed permission check, closes the
		// screen.
		if(obj.equals("EXIT_ACTIVITY"))
		{
			finish();
		}
	}

}
