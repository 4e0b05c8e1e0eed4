/*
 * Shows a list of server rows, each carrying a numeric RATE, for a chosen date and sales charge
 * code, and lets the user narrow the list to one rate band. onCreate builds the views, loadHeader
 * fills the request header from the launching intent or from defaults, and search runs the server
 * call on a background thread. _handler receives the reply, keeps the full result in _resOrgMgr
 * and the shown rows in _resMgr, and loadResponse binds the list and counts each band. The filter
 * buttons rebuild _resMgr from _resOrgMgr, and tapping a row opens a detail screen for that
 * customer.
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
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_obsale02_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_OBSALE02 extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	//List
	ArrayList<Entity_Combo> _arrListSalChrg;
	
	ul_obsale02_itm_adapter _adapter;
	//Layout
	Button _btnDANGER, _btnWARNING, _btnCAUTION, _btnNORMAL, _btnALL;
	ImageButton _ibtnSearch;
	
	EditText _edtDT, _edtSAL_CHRG_CD;
	ListView _listView;
	TextView _tvCOUNT_DANGER, _tvCOUNT_WARNING, _tvCOUNT_CAUTION, _tvCOUNT_NORMAL,_tvCOUNT;
	//Dialog
	Cd_WheelCombo _cdComboSal;
	Cd_WheelDate _cdDate;
	
	/**
	 * _reqMgr holds the request header (DT, SAL_CHRG_CD, SAL_CHRG_NM and the connection keys) that
	 * the server call sends; _resOrgMgr keeps every row of the last reply, while _resMgr holds the
	 * rows currently listed.
	 */
	BonaJsonManager _reqMgr, _resMgr, _resOrgMgr;
	BonaFormAuth _formAuth = new BonaFormAuth();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		_reqMgr = new BonaJsonManager();
		// 화면 초기화
		initLayout();
		// If loading the header throws a RuntimeException, the screen closes without running a
		// search.
		try {
			// 헤더 초기화
			loadHeader();
		} catch (RuntimeException e) {
			this.finish();
			return;
		}
		search();
	}
	
	private void initLayout(){
		setContentView(R.layout.activity_obsale02);
		_edtDT = (EditText)findViewById(R.id.edt_obsale02_DT);
		_edtSAL_CHRG_CD = (EditText)findViewById(R.id.edt_obsale02_SAL_CHRG_CD);		
		_ibtnSearch = (ImageButton)findViewById(R.id.ibtn_obsale02_search);
		_listView = (ListView)findViewById(R.id.lv_obsale02);
		_tvCOUNT_DANGER = (TextView)findViewById(R.id.tv_obsale02_COUNT_DANGER);
		_tvCOUNT_WARNING = (TextView)findViewById(R.id.tv_obsale02_COUNT_WARNING);
		_tvCOUNT_CAUTION = (TextView)findViewById(R.id.tv_obsale02_COUNT_CAUTION);
		_tvCOUNT_NORMAL = (TextView)findViewById(R.id.tv_obsale02_COUNT_NORMAL);
		_tvCOUNT = (TextView)findViewById(R.id.tv_obsale02_COUNT);
		_btnDANGER = (Button)findViewById(R.id.btn_obsale02_DANGER);
		_btnWARNING = (Button)findViewById(R.id.btn_obsale02_WARNING);
		_btnCAUTION = (Button)findViewById(R.id.btn_obsale02_CAUTION);
		_btnNORMAL = (Button)findViewById(R.id.btn_obsale02_NORMAL);
		_btnALL = (Button)findViewById(R.id.btn_obsale02_ALL);
		_ibtnSearch.setOnClickListener(this);
		_edtDT.setOnClickListener(this);
		_edtSAL_CHRG_CD.setOnClickListener(this);
		_listView.setOnItemClickListener(this);
		_btnDANGER.setOnClickListener(this);
		_btnWARNING.setOnClickListener(this);
		_btnCAUTION.setOnClickListener(this);
		_btnNORMAL.setOnClickListener(this);
		_btnALL.setOnClickListener(this);
	}
	
	private void loadHeader(){
		_arrListSalChrg = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().select(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		_arrListSalChrg.add(0, new Entity_Combo("","전체"));
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		_reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_NODE_CODE));
		
		// If reading the intent extras or matching the code throws, the header falls back to the
		// first 8 characters of BonaDateUtil.getDate() and the all-charges entry.
		try {
			_reqMgr.setHeaderAttribute("DT", getIntent().getStringExtra("DT"));
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", getIntent().getStringExtra("SAL_CHRG_CD"));
			// Looks up the display name for the passed code; if no entry matches, SAL_CHRG_NM is
			// left unset here.
			for(int i=0; i<_arrListSalChrg.size(); i++){
				if(_arrListSalChrg.get(i).getCode().equals(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"))){
					_reqMgr.setHeaderAttribute("SAL_CHRG_NM", _arrListSalChrg.get(i).getData());
					break;
				}
			}
		} catch(Exception e){
			e.printStackTrace();
			_reqMgr.setHeaderAttribute("DT", BonaDateUtil.getDate().substring(0, 8));
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", "전체");
		}
		reloadHeader();
	}
	
	private void reloadHeader(){
		// An empty code shows the fixed all-charges label instead of a code and name pair.
		if(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals("")){
			_edtSAL_CHRG_CD.setText("[]전체");
		} else {
			_edtSAL_CHRG_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"),
					_reqMgr.getHeaderAttributeToString("SAL_CHRG_NM")));
		}
		_edtDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("DT")));
	}

	@Override
	public void onComboDialogReturn(String code, String data, String title, String key) {
		// The key tells which picker returned; only the "SAL" picker updates the charge code, so
		// the next search uses the new value.
		if (key.equals("SAL")) {
			_edtSAL_CHRG_CD.setText(title);
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", code);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", data);
		}		
	}

	@Override
	public void onDateDialogReturn(String dt, String dtF, String key) {
		if (key.equals("DT")) {
			_edtDT.setText(dtF);
			_reqMgr.setHeaderAttribute("DT", dt);
		}		
	}
	
	// 버튼 클릭시
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.edt_obsale02_DT) {
			_cdDate = new Cd_WheelDate(this,_reqMgr.getHeaderAttribute("DT").toString(),"DT");
			_cdDate.show();
		}
		
		else if (v.getId() == R.id.edt_obsale02_SAL_CHRG_CD) {
			_cdComboSal = new Cd_WheelCombo(this, _arrListSalChrg, _reqMgr.getHeaderAttribute("SAL_CHRG_CD").toString(),"SAL");
			_cdComboSal.show();
		}
		
		else if (v.getId() == R.id.ibtn_obsale02_search) {
			search();
		}
		
		else if(v == _btnDANGER){setFilter(-1,75);}
		else if(v == _btnWARNING){setFilter(85,75);}
		else if(v == _btnCAUTION){setFilter(100,85);}
		else if(v == _btnNORMAL){setFilter(100,-1);}
		else if(v == _btnALL){setFilter(-1,-1);}
	}
	
	/**
	 * Rebuilds _resMgr from the full reply and returns false, changing nothing, when no reply
	 * exists or it has no rows. Trace with (85, 75) and rate 80: neither one-sided branch applies,
	 * so the last test 80 < 85 && 80 >= 75 adds the row. With (-1, -1) the first test adds each
	 * row, and the last test (rate < -1 && rate >= -1) can never hold, so no row is added twice.
	 */
	private boolean setFilter(int minValue, int maxValue){
		boolean result = false;
		if(_resOrgMgr == null)return result;
		if(_resOrgMgr.getRowCount() == 0)return result;
		
		_resMgr = new BonaJsonManager();
		for(int i=0; i<_resOrgMgr.getRowCount(); i++){
			_resOrgMgr.setRowPosition(i);
			// RATE must parse as a double; a non-numeric value throws NumberFormatException.
			double rate = Double.parseDouble(_resOrgMgr.getRowAttributeToString("RATE"));
			if(minValue < 0 && maxValue <0 ){
				_resMgr.addRow(_resOrgMgr.getRow());
			}
			
			if(minValue < 0 && maxValue > 0){
				if(rate < maxValue)_resMgr.addRow(_resOrgMgr.getRow());
			} else if(maxValue < 0 && minValue > 0){
				if(rate >= minValue)_resMgr.addRow(_resOrgMgr.getRow());
			} else {
				if(rate < minValue && rate >= maxValue)_resMgr.addRow(_resOrgMgr.getRow());
			}
			
		}
		
		// The band counts and the total come from _resOrgMgr, so they keep describing the full
		// reply while the list shows only the filtered rows.
		loadResponse();
		return true;
	}
	
	private void search(){
		// The network call runs off the UI thread; its String[] result goes to _handler as a
		// message with what = 1.
		showProgressDialog("디오니소스 서버 조회중...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String[] arrResult = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "ob_sale_s02", _reqMgr.getJSONString());
					Message msg = new Message();
					msg.what = 1;
					msg.obj = arrResult;
					_handler.sendMessage(msg);
				} catch (Exception e) {
					// On failure only the progress dialog is hidden, and the list keeps its
					// earlier contents.
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	Handler _handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String[] resMsg = (String[]) msg.obj;
				if (!checkRespMsg(resMsg))
					return;
				String resCd = BonaStringUtil.getErrorFromJson(resMsg[0]);
				// "0000" is taken as success; any other code is shown in an alert and the current
				// rows stay.
				if(!resCd.equals("0000")){
					 showAlert(resCd);
					 hideProgressDialog();
					 break;
				}
				
				// Two managers are built from the same JSON so that filtering, which replaces
				// _resMgr, leaves the full reply intact.
				_resOrgMgr = new BonaJsonManager(resMsg[0]);
				_resMgr = new BonaJsonManager(resMsg[0]);
				hideProgressDialog();
				loadResponse();
				break;
			}
		}
	};
	
	private void loadResponse(){
		// These guards let loadResponse run before any reply has come, for example on a rotation,
		// in which case every count shows zero.
		if(_resMgr == null)_resMgr = new BonaJsonManager();
		if(_resOrgMgr == null)_resOrgMgr = new BonaJsonManager();
		_adapter = new ul_obsale02_itm_adapter(this, _resMgr);
		_listView.setAdapter(_adapter);
		int cntD = 0, cntW = 0, cntC = 0, cntN = 0;
		
		for(int i=0; i< _resOrgMgr.getRowCount(); i++){
			_resOrgMgr.setRowPosition(i);
			double rate = Double.parseDouble(_resOrgMgr.getRowAttributeToString("RATE"));
			// Bands are half-open: 74.9 counts as danger, 75 and 84.9 as warning, 85 as caution,
			// and 100 as normal.
			if(rate < 75){
				cntD++;
			}
			else if(rate < 85 && rate >= 75){
				cntW++;
			}
			else if(rate < 100 && rate >= 85){
				cntC++;
			}
			else if(rate >= 100){
				cntN++;
			}
		}
		_tvCOUNT_DANGER.setText("[위험 "+cntD + "] ");
		_tvCOUNT_WARNING.setText("[경고 "+cntW+ "] ");
		_tvCOUNT_CAUTION.setText("[주의 "+cntC+ "] ");
		_tvCOUNT_NORMAL.setText("[정상 "+cntN + "] ");
		_tvCOUNT.setText(" 총 "+_resOrgMgr.getRowCount() + "건");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes _resMgr, the rows bound to the adapter, so it matches the row the
		// user tapped even when a filter is active.
		_resMgr.setRowPosition(position);
		Intent intent = new Intent(this, Activity_DA251T0I14.class);
		intent.putExtra("CUST_CD", _resMgr.getRowAttributeToString("CUST_CD"));
		intent.putExtra("CUST_NM", _resMgr.getRowAttributeToString("CUST_NM"));
		startActivity(intent);
		this.overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The layout is inflated again for the new orientation, then the header text is restored
        // from _reqMgr and the list is rebuilt from the rows already held, without a new server
        // call.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        		|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        		) {
        	initLayout();
        	reloadHeader();
        	loadResponse();
        }
    }
}
