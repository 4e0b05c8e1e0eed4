/*
 * Shows a list of customers by days without sales (NON_SAL_DD) for one date and sales-person code,
 * queried from the server task ob_sale_s03. onCreate fills the request header from the intent and
 * local lookups. search then runs the query on a worker thread and posts the raw response to
 * _handler, which stores it twice: _resOrgMgr keeps the full result and _resMgr holds what the
 * list shows. The band buttons rebuild _resMgr from _resOrgMgr through setFilter, while the band
 * counts above the list always come from _resOrgMgr. Tapping a row opens Activity_DA251T0I14 for
 * that customer.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_obsale03_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_OBSALE03 extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener {

	EditText _edtDT, _edtSAL_CHRG_CD;
	ImageButton _ibtnSearch;
	ListView _listView;
	
	// 상단 갯수 표시용 TextView
	TextView _tvCOUNT, _tvCOUNT_DANGER, _tvCOUNT_WARNING, _tvCOUNT_CAUTION;
	
	// 등급변경용, 전체보기용 버튼. 30초과는 DANGER LINE으로 삼았다.
	Button _btnALL,_btnDANGER,_btnWARNING,_btnCAUTION;
	
	/**
	 * Combo entries for the sales-person picker; index 0 is the empty-code "all" entry added in
	 * loadHeader.
	 */
	ArrayList<Entity_Combo> _arrListSalChrg;
	Cd_WheelCombo _cdComboSal;
	Cd_WheelDate _cdDate;

	// 리스트 뷰용 어댑터
	ul_obsale03_itm_adapter _adapter;
	
	/**
	 * 재고 경과일 상태 구분용.
	 * 1. 원 응답값을 기억하고 있을 _resOrgMgr
	 * 2. 변경된 필터를 반영하고 있을 _resMgr
	 * 를 만들었다.
	 */
	BonaJsonManager _resOrgMgr;			// 리스트 뷰의 응답값 저장용
	/**
	 * The _reqMgr header holds the query parameters (DT, SAL_CHRG_CD, SAL_CHRG_NM, gv_dbUid,
	 * NODE_CODE) that search sends as JSON; _resMgr is whatever the adapter currently shows,
	 * filtered or not.
	 */
	BonaJsonManager _reqMgr, _resMgr;
	
	private boolean _autoIncrement = false;
	private boolean _autoDecrement = false;
	private final int _delayTime = 15;
	
	BonaFormAuth _formAuth = new BonaFormAuth();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Both managers must exist before loadHeader writes to _reqMgr and before any filter or
		// display code reads _resMgr.
		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();
		
		initLayout();
		// A RuntimeException from the local lookups closes the screen before any query is sent.
		try {
			loadHeader();
		}catch(RuntimeException e) {
			finish();
			return;
		}
		
		search();
	
	}
	
	/**
	 * Inflates the layout and rebinds every view and listener. It is called again on rotation, so
	 * anything held only in views is lost and must be restored from the managers.
	 */
	private void initLayout() {
		
		setContentView(R.layout.activity_obsale03);
		
		// 레이아웃 디자인 바인딩 처리
		_edtDT = (EditText) findViewById( R.id.edt_obsale03_DT );
		_edtSAL_CHRG_CD = (EditText) findViewById( R.id.edt_obsale03_SAL_CHRG_CD );	
		_ibtnSearch = (ImageButton) findViewById(R.id.ibtn_obsale03_SEARCH);
		_listView = ( ListView ) findViewById( R.id.lv_obsale03 );
		_tvCOUNT_DANGER = (TextView) findViewById( R.id.tv_obsale03_COUNT_DANGER );
		_tvCOUNT_WARNING = (TextView) findViewById( R.id.tv_obsale03_COUNT_WARNING );
		_tvCOUNT_CAUTION = (TextView) findViewById( R.id.tv_obsale03_COUNT_CAUTION );
		_tvCOUNT = (TextView) findViewById( R.id.tv_obsale03_COUNT);
		_btnDANGER = (Button) findViewById( R.id.btn_obsale03_DANGER);
		_btnWARNING = (Button) findViewById( R.id.btn_obsale03_WARNING);
		_btnCAUTION = (Button) findViewById( R.id.btn_obsale03_CAUTION);
		_btnALL = (Button) findViewById(R.id.btn_obsale03_ALL);
		
		_ibtnSearch.setOnClickListener(this);
		_edtDT.setOnClickListener(this);
		_edtSAL_CHRG_CD.setOnClickListener(this);
		_listView.setOnItemClickListener(this);
		_btnDANGER.setOnClickListener(this);
		_btnWARNING.setOnClickListener(this);
		_btnCAUTION.setOnClickListener(this);
		_btnALL.setOnClickListener(this);
		
	}
	
	/**
	 * Builds the picker list and fills the request header. It needs initLayout to have run first,
	 * because reloadHeader writes to the edit texts.
	 */
	private void loadHeader() {
		
		Dal_SalChrgCd dalSalChrgCd = new Dal_SalChrgCd();
		ArrayList<Entity_SalChrgCd> json_res = dalSalChrgCd.select( this );
		_arrListSalChrg = BonaCommUtil.getWheelComboData(json_res, "SAL_CHRG_CD", "SAL_CHRG_NM");
		// The empty code at index 0 stands for all sales persons; reloadHeader and the request
		// both carry "" in that case.
		_arrListSalChrg.add(0, new Entity_Combo("","전체"));
		
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		_reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_NODE_CODE));
		
		// 전달데이터 획득
		try {
			
			_reqMgr.setHeaderAttribute( "DT" , getIntent().getStringExtra( "DT" ) );
			_reqMgr.setHeaderAttribute( "SAL_CHRG_CD" , getIntent().getStringExtra( "SAL_CHRG_CD" ) );
			// Looks up the display name for the code passed in; if no entry matches, SAL_CHRG_NM
			// stays unset.
			for (int i = 0; i < _arrListSalChrg.size(); i++) {
				if (_arrListSalChrg.get(i).getCode().equals( _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD") ) ) {
					_reqMgr.setHeaderAttribute( "SAL_CHRG_NM" , _arrListSalChrg.get(i).getData() );
					break;
				}
			}
			
		}catch(Exception e) {
			e.printStackTrace();
			// Fallback when reading the extras throws: the first eight characters of the current
			// date string, with no sales-person filter.
			_reqMgr.setHeaderAttribute( "DT" , BonaDateUtil.getDate().substring( 0, 8 ));
			_reqMgr.setHeaderAttribute( "SAL_CHRG_CD" , "" );
			_reqMgr.setHeaderAttribute( "SAL_CHRG_NM" , "전체" );
		}

		reloadHeader();
	}
	
	private void reloadHeader() {
	
		// An empty code shows the fixed all label instead of a code-name pair.
		if( _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals("")) {
			_edtSAL_CHRG_CD.setText("[]전체");	
		}else {
			_edtSAL_CHRG_CD.setText(BonaStringUtil.getCodeName( _reqMgr.getHeaderAttributeToString( "SAL_CHRG_CD" ), _reqMgr.getHeaderAttributeToString( "SAL_CHRG_NM" )));
		}
	
		_edtDT.setText( BonaDateUtil.stringToFormatDate( _reqMgr.getHeaderAttributeToString( "DT" ) ) );
	}
	
	@Override
	public void onComboDialogReturn(String strCode, String strData, String strBacktrace, String strId) {
		
		// "SAL" is the id given to the Cd_WheelCombo in onClick. A new choice only updates the
		// request; the list is not refreshed until search runs.
		if (strId.equals("SAL")) {
			
			_edtSAL_CHRG_CD.setText(strBacktrace);
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", strCode);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", strData);
		
		}		

	}
	
	@Override
	public void onDateDialogReturn(String strDate, String strBacktrace, String strId) {
		
		if (strId.equals("DT")) {
			
			_edtDT.setText(strBacktrace);
			_reqMgr.setHeaderAttribute("DT", strDate);
			
		}
	}
	
	@Override
	public void onClick(View view) {
		
		if (view.getId() == R.id.edt_obsale03_DT) {
			
			_cdDate = new Cd_WheelDate( this,_reqMgr.getHeaderAttribute("DT").toString(), "DT" );
			_cdDate.show();
			
		} else if (view.getId() == R.id.edt_obsale03_SAL_CHRG_CD) {
			
			_cdComboSal = new Cd_WheelCombo( this, _arrListSalChrg, _reqMgr.getHeaderAttribute("SAL_CHRG_CD").toString(), "SAL");
			_cdComboSal.show();
			
		} else if (view.getId() == R.id.ibtn_obsale03_SEARCH) {
			
			search();
			
		} else if (view == _btnDANGER) {
			
			// Bands are passed as (upper, lower), with -1 meaning no bound. DANGER keeps 30 days
			// and more, WARNING keeps 20 to under 30, CAUTION keeps 10 to under 20, and ALL keeps
			// every row.
			setFilter(30,-1);
			
		} else if (view == _btnWARNING) {
			
			setFilter(30,20);
			
		} else if (view == _btnCAUTION) {
			
			setFilter(20, 10);
			
		} else if (view == _btnALL) {
			
			setFilter(-1, -1);
			
		}
		
	}
	
	/**
	 * Rebuilds _resMgr from _resOrgMgr each time, so one filter never narrows another. It returns
	 * false and leaves the list unchanged when no response has arrived or the response has no
	 * rows.
	 */
	private boolean setFilter(int upper, int lower) {
		
		if(_resOrgMgr == null || _resOrgMgr.getRowCount() == 0) {
			return false;
		}
		
		// 필터 결과를 담을 새 매니저 생성 (원본 _resOrgMgr 는 그대로 유지)
		_resMgr = new BonaJsonManager();
				
		for (int i = 0; i < _resOrgMgr.getRowCount(); i++) {
			
			_resOrgMgr.setRowPosition(i);
			// NON_SAL_DD must parse as a number; a non-numeric value throws NumberFormatException.
			double salDays = Double.parseDouble(_resOrgMgr.getRowAttributeToString("NON_SAL_DD"));
			
			// The ALL case (-1, -1) adds rows here. It also falls into the last else, which adds
			// nothing, because no value is both below -1 and at least -1.
			if (upper < 0 && lower < 0) {
				_resMgr.addRow( _resOrgMgr.getRow() );
			}
			
			if ( upper < 0 && lower > 0 ) {
				if (salDays < lower) {
					_resMgr.addRow( _resOrgMgr.getRow() );
				}	
			} else if (lower < 0 && upper > 0) {
				if (salDays >= upper) {
					_resMgr.addRow( _resOrgMgr.getRow() );
				}
			} else {
				// Half-open band, lower <= days < upper. For example, WARNING (30, 20) keeps 20
				// and 29.5 but not 30.
				if (salDays < upper && salDays >= lower) {
					_resMgr.addRow( _resOrgMgr.getRow() );
				}
			}		
		}
		
		loadResponse();
		
		return true;
		
	}	
	
	/**
	 * search & loadResponse 메서드들
	 * 서버측에서 가져온 리스트 정보 (_resMgr에 저장) 를 리스트 뷰에 표시한다.
	 */	
	Handler _handler = new Handler() {
		
		// The handler is created on the activity's main thread, so view updates are allowed here;
		// what == 1 is the only code search sends.
		@Override
		public void handleMessage(Message msg) {
		
			if( msg.what == 1 ) {
				
				final String[] resMsg = (String[]) msg.obj;
				if( ! checkRespMsg( resMsg )) {
					return;
				}
				
				// 서버 응답값에 에러
				final String err = BonaStringUtil.getErrorFromJson( resMsg[ 0 ] );
				// "0000" is the only code treated as success. Any other code is shown in an alert,
				// and the previous list stays on screen.
				if(!err.equals("0000")) {
					hideProgressDialog();	
					showAlert(err);
					return;
				}
	
				// resOrgMgr:: 응답값 원본 저장해두기
				// resMgr:: 응답값 가져와서 화면 바인드용으로 저장. 
				_resOrgMgr = new BonaJsonManager( resMsg[0] );
				// Both managers parse the same response string, so _resOrgMgr keeps the full set
				// while setFilter replaces _resMgr.
				_resMgr = new BonaJsonManager( resMsg[0] );
				
				hideProgressDialog();
				
				loadResponse();
				
			}
			
		}
		
	};
	
	/**
	 * The network call runs off the main thread, and results come back only through _handler. On
	 * an exception the dialog is hidden and no message is posted, so the screen keeps its old
	 * data.
	 */
	private void search() {
	
		showProgressDialog("디오니소스 서버 조회중...");
		final Thread thread = new Thread( new Runnable() {
			
			public void run() {
				
				try {
					
					String requestCode = "misx";
					String taskName = "ob_sale_s03";
					String dio = getGlobalVariable("dionysos_server");
					String[] msg = BonaFspNet.transaction( dio , requestCode, taskName, _reqMgr.getJSONString());
			
					Message mesg = new Message();
					mesg.what = 1;
					mesg.obj = msg;
					_handler.sendMessage(mesg);
					
				}catch ( Exception e) {
					hideProgressDialog();
					e.printStackTrace();					
				}
				
			}
		});
		
		thread.start();
		
	}
	
	/**
	 * Replaces the adapter with one over _resMgr, then counts bands over _resOrgMgr, so the counts
	 * and the total stay the same whatever filter is on. Null managers are swapped for empty ones
	 * so this can run before any response arrives.
	 */
	private void loadResponse() {
		
		// 응답 매니저가 없으면 빈 매니저로 대체
		if( _resMgr == null ) {			
			_resMgr = new BonaJsonManager();						
		}
		if( _resOrgMgr == null ) {
			_resOrgMgr = new BonaJsonManager();
		}

		_adapter = new ul_obsale03_itm_adapter(this, _resMgr );
		_listView.setAdapter( _adapter );
		
		// 별도 해석 파라미터 - 재고 경과일 구분했음. (상단뷰)
		int danger = 0;
		int warning = 0;
		int caution = 0;
		
		// 원본 응답 기준으로 경과일 구간별 건수 집계
		for (int i = 0; i < _resOrgMgr.getRowCount(); i++) {
			
			_resOrgMgr.setRowPosition(i);
			
			double salDays = Double.parseDouble(_resOrgMgr.getRowAttributeToString("NON_SAL_DD"));
			
			// Example: a row with 25 days counts as warning. Rows under 10 days fall in no band
			// but are still counted in the total.
			if ( salDays >= 30) {
				danger += 1;			
			} else if ( salDays < 30 && salDays >= 20 ) {
				warning += 1;
			} else if ( salDays < 20 && salDays >= 10 ) {
				caution += 1;
			}		
		}
	
		_tvCOUNT_DANGER.setText("[30초과 "+danger+"] ");
		_tvCOUNT_WARNING.setText("[20~30일 "+warning+"] ");
		_tvCOUNT_CAUTION.setText("[10~20일 "+caution+"] ");	
		_tvCOUNT.setText(" 총 "+_resOrgMgr.getRowCount()+"건");
		
		
	}	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// position indexes the adapter's data, which is _resMgr, so it still matches the tapped
		// row while a filter is on.
		_resMgr.setRowPosition(position);
		
		final Intent intent = new Intent( this, Activity_DA251T0I14.class );		
		intent.putExtra( "CUST_CD", _resMgr.getRowAttributeToString("CUST_CD") );
		intent.putExtra( "CUST_NM", _resMgr.getRowAttributeToString("CUST_NM") );
		startActivity(intent);
		overridePendingTransition(R.anim.animation_up, R.anim.animation_none);	
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {	
		
		super.onConfigurationChanged(newConfig);
		
		// After rotation the views are new. The header is rewritten from _reqMgr, and the current,
		// possibly filtered, _resMgr is shown again without a new query.
		if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)||(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
			
			initLayout();
			reloadHeader();
			loadResponse();

		}		
		
	}
	
}
