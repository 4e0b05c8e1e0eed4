/*
 * Lets the user set query conditions (date range, node, sales person, customer, lend item,
 * container type and grouping), fetches a bottle report from the server, and shows it either per
 * customer or per sales person. The conditions live as header attributes of _reqMgr: loadHeader
 * sets their defaults, and the dialog callbacks update both the attribute and the matching option
 * text. The search button sends _reqMgr's JSON on a worker thread to one of two server methods,
 * chosen by searchFlag. The reply comes back through _handler, which stores it in _resMgr and
 * resultFlag and calls loadResponse to bind the matching list. initLayout must run before
 * loadHeader, because loadHeader writes to the widgets that initLayout binds.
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
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_LendItem;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_botl_report_by_cust_adapter;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_botl_report_by_salchrg_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

/**
 * 프로그램명   : 고객별 병 현황 조회
 */
public class Activity_BotlReportByCust extends Activity_Base implements View.OnClickListener {
    // =============================== Layout =============================== //
    EditText              edtOptionSDt,       // Option - 조회 시작일자
                          edtOptionEDt,       // Option - 조회 종료일자
                          edtOptionNode,      // Option - Node
                          edtOptionSalChrgCd, // Option - 영업사원
                          edtOptionCust,      // Option - 거래처
                          edtOptionPartCd,    // Option - 자재
                          edtOptionVesFg,     // Option - 용기구분(빈병/실병 구분)
                          edtOptionFlag;      // Option - 조회 결과(거래처별, 영업담당별)
    Button                btnCustInit,        // Option - 거래처 초기화
                          btnBotlInit;        // Option - 자재 초기화


    ConstraintLayout     layoutCust;          // body - 거래처별 데이터 표시 영역
    ConstraintLayout     layoutSalchrg;       // body - 담당자별 데이터 표시 영역

    ImageButton           btnSearch;          // Option - 조회버튼

    RecyclerView         listViewCust;        // body - list - 거래처별
    RecyclerView         listViewSalchrg;     // body - list - 담당자별

    private ul_botl_report_by_cust_adapter mAdapterCust; // body - list - 거래처별 어댑터
    private ul_botl_report_by_salchrg_adapter mAdapterSalchrg; // body - list - 담당자별 어댑터
    /**
     * Replaced on every loadResponse, because a LinearLayoutManager can be attached to only one
     * RecyclerView at a time.
     */
    private LinearLayoutManager mLinearLayoutManager;    // Linear Layout For List recyclerView


    // =============================== Condition =============================== //
    ArrayList<Entity_Combo> _arrListSalChrgCd,
                            _arrListVesFg,
                            _arrListFlag;

    /**
     * Each combo is built once in loadHeader and reused on every click. The tag given as its last
     * constructor argument comes back as the item argument of onComboDialogReturn.
     */
    Cd_WheelCombo          _cdComboSalChrgCd, // 영업사원 전체 콤보박스
                           _cdComboVegFg, // 용기구분(빈병/실병 구분)
                           _cdComboFlag,  // 조회구분(거래처별, 영업담당자별)
                           _cdNodeCode;
    /**
     * Customer picker; its choice comes back through onSaleCustDialogReturn.
     */
    Cd_SaleCust            _cdCustCd;
    /**
     * Rebuilt on each date click so that it opens on the date currently stored in the header.
     */
    Cd_WheelDate           _cdDate;
    /**
     * Lend item picker; its choice comes back through onLendItemDialogReturn.
     */
    Cd_LendItem            _cdItem;

    /**
     * Node list loaded in loadHeader; its first entry supplies the default node, so the list must
     * have at least one row.
     */
    ArrayList<Entity_NodeCode> _arrEntityNodeCode;

    //== 서버 연결관련 Class ==//
    BonaJsonManager        _reqMgr,
                           _resMgr;

    private String searchFlag = "1"; // 조회구분(거래처별, 영업담당자별) 거래처별 : 1, 영업담당자별 : 2
    private String resultFlag = "1"; // 조회구분 of the reply held in _resMgr

    /**
     * Values for Message.what that tell _handler which server method produced the reply.
     */
    private final int REQUEST_SEARCH_CUST    = 1;
    private final int REQUEST_SEARCH_SALCHRG = 2;

