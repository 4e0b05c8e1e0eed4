/*
 * An Android screen that collects query conditions (node code, a start and end date, a customer)
 * and sends them as JSON to the server on a worker thread. It then shows the two replies: the
 * first is a list of rows with a running balance, and the first row of the second fills the sales
 * and management person fields. Every condition is kept as a header attribute of _reqMgr. The
 * dialog callbacks write to it, reloadHeader reads it back after rotation, and search sends it.
 * Replies return to the UI through _handler, which hands them to loadResponse.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da251t0i13_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA251T0I13 extends Activity_Base implements View.OnClickListener
{	
	//서버 데이터 처리 매니저. 입력한 파라미터와 출력할 결과를 관리하는 매니저.
	BonaJsonManager   _reqMgr, _resMgr1, _resMgr2;	
	/**
	 * Checked for select permission both in onPostCreate and before the automatic search in
	 * loadHeader.
	 */
	BonaFormAuth      _formAuth = new BonaFormAuth();
	
	//그리드 리스트.
	ListView    _listView;
	
	//콤보박스.
	Cd_SaleCust  _cdSaleCust;   // 거래처.
	/**
	 * Both wheel dialogs are built anew on each click, so each one opens at the condition
	 * currently stored in _reqMgr.
	 */
	Cd_WheelCombo   _cdComboNodeCode;  // 노드코드.
	Cd_WheelDate    _cdDate; // 날짜.
	
	//콤보박스 데이터.
	ArrayList<Entity_Combo> _arrListNodeCode;
	
	//조회조건.
	EditText _edtSDT;
	EditText _edtEDT;
	/**
	 * The sales and management person fields get no click listener. They are filled from the
	 * second reply in loadResponse or through the SAL and MGMT tags of onComboDialogReturn.
	 */
	EditText _edtSAL_CHRG_CD;
	EditText _edtMGMT_CHRG_CD;
	EditText _edtNODE_CODE;
	EditText _edtCUST_CD;
	
	//헤더 칼럼.
	TextView _hdrSAL_DT;
	TextView _hdrBOX;
	TextView _hdrEA;
	TextView _hdrTOT_AMT;
	TextView _hdrSUPP_AMT;
	TextView _hdrSUM_AMT;
	TextView _hdrGRNT_AMT;
	TextView _hdrPAY_AMT;
	TextView _hdrBAL_AMT;
	
	//조회버튼
	ImageButton   _ibtnSearch;
	
	/**
	 * 화면을 초기화하고 헤더를 읽어온다.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//초기화.
		_reqMgr  = new BonaJsonManager();
		_resMgr1 = new BonaJsonManager();
		// These start as empty managers and are replaced by new ones each time _handler accepts a
		// reply.
		_resMgr2 = new BonaJsonManager();
		
		//화면구성하는 부분.
		initLayout();
				
		//헤더를 읽어온다.
		try
	    {
			// A RuntimeException while setting the conditions closes the screen. For example, an
			// empty node code list makes get(0) throw.
			loadHeader();
	    }
			catch(RuntimeException ex)
		{
    		finish();
	    }
	}
	
	/**
	 * 조회권한을 체크한다.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		
		if(_formAuth.isSelectAuth(this) == false)
		{
			// The EXIT_ACTIVITY tag makes onAlertDialog finish the activity once the user answers.
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}
	
	/**
	 * 레이아웃을 구성 한다.
	 */
	private void initLayout()
	{
		// initLayout runs again on rotation, so every view field is bound again to the new layout
		// and its listeners are attached again.
		setContentView(R.layout.activity_da251t0i13);
		_edtSDT = (EditText)findViewById(R.id.edt_da251t0i13_SDT);
		_edtEDT = (EditText)findViewById(R.id.edt_da251t0i13_EDT);
		_edtSAL_CHRG_CD = (EditText) findViewById(R.id.edt_da251t0i13_SAL_CHRG_CD);
		_edtMGMT_CHRG_CD = (EditText) findViewById(R.id.edt_da251t0i13_MGMT_CHRG_CD);
		_edtNODE_CODE = (EditText) findViewById(R.id.edt_da251t0i13_NODE_CODE);
		_edtCUST_CD = (EditText) findViewById(R.id.edt_da251t0i13_CUST_CD);
		ImageButton button = (ImageButton)findViewById(R.id.ibtn_da251t0i13_search);
		
		_listView =(ListView) findViewById(R.id.lv_da251t0i13_01);
		
		_hdrSAL_DT = (TextView)findViewById(R.id.hdr_da251t0i13_SAL_DT);
		_hdrBOX = (TextView) findViewById(R.id.hdr_da251t0i13_BOX);
		_hdrEA = (TextView) findViewById(R.id.hdr_da251t0i13_EA );
		_hdrTOT_AMT = (TextView) findViewById(R.id.hdr_da251t0i13_TOT_AMT);
		_hdrSUPP_AMT = (TextView) findViewById(R.id.hdr_da251t0i13_SUPP_AMT);
		_hdrSUM_AMT = (TextView) findViewById(R.id.hdr_da251t0i13_SUM_AMT);
		_hdrGRNT_AMT = (TextView) findViewById(R.id.hdr_da251t0i13_GRNT_AMT);
		_hdrPAY_AMT = (TextView) findViewById(R.id.hdr_da251t0i13_PAY_AMT);
		_hdrBAL_AMT = (TextView) findViewById(R.id.hdr_da251t0i13_BAL_AMT);
		
		//리스너~~~
		button.setOnClickListener(this);
		_edtSDT.setOnClickListener(this );
		_edtEDT.setOnClickListener(this);
		_edtNODE_CODE.setOnClickListener(this);
		_edtCUST_CD.setOnClickListener(this);
		
		_hdrSAL_DT.setOnClickListener(this);
		_hdrBOX.setOnClickListener(this);
		_hdrEA.setOnClickListener(this);
		_hdrTOT_AMT.setOnClickListener(this);
		_hdrSUPP_AMT.setOnClickListener(this);
		_hdrSUM_AMT.setOnClickListener(this);
		_hdrGRNT_AMT.setOnClickListener(this);
		_hdrPAY_AMT.setOnClickListener(this);
		_hdrBAL_AMT.setOnClickListener(this);
		
	}
	
	/**
	 * 초기 조회조건을 설정한다. 넘어온 조회조건이 있으면 바로 조회한다.
	 */
	private void loadHeader()
	{
		// The DB user id from local storage becomes a header of every request, because search
		// sends the whole _reqMgr JSON.
		_reqMgr.setHeaderAttribute("gv_dbUid",
				BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID)); // DB Login

		//노드코드 콤보 데이터.
		Dal_NodeCd dal_NodeCd = new Dal_NodeCd();
		// Combo entries take NODE_CODE as the code and BRA_NM as the text. The first entry is the
		// default node.
		_arrListNodeCode = BonaCommUtil.getWheelComboData(dal_NodeCd.selectAll(this), "NODE_CODE", "BRA_NM");
		_cdSaleCust = new Cd_SaleCust(this);
		
		// All start null, so any extra that is not read leaves the default branch in force.
		String SDT = null,EDT = null, NODE_CODE=null, NODE_NM=null, CUST_CD=null, CUST_NM=null;;
		
		try
		{	
			//넘어오는 값을 받는다.
			 SDT = getIntent().getExtras().getString("SDT");
			 EDT = getIntent().getExtras().getString("EDT");
			 NODE_CODE = getIntent().getExtras().getString("NODE_CODE");
			 NODE_NM = getIntent().getExtras().getString("NODE_NM");
			
			 CUST_CD = getIntent().getExtras().getString("CUST_CD");
			 CUST_NM = getIntent().getExtras().getString("CUST_NM");
			
		}catch(NullPointerException e)
		{
			CUST_CD = null;
			e.printStackTrace();
		}
		
		// SDT, EDT and CUST_CD must all arrive to use the passed conditions. If any one is
		// missing, all conditions fall back to defaults.
		if(SDT == null || EDT ==null || CUST_CD ==null)
		{
			//default Data
			_edtNODE_CODE.setText("["+_arrListNodeCode.get(0).getCode()+"]"+_arrListNodeCode.get(0).getData());
			// The first eight characters of getDate() are kept raw in the header and shown
			// formatted in the field, so the start and end both default to the same day.
			_edtSDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
			_edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
			_edtCUST_CD.setText("[]전체");
			
			//Header 설정.
			_reqMgr.setHeaderAttribute("NODE_CODE", _arrListNodeCode.get(0).getCode());
			_reqMgr.setHeaderAttribute("NODE_NM", _arrListNodeCode.get(0).getData());
			_reqMgr.setHeaderAttribute("SDT", BonaDateUtil.getDate().substring(0, 8));
			_reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0, 8));
			// The empty CUST_CD pairs with the "[]전체" text shown above. search rejects it, so the
			// user must pick a customer first.
			_reqMgr.setHeaderAttribute("CUST_CD", "");
			_reqMgr.setHeaderAttribute("CUST_NM", "");
			
		}else
		{
			_edtNODE_CODE.setText("[" + NODE_CODE + "]" + NODE_NM);
			_edtSDT.setText(BonaDateUtil.stringToFormatDate(SDT));
			_edtEDT.setText(BonaDateUtil.stringToFormatDate(EDT));
			_edtCUST_CD.setText(BonaStringUtil.getCodeName(CUST_CD, CUST_NM));	
		
			//Header 설정.
			_reqMgr.setHeaderAttribute("NODE_CODE", NODE_CODE);
			_reqMgr.setHeaderAttribute("NODE_NM", NODE_NM);
			_reqMgr.setHeaderAttribute("SDT", SDT);
			_reqMgr.setHeaderAttribute("EDT", EDT);
			_reqMgr.setHeaderAttribute("CUST_CD", CUST_CD);
			_reqMgr.setHeaderAttribute("CUST_NM", CUST_NM);
			
			// Only conditions passed in trigger an automatic search. The defaults leave CUST_CD
			// empty, which search would reject. Without select permission onPostCreate closes the screen.
			if(_formAuth.isSelectAuth(this))
				search();
		}
		
	}
	
	/**
	 * 사용자가 선택한 NODE_CODE, SDT, EDT, CUST_CD를 다시 보여준다. 디바이스 회전시 호출된다.
	 */
	private void reloadHeader()
	{
		// Rebuilds the field texts from the stored header values, so the chosen conditions survive
		// the fresh views made by initLayout.
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SDT")));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));
		_edtNODE_CODE.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("NODE_CODE"),_reqMgr.getHeaderAttributeToString("NODE_NM")));
		
		_edtCUST_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("CUST_CD"),_reqMgr.getHeaderAttributeToString("CUST_NM")));
	}
	
	/**
	 * 팝업 다이얼로그가 완료되면 리턴한다. 사용자가 선택한 정보를 변수에 저장을 하고.. 화면에 변경된 데이터를 보여준다.
	 */
	@Override
	public void onComboDialogReturn(String code, String data, String comboText, String tag)
	{	
		// The tag matches the one given when the dialog was opened. An unknown tag changes
		// nothing.
		if (tag.equals("SAL")){
			_edtSAL_CHRG_CD.setText(comboText);
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", code);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", data);
		}
		else if (tag.equals("MGMT")){
			_edtMGMT_CHRG_CD.setText(comboText);
			_reqMgr.setHeaderAttribute("MGMT_CHRG_CD", code);
			_reqMgr.setHeaderAttribute("MGMT_CHRG_NM", data);
		}
		else if (tag.equals("NODE_CODE")){
			_edtNODE_CODE.setText(comboText);
			_reqMgr.setHeaderAttribute("NODE_CODE", code);
			_reqMgr.setHeaderAttribute("NODE_NM", data);
		}
		
	}
	
	/**
	 * 거래처 찾기 다이얼로그의 선택 결과를 받는다. CUST_CD와 CUST_NM을 저장하고 화면에 보여준다.
	 */
	@Override
	public void onSaleCustDialogReturn(String comboText, String data)
	{
		// The value reported as comboText is stored as the customer code and wrapped in brackets
		// for display.
		_edtCUST_CD.setText("[" + comboText + "]" + data);
		_reqMgr.setHeaderAttribute("CUST_CD", comboText);
		_reqMgr.setHeaderAttribute("CUST_NM", data);
	}
	
	/**
	 * 사용자가 달력에서 선택한 날짜를 화면에 보여준다.
	 */
	@Override
	public void onDateDialogReturn(String cutDate, String data, String tag)
	{
		//SDT의 날짜와 EDT의 날짜
		if(tag.equals("SDT")){
			// cutDate is the raw form sent to the server, and data is the formatted text for the
			// field.
			_edtSDT.setText(data);
			_reqMgr.setHeaderAttribute("SDT", cutDate);
		}else if(tag.equals("EDT")){
			_edtEDT.setText(data);	
			_reqMgr.setHeaderAttribute("EDT", cutDate);
		}
	}
	
	

	/**클릭된 항목에 맞는 다이얼로그를 띄우거나 조회한다. 
	 * 
	 */
	@Override
	public void onClick(View view)
	{
		if(view.getId() == R.id.edt_da251t0i13_SDT){
			// The stored raw date is the dialog's starting value. The dialog reports back through
			// onDateDialogReturn with the same tag.
			_cdDate = new Cd_WheelDate(this,_reqMgr.getHeaderAttribute("SDT").toString() ,"SDT");
			_cdDate.show();
		}else if(view.getId() == R.id.edt_da251t0i13_EDT){
			_cdDate = new Cd_WheelDate(this,_reqMgr.getHeaderAttribute("EDT").toString(),"EDT");
			_cdDate.show();
		}else if(view.getId() == R.id.edt_da251t0i13_NODE_CODE){
			_cdComboNodeCode = new Cd_WheelCombo(this, _arrListNodeCode,_reqMgr.getHeaderAttribute("NODE_CODE").toString(), "NODE_CODE");
			_cdComboNodeCode.show();	
		}
		else if(view.getId()== R.id.edt_da251t0i13_CUST_CD)
		{
			// This customer dialog is created once in loadHeader and reused. It reports back
			// through onSaleCustDialogReturn.
			_cdSaleCust.show();
		}
		else if(view.getId() ==  R.id.ibtn_da251t0i13_search)
		{
			search();//검색버튼.
		}
		
	}
	
	/**
	 * 사용자가 입력한 조건의 정보를 서버에 전송하고 핸들러로 처리 결과를 화면에 보여준다.
	 */
	private void search()
	{	
		// An empty customer code stops the query here; the default conditions produce exactly this
		// case.
		if(_reqMgr.getHeaderAttribute("CUST_CD").equals(""))
		{
			showAlert("거래처를 선택해 주십시오.");
			return;
		}
		
		
		//프로그래스바를 실행시킨다.
		showProgressDialog("디오니소스 서버 조회중...");
		// The network call runs off the UI thread. Its result goes back through _handler, which
		// handles it on the thread that built the activity.
		new Thread(new Runnable() {
			
			/*
			 * 서버에 쿼리 조회.
			 */
			@Override
			public void run()
			{
				try
				{	
					 // 서버 접속과 트랜잭션할 설정을 정의함.
					String[] res = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "da251t0i13",_reqMgr.getJSONString());
					
					// 핸들러로 결과를 넘긴다.
					Message msg = new Message();
					// _handler acts only when what is 1.
					msg.what = 1;
					msg.obj = res;
					_handler.sendMessage(msg);
				}
				catch(Exception ex)
				{
					//Error
					hideProgressDialog();
					ex.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 서버 응답을 받아 화면에 반영하는 핸들러.
	 */
	Handler _handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			//트랜잭션 응답을 받았을 경우.
			if(msg.what == 1)
			{
				hideProgressDialog();
				
				String[] res = (String[])msg.obj;
				
				//응답이 정상인가?
				if(checkRespMsg(res) == false)
				{
					return;
				}
				
				// "0000" means success. Any other code is shown as an alert and stops processing
				// before the managers are replaced.
				String err_cd = BonaStringUtil.getErrorFromJson(res[0]);
				
				//첫번째 응답이 정상인가?
				if(err_cd.equals("0000") == false)
				{
					showAlert(err_cd);
					return;
				}
				
				err_cd = BonaStringUtil.getErrorFromJson(res[1]);
				
				//두번째 응답이 정상인가?
				if(err_cd.equals("0000") == false)
				{
					showAlert(err_cd);
					return;
				}
				
				// 조회결과를 처리한다.
				_resMgr1 = new BonaJsonManager(res[0]);
				_resMgr2 = new BonaJsonManager(res[1]);
				
				_resMgr1.setRowPosition(0);
				_resMgr2.setRowPosition(0);
				
				loadResponse();
			}
		}
	};	

	
	/**
	 * 화면에 보여준다.
	 */
	private void loadResponse()
	{
		// Header Check
		if(_resMgr1.getHeaderAttributeToString("ERR_CD").equals("0000")==false)
		{
			return;
		}
		
		if(_resMgr2.getHeaderAttributeToString("ERR_CD").equals("0000")==false)
		{
			return;
		}
		
		
		//SAL_CHRG_NM, MGMT_CHRG_NM Display
		_edtSAL_CHRG_CD.setText("["+_resMgr2.getRowAttribute("SAL_CHRG_CD")+"]"+_resMgr2.getRowAttribute("SAL_CHRG_NM"));
		_edtMGMT_CHRG_CD.setText("["+_resMgr2.getRowAttribute("MGMT_CHRG_CD")+"]"+_resMgr2.getRowAttribute("MGMT_CHRG_NM"));
		  
		
		// With no rows the person fields are still filled, but the list adapter is left unchanged.
		if(_resMgr1.getRowCount()<=0) return; // If No Data Return.
		
		// Balance Amount of Manager.
		_resMgr1.setRowPosition(0);
		// Running balance: the first row's BAL_AMT is the seed, and each later row becomes the
		// previous balance plus TOT_AMT minus PAY_AMT. Example: seed 1000, row 2 with TOT 500 and
		// PAY 200 gives 1300, and row 3 with TOT 0 and PAY 300 gives 1000. Row 0 and the amounts
		// never change, so running this again after rotation gives the same balances.
		long prevBal=BonaNumberUtil.toInteger(_resMgr1.getRowAttributeToString("BAL_AMT"));
		// Bal_Amt = Previous Day Bal_Amt + TOT_AMT - PAY_AMT
		for(int i=1;i<_resMgr1.getRowCount();i++)
		{
			_resMgr1.setRowPosition(i);
			prevBal = prevBal + BonaNumberUtil.toInteger(_resMgr1.getRowAttributeToString("TOT_AMT")) - BonaNumberUtil.toInteger(_resMgr1.getRowAttributeToString("PAY_AMT"));			
			_resMgr1.setRowAttribute("BAL_AMT", prevBal);				
		}
		// Logs each row's balance as stored and as read back as a string.
		for(int i=0;i<_resMgr1.getRowCount();i++)
		{
			  _resMgr1.setRowPosition(i);
			  Log.d("Adsasdad", _resMgr1.getRowAttribute("BAL_AMT")+":"+_resMgr1.getRowAttributeToString("BAL_AMT"));
		}
		
		// The adapter reads the rows of _resMgr1, including the balances just rewritten.
		_listView.setAdapter(new ul_da251t0i13_itm_adapter(this,  _resMgr1));
		
	}
	
	/**
	 * 디바이스가 회전한 경우 레이아웃을 다시 구성한다.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// For either orientation the layout is rebuilt, the condition texts are restored and the
		// last reply is drawn again, all without a new server call.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		 {
		  	initLayout();
		  	reloadHeader(); // Reload Header Caption.
			loadResponse();
		 }
		
    		
	}
	
	/**
	 * 알림을 처리한다.
	 */
	@Override
	public void onAlertDialog(DialogInterface dialog, int which,String tag)
	{
		// Only the permission alert carries this tag, so other alerts leave the screen open.
		if(tag.equals("EXIT_ACTIVITY"))
		{
			finish();
		}
	}
}
