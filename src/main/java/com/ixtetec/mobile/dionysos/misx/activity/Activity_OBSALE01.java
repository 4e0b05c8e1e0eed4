/*
 * Shows seven counts, four by status (DANGER, WARNING, CAUTION, NORMAL) and three over-threshold
 * groups (OVER_30, OVER_20, OVER_10), for the date and sales code passed in by its caller, and
 * opens detail screens from them. onCreate binds the views, fills the request header from the node
 * table and the intent, and starts the query at once. The query runs on a worker thread; _handler
 * turns a successful reply into _resMgr, and loadViewFromData writes each count with a unit
 * suffix. Clicks forward the same date and sales code to the next screen, and a rotation rebuilds
 * the views from the held reply.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_OBSALE01 extends Activity_Base implements View.OnClickListener {
    /**
     * Request header holding the node code, the db uid and the DT and SAL_CHRG_CD extras; search
     * sends it and onClick forwards parts of it.
     */
    BonaJsonManager _reqMgr;
    /**
     * Empty until the reply arrives, then replaced whole on each successful reply.
     */
    BonaJsonManager _resMgr;
    BonaFormAuth _formAuth = new BonaFormAuth();

    ArrayList<Entity_NodeCode> _arrEntityNodeCode;

    EditText _edtDANGER;
    EditText _edtWARNING;
    EditText _edtCAUTION;
    EditText _edtNORMAL;
    EditText _edtOVER30;
    EditText _edtOVER20;
    EditText _edtOVER10;

    /**
     * Main-thread receiver for search's worker: message 1 carries the reply array, only code 0000
     * leads to drawing, and any other code is shown as an alert.
     */
    Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch ( msg.what ) {
                case 1 :
                    hideProgressDialog();
                    String res[] = (String[])msg.obj;

                    if ( !checkRespMsg(res) ) return;
                    String error = BonaStringUtil.getErrorFromJson(res[0]);
                    if ( !error.equals("0000") ) {
                        showAlert(error);
                        return;
                    }

                    _resMgr = new BonaJsonManager(res[0]);
                    _resMgr.setRowPosition(0);
                    loadViewFromData();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _reqMgr = new BonaJsonManager();
        _resMgr = new BonaJsonManager();

        // Views are bound first so the handler has fields to fill when the reply comes.
        initLayout();

        try {
            loadHeader();
        }
        catch (RuntimeException r){
            // A failure while loading the header, such as an empty node table, closes the screen
            // before any request is sent.
            finish();
            return;
        }

        // The query starts as soon as the header is ready, without any user action.
        search();
    }

    private void initLayout() {
        // Run again on rotation, so every field reference and click listener is replaced with one
        // from the new view tree.
        setContentView(R.layout.activity_obsale01);

        _edtDANGER = (EditText)findViewById(R.id.edt_obsale01_DANGER);
        _edtWARNING = (EditText)findViewById(R.id.edt_obsale01_WARNING);
        _edtCAUTION = (EditText)findViewById(R.id.edt_obsale01_CAUTION);
        _edtNORMAL = (EditText)findViewById(R.id.edt_obsale01_NORMAL);
        _edtOVER30 = (EditText)findViewById(R.id.edt_obsale01_OVER_30);
        _edtOVER20 = (EditText)findViewById(R.id.edt_obsale01_OVER_20);
        _edtOVER10 = (EditText)findViewById(R.id.edt_obsale01_OVER_10);

        _edtDANGER.setOnClickListener(this);
        _edtWARNING.setOnClickListener(this);
        _edtCAUTION.setOnClickListener(this);
        _edtNORMAL.setOnClickListener(this);
        _edtOVER30.setOnClickListener(this);
        _edtOVER20.setOnClickListener(this);
        _edtOVER10.setOnClickListener(this);
    }

    private void loadHeader() {
        Dal_NodeCd dal = new Dal_NodeCd();
        _arrEntityNodeCode = dal.selectAll(this);
        // Only the first node row is used; an empty table throws here, and onCreate turns that
        // into finish.
        _reqMgr.setHeaderAttribute("NODE_CODE", _arrEntityNodeCode.get(0).getNODE_CODE());
        _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));

        try {
            // The date and sales code come from the caller's extras; if setting them throws, the
            // fallback is today's date and the empty code of the all entry.
            _reqMgr.setHeaderAttribute("DT", getIntent().getStringExtra("DT"));
            _reqMgr.setHeaderAttribute("SAL_CHRG_CD", getIntent().getStringExtra("SAL_CHRG_CD"));
        }
        catch (Exception e) {
            e.printStackTrace();
            _reqMgr.setHeaderAttribute("DT", BonaDateUtil.getDate().substring(0,8));
            _reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
        }
    }

    private void loadViewFromData() {
        // Each count below passes through BonaNumberUtil.stringToStringComma and gets the same
        // unit suffix.
        _reqMgr.setRowPosition(0);

        _edtDANGER.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("DANGER_COUNT")) + "개소");
        _edtWARNING.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("WARNING_COUNT")) + "개소");
        _edtCAUTION.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("CAUTION_COUNT")) + "개소");
        _edtNORMAL.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("NORMAL_COUNT")) + "개소");
        _edtOVER30.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("OVER_30")) + "개소");
        _edtOVER20.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("OVER_20")) + "개소");
        _edtOVER10.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("OVER_10")) + "개소");
    }

    @Override
    public void onClick(View v) {
        // The four status counts lead to one detail screen and the three over counts to another;
        // both get this screen's header values unchanged, so the caller's date and sales filter
        // carry through.
        if ( v == _edtDANGER
                || v == _edtWARNING
                || v == _edtCAUTION
                || v == _edtNORMAL ) {
            Intent intent = new Intent(this, Activity_OBSALE02.class);
            intent.putExtra("DT", _reqMgr.getHeaderAttributeToString("DT"));
            intent.putExtra("SAL_CHRG_CD", _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"));
            startActivity(intent);
            overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
        }
        else if ( v == _edtOVER30
                || v == _edtOVER20
                || v == _edtOVER10 ) {
            Intent intent = new Intent(this, Activity_OBSALE03.class);
            intent.putExtra("DT", _reqMgr.getHeaderAttributeToString("DT"));
            intent.putExtra("SAL_CHRG_CD", _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"));
            startActivity(intent);
            overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
        }
    }

    private void search() {
        // Hidden by the handler on success, or by the catch below on failure.
        showProgressDialog("디오니소스 서버 조회중...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request goes to operation ob_sale_s01 with the header built in
                    // loadHeader.
                    String resMsg[] = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "ob_sale_s01", _reqMgr.getJSONString());

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = resMsg;

                    _handler.sendMessage(msg);
                }
                catch (Exception e) {
                    hideProgressDialog();
                    e.printStackTrace();
                    // The failure alert is posted to _handler so it shows on the main thread
                    // rather than from this worker.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In both orientations the views are rebound and redrawn from the held reply without a new
        // request.
        if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ){
            initLayout();
            loadViewFromData();
        }
        else if ( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) {
            initLayout();
            loadViewFromData();
        }
    }
}
