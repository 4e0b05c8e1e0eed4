/*
 * Runs a filterable sales query screen and lists the results. On creation the filter fields are
 * filled from intent extras or defaults, and a search starts only when extras arrived and the user
 * has select authority. Each filter choice is saved as a header attribute of the request JSON in
 * `_reqMgr`, while the field shows formatted text. `search` sends that JSON on a worker thread;
 * `_handler` gets the reply on the main thread, stores it in `_resMgr` and binds it to the list.
 * Column headers re-sort `_resMgr` in place, and tapping a row opens the detail screen with the
 * current filters plus that row's charge code.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da251t0i11_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

/**
 * Handles clicks for the filter fields, search button and column headers itself, and handles list
 * row taps as an `AdapterView.OnItemClickListener`.
 */
public class Activity_DA251T0I11 extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Read-only display of the current filters. The values actually sent live in `_reqMgr`, so
	 * `reloadHeader` can rebuild these texts at any time.
	 */
	EditText				_edtSDT
						,_edtEDT
						,_edtSAL_CHRG_CD
						,_edtMGMT_CHRG_CD
						,_edtNODE_CODE
						,_edtSAL_TYP;
						
	ImageButton			_ibtnSearch;
	ListView				_listView;

	
	BonaFormAuth			_formAuth = new BonaFormAuth();
	/**
	 * `_reqMgr` holds the filter values as header attributes and is serialized for each search.
	 * `_resMgr` holds the last successful reply and is what the list adapter and sorting work on.
	 */
	BonaJsonManager		_reqMgr
						,_resMgr;
	
	/**
	 * Choice lists for the wheel pickers. Each list gets a leading `("", "전체")` entry, so an empty
	 * code is a valid selection.
	 */
	ArrayList<Entity_Combo>		_arrListSalChrg
									,_arrListMgmtChrg
									,_arrListSalTyp;
	
	ArrayList<Entity_NodeCode>	_arrEntityNodeCode;

	
	Cd_WheelDate		_cdDate;
	Cd_WheelCombo		_cdComboSal
					,_cdComboNode
					,_cdSalTyp;
			
	TextView			_hdrSalChrgCd
					,_hdrTotAmt
					,_hdrSuppAmt
					,_hdrSumAmt
					,_hdrDepositAmt
					,_hdrPerddBal
					,_hdrMarginAmt
					,_hdrMarginRate;
	
	/**
	 * Receives the worker thread's reply on the main thread. Only `what == 1` is handled, and
	 * `obj` must be the `String[]` returned by `BonaFspNet.transaction`.
	 */
	Handler _handler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what==1){
				hideProgressDialog();
				
				String[] msgBox = (String[])msg.obj;
				
				// If `checkRespMsg` rejects the reply, the previous `_resMgr` and list stay as
				// they were.
				if(!checkRespMsg(msgBox)) {
					return;
				}
				
				String errCd = BonaStringUtil.getErrorFromJson(msgBox[0]);
				if(!errCd.equals("0000")) {
					showAlert(errCd);
				} else {
					// Replaces the earlier result set only on error code `"0000"`. The row cursor
					// is reset to the first row before binding.
					_resMgr = new BonaJsonManager(msgBox[0]);
					_resMgr.setRowPosition(0);
					loadResponse();
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_reqMgr = new BonaJsonManager(); 
		_resMgr = new BonaJsonManager();
				
		initLayout();
		// Any `RuntimeException` from `loadHeader` closes the screen. For example, with no node
		// codes stored locally, `_arrEntityNodeCode.get(0)` throws `IndexOutOfBoundsException` and
		// ends up here.
		try{
			loadHeader();
		} catch(RuntimeException e){
			finish();
		}
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// This runs after onCreate; loadHeader starts its search only with select authority, and
		// a missing authority closes the screen here.
		if(!_formAuth.isSelectAuth(this)) {
			showAlert("조회권한이 없습니다.","EXIT_ACTIVITY",false);
		} 
	}
	/**
	 * Inflates the layout and wires every listener. `onConfigurationChanged` calls it again, which
	 * replaces all views, so the fields come back empty until `reloadHeader` runs.
	 */
	private void initLayout(){
		setContentView(R.layout.activity_da251t0i11);
		_edtSDT				= (EditText) findViewById(R.id.edt_da251t0i11_SDT);
		_edtEDT				= (EditText) findViewById(R.id.edt_da251t0i11_EDT);
		_edtNODE_CODE		= (EditText) findViewById(R.id.edt_da251t0i11_NODE_CODE);
		_edtSAL_CHRG_CD		= (EditText) findViewById(R.id.edt_da251t0i11_SAL_CHRG_CD);
		_edtMGMT_CHRG_CD	= (EditText) findViewById(R.id.edt_da251t0i11_MGMT_CHRG_CD);
		_edtSAL_TYP			= (EditText) findViewById(R.id.edt_da251t0i11_SAL_TYP);
		_ibtnSearch			= (ImageButton) findViewById(R.id.ibtn_da251t0i11_search);
		_listView 			= (ListView) findViewById(R.id.lv_da251t0i11);	
		
		_hdrSalChrgCd		= (TextView) findViewById(R.id.hdr_da251t0i11_lv1_SAL_CHRG_CD);
		_hdrTotAmt			= (TextView) findViewById(R.id.hdr_da251t0i11_lv1_TOT_AMT);
		_hdrSuppAmt			= (TextView) findViewById(R.id.hdr_da251t0i11_lv1_SUPP_AMT);
		_hdrSumAmt			= (TextView) findViewById(R.id.hdr_da251t0i11_lv1_SUM_AMT);
		_hdrDepositAmt		= (TextView) findViewById(R.id.hdr_da251t0i11_lv1_DEPOSIT);
		_hdrPerddBal		= (TextView) findViewById(R.id.hdr_da251t0i11_lv1_PERDD_BAL);
		_hdrMarginAmt		= (TextView) findViewById(R.id.hdr_da251t0i11_lv1_MARGIN_AM);
		_hdrMarginRate		= (TextView) findViewById(R.id.hdr_da251t0i11_lv1_MARGIN_RATE);
		
		
		_ibtnSearch.setOnClickListener(this);
		_edtSDT.setOnClickListener(this);
		_edtEDT.setOnClickListener(this);
		
		_edtNODE_CODE.setOnClickListener(this);
		_edtSAL_CHRG_CD.setOnClickListener(this);
		_edtMGMT_CHRG_CD.setOnClickListener(this);
		_edtSAL_TYP.setOnClickListener(this);
		
		// Header cells act as sort toggles; see `onClick`.
		_hdrSalChrgCd.setOnClickListener(this);
		_hdrTotAmt.setOnClickListener(this);
		_hdrSuppAmt.setOnClickListener(this);
		_hdrSumAmt.setOnClickListener(this);
		_hdrDepositAmt.setOnClickListener(this);
		_hdrPerddBal.setOnClickListener(this);
		_hdrMarginAmt.setOnClickListener(this);
		_hdrMarginRate.setOnClickListener(this);
		
		_listView.setOnItemClickListener(this);
	}
	
	/**
	 * Loads the picker lists from local tables and seeds every request attribute. Charge and type
	 * filters start at the empty "all" code. Dates and node come from the intent, or from today
	 * and the first stored node.
	 */
	private void loadHeader(){
		Dal_NodeCd				dal_node;
		
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		
		/*node code*/
		dal_node = new Dal_NodeCd();
		_arrEntityNodeCode = dal_node.selectAll(this);

		// Built once here with an empty initial selection. The node field reuses this same dialog
		// on every tap, unlike the other pickers, which are rebuilt per click.
		_cdComboNode = new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE", "BRA_NM"), "","NODE_CODE");
		
		/*매출유형*/
		Dal_CommCd dal_CommCd = new Dal_CommCd();
		_arrListSalTyp = BonaCommUtil.getWheelComboData(dal_CommCd.select(this, "AMC002"), "SUB_CD", "SUB_NM");
		_arrListSalTyp.add(0, new Entity_Combo("","전체"));
		
		/*영업담당자*/
		_edtSAL_CHRG_CD.setText("[]전체");
		_edtMGMT_CHRG_CD.setText("[]전체");
		_edtSAL_TYP.setText("[]전체");
		
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
		_reqMgr.setHeaderAttribute("SAL_CHRG_NM", "");
		_reqMgr.setHeaderAttribute("MGMT_CHRG_CD", "");
		_reqMgr.setHeaderAttribute("MGMT_CHRG_NM", "");
		_reqMgr.setHeaderAttribute("SAL_TYP", "");
		_reqMgr.setHeaderAttribute("SAL_TYP_NM", "전체");
		_reqMgr.setHeaderAttribute("SAL_TYP_TO", "");
		
		Dal_SalChrgCd dal = new Dal_SalChrgCd();
		// The local option `SAL_CHRG_CD_01` picks the source: `"1"` loads every sales charge
		// through `selectAll`, and any other value loads `select`.
		if(BonaLocalDBUtil.simpleSelectOption(this, "SAL_CHRG_CD_01").equals("1")){
			_arrListSalChrg = BonaCommUtil.getWheelComboData(dal.selectAll(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		}else{
			_arrListSalChrg = BonaCommUtil.getWheelComboData(dal.select(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		}
		_arrListSalChrg.add(0, new Entity_Combo("","전체"));
		
		_arrListMgmtChrg = BonaCommUtil.getWheelComboData(dal.selectManager(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		_arrListMgmtChrg.add(0, new Entity_Combo("","전체"));
		
		/*조회일자*/
		String sdt = null, edt = null, nodeCode = null, nodeName = null;
		
	    // If the activity was started without extras, `getExtras()` is null, and the resulting
	    // `NullPointerException` is caught. The four values stay null, so the default branch below
	    // is taken.
	    try {
	    	sdt = this.getIntent().getExtras().getString("SDT");
	    	edt = this.getIntent().getExtras().getString("EDT");
	    	nodeCode = this.getIntent().getExtras().getString("NODE_CODE");
	    	nodeName = this.getIntent().getExtras().getString("NODE_NM");
	    } catch (NullPointerException e) {
	    	e.printStackTrace();
	    }
		
		// Missing `NODE_NM` alone does not trigger defaults; only `SDT`, `EDT` or `NODE_CODE`
		// being null does.
		if(sdt==null||edt==null||nodeCode==null) {
			_edtSDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
			_edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
			_edtNODE_CODE.setText("["+_arrEntityNodeCode.get(0).getNODE_CODE()+"]"+_arrEntityNodeCode.get(0).getBRA_NM());

			// The request keeps the raw first eight characters of `getDate()`, while the field
			// shows them through `stringToFormatDate`. Date dialogs keep the same split.
			_reqMgr.setHeaderAttribute("SDT", BonaDateUtil.getDate().substring(0, 8));
			_reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0, 8));
			_reqMgr.setHeaderAttribute("NODE_CODE", _arrEntityNodeCode.get(0).getNODE_CODE());
			_reqMgr.setHeaderAttribute("NODE_NM", _arrEntityNodeCode.get(0).getBRA_NM());
		}else {
			_edtSDT.setText(BonaDateUtil.stringToFormatDate(sdt));
			_edtEDT.setText(BonaDateUtil.stringToFormatDate(edt));
			_edtNODE_CODE.setText("["+nodeCode+"]"+nodeName);
			
			_reqMgr.setHeaderAttribute("SDT", sdt);
			_reqMgr.setHeaderAttribute("EDT", edt);
			_reqMgr.setHeaderAttribute("NODE_CODE", nodeCode);
			_reqMgr.setHeaderAttribute("NODE_NM", nodeName);
			
			// An automatic search happens only when called with extras, such as when returning
			// with passed filters; default-filled screens wait for the search button.
			if(_formAuth.isSelectAuth(this)) {
				search();
			}
		}
	}
	
	/**
	 * Rewrites every filter field from `_reqMgr` after the views are recreated. Empty codes show
	 * as `"[]전체"`, and other codes go through `BonaStringUtil.getCodeName` with their stored
	 * names.
	 */
	private void reloadHeader(){
		/*영업담당자*/
		if(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals("")){
			_edtSAL_CHRG_CD.setText("[]전체");
		}else{
			_edtSAL_CHRG_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"), _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM")));
		}
		
		if(_reqMgr.getHeaderAttributeToString("MGMT_CHRG_CD").equals("")){
			_edtMGMT_CHRG_CD.setText("[]전체");
		}else{
			_edtMGMT_CHRG_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("MGMT_CHRG_CD"), _reqMgr.getHeaderAttributeToString("MGMT_CHRG_NM")));
		}
		
		if(_reqMgr.getHeaderAttributeToString("SAL_TYP").equals("")){
			_edtSAL_TYP.setText("[]전체");
		}else{
			_edtSAL_TYP.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_TYP"), _reqMgr.getHeaderAttributeToString("SAL_TYP_NM")));
		}
		
		/*조회일자*/
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SDT")));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));
		
		/*node_code*/
		_edtNODE_CODE.setText("["+_reqMgr.getHeaderAttribute("NODE_CODE").toString()+"]"+_reqMgr.getHeaderAttribute("NODE_NM").toString());
	}
	
	/**
	 * Callback from a `Cd_WheelCombo`. `gubun` is the tag passed when the dialog was built
	 * (`"SAL"`, `"MGMT"`, `"NODE_CODE"` or `"SAL_TYP"`); `code` and `subCode` are stored as the
	 * attribute and its name. Unknown tags are ignored.
	 */
	@Override
	public void onComboDialogReturn(String code, String subCode, String returnText, String gubun) {
		if(gubun.equals("SAL")){
			_edtSAL_CHRG_CD.setText(returnText);
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", code);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", subCode);
		}
		else if(gubun.equals("MGMT")){
			_edtMGMT_CHRG_CD.setText(returnText);
			_reqMgr.setHeaderAttribute("MGMT_CHRG_CD", code);
			_reqMgr.setHeaderAttribute("MGMT_CHRG_NM", subCode);
		}
		else if(gubun.equals("NODE_CODE")){
			_edtNODE_CODE.setText(returnText);
			_reqMgr.setHeaderAttribute("NODE_CODE", code);
			_reqMgr.setHeaderAttribute("NODE_NM", subCode);
		}
		else if(gubun.equals("SAL_TYP")){
			_edtSAL_TYP.setText(returnText);
			_reqMgr.setHeaderAttribute("SAL_TYP", code);
			_reqMgr.setHeaderAttribute("SAL_TYP_NM", subCode); 
		}
		
	}
	
	/**
	 * Callback from `Cd_WheelDate`. `d` is the raw date sent to the server and `formattedDate` is
	 * only displayed. Tags other than `"SDT"`/`"EDT"` are ignored.
	 */
	@Override
	public void onDateDialogReturn(String d, String formattedDate, String tag) {
		if(tag.equals("SDT")) {
			_edtSDT.setText(formattedDate);
			_reqMgr.setHeaderAttribute("SDT", d);
		} else if(tag.equals("EDT")) {
			_edtEDT.setText(formattedDate);
			_reqMgr.setHeaderAttribute("EDT", d);
		} 
	}
	
	/**
	 * Opens pickers seeded with the current request value, starts a search, or toggles sorting. A
	 * header sorts ascending unless `_resMgr` is already sorted ascending on that field. So the
	 * first tap gives ascending, the second descending, and the third ascending again.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.edt_da251t0i11_SDT){
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("SDT").toString(), "SDT");
			_cdDate.show();
		}else if(v.getId()==R.id.edt_da251t0i11_EDT){
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
			_cdDate.show();
		}else if(v.getId()==R.id.edt_da251t0i11_SAL_CHRG_CD){
			_cdComboSal = new Cd_WheelCombo(this, _arrListSalChrg, _reqMgr.getHeaderAttribute("SAL_CHRG_CD").toString(), "SAL");
			_cdComboSal.show();
		}else if(v.getId()==R.id.edt_da251t0i11_MGMT_CHRG_CD){
			_cdComboSal = new Cd_WheelCombo(this, _arrListMgmtChrg, _reqMgr.getHeaderAttribute("MGMT_CHRG_CD").toString(),"MGMT");
			_cdComboSal.show();
		} else if(v.getId()==R.id.ibtn_da251t0i11_search){
			search();
		} else if(v.getId()==R.id.hdr_da251t0i11_lv1_SAL_CHRG_CD){
			// `SAL_CHRG_CD` is compared as text with `sort`; every other column uses
			// `numericSort`. A fresh adapter is set after each sort so the list redraws in the new
			// order.
			if(_resMgr.sortedFieldName.equals("SAL_CHRG_CD")&&_resMgr.sortIsAsc) {
				_resMgr.sort("SAL_CHRG_CD",false);
			}
			else {
				_resMgr.sort("SAL_CHRG_CD",true);
			}
			_listView.setAdapter(new ul_da251t0i11_itm_adapter(this, _resMgr));
		} else if(v.getId()==R.id.hdr_da251t0i11_lv1_TOT_AMT){
			if(_resMgr.sortedFieldName.equals("TOT_AMT")&&_resMgr.sortIsAsc) {
				_resMgr.numericSort("TOT_AMT",false);
			}
			else {
				_resMgr.numericSort("TOT_AMT",true);
			}
			_listView.setAdapter(new ul_da251t0i11_itm_adapter(this, _resMgr));
		} else if(v.getId()==R.id.hdr_da251t0i11_lv1_SUPP_AMT){
			if(_resMgr.sortedFieldName.equals("SUPP_AMT")&&_resMgr.sortIsAsc) {
				_resMgr.numericSort("SUPP_AMT",false);
			}
			else {
				_resMgr.numericSort("SUPP_AMT",true);
			}
			_listView.setAdapter(new ul_da251t0i11_itm_adapter(this, _resMgr));
		} else if(v.getId()==R.id.hdr_da251t0i11_lv1_SUM_AMT){
			if(_resMgr.sortedFieldName.equals("SUM_AMT")&&_resMgr.sortIsAsc) {
				_resMgr.numericSort("SUM_AMT",false);
			}
			else {
				_resMgr.numericSort("SUM_AMT",true);
			}
			_listView.setAdapter(new ul_da251t0i11_itm_adapter(this, _resMgr));
		} else if(v.getId()==R.id.hdr_da251t0i11_lv1_DEPOSIT){
			// The deposit header sorts the `DEPOSIT_AMT` field, and the margin amount header sorts
			// `MARGIN_AMT`. View ids and field names differ here.
			if(_resMgr.sortedFieldName.equals("DEPOSIT_AMT")&&_resMgr.sortIsAsc) {
				_resMgr.numericSort("DEPOSIT_AMT",false);
			}
			else {
				_resMgr.numericSort("DEPOSIT_AMT",true);
			}
			_listView.setAdapter(new ul_da251t0i11_itm_adapter(this, _resMgr));
		} else if(v.getId()==R.id.hdr_da251t0i11_lv1_PERDD_BAL){
			if(_resMgr.sortedFieldName.equals("PERDD_BAL")&&_resMgr.sortIsAsc) {
				_resMgr.numericSort("PERDD_BAL",false);
			}
			else {
				_resMgr.numericSort("PERDD_BAL",true);
			}
			_listView.setAdapter(new ul_da251t0i11_itm_adapter(this, _resMgr));
		} else if(v.getId()==R.id.hdr_da251t0i11_lv1_MARGIN_AM){
			if(_resMgr.sortedFieldName.equals("MARGIN_AMT")&&_resMgr.sortIsAsc) {
				_resMgr.numericSort("MARGIN_AMT",false);
			}
			else {
				_resMgr.numericSort("MARGIN_AMT",true);
			}
			_listView.setAdapter(new ul_da251t0i11_itm_adapter(this, _resMgr));
		} else if(v.getId()==R.id.hdr_da251t0i11_lv1_MARGIN_RATE){
			if(_resMgr.sortedFieldName.equals("MARGIN_RATE")&&_resMgr.sortIsAsc) {
				_resMgr.numericSort("MARGIN_RATE",false);
			}
			else {
				_resMgr.numericSort("MARGIN_RATE",true);
			}
			_listView.setAdapter(new ul_da251t0i11_itm_adapter(this, _resMgr));
		} else if(v.getId()==R.id.edt_da251t0i11_NODE_CODE) {
			_cdComboNode.show();
		} else if(v.getId()==R.id.edt_da251t0i11_SAL_TYP) {
			_cdSalTyp = new Cd_WheelCombo(this, _arrListSalTyp, _reqMgr.getHeaderAttribute("SAL_TYP").toString(), "SAL_TYP");
			_cdSalTyp.show();
		}
	}	

	/**
	 * Shows a progress dialog, then runs the network call off the main thread. Results reach the
	 * UI only through `_handler`.
	 */
	private void search(){
		
		showProgressDialog("디오니소스 서버 조회중...");
		new Thread(new Runnable() {
			public void run() {
				try{
					
					// Sends the serialized `_reqMgr` to the `"dionysos_server"` global address
					// under service `"misx"` and id `"da251t0i11"`.
					String[] res = BonaFspNet.transaction(
							getGlobalVariable("dionysos_server"), 
							"misx", 
							"da251t0i11", 
							_reqMgr.getJSONString());
					
					Message msg = new Message();	
					msg.what = 1;
					msg.obj = res;
					_handler.sendMessage(msg);
				} catch(Exception e){
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Binds `_resMgr` to the list only when its header `ERR_CD` is `"0000"`. It is also used after
	 * a configuration change to reattach the last result.
	 */
	private void loadResponse(){	
		if(!_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000")){
			return;
		}
		_listView.setAdapter(new ul_da251t0i11_itm_adapter(this, _resMgr));	
	}
	
	/**
	 * Moves the `_resMgr` row cursor to the tapped position, so the row reads below return that
	 * row's sales charge.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if(parent.getId()==R.id.lv_da251t0i11){
			_resMgr.setRowPosition(position);
			
			Intent intent = new Intent(this, Activity_DA251T0I12.class);

			// The detail screen gets the same filter keys that `loadHeader` reads from extras,
			// plus the chosen row's charge code and name.
			intent.putExtra("SDT", _reqMgr.getHeaderAttribute("SDT").toString());
			intent.putExtra("EDT", _reqMgr.getHeaderAttribute("EDT").toString());
			intent.putExtra("NODE_CODE", _reqMgr.getHeaderAttribute("NODE_CODE").toString());
			intent.putExtra("NODE_NM", _reqMgr.getHeaderAttribute("NODE_NM").toString());
			
			intent.putExtra("SAL_TYP", _reqMgr.getHeaderAttribute("SAL_TYP").toString());
			intent.putExtra("SAL_TYP_NM", _reqMgr.getHeaderAttribute("SAL_TYP_NM").toString());
			
			Log.d("asdfasdf", _reqMgr.getHeaderAttribute("SAL_TYP_NM").toString());
			intent.putExtra("SAL_CHRG_CD", _resMgr.getRowAttributeToString("SAL_CHRG_CD"));
			intent.putExtra("SAL_CHRG_NM", _resMgr.getRowAttributeToString("SAL_CHRG_NM"));

			startActivity(intent);
			overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
		}
	}
	
	/**
	 * Rebuilding the views for landscape or portrait loses their text and adapter. So the order is
	 * layout first, then restoring the filters from `_reqMgr`, then rebinding the last result.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE||newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
			reloadHeader();
			loadResponse();
		}
	}
	
	/**
	 * Closes the screen after the missing-authority alert tagged `"EXIT_ACTIVITY"` from
	 * `onPostCreate`; other tags do nothing.
	 */
	public void onAlertDialog(DialogInterface d,int index, String tag) {
		if(tag.equals("EXIT_ACTIVITY")) finish();
	}
}
