/*
 * An Android screen that searches a server by customer, node code, date range and asset status,
 * then lists the result rows with sortable columns. The current criteria live as header attributes
 * in _reqMgr. They are filled either from intent extras, which also starts an automatic search, or
 * from defaults: today's date, the first node and all statuses. The picker dialogs write back
 * through the onSaleCustDialogReturn, onComboDialogReturn and onDateDialogReturn callbacks, each
 * of which updates both the visible field and _reqMgr. search() calls the server on a background
 * thread and hands the result to _handler, which builds _resMgr and binds it to the list through
 * loadResponse.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da610t0i01_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

/**
 * One onClick handles every registered view by comparing view ids, and the dialog and alert
 * callbacks inherited from Activity_Base are overridden below.
 */
public class Activity_DA610T0I01 extends Activity_Base implements View.OnClickListener {

    EditText _edtSDT;
    EditText _edtEDT;
    EditText _edtNODE_CODE;
    EditText _edtCUST_CD;
    EditText _edtAssetStat;
    TextView _hdrDT;
    TextView _hdrASS_NM;
    TextView _hdrAMT;
    TextView _hdrCLSS_NM;
    TextView _hdrSN;
    ListView _lv;
    ImageButton _ibtnSearch;
    Button _btnHistory;
    Cd_SaleCust _cdCust;
    Cd_WheelCombo _cdNodeCode;
    Cd_WheelCombo _cdAssetStat;
    ul_da610t0i01_itm_adapter _adapter;
    Cd_WheelDate _cdDate;

    /**
     * Request criteria are kept as header attributes here and sent as JSON by search();
     * reloadHeader and the history intent also read them back from here.
     */
    BonaJsonManager _reqMgr;
    /**
     * Holds the latest response rows; onClick reads its sortedFieldName and sortIsAsc to toggle
     * sort direction, and the adapter displays its rows.
     */
    BonaJsonManager _resMgr;
    BonaFormAuth _formAuth = new BonaFormAuth();

    ArrayList<Entity_Combo> _entityNodeCode;
    /**
     * After loadHeader this list starts with an "all" entry whose code is empty, so an empty
     * ASSET_STAT means no status filter.
     */
    ArrayList<Entity_Combo> _arrEntityAssetStat;

    /**
     * Created during construction on the UI thread, so messages sent from the search thread are
     * handled on that thread; only what == 1 is acted on, and its obj is the String[] returned by
     * BonaFspNet.transaction.
     */
    Handler _handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // DA610T0I01 결과 처리
                hideProgressDialog();
                String[] strRet = (String[]) msg.obj;

                // When the base-class check rejects the array, nothing further is done here; past
                // this point only strRet[0] is used.
                if (!checkRespMsg(strRet))
                    return;

                String strErrCd = BonaStringUtil.getErrorFromJson(strRet[0]);

