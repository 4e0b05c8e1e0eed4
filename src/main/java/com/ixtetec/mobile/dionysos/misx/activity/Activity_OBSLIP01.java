/*
 * Shows three counts of sites by days without sales (over 30, 20 and 10) returned by the server
 * task ob_slip_s01 for the date and sales-person code passed in the intent. onCreate fills the
 * request header, then search queries on a worker thread and posts the response to _handler. The
 * handler checks both parts of the response and displays the second. Tapping any of the three
 * fields opens Activity_OBSLIP02 with the same date and sales-person code.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_OBSLIP01 extends Activity_Base implements View.OnClickListener {

	
	EditText _edtOVER30, _edtOVER20, _edtOVER10;
	
	BonaJsonManager _reqMgr, _resMgr;
	
	// 기본 사업자 정보
	ArrayList<Entity_NodeCode> _arrEntityNodeCode;
	
	BonaFormAuth _formAuth = new BonaFormAuth();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();	
		
		initLayout();
		// If the local node table is empty, get(0) in loadHeader throws IndexOutOfBoundsException,
		// a RuntimeException, so the screen closes before querying.
		try {
			loadHeader();
		}catch(RuntimeException e) {
			finish();
			return;
		}
		search();
	}
	
	private void initLayout() {
		
		setContentView(R.layout.activity_obslip01);
		
		// 레이아웃 디자인 바인딩 처리
		_edtOVER30 = (EditText) findViewById(R.id.edt_obslip01_OVER30);
		_edtOVER20 = (EditText) findViewById(R.id.edt_obslip01_OVER20);
		_edtOVER10 = (EditText) findViewById(R.id.edt_obslip01_OVER10);
		
		_edtOVER30.setOnClickListener(this);
		_edtOVER20.setOnClickListener(this);
		_edtOVER10.setOnClickListener(this);

	}
	
	/* 헤더 설정하기 */
	private void loadHeader() {
		
		Dal_NodeCd dalNodeCd = new Dal_NodeCd();
		_arrEntityNodeCode = dalNodeCd.selectAll(this);
		
		// NODE_CODE comes only from the first local node entry.
		_reqMgr.setHeaderAttribute("NODE_CODE", _arrEntityNodeCode.get(0).getNODE_CODE());
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));

		try {
			
			_reqMgr.setHeaderAttribute("DT", getIntent().getStringExtra("DT"));
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", getIntent().getStringExtra("SAL_CHRG_CD"));
			
		}catch(Exception e) {
			// Fallback when reading the extras throws: the first eight characters of the current
			// date, with no sales-person filter.
			_reqMgr.setHeaderAttribute("DT", BonaDateUtil.getDate().substring(0, 8));
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
		}

	}

	/* 응답값을 화면에 표시 */
	private void loadViewFromData() {
		
		_reqMgr.setRowPosition(0); // 첫 번째 행 선택
		// Reads whichever row _resMgr is positioned on; the handler sets that to the first row
		// before calling here.
		_edtOVER30.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("OVER_30"))+"개소");
		_edtOVER20.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("OVER_20"))+"개소");
		_edtOVER10.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("OVER_10"))+"개소");

	}


	@Override
	public void onClick(View view) {
		
		// All three fields open the same detail screen, and which field was tapped is not passed
		// on.
		if(view == _edtOVER30 || view == _edtOVER20 || view == _edtOVER10 ) {

			Intent intent = new Intent( this, Activity_OBSLIP02.class );
			intent.putExtra( "DT", _reqMgr.getHeaderAttributeToString( "DT" ) );
			intent.putExtra( "SAL_CHRG_CD", _reqMgr.getHeaderAttributeToString( "SAL_CHRG_CD" ) );
			startActivity(intent);
			overridePendingTransition(R.anim.animation_up, R.anim.animation_none);

		}
	}
	

	
	/**
	 * Runs the query on a worker thread, and only _handler processes the result. On an exception
	 * the dialog is hidden and the fields keep their previous text.
	 */
	private void search() {
		
		showProgressDialog("디오니소스 서버 조회중...");
		final Thread thread = new Thread( new Runnable() {
			
			public void run() {
				
				try {
					
					String requestCode = "misx";
					String taskName = "ob_slip_s01";
					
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
	
	Handler _handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			if( msg.what == 1 ) {
				
				// The dialog is hidden before any check, so it closes on every response path.
				hideProgressDialog();
				
				final String[] resMsg = (String[]) msg.obj;
				if( ! checkRespMsg( resMsg )) {
					return;
				}
				
				String err;
				err = BonaStringUtil.getErrorFromJson( resMsg[ 0 ] );
				
				if(!err.equals("0000")){
					showAlert(err);
					return;
				}
				
				// resMsg[0] and resMsg[1] must both carry "0000"; only resMsg[1] holds the counts.
				err = BonaStringUtil.getErrorFromJson( resMsg[ 1 ] );
				if(!err.equals("0000")){
					showAlert(err);
					return;
				}

				_resMgr = new BonaJsonManager( resMsg[1] );	
				
				_resMgr.setRowPosition(0);
				
				loadViewFromData();							
			
			}
	
		}

	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {	
		
		super.onConfigurationChanged(newConfig);
		
		// Rotation rebuilds the views and refills them from the stored _resMgr without a new
		// query.
		if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)||(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
	
			initLayout();
			loadViewFromData();
			
		}
	}
	

}
