/*
 * Android screen that gathers a month range, a node and a sales-charge code into the JSON header
 * of _reqMgr, sends it to the server transaction "da251t0i15" on a worker thread, and lists the
 * returned rows, which column-header taps can re-sort. Defaults are filled in by loadHeader, then
 * dialog callbacks overwrite them while reloadHeader copies them into the fields. The reply is
 * checked in _handler on the UI thread and then replaces _resMgr. A rotation rebuilds the views
 * and refills them from both managers without a new request.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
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
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelMonth;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da251t0i15_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA251T0I15 extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * _reqMgr is the request whose header attributes double as the screen's filter state. _resMgr
     * holds the result rows and the sortedFieldName and sortIsAsc sort state; it starts empty in
     * loadHeader and is replaced after each successful search.
     */
    BonaJsonManager    _reqMgr, _resMgr;
    BonaFormAuth       _formAuth = new BonaFormAuth();
    ListView         _listView;
    TextView         _hdrSalChrgCd,  _hdrMonth,
            _hdrF1GoalSum,  _hdrF1TotalSum,  _hdrF1Percent,
            _hdrF2GoalSum,  _hdrF2PreSum,  _hdrF2PerSum,  _hdrF2AddSum,  _hdrF2Percent;

    EditText _edtSDT, _edtEDT, _edtNODE_CODE, _edtSAL_CHRG_CD;
    ImageButton _ibtnSearch;
    ArrayList<Entity_Combo> _arrListSalChrg;
    ArrayList<Entity_NodeCode> _arrEntityNodeCode;
    Cd_WheelCombo _cdComboNodeCode, _cdComboSal;
    Cd_WheelMonth _cdDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initLayout must run first, because loadHeader ends in reloadHeader, which writes into
        // the EditTexts found there.
        initLayout();
        loadHeader();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The alert carries the code "EXIT_ACTIVITY", which onAlertDialog turns into finish(), so
        // a user without select rights sees the message and then leaves the screen.
        if(!_formAuth.isSelectAuth(this))
            showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);

    }

    /**
     * Also called from onConfigurationChanged: setContentView replaces the whole view tree, so
     * every view must be found again and every listener attached again.
     */
    private void initLayout() {
        setContentView(R.layout.activity_da251t0i15);
        _edtSDT               = (EditText)  findViewById(R.id.edt_da251t0i15_SDT);
        _edtEDT               = (EditText)  findViewById(R.id.edt_da251t0i15_EDT);
        _edtNODE_CODE         = (EditText)  findViewById(R.id.edt_da251t0i15_NODE_CODE);
        _edtSAL_CHRG_CD       = (EditText)  findViewById(R.id.edt_da251t0i15_SAL_CHRG_CD);
        _ibtnSearch           = (ImageButton) findViewById(R.id.ibtn_da251t0i15_search);
        _listView             = (ListView)  findViewById(R.id.lv_da251t0i15);

        _hdrSalChrgCd         = (TextView)  findViewById(R.id.hdr_da251t0i15_lv1_SAL_CHRG_CD);
        _hdrMonth             = (TextView)  findViewById(R.id.hdr_da251t0i15_lv1_MONTH);
        _hdrF1GoalSum         = (TextView)  findViewById(R.id.hdr_da251t0i15_lv1_F1_GOAL_SUM);
        _hdrF1TotalSum        = (TextView)  findViewById(R.id.hdr_da251t0i15_lv1_F1_TOTAL_SUM);
        _hdrF1Percent         = (TextView)  findViewById(R.id.hdr_da251t0i15_lv1_F1_RATE);
        _hdrF2GoalSum         = (TextView)  findViewById(R.id.hdr_da251t0i15_lv1_F2_GOAL_SUM);
        _hdrF2PreSum          = (TextView)  findViewById(R.id.hdr_da251t0i15_lv1_F2_PREMM_SUM);
        _hdrF2PerSum          = (TextView)  findViewById(R.id.hdr_da251t0i15_lv1_F2_PERMM_SUM);
        _hdrF2AddSum          = (TextView)  findViewById(R.id.hdr_da251t0i15_lv1_F2_ADD_SUM);
        _hdrF2Percent         = (TextView)  findViewById(R.id.hdr_da251t0i15_lv1_F2_RATE);

        // The filter fields, the search button and the ten column headers all use this activity as
        // listener; onClick tells them apart by view id.
        _ibtnSearch.setOnClickListener(this);
        _edtSDT.setOnClickListener(this);
        _edtEDT.setOnClickListener(this);
        _edtNODE_CODE.setOnClickListener(this);
        _edtSAL_CHRG_CD.setOnClickListener(this);

        _hdrSalChrgCd.setOnClickListener(this);
        _hdrMonth.setOnClickListener(this);
        _hdrF1GoalSum.setOnClickListener(this);
        _hdrF1TotalSum.setOnClickListener(this);
        _hdrF1Percent.setOnClickListener(this);
        _hdrF2GoalSum.setOnClickListener(this);
        _hdrF2PreSum.setOnClickListener(this);
        _hdrF2PerSum.setOnClickListener(this);
        _hdrF2AddSum.setOnClickListener(this);
        _hdrF2Percent.setOnClickListener(this);

        _listView.setOnItemClickListener(this);

    }

    private void loadHeader()
    {
        _reqMgr = new BonaJsonManager();
        _resMgr = new BonaJsonManager();
        // node building
        _arrEntityNodeCode = new Dal_NodeCd().selectAll(this);

        // Item 0 of the node table is the default node, so at least one stored node is required,
        // or get(0) throws.
        _reqMgr.setHeaderAttribute("gv_dbUid",   BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
        // Both range ends keep the first six characters of BonaDateUtil.getDate() and append "01",
        // so the first search covers one month. It starts on day 01, the same form
        // onMonthDialogReturn stores.
        _reqMgr.setHeaderAttribute("SDT",        BonaDateUtil.getDate().substring(0, 6) + "01");
        _reqMgr.setHeaderAttribute("EDT",        BonaDateUtil.getDate().substring(0, 6) + "01");
        _reqMgr.setHeaderAttribute("NODE_CODE",  _arrEntityNodeCode.get(0).getNODE_CODE());
        _reqMgr.setHeaderAttribute("NODE_NAME",  _arrEntityNodeCode.get(0).getBRA_NM());
        // An empty SAL_CHRG_CD is the "all staff" value; reloadHeader shows it as "[]전체", and the
        // combo entry added below returns the same empty code.
        _reqMgr.setHeaderAttribute("SAL_CHRG_CD","");
        _reqMgr.setHeaderAttribute("SAL_CHRG_NM","");

        // 영업직원 조회
        if (BonaLocalDBUtil.simpleSelectOption(this, "SAL_CHRG_CD_01").equals("1")) {
            _arrListSalChrg = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectAll(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
        } else {
            _arrListSalChrg = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().select(this)   , "SAL_CHRG_CD", "SAL_CHRG_NM");
        }
        // The entry with an empty code at index 0 lets the user return to the unfiltered default
        // after picking one person.
        _arrListSalChrg.add(0, new Entity_Combo("", "전체"));
        // combo building
        _cdComboNodeCode     = new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE",   "BRA_NM"), "",  "NODE");
        _cdComboSal          = new Cd_WheelCombo(this, _arrListSalChrg, "", "SAL");

        reloadHeader();
    }


    /**
     * Rebuilds all filter text from _reqMgr alone, so it can run after initLayout has made new,
     * empty views. SDT and EDT must hold at least six characters for substring(0, 6); the default
     * and every month pick store yyyyMm plus "01".
     */
    private void reloadHeader() {
        // Salchrg building
        if (_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals("")) {
            _edtSAL_CHRG_CD.setText("[]전체");
        } else {
            _edtSAL_CHRG_CD.setText(BonaStringUtil.getCodeName(
                    _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"),
                    _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM")));
        }

        _edtNODE_CODE.setText(BonaStringUtil.getCodeName(
                _reqMgr.getHeaderAttributeToString("NODE_CODE"),
                _reqMgr.getHeaderAttributeToString("NODE_NAME")));
        _edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SDT").substring(0, 6)));
        _edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT").substring(0, 6)));
    }

    /**
     * The displayed text is taken from the dialog as given, while code and name go into the
     * request separately; tags other than "SAL" and "NODE" are ignored.
     */
    @Override
    public void onComboDialogReturn(String code, String name, String text, String resultType) {
        if (resultType.equals("SAL")) {
            _edtSAL_CHRG_CD.setText(text);
            _reqMgr.setHeaderAttribute("SAL_CHRG_CD", code);
            _reqMgr.setHeaderAttribute("SAL_CHRG_NM", name);
        } else if (resultType.equals("NODE")) {
            _edtNODE_CODE.setText(text);
            _reqMgr.setHeaderAttribute("NODE_CODE", code);
            _reqMgr.setHeaderAttribute("NODE_NAME", name);
        }
    }


    @Override
    public void onDateDialogReturn(String yyyyMmDd, String resultType, String yyMmYn) {
    }

    /**
     * The wheel returns a year-month, and "01" is appended, so a pick of yyyyMm is stored as
     * yyyyMm01, the same eight-character form as the default. It is tagged SDT or EDT, matching
     * what onClick passed.
     */
    @Override
    public void onMonthDialogReturn(String yyyyMm, String resultType) {
        if (resultType.equals("SDT")) {
            _edtSDT.setText(BonaDateUtil.stringToFormatDate(yyyyMm));
            _reqMgr.setHeaderAttribute("SDT", yyyyMm + "01");
        } else if (resultType.equals("EDT")) {
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(yyyyMm));
            _reqMgr.setHeaderAttribute("EDT", yyyyMm + "01");
        }

        super.onMonthDialogReturn(yyyyMm, resultType);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.edt_da251t0i15_SDT) {
            // A new month wheel is built on each tap, seeded with the stored value of that end of
            // the range. The "SDT" or "EDT" tag routes its result back to the matching field.
            _cdDate = new Cd_WheelMonth(this, _reqMgr.getHeaderAttribute("SDT").toString(), "SDT");
            _cdDate.show();
        } else if (v.getId() == R.id.edt_da251t0i15_EDT) {
            _cdDate = new Cd_WheelMonth(this, _reqMgr.getHeaderAttribute("EDT").toString(),  "EDT");
            _cdDate.show();
        } else if (v.getId() == R.id.edt_da251t0i15_NODE_CODE) {
            _cdComboNodeCode.show();
        } else if (v.getId() == R.id.edt_da251t0i15_SAL_CHRG_CD) {
            _cdComboSal.show();
        } else if (v.getId() == R.id.ibtn_da251t0i15_search) {
            search();
        } else if (v.getId() == R.id.hdr_da251t0i15_lv1_SAL_CHRG_CD) {
            // Sort toggle used by every header: if the list is already ascending on this field it
            // flips to descending, otherwise it sorts ascending. So taps on one header go
            // ascending, descending, ascending, and a tap on another header always starts
            // ascending. A new adapter is set so the list redraws in the new order.
            if (_resMgr.sortedFieldName.equals("SAL_CHRG_CD") && _resMgr.sortIsAsc) {
                _resMgr.sort("SAL_CHRG_CD", false);
            } else {
                _resMgr.sort("SAL_CHRG_CD", true);
            }
            _listView.setAdapter(new ul_da251t0i15_itm_adapter(this, _resMgr));
        } else if (v.getId() == R.id.hdr_da251t0i15_lv1_MONTH) {
            // Only SAL_CHRG_CD and YY_MM use the plain sort; the eight sum and rate columns use
            // numericSort.
            if (_resMgr.sortedFieldName.equals("YY_MM") && _resMgr.sortIsAsc) {
                _resMgr.sort("YY_MM", false);
            } else {
                _resMgr.sort("YY_MM", true);
            }
            _listView.setAdapter(new ul_da251t0i15_itm_adapter(this, _resMgr));
        } else if (v.getId() == R.id.hdr_da251t0i15_lv1_F1_GOAL_SUM) {
            if (_resMgr.sortedFieldName.equals("F1_GOAL_SUM") && _resMgr.sortIsAsc) {
                _resMgr.numericSort("F1_GOAL_SUM", false);
            } else {
                _resMgr.numericSort("F1_GOAL_SUM", true);
            }
            _listView.setAdapter(new ul_da251t0i15_itm_adapter(this, _resMgr));
        } else if (v.getId() == R.id.hdr_da251t0i15_lv1_F1_TOTAL_SUM) {
            if (_resMgr.sortedFieldName.equals("F1_TOTAL_SUM") && _resMgr.sortIsAsc) {
                _resMgr.numericSort("F1_TOTAL_SUM", false);
            } else {
                _resMgr.numericSort("F1_TOTAL_SUM", true);
            }
            _listView.setAdapter(new ul_da251t0i15_itm_adapter(this, _resMgr));
        } else if (v.getId() == R.id.hdr_da251t0i15_lv1_F1_RATE) {
            // The key sorted here is F1_PERCENT, not the F1_RATE in the view id. Like F2_PERCENT
            // and F2_ADDSUM below, it must match the field name in the response rows, not the
            // header id.
            if (_resMgr.sortedFieldName.equals("F1_PERCENT") && _resMgr.sortIsAsc) {
                _resMgr.numericSort("F1_PERCENT", false);
            } else {
                _resMgr.numericSort("F1_PERCENT", true);
            }
            _listView.setAdapter(new ul_da251t0i15_itm_adapter(this, _resMgr));
        } else if (v.getId() == R.id.hdr_da251t0i15_lv1_F2_GOAL_SUM) {
            if (_resMgr.sortedFieldName.equals("F2_GOAL_SUM") && _resMgr.sortIsAsc) {
                _resMgr.numericSort("F2_GOAL_SUM", false);
            } else {
                _resMgr.numericSort("F2_GOAL_SUM", true);
            }
            _listView.setAdapter(new ul_da251t0i15_itm_adapter(this, _resMgr));
        } else if (v.getId() == R.id.hdr_da251t0i15_lv1_F2_PREMM_SUM) {
            if (_resMgr.sortedFieldName.equals("F2_PREMM_SUM") && _resMgr.sortIsAsc) {
                _resMgr.numericSort("F2_PREMM_SUM", false);
            } else {
                _resMgr.numericSort("F2_PREMM_SUM", true);
            }
            _listView.setAdapter(new ul_da251t0i15_itm_adapter(this, _resMgr));
        } else if (v.getId() == R.id.hdr_da251t0i15_lv1_F2_PERMM_SUM) {
            if (_resMgr.sortedFieldName.equals("F2_PERMM_SUM") && _resMgr.sortIsAsc) {
                _resMgr.numericSort("F2_PERMM_SUM", false);
            } else {
                _resMgr.numericSort("F2_PERMM_SUM", true);
            }
            _listView.setAdapter(new ul_da251t0i15_itm_adapter(this, _resMgr));
        } else if (v.getId() == R.id.hdr_da251t0i15_lv1_F2_ADD_SUM) {
            if (_resMgr.sortedFieldName.equals("F2_ADDSUM") && _resMgr.sortIsAsc) {
                _resMgr.numericSort("F2_ADDSUM", false);
            } else {
                _resMgr.numericSort("F2_ADDSUM", true);
            }
            _listView.setAdapter(new ul_da251t0i15_itm_adapter(this, _resMgr));
        } else if (v.getId() == R.id.hdr_da251t0i15_lv1_F2_RATE) {
            if (_resMgr.sortedFieldName.equals("F2_PERCENT") && _resMgr.sortIsAsc) {
                _resMgr.numericSort("F2_PERCENT", false);
            } else {
                _resMgr.numericSort("F2_PERCENT", true);
            }
            _listView.setAdapter(new ul_da251t0i15_itm_adapter(this, _resMgr));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * The progress dialog opens on the UI thread, the network call runs on a new thread, and the
     * result is handed to _handler as message what=1.
     */
    private void search() {
        // 프로그래스 바를 보여준다.
        showProgressDialog("디오니소스 서버 조회중...");

        // 스레드를 실행한다.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The call uses the server address from the global variable "dionysos_server",
                    // then "misx" and the transaction id "da251t0i15", then the whole request JSON
                    // including the filter attributes.
                    String[] tranResult = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "da251t0i15", _reqMgr.getJSONString());

                    Message message     = new Message();
                    message.what = 1;
                    message.obj  = tranResult;
                    _handler.sendMessage(message);
        //서버에 메세지를 보내고, 응답받은 결과를 handler에 연결
                } catch (Exception e) {
                    // On an exception no message is posted, so _handler never runs for this
                    // search; only the progress dialog is closed and the old list stays.
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created as a field with the no-argument Handler constructor, so it binds to the Looper of
     * the thread building the activity. handleMessage therefore runs where views may be touched.
     */
    Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 결과 스레드에서 오는 메시지
            // tranResult[0] : 결과값
            // tranResult[1] : 응답메시지
            if(msg.what==1) {
                hideProgressDialog();
                String[] tranResult = (String[]) msg.obj;

                // checkRespMsg belongs to Activity_Base; when it returns false the search stops
                // here and the progress dialog is already closed.
                if(!checkRespMsg(tranResult)) {
                    return;
                }

                // Both result parts must carry the error code "0000"; any other code is shown in
                // an alert and _resMgr, and so the list, stays as it was.
                String error_code = BonaStringUtil.getErrorFromJson(tranResult[0]);
                if(!error_code.equals("0000")) {
                    showAlert(error_code);
                    return;
                }

                error_code = BonaStringUtil.getErrorFromJson(tranResult[1]);
                if(!error_code.equals("0000")) {
                    showAlert(error_code);
                    return;
                }

                // A new manager drops the previous sort state, so the next header tap starts again
                // from ascending. setRowPosition(0) points it at the first row.
                _resMgr = new BonaJsonManager(tranResult[1]);
                _resMgr.setRowPosition(0);

                loadResponse();
            }
        }
    };

    /**
     * Shared by search and the rotation path; the adapter reads from _resMgr as it stands.
     */
    private void loadResponse() {
        _listView.setAdapter(new ul_da251t0i15_itm_adapter(this, _resMgr));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only landscape and portrait changes rebuild the screen. The order matters: initLayout
        // makes the new views, reloadHeader refills the filters from _reqMgr, and loadResponse
        // reattaches the current results. The wheel dialogs built in loadHeader are kept as they
        // are.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initLayout();
            reloadHeader();
            loadResponse();
        }
    }

    @Override
    public void onAlertDialog(DialogInterface dialog, int which, String code) {
        // Only the code sent by the permission check in onPostCreate closes the screen; other
        // alert codes do nothing here.
        if(code.equals("EXIT_ACTIVITY"))
            finish();
    }
}
