/*
 * Shows a customer's ledger rows for a date range and branch node, fetched from the server as
 * transaction "da221t0i02". The request manager holds the query conditions. loadHeader fills them
 * from the launching intent or from defaults, the picker dialogs update them through their return
 * callbacks, and reloadHeader copies them back into the fields. search sends them on a background
 * thread, and the handler parses the reply into the response manager on the UI thread.
 * loadResponse then turns the rows into a running balance and binds the list adapter, and a screen
 * rotation rebuilds the layout and replays both managers.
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

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_PrchCust;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da221t0i02_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA221T0I02 extends Activity_Base implements View.OnClickListener {

    /**
     * Read by onPostCreate and by loadHeader; without select rights the screen neither searches on
     * open nor stays open.
     */
    BonaFormAuth            _formAuth = new BonaFormAuth(); //폼별 권한

    /**
     * Branch list from the local table, plus an extra "전체" entry with an empty code at index 0
     * that serves as the default selection and feeds the branch picker.
     */
    ArrayList<Entity_NodeCode> _arrEntityNodeCode;
    /* EditText Layer */
    EditText                _edtSDT;
    EditText                _edtEDT;
    EditText                _edtNODE_CODE;
    EditText                _edtCUST_CD;

    ImageButton             _ibtnSearch;

    ListView                _listView;

    /* ul class */
    ul_da221t0i02_itm_adapter  _adapter;
    Cd_PrchCust             _cdPrchCust;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both managers must exist before loadHeader, which writes request headers and gives the
        // response manager to the first adapter.
        _reqMgr = new BonaJsonManager();
        _resMgr = new BonaJsonManager();

        initLayout();   //layout 초기화
        // Any RuntimeException while filling the header closes the screen instead of leaving it
        // half set up.
        try {
            loadHeader();   //실행정보 setting
        } catch (RuntimeException e) {
            finish();   //이전 activity 로 넘어감
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The alert carries the "EXIT_ACTIVITY" tag, which onAlertDialog answers by finishing the
        // activity.
        if(!_formAuth.isSelectAuth(this))
            showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
    }

    /**
     * Also called from onConfigurationChanged, where it rebinds the adapter that already exists to
     * the newly inflated list view.
     */
    private void initLayout(){
        setContentView(R.layout.activity_da221t0i02);

        //id 를 이용해서 자원의 위젯 얻어옴.
        _edtSDT       = (EditText)findViewById(R.id.edt_da221t0i02_SDT);
        _edtEDT       = (EditText)findViewById(R.id.edt_da221t0i02_EDT);
        _edtNODE_CODE = (EditText)findViewById(R.id.edt_da221t0i02_NODE_CODE);
        _edtCUST_CD   = (EditText)findViewById(R.id.edt_da221t0i02_CUST_CD);

        _ibtnSearch = (ImageButton)findViewById(R.id.ibtn_da221t0i02_search);

        _listView = (ListView)findViewById(R.id.lv_da221t0i02);

        //OnClickListener
        _ibtnSearch.setOnClickListener(this);

        _edtSDT.setOnClickListener(this);            //날짜
        _edtEDT.setOnClickListener(this);            //날짜
        _edtNODE_CODE.setOnClickListener(this);      //지점
        _edtCUST_CD.setOnClickListener(this);        //거래처

        //Adapter add
        _listView.setAdapter(_adapter);
    }

    private void loadHeader(){
        // Starts with an adapter over the still-empty response manager; loadResponse replaces it
        // once data arrives.
        _adapter = new ul_da221t0i02_itm_adapter(this, _resMgr);   //ul
        _cdPrchCust = new Cd_PrchCust(this); //거래처
        String vSDT = null;
        String vEDT = null;
        String vCUST_CD = null;
        String vCUST_NM = null;
        String vNODE_CODE = null;
        String vNODE_NM = null;
        // A launch without extras throws NullPointerException here; it is caught, so all values
        // stay null and the default branch below runs.
        try {
            vSDT = getIntent().getExtras().getString("SDT");
            vEDT = getIntent().getExtras().getString("EDT");
            vCUST_CD = getIntent().getExtras().getString("CUST_CD");
            vCUST_NM = getIntent().getExtras().getString("CUST_NM");
            vNODE_CODE = getIntent().getExtras().getString("NODE_CODE");
            vNODE_NM = getIntent().getExtras().getString("NODE_NM");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        
        /* Node code */
        _arrEntityNodeCode = new Dal_NodeCd().selectAll(this);
        _arrEntityNodeCode.add(0, new Entity_NodeCode("","" ,"전체","",""));
        
        // Only when dates, customer and branch all arrive does the screen take them and search at
        // once; the two names may still be null.
        if(null != vSDT && null != vEDT && null != vCUST_CD && null != vNODE_CODE) {
            //기본정보 setting
            _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));

            _edtSDT.setText(BonaDateUtil.stringToFormatDate(vSDT));
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(vEDT));
            _edtCUST_CD.setText(BonaStringUtil.getCodeName(vCUST_CD,vCUST_NM));
            _edtNODE_CODE.setText(BonaStringUtil.getCodeName(vNODE_CODE,vNODE_NM));

            //요청 헤더 setting
            _reqMgr.setHeaderAttribute("SDT", vSDT);
            _reqMgr.setHeaderAttribute("EDT", vEDT);
            _reqMgr.setHeaderAttribute("NODE_CODE", vNODE_CODE);
            _reqMgr.setHeaderAttribute("NODE_NM", vNODE_NM);
            _reqMgr.setHeaderAttribute("CUST_CD", vCUST_CD);
            _reqMgr.setHeaderAttribute("CUST_NM", vCUST_NM);

            if(_formAuth.isSelectAuth(this))
                search();
        }else{
            //기본정보 setting
            _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));

            // Both dates default to today, taken as the first eight characters of
            // BonaDateUtil.getDate() for the request and formatted for display. Customer stays
            // empty, so search refuses to run until one is picked.
            _edtSDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
            // Shows the index-0 "전체" entry in the "[code]name" form.
            _edtNODE_CODE.setText("["+_arrEntityNodeCode.get(0).getNODE_CODE()+"]"+_arrEntityNodeCode.get(0).getBRA_NM());      //전체

            //요청 헤더 setting
            _reqMgr.setHeaderAttribute("SDT", BonaDateUtil.getDate().substring(0, 8));
            _reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0, 8));
            _reqMgr.setHeaderAttribute("NODE_CODE", _arrEntityNodeCode.get(0).getNODE_CODE());
            _reqMgr.setHeaderAttribute("NODE_NM", _arrEntityNodeCode.get(0).getBRA_NM());    // 전체
            _reqMgr.setHeaderAttribute("CUST_CD", "");
            _reqMgr.setHeaderAttribute("CUST_NM", "");
        }
    }

    /**
     * Rebuilds the field texts only from the request headers, so whatever the dialogs last stored
     * survives a layout re-inflation.
     */
    private void reloadHeader(){
        _edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SDT")));
        _edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));
        _edtCUST_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("CUST_CD"),_reqMgr.getHeaderAttributeToString("CUST_NM")));
        _edtNODE_CODE.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("NODE_CODE"),_reqMgr.getHeaderAttributeToString("NODE_NM")));
    }

    /**
     * The tag passed to Cd_WheelDate in onClick tells which field returned; the raw date goes into
     * the request and the formatted one into the field.
     */
    @Override
    public void onDateDialogReturn(String date, String formattedDate, String tag) {
        if (tag.equals("SDT")) {
            _edtSDT.setText(formattedDate);
            _reqMgr.setHeaderAttribute("SDT", date);
        } else if(tag.equals("EDT")) {
            _edtEDT.setText(formattedDate);
            _reqMgr.setHeaderAttribute("EDT", date);
        }
    }

    Cd_WheelDate           _cdDate;
    Cd_WheelCombo          _cdNodeCode;

    @Override
    public void onClick(View view) {
        //날짜(일자)조회
        if (view.getId() == R.id.edt_da221t0i02_SDT) {
            // The picker opens on the date currently held in the request header, not on the field
            // text.
            _cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("SDT").toString(), "SDT");
            _cdDate.show();
        } else if (view.getId() == R.id.edt_da221t0i02_EDT) {
            _cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
            _cdDate.show();
        } else if (view.getId() == R.id.edt_da221t0i02_NODE_CODE){
            // The empty tag is never checked, since onComboDialogReturn serves only this branch
            // picker.
            _cdNodeCode = new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE", "BRA_NM"), "", "");
            _cdNodeCode.show();
        } else if(view.getId() == R.id.edt_da221t0i02_CUST_CD) {//거래처
            _cdPrchCust.show();
        } else if (view.getId() == R.id.ibtn_da221t0i02_search) {
            search();
        }
    }

    /**
     * Code and name are stored separately so reloadHeader can rebuild the displayed text after
     * rotation.
     */
    @Override
    public void onComboDialogReturn(String code, String name, String formattedName, String tag) {
        _reqMgr.setHeaderAttribute("NODE_CODE", code);
        _reqMgr.setHeaderAttribute("NODE_NM", name);
        _edtNODE_CODE.setText(formattedName);
    }

    @Override
    public void onPrchCustDialogReturn(String code, String name) {
        _reqMgr.setHeaderAttribute("CUST_CD", code);
        _reqMgr.setHeaderAttribute("CUST_NM", name);
        _edtCUST_CD.setText(BonaStringUtil.getCodeName(code,name));
    }

    /**
     * _reqMgr is the one store of query conditions that search sends; _resMgr holds the last
     * parsed reply and is replaced on each successful search.
     */
    BonaJsonManager _reqMgr;
    BonaJsonManager _resMgr;

    /**
     * Refuses to query without a customer code (null or empty), then runs the network call off the
     * UI thread.
     */
    private void search() {
        //거래처 유무 체크
        if(_reqMgr.getHeaderAttribute("CUST_CD")==null || _reqMgr.getHeaderAttribute("CUST_CD").toString().equals("")){
            showAlert("선택된 거래처가 없습니다.");
            return;
        }

        showProgressDialog("디오니소스 서버 조회중...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String dionysosHost = getGlobalVariable("dionysos_server");
                    // resMsg[0] carries the JSON body that the handler parses.
                    String[] resMsg = BonaFspNet.transaction(dionysosHost, "misx", "da221t0i02", _reqMgr.getJSONString());

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = resMsg;
                    // Hands the result to _handler, which runs on the thread that created the
                    // activity, so all widget updates happen there.
                    _handler.sendMessage(msg);
                } catch (Exception e) {
                    // On failure no message is sent, so only the progress dialog is closed and the
                    // list keeps its old content.
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Only what == 1 is handled; checkRespMsg screens the raw reply before its error code is read.
     */
    Handler _handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                hideProgressDialog();
                String[] resMsg = (String[]) msg.obj;

                if(!checkRespMsg(resMsg)) return;

                String errCode = BonaStringUtil.getErrorFromJson(resMsg[0]);
                // Any code other than "0000" is shown as the alert text, and the previous response
                // stays in place.
                if (! errCode.equals("0000"))
                {
                    showAlert(errCode);
                    return;
                }

                _resMgr = new BonaJsonManager(resMsg[0]);
                _resMgr.setRowPosition(0);
                loadResponse();
            }
        }
    };

    /**
     * Also replayed after rotation. Row 0 is never written, and each later balance is recomputed
     * from it, so repeated calls give the same totals.
     */
    private void loadResponse() {
        if(!_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000")) return;
        if(_resMgr.getRowCount()<=0) return;

        //누계 구하기: 첫 행의 잔액에 행별 매출총액을 더하고 수금합계를 뺌
        long dBalAmt = 0;
        long dTotAmt = 0;
        long dPayAmt = 0;
        _resMgr.setRowPosition(0);
        dBalAmt = BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("BAL_AMT"));  //전일까지 미수총액
        for(int i=1; i<_resMgr.getRowCount(); i++) {
            _resMgr.setRowPosition(i);
            dTotAmt = BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("TOT_AMT"));  //매출총액
            dPayAmt = BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("PAY_AMT"));  //수금합계
            dBalAmt = dBalAmt + dTotAmt - dPayAmt;
            // Overwrites this row's BAL_AMT in _resMgr, so the adapter built next reads the
            // cumulative value.
            _resMgr.setRowAttribute("BAL_AMT", dBalAmt);
        }

        //-------------------------------------------------------------------------------------
        //Adapter Setting
        _adapter = new ul_da221t0i02_itm_adapter(this, _resMgr);
        _listView.setAdapter(_adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // For either orientation, re-inflates the layout, refills the fields from _reqMgr and
        // rebuilds the list from _resMgr without sending a new request.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initLayout();
            reloadHeader();
            loadResponse();
        }
    }

    @Override
    public void onAlertDialog(DialogInterface dialog, int which, String extra) {
        // Only the "EXIT_ACTIVITY" tag from onPostCreate acts here; other tags are ignored.
        if(extra.equals("EXIT_ACTIVITY")){
            finish();   //이전 activity 로 넘어감
        }
    }
}
