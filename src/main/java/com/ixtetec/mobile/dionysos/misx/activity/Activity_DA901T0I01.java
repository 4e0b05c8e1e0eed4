/*
 * Builds a filter header (end date, node, sales person, customer, state type) in _reqMgr, sends it
 * to the server on a background thread, and lists the reply rows in the ListView. Each picker
 * reports back through onComboDialogReturn, onSaleCustDialogReturn or onDateDialogReturn, which
 * update both the visible field and the matching header attribute, so _reqMgr holds the filter
 * state. search sets IS_DELAY and STATE_TYPE before the network call, and _handler turns a good
 * reply into _resMgr, which loadResponse binds to the list. initLayout must run before loadHeader
 * or reloadHeader, because both write into the views it creates.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da901t0i01_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA901T0I01 extends Activity_Base implements View.OnClickListener {

	/**
	 * Select-permission check used by onPostCreate and by loadHeader's automatic search.
	 */
	BonaFormAuth _formAuth = new BonaFormAuth();

	EditText _edtEDT;
	EditText _edtNODE_CODE;
	EditText _edtSAL_CHRG_CD;
	EditText _edtCUST_CD;
	EditText _edtStateType;
	Button _btnAll;

	ToggleButton _tbtPre;
	ToggleButton _tbtDly;

	ListView _lvList;

	ArrayList<Entity_Combo> _entityNodeCode;
	ArrayList<Entity_Combo> _entitySalChrgCd;
	ArrayList<Entity_Combo> _entityStateType;

	Cd_SaleCust _cdSaleCust;
	Cd_WheelCombo _cdNodeCode;
	Cd_WheelCombo _cdSalChrgCd;
	Cd_WheelDate _cdDate;
	Cd_WheelCombo _cdStateType;

	/**
	 * Request header that every filter writes into; it outlives orientation changes and is what
	 * reloadHeader reads back.
	 */
	BonaJsonManager _reqMgr;
	/**
	 * Last reply; replaced on each accepted reply, or with an empty manager when the network call
	 * throws.
	 */
	BonaJsonManager _resMgr;

	ul_da901t0i01_itm_adapter _adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();

		initLayout();

		// A RuntimeException while loading, such as get(0) on an empty node list, closes the
		// screen.
		try{
			loadHeader();
		}catch(RuntimeException e){
			finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Without select permission the alert key EXIT_ACTIVITY makes onAlertDialog call finish.
		if(!_formAuth.isSelectAuth(this)){
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}

	/**
	 * Runs on create and on every orientation change; it replaces all view fields and re-registers
	 * the click listeners, so field text must be restored afterwards.
	 */
	private void initLayout(){

		setContentView(R.layout.activity_da901t0i01);

		_edtEDT = (EditText)findViewById(R.id.edt_da901t0i01_EDT);
		_edtNODE_CODE = (EditText)findViewById(R.id.edt_da901t0i01_NODE_CODE);
		_edtSAL_CHRG_CD = (EditText)findViewById(R.id.edt_da901t0i01_SAL_CHRG_CD);
		_edtCUST_CD = (EditText)findViewById(R.id.edt_da901t0i01_CUST_CD);
		_btnAll = (Button)findViewById(R.id.btn_da901t0i01_all);
		_edtStateType = (EditText)findViewById(R.id.edt_state_type);

		_tbtPre = (ToggleButton)findViewById(R.id.tbt_da901t0i01_PRE);
		_tbtDly = (ToggleButton)findViewById(R.id.tbt_da901t0i01_DLY);

		_lvList = (ListView)findViewById(R.id.lv_da901t0i01);

		_edtEDT.setOnClickListener(this);
		_edtNODE_CODE.setOnClickListener(this);
		_edtSAL_CHRG_CD.setOnClickListener(this);
		_edtStateType.setOnClickListener(this);
		_edtCUST_CD.setOnClickListener(this);
		_btnAll.setOnClickListener(this);
		_tbtPre.setOnClickListener(this);
		_tbtDly.setOnClickListener(this);

	}

	private void loadHeader(){

		// The first node entry becomes the default node when no extras are passed.
		_entityNodeCode = BonaCommUtil.getWheelComboData(new Dal_NodeCd().selectAll(this), "NODE_CODE", "BRA_NM");
		// Option "1" loads the sales persons from selectAll, any other value from select.
		String itemOp = BonaLocalDBUtil.simpleSelectOption(this, "SAL_CHRG_CD_01");

		if(itemOp.equals("1")){
			_entitySalChrgCd = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectAll(this), "SAL_CHRG_CD", "SAL_CHRG_NM");

		}
		else{
			_entitySalChrgCd = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().select(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		}

		// Entry with an empty code, appended last; an empty SAL_CHRG_CD in the header means no
		// sales-person filter, as reloadHeader shows.
		_entitySalChrgCd.add(new Entity_Combo("", "전체"));

		_entityStateType = new ArrayList<Entity_Combo>();
		_entityStateType.add(new Entity_Combo("", "전체"));
		_entityStateType.add(new Entity_Combo("1", "완료"));
		_entityStateType.add(new Entity_Combo("2", "완납"));
		_entityStateType.add(new Entity_Combo("3", "진행"));

		// The last argument is the key passed back to onComboDialogReturn.
		_cdSalChrgCd = new Cd_WheelCombo(this, _entitySalChrgCd, "", "SAL_CHRG_CD");
		_cdNodeCode = new Cd_WheelCombo(this, _entityNodeCode, "", "NODE_CODE");
		_cdSaleCust = new Cd_SaleCust(this);
		_cdStateType = new Cd_WheelCombo(this, _entityStateType, "", "STATE_TYPE");

		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));

		String nodeCode = null;
		String sdt = null;
		String edt = null;
		String nodeNm = null;

		// When the intent has no extras, getExtras() returns null, the first getString throws, and
		// all four values stay null, which leads to the defaults branch.
		try{

			nodeCode = getIntent().getExtras().getString("NODE_CODE");
			sdt = getIntent().getExtras().getString("SDT");
			edt = getIntent().getExtras().getString("EDT");
			nodeNm = getIntent().getExtras().getString("NODE_NM");
		}catch(Exception e){
			e.printStackTrace();
		}

		//영업담당자코드 전체 set
		_edtSAL_CHRG_CD.setText("[]"+"전체");
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
		_reqMgr.setHeaderAttribute("SAL_CHRG_NM", "");
		//거래처코드 전체 set
		_edtCUST_CD.setText("[]"+"전체");
		_reqMgr.setHeaderAttribute("CUST_CD", "");
		_reqMgr.setHeaderAttribute("CUST_NM", "");
		_reqMgr.setHeaderAttribute("SDT", "");
		//진행 set
		_reqMgr.setHeaderAttribute("STATE_TYPE", "3");
		// Shows code "3" in brackets; search later reads the code back out of this text.
		_edtStateType.setText("[" + _entityStateType.get(3).getCode() + "]" + _entityStateType.get(3).getData());
		
		// Only nodeCode, sdt and edt are checked; sdt is never written to the header, so SDT stays
		// "".
		if(nodeCode == null || sdt == null || edt == null){
			
			// The field shows a formatted date while the header keeps the first eight characters
			// of getDate().
			_edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
			_reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0, 8));
			// The default node is the first entry of _entityNodeCode.
			_edtNODE_CODE.setText("[" + _entityNodeCode.get(0).getCode() + "]" + _entityNodeCode.get(0).getData());
			_reqMgr.setHeaderAttribute("NODE_CODE", _entityNodeCode.get(0).getCode());
			_reqMgr.setHeaderAttribute("NODE_NM", _entityNodeCode.get(0).getData());
		}
		else{
			
			_edtEDT.setText(BonaDateUtil.stringToFormatDate(edt));
			_reqMgr.setHeaderAttribute("EDT", edt);
			_edtNODE_CODE.setText(BonaStringUtil.getCodeName(nodeCode, nodeNm));
			_reqMgr.setHeaderAttribute("NODE_CODE", nodeCode);
			_reqMgr.setHeaderAttribute("NODE_NM", nodeNm);
			_reqMgr.setHeaderAttribute("IS_DELAY", "");
			
			// A screen opened with extras queries at once, with select permission; the defaults
			// branch waits for the user.
			if(_formAuth.isSelectAuth(this))
				search("PRE");
		}

	}

	/**
	 * Rewrites the fields from _reqMgr after initLayout; STATE_TYPE is not rewritten here, which
	 * is why onConfigurationChanged copies the state text across. An empty code shows the "all"
	 * label, and an empty IS_DELAY checks PRE while "1" (set by DLY) checks DLY.
	 */
	private void reloadHeader(){

		_edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));
		_edtNODE_CODE.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("NODE_CODE"), _reqMgr.getHeaderAttributeToString("NODE_NM")));

		if(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals("")){
			_edtSAL_CHRG_CD.setText("[]" + "전체");
		}
		else{
			_edtSAL_CHRG_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"), _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM")));
		}

		if(_reqMgr.getHeaderAttributeToString("CUST_CD").equals("")){
			_edtCUST_CD.setText("[]" + "전체");
		}
		else{
			_edtCUST_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("CUST_CD"), _reqMgr.getHeaderAttributeToString("CUST_NM")));
		}

		if(_reqMgr.getHeaderAttributeToString("IS_DELAY").equals("")){
			_tbtPre.setChecked(true);
			_tbtDly.setChecked(false);
		}
		else{
			_tbtPre.setChecked(false);
			_tbtDly.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {

		// 일자
		if(v.getId() == R.id.edt_da901t0i01_EDT){
			// Each click builds a new date picker seeded with the current EDT header, which
			// loadHeader always sets.
			_cdDate = new Cd_WheelDate(Activity_DA901T0I01.this, _reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
			_cdDate.show();
		}
		// 영업소코드
		else if(v.getId() == R.id.edt_da901t0i01_NODE_CODE){
			_cdNodeCode.show();
		}
		// 담당자코드
		else if(v.getId() == R.id.edt_da901t0i01_SAL_CHRG_CD){
			_cdSalChrgCd.show();
		}
		// 거래처 코드
		else if(v.getId() == R.id.edt_da901t0i01_CUST_CD){
			_cdSaleCust.show();
		}
		//거래처 전체
		else if(v.getId() == R.id.btn_da901t0i01_all){
			// Resets only the customer filter; no search runs until a toggle or a state pick.
			_edtCUST_CD.setText("[]"+"전체");
			_reqMgr.setHeaderAttribute("CUST_CD", "");
		}
		else if(v.getId() == R.id.tbt_da901t0i01_PRE){
			// search sets both toggles' checked states itself, so clicking an already checked
			// toggle still leaves it checked.
			search("PRE");
		}
		else if(v.getId() == R.id.tbt_da901t0i01_DLY){
			search("DLY");
		}
		else if(v.getId() == R.id.edt_state_type){
			_cdStateType.show();
		}

	}

	@Override
	public void onComboDialogReturn(String code, String name, String codeNm, String key) {
		if(key.equals("NODE_CODE")){
			_edtNODE_CODE.setText(codeNm);
			_reqMgr.setHeaderAttribute("NODE_CODE", code);
			_reqMgr.setHeaderAttribute("NODE_NM", name);
		}
		else if(key.equals("SAL_CHRG_CD")){
			_edtSAL_CHRG_CD.setText(codeNm);
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", code);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", name);

		}
		else if(key.equals("STATE_TYPE")){

			_edtStateType.setText(codeNm);
			_reqMgr.setHeaderAttribute("STATE_TYPE", code);
			// search("PRE") reads the state code from _edtStateType, so the text must be set
			// first, on the line above.
			search("PRE");
		}
	}

	@Override
	public void onSaleCustDialogReturn(String cd, String cdNm) {
		// The header keeps the code and name separately so that reloadHeader can rebuild this
		// text.
		_edtCUST_CD.setText("[" + cd + "]" + cdNm);
		_reqMgr.setHeaderAttribute("CUST_CD", cd);
		_reqMgr.setHeaderAttribute("CUST_NM", cdNm);
	}

	@Override
	public void onDateDialogReturn(String date, String dateNm, String key) {
		if(key.equals("EDT")){
			_edtEDT.setText(dateNm);
			_reqMgr.setHeaderAttribute("EDT", date);
		}
	}

	/**
	 * div is "PRE" or "DLY"; any other value skips both branches and sends the header unchanged.
	 */
	private void search(String div){

		showProgressDialog("디오니소스 서버 조회중...");
		if(div.equals("PRE")){
			_reqMgr.setHeaderAttribute("IS_DELAY", "");
			String state = _edtStateType.getText().toString();
			// Takes the text between the first character and "]": "[3]…" gives "3", and the "all"
			// entry "[]…" gives "".
			_reqMgr.setHeaderAttribute("STATE_TYPE", state.substring(1, state.indexOf("]")));
			_tbtPre.setChecked(true);
			_tbtDly.setChecked(false);
		}
		//지연만 조회
		else if(div.equals("DLY")){
			// DLY overwrites STATE_TYPE with "4" without changing _edtStateType. PRE sets it back to
			// the state that _edtStateType shows.
			_reqMgr.setHeaderAttribute("IS_DELAY", "1");
			_reqMgr.setHeaderAttribute("STATE_TYPE", "4");
			_tbtPre.setChecked(false);
			_tbtDly.setChecked(true);
		}

		// The network call runs off the UI thread; replies return through _handler so that views
		// are touched only on the UI thread.
		new Thread(new Runnable(){

			@Override
			public void run() {
				try{

					// Only resp[0] is read by the handler, as JSON.
					String[] resp = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "da901t0i01", _reqMgr.getJSONString());
					Message m = new Message();
					m.what = 1;
					m.obj = resp;
					_handler.sendMessage(m);

				}catch(Exception m){
					// On failure no message is sent; the UI thread clears the list and shows a notice.
					_handler.post(new Runnable(){
						@Override
						public void run() {
							hideProgressDialog();
							_resMgr = new BonaJsonManager();
							_lvList.setAdapter(null);
							showAlert("서버 조회에 실패했습니다.");
						}
					});
					m.printStackTrace();
				}
			}

		}).start();

	}

	/**
	 * Created when the activity is constructed, so messages and posted runnables run on the UI
	 * thread.
	 */
	Handler _handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			//조회
			if(msg.what == 1){
				hideProgressDialog();

				String[] resp = (String[])msg.obj;
				// When checkRespMsg fails, the previous list stays on screen.
				if(!checkRespMsg(resp))return;

				String errCd = BonaStringUtil.getErrorFromJson(resp[0]);
				// Any code other than "0000" is shown as an alert and the list is unchanged.
				if(!errCd.equals("0000")){
					showAlert(errCd);
					return;
				}

				_resMgr = new BonaJsonManager(resp[0]);
				// Moves to the first row before the adapter reads the reply.
				_resMgr.setRowPosition(0);

				loadResponse();
			}

		}
	};

	private void loadResponse(){

		// Also runs after rotation to bind the stored reply to the new ListView; the list is
		// rebound only when ERR_CD is "0000".
		if(!_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000")){
			return;
		}

		_adapter = new ul_da901t0i01_itm_adapter(this, _resMgr);
		_lvList.setAdapter(_adapter);

	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);

    	// initLayout must run before the calls after it: it creates new views and listeners, and
    	// those calls write into those views.
    	if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
    	   newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
    		// Captured before initLayout replaces the view, because reloadHeader does not restore
    		// the state text.
    		CharSequence stateText = _edtStateType.getText();
    		initLayout();
    		_edtStateType.setText(stateText);
    		reloadHeader();
    		loadResponse();
    	}
    }
    @Override
	public void onAlertDialog(DialogInterface dialog, int which, String key) {

		// This key comes from the permission alert in onPostCreate.
		if(key.equals("EXIT_ACTIVITY")){
			finish();
		}
	}
}
