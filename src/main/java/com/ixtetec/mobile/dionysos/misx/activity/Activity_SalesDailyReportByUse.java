/*
 * Android screen that queries a daily sales report by use type for one date, branch, sales person
 * and team, and shows the returned rows plus two sets of totals. onCreate creates two JSON
 * managers, binds the views and loads the filter choices from the local database. The picker
 * callbacks write the user's choices into _reqMgr as header attributes. search sends _reqMgr to
 * the server on a background thread and posts the reply to _handler, which replaces _resMgr and
 * fills the list and summary fields. Both managers outlive a layout rebuild, so an orientation
 * change redraws the screen from them.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_TeamCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_sales_daily_report_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_SalesDailyReportByUse extends Activity_Base implements View.OnClickListener {
    EditText edtOptionDate, edtOptionNode, edtOptionSalchrg, edtOptionTeam;
    EditText edtSumPleasureCnt, edtSumPleasureAmt, edtSumNormalCnt, edtSumNormalAmt, edtSumCnt, edtSumAmt;
    EditText edtTotalPleasureCnt, edtTotalPleasureAmt, edtTotalNormalCnt, edtTotalNormalAmt, edtTotalCnt, edtTotalAmt;
    ImageButton btnSearach;
    RecyclerView listView;

    Cd_WheelCombo _cdComboNODE_CODE, _cdComboSAL_CHRG_CD, _cdComboMGMT_CHRG_CD;
    Cd_WheelDate _cdDate;
    /**
     * _reqMgr holds the current search filters as header attributes and is the body of every
     * request; _resMgr holds the last successful response.
     */
    BonaJsonManager _reqMgr, _resMgr;
    BonaFormAuth _formAuth = new BonaFormAuth();

    private LinearLayoutManager mLinearLayoutManager; // 리스트뷰에 붙일 리니어레이아웃 매니저
    private ul_sales_daily_report_adapter mAdapter; // 리스트뷰에 붙일 아답터

    /**
     * Tags the message that the search thread posts, so handleMessage can tell it apart.
     */
    private final int REQUEST_SEARCH = 1;

    ArrayList<Entity_Combo> _arrListNodeCode, _arrListSalChrgCd, _arrListTeamCd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _reqMgr = new BonaJsonManager();
        _resMgr = new BonaJsonManager();
        initLayout();
        // loadHeader reads the first branch entry with get(0), so an empty branch list throws a
        // RuntimeException and the screen closes instead of showing without a branch.
        try {
            loadHeader();
        } catch (RuntimeException e) {
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The alert's option EXIT_ACTIVITY is caught in onAlertDialog, which closes the screen
        // when the user has no view permission.
        if (!_formAuth.isSelectAuth(this)) {
            showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
        }
    }

    private void initLayout() {
        // Also called on rotation, which reinflates the layout, so every view field is fetched
        // again and the click listeners are set again on the new views.
        setContentView(R.layout.activity_salesdailyreportbyuse);
        edtOptionDate = (EditText) findViewById(R.id.option_date_edt);
        edtOptionNode = (EditText) findViewById(R.id.option_node_edt);
        edtOptionSalchrg = (EditText) findViewById(R.id.option_salchrg_edt);
        edtOptionTeam = (EditText) findViewById(R.id.option_team_edt);
        btnSearach = (ImageButton) findViewById(R.id.btn_search);
        listView = (RecyclerView) findViewById(R.id.list_data);

        edtSumPleasureCnt = (EditText) findViewById(R.id.sum_pleasure_cnt);
        edtSumPleasureAmt = (EditText) findViewById(R.id.sum_pleasure_amt);
        edtSumNormalCnt = (EditText) findViewById(R.id.sum_normal_cnt);
        edtSumNormalAmt = (EditText) findViewById(R.id.sum_normal_amt);
        edtSumCnt = (EditText) findViewById(R.id.sum_cnt);
        edtSumAmt = (EditText) findViewById(R.id.sum_amt);
        edtTotalPleasureCnt = (EditText) findViewById(R.id.total_pleasure_cnt);
        edtTotalPleasureAmt = (EditText) findViewById(R.id.total_pleasure_amt);
        edtTotalNormalCnt = (EditText) findViewById(R.id.total_normal_cnt);
        edtTotalNormalAmt = (EditText) findViewById(R.id.total_normal_amt);
        edtTotalCnt = (EditText) findViewById(R.id.total_cnt);
        edtTotalAmt = (EditText) findViewById(R.id.total_amt);

        edtOptionDate.setOnClickListener(this);
        edtOptionNode.setOnClickListener(this);
        edtOptionSalchrg.setOnClickListener(this);
        edtOptionTeam.setOnClickListener(this);
        btnSearach.setOnClickListener(this);
    }

    // 헤더영역 로드
    private void loadHeader() {
        _cdDate = new Cd_WheelDate(this);
        // Database and user ids from local storage go into the request header along with the
        // filters.
        _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
        _reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));
        // 지점코드 가져오기
        _arrListNodeCode = BonaCommUtil.getWheelComboData(new Dal_NodeCd().selectAll(this), "NODE_CODE", "BRA_NM");
        // 영업담당자 코드 가져오기
        if (BonaLocalDBUtil.simpleSelectOption(this, "SAL_CHRG_CD_01").equals("1")) {
            _arrListSalChrgCd = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectAll(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
        } else {
            _arrListSalChrgCd = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().select(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
        }
        // An entry with an empty code at index 0 stands for no filter; reloadHeader and the
        // defaults below use the same empty code to show "[]전체".
        _arrListSalChrgCd.add(0, new Entity_Combo("","전체"));
        // 팀코드 가져오기
        _arrListTeamCd = BonaCommUtil.getWheelComboData(new Dal_TeamCd().selectAll(this), "SUB_CD", "SUB_NM");
        // The team list also starts with the empty-code entry; the branch list gets none, so a
        // branch code is always sent.
        _arrListTeamCd.add(0, new Entity_Combo("","전체"));
        // The last argument is the option tag that onComboDialogReturn compares to decide which
        // filter a selection belongs to.
        _cdComboNODE_CODE = new Cd_WheelCombo(this, _arrListNodeCode, "", "NODE_CODE");
        _cdComboSAL_CHRG_CD = new Cd_WheelCombo(this, _arrListSalChrgCd, "", "SAL");
        _cdComboMGMT_CHRG_CD = new Cd_WheelCombo(this, _arrListTeamCd, "", "TEAM");
        // 기본값 초기화
        _reqMgr.setHeaderAttribute("NODE_CODE", _arrListNodeCode.get(0).getCode());
        _reqMgr.setHeaderAttribute("NODE_NM", _arrListNodeCode.get(0).getData());
        edtOptionNode.setText("[" + _reqMgr.getHeaderAttributeToString("NODE_CODE") + "]" + _reqMgr.getHeaderAttributeToString("NODE_NM"));
        // The first eight characters of getDate are stored unformatted as SEARCH_DATE, and the
        // edit text shows them through stringToFormatDate.
        edtOptionDate.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
        _reqMgr.setHeaderAttribute("SEARCH_DATE", BonaDateUtil.getDate().substring(0, 8));
        edtOptionSalchrg.setText("[]전체");
        edtOptionTeam.setText("[]전체");
        // Empty codes and names mean all sales people and all teams until the user picks one.
        _reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
        _reqMgr.setHeaderAttribute("SAL_CHRG_NM", "");
        _reqMgr.setHeaderAttribute("TEAM_CD", "");
        _reqMgr.setHeaderAttribute("TEAM_NM", "");
    }

    /**
     * Rebuilds the filter texts from _reqMgr after initLayout has replaced the views, so the
     * chosen filters survive a rotation.
     */
    private void reloadHeader() {
        edtOptionNode.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("NODE_CODE"), _reqMgr.getHeaderAttributeToString("NODE_NM")));
        edtOptionDate.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SEARCH_DATE")));
        // An empty code shows the fixed all-text instead of a code/name pair.
        if (_reqMgr.getHeaderAttribute("SAL_CHRG_CD").equals("")) {
            edtOptionSalchrg.setText("[]전체");
        } else {
            edtOptionSalchrg.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"), _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM")));
        }
        if (_reqMgr.getHeaderAttribute("TEAM_CD").equals("")) {
            edtOptionTeam.setText("[]전체");
        } else {
            edtOptionTeam.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("TEAM_CD"), _reqMgr.getHeaderAttributeToString("TEAM_NM")));
        }
    }

    @Override
    public void onComboDialogReturn(String code, String name, String displayText, String option) {
        // The tags SAL, TEAM and NODE_CODE match the ones given to the three combos in loadHeader;
        // any other tag changes nothing.
        if (option.equals("SAL")) {
            edtOptionSalchrg.setText(displayText);
            _reqMgr.setHeaderAttribute("SAL_CHRG_CD", code);
            _reqMgr.setHeaderAttribute("SAL_CHRG_NM", name);
        } else if (option.equals("TEAM")) {
            edtOptionTeam.setText(displayText);
            _reqMgr.setHeaderAttribute("TEAM_CD", code);
            _reqMgr.setHeaderAttribute("TEAM_NM", name);
        } else if (option.equals("NODE_CODE")) {
            edtOptionNode.setText(displayText);
            _reqMgr.setHeaderAttribute("NODE_CODE", code);
            _reqMgr.setHeaderAttribute("NODE_NM", name);
        }
    }

    @Override
    public void onDateDialogReturn(String dbString, String displayString, String option) {
        // The display form goes to the field and the database form goes into the request, just
        // like the default set in loadHeader.
        edtOptionDate.setText(displayString);
        _reqMgr.setHeaderAttribute("SEARCH_DATE", dbString);
    }

    /**
     * Left empty because this screen opens no lend-item picker.
     */
    @Override
    public void onLendItemDialogReturn(String lendSeq, String lendDt, String resNo, String memNm, String telNo, String celNo, String proFg, String proCd, String proNm, String amt) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.option_date_edt) {
            _cdDate.show();
        } else if (view.getId() == R.id.option_node_edt) {
            _cdComboNODE_CODE.show();
        } else if (view.getId() == R.id.option_salchrg_edt) {
            _cdComboSAL_CHRG_CD.show();
        } else if (view.getId() == R.id.option_team_edt) {
            _cdComboMGMT_CHRG_CD.show();
        } else if (view.getId() == R.id.btn_search) {
            search();
        }
    }

    private void search() {
        // The progress dialog is hidden by the handler when a reply arrives, or in the catch block
        // when the call throws.
        showProgressDialog("디오니소스 서버 조회중...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The network call runs off the main thread; it sends the JSON of _reqMgr to
                    // the getSalesDailyReportByUse transaction at the configured server, and the
                    // handler reads the response JSON from element 0.
                    String[] urlresult = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "getSalesDailyReportByUse", _reqMgr.getJSONString());
                    Message message = new Message();
                    message.what = REQUEST_SEARCH;
                    message.obj = urlresult;
                    // The handler was created on the main thread, so the view updates in
                    // handleMessage run there.
                    _handler.sendMessage(message);
                } catch (Exception e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 리스트 로드
    private void loadResponseList() {
        String resultCode;
        resultCode = _resMgr.getHeaderAttributeToString("ERR_CD");
        // Both loaders stop unless ERR_CD is "0000", so the rotation path draws only from a
        // successful response.
        if (!resultCode.equals("0000")) {
            return;
        }

        // A new layout manager and adapter are made on each call because rotation gives a new
        // RecyclerView; the adapter reads its rows from _resMgr.
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ul_sales_daily_report_adapter(this, _resMgr);
        listView.setLayoutManager(mLinearLayoutManager);
        listView.setAdapter(mAdapter);
    }

    // 요약정보 로드
    private void loadResponseSummary() {
        String resultCode;
        resultCode = _resMgr.getHeaderAttributeToString("ERR_CD");
        if (!resultCode.equals("0000")) {
            return;
        }

        // The server totals are read from the _2 columns of row 0; the suffix _2_2 feeds the UZ_FG
        // "2" fields, _2_1 the "1" fields, and the plain _2 columns the overall fields.
        _resMgr.setRowPosition(0);
        // Counts are shown as boxes / bottles, for example "1,200 / 35".
        edtTotalPleasureCnt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOX_QTY_2_2")) + " / " + BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOTL_QTY_2_2")));
        edtTotalPleasureAmt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_AMT_2_2")));
        edtTotalNormalCnt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOX_QTY_2_1")) + " / " + BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOTL_QTY_2_1")));
        edtTotalNormalAmt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_AMT_2_1")));
        edtTotalCnt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOX_QTY_2")) + " / " + BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOTL_QTY_2")));
        edtTotalAmt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_AMT_2")));

        // 조회된 리스트로 합계 계산
        edtSumPleasureCnt.setText(_resMgr.getSum("BOX_QTY", "UZ_FG", "2") + " / " + _resMgr.getSum("BOTL_QTY", "UZ_FG", "2"));
        edtSumPleasureAmt.setText(BonaNumberUtil.stringToStringComma("" + _resMgr.getSum("TOT_AMT", "UZ_FG", "2")));
        edtSumNormalCnt.setText(_resMgr.getSum("BOX_QTY", "UZ_FG", "1") + " / " + _resMgr.getSum("BOTL_QTY", "UZ_FG", "1"));
        edtSumNormalAmt.setText(BonaNumberUtil.stringToStringComma("" + _resMgr.getSum("TOT_AMT", "UZ_FG", "1")));
        // With no filter the sums cover every returned row whatever its UZ_FG.
        edtSumCnt.setText(_resMgr.getSum("BOX_QTY") + " / " + _resMgr.getSum("BOTL_QTY"));
        edtSumAmt.setText(BonaNumberUtil.stringToStringComma("" + _resMgr.getSum("TOT_AMT")));
    }

    /**
     * Runs on the thread that builds the activity, which takes the search result from the worker
     * thread.
     */
    Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == REQUEST_SEARCH) {
                hideProgressDialog();
                String[] urlresult = (String[]) message.obj;
                // 네트웍 결과 유효성 체크
                if (!checkRespMsg(urlresult))
                    return;
                // 비즈니스 로직 결과 유효성 체크
                String returnCode = BonaStringUtil.getErrorFromJson(urlresult[0]);
                // A transport failure is handled in checkRespMsg; a business error code other than
                // "0000" is shown to the user and the previous result stays.
                if (!returnCode.equals("0000")) {
                    showAlert(returnCode);
                    return;
                }
                // 결과 처리 단계
                _resMgr = new BonaJsonManager(urlresult[0]);
                loadResponseList();
                loadResponseSummary();
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Either orientation triggers a full rebuild: new views, the filter texts from _reqMgr,
        // then the list and totals from _resMgr.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE || config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initLayout();
            reloadHeader();
            loadResponseList();
            loadResponseSummary();
        }
    }

    @Override
    public void onAlertDialog(DialogInterface dialog, int which, String option) {
        // Only the EXIT_ACTIVITY alert, raised when view permission is missing, closes the screen;
        // other alerts are just dismissed.
        if (option.equals("EXIT_ACTIVITY")) {
            finish();
        }
    }
}
