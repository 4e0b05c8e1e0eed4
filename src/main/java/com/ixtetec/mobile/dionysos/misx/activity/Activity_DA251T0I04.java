/*
 * Screen that fetches per-item sales figures from the server for a date range, node code and sale
 * class type, shows them in a list sortable by column, and opens a detail screen for a tapped row.
 * onCreate lays out the views and calls loadHeader, which fills the filters from the launching
 * intent's extras (searching right away) or from defaults. The filters live as header attributes
 * of _reqMgr, which the dialog callbacks update and search sends on a background thread. The reply
 * returns through _handler on the main thread, replaces _resMgr, and loadResponse binds a new
 * adapter over it, while header-cell clicks re-sort _resMgr in place.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_CommCd;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da251t0i04_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA251T0I04 extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener {

	BonaFormAuth		_formAuth;

	EditText			_edtSDT;
	EditText			_edtEDT;
	EditText			_edtNODE_CODE;
	EditText			_edtSAL_CLSS_TYP;
	ImageButton			_ibtnSearch;

	ListView			_listView;

	TextView			_hdrItmCd;
	TextView			_hdrBoxQty;
	TextView			_hdrBotlQty;
	TextView			_hdrSumAmt;
	TextView			_hdrSuppAmt;
	TextView			_hdrPrmcAmt;
	TextView			_hdrMargnAmt;
	TextView			_hdrMargnRate;

	Cd_WheelDate		_cdDate;
	Cd_WheelCombo		_cdNodeCode;
	Cd_CommCd			_cdClssTyp;
	ul_da251t0i04_itm_adapter	_adapter;

	/**
	 * Request state: the search filters (SDT, EDT, NODE_CODE/NODE_NM,
	 * SAL_CLSS_TYP/SAL_CLSS_TYP_NM) plus gv_dbUid, all as header attributes whose JSON form is
	 * what search sends.
	 */
	BonaJsonManager		_reqMgr;
	/**
	 * Last response and its sort state (sortedFieldName, sortIsAsc); it starts empty and is
	 * replaced by a new object on each successful reply.
	 */
	BonaJsonManager		_resMgr;
	ArrayList<Entity_NodeCode>	_arrEntityNodeCode;

	public Activity_DA251T0I04() {
		_formAuth		= new BonaFormAuth();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();
		
		initLayout();

		// A RuntimeException from loadHeader closes the screen, e.g. an IndexOutOfBoundsException
		// when the local node list is empty in the default branch.
		try {
			loadHeader();
		} catch (RuntimeException e) {
			finish();
		}
	}

	/**
	 * Also called again from onConfigurationChanged, so every view field is re-bound to the newly
	 * inflated layout and its listeners are set again.
	 */
	private void initLayout() {
		setContentView(R.layout.activity_da251t0i04);

		_edtSDT				= (EditText) findViewById(R.id.edt_da251t0i04_SDT);
		_edtEDT				= (EditText) findViewById(R.id.edt_da251t0i04_EDT);
		_edtNODE_CODE		= (EditText) findViewById(R.id.edt_da251t0i04_NODE_CODE);
		_edtSAL_CLSS_TYP	= (EditText) findViewById(R.id.edt_da251t0i04_SAL_CLSS_TYP);
		_ibtnSearch			= (ImageButton) findViewById(R.id.ibtn_da251t0i04_search);

		_listView			= (ListView) findViewById(R.id.lv_da251t0i04);

		_hdrItmCd			= (TextView) findViewById(R.id.hdr_da251t0i04_ITM_CD);
		_hdrBoxQty			= (TextView) findViewById(R.id.hdr_da251t0i04_BOX_QTY);
		_hdrBotlQty			= (TextView) findViewById(R.id.hdr_da251t0i04_BOTL_QTY);
		_hdrSumAmt			= (TextView) findViewById(R.id.hdr_da251t0i04_SUM_AMT);
		_hdrSuppAmt			= (TextView) findViewById(R.id.hdr_da251t0i04_SUPP_AMT);
		_hdrPrmcAmt			= (TextView) findViewById(R.id.hdr_da251t0i04_PRMC_AMT);
		_hdrMargnAmt		= (TextView) findViewById(R.id.hdr_da251t0i04_MARGN_AMT);
		_hdrMargnRate		= (TextView) findViewById(R.id.hdr_da251t0i04_MARGN_RATE);

		_edtSDT.setOnClickListener(this);
		_edtEDT.setOnClickListener(this);
		_edtSAL_CLSS_TYP.setOnClickListener(this);
		_edtNODE_CODE.setOnClickListener(this);
		_ibtnSearch.setOnClickListener(this);

		_hdrItmCd.setOnClickListener(this);
		_hdrBoxQty.setOnClickListener(this);
		_hdrBotlQty.setOnClickListener(this);
		_hdrSumAmt.setOnClickListener(this);
		_hdrSuppAmt.setOnClickListener(this);
		_hdrPrmcAmt.setOnClickListener(this);
		_hdrMargnAmt.setOnClickListener(this);
		_hdrMargnRate.setOnClickListener(this);
	}

	private void loadHeader() {

		// The first adapter wraps the empty _resMgr made in onCreate, so the list shows nothing
		// until a search succeeds.
		_adapter			= new ul_da251t0i04_itm_adapter(this, _resMgr);

		_arrEntityNodeCode	= new Dal_NodeCd().selectAll(this);

		_cdNodeCode			= new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE", "BRA_NM"), "", "");
		_cdClssTyp			= new Cd_CommCd(this, "ABS013", "");

		_listView.setAdapter(_adapter);
		_listView.setOnItemClickListener(this);
		_listView.setItemsCanFocus(true);

		//Holding된 Header 정보 처리 ----------------------------------------------------------------------------
		String holdSdt				= null;
		String holdEdt				= null;

		String holdNodeCode			= null;
		String holdNodeNm			= null;

		String holdSalClssTyp		= null;
		String holdSalClssTypNm		= null;

		// If the intent has no extras, getExtras() gives null and the first getString throws; the
		// catch leaves every hold value null, which selects the default branch below.
		try {
			 holdSdt					= getIntent().getExtras().getString("SDT");
			 holdEdt					= getIntent().getExtras().getString("EDT");

			 holdNodeCode				= getIntent().getExtras().getString("NODE_CODE");
			 holdNodeNm					= getIntent().getExtras().getString("NODE_NM");

			 holdSalClssTyp				= getIntent().getExtras().getString("SAL_CLSS_TYP");
			 holdSalClssTypNm			= getIntent().getExtras().getString("SAL_CLSS_TYP_NM");
		} catch (Exception e) {
			e.printStackTrace();
		}

		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		//---request parameter 셋팅

		if ((holdSdt == null) || (holdEdt == null) || (holdNodeCode == null) || (holdSalClssTyp == null)) {
			// Both dates default to the first eight characters of BonaDateUtil.getDate(): the raw
			// value goes into the request and the formatted value into the field.
			_edtSDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0,8)));
			_edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0,8)));

			// The default node is the first entry of the local node list, shown as "[code]name".
			_edtNODE_CODE.setText("["+ _arrEntityNodeCode.get(0).getNODE_CODE() + "]" + _arrEntityNodeCode.get(0).getBRA_NM());

			_reqMgr.setHeaderAttribute("SDT"			, BonaDateUtil.getDate().substring(0,8));
			_reqMgr.setHeaderAttribute("EDT"			, BonaDateUtil.getDate().substring(0,8));

			_reqMgr.setHeaderAttribute("NODE_CODE"		, _arrEntityNodeCode.get(0).getNODE_CODE());
			_reqMgr.setHeaderAttribute("NODE_NM"		, _arrEntityNodeCode.get(0).getBRA_NM());

			// The sale class type is left empty, so a press of search alerts until the user picks
			// one in the _cdClssTyp dialog.
			_reqMgr.setHeaderAttribute("SAL_CLSS_TYP"	, "");
			_reqMgr.setHeaderAttribute("SAL_CLSS_TYP_NM", "");
		} else {
			_edtSDT.setText(BonaDateUtil.stringToFormatDate(holdSdt));
			_edtEDT.setText(BonaDateUtil.stringToFormatDate(holdEdt));

			_edtNODE_CODE.setText(BonaStringUtil.getCodeName(holdNodeCode, holdNodeNm));
			_edtSAL_CLSS_TYP.setText(BonaStringUtil.getCodeName(holdSalClssTyp, holdSalClssTypNm));

			_reqMgr.setHeaderAttribute("SDT"			, holdSdt);
			_reqMgr.setHeaderAttribute("EDT"			, holdEdt);

			_reqMgr.setHeaderAttribute("NODE_CODE"		, holdNodeCode);
			_reqMgr.setHeaderAttribute("NODE_NM"		, holdNodeNm);

			_reqMgr.setHeaderAttribute("SAL_CLSS_TYP"	, holdSalClssTyp);
			_reqMgr.setHeaderAttribute("SAL_CLSS_TYP_NM", holdSalClssTypNm);
			
			// Only a restored query is searched automatically; the default branch waits for the
			// search button.
			search();
		}
		//Holding된 Header 정보 처리 ----------------------------------------------------------------------------
	}

	/**
	 * Rebuilds the filter fields from _reqMgr after initLayout has replaced the views, so the
	 * chosen filters survive a rotation.
	 */
	private void reloadHeader() {

		_edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SDT")));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));

		_edtNODE_CODE.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("NODE_CODE"), _reqMgr.getHeaderAttributeToString("NODE_NM")));
		_edtSAL_CLSS_TYP.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_CLSS_TYP"), _reqMgr.getHeaderAttributeToString("SAL_CLSS_TYP_NM")));

	}

	@Override
	public void onDateDialogReturn(String value, String display, String tag) {

		// The tag is the one onClick passed to Cd_WheelDate; value is stored for the request and
		// display is shown, and other tags change nothing.
		if ( tag.equals("SDT") ) {
			_edtSDT.setText(display);
			_reqMgr.setHeaderAttribute("SDT", value);
		} else if ( tag.equals("EDT") ) {
			_edtEDT.setText(display);
			_reqMgr.setHeaderAttribute("EDT", value);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.edt_da251t0i04_SDT) {

			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("SDT").toString(), "SDT");
			_cdDate.show();

		} else if(v.getId() == R.id.edt_da251t0i04_EDT) {

			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
			_cdDate.show();

		} else if (v.getId() == R.id.edt_da251t0i04_NODE_CODE) {

			_cdNodeCode.show();

		} else if (v.getId() == R.id.ibtn_da251t0i04_search) {

			search();

		} else if (v.getId() == R.id.edt_da251t0i04_SAL_CLSS_TYP) {

			_cdClssTyp.show();

		} else if (v.getId() == R.id.hdr_da251t0i04_ITM_CD) {

			// Toggle rule: only when the list is already sorted ascending by this field does a
			// click sort descending; otherwise it sorts ascending, so clicks alternate asc, desc,
			// asc. Item code uses sort, while the other columns below use numericSort.
			if (_resMgr.sortedFieldName.equals("ITM_CD") && _resMgr.sortIsAsc) {
				_resMgr.sort("ITM_CD", false);
			} else {
				_resMgr.sort("ITM_CD", true);
			}
			// Sorting reorders _resMgr itself, so notifying the current adapter is enough to
			// redraw the rows.
			_adapter.notifyDataSetChanged();

		} else if (v.getId() == R.id.hdr_da251t0i04_BOX_QTY) {

			if (_resMgr.sortedFieldName.equals("BOX_QTY") && _resMgr.sortIsAsc) {
				_resMgr.numericSort("BOX_QTY", false);
			} else {
				_resMgr.numericSort("BOX_QTY", true);
			}
			_adapter.notifyDataSetChanged();

		} else if (v.getId() == R.id.hdr_da251t0i04_BOTL_QTY) {

			if (_resMgr.sortedFieldName.equals("BOTL_QTY") && _resMgr.sortIsAsc) {
				_resMgr.numericSort("BOTL_QTY", false);
			} else {
				_resMgr.numericSort("BOTL_QTY", true);
			}
			_adapter.notifyDataSetChanged();

		} else if (v.getId() == R.id.hdr_da251t0i04_SUM_AMT) {

			if (_resMgr.sortedFieldName.equals("SUM_AMT") && _resMgr.sortIsAsc) {
				_resMgr.numericSort("SUM_AMT", false);
			} else {
				_resMgr.numericSort("SUM_AMT", true);
			}
			_adapter.notifyDataSetChanged();

		} else if (v.getId() == R.id.hdr_da251t0i04_SUPP_AMT) {

			if (_resMgr.sortedFieldName.equals("SUPP_AMT") && _resMgr.sortIsAsc) {
				_resMgr.numericSort("SUPP_AMT", false);
			} else {
				_resMgr.numericSort("SUPP_AMT", true);
			}
			_adapter.notifyDataSetChanged();

		} else if (v.getId() == R.id.hdr_da251t0i04_PRMC_AMT) {

			if (_resMgr.sortedFieldName.equals("PRMC_AMT") && _resMgr.sortIsAsc) {
				_resMgr.numericSort("PRMC_AMT", false);
			} else {
				_resMgr.numericSort("PRMC_AMT", true);
			}
			_adapter.notifyDataSetChanged();

		} else if (v.getId() == R.id.hdr_da251t0i04_MARGN_AMT) {

			if (_resMgr.sortedFieldName.equals("MARGN_AMT") && _resMgr.sortIsAsc) {
				_resMgr.numericSort("MARGN_AMT", false);
			} else {
				_resMgr.numericSort("MARGN_AMT", true);
			}
			_adapter.notifyDataSetChanged();

		} else if (v.getId() == R.id.hdr_da251t0i04_MARGN_RATE) {

			if (_resMgr.sortedFieldName.equals("MARGN_RATE") && _resMgr.sortIsAsc) {
				_resMgr.numericSort("MARGN_RATE", false);
			} else {
				_resMgr.numericSort("MARGN_RATE", true);
			}
			_adapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onComboDialogReturn(String code, String codeNm, String text, String tag) {
		// The tag is not checked because the node combo is the only Cd_WheelCombo this screen
		// creates.
		_reqMgr.setHeaderAttribute("NODE_CODE", code);
		_reqMgr.setHeaderAttribute("NODE_NM", codeNm);
		_edtNODE_CODE.setText(text);
	}

	@Override
	public void onCommCdDialogReturn(String code, String codeNm, String text, String tag) {
		_reqMgr.setHeaderAttribute("SAL_CLSS_TYP", code);
		_reqMgr.setHeaderAttribute("SAL_CLSS_TYP_NM", codeNm);
		_edtSAL_CLSS_TYP.setText(text);
	}
	
	/**
	 * Built on the thread that creates the activity, so handleMessage and the posted error
	 * Runnable run on the UI thread and may touch views and dialogs.
	 */
	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Network Result ---------------------------------------------------
			if (msg.what == 1) {
				
				hideProgressDialog();

				// msg.obj is the String[] from BonaFspNet.transaction, and element 0 holds the
				// JSON body.
				String[] resMsg = null;
				resMsg = (String[]) msg.obj;

				if (checkRespMsg(resMsg) == false) {
					return;
				}

				String resultCode = BonaStringUtil.getErrorFromJson(resMsg[0]);

				// Any result code other than "0000" is shown as an alert, and _resMgr and the list
				// are left unchanged.
				if ( !resultCode.equals("0000") ) {

					showAlert(resultCode);
					return;

				}

				// A new manager replaces the old one, so the adapter must be rebuilt in
				// loadResponse; the row position starts at the first row.
				_resMgr = new BonaJsonManager(resMsg[0]);
				_resMgr.setRowPosition(0);

				loadResponse();
			}

		}
	};

	private void search() {

		// Blocks the request while the sale class type is empty, the state loadHeader's default
		// branch leaves.
		if ( _reqMgr.getHeaderAttribute("SAL_CLSS_TYP").equals("") ) {

			showAlert("선택된 판매유형이 없습니다.");
			return;

		}

		// The progress dialog is hidden on the main thread either by _handler on a reply or by the
		// posted Runnable on an exception.
		showProgressDialog("디오니소스 서버 조회중...");

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					// Runs off the UI thread: sends the JSON of _reqMgr to the server named by the
					// "dionysos_server" global variable, using "misx" and "da251t0i04_01" as the
					// transaction arguments.
					String[] resultMsg = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "da251t0i04_01", _reqMgr.getJSONString());

					Message msg = new Message();
					msg.what = 1;
					msg.obj = resultMsg;

					_handler.sendMessage(msg);
				}
				catch (Exception e) {
					// The catch runs on the worker thread, so the dialog and alert calls are
					// posted to _handler and run on the UI thread.
					_handler.post(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog();
							showAlert("디오니소스 서버 조회 중 오류가 발생했습니다.");
						}
					});
					e.printStackTrace();
				}
			}
		});

		thread.start();
	}

	private void loadResponse() {

		// Checks ERR_CD in the response header again; when it is not "0000" the list keeps
		// whatever adapter it already has.
		if ( !_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000") ) return;

		ul_da251t0i04_itm_adapter adapter		= null;

		// A new adapter is built over the current _resMgr, because _handler replaced that object
		// and header sorting works through _adapter.
		adapter			= new ul_da251t0i04_itm_adapter(this, _resMgr);
		_adapter		= adapter;

		_listView.setAdapter(adapter);
		_listView.setOnItemClickListener(this);
		_listView.setItemsCanFocus(true);


	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Rotation inflates the layout again through initLayout, which creates new views, so the
		// filters are refilled from _reqMgr and the current _resMgr is bound to the new list.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
			reloadHeader();
			loadResponse();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {

		if (a.getId() == R.id.lv_da251t0i04) {

			// Moves the response cursor to the tapped row so getRowAttributeToString reads that
			// row's ITM_CD and ITM_NM.
			_resMgr.setRowPosition(position);
			
			Intent intent = new Intent(Activity_DA251T0I04.this, Activity_DA251T0I12.class);

			// Passes the date and node filters and the chosen item to the detail screen; the sale
			// class type is not passed.
			intent.putExtra("SDT", _reqMgr.getHeaderAttribute("SDT").toString());
			intent.putExtra("EDT", _reqMgr.getHeaderAttribute("EDT").toString());
			intent.putExtra("NODE_CODE", _reqMgr.getHeaderAttribute("NODE_CODE").toString());
			intent.putExtra("NODE_NM", _reqMgr.getHeaderAttribute("NODE_NM").toString());

			intent.putExtra("ITM_CD", _resMgr.getRowAttributeToString("ITM_CD").toString());
			intent.putExtra("ITM_NM", _resMgr.getRowAttributeToString("ITM_NM").toString());

			startActivity(intent);
			overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
		}
	}

	@Override
	public void onAlertDialog(DialogInterface di, int which, String tag) {

		// Only an alert with the "EXIT_ACTIVITY" tag closes the screen, and other tags are
		// ignored.
		if ( tag.equals("EXIT_ACTIVITY") ) {
			finish();
		}
	}
}
