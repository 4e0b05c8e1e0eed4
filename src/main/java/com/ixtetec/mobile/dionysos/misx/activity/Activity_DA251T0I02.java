/*
 * Shows a search screen that filters by branch, date, sales person and team, and sends those
 * filters to the server to list the results. The filters come from local code tables. The chosen
 * codes and names are kept as header attributes in _reqMgr, and each picker dialog writes back
 * through onComboDialogReturn or onDateDialogReturn. search sends the serialized _reqMgr from a
 * worker thread. _handler receives the reply on the UI thread, stores it in _resMgr, and
 * loadResponse binds it to the list. After an orientation change, the screen is rebuilt from these
 * two managers.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_TeamCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da251t0i02_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA251T0I02 extends Activity_Base implements View.OnClickListener {
	/**
	 * Holds the current search filters as header attributes. It is the single source the request
	 * and the rebuilt screen both read from.
	 */
	BonaJsonManager _reqMgr;
	/**
	 * Holds the last successful reply. Until a search succeeds, it is the empty manager made in
	 * onCreate.
	 */
	BonaJsonManager _resMgr;

	EditText _edtSAL_DT, _edtSAL_CHRG_CD, _edtNODE_CODE, _edtMGMT_CHRG_CD, _edtCUST_CD;

	Cd_WheelDate _cdDate;

	ImageButton _ibtnSearch;

	Cd_WheelCombo _cdComboSAL_CHRG_CD, _cdComboNODE_CODE, _cdComboMGMT_CHRG_CD;

	/**
	 * Picker entries for branch, sales person and team. The last two start with an empty-code
	 * entry meaning every value.
	 */
	ArrayList<Entity_Combo> _arrListNodeCode;
	ArrayList<Entity_Combo> _arrListSalChrgCd;
	ArrayList<Entity_Combo> _arrListTeamCd;

	ListView 	_listView;

	LinearLayout _layTest;

	BonaFormAuth _formAuth = new BonaFormAuth();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_reqMgr 	= new BonaJsonManager();
		_resMgr 	= new BonaJsonManager();

		///////////////////////////////////////////////////////////////////////////
		// Layout 설정 //
		///////////////////////////////////////////////////////////////////////////
		initLayout();

		// Header Load
		try {
			// loadHeader reads index 0 of the branch list, so an empty branch table throws
			// IndexOutOfBoundsException and the screen closes here.
			loadHeader();
		}catch(RuntimeException re){
			finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// This Form's Auth Check
		if(!_formAuth.isSelectAuth(this)){
			// The EXIT_ACTIVITY tag makes onAlertDialog finish the screen once the user dismisses
			// this alert.
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}

	/**
	 * ┌─────────────────────────────
	 * │ initLayout
	 * ├─────────────────────────────
	 * │ 목적 : Layout 초기화
	 * └─────────────────────────────
	 */
	private void initLayout(){
		// Inflating the layout creates fresh views, so every lookup and listener below must run
		// again each time this is called, including after rotation.
		setContentView(R.layout.activity_da251t0i02);

		_edtSAL_DT 			= ((EditText)findViewById(R.id.edt_da251t0i02_SAL_DT));
		_edtSAL_CHRG_CD 	= ((EditText)findViewById(R.id.edt_da251t0i02_SAL_CHRG_CD));
		_edtMGMT_CHRG_CD 	= ((EditText)findViewById(R.id.edt_da251t0i02_MGMT_CHRG_CD));
		_edtNODE_CODE 		= ((EditText)findViewById(R.id.edt_da251t0i02_NODE_CODE));
		_ibtnSearch			= ((ImageButton)findViewById(R.id.ibtn_da251t0i02_search));
		_layTest			= ((LinearLayout)findViewById(R.id.lay_test));
		_listView			= ((ListView)findViewById(R.id.lv_da251t0i02_01));

		_ibtnSearch.setOnClickListener(this);

		_edtSAL_DT.setOnClickListener(this);
		_edtNODE_CODE.setOnClickListener(this);
		_edtSAL_CHRG_CD.setOnClickListener(this);
		_edtMGMT_CHRG_CD.setOnClickListener(this);

	}

	/**
	 * ┌─────────────────────────────
	 * │ loadHeader
	 * ├─────────────────────────────
	 * │ 목적 : Header 불러오기
	 * └─────────────────────────────
	 */
	private void loadHeader(){
		_cdDate 			= new Cd_WheelDate(this);

		// Copies the local database id into the request header so it goes out with every search.
		_reqMgr.setHeaderAttribute("gv_dbUid",	BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));

		//////////////////////////////////////////////////////////////////////////////////////////
		// Restore From DB //
		//////////////////////////////////////////////////////////////////////////////////////////
		// 지점
		Dal_NodeCd nodeCd = new Dal_NodeCd();
		_arrListNodeCode = BonaCommUtil.getWheelComboData(nodeCd.selectAll(this), "NODE_CODE", "BRA_NM");

		// 담당자
		if(BonaLocalDBUtil.simpleSelectOption(this, "SAL_CHRG_CD_01").equals("1")){
			Dal_SalChrgCd salChrgCd = new Dal_SalChrgCd();
			_arrListSalChrgCd = BonaCommUtil.getWheelComboData(salChrgCd.selectAll(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		}else{
			Dal_SalChrgCd salChrgCd = new Dal_SalChrgCd();
			_arrListSalChrgCd = BonaCommUtil.getWheelComboData(salChrgCd.select(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		}
		// Index 0 gets an empty code, so choosing it sends SAL_CHRG_CD as "" and leaves the sales
		// person unfiltered.
		_arrListSalChrgCd.add(0, new Entity_Combo("", "전체"));

		// 분류
		Dal_TeamCd tmCd = new Dal_TeamCd();
		_arrListTeamCd = BonaCommUtil.getWheelComboData(tmCd.selectAll(this), "SUB_CD", "SUB_NM");
		_arrListTeamCd.add(0, new Entity_Combo("", "전체"));

		///////////////////////////////////////////////////////////////////////////
		// Combo Setting //
		///////////////////////////////////////////////////////////////////////////
		_cdComboNODE_CODE 		= new Cd_WheelCombo(this, _arrListNodeCode, "", "NODE_CODE");
		// The last argument is the tag passed back to onComboDialogReturn, and it must match the
		// branches there: NODE_CODE, SAL or TEAM.
		_cdComboSAL_CHRG_CD 	= new Cd_WheelCombo(this, _arrListSalChrgCd, "", "SAL");
		_cdComboMGMT_CHRG_CD 	= new Cd_WheelCombo(this, _arrListTeamCd, "", "TEAM");

		///////////////////////////////////////////////////////////////////////////
		// Default Setting
		///////////////////////////////////////////////////////////////////////////
		_reqMgr.setHeaderAttribute("NODE_CODE", 	_arrListNodeCode.get(0).getCode());
		_reqMgr.setHeaderAttribute("NODE_NM", 		_arrListNodeCode.get(0).getData());
		_edtNODE_CODE.setText("[" + _reqMgr.getHeaderAttributeToString("NODE_CODE") +"]" + _reqMgr.getHeaderAttributeToString("NODE_NM"));

		// Only the first eight characters of the current date are kept. The field shows a
		// formatted copy, while the header keeps the raw eight characters sent to the server.
		_edtSAL_DT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0,8)));
		_reqMgr.setHeaderAttribute("SAL_DT", BonaDateUtil.getDate().substring(0,8));

		_edtSAL_CHRG_CD.setText("[]전체");
		_edtMGMT_CHRG_CD.setText("[]전체");
		// Empty codes here match the prepended entries, so the first search is unfiltered by sales
		// person and team.
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
		_reqMgr.setHeaderAttribute("SAL_CHRG_NM", "");
		_reqMgr.setHeaderAttribute("TEAM_CD", "");
		_reqMgr.setHeaderAttribute("TEAM_NM", "");

	}

	/**
	 * ┌─────────────────────────────
	 * │ reloadHeader
	 * ├─────────────────────────────
	 * │ 목적 : Header 불러오기(화전전환 대응 함수)
	 * └─────────────────────────────
	 */
	private void reloadHeader(){
		// Views were just recreated by initLayout, so their text is rebuilt from the header values
		// that survived in _reqMgr.
		_edtNODE_CODE.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("NODE_CODE"), _reqMgr.getHeaderAttributeToString("NODE_NM")));
		_edtSAL_DT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SAL_DT")));
		// An empty code means the entry for every value was chosen, so the fixed label is shown
		// instead of a code and name pair.
		if(_reqMgr.getHeaderAttribute("SAL_CHRG_CD").equals("")){
			_edtSAL_CHRG_CD.setText("[]전체");
		}else{
			_edtSAL_CHRG_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"), _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM")));
		}
		if(_reqMgr.getHeaderAttribute("TEAM_CD").equals("")){
			_edtMGMT_CHRG_CD.setText("[]전체");
		}else{
			_edtMGMT_CHRG_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("TEAM_CD"), _reqMgr.getHeaderAttributeToString("TEAM_NM")));
		}
	}

	/**
	 *  Interface Implements
	 */
	@Override
	public void onComboDialogReturn(String strCD, String strNM, String str, String strTag){
		// Each branch updates both the visible text and the header code and name, keeping
		// reloadHeader able to rebuild the same text later. Unknown tags are ignored.
		if(strTag.equals("SAL")){
			_edtSAL_CHRG_CD.setText(str);
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", strCD);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", strNM);
		}else if(strTag.equals("TEAM")){
			_edtMGMT_CHRG_CD.setText(str);
			_reqMgr.setHeaderAttribute("TEAM_CD", strCD);
			_reqMgr.setHeaderAttribute("TEAM_NM", strNM);
		}else if(strTag.equals("NODE_CODE")){
			_edtNODE_CODE.setText(str);
			_reqMgr.setHeaderAttribute("NODE_CODE", strCD);
			_reqMgr.setHeaderAttribute("NODE_NM", strNM);
		}
	}

	@Override
	public void onDateDialogReturn(String strDate, String strDisplayDate, String strTag){
		_edtSAL_DT.setText(strDisplayDate);
		// strDate is the raw value the server gets, and strDisplayDate is only for the field.
		_reqMgr.setHeaderAttribute("SAL_DT", strDate);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.edt_da251t0i02_SAL_DT){
			// The date and combo dialogs were built once in loadHeader, so they keep their state
			// across layout rebuilds.
			_cdDate.show();
		}else if(v.getId() == R.id.edt_da251t0i02_NODE_CODE){
			_cdComboNODE_CODE.show();
		}else if(v.getId() == R.id.edt_da251t0i02_SAL_CHRG_CD){
			_cdComboSAL_CHRG_CD.show();
		}else if(v.getId() == R.id.edt_da251t0i02_MGMT_CHRG_CD){
			_cdComboMGMT_CHRG_CD.show();
		}else if(v.getId() == R.id.ibtn_da251t0i02_search){
			search();
		}
	}

	/**
	 * ┌─────────────────────────────
	 * │ onAlertDialog
	 * ├─────────────────────────────
	 * │ 목적 : AlertDialog Return Service
	 * └─────────────────────────────
	 */

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {

		if(tag.equals("EXIT_ACTIVITY")){
			finish();
		}
	}


	/**
	 * ┌─────────────────────────────
	 * │ search
	 * ├─────────────────────────────
	 * │ 목적 : 조회 함수
	 * └─────────────────────────────
	 */
	private void search(){

		// The progress dialog stays up until _handler gets a message with what 1, or until the
		// worker thread catches an exception.
		showProgressDialog("디오니소스 서버 조회중...");

		// The network call runs off the UI thread. Its result comes back through _handler, not by
		// touching views here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					// 조회 서버에 던지기
					String strReqMsg = _reqMgr.getJSONString();
					// The reply is an array whose first element is the JSON text, per the
					// handler's contract. The server address is read from the global variable
					// dionysos_server.
					String[] resMsg = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "da251t0i02", strReqMsg);

					Message msg = new Message();
					msg.what = 1;
					msg.obj = resMsg;
					_handler.sendMessage(msg);

				}catch(Exception e){
					// On failure no message is posted, so the dialog is closed here and the list
					// keeps its previous contents.
					hideProgressDialog();
					e.printStackTrace();
				}

			}
		}).start();


	}

	/**
	 * ┌─────────────────────────────
	 * │ _handler
	 * ├─────────────────────────────
	 * │ 목적 : 전송 핸들러
	 * │		What 	= 1 : 조회응답
	 * │		Obj		= String[] resMsg
	 * │					resMsg[0] : JSON String
	 * └─────────────────────────────
	 */
	Handler _handler = new Handler() {
		// Runs on the thread that created the activity, so it is where views may be updated after
		// a search.
		@Override
		public void handleMessage(Message msg) {

			// 조회 응답 처리
			if(msg.what == 1){
				hideProgressDialog();
			}else{
				// Only what 1 is handled. Other messages leave the progress dialog as it is.
				return;
			}

			// 전송 구분
			String[] resMsg = (String[])msg.obj;

			// 전송체크
			if(!checkRespMsg(resMsg)){
				return;
			}

			String strErrMsg = BonaStringUtil.getErrorFromJson(resMsg[0]);

			// "0000" is the success code. Any other code is shown to the user as is, and the
			// previous list stays.
			if(!strErrMsg.equals("0000")){
				showAlert(strErrMsg);
				return;
			}

			_resMgr 			= new BonaJsonManager(resMsg[0]);
			// Rows are read starting from the first position by the adapter built in loadResponse.
			_resMgr.setRowPosition(0);

			loadResponse();

		}
	};

	/**
	 * ┌─────────────────────────────
	 * │ loadResponse
	 * ├─────────────────────────────
	 * │ 목적 : 응답화면 Load
	 * └─────────────────────────────
	 */
	private void loadResponse(){

		// Also called after rotation, when _resMgr may still be the empty manager from onCreate.
		// In that case the list is not rebound.
		if(!_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000")){
			return;
		}

		// A new adapter over the same _resMgr repopulates the freshly inflated ListView without
		// another server call.
		_listView.setAdapter(new ul_da251t0i02_itm_adapter(Activity_DA251T0I02.this, _resMgr));

		
	}

	/**
	 * ┌─────────────────────────────
	 * │ onConfigurationChanged
	 * ├─────────────────────────────
	 * │ 목적 : 화면전환 처리
	 * └─────────────────────────────
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Both orientations take the same steps: re-inflate, restore the filter text, then rebind
		// the last reply.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			initLayout();
			reloadHeader();
			loadResponse();

		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			initLayout();
			reloadHeader();
			loadResponse();

		}
	}

}
