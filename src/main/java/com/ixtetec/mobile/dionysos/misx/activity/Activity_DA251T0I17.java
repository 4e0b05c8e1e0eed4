/*
 * Provides a search screen that collects filters (branch node, date range, sales-charge range,
 * manager, team range and customer-grade range), sends them to the server and lists the returned
 * customer rows. Every filter value lives as a header attribute in _reqMgr, and each filter is
 * mirrored in an EditText. onCreate builds the views, loadHeader fills the option lists from the
 * local database and seeds default request values, and loadViewFromHeader copies those values into
 * the fields. Picker dialogs report back through onComboDialogReturn and onDateDialogReturn, which
 * update the field and _reqMgr together. search runs the request on a worker thread and passes the
 * reply to _handler, which replaces _resMgr and rebinds the list; clicks on the customer header
 * cycle the sort order, and row clicks open detail screens.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_TeamCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da251t0i17_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA251T0I17 extends Activity_Base implements View.OnClickListener 
{
	/**
	 * Sort states for the customer column, visited in declaration order by successive header
	 * clicks; the cycle wraps from NAME_DESC back to CODE_ASC.
	 */
	private enum ORDER_STATE { ORDER_STATE_CODE_ASC, ORDER_STATE_CODE_DESC, ORDER_STATE_NAME_ASC, ORDER_STATE_NAME_DESC }
	/**
	 * Current sort state. loadHeader and every successful search reset it to CODE_ASC, and
	 * loadCustHeader turns it into the header label.
	 */
	ORDER_STATE _orderState;
	
	
	/**
	 * Picker option lists, built once in loadHeader. Every list except the node list gets a
	 * blank-code "전체" entry at index 0.
	 */
	ArrayList<Entity_Combo> _arrListNodeCode;
	ArrayList<Entity_Combo> _arrListSalChrgCd;
	ArrayList<Entity_Combo> _arrListMgrCd;
	ArrayList<Entity_Combo> _arrListCustGrd;
	ArrayList<Entity_Combo> _arrListTeamCd;
	
	/**
	 * Built anew by loadViewFromData over _resMgr; header sorting only calls notifyDataSetChanged
	 * on it.
	 */
	ul_da251t0i17_itm_adapter _adapter;

	BonaFormAuth _formAuth;
	
	/**
	 * Holds the selected filters as header attributes; its JSON string is the body of the search
	 * request.
	 */
	BonaJsonManager _reqMgr;
	/**
	 * Holds the last response. It starts as an empty manager from loadHeader, is replaced by
	 * _handler after each successful search, and is sorted in place by header clicks.
	 */
	BonaJsonManager _resMgr;
	
	ListView _listView;
	
	EditText _edtFR_DT;
	EditText _edtTO_DT;
	EditText _edtNODE_CODE;
	EditText _edtSAL_CHRG_CD;
	EditText _edtSAL_CHRG_CD_TO;
	EditText _edtMGR_CD;
	EditText _edtCUST_SGRD;
	EditText _edtCUST_EGRD;
	EditText _edtTEAM_FR;
	EditText _edtTEAM_TO;
	ImageButton _ibtnSearch;
	
	TextView _hdrCUST_CD;
	TextView _hdrSAL_TOT_AMT;
	TextView _hdrSUPP_AMT;
	TextView _hdrSUM_AMT;
	TextView _hdrSLIP_AMT;
	TextView _hdrREM_AMT;
	TextView _hdrLEND_AMT1; 
	TextView _hdrLEND_AMT2;
	TextView _hdrLEND_BAL_AMT;
	TextView _hdrLEND_REM_AMT;
	TextView _hdrASS_QTY;
	TextView _hdrMARGIN_AMT;
	TextView _hdrMARGIN_RATE;
	
	ScrollView _hscv;
	
	/**
	 * Each picker dialog is created anew on every click, with the current header value
	 * preselected.
	 */
	Cd_WheelCombo _cdComboNodeCode;
	Cd_WheelCombo _cdComboSalChrgCd;
	Cd_WheelCombo _cdComboMgrCd;
	Cd_WheelCombo _cdComboCustGrd;
	Cd_WheelCombo _cdComboTeamCd;
	
	Cd_WheelDate _cdDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
			
		_formAuth = new BonaFormAuth();	
		
		// Views must exist before loadViewFromHeader writes into them.
		initLayout();
		
		// A RuntimeException from loadHeader, for example get(0) on an empty node list, ends the
		// activity through finish().
		try
		{
			loadHeader();
		}
		catch(RuntimeException e)
		{
			finish();
		}
		
		loadViewFromHeader();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) 
	{
		super.onPostCreate(savedInstanceState);
		
		// The permission check runs after creation. The alert's EXIT_ACTIVITY tag makes
		// onAlertDialog close the screen once the user answers it.
		if(!_formAuth.isSelectAuth(this))
		{
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}
	
	private void initLayout()
	{	
		// Also called from onConfigurationChanged. Each call inflates a fresh layout, so every
		// view field is rebound and every listener set again below.
		setContentView(R.layout.activity_da251t0i17);
		
		_edtFR_DT             = (EditText)findViewById(R.id.edt_da251t0i17_FR_DT);
		_edtTO_DT             = (EditText)findViewById(R.id.edt_da251t0i17_TO_DT);
		_edtNODE_CODE         = (EditText)findViewById(R.id.edt_da251t0i17_NODE_CODE);
		_edtSAL_CHRG_CD       = (EditText)findViewById(R.id.edt_da251t0i17_SAL_CHRG_CD);
		_edtSAL_CHRG_CD_TO    = (EditText)findViewById(R.id.edt_da251t0i17_SAL_CHRG_CD_TO);
		_edtMGR_CD            = (EditText)findViewById(R.id.edt_da251t0i17_MGR_CD);
		_edtCUST_SGRD         = (EditText)findViewById(R.id.edt_da251t0i17_CUST_SGRD);
		_edtCUST_EGRD         = (EditText)findViewById(R.id.edt_da251t0i17_CUST_EGRD);
		_edtTEAM_FR           = (EditText)findViewById(R.id.edt_da251t0i17_TEAM_FR);
		_edtTEAM_TO           = (EditText)findViewById(R.id.edt_da251t0i17_TEAM_TO);
		
		_ibtnSearch           = (ImageButton)findViewById(R.id.ibtn_da251t0i17_search);
				
		_listView = (ListView)findViewById(R.id.lv_da251t0i17_01);
		
		// A value of 1 matches View.SCROLLBAR_POSITION_LEFT, which puts the list's vertical
		// scrollbar on the left.
		_listView.setVerticalScrollbarPosition(1);
		
		_hdrCUST_CD          =  (TextView)findViewById(R.id.hdr_da251t0i17_CUST_CD);
		_hdrSAL_TOT_AMT      =  (TextView)findViewById(R.id.hdr_da251t0i17_SAL_TOT_AMT);
		_hdrSUPP_AMT         =  (TextView)findViewById(R.id.hdr_da251t0i17_SUPP_AMT);
		_hdrSUM_AMT          =  (TextView)findViewById(R.id.hdr_da251t0i17_SUM_AMT);
		_hdrSLIP_AMT         =  (TextView)findViewById(R.id.hdr_da251t0i17_SLIP_AMT);
		_hdrREM_AMT          =  (TextView)findViewById(R.id.hdr_da251t0i17_REM_AMT);
		_hdrLEND_AMT1        =  (TextView)findViewById(R.id.hdr_da251t0i17_LEND_AMT1);
		_hdrLEND_AMT2        =  (TextView)findViewById(R.id.hdr_da251t0i17_LEND_AMT2);
		_hdrLEND_BAL_AMT     =  (TextView)findViewById(R.id.hdr_da251t0i17_LEND_BAL_AMT);
		_hdrLEND_REM_AMT     =  (TextView)findViewById(R.id.hdr_da251t0i17_LEND_REM_AMT);
		_hdrASS_QTY          =  (TextView)findViewById(R.id.hdr_da251t0i17_ASS_QTY);
		_hdrMARGIN_AMT       =  (TextView)findViewById(R.id.hdr_da251t0i17_MARGIN_AMT);
		_hdrMARGIN_RATE      =  (TextView)findViewById(R.id.hdr_da251t0i17_MARGIN_RATE);
		
		_ibtnSearch.setOnClickListener(this);
		
		_edtFR_DT.setOnClickListener(this);
		_edtTO_DT.setOnClickListener(this);
		_edtNODE_CODE.setOnClickListener(this);
		_edtSAL_CHRG_CD.setOnClickListener(this);
		_edtSAL_CHRG_CD_TO.setOnClickListener(this);
		_edtMGR_CD.setOnClickListener(this);
		_edtCUST_SGRD.setOnClickListener(this);
		_edtCUST_EGRD.setOnClickListener(this);
		_edtTEAM_FR.setOnClickListener(this);
		_edtTEAM_TO.setOnClickListener(this);
		
		// Every column header gets the listener, but onClick acts only on the customer-code
		// header; clicks on the other headers match no branch and do nothing.
		_hdrCUST_CD.setOnClickListener(this);
		_hdrSAL_TOT_AMT.setOnClickListener(this);
		_hdrSUPP_AMT.setOnClickListener(this);
		_hdrSUM_AMT.setOnClickListener(this);
		_hdrSLIP_AMT.setOnClickListener(this);
		_hdrREM_AMT.setOnClickListener(this);
		_hdrLEND_AMT1.setOnClickListener(this);
		_hdrLEND_AMT2.setOnClickListener(this);
		_hdrLEND_BAL_AMT.setOnClickListener(this);
		_hdrLEND_REM_AMT.setOnClickListener(this);
		_hdrASS_QTY.setOnClickListener(this);
		_hdrMARGIN_AMT.setOnClickListener(this);
		_hdrMARGIN_RATE.setOnClickListener(this);
	}

	private void loadHeader()
	{
		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();
	
		Dal_NodeCd dalNodeCd = new Dal_NodeCd();
		_arrListNodeCode = BonaCommUtil.getWheelComboData(dalNodeCd.selectAll(this), "NODE_CODE", "BRA_NM");
		
		// A local option value of "1" loads the full sales-charge list with selectAll; any other
		// value uses select.
		if(BonaLocalDBUtil.simpleSelectOption(this, "SAL_CHRG_CD_01").equals("1"))
		{
			Dal_SalChrgCd dalSalChrgCd = new Dal_SalChrgCd();
			_arrListSalChrgCd = BonaCommUtil.getWheelComboData(dalSalChrgCd.selectAll(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		}
		else
		{
			Dal_SalChrgCd dalSalChrgCd = new Dal_SalChrgCd();
			_arrListSalChrgCd = BonaCommUtil.getWheelComboData(dalSalChrgCd.select(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		}
		// The blank entry is inserted after loading, so index 0 is always "전체" and the database
		// rows move down by one.
		_arrListSalChrgCd.add(0, new Entity_Combo("", "전체"));

		Dal_SalChrgCd dalSalChrgCd = new Dal_SalChrgCd();
		_arrListMgrCd = BonaCommUtil.getWheelComboData(dalSalChrgCd.selectManager(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		_arrListMgrCd.add(0, new Entity_Combo("", "전체"));
		
		Dal_CommCd dalCommCd = new Dal_CommCd();
		_arrListCustGrd = BonaCommUtil.getWheelComboData(dalCommCd.select(this, "ABS014"), "SUB_CD", "SUB_NM");
		_arrListCustGrd.add(0, new Entity_Combo("", "전체"));
		
		Dal_TeamCd dalTeamCd = new Dal_TeamCd();
		_arrListTeamCd = BonaCommUtil.getWheelComboData(dalTeamCd.selectAll(this), "SUB_CD", "SUB_NM");
		_arrListTeamCd.add(0, new Entity_Combo("", "전체"));
		
		_reqMgr.setHeaderAttribute("gv_dbUid"    , BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		// The default branch is the first row of the node list; unlike the other lists, this one
		// has no blank entry.
		_reqMgr.setHeaderAttribute("NODE_CODE"  , _arrListNodeCode.get(0).getCode());
		_reqMgr.setHeaderAttribute("NODE_NAME"  , _arrListNodeCode.get(0).getData());
		// Both dates default to the same day, taken as the first eight characters of getDate().
		// This is the form later passed to stringToFormatDate and to the date dialogs.
		_reqMgr.setHeaderAttribute("FR_DT"      , BonaDateUtil.getDate().substring(0,8));
		_reqMgr.setHeaderAttribute("TO_DT"      , BonaDateUtil.getDate().substring(0,8));
		// The remaining filters start blank, which loadViewFromHeader shows as "전체".
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD"      , "");
		_reqMgr.setHeaderAttribute("SAL_CHRG_NM"      , "");
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD_TO"    , "");
		_reqMgr.setHeaderAttribute("SAL_CHRG_NM_TO"    , "");
		_reqMgr.setHeaderAttribute("MGR_CD"            , "");
		_reqMgr.setHeaderAttribute("MGR_NM"            , "");
		_reqMgr.setHeaderAttribute("TEAM_FR"           , "");
		_reqMgr.setHeaderAttribute("TEAM_TO"           , "");
		_reqMgr.setHeaderAttribute("CUST_SGRD"         , "");
		_reqMgr.setHeaderAttribute("CUST_EGRD"         , "");
		
		_orderState = ORDER_STATE.ORDER_STATE_CODE_ASC;
	}
	
	private void loadViewFromHeader()
	{
		// The node field shows "[code]name"; for example, code 01 with name A is shown as "[01]A".
		_edtNODE_CODE.setText("[" + _reqMgr.getHeaderAttributeToString("NODE_CODE") + "]" + _reqMgr.getHeaderAttributeToString("NODE_NAME"));
		_edtFR_DT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("FR_DT")));
		_edtTO_DT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("TO_DT")));
		// Restores the customer header label for the current sort state, which matters when the
		// layout is rebuilt on rotation.
		loadCustHeader();
		// Sales-charge and manager filters show "[code]name" when set and "전체" when blank. The
		// team and grade filters further down show the bare code instead.
		if(!_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals(""))
		{
			_edtSAL_CHRG_CD.setText("[" + _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD") + "]" + _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));
		}
		else
		{
			_edtSAL_CHRG_CD.setText("전체");
		}
		
		if(!_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD_TO").equals(""))
		{
			_edtSAL_CHRG_CD_TO.setText("[" + _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD_TO") + "]" + _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM_TO"));
		}
		else
		{
			_edtSAL_CHRG_CD_TO.setText("전체");
		}
		
		if(!_reqMgr.getHeaderAttributeToString("MGR_CD").equals(""))
		{
			_edtMGR_CD.setText("[" + _reqMgr.getHeaderAttributeToString("MGR_CD") + "]" + _reqMgr.getHeaderAttributeToString("MGR_NM"));
		}
		else
		{
			_edtMGR_CD.setText("전체");
		}
		
		if(!_reqMgr.getHeaderAttributeToString("TEAM_FR").equals(""))
		{
			_edtTEAM_FR.setText(_reqMgr.getHeaderAttributeToString("TEAM_FR"));
		}
		else
		{
			_edtTEAM_FR.setText("전체");
		}
		
		if(!_reqMgr.getHeaderAttributeToString("TEAM_TO").equals(""))
		{
			_edtTEAM_TO.setText(_reqMgr.getHeaderAttributeToString("TEAM_TO"));
		}
		else
		{
			_edtTEAM_TO.setText("전체");
		}
		
		if(!_reqMgr.getHeaderAttributeToString("CUST_SGRD").equals(""))
		{
			_edtCUST_SGRD.setText(_reqMgr.getHeaderAttributeToString("CUST_SGRD"));
		}
		else
		{
			_edtCUST_SGRD.setText("전체");
		}
		
		if(!_reqMgr.getHeaderAttributeToString("CUST_EGRD").equals(""))
		{
			_edtCUST_EGRD.setText(_reqMgr.getHeaderAttributeToString("CUST_EGRD"));
		}
		else
		{
			_edtCUST_EGRD.setText("전체");
		}
	}
	
	private void loadCustHeader()
	{
		// The four checks are independent, but exactly one can match because _orderState holds a
		// single value.
		if(_orderState == ORDER_STATE.ORDER_STATE_CODE_ASC)
		{
			_hdrCUST_CD.setText("매출처(코드▲)");
		}
		if(_orderState == ORDER_STATE.ORDER_STATE_CODE_DESC)
		{
			_hdrCUST_CD.setText("매출처(코드▼)");
		}
		if(_orderState == ORDER_STATE.ORDER_STATE_NAME_ASC)
		{
			_hdrCUST_CD.setText("매출처(명▲)");
		}
		if(_orderState == ORDER_STATE.ORDER_STATE_NAME_DESC)
		{
			_hdrCUST_CD.setText("매출처(명▼)");
		}
	}
	
	private void loadViewFromData() 
	{
		// Guards against a missing response before the first successful search.
		if(_resMgr == null)
		{
			return;
		}
		
		String errorCd = _resMgr.getHeaderAttributeToString("ERR_CD");
		// A response is bound only when its ERR_CD header equals 0000; otherwise the list keeps
		// whatever adapter it has. After rotation, that means the fresh ListView stays empty.
		if(!errorCd.equals("0000"))
		{
			return;
		}
		
		// A new adapter is created on every call, so a ListView recreated by initLayout is bound
		// to the same _resMgr rows.
		_adapter = new ul_da251t0i17_itm_adapter(this, _resMgr);
		
		_listView.setAdapter(_adapter);
	}
	
	@Override
	public void onComboDialogReturn(String code, String data, String item, String tag) {
		// The tag names the field whose picker was opened. item is the display text shown in the
		// field, while code and data are stored in the request.
		if(tag.equals("SAL_CHRG_CD"))
		{
			_edtSAL_CHRG_CD.setText(item);
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", code);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", data);
			
			// Picking a start sales charge also fills a blank end value. For example, with end ""
			// and code A picked, both start and end become A, giving a one-value range until an
			// end is chosen.
			if(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD_TO").equals(""))
			{
				_edtSAL_CHRG_CD_TO.setText(item);
				_reqMgr.setHeaderAttribute("SAL_CHRG_CD_TO", code);
				_reqMgr.setHeaderAttribute("SAL_CHRG_NM_TO", data);
			}
		}
		else if(tag.equals("SAL_CHRG_CD_TO"))
		{
			_edtSAL_CHRG_CD_TO.setText(item);
			_reqMgr.setHeaderAttribute("SAL_CHRG_CD_TO", code);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM_TO", data);
		}
		else if(tag.equals("MGR_CD"))
		{
			_edtMGR_CD.setText(item);
			_reqMgr.setHeaderAttribute("MGR_CD", code);
			_reqMgr.setHeaderAttribute("MGR_NM", data);
		}
		else if(tag.equals("NODE_CODE"))
		{
			_edtNODE_CODE.setText(item);
			_reqMgr.setHeaderAttribute("NODE_CODE", code);
			_reqMgr.setHeaderAttribute("NODE_NAME", data);
		}
		else if(tag.equals("TEAM_FR"))
		{
			_edtTEAM_FR.setText(item);
			// Team filters store only the code; no name attribute is kept.
			_reqMgr.setHeaderAttribute("TEAM_FR", code);
			
			// A blank team end is filled from the start selection, the same way as the
			// sales-charge range.
			if(_reqMgr.getHeaderAttributeToString("TEAM_TO").equals(""))
			{
				_edtTEAM_TO.setText(item);
				_reqMgr.setHeaderAttribute("TEAM_TO", code);
			}
		}
		else if(tag.equals("TEAM_TO"))
		{
			_edtTEAM_TO.setText(item);
			_reqMgr.setHeaderAttribute("TEAM_TO", code);
		}
		else if(tag.equals("CUST_SGRD"))
		{
			// Grade fields display the code itself rather than item, matching how
			// loadViewFromHeader shows them.
			_edtCUST_SGRD.setText(code);
			_reqMgr.setHeaderAttribute("CUST_SGRD", code);
			
			// A blank end grade copies the start grade, the same way as the ranges above.
			if(_reqMgr.getHeaderAttributeToString("CUST_EGRD").equals(""))
			{
				_edtCUST_EGRD.setText(code);
				_reqMgr.setHeaderAttribute("CUST_EGRD", code);
			}
		}
		else if(tag.equals("CUST_EGRD"))
		{
			_edtCUST_EGRD.setText(code);
			_reqMgr.setHeaderAttribute("CUST_EGRD", code);
		}
	}
	
	@Override
	public void onDateDialogReturn(String numDate, String strDate, String tag) 
	{
		// numDate is stored for the request and strDate is shown in the field; any other tag is
		// ignored.
		if(tag.equals("FR_DT"))
		{
			_edtFR_DT.setText(strDate);
			_reqMgr.setHeaderAttribute("FR_DT", numDate);
		}
		else if(tag.equals("TO_DT"))
		{
			_edtTO_DT.setText(strDate);
			_reqMgr.setHeaderAttribute("TO_DT", numDate);
		}
	}
	
	public void onClick(View v)
	{
		if(v.getId() == R.id.edt_da251t0i17_NODE_CODE)
		{
			// The current header value preselects the wheel, and the tag passed here comes back
			// unchanged in onComboDialogReturn.
			_cdComboNodeCode = new Cd_WheelCombo(this, _arrListNodeCode, _reqMgr.getHeaderAttribute("NODE_CODE").toString(), "NODE_CODE");
			_cdComboNodeCode.show();
		}
		else if(v.getId() == R.id.edt_da251t0i17_FR_DT)
		{
			// Both date fields share the single _cdDate; the tag decides which field the result
			// updates.
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("FR_DT").toString(), "FR_DT");
			_cdDate.show();
		}
		else if(v.getId() == R.id.edt_da251t0i17_TO_DT)
		{
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("TO_DT").toString(), "TO_DT");
			_cdDate.show();
		}
		else if(v.getId() == R.id.edt_da251t0i17_SAL_CHRG_CD)
		{
			_cdComboSalChrgCd = new Cd_WheelCombo(this, _arrListSalChrgCd, _reqMgr.getHeaderAttribute("SAL_CHRG_CD").toString(), "SAL_CHRG_CD");
			_cdComboSalChrgCd.show();
		}
		else if(v.getId() == R.id.edt_da251t0i17_SAL_CHRG_CD_TO)
		{
			// The end sales-charge picker reuses the start picker's option list and dialog field.
			_cdComboSalChrgCd = new Cd_WheelCombo(this, _arrListSalChrgCd, _reqMgr.getHeaderAttribute("SAL_CHRG_CD_TO").toString(), "SAL_CHRG_CD_TO");
			_cdComboSalChrgCd.show();
		}
		else if(v.getId() == R.id.edt_da251t0i17_MGR_CD)
		{
			_cdComboMgrCd = new Cd_WheelCombo(this, _arrListMgrCd, _reqMgr.getHeaderAttribute("MGR_CD").toString(), "MGR_CD");
			_cdComboMgrCd.show();
		}
		else if(v.getId() == R.id.edt_da251t0i17_TEAM_FR)
		{
			_cdComboTeamCd = new Cd_WheelCombo(this, _arrListTeamCd, _reqMgr.getHeaderAttribute("TEAM_FR").toString(), "TEAM_FR");
			_cdComboTeamCd.show();
		}
		else if(v.getId() == R.id.edt_da251t0i17_TEAM_TO)
		{
			_cdComboTeamCd = new Cd_WheelCombo(this, _arrListTeamCd, _reqMgr.getHeaderAttribute("TEAM_TO").toString(), "TEAM_TO");
			_cdComboTeamCd.show();
		}
		else if(v.getId() == R.id.edt_da251t0i17_CUST_SGRD)
		{
			_cdComboCustGrd = new Cd_WheelCombo(this, _arrListCustGrd, _reqMgr.getHeaderAttribute("CUST_SGRD").toString(), "CUST_SGRD");
			_cdComboCustGrd.show();
		}
		else if(v.getId() == R.id.edt_da251t0i17_CUST_EGRD)
		{
			_cdComboCustGrd = new Cd_WheelCombo(this, _arrListCustGrd, _reqMgr.getHeaderAttribute("CUST_EGRD").toString(), "CUST_EGRD");
			_cdComboCustGrd.show();
		}
		else if(v.getId() == R.id.ibtn_da251t0i17_search)
		{
			search();		
		}
		else if(v.getId() == R.id.hdr_da251t0i17_CUST_CD)
		{
			// Sorting is skipped until a search has returned rows.
			if(_resMgr == null || _resMgr.getRowCount() == 0)
			{
				return;
			}
			
			// Each click moves one step through the cycle: code ascending, code descending, name
			// ascending, name descending, then code ascending again. Starting from CODE_ASC, the
			// first click sorts CUST_CD descending.
			if(_orderState == ORDER_STATE.ORDER_STATE_CODE_ASC)
			{
				_resMgr.sort("CUST_CD", false);
				_orderState = ORDER_STATE.ORDER_STATE_CODE_DESC;
			}
			else if(_orderState == ORDER_STATE.ORDER_STATE_CODE_DESC)
			{
				_resMgr.sort("CUST_NM", true);
				_orderState = ORDER_STATE.ORDER_STATE_NAME_ASC;
			}
			else if(_orderState == ORDER_STATE.ORDER_STATE_NAME_ASC)
			{
				_resMgr.sort("CUST_NM", false);
				_orderState = ORDER_STATE.ORDER_STATE_NAME_DESC;
			}
			else
			{
				_resMgr.sort("CUST_CD", true);
				_orderState = ORDER_STATE.ORDER_STATE_CODE_ASC;
			}
			
			// The sort rearranges _resMgr, the same object the adapter was built on, so refreshing
			// the label and notifying the adapter is enough.
			loadCustHeader();
			_adapter.notifyDataSetChanged();
		}
		
	}	
	
	private void search()
	{
		// The progress dialog is shown on the UI thread before the network call starts on the
		// worker thread.
		showProgressDialog("디오니소스 서버 조회중...");
		
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// The server address comes from a global variable; the request is sent as
					// _reqMgr's JSON with the two fixed identifiers shown.
					String uri = getGlobalVariable("dionysos_server");
					String[] resMsgs = BonaFspNet.transaction(uri, "misx", "da251t0i17", _reqMgr.getJSONString());
					
					// The reply is handed to _handler with what=1, so the views are updated on the
					// thread that created the handler.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = resMsgs;
					_handler.sendMessage(msg);
				}
				catch(Exception e)
				{
					// On failure, the progress dialog is hidden and the alert is posted through
					// _handler so it is shown on the handler's thread.
					hideProgressDialog();
					
					e.printStackTrace();
					
					_handler.post(new Runnable()
					{
						public void run()
						{
							showAlert("디오니소스 서버 조회에 실패했습니다.");
						}
					});
				}
			}
		}).start();
		
	}

	/**
	 * Created during field initialization with the no-argument constructor, so it is bound to the
	 * looper of the thread that constructs the activity.
	 */
	Handler _handler = new Handler()
	{ 
		public void handleMessage(Message msg) 
		{
			// Messages with any other what value are ignored.
			if(msg.what == 1)
			{
				hideProgressDialog();
				
				String[] resMsgs = (String[])msg.obj;
				
				// When checkRespMsg rejects the reply, the handler returns without touching
				// _resMgr.
				if(!checkRespMsg(resMsgs))
				{
					return;
				}
				
				// Both reply parts are checked in order; the first one whose error code is not
				// 0000 is shown as an alert, and the old results are kept.
				String errorCd = BonaStringUtil.getErrorFromJson(resMsgs[0]);
				if(!errorCd.equals("0000"))
				{
					showAlert(errorCd);
					return;
				}
				
				errorCd = BonaStringUtil.getErrorFromJson(resMsgs[1]);
				if(!errorCd.equals("0000"))
				{
					showAlert(errorCd);
					return;
				}
				
				// The new response replaces the old one, and the row cursor is set to the first
				// row.
				_resMgr = new BonaJsonManager(resMsgs[1]);
				_resMgr.setRowPosition(0);
				// The sort state and label are reset, so the next header click sorts CUST_CD
				// descending.
				_orderState = ORDER_STATE.ORDER_STATE_CODE_ASC;
				loadCustHeader();
				
				loadViewFromData();
			}
		}
	};


	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Only portrait and landscape changes rebuild the screen. Filters and results survive in
		// _reqMgr and _resMgr and are pushed back into the new views.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
			loadViewFromHeader();
			loadViewFromData();
					
		}
		
	}
	

	@Override
	public void onListViewItemClick(String objectName, Object position, String tag) 
	{
		// The tag names the clicked column; only the ASS_QTY and LEND_REM_AMT cells open another
		// screen.
		if(tag.equals("ASS_QTY"))
		{
			// position arrives as an Object and is parsed through its string form. setRowPosition
			// makes the following getRowAttributeToString calls read that row.
			int row = Integer.parseInt(position.toString());
			_resMgr.setRowPosition(row);
			Intent intent = new Intent(this, Activity_DA610T0I01.class);
			intent.putExtra("NODE_CODE"  , _reqMgr.getHeaderAttribute("NODE_CODE").toString());
			intent.putExtra("NODE_NM", _reqMgr.getHeaderAttribute("NODE_NAME").toString());
			intent.putExtra("CUST_CD"  , _resMgr.getRowAttributeToString("CUST_CD"));
			intent.putExtra("CUST_NM"  , _resMgr.getRowAttributeToString("CUST_NM"));
			// This detail screen gets a fixed start date of 20000101 and the search end date,
			// whereas the LEND_REM_AMT branch passes the search's own date range.
			intent.putExtra("SDT" , "20000101");
			intent.putExtra("EDT" , _reqMgr.getHeaderAttribute("TO_DT").toString());
			startActivity(intent);
			// Plays the slide-up animation for the incoming screen and no animation for this one.
			overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
		}
		else if(tag.equals("LEND_REM_AMT"))
		{
			// Same row positioning as the ASS_QTY branch, but the detail screen opened is
			// different.
			int row = Integer.parseInt(position.toString());
			_resMgr.setRowPosition(row);
			Intent intent = new Intent(this, Activity_DA251T0I33.class);
			intent.putExtra("NODE_CODE"  , _reqMgr.getHeaderAttribute("NODE_CODE").toString());
			intent.putExtra("NODE_NM", _reqMgr.getHeaderAttribute("NODE_NAME").toString());
			intent.putExtra("CUST_CD"  , _resMgr.getRowAttributeToString("CUST_CD"));
			intent.putExtra("CUST_NM"  , _resMgr.getRowAttributeToString("CUST_NM"));
			intent.putExtra("SDT" , _reqMgr.getHeaderAttribute("FR_DT").toString());
			intent.putExtra("EDT" , _reqMgr.getHeaderAttribute("TO_DT").toString());
			startActivity(intent);
			overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
		}
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) 
	{
		// Any button on an alert tagged EXIT_ACTIVITY closes the screen; alerts with other tags do
		// nothing here.
		if(tag.equals("EXIT_ACTIVITY")) finish();
		
	}
	
	

}
