/*
 * Shows server rows for a chosen date and sales-charge code, with buttons that narrow the list by
 * each row's CYCLE value. onCreate builds the layout, fills the request header from intent extras
 * or defaults, then searches. The search runs on a worker thread, and _handler stores the reply
 * twice: all rows in _resOrgMgr and the shown rows in _resMgr. setFilter rebuilds _resMgr from
 * _resOrgMgr, and loadResponse binds _resMgr to the list while counting bands over _resOrgMgr. The
 * picker dialogs write their choices into _reqMgr, so the next search uses them.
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
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_obslip02_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_OBSLIP02 extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Header attributes here are sent as the request JSON by search and read back by reloadHeader
	 * to fill the two edit texts.
	 */
	BonaJsonManager _reqMgr = null;
	/**
	 * Rows the list currently shows; onItemClick indexes into it by list position.
	 */
	BonaJsonManager _resMgr = null;
	/**
	 * Full result of the last search; setFilter and the band counts always read from it.
	 */
	BonaJsonManager _resOrgMgr = null;
	
	BonaFormAuth _formAuth = new BonaFormAuth();
	
	EditText _edtDT;
	EditText _edtSAL_CHRG_CD;
	ImageButton _ibtnSearch;
	
	Button _btnDANGER;
	Button _btnWARNING;
	Button _btnCAUTION;
	Button _btnALL;

	TextView _tvCOUNT;
	TextView _tvCOUNT_DANGER;
	TextView _tvCOUNT_WARNING;
	TextView _tvCOUNT_CAUTION;
	
	
	ListView _listView;
	
	Cd_WheelDate _cdDate;
	Cd_WheelCombo _cdComboSal;
	/**
	 * Choices for the charge combo, with the blank-code entry at index 0.
	 */
	ArrayList<Entity_Combo> _arrListSalChrg;

	ul_obslip02_itm_adapter _adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();
		
		// Must run before loadHeader, because reloadHeader writes into the edit texts found here.
		initLayout();
		try{
			loadHeader();
		}catch(RuntimeException e){
			// A RuntimeException from loadHeader closes the screen, and the return keeps search
			// from running on a finishing activity.
			finish();
			return;
		}
		search();
	}

	private void initLayout(){
		// Also called on rotation; setContentView replaces the view tree, so every view is found
		// again and every listener registered again.
		setContentView(R.layout.activity_obslip02);
		
    _edtDT = (EditText) findViewById(R.id.edt_obslip02_DT);
    _edtSAL_CHRG_CD = (EditText) findViewById(R.id.edt_obslip02_SAL_CHRG_CD);
    _ibtnSearch = (ImageButton) findViewById(R.id.ibtn_obslip02_SEARCH);
    _listView = (ListView) findViewById(R.id.lv_obslip02);
    
    _tvCOUNT_DANGER = (TextView) findViewById(R.id.tv_obslip02_COUNT_DANGER);
    _tvCOUNT_WARNING = (TextView) findViewById(R.id.tv_obslip02_COUNT_WARNING);
    _tvCOUNT_CAUTION = (TextView) findViewById(R.id.tv_obslip02_COUNT_CAUTION);
    _tvCOUNT = (TextView) findViewById(R.id.tv_obslip02_COUNT);
    
    _btnDANGER = (Button) findViewById(R.id.btn_obslip02_DANGER);
    _btnWARNING = (Button) findViewById(R.id.btn_obslip02_WARNING);    
    _btnCAUTION = (Button) findViewById(R.id.btn_obslip02_CAUTION);    
    _btnALL = (Button) findViewById(R.id.btn_obslip02_ALL);    
    
    
    _ibtnSearch.setOnClickListener(this);
    _edtDT.setOnClickListener(this);
    _edtSAL_CHRG_CD.setOnClickListener(this);
    _listView.setOnItemClickListener(this);
    
    _btnDANGER.setOnClickListener(this);
    _btnWARNING.setOnClickListener(this);
    _btnCAUTION.setOnClickListener(this);
    _btnALL.setOnClickListener(this);
	}
	
	private void loadHeader(){
	
		Dal_SalChrgCd salChrgCd = new Dal_SalChrgCd();
		_arrListSalChrg = BonaCommUtil.getWheelComboData(salChrgCd.select(Activity_OBSLIP02.this), "SAL_CHRG_CD", "SAL_CHRG_NM");

		// The blank code placed first is the all-charges choice; reloadHeader and the fallback
		// below treat an empty SAL_CHRG_CD the same way.
		Entity_Combo entity = new Entity_Combo("", "전체");
		_arrListSalChrg.add(0, entity);

		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(Activity_OBSLIP02.this, Config.KEY_DB_UID));
		_reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(Activity_OBSLIP02.this, Config.KEY_NODE_CODE));
		
		try{
			_reqMgr.setHeaderAttribute("DT", this.getIntent().getStringExtra("DT"));
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", this.getIntent().getStringExtra("SAL_CHRG_CD"));
			
			// Looks up the name for the passed code; if nothing matches, SAL_CHRG_NM stays unset.
			for(int i =0; i<_arrListSalChrg.size(); i++){
				if(_arrListSalChrg.get(i).getCode().equals(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"))){
					_reqMgr.setHeaderAttribute("SAL_CHRG_NM", _arrListSalChrg.get(i).getData());
					break;
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
			// Any exception above resets to defaults: the first eight characters of
			// BonaDateUtil.getDate() and the blank all-charges code.
			_reqMgr.setHeaderAttribute("DT", BonaDateUtil.getDate().substring(0, 8));
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", "전체");
		}
		
		reloadHeader();
	}
	
	private void reloadHeader(){
		// Builds the edit-text values only from _reqMgr, which lets the header be restored after
		// the layout is re-inflated.
		if(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals("")){
			_edtSAL_CHRG_CD.setText("[]전체");
		}
		else{
			_edtSAL_CHRG_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"), _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM")));
		}
		_edtDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("DT")));
	}
	
	@Override
	public void onComboDialogReturn(String code, String name, String data, String requestCode){
		// "SAL" matches the request code passed when onClick opens the combo; the choice is only
		// stored, so it takes effect on the next search.
		if(requestCode.equals("SAL")){
			_edtSAL_CHRG_CD.setText(data);
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", code);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", name);
		}
	}
	
	@Override
	public void onDateDialogReturn(String date, String formatDate, String requestCode) {
		if(requestCode.equals("DT")){
			_edtDT.setText(formatDate);
			_reqMgr.setHeaderAttribute("DT", date);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.edt_obslip02_DT){
			// The current DT seeds the dialog, and the picked date returns through
			// onDateDialogReturn under request code "DT".
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("DT").toString(), "DT");
			_cdDate.show();
		}
		else if(v.getId()==R.id.edt_obslip02_SAL_CHRG_CD){
			_cdComboSal = new Cd_WheelCombo(this, _arrListSalChrg, _reqMgr.getHeaderAttribute("SAL_CHRG_CD").toString(), "SAL");
			_cdComboSal.show();
		}
		else if(v.getId()==R.id.ibtn_obslip02_SEARCH){
			search();
		}
		else if(v == _btnDANGER){

			// (30,-1) takes the branch for a negative second bound and keeps cycle >= 30, so 30 is
			// kept and 29.5 dropped.
			setFilter(30,-1);
			
			
		}
		else if(v == _btnWARNING){
			setFilter(30,20);
		}
		else if(v == _btnCAUTION){
			setFilter(20,10);
		}
		else if(v == _btnALL){
			// (-1,-1) adds each row in the first if; the later chain reaches the else, whose test
			// cycle < -1 && cycle >= -1 never holds, so no row is added twice.
			setFilter(-1,-1);
		}
		
		
		
	}
	
	// Filters rows by CYCLE; a negative bound means that side is unbounded
	private boolean setFilter(int count_Singular, int count_Plural){
		
		// Returns false and leaves the list as it is before any result arrives or when the result
		// has no rows.
		if(_resOrgMgr == null || _resOrgMgr.getRowCount()==0){
			return false;
		}
		
		// A fresh manager makes each filter start from the full result rather than narrowing the
		// previous filter's rows.
		_resMgr = new BonaJsonManager();		
		for(int i=0; i<_resOrgMgr.getRowCount(); i++){
			_resOrgMgr.setRowPosition(i);
			
			// CYCLE must parse as a number, or NumberFormatException propagates out of onClick.
			double cycle = Double.parseDouble(_resOrgMgr.getRowAttributeToString("CYCLE"));
						
			if(count_Singular < 0 && count_Plural < 0){
				_resMgr.addRow(_resOrgMgr.getRow());
			}
			if(count_Singular < 0 && count_Plural > 0){
				if(cycle<count_Plural){
					_resMgr.addRow(_resOrgMgr.getRow());
				}
			}
			else if(count_Plural < 0 && count_Singular > 0){
				if(cycle >= count_Singular){
					_resMgr.addRow(_resOrgMgr.getRow());
				}
			}
			else{
				// Here count_Singular is an exclusive upper bound and count_Plural an inclusive
				// lower one: (20,10) keeps 10 and 19.9 but not 20.
				if(cycle < count_Singular && cycle >= count_Plural){
					_resMgr.addRow(_resOrgMgr.getRow());
				}
			}
			
		}
		
		loadResponse();
		return true;
	}
	
	
	private void search(){
		showProgressDialog("디오니소스 서버 조회중...");
		
		Thread t = new Thread(new Runnable(){
			public void run(){
				try{
					// The network call runs off the main thread, and the body is _reqMgr's JSON,
					// so header changes made before this call are included.
					String [] resp = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "ob_slip_s02", _reqMgr.getJSONString());
					
					Message m = new Message();
					m.what = 1;
					m.obj = resp;
					_handler.sendMessage(m);
				}catch(Exception e){
					hideProgressDialog();
					e.printStackTrace();
					// The alert is posted to _handler so that it runs on the handler's thread
					// rather than on the worker thread.
					_handler.post(new Runnable(){
						public void run(){
							showAlert("디오니소스 서버 조회에 실패했습니다.");
						}
					});
				}
			}
		});
		t.start();
	}
	
	Handler _handler = new Handler(){
		public void handleMessage(Message m){
			if(m.what == 1){
				String[] resp = (String [])m.obj;
				
				if(checkRespMsg(resp) == false){
					return;
				}
				
				// Both response parts must carry code "0000"; the first other code is shown as an
				// alert and stops processing.
				String errMsg = BonaStringUtil.getErrorFromJson(resp[0]);
				if(errMsg.equals("0000") == false){
					hideProgressDialog();
					showAlert(errMsg);
					return;
				}
				errMsg = BonaStringUtil.getErrorFromJson(resp[1]);
				if(errMsg.equals("0000") == false){
					hideProgressDialog();
					showAlert(errMsg);
					return;
				}
				
				// Two managers built from the same string let setFilter replace _resMgr while
				// _resOrgMgr keeps every row, so a new search clears any filter.
				_resOrgMgr = new BonaJsonManager(resp[1]);
				_resMgr = new BonaJsonManager(resp[1]);
				hideProgressDialog();
				loadResponse();
			}
		}
	};
	
	private void loadResponse(){
		// These null guards let it run on rotation before any search completes, giving an empty
		// list and zero counts.
		if(_resMgr == null){
			_resMgr = new BonaJsonManager();
		}
		if(_resOrgMgr == null){
			_resOrgMgr = new BonaJsonManager();
		}
		
		_adapter = new ul_obslip02_itm_adapter(this, _resMgr);
		_listView.setAdapter(_adapter);
		
		
		int count_DANGER = 0;
		int count_WARNING = 0;
		int count_CAUTION = 0;
		
		// Counting _resOrgMgr keeps the totals fixed whatever filter is active; rows below 10
		// count only in the total, so cycles 35, 25 and 5 give 1, 1, 0 and a total of 3.
		for(int i=0; i<_resOrgMgr.getRowCount(); i++){
			_resOrgMgr.setRowPosition(i);
			
			double cycle = Double.parseDouble(_resOrgMgr.getRowAttributeToString("CYCLE"));
			
			
			
			if(cycle>=30){
				count_DANGER++;
			}
			else if(cycle<30 && cycle>=20){
				count_WARNING++;
			}
			else if(cycle<20 && cycle>=10){
				count_CAUTION++;
			}
			
		}
		
		_tvCOUNT_DANGER.setText("[30초과 " + count_DANGER + "] ");
		_tvCOUNT_WARNING.setText("[20~30일 " + count_WARNING + "] ");
		_tvCOUNT_CAUTION.setText("[10~20일 " + count_CAUTION + "] ");
		_tvCOUNT.setText(" 총 " + _resOrgMgr.getRowCount() + "건");
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position matches _resMgr because loadResponse built the adapter from the same
		// manager.
		_resMgr.setRowPosition(position);
	
		Intent intent = new Intent(this, Activity_DA251T0I14.class);
		intent.putExtra("CUST_CD", _resMgr.getRowAttributeToString("CUST_CD"));
		intent.putExtra("CUST_NM", _resMgr.getRowAttributeToString("CUST_NM"));
		
		startActivity(intent);
		overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// For landscape or portrait, the layout is re-inflated, the header restored from _reqMgr
		// and the current _resMgr rebound, keeping the active filter; other orientation values
		// change nothing.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			initLayout();
			reloadHeader();
			loadResponse();
		}
		else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			initLayout();
			reloadHeader();
			loadResponse();
		}
	}
}
