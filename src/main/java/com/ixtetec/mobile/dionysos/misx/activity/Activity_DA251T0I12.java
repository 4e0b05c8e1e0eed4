/*
 * Shows a sales query screen. The filter fields (branch, date range, customer, charges, sales
 * type, flag, item) fill the header attributes of a request JSON manager. A search sends that
 * request to the server on a worker thread, and the response rows fill a list whose column headers
 * can re-sort it. loadHeader seeds the filters from intent extras or defaults, and runs the first
 * search when the user has read permission. Picker dialogs report back through the
 * on...DialogReturn callbacks, which write both the visible text and _reqMgr. Filters live only in
 * _reqMgr and results and sort state only in _resMgr, so reloadHeader and loadResponse can rebuild
 * the screen after a rotation.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_Item;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da251t0i12_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA251T0I12 extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * _cdComboSal is shared by the sales-charge and management-charge pickers; the tag given at
	 * construction ("SAL" or "MGMT") is what onComboDialogReturn dispatches on. _cdComboNode is
	 * built once in loadHeader, while the other combos and the date wheel are rebuilt on each
	 * click so they open at the current selection.
	 */
	Cd_WheelCombo _cdComboSal, _cdComboNode, _cdSalTyp, _cdFG;
	Cd_SaleCust _cdSaleCust;
	Cd_WheelDate     _cdDate;
	Cd_Item _cdItem;
	
	/**
	 * Each filter field only displays text such as "[code]name" or "[]전체". The value actually sent
	 * lives in _reqMgr, so the field text and the request attribute must always be updated
	 * together.
	 */
	EditText _edtSDT, _edtEDT, _edtNODE_CODE, _edtCUST_CD, _edtSAL_CHRG_CD, _edtMGMT_CHRG_CD,
		_edtSAL_TYP, _edtFG, _edtITM_CD;
	
	ImageButton _ibtnSearch;
	ListView    _listView;
	
	/**
	 * _reqMgr carries the filters as header attributes and is serialized on each search. _resMgr
	 * is replaced by each successful response and also holds sortedFieldName and sortIsAsc, which
	 * the header click handlers read to pick the next sort.
	 */
	BonaJsonManager _reqMgr, _resMgr;

	/**
	 * Column headers double as sort buttons; only the customer and quantity headers change their
	 * label to show direction (see loadCustHeader).
	 */
	TextView 
			_hdrSalChrgCd,
			_hdrQty,
			_hdrTotAmt,
			_hdrSuppAmt,
			_hdrSumAmt,
			_hdrDepositAmt,
			_hdrPerddBal,
			_hdrMarginAmt,
			_hdrMarginRate;
	
	BonaFormAuth _formAuth = new BonaFormAuth();
	
	/**
	 * Option lists for the wheel pickers. The sales type, sales charge and management charge lists
	 * get an empty-code 전체 entry inserted at index 0, so choosing it clears that filter.
	 */
	ArrayList<Entity_Combo>    _arrListSalTyp, _arrListFg, _arrListSalChrg, _arrListMgmtChrg;
	ArrayList<Entity_NodeCode> _arrEntityNodeCode;
	
	Button _btnAll, _btnAll_ITM;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        _reqMgr = new BonaJsonManager(); // 요청
        _resMgr = new BonaJsonManager(); // 결과
        
        // initLayout must run before loadHeader, which writes into the views it looks up.
        initLayout();

        // loadHeader reads the local database and the intent extras. Any RuntimeException there,
        // such as get(0) on an empty branch list, closes the screen instead of leaving it half
        // filled.
        try  {
	        loadHeader();
        }  catch (RuntimeException e)  {
        	finish();
        }
    }
    
	@Override
	protected void onPostCreate(Bundle savedInstanceState)	{
		super.onPostCreate(savedInstanceState);
		
		// loadHeader starts the first search only when this check passes. The alert is
		// tagged EXIT_ACTIVITY, so onAlertDialog closes the screen.
		if (!_formAuth.isSelectAuth(this))  {
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}
	
    /**
     * Also called from onConfigurationChanged, so it only looks up views and wires listeners.
     * setContentView creates fresh views with empty text, and the caller must refill them.
     */
    private void initLayout() {
    	setContentView(R.layout.activity_da251t0i12);
    	
        _edtSDT           = (EditText)     findViewById(R.id.edt_da251t0i12_SDT);
        _edtEDT           = (EditText)     findViewById(R.id.edt_da251t0i12_EDT);
        _edtNODE_CODE     = (EditText)     findViewById(R.id.edt_da251t0i12_NODE_CODE);
        _edtCUST_CD       = (EditText)     findViewById(R.id.edt_da251t0i12_CUST_CD);
        _edtSAL_CHRG_CD   = (EditText)     findViewById(R.id.edt_da251t0i12_SAL_CHRG_CD);
        _edtMGMT_CHRG_CD  = (EditText)     findViewById(R.id.edt_da251t0i12_MGMT_CHRG_CD);
        _edtSAL_TYP       = (EditText)     findViewById(R.id.edt_da251t0i12_SAL_TYP);
        _edtFG        	  = (EditText)     findViewById(R.id.edt_da251t0i12_FG);
        _edtITM_CD        = (EditText)     findViewById(R.id.edt_da251t0i12_ITM_CD);
        
        _ibtnSearch       = (ImageButton)  findViewById(R.id.ibtn_da251t0i12_search);
        
        _btnAll       = (Button)  findViewById(R.id.btn_da251t0i12_selectAll);
        _btnAll_ITM   = (Button)  findViewById(R.id.btn_da251t0i12_selectAll_ITM);
        
        _listView         = (ListView)     findViewById(R.id.lv_da251t0i12);

        _hdrSalChrgCd  = (TextView)   findViewById(R.id.hdr_da251t0i12_lv1_CUST_CD);
        _hdrQty        = (TextView)   findViewById(R.id.hdr_da251t0i12_lv1_QTY);
        _hdrTotAmt     = (TextView)   findViewById(R.id.hdr_da251t0i12_lv1_TOT_AMT);
        _hdrSuppAmt    = (TextView)   findViewById(R.id.hdr_da251t0i12_lv1_SUPP_AMT);
        _hdrSumAmt     = (TextView)   findViewById(R.id.hdr_da251t0i12_lv1_SUM_AMT);
        _hdrDepositAmt = (TextView)   findViewById(R.id.hdr_da251t0i12_lv1_DEPOSIT);
        _hdrPerddBal   = (TextView)   findViewById(R.id.hdr_da251t0i12_lv1_PERDD_BAL);
        _hdrMarginAmt  = (TextView)   findViewById(R.id.hdr_da251t0i12_lv1_MARGIN_AM);
        _hdrMarginRate = (TextView)   findViewById(R.id.hdr_da251t0i12_lv1_MARGIN_RATE);
        
        // Every clickable view routes to the single onClick, which dispatches on the view id.
        _ibtnSearch.setOnClickListener(this);

        _btnAll.setOnClickListener(this);
        _btnAll_ITM.setOnClickListener(this);
        
        _edtSDT.setOnClickListener(this);
        _edtEDT.setOnClickListener(this);
        _edtNODE_CODE.setOnClickListener(this);
        _edtCUST_CD.setOnClickListener(this);
        _edtITM_CD.setOnClickListener(this);
        _edtSAL_CHRG_CD.setOnClickListener(this);
        _edtMGMT_CHRG_CD.setOnClickListener(this);
        _edtSAL_TYP.setOnClickListener(this);
        _edtFG.setOnClickListener(this);

        _hdrSalChrgCd.setOnClickListener(this);
        _hdrQty.setOnClickListener(this);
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
     * Builds the pickers and option lists, then fills each filter from the intent extras when
     * present, or from a default otherwise. Each step writes both the field text and the matching
     * _reqMgr attribute. Must run after initLayout and before any search, since search serializes
     * _reqMgr as it stands.
     */
    private void loadHeader()  {
    	/** 지점 목록표시 */
    	_arrEntityNodeCode = new Dal_NodeCd().selectAll(this);
    	// The branch picker is built from the branch table with no 전체 entry, so the branch filter
    	// defaults to a concrete entry rather than all.
    	_cdComboNode       = new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE", "BRA_NM"), "", "NODE_CODE");

    	/** 매출처 검색 공통*/
    	_cdSaleCust = new Cd_SaleCust(this);
		
    	/** 상품 검색 공통*/
        _cdItem       = new Cd_Item(this, "ITM_CD");
        
        /** 사용자정보표시 */
        _reqMgr.setHeaderAttribute("gv_dbUid",  BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));

		/** 판매유형 */
        _arrListSalTyp = BonaCommUtil.getWheelComboData(new Dal_CommCd().select(this, "AMC002"), "SUB_CD", "SUB_NM");
        // Added after loading, so the empty-code 전체 entry is the first item in the sales type
        // picker.
        _arrListSalTyp.add(0, new Entity_Combo("", "전체"));
        
        /** FLAG */
        _arrListFg = new ArrayList<Entity_Combo>();
        // The flag options are fixed here rather than read from the code table: empty for all,
        // then "0" and "1".
        _arrListFg.add(new Entity_Combo("", "전체"));
        _arrListFg.add(new Entity_Combo("0", "매출"));
        _arrListFg.add(new Entity_Combo("1", "매출/입금"));
        
        /** 관리담당 리스트(all) **/
        _edtMGMT_CHRG_CD.setText("[]전체");
        // The management charge filter always starts as all; it is not taken from the intent
        // extras.
        _reqMgr.setHeaderAttribute("MGMT_CHRG_CD", "");
        _reqMgr.setHeaderAttribute("MGMT_CHRG_NM", "");

		/* 담당자 리스트(all or 관리담당) **/
        if (BonaLocalDBUtil.simpleSelectOption(this, "SAL_CHRG_CD_01").equals("1")) {
        	// If the local option SAL_CHRG_CD_01 equals "1", Dal_SalChrgCd.selectAll fills the
        	// sales charge list; any other value uses select.
        	_arrListSalChrg = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectAll(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
        }  else  {
        	_arrListSalChrg = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().select(this), "SAL_CHRG_CD", "SAL_CHRG_NM");	
        }
        
        _arrListSalChrg.add(0, new Entity_Combo("", "전체"));
        
    	/** 매니저 직급코드리스트 */
        _arrListMgmtChrg = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectManager(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
        _arrListMgmtChrg.add(0, new Entity_Combo("", "전체"));
        
        /** 호출한 Activity로부터 전달받은 매개변수 */
        String node_code, node_nm, cust_cd, cust_nm, sal_chrg_cd, sal_chrg_nm, sal_typ, sal_typ_nm, itm_cd, itm_nm, sdt, edt;
        // Every extra starts as null, so when getExtras() is missing (caught below) every filter
        // falls back to its default.
        node_code = node_nm = cust_cd = cust_nm = sal_chrg_cd = sal_chrg_nm = sal_typ = sal_typ_nm = itm_cd = itm_nm =  sdt = edt = null;

        try  {
        	// getExtras() returns null when the caller passed no extras; the NullPointerException
        	// is caught and all values stay null. A Bundle that lacks one key just yields null for
        	// that key.
        	sdt = getIntent().getExtras().getString("SDT");
        	edt = getIntent().getExtras().getString("EDT");
        	node_code = getIntent().getExtras().getString("NODE_CODE"); 
        	node_nm = getIntent().getExtras().getString("NODE_NM");
        	cust_cd         = getIntent().getExtras().getString("CUST_CD");
        	cust_nm         = getIntent().getExtras().getString("CUST_NM");
        	itm_cd          = getIntent().getExtras().getString("ITM_CD");
        	itm_nm          = getIntent().getExtras().getString("ITM_NM");
        	sal_chrg_cd     = getIntent().getExtras().getString("SAL_CHRG_CD");
            sal_chrg_nm     = getIntent().getExtras().getString("SAL_CHRG_NM");
            sal_typ         = getIntent().getExtras().getString("SAL_TYP");
            sal_typ_nm      = getIntent().getExtras().getString("SAL_TYP_NM");
        }  catch (NullPointerException e)  {
        	e.printStackTrace();
        }
        
        /** 지점 */
        if (node_code == null)  {
        	// Defaults to the first branch row. An empty branch list throws here, and onCreate
        	// then finishes the activity.
        	_edtNODE_CODE.setText("[" + _arrEntityNodeCode.get(0).getNODE_CODE() + "]"  + _arrEntityNodeCode.get(0).getBRA_NM());
        	_reqMgr.setHeaderAttribute("NODE_CODE", _arrEntityNodeCode.get(0).getNODE_CODE());
        	_reqMgr.setHeaderAttribute("NODE_NM", _arrEntityNodeCode.get(0).getBRA_NM());
        }  else  {
        	_edtNODE_CODE.setText("[" + node_code + "]"  + node_nm);
        	_reqMgr.setHeaderAttribute("NODE_CODE", node_code);
        	_reqMgr.setHeaderAttribute("NODE_NM", node_nm);
        }
      
        /** 거래일자 */
        if (sdt == null || edt == null)  {
        	// Both dates default to today. The first eight characters of getDate() are stored raw
        	// in the request and shown through stringToFormatDate. If either date extra is
        	// missing, both dates reset.
        	_edtSDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
        	_edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
	        _reqMgr.setHeaderAttribute("SDT", BonaDateUtil.getDate().substring(0, 8));
	        _reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0, 8));
        }  else  {
        	_edtSDT.setText(BonaDateUtil.stringToFormatDate(sdt));
        	_edtEDT.setText(BonaDateUtil.stringToFormatDate(edt));
	        _reqMgr.setHeaderAttribute("SDT", sdt);
	        _reqMgr.setHeaderAttribute("EDT", edt);
        }
        
        /** 매출처코드명 */
        if (cust_cd == null)  {
        	_edtCUST_CD.setText("[]전체");
            _reqMgr.setHeaderAttribute("CUST_CD", "");
            _reqMgr.setHeaderAttribute("CUST_NM", "");
        }  else  {
        	_edtCUST_CD.setText(BonaStringUtil.getCodeName(cust_cd, cust_nm));
            _reqMgr.setHeaderAttribute("CUST_CD", cust_cd);
            _reqMgr.setHeaderAttribute("CUST_NM", cust_nm);
        }
        
        /** 판매담당코드 */
        if (sal_chrg_cd == null || sal_typ == null)  {
        	// Sales charge and sales type are applied as a pair. If either extra is missing, both
        	// fall back to all; for example, SAL_CHRG_CD "A1" with no SAL_TYP shows 전체 in both
        	// fields.
        	_edtSAL_CHRG_CD.setText("[]전체");
        	_reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
        	_reqMgr.setHeaderAttribute("SAL_CHRG_NM", "");
        	
        	 /** 판매유형코드명 */
        	_edtSAL_TYP.setText("[]전체");
        	_reqMgr.setHeaderAttribute("SAL_TYP", "");
        	_reqMgr.setHeaderAttribute("SAL_TYP_NM", "");

        }  else  {
        	_edtSAL_CHRG_CD.setText(BonaStringUtil.getCodeName(sal_chrg_cd, sal_chrg_nm));
        	_reqMgr.setHeaderAttribute("SAL_CHRG_CD", sal_chrg_cd);
        	_reqMgr.setHeaderAttribute("SAL_CHRG_NM", sal_chrg_nm);
        	
        	 /** 판매유형코드명 */
        	_edtSAL_TYP.setText(BonaStringUtil.getCodeName(sal_typ, sal_typ_nm));
        	_reqMgr.setHeaderAttribute("SAL_TYP", sal_typ);
        	_reqMgr.setHeaderAttribute("SAL_TYP_NM", sal_typ_nm);
        	
        }
        
        
        /** FLAG */
        _edtFG.setText("[]전체");
        // The flag always starts at all, whatever the caller passed.
        _reqMgr.setHeaderAttribute("FG", "");
    	
        
        /** 상품항목 */
        if (itm_cd == null)  {
    		_edtITM_CD.setText("[]전체");
    		_reqMgr.setHeaderAttribute("ITM_CD", "");
    		_reqMgr.setHeaderAttribute("ITM_NM", "");    		
    	}  else  {
        	_edtITM_CD.setText(BonaStringUtil.getCodeName(itm_cd, itm_nm));
            _reqMgr.setHeaderAttribute("ITM_CD", itm_cd);
            _reqMgr.setHeaderAttribute("ITM_NM", itm_nm);
        }
        // The first search runs only after every header attribute has been set, and only with read permission.
        if (_formAuth.isSelectAuth(this))
            search();
    }
    
    /**
     * Refills the sales charge, management charge, date, branch, customer, sales type and item fields from _reqMgr
     * after initLayout has replaced the views. Empty codes show as 전체.
     */
    private void reloadHeader()  {
    	if (_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals(""))
			_edtSAL_CHRG_CD.setText("[]전체");
		else
			_edtSAL_CHRG_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"), _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM")));
    	
		if (_reqMgr.getHeaderAttributeToString("MGMT_CHRG_CD").equals(""))
			_edtMGMT_CHRG_CD.setText("[]전체");
		else
			_edtMGMT_CHRG_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("MGMT_CHRG_CD"), _reqMgr.getHeaderAttributeToString("MGMT_CHRG_NM")));

		// Dates are stored unformatted in _reqMgr and reformatted here for display.
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SDT")));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));
		
		// The branch is read with toString() and has no 전체 case, because loadHeader sets NODE_CODE
		// in both of its branches.
		_edtNODE_CODE.setText("[" + _reqMgr.getHeaderAttribute("NODE_CODE").toString() + "]" + _reqMgr.getHeaderAttribute("NODE_NM").toString());
		_edtCUST_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("CUST_CD"), _reqMgr.getHeaderAttributeToString("CUST_NM")));

		if (_reqMgr.getHeaderAttributeToString("SAL_TYP").equals(""))
			_edtSAL_TYP.setText("[]전체");
		else
			_edtSAL_TYP.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_TYP"), _reqMgr.getHeaderAttributeToString("SAL_TYP_NM")));

		if (_reqMgr.getHeaderAttributeToString("ITM_CD").equals(""))
			_edtITM_CD.setText("[]전체");
		else
			_edtITM_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("ITM_CD"), _reqMgr.getHeaderAttributeToString("ITM_NM")));
    }

    /**
     * Relabels only the customer and quantity headers from _resMgr's sort state; any other sorted
     * field leaves both with plain labels. For example, sortedFieldName "BOTL_QTY" with sortIsAsc
     * false shows "BOX/EA▼", marking the second quantity column as descending.
     */
    private void loadCustHeader()  {
        if (_resMgr.sortedFieldName.equals("PRMC_CD") && !_resMgr.sortIsAsc)  {
        	_hdrSalChrgCd.setText("매출처(코드▼)");
        }  else  if (_resMgr.sortedFieldName.equals("CUST_NM") && !_resMgr.sortIsAsc)  {
        	_hdrSalChrgCd.setText("매출처(명▼)");
        }  else  if (_resMgr.sortedFieldName.equals("CUST_NM") && _resMgr.sortIsAsc)  {
        	_hdrSalChrgCd.setText("매출처(명▲)");
        }  else  if (_resMgr.sortedFieldName.equals("PRMC_CD") && _resMgr.sortIsAsc)  {
        	_hdrSalChrgCd.setText("매출처(코드▲)");
        }  else  {
        	_hdrSalChrgCd.setText("매출처");
        }
        
        if (_resMgr.sortedFieldName.equals("BOX_QTY") && !_resMgr.sortIsAsc)  {
        	_hdrQty.setText("BOX▼/EA");
        }  else  if (_resMgr.sortedFieldName.equals("BOTL_QTY") && !_resMgr.sortIsAsc)  {
        	_hdrQty.setText("BOX/EA▼");
        }  else  if (_resMgr.sortedFieldName.equals("BOTL_QTY") && _resMgr.sortIsAsc)  {
        	_hdrQty.setText("BOX/EA▲");
        }  else  if (_resMgr.sortedFieldName.equals("BOX_QTY") && _resMgr.sortIsAsc)  {
        	_hdrQty.setText("BOX▲/EA");
        }  else  {
        	_hdrQty.setText("BOX/EA");
        }
    }
    
	/**
	 * Dispatches on the tag of the combo that produced the result and sets the shown text and the
	 * sent code/name pair separately. The FG case stores only a code. An unknown tag changes
	 * nothing.
	 */
	@Override
	public void onComboDialogReturn(String code, String name, String text, String type) {
		if (type.equals("SAL"))  {
			_edtSAL_CHRG_CD.setText(text);

			_reqMgr.setHeaderAttribute("SAL_CHRG_CD", code);
			_reqMgr.setHeaderAttribute("SAL_CHRG_NM", name);
		}  else if (type.equals("MGMT"))  {
			_edtMGMT_CHRG_CD.setText(text);

			_reqMgr.setHeaderAttribute("MGMT_CHRG_CD", code);
			_reqMgr.setHeaderAttribute("MGMT_CHRG_NM", name);
		}  else if (type.equals("NODE_CODE"))  {
			_edtNODE_CODE.setText(text);

			_reqMgr.setHeaderAttribute("NODE_CODE", code);
			_reqMgr.setHeaderAttribute("NODE_NM", name);	
		}  else if (type.equals("SAL_TYP"))  {
			_edtSAL_TYP.setText(text);

			_reqMgr.setHeaderAttribute("SAL_TYP", code);
			_reqMgr.setHeaderAttribute("SAL_TYP_NM", name);	
		}  else if (type.equals("FG"))  {
			_edtFG.setText(text);

			_reqMgr.setHeaderAttribute("FG", code);
		}  
	}

	/**
	 * date goes to the request unformatted and text is its display form; the tag picks the start
	 * or end date.
	 */
	@Override
	public void onDateDialogReturn(String date, String text, String type) {
		if (type.equals("SDT"))  {
			_edtSDT.setText(text);
			_reqMgr.setHeaderAttribute("SDT", date);
		}  else if (type.equals("EDT"))  {
			_edtEDT.setText(text);
			_reqMgr.setHeaderAttribute("EDT", date);
		}
	}
	
	/**
	 * Customer picker result. After the base class handling, the field shows "[code]name" and the
	 * request gets the code/name pair.
	 */
	@Override
	public void onSaleCustDialogReturn(String code, String name)  {
		super.onSaleCustDialogReturn(code, name);
		_edtCUST_CD.setText("[" + code + "]" + name);
		_reqMgr.setHeaderAttribute("CUST_CD", code);
		_reqMgr.setHeaderAttribute("CUST_NM", name);
	}

	/**
	 * This screen keeps only itm_cd and itm_nm; ext1 to ext6 are passed only to the base class.
	 */
	@Override
	public void onItemDialogReturn(String itm_cd, String itm_nm, String ext1, String ext2, String ext3, String ext4, String ext5, String ext6)  {
		super.onItemDialogReturn(itm_cd, itm_nm, ext1, ext2, ext3, ext4, ext5, ext6);
		_edtITM_CD.setText("[" + itm_cd + "]" + itm_nm);
		_reqMgr.setHeaderAttribute("ITM_CD", itm_cd);
		_reqMgr.setHeaderAttribute("ITM_NM", itm_nm);
	}
	
	/**
	 * Picker fields open a dialog whose result arrives in a callback. Changing filters never
	 * searches by itself; only the search button does.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.edt_da251t0i12_SDT)  {
			// Each click builds a new date wheel, so it opens on the date currently stored in the
			// request.
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("SDT").toString(), "SDT");
			_cdDate.show();
		}  else if (view.getId() == R.id.edt_da251t0i12_EDT)  {
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
			_cdDate.show();
		}  else if (view.getId() == R.id.edt_da251t0i12_NODE_CODE)  {
			_cdComboNode.show();
		}  else if (view.getId() == R.id.edt_da251t0i12_CUST_CD)  {
			_cdSaleCust.show();
		}  else if (view.getId() == R.id.edt_da251t0i12_ITM_CD)  {
			_cdItem.show();
		}  else if (view.getId() == R.id.edt_da251t0i12_SAL_CHRG_CD)  {
			// Rebuilt on each click so the wheel starts at the current code. The MGMT branch below
			// reuses the same field with its own list and tag.
			_cdComboSal = new Cd_WheelCombo(this, _arrListSalChrg,  _reqMgr.getHeaderAttribute("SAL_CHRG_CD").toString(), "SAL");
			_cdComboSal.show();
		}  else if (view.getId() == R.id.edt_da251t0i12_MGMT_CHRG_CD)  {
			_cdComboSal = new Cd_WheelCombo(this, _arrListMgmtChrg, _reqMgr.getHeaderAttribute("MGMT_CHRG_CD").toString(), "MGMT");
			_cdComboSal.show();
		}  else if (view.getId() == R.id.ibtn_da251t0i12_search) {
			// Searches with whatever filters _reqMgr holds now.
			search();
		}  else if (view.getId() == R.id.btn_da251t0i12_selectAll)  {
	        // Clears the customer filter to all without searching.
	        _edtCUST_CD.setText("[]전체");
            _reqMgr.setHeaderAttribute("CUST_CD", "");
            _reqMgr.setHeaderAttribute("CUST_NM", "");
		}  else if (view.getId() == R.id.btn_da251t0i12_selectAll_ITM)  {
	        _edtITM_CD.setText("[]전체");
            _reqMgr.setHeaderAttribute("ITM_CD", "");
            _reqMgr.setHeaderAttribute("ITM_NM", "");
		}  else if (view.getId() == R.id.hdr_da251t0i12_lv1_CUST_CD)  {
			// Nothing to sort before any rows have arrived.
			if (_resMgr == null || _resMgr.getRowCount() == 0)
				return;
			
			// Each click moves to the next of four states: code ascending, code descending, name
			// ascending, name descending, then back to code ascending. Any other current sort,
			// such as TOT_AMT, starts at code ascending.
			if (_resMgr.sortedFieldName.equals("PRMC_CD") && _resMgr.sortIsAsc)  {
				_resMgr.sort("PRMC_CD", false);
			}  else if (_resMgr.sortedFieldName.equals("PRMC_CD") && !_resMgr.sortIsAsc) {
				_resMgr.sort("CUST_NM", true);
			}  else if (_resMgr.sortedFieldName.equals("CUST_NM") && _resMgr.sortIsAsc) {
				_resMgr.sort("CUST_NM", false);
			}  else  {
				_resMgr.sort("PRMC_CD", true);
			}
			
			loadCustHeader();
			// A new adapter is set after each sort, so the list shows the new row order and list
			// positions keep matching _resMgr rows for onItemClick.
			_listView.setAdapter(new ul_da251t0i12_itm_adapter(this, _resMgr));
		}  else if (view.getId() == R.id.hdr_da251t0i12_lv1_QTY)  {
			if (_resMgr == null || _resMgr.getRowCount() == 0)
				return;

			// Each click moves to the next of four states: BOX_QTY ascending, BOX_QTY descending,
			// BOTL_QTY ascending, BOTL_QTY descending, then back to BOX_QTY ascending.
			if (_resMgr.sortedFieldName.equals("BOX_QTY") && _resMgr.sortIsAsc)  {
				_resMgr.numericSort("BOX_QTY", false);
			}  else if (_resMgr.sortedFieldName.equals("BOX_QTY") && !_resMgr.sortIsAsc) {
				_resMgr.numericSort("BOTL_QTY", true);
			}  else if (_resMgr.sortedFieldName.equals("BOTL_QTY") && _resMgr.sortIsAsc) {
				_resMgr.numericSort("BOTL_QTY", false);
			}  else  {
				_resMgr.numericSort("BOX_QTY",  true);
			}
			
			loadCustHeader();
			_listView.setAdapter(new ul_da251t0i12_itm_adapter(this, _resMgr));
		}  else if (view.getId() == R.id.hdr_da251t0i12_lv1_TOT_AMT)  {
			// Each amount header toggles its own field. The first click, or a click while another
			// field is sorted, gives ascending; the next gives descending, then ascending again.
			// The headers below follow the same pattern.
			if (_resMgr.sortedFieldName.equals("TOT_AMT") && _resMgr.sortIsAsc)  {
				_resMgr.numericSort("TOT_AMT", false);
			}  else  {
				_resMgr.numericSort("TOT_AMT",  true);
			}
			// Called so that the customer and quantity labels drop their arrows, since neither of
			// their fields is sorted now.
			loadCustHeader();
			_listView.setAdapter(new ul_da251t0i12_itm_adapter(this, _resMgr));
		}  else if (view.getId() == R.id.hdr_da251t0i12_lv1_SUPP_AMT)  {
			if (_resMgr.sortedFieldName.equals("SUPP_AMT") && _resMgr.sortIsAsc)  {
				_resMgr.numericSort("SUPP_AMT", false);
			}  else  {
				_resMgr.numericSort("SUPP_AMT",  true);
			}
			loadCustHeader();
			_listView.setAdapter(new ul_da251t0i12_itm_adapter(this, _resMgr));
		}  else if (view.getId() == R.id.hdr_da251t0i12_lv1_SUM_AMT)  {
			if (_resMgr.sortedFieldName.equals("SUM_AMT") && _resMgr.sortIsAsc)  {
				_resMgr.numericSort("SUM_AMT", false);
			}  else  {
				_resMgr.numericSort("SUM_AMT",  true);
			}
			loadCustHeader();
			_listView.setAdapter(new ul_da251t0i12_itm_adapter(this, _resMgr));
		}  else if (view.getId() == R.id.hdr_da251t0i12_lv1_DEPOSIT)  {
			if (_resMgr.sortedFieldName.equals("DEPOSIT_AMT") && _resMgr.sortIsAsc)  {
				_resMgr.numericSort("DEPOSIT_AMT", false);
			}  else  {
				_resMgr.numericSort("DEPOSIT_AMT",  true);
			}
			loadCustHeader();
			_listView.setAdapter(new ul_da251t0i12_itm_adapter(this, _resMgr));
		}  else if (view.getId() == R.id.hdr_da251t0i12_lv1_PERDD_BAL)  {
			// The previous-balance header sorts by NOW_BALAMT.
			if (_resMgr.sortedFieldName.equals("NOW_BALAMT") && _resMgr.sortIsAsc)  {
				_resMgr.numericSort("NOW_BALAMT", false);
			}  else  {
				_resMgr.numericSort("NOW_BALAMT",  true);
			}
			loadCustHeader();
			_listView.setAdapter(new ul_da251t0i12_itm_adapter(this, _resMgr));
		}  else if (view.getId() == R.id.hdr_da251t0i12_lv1_MARGIN_AM)  {
			if (_resMgr.sortedFieldName.equals("MARGIN_AMT") && _resMgr.sortIsAsc)  {
				_resMgr.numericSort("MARGIN_AMT", false);
			}  else  {
				_resMgr.numericSort("MARGIN_AMT",  true);
			}
			loadCustHeader();
			_listView.setAdapter(new ul_da251t0i12_itm_adapter(this, _resMgr));
		}  else if (view.getId() == R.id.hdr_da251t0i12_lv1_MARGIN_RATE)  {
			if (_resMgr.sortedFieldName.equals("MARGIN_RATE") && _resMgr.sortIsAsc)  {
				_resMgr.numericSort("MARGIN_RATE", false);
			}  else  {
				_resMgr.numericSort("MARGIN_RATE",  true);
			}
			loadCustHeader();
			_listView.setAdapter(new ul_da251t0i12_itm_adapter(this, _resMgr));
		}  else if (view.getId() == R.id.edt_da251t0i12_SAL_TYP)  {
			// The sales type and flag pickers are rebuilt on each click so they open at the
			// current code.
			_cdSalTyp = new Cd_WheelCombo(this, _arrListSalTyp,  _reqMgr.getHeaderAttribute("SAL_TYP").toString(), "SAL_TYP");
			_cdSalTyp.show();
		}  else if (view.getId() == R.id.edt_da251t0i12_FG)  {
			_cdFG = new Cd_WheelCombo(this, _arrListFg,  _reqMgr.getHeaderAttribute("FG").toString(), "FG");
			_cdFG.show();
		}  
	}

	/**
	 * Opens the detail screen for the tapped row. setRowPosition must come first, because
	 * getRowAttributeToString reads the current row. Branch and dates come from the request
	 * filters, and customer and item come from the row, with the row's PRMC_CD passed as CUST_CD.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		if (_resMgr == null)
			return;
		
		_resMgr.setRowPosition(position);
		
		Intent intent = new Intent(this, Activity_DA251T0I13.class);
		
		/** 상세 Activity로 매개변수 전달 */
        intent.putExtra("NODE_CODE", _reqMgr.getHeaderAttribute("NODE_CODE").toString());
        intent.putExtra("NODE_NM", _reqMgr.getHeaderAttribute("NODE_NM").toString());
        intent.putExtra("CUST_CD", _resMgr.getRowAttributeToString("PRMC_CD"));
        intent.putExtra("CUST_NM", _resMgr.getRowAttributeToString("CUST_NM"));
        intent.putExtra("ITM_CD", _resMgr.getRowAttributeToString("ITM_CD"));
        intent.putExtra("ITM_NM", _resMgr.getRowAttributeToString("ITM_NM"));
        intent.putExtra("SDT",  _reqMgr.getHeaderAttribute("SDT").toString());
        intent.putExtra("EDT",  _reqMgr.getHeaderAttribute("EDT").toString());
        
		startActivity(intent);
		overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
	}
	
    /**
     * Created as a field initializer on the main thread with the no-argument constructor, so it is
     * bound to the main looper. handleMessage therefore runs on the UI thread even though search
     * sends from a worker.
     */
    Handler _handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg)    {
    		if (msg.what == 1)    {
    			hideProgressDialog();

    			// msg.obj is the array returned by BonaFspNet.transaction; its first element is
    			// parsed as the response below.
    			String[] errCode = (String[])msg.obj;
    			
    			if (!checkRespMsg(errCode))
    				return;
    			
    			String errDtl  = BonaStringUtil.getErrorFromJson(errCode[0]);
            	
    			// Any code other than "0000" is shown in an alert, and the previous results stay
    			// on screen.
    			if (!errDtl.equals("0000")) {
    				showAlert(errDtl);
    				return;
    			}
    			
    			// The response replaces _resMgr entirely. The sort state is only set, not applied,
    			// so rows keep server order while the header shows code ascending. The next
    			// customer-header click therefore sorts by PRMC_CD descending.
    			_resMgr = new BonaJsonManager(errCode[0]);
    		    _resMgr.setRowPosition(0);
    		    _resMgr.sortedFieldName = "PRMC_CD";
    		    _resMgr.sortIsAsc = true;
    		    
                loadCustHeader();
    		    loadResponse();
    		}
    	}
    };

    /**
     * Shows a progress dialog, then runs the network call off the main thread. The result or
     * failure comes back to the UI thread through _handler, and both paths hide the dialog.
     */
    private void search() {
		showProgressDialog("디오니소스 서버 조회중...");

		new Thread( new Runnable()
		{
			@Override
			public void run() 	{
				try  {
					// _reqMgr is serialized at this point, so filter changes made after this call
					// are not part of this request.
					String[] errCode = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "da251t0i12", _reqMgr.getJSONString());
					
					Message msg = new Message();
					msg.what = 1;
					msg.obj = errCode;
					_handler.sendMessage(msg);
				}  catch (Exception e)  {
					e.printStackTrace();
					// Failures post a Runnable rather than a message, so the dialog and alert
					// calls still run on the main thread.
					_handler.post(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog();
							showAlert("디오니소스 서버 조회에 실패했습니다.");
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Binds _resMgr to the list only when its ERR_CD header is "0000"; otherwise the list is left
	 * as it is. Also used after a rotation to rebind the existing results to the new views.
	 */
	private void loadResponse() {
    	if (!_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000"))
    		return;

    	loadCustHeader();
    	_listView.setAdapter(new ul_da251t0i12_itm_adapter(this, _resMgr));
    }

	/**
	 * Only the EXIT_ACTIVITY tag, used by the permission alert, closes the screen; other tags do
	 * nothing here.
	 */
	@Override
	public void onAlertDialog(DialogInterface dialog, int whichButton, String tag)	{
		if (tag.equals("EXIT_ACTIVITY"))  {
			finish();
		}
	}
	
	/**
	 * initLayout replaces every view, so the flag text is saved first and restored afterwards,
	 * because reloadHeader does not handle FG. reloadHeader refills the other filters from
	 * _reqMgr, and loadResponse rebinds the current results without a new search.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)  {
		super.onConfigurationChanged(newConfig);
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)  {
			String fgText = _edtFG.getText().toString();
			initLayout();
			_edtFG.setText(fgText);
			reloadHeader();
			loadResponse();
		}
	}
}
