/*
 * Shows a one-day and month-to-date sales and payment-slip summary for a chosen date and sales
 * person, and links from it to detail screens. onCreate binds the views, checks the AUTH extra and
 * fills the request header from local tables; the date and combo dialogs then change that header
 * through the dialog callbacks. search sends the header to the server on a worker thread, the
 * handler stores the reply in _resMgr on the main thread, and loadViewFromData writes it into the
 * fields. Detail screens open only once a reply with rows is held, and receive the header's date
 * and sales code.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class Activity_OBMAIN extends Activity_Base implements View.OnClickListener {
    /**
     * Request header built by loadHeader and changed by the dialog callbacks; search serializes
     * it, and the detail screens take their extras from it.
     */
    BonaJsonManager _reqMgr;
    /**
     * Last server reply; it starts empty, so a row count of zero blocks the detail screens until a
     * search succeeds.
     */
    BonaJsonManager _resMgr;

    EditText _edtDT;
    EditText _edtSAL_CHRG_CD;
    ImageButton _btnSEARCH;

    LinearLayout _laySALE;
    LinearLayout _laySLIP;
    EditText _edtD_SCORE;//당일실적
    EditText _edtM_ACC_SCORE;//월누적실적
    TextView _tvD_RATE;//당일비율
    TextView _tvM_ACC_RATE;//월누적비율
    TextView _tvP_M_ACC_SCORE;//전월누적실적대비
    TextView _tvP_Y_ACC_SCORE;//전년누적실적대비
    EditText _edtMM_SLIP_AMT;//전월부표실적
    EditText _edtSLIP_AMT;//당월부표실적
    EditText _edtMM_OCCR_AMT;//전월지급발생

    Button _btnGPS;

    Cd_WheelDate _cdDate;
    Cd_WheelCombo _cdSalChrgCd;
    /**
     * Label last shown in the sales-person field, kept so reloadHeader can restore it after the
     * layout is inflated again; it starts as the all entry, matching the empty code set in
     * loadHeader.
     */
    private String _salChrgText = "[]전체";
    ArrayList<Entity_SalChrgCd> _arrEntitySalChrgCd;
    ArrayList<Entity_NodeCode> _arrEntityNodeCode;

    /**
     * Runs on the main thread and receives message 1 from search's worker with the reply array;
     * only code 0000 counts as success, any other code is shown as an alert and the previous
     * result stays.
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

                    // The held reply is replaced before drawing, so later clicks and rotations see
                    // this result.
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


        // Views are bound before the AUTH check so that the alert and the header loading have
        // fields to work on.
        initLayout();

        try {
            // A missing AUTH extra gives null here, and equals then throws NullPointerException,
            // which the catch below turns into finish; an empty node table in loadHeader ends the
            // same way.
            String auth = getIntent().getStringExtra("AUTH");
            if ( auth.equals("0") ) {
                // The header is not loaded; onAlertDialog finishes the activity when this
                // AUTH_FAIL alert is answered.
                showAlert("OB KWAM 사용권한이 없습니다.", "AUTH_FAIL", false);
                return;
            }

            loadHeader();
        }
        catch (RuntimeException r){
            finish();
        }
    }

    private void initLayout() {
        // Called again on every orientation change, so it must rebind every field and listener to
        // the new view tree; the old references point at detached views.
        setContentView(R.layout.activity_obmain);

        _edtDT = (EditText)findViewById(R.id.edt_obmain_DT);
        _edtSAL_CHRG_CD = (EditText)findViewById(R.id.edt_obmain_SAL_CHRG_CD);
        _btnSEARCH = (ImageButton) findViewById(R.id.btn_obmain_SEARCH);

        _laySALE = (LinearLayout)findViewById(R.id.lay_obmain_SALE);
        _laySLIP = (LinearLayout)findViewById(R.id.lay_obmain_SLIP);
        _edtD_SCORE = (EditText)findViewById(R.id.edt_obmain_D_SCORE);
        _tvD_RATE = (TextView)findViewById(R.id.tv_obmain_D_RATE);
        _edtM_ACC_SCORE = (EditText)findViewById(R.id.edt_obmain_M_ACC_SCORE);
        _tvM_ACC_RATE = (TextView)findViewById(R.id.tv_obmain_M_ACC_RATE);
        _tvP_M_ACC_SCORE = (TextView)findViewById(R.id.tv_obmain_P_M_ACC_SCORE);
        _tvP_Y_ACC_SCORE = (TextView)findViewById(R.id.tv_obmain_P_Y_ACC_SCORE);
        _edtSLIP_AMT = (EditText)findViewById(R.id.edt_obmain_SLIP_AMT);
        _edtMM_SLIP_AMT = (EditText)findViewById(R.id.edt_obmain_MM_SLIP_AMT);
        _edtMM_OCCR_AMT = (EditText)findViewById(R.id.edt_obmain_MM_OCCR_AMT);
        _btnGPS = (Button)findViewById(R.id.btn_obmain_CUST);

        _laySALE.setOnClickListener(this);
        _laySLIP.setOnClickListener(this);

        _btnSEARCH.setOnClickListener(this);
        _edtDT.setOnClickListener(this);
        _edtSAL_CHRG_CD.setOnClickListener(this);

        _edtD_SCORE.setOnClickListener(this);
        _tvD_RATE.setOnClickListener(this);
        _edtM_ACC_SCORE.setOnClickListener(this);
        _tvM_ACC_RATE.setOnClickListener(this);
        _tvP_M_ACC_SCORE.setOnClickListener(this);
        _tvP_Y_ACC_SCORE.setOnClickListener(this);
        _edtSLIP_AMT.setOnClickListener(this);
        _edtMM_SLIP_AMT.setOnClickListener(this);
        _edtMM_OCCR_AMT.setOnClickListener(this);
        _btnGPS.setOnClickListener(this);
    }

    private void loadHeader() {
        // The default query date is today, the first eight characters of getDate, and an empty
        // SAL_CHRG_CD stands for the all entry.
        _reqMgr.setHeaderAttribute("DT", BonaDateUtil.getDate().substring(0,8));
        _reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
        _reqMgr.setHeaderAttribute("SAL_CHRG_NM", "");
        _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this,Config.KEY_DB_UID));

        _edtDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0,8)));
        _edtSAL_CHRG_CD.setText("[]전체");

        BonaLocalDBUtil.simpleSelectOption(this, "SAL_CHRG_CD_01");

        Dal_SalChrgCd dal1 = new Dal_SalChrgCd();
        _arrEntitySalChrgCd = dal1.select(this);

        Dal_NodeCd dal = new Dal_NodeCd();
        _arrEntityNodeCode = dal.selectAll(this);

        // Only the first node row is used; an empty list throws here and onCreate finishes the
        // activity.
        _reqMgr.setHeaderAttribute("NODE_CODE", _arrEntityNodeCode.get(0).getNODE_CODE());

        // "전체" (all) entry goes first in the sales-person combo
        _cdSalChrgCd = new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntitySalChrgCd, "SAL_CHRG_CD", "SAL_CHRG_NM"), "", "SAL_CHRG_CD");
        // Its empty code matches the SAL_CHRG_CD default set above, so picking it returns the
        // query to the unfiltered state.
        _cdSalChrgCd.getEntity().add(0, new Entity_Combo("", "전체"));
    }

    private void reloadHeader() {
        // The header fields are rebuilt from saved state rather than from defaults, so a rotation
        // keeps the chosen date and sales person.
        _edtDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("DT")));
        _edtSAL_CHRG_CD.setText(_salChrgText);
    }

    private void loadViewFromData() {
        // With no rows, as before the first search or on a rotation before one, the fields are
        // left as laid out.
        if ( _resMgr.getRowCount() <= 0 ) {
            return;
        }

        _reqMgr.setRowPosition(0);

        // 당일매출
        _edtD_SCORE.setText(addComma2(_resMgr.getRowAttributeToString("D_SCORE")) + "백만원");
        _tvD_RATE.setText(addComma2(_resMgr.getRowAttributeToString("D_RATE")) + "%");

        // 월누적매출
        _edtM_ACC_SCORE.setText(addComma2(_resMgr.getRowAttributeToString("M_ACC_SCORE")) + "백만원");
        _tvM_ACC_RATE.setText(addComma2(_resMgr.getRowAttributeToString("M_RATE")) + "%");

        // 월누적매출 대비
        double m_diff = parseDiff(_resMgr.getRowAttributeToString("M_DIFF"));
        double y_diff = parseDiff(_resMgr.getRowAttributeToString("Y_DIFF"));
        // addComma marks gains with a plus sign: an M_DIFF of 1234.56 shows as +1,234.6, and -500
        // shows as -500.
        _tvP_M_ACC_SCORE.setText(addComma(_resMgr.getRowAttributeToString("M_DIFF")) + "백만원");
        _tvP_Y_ACC_SCORE.setText(addComma(_resMgr.getRowAttributeToString("Y_DIFF")) + "백만원");

        // Gains are blue, losses red and no change dark grey; the year comparison below follows
        // the same rule.
        if ( m_diff > 0 ) {
            _tvP_M_ACC_SCORE.setTextColor(Color.BLUE);
        }
        else if ( m_diff < 0 ) {
            _tvP_M_ACC_SCORE.setTextColor(Color.RED);
        }
        else {
            _tvP_M_ACC_SCORE.setTextColor(Color.DKGRAY);
        }

        if ( y_diff > 0 ) {
            _tvP_Y_ACC_SCORE.setTextColor(Color.BLUE);
        }
        else if ( y_diff < 0 ) {
            _tvP_Y_ACC_SCORE.setTextColor(Color.RED);
        }
        else {
            _tvP_Y_ACC_SCORE.setTextColor(Color.DKGRAY);
        }

        // 지급부표실적
        _edtSLIP_AMT.setText(addComma2(_resMgr.getRowAttributeToString("SLIP_AMT")) + "백만원");
        _edtMM_SLIP_AMT.setText(addComma2(_resMgr.getRowAttributeToString("MM_SLIP_AMT")) + "백만원");
        _edtMM_OCCR_AMT.setText(addComma2(_resMgr.getRowAttributeToString("MM_OCCR_AMT")) + "백만원");
    }

    /**
     * Formats a signed difference with thousands separators and at most one decimal, adding + only
     * for values above 0; text that does not parse yields 0, and 0 itself gets no sign.
     */
    private String addComma(String str1) {
        double a;

        try {
            a = Double.parseDouble(str1);
        }
        catch (NumberFormatException n){
            return "0";
        }

        // The pattern groups digits by three and keeps at most one fraction digit, so 1234567.89
        // becomes 1,234,567.9.
        NumberFormat nf = new DecimalFormat("###,###,###.#");

        if ( a < 0 ) {
            return nf.format(a);
        }
        else if ( a == 0 ) {
            return nf.format(a);
        }
        else {
            return "+" + nf.format(a);
        }
    }

    /**
     * Returns 0 for text that is not a number, so a bad value only sets the grey colour and does
     * not stop the drawing.
     */
    private double parseDiff(String str1) {
        try {
            return Double.parseDouble(str1);
        }
        catch (NumberFormatException n){
            return 0;
        }
    }

    /**
     * Same formatting as addComma but without the plus sign, used for amounts and rates that are
     * not differences: 12345 gives 12,345, and 7.25 gives 7.2 under DecimalFormat's default
     * half-even rounding.
     */
    private String addComma2(String str1) {
        double a;

        try {
            a = Double.parseDouble(str1);
        }
        catch (NumberFormatException n){
            return "0";
        }

        NumberFormat nf = new DecimalFormat("###,###,###.#");
        return nf.format(a);
    }

    @Override
    public void onClick(View v) {
        // Header controls are matched by id and result fields by view reference; the references
        // are the ones rebound by the latest initLayout.
        if ( v.getId() == R.id.btn_obmain_SEARCH ) {
            search();
        }
        else if ( v.getId() == R.id.edt_obmain_DT ) {
            // A new date dialog is built each time, opened on the current header date; the choice
            // comes back through onDateDialogReturn with command DT.
            _cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttributeToString("DT"), "DT");
            _cdDate.show();
        }
        else if ( v.getId() == R.id.edt_obmain_SAL_CHRG_CD ) {
            // The combo built once in loadHeader is reused, and its choice comes back through
            // onComboDialogReturn.
            _cdSalChrgCd.show();
        }
        else if ( v.getId() == R.id.lay_obmain_SALE
                || v == _edtM_ACC_SCORE
                || v == _tvM_ACC_RATE
                || v == _tvP_M_ACC_SCORE
                || v == _edtD_SCORE
                || v == _tvD_RATE
                || v == _tvP_Y_ACC_SCORE ) {

            // Detail screens need a reply with rows; until then only a toast is shown.
            if ( _resMgr.getRowCount() == 0 ) {
                Toast.makeText(this, "조회 후 이용 가능합니다.", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, Activity_OBSALE01.class);

            // The detail screen gets the current header values, which the dialogs may have changed
            // since the last search.
            intent.putExtra("DT", _reqMgr.getHeaderAttributeToString("DT"));
            intent.putExtra("SAL_CHRG_CD", _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"));
            startActivity(intent);
            overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
        }
        else if ( v.getId() == R.id.lay_obmain_SLIP
                || v == _edtSLIP_AMT
                || v == _edtMM_SLIP_AMT
                || v == _edtMM_OCCR_AMT ) {

            if ( _resMgr.getRowCount() == 0 ) {
                Toast.makeText(this, "조회 후 이용 가능합니다.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The slip fields open the slip detail screen with the same guard and extras.
            Intent intent = new Intent(this, Activity_OBSLIP01.class);

            intent.putExtra("DT", _reqMgr.getHeaderAttributeToString("DT"));
            intent.putExtra("SAL_CHRG_CD", _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"));
            startActivity(intent);
            overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
        }
        else if ( v == _btnGPS ) {
            // This screen opens without extras and without a result check.
            startActivity(new Intent(this, Activity_OBGPS.class));
            overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
        }
    }

    @Override
    public void onComboDialogReturn(String value1, String value2, String showText, String command) {
        if ( command.equals("SAL_CHRG_CD") ) {
            _edtSAL_CHRG_CD.setText(showText);
            _salChrgText = showText;
            _reqMgr.setHeaderAttribute("SAL_CHRG_CD", value1);
            _reqMgr.setHeaderAttribute("SAL_CHRG_NM", value2);
        }
    }

    @Override
    public void onDateDialogReturn(String value1, String showText, String command) {
        if ( command.equals("DT") ) {
            // The raw date goes into the header for the request, and the formatted form goes into
            // the field.
            _edtDT.setText(BonaDateUtil.stringToFormatDate(value1));
            _reqMgr.setHeaderAttribute("DT", value1);
        }
    }

    private void search() {
        // The handler hides this dialog when the reply arrives.
        showProgressDialog("디오니소스 서버 조회중...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The server call runs on this worker thread, and the reply array is handed to
                    // _handler so that views are touched only on the main thread.
                    String resMsg[] = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "ob_main_s01", _reqMgr.getJSONString());

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = resMsg;

                    _handler.sendMessage(msg);
                }
                catch (Exception e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onAlertDialog(DialogInterface dialog, int which, String command) {
        // Only the AUTH_FAIL alert from onCreate closes the screen.
        if ( command.equals("AUTH_FAIL") ) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In both orientations the layout is inflated again, then the header and results are
        // refilled from the stored managers, so no new request is needed; other orientation values
        // change nothing.
        if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ){
            initLayout();
            reloadHeader();
            loadViewFromData();
        }
        else if ( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) {
            initLayout();
            reloadHeader();
            loadViewFromData();
        }
    }
}
