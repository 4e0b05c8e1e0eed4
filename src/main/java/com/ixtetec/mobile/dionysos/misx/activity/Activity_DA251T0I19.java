/*
 * Android screen that looks up per-customer sales amounts for a chosen month and the five months
 * before it, filtered by branch node, customer, sales and management staff, sale type and amount
 * type. Every filter lives as a header attribute on _reqMgr, and each picker dialog writes both
 * the on-screen text and that attribute through the on…DialogReturn callbacks. search() sends
 * _reqMgr as JSON on a worker thread and posts the reply to _handler, which builds _resMgr and
 * fills the list. A row tap opens a detail screen for that customer over a six-month range. A
 * rotation rebuilds the views and repaints them from _reqMgr and _resMgr.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelMonth;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da251t0i19_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Activity_DA251T0I19 extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * _reqMgr holds the current filters as header attributes and is sent as the request body;
     * _resMgr holds the parsed reply plus its row cursor and sort state (sortedFieldName,
     * sortIsAsc).
     */
    BonaJsonManager _reqMgr, _resMgr;
    TextView _hdrCustCd;
    ListView _listView;
    /**
     * _cdComboSal is reused for both the sales-staff and management-staff pickers; a new dialog is
     * built on every open.
     */
    Cd_WheelCombo _cdSalTyp, _cdComboSal, _cdComboNode;
    Cd_WheelMonth _cdMonth;
    Cd_SaleCust _cdSaleCust;
    EditText _edtEDT, _edtCUST_CD, _edtNODE_CODE, _edtSAL_CHRG_CD, _edtMGMT_CHRG_CD, _edtSAL_TYP;
    Button _btnAll;
    ImageButton _ibtnSearch;
    // 금액결과구분
    RadioGroup _rdgResultTyp;
    RadioButton _rdoTotAmt, _rdoSupportAmt;
    /**
     * Picker lists for sales staff, management staff and sale type; each gets an empty-code "전체"
     * entry at index 0, and an empty code in the request means no filter.
     */
    ArrayList<Entity_Combo> _arrListSalChrg, _arrListMgmtChrg, _arrListSalTyp;
    ArrayList<Entity_NodeCode> _arrEntityNodeCode;
    TextView _tvTotAmt;
    /**
     * Month column labels, filled in loadResponse so that index i shows the month offset by i-5
     * from EDT: index 0 is five months back and index 5 is EDT itself.
     */
    TextView _tvTotAmtArr[];
    int tvTotAmtArrID[] = {R.id.hdr_da251t0i19_tv_tot_amt1,
            R.id.hdr_da251t0i19_tv_tot_amt2,
            R.id.hdr_da251t0i19_tv_tot_amt3,
            R.id.hdr_da251t0i19_tv_tot_amt4,
            R.id.hdr_da251t0i19_tv_tot_amt5,
            R.id.hdr_da251t0i19_tv_tot_amt6};
    BonaFormAuth _formAuth = new BonaFormAuth();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _reqMgr = new BonaJsonManager();
        _resMgr = new BonaJsonManager();
        // Views must exist before loadHeader, because it writes default filter text into them.
        initLayout();
        try {
            loadHeader();
        } catch (RuntimeException e) {
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Without select permission an alert tagged EXIT_ACTIVITY is shown, and onAlertDialog
        // closes the screen when it is answered.
        if (!_formAuth.isSelectAuth(this)) {
            showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
        }
    }

    /**
     * Also called from onConfigurationChanged: setContentView replaces the view tree, so every
     * view reference and listener has to be found and attached again. Picker dialogs built in
     * loadHeader are not rebuilt.
     */
    private void initLayout() {
        setContentView(R.layout.activity_da251t0i19);
        _edtEDT = (EditText) findViewById(R.id.edt_da251t0i19_EDT);
        _edtNODE_CODE = (EditText) findViewById(R.id.edt_da251t0i19_NODE_CODE);
        _edtCUST_CD = (EditText) findViewById(R.id.edt_da251t0i19_CUST_CD);
        _edtSAL_CHRG_CD = (EditText) findViewById(R.id.edt_da251t0i19_SAL_CHRG_CD);
        _edtMGMT_CHRG_CD = (EditText) findViewById(R.id.edt_da251t0i19_MGMT_CHRG_CD);
        _edtSAL_TYP = (EditText) findViewById(R.id.edt_da251t0i19_SAL_TYP);
        _ibtnSearch = (ImageButton) findViewById(R.id.ibtn_da251t0i19_search);
        _btnAll = (Button) findViewById(R.id.btn_da251t0i19_selectAll);
        _listView = (ListView) findViewById(R.id.lv_da251t0i19);
        _hdrCustCd = (TextView) findViewById(R.id.hdr_da251t0i19_lv1_CUST_CD);
        _tvTotAmt = (TextView) findViewById(R.id.hdr_da251t0i19_tv_tot_amt);
        _tvTotAmtArr = new TextView[tvTotAmtArrID.length];
        for (int i = 0; i < _tvTotAmtArr.length; i++) {
            _tvTotAmtArr[i] = (TextView) findViewById(tvTotAmtArrID[i]);
        }
        _rdgResultTyp = (RadioGroup) findViewById(R.id.rdg_da251t0i19_RESULT_TYP);
        _rdoTotAmt = (RadioButton) findViewById(R.id.rdo_da251t0i19_TOT_AMT);
        _rdoSupportAmt = (RadioButton) findViewById(R.id.rdo_da251t0i19_SUPP_AMT);

        _ibtnSearch.setOnClickListener(this);
        _btnAll.setOnClickListener(this);
        _edtEDT.setOnClickListener(this);
        _edtNODE_CODE.setOnClickListener(this);
        _edtCUST_CD.setOnClickListener(this);
        _edtSAL_CHRG_CD.setOnClickListener(this);
        _edtMGMT_CHRG_CD.setOnClickListener(this);
        _edtSAL_TYP.setOnClickListener(this);
        _hdrCustCd.setOnClickListener(this);
        _listView.setOnItemClickListener(this);
        _rdoTotAmt.setOnClickListener(this);
        _rdoSupportAmt.setOnClickListener(this);
    }

    /**
     * Loads picker data from the local database, sets the default request filters, and then either
     * applies filters passed in the launching Intent or falls back to defaults.
     */
    private void loadHeader() {
        _arrEntityNodeCode = new Dal_NodeCd().selectAll(this);
        ArrayList<Entity_Combo> _arrCombo = BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE", "BRA_NM");
        // The node and customer pickers are built once here and reused, unlike the other pickers,
        // which are rebuilt on every click.
        _cdComboNode = new Cd_WheelCombo(Activity_DA251T0I19.this, _arrCombo, "", "NODE_CODE");
        _cdSaleCust = new Cd_SaleCust(this);
        _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
        _arrListSalTyp = BonaCommUtil.getWheelComboData(new Dal_CommCd().select(this, "AMC002"), "SUB_CD", "SUB_NM");
        _arrListSalTyp.add(0, new Entity_Combo("", "전체"));
        _edtMGMT_CHRG_CD.setText("[]전체");
        _rdoTotAmt.setChecked(true);
        _reqMgr.setHeaderAttribute("MGMT_CHRG_CD", "");
        _reqMgr.setHeaderAttribute("MGMT_CHRG_NM", "");
        _reqMgr.setHeaderAttribute("RESULT_TYP", "0");
        // Local option SAL_CHRG_CD_01 equal to "1" lists every sales staff record; any other value
        // uses the narrower select().
        String strSalChrgCdAllView = BonaLocalDBUtil.simpleSelectOption(Activity_DA251T0I19.this, "SAL_CHRG_CD_01");
        if (strSalChrgCdAllView.equals("1")) {
            _arrListSalChrg = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectAll(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
        } else {
            _arrListSalChrg = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().select(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
        }
        _arrListSalChrg.add(0, new Entity_Combo("", "전체"));
        _arrListMgmtChrg = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectManager(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
        _arrListMgmtChrg.add(0, new Entity_Combo("", "전체"));
        // Management staff is not among the extras, so it always starts as "all", as set just
        // above.
        String _eDt = null, _nodeCd = null, _nodeNm = null, _custCd = null, _custNm = null, _salChrgCd = null, _salChrgNm = null, _salTyp = null, _salTypNm = null;
        try {
            _eDt = this.getIntent().getExtras().getString("EDT");
            _nodeCd = this.getIntent().getExtras().getString("NODE_CODE");
            _nodeNm = this.getIntent().getExtras().getString("NODE_NM");
            _custCd = this.getIntent().getExtras().getString("CUST_CD");
            _custNm = this.getIntent().getExtras().getString("CUST_NM");
            _salChrgCd = this.getIntent().getExtras().getString("SAL_CHRG_CD");
            _salChrgNm = this.getIntent().getExtras().getString("SAL_CHRG_NM");
            _salTyp = this.getIntent().getExtras().getString("SAL_TYP");
            _salTypNm = this.getIntent().getExtras().getString("SAL_TYP_NM");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Only EDT, SAL_CHRG_CD and SAL_TYP decide whether the passed filters are used; node and
        // customer are copied as given.
        if (_eDt == null || _salChrgCd == null || _salTyp == null) {
            // The field shows the first 8 characters of the current date, while the request keeps
            // only the first 6, the month that later gets "01" appended and is parsed as yyyyMMdd.
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
            _reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0, 6));
            // The default node is the first record returned by Dal_NodeCd.selectAll.
            _edtNODE_CODE.setText("[" + _arrEntityNodeCode.get(0).getNODE_CODE() + "]" + _arrEntityNodeCode.get(0).getBRA_NM());
            _reqMgr.setHeaderAttribute("NODE_CODE", _arrEntityNodeCode.get(0).getNODE_CODE());
            _reqMgr.setHeaderAttribute("NODE_NM", _arrEntityNodeCode.get(0).getBRA_NM());
            _edtCUST_CD.setText("[]전체");
            _reqMgr.setHeaderAttribute("CUST_CD", "");
            _reqMgr.setHeaderAttribute("CUST_NM", "");
            _edtSAL_CHRG_CD.setText("[]전체");
            _reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
            _reqMgr.setHeaderAttribute("SAL_CHRG_NM", "");
            _edtSAL_TYP.setText("[]전체");
            _reqMgr.setHeaderAttribute("SAL_TYP", "");
            _reqMgr.setHeaderAttribute("SAL_TYP_NM", "");
        } else {
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(_eDt));
            _reqMgr.setHeaderAttribute("EDT", _eDt);
            _edtNODE_CODE.setText("[" + _nodeCd + "]" + _nodeNm);
            _reqMgr.setHeaderAttribute("NODE_CODE", _nodeCd);
            _reqMgr.setHeaderAttribute("NODE_NM", _nodeNm);
            _edtCUST_CD.setText(BonaStringUtil.getCodeName(_custCd, _custNm));
            _reqMgr.setHeaderAttribute("CUST_CD", _custCd);
            _reqMgr.setHeaderAttribute("CUST_NM", _custNm);
            _edtSAL_CHRG_CD.setText(BonaStringUtil.getCodeName(_salChrgCd, _salChrgNm));
            _reqMgr.setHeaderAttribute("SAL_CHRG_CD", _salChrgCd);
            _reqMgr.setHeaderAttribute("SAL_CHRG_NM", _salChrgNm);
            _edtSAL_TYP.setText(BonaStringUtil.getCodeName(_salTyp, _salTypNm));
            _reqMgr.setHeaderAttribute("SAL_TYP", _salTyp);
            _reqMgr.setHeaderAttribute("SAL_TYP_NM", _salTypNm);
            // When filters arrive from another screen, the query runs at once, but only if select
            // permission holds; otherwise the user must press search.
            if (_formAuth.isSelectAuth(this))
                search();
        }
    }

    /**
     * Repaints the filter fields from _reqMgr after the layout is rebuilt; an empty code is shown
     * as "[]전체", and RESULT_TYP "1" checks the supply-amount radio while any other value checks
     * total amount.
     */
    private void reloadHeader() {
        if (_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals(""))
            _edtSAL_CHRG_CD.setText("[]전체");
        else
            _edtSAL_CHRG_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"), _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM")));
        if (_reqMgr.getHeaderAttributeToString("MGMT_CHRG_CD").equals(""))
            _edtMGMT_CHRG_CD.setText("[]전체");
        else
            _edtMGMT_CHRG_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("MGMT_CHRG_CD"), _reqMgr.getHeaderAttributeToString("MGMT_CHRG_NM")));

        _edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));

        _edtNODE_CODE.setText("[" + _reqMgr.getHeaderAttribute("NODE_CODE").toString() + "]" + _reqMgr.getHeaderAttribute("NODE_NM").toString());
        _edtCUST_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("CUST_CD"), _reqMgr.getHeaderAttributeToString("CUST_NM")));
        if (_reqMgr.getHeaderAttributeToString("SAL_TYP").equals(""))
            _edtSAL_TYP.setText("[]전체");
        else
            _edtSAL_TYP.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_TYP"), _reqMgr.getHeaderAttributeToString("SAL_TYP_NM")));
        if (_reqMgr.getHeaderAttributeToString("RESULT_TYP").equals("1"))
            _rdoSupportAmt.setChecked(true);
        else
            _rdoTotAmt.setChecked(true);
    }

    @Override
    public void onMonthDialogReturn(String month, String kind) {
        // Only the "EDT" tag given when the month dialog is built in onClick is handled; the month
        // string is stored unchanged.
        if (kind.equals("EDT")) {
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(month));
            _reqMgr.setHeaderAttribute("EDT", month);
        }
    }

    @Override
    public void onComboDialogReturn(String value, String key, String text, String kind) {
        // The kind is the tag passed to Cd_WheelCombo when it was built; value is stored as the
        // code, key as the name, and text is what the field shows.
        if (kind.equals("SAL")) { //영업담당자
            _edtSAL_CHRG_CD.setText(text);
            _reqMgr.setHeaderAttribute("SAL_CHRG_CD", value);
            _reqMgr.setHeaderAttribute("SAL_CHRG_NM", key);
        } else if (kind.equals("MGMT")) {    //관리담당자
            _edtMGMT_CHRG_CD.setText(text);
            _reqMgr.setHeaderAttribute("MGMT_CHRG_CD", value);
            _reqMgr.setHeaderAttribute("MGMT_CHRG_NM", key);
        } else if (kind.equals("NODE_CODE")) {
            _edtNODE_CODE.setText(text);
            _reqMgr.setHeaderAttribute("NODE_CODE", value);
            _reqMgr.setHeaderAttribute("NODE_NM", key);
        } else if (kind.equals("SAL_TYP")) {
            _edtSAL_TYP.setText(text);
            _reqMgr.setHeaderAttribute("SAL_TYP", value);
            _reqMgr.setHeaderAttribute("SAL_TYP_NM", key);
        }
    }

    @Override
    public void onSaleCustDialogReturn(String value, String key) {
        // The base class handles the return first; the customer is then shown as "[code]name" and
        // stored in the request.
        super.onSaleCustDialogReturn(value, key);
        _edtCUST_CD.setText("[" + value + "]" + key);
        _reqMgr.setHeaderAttribute("CUST_CD", value);
        _reqMgr.setHeaderAttribute("CUST_NM", key);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edt_da251t0i19_EDT) {
            // Each open builds a new month dialog seeded with the month currently in the request.
            _cdMonth = new Cd_WheelMonth(Activity_DA251T0I19.this, _reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
            _cdMonth.show();
        } else if (v.getId() == R.id.edt_da251t0i19_NODE_CODE) {
            _cdComboNode.show();
        } else if (v.getId() == R.id.edt_da251t0i19_CUST_CD) {
            _cdSaleCust.show();
        } else if (v.getId() == R.id.edt_da251t0i19_SAL_CHRG_CD) {
            _cdComboSal = new Cd_WheelCombo(Activity_DA251T0I19.this, _arrListSalChrg, _reqMgr.getHeaderAttribute("SAL_CHRG_CD").toString(), "SAL");
            _cdComboSal.show();
        } else if (v.getId() == R.id.edt_da251t0i19_MGMT_CHRG_CD) {
            _cdComboSal = new Cd_WheelCombo(Activity_DA251T0I19.this, _arrListMgmtChrg, _reqMgr.getHeaderAttribute("MGMT_CHRG_CD").toString(), "MGMT");
            _cdComboSal.show();
        } else if (v.getId() == R.id.ibtn_da251t0i19_search) {
            search();
        } else if (v.getId() == R.id.btn_da251t0i19_selectAll) {
            // Clears only the customer filter; no new search is run.
            _edtCUST_CD.setText("[]전체");
            _reqMgr.setHeaderAttribute("CUST_CD", "");
            _reqMgr.setHeaderAttribute("CUST_NM", "");
        } else if (v.getId() == R.id.hdr_da251t0i19_lv1_CUST_CD) {
            // Header taps do nothing until a reply with rows exists.
            if (_resMgr == null || _resMgr.getRowCount() == 0)
                return;
            // Each tap moves the sort one step: code ascending, code descending, name ascending,
            // name descending, then back to code ascending. Any other state falls to code
            // ascending.
            if (_resMgr.sortedFieldName.equals("CUST_CD") && _resMgr.sortIsAsc) {
                _resMgr.sort("CUST_CD", false);
            } else if (_resMgr.sortedFieldName.equals("CUST_CD") && !_resMgr.sortIsAsc) {
                _resMgr.sort("CUST_NM", true);
            } else if (_resMgr.sortedFieldName.equals("CUST_NM") && _resMgr.sortIsAsc) {
                _resMgr.sort("CUST_NM", false);
            } else {
                _resMgr.sort("CUST_CD", true);
            }
            loadCustHeader();
            // A new adapter is set so the list redraws in the new row order.
            _listView.setAdapter(new ul_da251t0i19_itm_adapter(Activity_DA251T0I19.this, _resMgr));
        } else if (v.getId() == R.id.edt_da251t0i19_SAL_TYP) {
            _cdSalTyp = new Cd_WheelCombo(Activity_DA251T0I19.this, _arrListSalTyp, _reqMgr.getHeaderAttribute("SAL_TYP").toString(), "SAL_TYP");
            _cdSalTyp.show();
        } else if (v.getId() == R.id.rdo_da251t0i19_TOT_AMT) {
            // The radio buttons change only the request; the displayed amounts change after the
            // next search.
            _reqMgr.setHeaderAttribute("RESULT_TYP", "0");
        } else if (v.getId() == R.id.rdo_da251t0i19_SUPP_AMT) {
            _reqMgr.setHeaderAttribute("RESULT_TYP", "1");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if (_resMgr == null)
            return;

        // Moves the reply cursor to the tapped row so the getRowAttributeToString calls below read
        // that customer.
        _resMgr.setRowPosition(index);

        Intent intent = new Intent(Activity_DA251T0I19.this, Activity_DA251T0I13.class);
        // Builds the range from the last day of the EDT month back to the first day five months
        // earlier. For EDT 202403, 20240301 is parsed, moved to 20240331 (eDt), then back five
        // months to 20231031 and set to day 1, giving 20231001 (sDt).
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(_reqMgr.getHeaderAttributeToString("EDT") + "01"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 조회월 말일부터 5개월 전 1일까지
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String eDt = sdf.format(calendar.getTime());
        calendar.add(Calendar.MONTH, -5);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String sDt = sdf.format(calendar.getTime());
        intent.putExtra("SDT", sDt);
        intent.putExtra("EDT", eDt);
        // Node comes from the request filters, while the customer comes from the tapped reply row.
        intent.putExtra("NODE_CODE", _reqMgr.getHeaderAttribute("NODE_CODE").toString());
        intent.putExtra("NODE_NM", _reqMgr.getHeaderAttribute("NODE_NM").toString());
        intent.putExtra("CUST_CD", _resMgr.getRowAttributeToString("CUST_CD"));
        intent.putExtra("CUST_NM", _resMgr.getRowAttributeToString("CUST_NM"));
        startActivity(intent);
        overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
    }

    /**
     * The network call runs off the main thread; the reply reaches the UI only through _handler.
     */
    private void search() {
        showProgressDialog("디오니소스 서버 조회중...");
        new Thread(new Runnable() {
            public void run() {
                try {
                    String[] result = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "da251t0i19", _reqMgr.getJSONString());
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    _handler.sendMessage(msg);
                } catch (Exception e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Receives the what == 1 message from search() on the thread that built the activity, where
     * views may be changed.
     */
    Handler _handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                hideProgressDialog();
                String[] strRes = (String[]) msg.obj;
                // checkRespMsg is checked first; when it fails, the reply is not parsed.
                if (!checkRespMsg(strRes)) {
                    return;
                }
                String _errCd = BonaStringUtil.getErrorFromJson(strRes[0]);
                if (_errCd.equals("0000")) {
                    // A successful reply replaces _resMgr. The sort state is set to code ascending
                    // without sorting, so the header shows code ▲ and the next tap sorts by code
                    // descending.
                    _resMgr = new BonaJsonManager(strRes[0]);
                    _resMgr.setRowPosition(0);
                    _resMgr.sortedFieldName = "CUST_CD";
                    _resMgr.sortIsAsc = true;
                    loadCustHeader();
                    loadResponse();
                } else {
                    // Any code other than "0000" is shown as an alert, and the previous results
                    // stay on screen.
                    showAlert(_errCd);
                }
            }
        }
    };

    /**
     * The header label mirrors _resMgr's sort state; code ascending and any unrecognised state
     * share the last branch.
     */
    private void loadCustHeader() {
        if (_resMgr.sortedFieldName.equals("CUST_CD") && !_resMgr.sortIsAsc) {
            _hdrCustCd.setText("매출처(코드▼)");
        } else if (_resMgr.sortedFieldName.equals("CUST_NM") && !_resMgr.sortIsAsc) {
            _hdrCustCd.setText("매출처(명▼)");
        } else if (_resMgr.sortedFieldName.equals("CUST_NM") && _resMgr.sortIsAsc) {
            _hdrCustCd.setText("매출처(명▲)");
        } else {
            _hdrCustCd.setText("매출처(코드▲)");
        }
    }

    private void loadResponse() {
        // Month labels and the list are filled only from a reply whose ERR_CD is "0000".
        if (!_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000")) {
            return;
        }

        for (int i = 0; i < _tvTotAmtArr.length; i++) {
            // Month labels are taken from EDT, the month in the current request, even if it was
            // changed after the last search.
            String evalYm = BonaDateUtil.addMonth(_reqMgr.getHeaderAttributeToString("EDT") + "01", (i - 5));
            _tvTotAmtArr[i].setText(evalYm.substring(0, 4) + "년" + evalYm.substring(4, 6) + "월");
        }

        _listView.setAdapter(new ul_da251t0i19_itm_adapter(this, _resMgr));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a switch to landscape or portrait rebuilds the layout, reloads the filters and
        // reloads the results, in that order, since the later two write into the new views.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initLayout();
            reloadHeader();
            loadResponse();
        }
    }

    @Override
    public void onAlertDialog(DialogInterface dialog, int which, String kind) {
        // Only the EXIT_ACTIVITY alert from onPostCreate closes the screen; other alerts are
        // ignored here.
        if (kind.equals("EXIT_ACTIVITY")) {
            finish();
        }
    }
}