                // "0000" is the success code; any other code is passed to showAlert as the
                // message.
                if (!strErrCd.equals("0000")) {
                    showAlert(strErrCd);
                } else {
                    // 조회 결과 처리
                    _resMgr = new BonaJsonManager(strRet[0]);
                    // Points the manager at the first row before the adapter is built on it.
                    _resMgr.setRowPosition(0);
                    loadResponse();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _reqMgr = new BonaJsonManager();
        _resMgr = new BonaJsonManager();

        initLayout();
        // Any RuntimeException while preparing the criteria closes the screen; for example, an
        // empty local node-code list makes the get(0) calls in loadHeader throw
        // IndexOutOfBoundsException.
        try {
            loadHeader();
        } catch (RuntimeException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // 해당 화면에 대한 접근 권한 체크
        if (!_formAuth.isSelectAuth(this))
            showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
    }

    /**
     * Also called after an orientation change, so it must look up every view again and re-register
     * listeners; the new ListView has no adapter until loadResponse runs.
     */
    private void initLayout() {

        setContentView(R.layout.activity_da610t0i01);

        _edtSDT = (EditText) findViewById(R.id.edt_da610t0i01_SDT);
        _edtEDT = (EditText) findViewById(R.id.edt_da610t0i01_EDT);
        _edtNODE_CODE = (EditText) findViewById(R.id.edt_da610t0i01_NODE_CODE);
        _edtCUST_CD = (EditText) findViewById(R.id.edt_da610t0i01_CUST_CD);
        _edtAssetStat = (EditText) findViewById(R.id.edt_asset_stat);
        _hdrDT = (TextView) findViewById(R.id.hdr_da610t0i01_DT);
        _hdrASS_NM = (TextView) findViewById(R.id.hdr_da610t0i01_ASS_NM);
        _hdrAMT = (TextView) findViewById(R.id.hdr_da610t0i01_AMT);
        _hdrCLSS_NM = (TextView) findViewById(R.id.hdr_da610t0i01_CLSS_NM);
        _hdrSN = (TextView) findViewById(R.id.hdr_da610t0i01_SN);
        _lv = (ListView) findViewById(R.id.lv_da610t0i01);
        _ibtnSearch = (ImageButton) findViewById(R.id.ibtn_da610t0i01_search);
        _btnHistory = (Button) findViewById(R.id.btn_da610t0i01_hist);

        _edtSDT.setOnClickListener(this);
        _edtEDT.setOnClickListener(this);
        _edtNODE_CODE.setOnClickListener(this);
        _edtCUST_CD.setOnClickListener(this);
        _edtAssetStat.setOnClickListener(this);
        _ibtnSearch.setOnClickListener(this);
        _btnHistory.setOnClickListener(this);
        _hdrDT.setOnClickListener(this);
        _hdrASS_NM.setOnClickListener(this);
        _hdrAMT.setOnClickListener(this);
        // The SN header gets no listener, so clicking it does not sort.
        _hdrCLSS_NM.setOnClickListener(this);
    }

    private void loadHeader() {

        // The "NODE_CODE" type tag given to the combo below comes back in onComboDialogReturn to
        // tell the two combos apart.
        _entityNodeCode = BonaCommUtil.getWheelComboData(new Dal_NodeCd().selectAll(this), "NODE_CODE", "BRA_NM");

        String strCUST_CD = null;
        String strNODE_CODE = null;
        String strSDT = null;
        String strEDT = null;
        String strASSET_STAT = null;
        String strCUST_NM = null;
        String strNODE_NM = null;

        _cdCust = new Cd_SaleCust(this);

        _cdNodeCode = new Cd_WheelCombo(this, _entityNodeCode, "", "NODE_CODE");

        // 상태 Combobox 펼치는 건데 선택 안되면 전체 선택으로 하기
        _arrEntityAssetStat =
                BonaCommUtil.getWheelComboData(new Dal_CommCd().select(this, "ASS021"), "SUB_CD", "SUB_NM");

        // Inserted after the database rows so that index 0 is always the "all" entry, which the
        // default branch below picks through get(0).
        _arrEntityAssetStat.add(0, new Entity_Combo("", "전체"));

        try {
            // When the intent has no extras, getExtras() returns null and the exception is caught,
            // leaving every value null so the default branch runs.
            strCUST_CD = getIntent().getExtras().getString("CUST_CD");
            strNODE_CODE = getIntent().getExtras().getString("NODE_CODE");
            strCUST_NM = getIntent().getExtras().getString("CUST_NM");
            strNODE_NM = getIntent().getExtras().getString("NODE_NM");
            strSDT = getIntent().getExtras().getString("SDT");
            strEDT = getIntent().getExtras().getString("EDT");
            strASSET_STAT = getIntent().getExtras().getString("ASSET_STAT");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // All five of customer code, node code, both dates and status must be present; the two
        // names are not checked and may be null.
        if (strCUST_CD != null && strNODE_CODE != null && strSDT != null && strEDT != null
                && strASSET_STAT != null) {
            _reqMgr.setHeaderAttribute("CUST_CD", strCUST_CD);
            _reqMgr.setHeaderAttribute("CUST_NM", strCUST_NM);
            _edtCUST_CD.setText(BonaStringUtil.getCodeName(strCUST_CD, strCUST_NM));

            _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));

            _edtSDT.setText(BonaDateUtil.stringToFormatDate(strSDT));
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(strEDT));
            _reqMgr.setHeaderAttribute("SDT", strSDT);
            _reqMgr.setHeaderAttribute("EDT", strEDT);
            _edtNODE_CODE.setText(BonaStringUtil.getCodeName(strNODE_CODE, strNODE_NM));
            _reqMgr.setHeaderAttribute("NODE_CODE", strNODE_CODE);
            _reqMgr.setHeaderAttribute("NODE_NM", strNODE_NM);

            _reqMgr.setHeaderAttribute("ASSET_STAT", strASSET_STAT);
            _edtAssetStat.setText(getAssetStatText(strASSET_STAT));

            // History 버튼 비활성
            _btnHistory.setEnabled(false);
            _btnHistory.setAlpha(0.5f);
            // The automatic search runs only with a customer, because search() would otherwise
            // stop with a "select customer" alert, and only with select permission.
            if (!strCUST_CD.equals("") && _formAuth.isSelectAuth(this))
                search();
        } else {

            _reqMgr.setHeaderAttribute("CUST_CD", "");
            _reqMgr.setHeaderAttribute("CUST_NM", "");
            _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
            // Both dates default to the first eight characters of BonaDateUtil.getDate(); the
            // customer is left empty, so no automatic search runs and a manual search first asks
            // for a customer.
            _edtSDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
            _reqMgr.setHeaderAttribute("SDT", BonaDateUtil.getDate().substring(0, 8));
            _reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0, 8));
            _edtNODE_CODE.setText(
                    "[" + _entityNodeCode.get(0).getCode() + "]" + _entityNodeCode.get(0).getData());
            _edtAssetStat.setText("[" + _arrEntityAssetStat.get(0).getCode() + "]"
                    + _arrEntityAssetStat.get(0).getData());

            _reqMgr.setHeaderAttribute("NODE_CODE", _entityNodeCode.get(0).getCode());
            _reqMgr.setHeaderAttribute("NODE_NM", _entityNodeCode.get(0).getData());
            _reqMgr.setHeaderAttribute("ASSET_STAT", "");
        }

        // Built after both branches so the combo's initial selection matches whichever ASSET_STAT
        // was just stored, for example "" for the "all" entry.
        _cdAssetStat = new Cd_WheelCombo(this, _arrEntityAssetStat,
                _reqMgr.getHeaderAttribute("ASSET_STAT").toString(), "ASSET_STAT");

    } // loadHeader()

    /**
     * Rebuilds the field texts from _reqMgr alone after initLayout has replaced the views, so
     * choices made before an orientation change are kept.
     */
    private void reloadHeader() {
        _edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SDT")));
        _edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));
        _edtCUST_CD
                .setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("CUST_CD"),
                        _reqMgr.getHeaderAttributeToString("CUST_NM")));
        _edtNODE_CODE
                .setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("NODE_CODE"),
                        _reqMgr.getHeaderAttributeToString("NODE_NM")));
        _edtAssetStat.setText(getAssetStatText(_reqMgr.getHeaderAttributeToString("ASSET_STAT")));
    } // reloadHeader()

    /**
     * Looks the code up in the status list for display; "" matches the prepended entry and gives
     * "[]" followed by its name, while a code not in the list, such as "X9", gives just "[X9]".
     */
    private String getAssetStatText(String code) {
        for (Entity_Combo entity : _arrEntityAssetStat) {
            if (entity.getCode().equals(code))
                return "[" + entity.getCode() + "]" + entity.getData();
        }
        return "[" + code + "]";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edt_da610t0i01_SDT) {
            // The date picker opens on the stored value, and its "SDT" or "EDT" tag is returned to
            // onDateDialogReturn.
            _cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("SDT").toString(), "SDT");
            _cdDate.show();
        } else if (v.getId() == R.id.edt_da610t0i01_EDT) {
            _cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
            _cdDate.show();
        } else if (v.getId() == R.id.edt_da610t0i01_NODE_CODE) {
            _cdNodeCode.show();
        } else if (v.getId() == R.id.edt_da610t0i01_CUST_CD) {
            _cdCust.show();
        } else if (v.getId() == R.id.edt_asset_stat) {
            _cdAssetStat.show();
        } else if (v.getId() == R.id.ibtn_da610t0i01_search) {
            search();
        } else if (v.getId() == R.id.btn_da610t0i01_hist) {
            // Passes the current criteria to the history screen.
            Intent da610t0i02_intent = new Intent(Activity_DA610T0I01.this, Activity_DA610T0I02.class);
            da610t0i02_intent.putExtra("SDT", _reqMgr.getHeaderAttribute("SDT").toString());
            da610t0i02_intent.putExtra("EDT", _reqMgr.getHeaderAttribute("EDT").toString());
            da610t0i02_intent.putExtra("CUST_CD", _reqMgr.getHeaderAttribute("CUST_CD").toString());
            da610t0i02_intent.putExtra("CUST_NM", _reqMgr.getHeaderAttribute("CUST_NM").toString());
            da610t0i02_intent.putExtra("NODE_CODE", _reqMgr.getHeaderAttribute("NODE_CODE").toString());
            da610t0i02_intent.putExtra("NODE_NM", _reqMgr.getHeaderAttribute("NODE_NM").toString());
            da610t0i02_intent.putExtra("ASSET_STAT", _reqMgr.getHeaderAttribute("ASSET_STAT").toString());
            startActivity(da610t0i02_intent);
            overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
        } else if (v.getId() == R.id.hdr_da610t0i01_DT) {
            // 일자로 정렬
            if (_resMgr.sortedFieldName.equals("DT") && _resMgr.sortIsAsc)
                _resMgr.sort("DT", false);
            else
                _resMgr.sort("DT", true);

            // The adapter exists only after a successful loadResponse, so with no rows the refresh
            // is skipped rather than touching a possibly null _adapter.
            if (_resMgr.getRowCount() != 0)
                _adapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.hdr_da610t0i01_ASS_NM) {
            // 자산명으로 정렬
            if (_resMgr.sortedFieldName.equals("ASS_NM") && _resMgr.sortIsAsc)
                _resMgr.sort("ASS_NM", false);
            else
                _resMgr.sort("ASS_NM", true);

            if (_resMgr.getRowCount() != 0)
                _adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.hdr_da610t0i01_AMT) {
            // 금액으로 정렬
            if (_resMgr.sortedFieldName.equals("AMT") && _resMgr.sortIsAsc)
                _resMgr.numericSort("AMT", false);
            else
                _resMgr.numericSort("AMT", true);

            if (_resMgr.getRowCount() != 0)
                _adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.hdr_da610t0i01_CLSS_NM) {
            // CLSS_NM 기준 정렬
            if (_resMgr.sortedFieldName.equals("CLSS_NM") && _resMgr.sortIsAsc)
                _resMgr.sort("CLSS_NM", false);
            else
                _resMgr.sort("CLSS_NM", true);

            if (_resMgr.getRowCount() != 0)
                _adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaleCustDialogReturn(String code, String name) {
        // Both the code and the name are stored, because reloadHeader and the history intent need
        // the name as well.
        _edtCUST_CD.setText("[" + code + "]" + name);
        _reqMgr.setHeaderAttribute("CUST_CD", code);
        _reqMgr.setHeaderAttribute("CUST_NM", name);
    }

    @Override
    public void onComboDialogReturn(String code, String name, String str, String type) {
        // NODE_CODE also stores the name, while ASSET_STAT stores only the code, since
        // getAssetStatText can rebuild its label from the status list.
        if (type.equals("NODE_CODE")) {
            _edtNODE_CODE.setText(str);
            _reqMgr.setHeaderAttribute("NODE_CODE", code);
            _reqMgr.setHeaderAttribute("NODE_NM", name);
        } else if (type.equals("ASSET_STAT")) {
            _edtAssetStat.setText(str);
            _reqMgr.setHeaderAttribute("ASSET_STAT", code);
        }
    }

    @Override
    public void onDateDialogReturn(String date, String name, String type) {
        // Any type other than "SDT" updates the end date; the order of the two dates is not
        // checked.
        if (type.equals("SDT")) {
            _edtSDT.setText(BonaDateUtil.stringToFormatDate(date));
            _reqMgr.setHeaderAttribute("SDT", date);
        } else {
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(date));
            _reqMgr.setHeaderAttribute("EDT", date);
        }
    }

    private void search() {
        // 거래처 설정 안 해줄 시
        if (_reqMgr.getHeaderAttribute("CUST_CD").equals("")) {
            showAlert("거래처를 선택하세요.");
            return;
        }

        // The progress dialog is hidden on both outcomes: in _handler on success, or by the posted
        // Runnable when the transaction throws.
        showProgressDialog("디오니소스 서버 조회중...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The network call runs off the UI thread, and its result reaches the UI only
                    // through _handler.
                    String strRet[] = BonaFspNet.transaction(getGlobalVariable("dionysos_server"),
                            "misx", "da610t0i01", _reqMgr.getJSONString());

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = strRet;
                    _handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            showAlert("서버 조회에 실패했습니다.");
                        }
                    });
                }
            }
        }).start();
    }

    private void loadResponse() {

        // Reads ERR_CD from the response header, so a response without the success code leaves the
        // list as it is.
        if (!_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000"))
            return;

        // A new adapter is created on each call, which lets onConfigurationChanged attach the
        // existing rows to the newly inflated ListView.
        _adapter = new ul_da610t0i01_itm_adapter(this, _resMgr);
        _lv.setAdapter(_adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only landscape or portrait triggers the rebuild, done in this order: new views, then
        // criteria texts, then the list.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initLayout();
            reloadHeader();
            loadResponse();
        }
    }

    @Override
    public void onAlertDialog(DialogInterface dialog, int button, String tag) {
        // Only the EXIT_ACTIVITY alert closes the screen; alerts with any other tag just dismiss.
        if (tag.equals("EXIT_ACTIVITY"))
            finish();
    }
}
