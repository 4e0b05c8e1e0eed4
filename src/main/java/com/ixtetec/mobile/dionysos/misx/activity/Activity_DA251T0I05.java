/*
 * A query screen that collects a date range, a node code and two charge-code filters, sends them
 * to the server and lists the returned rows, which can be re-sorted by tapping column headers.
 * Filter values live as header attributes in _reqMgr and results live in _resMgr, which the list
 * adapter reads. onCreate builds the layout and then fills defaults; each dialog callback updates
 * both a text field and _reqMgr. search calls the server on a worker thread and _handler turns the
 * reply into a new _resMgr and adapter. A rotation rebuilds the layout and restores fields and
 * results from the two managers.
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
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da251t0i05_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA251T0I05 extends Activity_Base implements View.OnClickListener
{

	/**
	 * Holds the current filters as header attributes; it is the single source both for the request
	 * JSON and for redrawing the fields after a rotation.
	 */
	BonaJsonManager _reqMgr;
	/**
	 * Starts empty and is replaced by a new manager on each successful search; the sort toggles
	 * and the adapter work on whichever instance is current.
	 */
	BonaJsonManager _resMgr;
	ArrayList<Entity_Combo> _entitySalChrgCd;
	ArrayList<Entity_Combo> _entityMgmtChrgCd;
	ArrayList<Entity_Combo> _entityNodeCd;
	ul_da251t0i05_itm_adapter _adapter;

	/**
	 * Each combo carries a tag that onComboDialogReturn uses to route the chosen value to the
	 * matching field and attribute pair.
	 */
	Cd_WheelCombo _cdSalChrgCd, _cdMgmtChrgCd, _cdNodeCode;
	Cd_WheelDate _cdDate;

	/* Header */
	EditText _edtSDT, _edtEDT, _edtNODE_CODE, _edtSAL_CHRG_CD, _edtMGMT_CHRG_CD;
	ImageButton _ibtnSearch;
	ListView _listView;
	
	/* Contents Header */
	BonaFormAuth _formAuth = new BonaFormAuth();
	/**
	 * These column headers double as sort toggles in onClick.
	 */
	TextView _hdrCustCd,_hdrSumAmt,_hdrSuppAmt,_hdrMarginAmt,_hdrMarginRate,_hdrBalAmt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		
		/* JsonMgr 영역 설정 */
		this._reqMgr = new BonaJsonManager();
		this._resMgr = new BonaJsonManager();

		/* Activity 구성  */
		this.initLayout();
		// loadHeader reads element 0 of the node list and cuts the date string to eight
		// characters, so an empty node list or a short date throws; any RuntimeException here
		// closes the screen.
		try {
			this.loadHeader();
		} catch(RuntimeException e) {
			this.finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		/* 메뉴 Auth정보에 Select권한이 있는지 확인 */
		
		if(!_formAuth.isSelectAuth(this)) {
			this.showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}

	/**
	 * Also called on a configuration change, so each call re-finds the views, re-registers
	 * listeners, reloads the combo lists from the local DB and binds a fresh adapter.
	 */
	private void initLayout()
	{
		setContentView(R.layout.activity_da251t0i05);

		_edtSDT = (EditText) findViewById(R.id.edt_da251t0i05_SDT);
		_edtEDT = (EditText) findViewById(R.id.edt_da251t0i05_EDT);
		_edtNODE_CODE = (EditText) findViewById(R.id.edt_da251t0i05_NODE_CODE);
		_edtSAL_CHRG_CD = (EditText) findViewById(R.id.edt_da251t0i05_SAL_CHRG_CD);
		_edtMGMT_CHRG_CD = (EditText) findViewById(R.id.edt_da251t0i05_MGMT_CHRG_CD);
		_ibtnSearch = (ImageButton) findViewById(R.id.ibtn_da251t0i05_search);
		_listView = (ListView) findViewById(R.id.lv_da251t0i05);
		_hdrCustCd = (TextView) findViewById(R.id.hdr_da251t0i05_CUST_CD);
		_hdrSumAmt = (TextView) findViewById(R.id.hdr_da251t0i05_SUM_AMT);
		_hdrSuppAmt = (TextView) findViewById(R.id.hdr_da251t0i05_SUPP_AMT);
		_hdrMarginAmt = (TextView) findViewById(R.id.hdr_da251t0i05_MARGIN_AMT);
		_hdrMarginRate = (TextView) findViewById(R.id.hdr_da251t0i05_MARGIN_RATE);
		_hdrBalAmt = (TextView) findViewById(R.id.hdr_da251t0i05_BAL_AMT);

		_edtSDT.setOnClickListener(this);
		_edtEDT.setOnClickListener(this);
		_edtNODE_CODE.setOnClickListener(this);
		_edtSAL_CHRG_CD.setOnClickListener(this);
		_edtMGMT_CHRG_CD.setOnClickListener(this);
		_ibtnSearch.setOnClickListener(this);
		_hdrCustCd.setOnClickListener(this);
		_hdrSumAmt.setOnClickListener(this);
		_hdrSuppAmt.setOnClickListener(this);
		_hdrMarginAmt.setOnClickListener(this);
		_hdrMarginRate.setOnClickListener(this);
		_hdrBalAmt.setOnClickListener(this);
		
		this._entitySalChrgCd = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectAll(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		// An empty code labelled "전체" is put first so picking it clears the filter; an empty code
		// is shown as "[]전체" by loadHeader and reloadHeader.
		this._entitySalChrgCd.add(0, new Entity_Combo("", "전체"));

		this._entityMgmtChrgCd = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectManager(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		this._entityMgmtChrgCd.add(0, new Entity_Combo("", "전체"));

		// The node list gets no such blank entry, so its first element is the default node in
		// loadHeader.
		this._entityNodeCd = BonaCommUtil.getWheelComboData(new Dal_NodeCd().selectAll(this), "NODE_CODE", "BRA_NM");
		
		_cdSalChrgCd = new Cd_WheelCombo(this, this._entitySalChrgCd, "", "SAL_CHRG_CD");
		_cdMgmtChrgCd = new Cd_WheelCombo(this, this._entityMgmtChrgCd, "", "MGMT_CHRG_CD");
		_cdNodeCode = new Cd_WheelCombo(this, this._entityNodeCd, "", "NODE_CODE");

		// Before any search this adapter is bound to the empty manager created in onCreate.
		this._adapter = new ul_da251t0i05_itm_adapter(this, this._resMgr);
		this._listView.setAdapter(this._adapter);
		
		this._reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
	}

	/**
	 * Both date bounds take the same first eight characters of BonaDateUtil.getDate(): the raw
	 * value goes to _reqMgr and a formatted copy to the field.
	 */
	private void loadHeader() {
		this._edtSDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
		this._edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
		this._edtNODE_CODE.setText("[" + this._entityNodeCd.get(0).getCode() + "]" + this._entityNodeCd.get(0).getData());
		this._edtSAL_CHRG_CD.setText("[]" + "전체");
		this._edtMGMT_CHRG_CD.setText("[]" + "전체");

		this._reqMgr.setHeaderAttribute("SDT", BonaDateUtil.getDate().substring(0, 8));
		this._reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0, 8));
		this._reqMgr.setHeaderAttribute("NODE_CODE", this._entityNodeCd.get(0).getCode());
		this._reqMgr.setHeaderAttribute("NODE_NM", this._entityNodeCd.get(0).getData());
		this._reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
		this._reqMgr.setHeaderAttribute("SAL_CHRG_NM", "");
		this._reqMgr.setHeaderAttribute("MGMT_CHRG_CD", "");
		this._reqMgr.setHeaderAttribute("MGMT_CHRG_NM", "");
	}

	/**
	 * Rebuilds every field from _reqMgr after the layout is recreated; an empty charge code gets
	 * the same "[]전체" text loadHeader uses, any other code goes through getCodeName with its
	 * stored name.
	 */
	private void reloadHeader()
	{
		this._edtSDT.setText(BonaDateUtil.stringToFormatDate(this._reqMgr.getHeaderAttributeToString("SDT")));
		this._edtEDT.setText(BonaDateUtil.stringToFormatDate(this._reqMgr.getHeaderAttributeToString("EDT")));
		this._edtNODE_CODE.setText(BonaStringUtil.getCodeName(this._reqMgr.getHeaderAttributeToString("NODE_CODE"), this._reqMgr.getHeaderAttributeToString("NODE_NM")));
		if(this._reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals("")) {
			this._edtSAL_CHRG_CD.setText("[]" + "전체");
		} else {
			this._edtSAL_CHRG_CD.setText(BonaStringUtil.getCodeName(this._reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"), this._reqMgr.getHeaderAttributeToString("SAL_CHRG_NM")));
		}
		if(this._reqMgr.getHeaderAttributeToString("MGMT_CHRG_CD").equals("")) {
			this._edtMGMT_CHRG_CD.setText("[]" + "전체");
		} else  {
			this._edtMGMT_CHRG_CD.setText(BonaStringUtil.getCodeName(this._reqMgr.getHeaderAttributeToString("MGMT_CHRG_CD"), this._reqMgr.getHeaderAttributeToString("MGMT_CHRG_NM")));
		}
	}
	
	/**
	 * data is the raw value kept for the request, displayText only what the field shows; tags
	 * other than SDT and EDT are ignored.
	 */
	@Override
	public void onDateDialogReturn(String data, String displayText, String tag)
	{
		if(tag.equals("SDT")) {
			this._edtSDT.setText(displayText);
			this._reqMgr.setHeaderAttribute(tag, data);
		} else if(tag.equals("EDT")) {
			this._edtEDT.setText(displayText);
			this._reqMgr.setHeaderAttribute(tag, data);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.edt_da251t0i05_SDT) {
			// The date wheel opens at the value currently stored in _reqMgr, so it reflects the
			// last choice rather than the field text.
			_cdDate = new Cd_WheelDate(this, this._reqMgr.getHeaderAttribute("SDT").toString(), "SDT");
			_cdDate.show();
		} else if(v.getId() == R.id.edt_da251t0i05_EDT) {
			_cdDate = new Cd_WheelDate(this, this._reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
			_cdDate.show();
		} else if(v.getId() == R.id.edt_da251t0i05_NODE_CODE) {
			_cdNodeCode.show();
		} else if(v.getId() == R.id.edt_da251t0i05_SAL_CHRG_CD) {
			_cdSalChrgCd.show();
		} else if(v.getId() == R.id.edt_da251t0i05_MGMT_CHRG_CD) {
			_cdMgmtChrgCd.show();
		} else if(v.getId() == R.id.ibtn_da251t0i05_search) {
			this.search();
		} else if(v.getId() == R.id.hdr_da251t0i05_CUST_CD) {
			// Toggle rule shared by every header: if the list is already sorted ascending on this
			// field it flips to descending, otherwise it sorts ascending; e.g. taps on one header
			// give ascending, descending, ascending. The customer header sorts PRMC_CD as text,
			// the others use numericSort.
			if(this._resMgr.sortedFieldName.equals("PRMC_CD") && this._resMgr.sortIsAsc)  {
				this._resMgr.sort("PRMC_CD", false);
			} else {
				this._resMgr.sort("PRMC_CD", true);
			}
			// The adapter was given this same manager, so only a refresh is requested instead of a
			// new adapter.
			this._adapter.notifyDataSetChanged();
		} else if(v.getId() == R.id.hdr_da251t0i05_SUM_AMT) {
			if(this._resMgr.sortedFieldName.equals("SUM_AMT") && this._resMgr.sortIsAsc)  {
				this._resMgr.numericSort("SUM_AMT", false);
			} else {
				this._resMgr.numericSort("SUM_AMT", true);
			}
			this._adapter.notifyDataSetChanged();
		} else if(v.getId() == R.id.hdr_da251t0i05_SUPP_AMT) {
			if(this._resMgr.sortedFieldName.equals("SUPP_AMT") && this._resMgr.sortIsAsc)  {
				this._resMgr.numericSort("SUPP_AMT", false);
			} else {
				this._resMgr.numericSort("SUPP_AMT", true);
			}
			this._adapter.notifyDataSetChanged();
		} else if(v.getId() == R.id.hdr_da251t0i05_MARGIN_AMT) {
			if(this._resMgr.sortedFieldName.equals("MARGIN_AMT") && this._resMgr.sortIsAsc)  {
				this._resMgr.numericSort("MARGIN_AMT", false);
			} else {
				this._resMgr.numericSort("MARGIN_AMT", true);
			}
			this._adapter.notifyDataSetChanged();
		} else if(v.getId() == R.id.hdr_da251t0i05_MARGIN_RATE) {
			if(this._resMgr.sortedFieldName.equals("MARGIN_RATE") && this._resMgr.sortIsAsc)  {
				this._resMgr.numericSort("MARGIN_RATE", false);
			} else {
				this._resMgr.numericSort("MARGIN_RATE", true);
			}
			this._adapter.notifyDataSetChanged();
		} else if(v.getId() == R.id.hdr_da251t0i05_BAL_AMT) {
			// The balance header sorts on the PREDD_BAL field.
			if(this._resMgr.sortedFieldName.equals("PREDD_BAL") && this._resMgr.sortIsAsc)  {
				this._resMgr.numericSort("PREDD_BAL", false);
			} else {
				this._resMgr.numericSort("PREDD_BAL", true);
			}
			this._adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Both code and name are stored so reloadHeader can rebuild the display text later; the blank
	 * "전체" entry stores an empty code, which the request sends as no filter.
	 */
	@Override
	public void onComboDialogReturn(String data, String name, String displayText, String tag)
	{
		if(tag.equals("NODE_CODE")) {
			this._reqMgr.setHeaderAttribute("NODE_CODE", data);
			this._reqMgr.setHeaderAttribute("NODE_NM", name);
			this._edtNODE_CODE.setText(displayText);
		} else if(tag.equals("SAL_CHRG_CD")) {
			this._reqMgr.setHeaderAttribute("SAL_CHRG_CD", data);
			this._reqMgr.setHeaderAttribute("SAL_CHRG_NM", name);
			this._edtSAL_CHRG_CD.setText(displayText);
		} else if(tag.equals("MGMT_CHRG_CD")) {
			this._reqMgr.setHeaderAttribute("MGMT_CHRG_CD", data);
			this._reqMgr.setHeaderAttribute("MGMT_CHRG_NM", name);
			this._edtMGMT_CHRG_CD.setText(displayText);
		}
	}
	
	/**
	 * The request body is whatever _reqMgr holds when the worker thread serialises it, so filter
	 * changes made before that moment are included.
	 */
	private void search()
	{
		this.showProgressDialog("디오니소스 서버 조회중...");
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try
				{
					// The network call runs on a worker thread. Its result is posted with what = 1
					// so that the views are only touched in the handler. If it fails, the progress
					// dialog is closed and an alert is posted to the handler's thread.
					String[] data = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "da251t0i05", _reqMgr.getJSONString());
					Message msg = new Message();
					msg.what = 1;
					msg.obj = data;
					_handler.sendMessage(msg);
				}
				catch (Exception e)
				{
					hideProgressDialog();
					e.printStackTrace();
					_handler.post(new Runnable() {
						@Override
						public void run() {
							showAlert("디오니소스 서버 조회에 실패했습니다.");
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Created during field initialisation on the activity's thread, so handleMessage runs there
	 * and may update views.
	 */
	Handler _handler = new Handler() {
	
		@Override
		public void handleMessage(Message paramMessage) {
			if (paramMessage.what == 1) {
				hideProgressDialog();

				String[] arrayOfString = (String[])paramMessage.obj;

				// checkRespMsg decides whether the raw reply can be used at all; if not, nothing
				// else happens.
				if (!checkRespMsg(arrayOfString))
					return;

				String str = BonaStringUtil.getErrorFromJson(arrayOfString[0]);

				// Any error code other than "0000" in the first reply element is shown as the
				// alert text and the old results stay in place.
				if (!str.equals("0000")) {
					showAlert(str);

					return;
				}

				// The reply replaces the previous manager, so the adapter must be rebuilt in
				// loadResponse to point at it.
				_resMgr = new BonaJsonManager(arrayOfString[0]);
				_resMgr.setRowPosition(0);
				loadResponse();
			}
		}
	};

	private void loadResponse()
	{
		// Only a reply whose ERR_CD is "0000" gets bound; otherwise the adapter set up earlier
		// stays.
		if(!this._resMgr.getHeaderAttributeToString("ERR_CD").equals("0000")) {
			return ;
		}
		
		this._adapter = new ul_da251t0i05_itm_adapter(this, this._resMgr);
		this._listView.setAdapter(this._adapter);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// initLayout must run first because it sets the new content view and the view fields that
		// reloadHeader and loadResponse write to; without reloadHeader the new fields would be
		// empty.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.initLayout();
			this.reloadHeader();
			this.loadResponse();
		}
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag)
	{
		// Only alerts tagged EXIT_ACTIVITY close the screen; alerts shown with other tags leave it
		// open.
		if(tag.equals("EXIT_ACTIVITY")) finish();
	}

}
