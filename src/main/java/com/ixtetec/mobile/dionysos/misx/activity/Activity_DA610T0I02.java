/*
 * Shows a list of records fetched from the server for one customer, branch, date range and status.
 * The query conditions are header attributes of the request JSON manager. loadHeader fills them
 * from the launching intent or from defaults, the picker dialogs opened in onClick change them
 * through the dialog callbacks, and reloadHeader copies them back into the input boxes. search
 * sends the request on a worker thread; the handler checks the reply, stores it in the response
 * manager and has loadResponse bind it to the list. A rotation rebuilds the views and replays both
 * managers into them.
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
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da610t0i02_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA610T0I02 extends Activity_Base implements View.OnClickListener {
    // 권한 관리 객체
    BonaFormAuth _formAuth = new BonaFormAuth();
    // 요청 JSON Manager 객체
    BonaJsonManager _reqMgr;
    // 응답 JSON Manager 객체
    BonaJsonManager _resMgr;

    // 입력 박스 객체
    EditText _edtSDT;
    EditText _edtEDT;
    EditText _edtNODE_CODE;
    EditText _edtCUST_CD;
    EditText _edtAssetStat;
    // 지점, 거래처 선택 객체
    Cd_WheelCombo _cdNodeCode;
    /**
     * Built once in loadHeader and reused for every customer click, so the dialog object survives
     * between picks.
     */
    Cd_SaleCust _cdCust;
    // 지점 콤보 데이터
    ArrayList<Entity_Combo> _entityNodeCode;
    // 날짜 콤보 객체
    Cd_WheelDate _cdDate;
    // 조회 버튼
    ImageButton _ibtnSearch;
    // 대출 이력 버튼
    Button _btnHistory;
    // 리스트 뷰 어댑터
    ul_da610t0i02_itm_adapter _adapter;
    // 항목 헤더
    TextView _hdrDT;
    TextView _hdrASS_NM;
    TextView _hdrAMT;
    TextView _hdrCLSS_NM;
    TextView _hdrSN;
    // 리스트 뷰
    ListView _lv;

    // 상태 콤보
    ArrayList<Entity_Combo> _arrEntityAssetStat;
    /**
     * Built at the end of loadHeader, after both branches have set ASSET_STAT, so the wheel opens
     * on the current status.
     */
    Cd_WheelCombo _cdAssetStat;

    // 통신 핸들러
    Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 서버 응답이 도착했습니다.
            if (msg.what == 1) {
                hideProgressDialog();

                // Element 0 holds the JSON reply that is checked and parsed below.
                String[] serverResponse = (String[]) msg.obj;

                // The progress dialog is already hidden, so every early return below leaves the
                // screen usable.
                if (checkRespMsg(serverResponse) != true) {
                    return;
                }

                String error_cd = BonaStringUtil.getErrorFromJson(serverResponse[0]);
                // Any code other than "0000" is shown as an alert, and the list keeps whatever
                // adapter it had before.
                if (!error_cd.equals("0000")) {
                    showAlert(error_cd);
                    return;
                }

                // Replacing the manager means later header sorts and rotations work on the newest
                // rows only.
                _resMgr = new BonaJsonManager(serverResponse[0]);
                _resMgr.setRowPosition(0);

                loadResponse();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both managers exist before any view code runs, so header lookups, sorting and
        // loadResponse always have an object to read, even before the first search.
        _reqMgr = new BonaJsonManager();
        _resMgr = new BonaJsonManager();

        initLayout();

        try {
            // A RuntimeException thrown while setting defaults, for example get(0) on an empty
            // branch table, closes the screen instead of leaving it half filled.
            loadHeader();
        } catch (RuntimeException e) {
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // 조회 권한 검사 시작
        if (_formAuth.isSelectAuth(this) == false) {
            showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
        }
    }

    /**
     * 화면에 표시되는 객체 초기화
     */
    private void initLayout() {
        // Setting the content view replaces every view, so all fields below are re-fetched and
        // listeners re-registered. onConfigurationChanged depends on this.
        setContentView(R.layout.activity_da610t0i02);

        _edtSDT = (EditText) findViewById(R.id.edt_da610t0i02_SDT);
        _edtEDT = (EditText) findViewById(R.id.edt_da610t0i02_EDT);
        _edtNODE_CODE = (EditText) findViewById(R.id.edt_da610t0i02_NODE_CODE);
        _edtCUST_CD = (EditText) findViewById(R.id.edt_da610t0i02_CUST_CD);
        _edtAssetStat = (EditText) findViewById(R.id.edt_asset_stat);

        _hdrDT = (TextView) findViewById(R.id.hdr_da610t0i02_DT);
        _hdrASS_NM = (TextView) findViewById(R.id.hdr_da610t0i02_ASS_NM);
        _hdrAMT = (TextView) findViewById(R.id.hdr_da610t0i02_AMT);
        _hdrCLSS_NM = (TextView) findViewById(R.id.hdr_da610t0i02_CLSS_NM);
        _hdrSN = (TextView) findViewById(R.id.hdr_da610t0i02_SN);

        _lv = (ListView) findViewById(R.id.lv_da610t0i02);

        _ibtnSearch = (ImageButton) findViewById(R.id.ibtn_da610t0i02_search);
        _btnHistory = (Button) findViewById(R.id.btn_da610t0i02_lend);

        _edtSDT.setOnClickListener(this);
        _edtEDT.setOnClickListener(this);
        _edtNODE_CODE.setOnClickListener(this);
        _edtCUST_CD.setOnClickListener(this);
        _edtAssetStat.setOnClickListener(this);
        _ibtnSearch.setOnClickListener(this);
        _btnHistory.setOnClickListener(this);
        _hdrASS_NM.setOnClickListener(this);
    }

    /**
     * 기본 조회 조건 설정
     */
    private void loadHeader() {

        // Branch entries come from the local node table, with NODE_CODE as the code and BRA_NM as
        // the label.
        _entityNodeCode = BonaCommUtil.getWheelComboData(new Dal_NodeCd().selectAll(this), "NODE_CODE", "BRA_NM");
        _cdCust = new Cd_SaleCust(this);
        _cdNodeCode = new Cd_WheelCombo(this, _entityNodeCode, "", "NODE_CODE");

        // 상태 콤보 데이터 로드
        _arrEntityAssetStat = BonaCommUtil.getWheelComboData(new Dal_CommCd().select(this, "ASS021"), "SUB_CD", "SUB_NM");
        // An "all" entry with an empty code goes first, so index 0 is the default status. Its
        // display text is "[" + "" + "]" + "전체", which gives "[]전체", and it sends ASSET_STAT "".
        _arrEntityAssetStat.add(0, new Entity_Combo("", "전체"));

        String CUST_CD = null;
        String CUST_NM = null;
        String SDT = null;
        String EDT = null;
        String NODE_CODE = null;
        String NODE_NM = null;
        String ASSET_STAT = null;

        try {
            // On a first launch getExtras() returns null, so this line throws, the catch below
            // swallows it, and every value stays null.
            CUST_CD = getIntent().getExtras().getString("CUST_CD");
            NODE_CODE = getIntent().getExtras().getString("NODE_CODE");
            CUST_NM = getIntent().getExtras().getString("CUST_NM");
            NODE_NM = getIntent().getExtras().getString("NODE_NM");
            SDT = getIntent().getExtras().getString("SDT");
            EDT = getIntent().getExtras().getString("EDT");
            ASSET_STAT = getIntent().getExtras().getString("ASSET_STAT");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 첫 로딩할 경우 인텐트가 없음
        if (CUST_CD == null || NODE_CODE == null || SDT == null || EDT == null) {
            _reqMgr.setHeaderAttribute("CUST_CD", "");
            _reqMgr.setHeaderAttribute("CUST_NM", "");
            _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
            // The first eight characters of the current date are stored raw in the request, while
            // the boxes show the form produced by stringToFormatDate. Start and end are both
            // today.
            _edtSDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
            _reqMgr.setHeaderAttribute("SDT", BonaDateUtil.getDate().substring(0, 8));
            _reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0, 8));

            // 첫 번째 지점과 상태를 기본값으로 설정
            _edtNODE_CODE.setText("[" + _entityNodeCode.get(0).getCode() + "]" + _entityNodeCode.get(0).getData());
            _edtAssetStat.setText("[" + _arrEntityAssetStat.get(0).getCode() + "]" + _arrEntityAssetStat.get(0).getData());
            _reqMgr.setHeaderAttribute("NODE_CODE", _entityNodeCode.get(0).getCode());
            _reqMgr.setHeaderAttribute("NODE_NM", _entityNodeCode.get(0).getData());
            // An empty ASSET_STAT matches the "all" entry inserted at index 0.
            _reqMgr.setHeaderAttribute("ASSET_STAT", "");
        } else {
            _reqMgr.setHeaderAttribute("CUST_CD", CUST_CD);
            _reqMgr.setHeaderAttribute("CUST_NM", CUST_NM);
            _edtCUST_CD.setText(BonaStringUtil.getCodeName(CUST_CD, CUST_NM));
            _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
            _edtSDT.setText(BonaDateUtil.stringToFormatDate(SDT));
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(EDT));
            _reqMgr.setHeaderAttribute("SDT", SDT);
            _reqMgr.setHeaderAttribute("EDT", EDT);
            _edtNODE_CODE.setText(BonaStringUtil.getCodeName(NODE_CODE, NODE_NM));
            _reqMgr.setHeaderAttribute("NODE_CODE", NODE_CODE);
            _reqMgr.setHeaderAttribute("NODE_NM", NODE_NM);
            _reqMgr.setHeaderAttribute("ASSET_STAT", ASSET_STAT);
            // reloadHeader also shows the status passed in.
            reloadHeader();
            // When the conditions arrive through the intent, the history button is disabled and
            // dimmed, so this screen cannot open the history screen again.
            _btnHistory.setEnabled(false);
            _btnHistory.setAlpha(0.5f);
        }
        _cdAssetStat = new Cd_WheelCombo(this, _arrEntityAssetStat, _reqMgr.getHeaderAttribute("ASSET_STAT").toString(), "ASSET_STAT");
    }

    /**
     * Rebuilds every input box from the request manager, which holds the raw values, so the
     * display can be restored after the views are replaced.
     */
    private void reloadHeader() {
        _edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SDT")));
        _edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));
        _edtCUST_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("CUST_CD"), _reqMgr.getHeaderAttributeToString("CUST_NM")));
        _edtNODE_CODE.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("NODE_CODE"), _reqMgr.getHeaderAttributeToString("NODE_NM")));
        String assetStat = _reqMgr.getHeaderAttributeToString("ASSET_STAT");
        // The first entry whose code equals the stored status wins. If none matches, the status
        // box keeps its current text.
        for (Entity_Combo entity : _arrEntityAssetStat) {
            if (entity.getCode().equals(assetStat)) {
                _edtAssetStat.setText("[" + entity.getCode() + "]" + entity.getData());
                break;
            }
        }
    }

    /**
     * 버튼 클릭 이벤트 핸들러
     */
    @Override
    public void onClick(View v) {
        // 시작 날짜 선택 버튼 클릭
        if (v.getId() == R.id.edt_da610t0i02_SDT) {
            // A new date dialog is created for each click, opened on the current raw value. Its
            // Type tag ("SDT" or "EDT") tells onDateDialogReturn which field to update.
            _cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("SDT").toString(), "SDT");
            _cdDate.show();
        }
        // 종료 날짜 선택 버튼 클릭
        else if (v.getId() == R.id.edt_da610t0i02_EDT) {
            _cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
            _cdDate.show();
        }
        // 지점 선택 버튼 클릭
        else if (v.getId() == R.id.edt_da610t0i02_NODE_CODE) {
            _cdNodeCode.show();
        }
        // 거래처 선택 버튼 클릭
        else if (v.getId() == R.id.edt_da610t0i02_CUST_CD) {
            _cdCust.show();
        }
        // 조회 버튼
        else if (v.getId() == R.id.ibtn_da610t0i02_search) {
            search();
        }
        // 대출 이력 버튼
        else if (v.getId() == R.id.btn_da610t0i02_lend) {
            // Every current condition except ASSET_STAT is passed on. These are the same keys
            // loadHeader reads from its own intent.
            Intent intent = new Intent(this, Activity_DA610T0I01.class);
            intent.putExtra("SDT", _reqMgr.getHeaderAttribute("SDT").toString());
            intent.putExtra("EDT", _reqMgr.getHeaderAttribute("EDT").toString());
            intent.putExtra("CUST_CD", _reqMgr.getHeaderAttribute("CUST_CD").toString());
            intent.putExtra("CUST_NM", _reqMgr.getHeaderAttribute("CUST_NM").toString());
            intent.putExtra("NODE_CODE", _reqMgr.getHeaderAttribute("NODE_CODE").toString());
            intent.putExtra("NODE_NM", _reqMgr.getHeaderAttribute("NODE_NM").toString());
            startActivity(intent);
            overridePendingTransition(R.anim.animation_up, R.anim.animation_none);

        }
        // 종목 리스트 정렬
        else if (v.getId() == R.id.hdr_da610t0i02_ASS_NM) {
            // 이미 소트 중인 컬럼이면서 이미 오름차순 소트가 되어있으면?
            if (_resMgr.sortedFieldName.equals("ASS_NM") && _resMgr.sortIsAsc) {
                _resMgr.sort("ASS_NM", false);
            }
            // 이미 소트 중인 컬럼이 아니거나 리버스 소트 중
            else {
                _resMgr.sort("ASS_NM", true);
            }
            // The sort runs on the response manager first. With no rows the adapter is left alone,
            // so clicking before any result only changes the sort state.
            if (_resMgr.getRowCount() == 0) {
                return;
            }
            _adapter.notifyDataSetChanged();
        }
        //상태
        else if (v.getId() == R.id.edt_asset_stat) {
            _cdAssetStat.show();
        }
    }

    /**
     * 거래처 선택 다이얼로그 콜백
     */
    @Override
    public void onSaleCustDialogReturn(String CUST_CD, String CUST_NM) {
        // The display follows the same "[code]name" form used for the combo boxes.
        _edtCUST_CD.setText("[" + CUST_CD + "]" + CUST_NM);
        _reqMgr.setHeaderAttribute("CUST_CD", CUST_CD);
        _reqMgr.setHeaderAttribute("CUST_NM", CUST_NM);
    }

    /**
     * 콤보 다이얼로그 콜백
     */
    @Override
    public void onComboDialogReturn(String CODE, String NAME, String DISPLAY, String Type) {

        // The Type tag comes from the tag given to each Cd_WheelCombo in loadHeader. Any other tag
        // is ignored.
        if (Type.equals("NODE_CODE")) {
            _edtNODE_CODE.setText(DISPLAY);
            _reqMgr.setHeaderAttribute("NODE_CODE", CODE);
            _reqMgr.setHeaderAttribute("NODE_NM", NAME);
        } else if (Type.equals("ASSET_STAT")) {
            _edtAssetStat.setText(DISPLAY);
            _reqMgr.setHeaderAttribute("ASSET_STAT", CODE);
        }
    }

    /**
     * 시작 날짜, 종료 날짜 다이얼로그 콜백
     */
    @Override
    public void onDateDialogReturn(String DATE, String DISPLAY, String Type) {
        // Any Type other than "SDT" is treated as the end date.
        if (Type.equals("SDT")) {
            _edtSDT.setText(DISPLAY);
            _reqMgr.setHeaderAttribute("SDT", DATE);
        } else {
            _edtEDT.setText(DISPLAY);
            _reqMgr.setHeaderAttribute("EDT", DATE);
        }
    }

    private void search() {
        // CUST_CD is "" on a first launch until a customer is picked, so no request is sent
        // without one.
        if (_reqMgr.getHeaderAttribute("CUST_CD").equals("")) {
            showAlert("거래처를 선택하세요.");
            return;
        }

        showProgressDialog("디오니소스 서버 조회중...");
        // The network call runs off the UI thread and hands its result to _handler with what = 1.
        // On an exception the progress dialog is hidden and an alert is shown on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 네트워크 송수신 처리
                    String[] serverResponse = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "da610t0i02", _reqMgr.getJSONString());

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = serverResponse;
                    _handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    _handler.post(new Runnable() {
                        public void run() {
                            hideProgressDialog();
                            showAlert("디오니소스 서버 조회 중 오류가 발생했습니다.");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 서버로 부터 응답을 받았을 때 처리
     */
    private void loadResponse() {
        // This checks the parsed ERR_CD header, not the code read from the raw reply in the
        // handler. It is also called after a rotation, where it decides whether a list is rebuilt
        // at all.
        String error_cd = _resMgr.getHeaderAttributeToString("ERR_CD");
        if (!error_cd.equals("0000")) {
            return;
        }

        // A new adapter is bound to each response, so the list always reflects the current
        // response manager.
        _adapter = new ul_da610t0i02_itm_adapter(this, _resMgr);
        _lv.setAdapter(_adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only portrait or landscape changes trigger the rebuild. The order matters: views first,
        // then header text, then the list, because the later steps write into the views that
        // initLayout creates.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 레이아웃을 다시 초기화합니다.
            initLayout();
            // 헤더를 다시 로드합니다.
            reloadHeader();
            loadResponse();
        }
    }

    /**
     * 알림창 종료 콜백
     */
    @Override
    public void onAlertDialog(DialogInterface dialog, int which, String param) {
        // Only the EXIT_ACTIVITY tag from the permission alert closes the screen. Other alerts
        // just dismiss.
        if (param.equals("EXIT_ACTIVITY")) {
            finish();
        }
    }
}