    /**
     * Checked in onPostCreate; without select permission, the screen shows an alert whose tag
     * closes the activity.
     */
    BonaFormAuth _formAuth = new BonaFormAuth();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Activity_Base setup must come before initLayout, which calls setContentView.
        super.onCreate(savedInstanceState);

        // _reqMgr holds every query condition as a header attribute and is sent as is by search.
        // _resMgr starts empty and is replaced by each successful reply.
        _reqMgr = new BonaJsonManager();
        _resMgr = new BonaJsonManager();

        initLayout();

        // Any RuntimeException while loading defaults closes the screen. For example, an empty
        // node list makes get(0) throw IndexOutOfBoundsException.
        try {
            loadHeader();
        } catch(RuntimeException e){
            finish();
        }
    }// End Method [onCreate]

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate, so the alert is shown over a screen that is already built.
        if(! _formAuth.isSelectAuth(this)){
            showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
        }
    }// End Method [onPostCreate]

    /**
     * Function name : init Layout
     * Description   : 화면 위젯 연결 및 이벤트 등록
     **/
    private void initLayout(){
        // Also called from onConfigurationChanged, so every widget field and listener below is
        // rebound to fresh views on each call.
        setContentView(R.layout.activity_botlreportbycust);

        edtOptionSDt       = (EditText) findViewById(R.id.option_date_sdt);           // Option - 조회 시작일자
        edtOptionEDt       = (EditText) findViewById(R.id.option_date_edt);           // Option - 조회 종료일자
        edtOptionNode      = (EditText) findViewById(R.id.option_node_edt);           // Option - Node
        edtOptionSalChrgCd = (EditText) findViewById(R.id.option_salchrg_edt);        // Option - 영업사원
        edtOptionCust      = (EditText) findViewById(R.id.option_cust_edt);           // Option - 거래처
        edtOptionPartCd    = (EditText) findViewById(R.id.option_botl_edt);           // Option - 자재
        edtOptionVesFg     = (EditText) findViewById(R.id.option_botl_type_edt);      // Option - 용기구분(빈병/실병 구분)
        edtOptionFlag      = (EditText) findViewById(R.id.option_result_type_edt);    // Opttion - 조회 결과(거래처별, 영업담당별)

        btnCustInit        = (Button)   findViewById(R.id.btn_cust_init);             // Option - 거래처 초기화
        btnBotlInit        = (Button)   findViewById(R.id.btn_botl_init);             // Option - 자재 초기화

        btnSearch          = (ImageButton) findViewById(R.id.btn_search);             // 조회버튼

        layoutCust         = (ConstraintLayout) findViewById(R.id.list_cust);              // body - 거래처별 데이터 표시 영역
        layoutSalchrg      = (ConstraintLayout) findViewById(R.id.list_salchrg);           // body - 담당자별 데이터 표시 영역

        // 거래처별 listView와 담당자별 listView 분리
        layoutCust.setVisibility(View.VISIBLE);
        // The customer list is shown by default, matching the initial searchFlag "1".
        layoutSalchrg.setVisibility(View.GONE);

        listViewCust       = (RecyclerView) findViewById(R.id.list_data_cust);             // body - list - 거래처별
        listViewSalchrg    = (RecyclerView) findViewById(R.id.list_data_salchrg);          // body - list - 담당자별

        // All option fields route to the single onClick below, which tells them apart by view id.
        edtOptionSDt.setOnClickListener(this);
        edtOptionEDt.setOnClickListener(this);
        edtOptionNode.setOnClickListener(this);
        edtOptionSalChrgCd.setOnClickListener(this);
        edtOptionCust.setOnClickListener(this);
        edtOptionPartCd.setOnClickListener(this);
        edtOptionVesFg.setOnClickListener(this);
        edtOptionFlag.setOnClickListener(this);
        btnCustInit.setOnClickListener(this);
        btnBotlInit.setOnClickListener(this);

        btnSearch.setOnClickListener(this);

    }// End Method [init Layout]

    /**
     * Function name : Load Header
     * Description   : 조회조건 초기값 설정
     **/
    private void loadHeader() {
        // DB uid and user id come from the local key store and go with every request.
        _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(Activity_BotlReportByCust.this, Config.KEY_DB_UID));
        _reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(Activity_BotlReportByCust.this, Config.KEY_USER_ID));

        // 기간 (sdt, edt) : default 오늘일자 (년월일)
        edtOptionSDt.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0,8)));
        // The first eight characters of getDate are the year, month and day part. They are stored
        // raw in the header and shown formatted in the field.
        edtOptionEDt.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0,8)));
        _reqMgr.setHeaderAttribute("START_DATE", BonaDateUtil.getDate().substring(0,8));
        _reqMgr.setHeaderAttribute("END_DATE"  , BonaDateUtil.getDate().substring(0,8));

        // The node combo starts with an empty initial value but shows the first node, which is
        // also the one sent by default.
        _arrEntityNodeCode = new Dal_NodeCd().selectAll(Activity_BotlReportByCust.this);
        _cdNodeCode = new Cd_WheelCombo(this,
                BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE", "BRA_NM"),
                "",
                "NODE_CODE");
        edtOptionNode.setText("[" + _arrEntityNodeCode.get(0).getNODE_CODE() + "]" + _arrEntityNodeCode.get(0).getBRA_NM());
        _reqMgr.setHeaderAttribute("NODE_CODE", _arrEntityNodeCode.get(0).getNODE_CODE());
        _reqMgr.setHeaderAttribute("NODE_NM", _arrEntityNodeCode.get(0).getBRA_NM());

        // Local option SAL_CHRG_CD_01 equal to "1" offers every sales person through selectAll.
        // Any other value uses select instead.
        if (BonaLocalDBUtil.simpleSelectOption(this, "SAL_CHRG_CD_01").equals("1")) {
            _arrListSalChrgCd = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectAll(Activity_BotlReportByCust.this),
                    "SAL_CHRG_CD", "SAL_CHRG_NM");
        } else {
            _arrListSalChrgCd = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().select(Activity_BotlReportByCust.this),
                    "SAL_CHRG_CD", "SAL_CHRG_NM");
        }
        // The empty code at index 0 is the "전체" choice. An empty SAL_CHRG_CD, CUST_CD, LEND_ITM_CD
        // or VES_FG in the header stands for that no-filter choice.
        _arrListSalChrgCd.add(0, new Entity_Combo("" , "전체"));

        _cdComboSalChrgCd = new Cd_WheelCombo(this,
                _arrListSalChrgCd,
                "",
                "SAL_CHRG_CD");
        edtOptionSalChrgCd.setText("[]전체");
        _reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
        _reqMgr.setHeaderAttribute("SAL_CHRG_NM", "");

        // 거래처
        _cdCustCd = new Cd_SaleCust(this);
        edtOptionCust.setText("[]전체");
        _reqMgr.setHeaderAttribute("CUST_CD", "");

        _cdItem = new Cd_LendItem(this, "", "");
        edtOptionPartCd.setText("[]전체");
        _reqMgr.setHeaderAttribute("LEND_ITM_CD", ""); // 자재 코드

        // 용기구분(빈병/실병 구분)
        _arrListVesFg = BonaCommUtil.getWheelComboData(new Dal_CommCd().select(Activity_BotlReportByCust.this, "ARI003"),
                "SUB_CD", "SUB_NM");
        _arrListVesFg.add(0, new Entity_Combo("" , "전체"));

        // VES_FG is set before the combo is built, because the combo reads its initial value from
        // the header.
        _reqMgr.setHeaderAttribute("VES_FG", "");
        _cdComboVegFg = new Cd_WheelCombo(this, _arrListVesFg, _reqMgr.getHeaderAttribute("VES_FG").toString(), "VES_FG");
        edtOptionVesFg.setText("[]전체");

        // 조회구분(거래처별, 영업담당자별)
        searchFlag = "1";

        // The values "1" and "2" are exactly what searchFlag compares against, so the list order
        // and codes must stay in step with search and the button handler.
        _arrListFlag = new ArrayList<>();
        _arrListFlag.add(0, new Entity_Combo("1", "거래처별"));
        _arrListFlag.add(1, new Entity_Combo("2", "영업담당별"));

        _cdComboFlag = new Cd_WheelCombo(this, _arrListFlag, "", "FLAG");
        edtOptionFlag.setText("거래처별");


    }// End Method [Load Header]

    /**
     * Refills the option texts after initLayout has recreated the views. Dates, node and sales
     * person come back from the header. The remaining fields are set to their defaults here and
     * then overwritten by the caller with the texts it saved.
     */
    private void reloadHeader() {

        edtOptionSDt.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("START_DATE")));
        edtOptionEDt.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("END_DATE")));

        edtOptionNode.setText("[" + _reqMgr.getHeaderAttribute("NODE_CODE").toString() + "]" + _reqMgr.getHeaderAttribute("NODE_NM").toString());
        // An empty sales person code shows the "전체" label, the same text loadHeader uses, rather
        // than a code/name pair.
        if(_reqMgr.getHeaderAttribute("SAL_CHRG_CD").equals(""))
            edtOptionSalChrgCd.setText("[]전체");
        else
            edtOptionSalChrgCd.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"), _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM")));
        edtOptionCust.setText("[]전체");

        edtOptionPartCd.setText("[]전체");

        edtOptionVesFg.setText("[]전체");

        edtOptionFlag.setText("거래처별");

        // show the listView of the held reply
        layoutCust.setVisibility(resultFlag.equals("1") ? View.VISIBLE : View.GONE);
        layoutSalchrg.setVisibility(resultFlag.equals("1") ? View.GONE : View.VISIBLE);
    }

    /**
     * Function name : onClick
     * Description   : 위젯 클릭 이벤트 처리
     **/
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.option_date_sdt){              // 조회 시작일자
            // The dialog opens on the stored raw date and reports back through onDateDialogReturn
            // with its tag.
            _cdDate = new Cd_WheelDate(
                    this,
                    _reqMgr.getHeaderAttributeToString("START_DATE"),
                    "START_DATE");
            _cdDate.show();
        } else if (v.getId() == R.id.option_date_edt) {     // 조회 기간 - 조회 종료일자
            _cdDate = new Cd_WheelDate(
                    this,
                    _reqMgr.getHeaderAttributeToString("END_DATE"),
                    "END_DATE");
            _cdDate.show();
        } else if (v.getId() == R.id.option_node_edt) {     // 조회 NODE
            _cdNodeCode.show();
        } else if (v.getId() == R.id.option_salchrg_edt) {  // 영업사원
            _cdComboSalChrgCd.show();
        } else if (v.getId() == R.id.option_cust_edt) {     // 거래처
            _cdCustCd.show();
        } else if (v.getId() == R.id.option_botl_edt) {     // 자재
            _cdItem.show();
        } else if (v.getId() == R.id.option_botl_type_edt) {// 용기구분(빈병/실병 구분)
            _cdComboVegFg.show();
        } else if (v.getId() == R.id.option_result_type_edt) { // 조회 결과 (거래처별 / 영업담당별)
            _cdComboFlag.show();
        } else if (v.getId() == R.id.btn_search) {             // 조회버튼
            // The list shown is switched to the chosen grouping before the request is sent.
            // loadResponse later fills whichever list resultFlag selects.
            if (searchFlag.equals("1")) {
                layoutCust.setVisibility(View.VISIBLE);
                layoutSalchrg.setVisibility(View.GONE);
            } else {
                layoutCust.setVisibility(View.GONE);
                layoutSalchrg.setVisibility(View.VISIBLE);
            }

            search();
        } else if (v.getId() == R.id.btn_cust_init) { // 거래처 검색조건 초기화 버튼
            // Restores the no-filter state, the same as the initial "[]전체" setting.
            _reqMgr.setHeaderAttribute("CUST_CD", "");
            edtOptionCust.setText("[]전체");
        } else if (v.getId() == R.id.btn_botl_init) { // 제품 검색조건 초기화 버튼
            edtOptionPartCd.setText("[]전체");
            _reqMgr.setHeaderAttribute("LEND_ITM_CD", "");
        }
    }// End Method Widget Event Handler Area

    /**
     * Function name : search
     * Description   : 조회구분에 따라 서버 조회
     **/
    private void search() {
        // The dialog is hidden either by _handler when a reply arrives or by the catch block if
        // the transaction throws.
        showProgressDialog("디오니소스 서버 조회중...");

        // Server 통신부
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    String[] resp;
                    Message  msg = new Message();

                    // searchFlag is read when the thread runs, so it picks the server method by
                    // customer ("1") or by sales person (any other value).
                    if(searchFlag.equals("1")) {
                        resp = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx",
                                "getBotlReportByCust",_reqMgr.getJSONString());
                        msg.what = REQUEST_SEARCH_CUST;
                    }  else {
                        resp = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx",
                                "getBotlReportBySalChrg",_reqMgr.getJSONString());
                        msg.what = REQUEST_SEARCH_SALCHRG;
                    }
                    // The raw response array travels in msg.obj; _handler casts it back to
                    // String[].
                    msg.obj  = resp;

                    // Return handler
                    _handler.sendMessage(msg);
                } catch (Exception e) {
                    // On failure no message is sent, so _handler never runs and the previous
                    // results stay on screen.
                    hideProgressDialog();
                    e.printStackTrace();
                }// End Catch area
            }
        }).start();
    }// End Method [search]



    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and may touch views.
     */
    Handler _handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Both branches handle the reply the same way; they differ only in the resultFlag they
            // record, which picks the list loadResponse fills.
            if(msg.what == REQUEST_SEARCH_CUST) {

                hideProgressDialog();

                String[] resp = (String[]) msg.obj;

                // If checkRespMsg rejects the response, the method returns here; the progress
                // dialog is already hidden.
                if(! checkRespMsg(resp)) return;

                String senderr = BonaStringUtil.getErrorFromJson(resp[0]);

                // Any error code other than "0000" is shown as an alert, and _resMgr keeps the
                // previous reply.
                if(! senderr.equals("0000")){
                    showAlert(senderr);
                    return;
                }
                _resMgr = new BonaJsonManager(resp[0]);
                // The row cursor is reset to the first row before the adapter reads the rows.
                _resMgr.setRowPosition(0);
                resultFlag = "1";

                // 결과 처리 및 Screen 구현
                loadResponse(resultFlag);

            } else if(msg.what == REQUEST_SEARCH_SALCHRG) {

                hideProgressDialog();

                String[] resp = (String[]) msg.obj;

                if(! checkRespMsg(resp)) return;

                String senderr = BonaStringUtil.getErrorFromJson(resp[0]);

                if(! senderr.equals("0000") ){
                    showAlert(senderr);
                    return;
                }

                _resMgr = new BonaJsonManager(resp[0]);
                _resMgr.setRowPosition(0);
                resultFlag = "2";

                // 결과 처리 및 Screen 구현
                loadResponse(resultFlag);

            }
        }
    };// End Handler Event


    /**
     * One divider shared by both lists. It is removed before a new one is added so that repeated
     * searches do not stack dividers.
     */
    DividerItemDecoration deco; // item 구분선

    /**
     * Function name : loadResponse
     * Description   : SERVER Response 처리
     **/
    private void loadResponse(String flag) {
        // Checked again here because onConfigurationChanged calls this method directly with
        // whatever reply _resMgr holds.
        if( ! _resMgr.getHeaderAttributeToString("ERR_CD").equals("0000") ) return;

        mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        if (flag.equals("1")) {
            // 거래처별(recyclerView_cust)
            // item 구분선
            if (this.deco != null) listViewCust.removeItemDecoration(this.deco);
            this.deco = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
            listViewCust.addItemDecoration(this.deco);

            // The adapter reads its rows straight from _resMgr, so a later reply needs a new
            // adapter, which this method creates on every call.
            mAdapterCust = new ul_botl_report_by_cust_adapter(
                    Activity_BotlReportByCust.this,
                    _resMgr);
            listViewCust.setLayoutManager(mLinearLayoutManager);
            listViewCust.setAdapter(mAdapterCust);
        } else {
            // 영업담당자별(recyclerView_salchrg)
            // item 구분선
            if (this.deco != null) listViewSalchrg.removeItemDecoration(this.deco);
            this.deco = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
            listViewSalchrg.addItemDecoration(this.deco);

            mAdapterSalchrg = new ul_botl_report_by_salchrg_adapter(
                    Activity_BotlReportByCust.this,
                    _resMgr);
            listViewSalchrg.setLayoutManager(mLinearLayoutManager);
            listViewSalchrg.setAdapter(mAdapterSalchrg);
        }
    }// End Method [Load Response]

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only portrait and landscape changes rebuild the screen; other configuration changes
        // leave the views as they are.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // These four texts are read before initLayout replaces the views, because reloadHeader
            // resets them to their defaults.
            String[] texts = { edtOptionCust.getText().toString(), edtOptionPartCd.getText().toString()
                    , edtOptionVesFg.getText().toString(), edtOptionFlag.getText().toString() };
            initLayout();
            reloadHeader();
            edtOptionCust.setText(texts[0]);
            edtOptionPartCd.setText(texts[1]);
            edtOptionVesFg.setText(texts[2]);
            edtOptionFlag.setText(texts[3]);
            // initLayout must run first because it calls setContentView again and rebinds every
            // widget field and listener to the new views. reloadHeader then refills the option
            // texts from the request header, the texts of the filters it shows as "전체" are put
            // back, and loadResponse rebuilds the adapter on the new RecyclerView from the last
            // response held in _resMgr.
            loadResponse(resultFlag);
        }
    }// End Method [onConfigurationChanged]

    @Override
    public void onAlertDialog(DialogInterface dialog, int ctrlIdx, String item) {
        // EXIT_ACTIVITY is the tag of the no-permission alert from onPostCreate; other alerts only
        // close.
        if(item.equals("EXIT_ACTIVITY")) finish();
    }// End Method [onAlertDialog]

    @Override
    public void onCustomDialogDismiss() {

    }// End Method [onCustomDialogDismiss]

    @Override
    public void onDateDialogReturn(String value, String text, String item) {
        // The value is the raw date sent to the server and the text is the formatted label. The
        // tag tells apart the two Cd_WheelDate instances created in onClick.
        if(item.equals("START_DATE")){
            _reqMgr.setHeaderAttribute("START_DATE", value);
            edtOptionSDt.setText(text);
        } else if(item.equals("END_DATE")) {
            _reqMgr.setHeaderAttribute("END_DATE", value);
            edtOptionEDt.setText(text);
        }
    }// End Method [onDateDialogReturn]

    @Override
    public void onComboDialogReturn(String value, String name, String title, String item) {
        // These item tags must match the tags passed to each Cd_WheelCombo in loadHeader:
        // NODE_CODE, SAL_CHRG_CD, VES_FG and FLAG.
        if(item.equals("VES_FG")) {
            // 용기구분(빈병/실병 구분)
            edtOptionVesFg.setText("[" + value + "]" + name);
            _reqMgr.setHeaderAttribute("VES_FG", value);
        } else if (item.equals("NODE_CODE")){
            edtOptionNode.setText(title);
            _reqMgr.setHeaderAttribute("NODE_CODE", value);
            _reqMgr.setHeaderAttribute("NODE_NM", name);
        } else if (item.equals("SAL_CHRG_CD")) {
            edtOptionSalChrgCd.setText(title);
            _reqMgr.setHeaderAttribute("SAL_CHRG_CD", value);
            _reqMgr.setHeaderAttribute("SAL_CHRG_NM", name);
        } else if (item.equals("FLAG")) {
            // Only searchFlag changes here; the grouping takes effect on the next search, and
            // resultFlag keeps describing the reply on screen until then.
            edtOptionFlag.setText(name);
            searchFlag = value;
        }
    }// End Method [onComboDialogReturn]

    // 거래처 결과값 반환
    @Override
    public void onSaleCustDialogReturn(String value, String title) {
        // CUST_NM is stored together with the code, though the label shown is built from the value
        // and the title.
        _reqMgr.setHeaderAttribute("CUST_CD", value);
        _reqMgr.setHeaderAttribute("CUST_NM", title);
        edtOptionCust.setText("[" + value + "]" + title);
    }// End Method [onSaleCustDialogReturn]

    // 자재 결과값 반환
    @Override
    public void onLendItemDialogReturn(String value, String itemGrpnm, String itemGrpCd, String itemGrpNm, String itemFgnm, String itemnm, String specNm, String lendUpri, String procTemp, String lendGrpLevel) {
        // Of the item details passed in, only the code and the item group name are used: the code
        // filters the query and the name forms the label.
        _reqMgr.setHeaderAttribute("LEND_ITM_CD", value);
        edtOptionPartCd.setText("[" + value + "]" + itemGrpnm);
    }// End Method [onLendItemDialogReturn]

    @Override
    public void onNumberCdDialogReturn(String value, long number, String item) {

    }// End Method [onNumberCdDialogReturn]
}// End Class [Activity_BotlReportByCust]
