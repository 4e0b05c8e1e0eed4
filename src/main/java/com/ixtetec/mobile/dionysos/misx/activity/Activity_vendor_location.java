/*
 * Shows vendors as clustered markers on a map, filtered by sales charge code, vendor type, a
 * marker status code and a date. Each filter choice from a wheel dialog is written into the
 * request header held by _reqMgr, which starts from the defaults set in initLayout. search() sends
 * that header from a background thread, and the reply comes back to the UI thread through
 * _handler, where it is checked and handed to DrawMarker. Searching does nothing until onMapReady
 * has supplied the map and cluster manager. A missing select permission ends the screen through
 * the alert callback.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.fragment.Fragment_Base;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;
import com.ixtetec.mobile.dionysos.misx.util.GMapCluster;
import com.ixtetec.mobile.dionysos.misx.util.MarkerRenderer;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;

/**
 * Acts as its own map-ready callback and as the click listener for the filter fields and the
 * search button; dialog results arrive through the onComboDialogReturn, onDateDialogReturn and
 * onAlertDialog overrides.
 */
public class Activity_vendor_location extends Fragment_Base implements OnMapReadyCallback , View.OnClickListener{

    /**
     * Both stay null until onMapReady runs; search() refuses to start while either is null, so the
     * handler and DrawMarker can use them without a check.
     */
    private GoogleMap map;
    private ClusterManager<GMapCluster> clusterManager;

    EditText _edtSalChrg;
    EditText _edtVendorType;
    EditText _edtFg;
    EditText _edtDt;
    ImageButton _ibtnSearch;
    Cd_WheelCombo _comboWheelType;
    Cd_WheelCombo _comboWheelSalChrgCd;
    Cd_WheelCombo _comboWheelFg;
    Cd_WheelDate _dateWheel;
    TextView tv_marker;

    /**
     * _reqMgr carries the filter values as header attributes, plus the stored DB uid and user id;
     * initLayout fills it, the dialog callbacks update it and search serializes it. _resMgr keeps
     * the most recent reply.
     */
    BonaJsonManager _reqMgr;
    BonaJsonManager _resMgr;
    ArrayList<Entity_SalChrgCd> _arrEntitySalChrgCd;
    ArrayList<Entity_Combo> _arrEntityVendorType;

    /**
     * Message.what value for a finished vendor-location request, and the only case the handler
     * acts on.
     */
    final int HANDLER_SEARCH_VENDOR_LOCATION = 1;
    BonaFormAuth _formAuth;
    Handler _handler;

    public Activity_vendor_location() {
        _formAuth = new BonaFormAuth();
        // The no-argument Handler binds to the looper of the thread running this constructor, so
        // search's worker thread can hand its results back to that thread.
        _handler = new Handler() {
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    case HANDLER_SEARCH_VENDOR_LOCATION:
                        // Existing markers and cluster items are removed before the reply is
                        // checked, so an error or an empty reply leaves the map blank.
                        map.clear();
                        clusterManager.clearItems();
                        String[] respMsg = (String[]) msg.obj;
                        if (!checkRespMsg(respMsg)) return;
                        String errCode = BonaStringUtil.getErrorFromJson(respMsg[0]);
                        // Any code other than "0000" from getErrorFromJson counts as a failure and
                        // becomes the alert text.
                        if (!errCode.equals("0000")) {
                            hideProgressDialog();
                            showAlert(errCode);
                            return;
                        }

                        _resMgr = new BonaJsonManager(respMsg[0]);
                        // The progress dialog is closed here for an empty result, because
                        // DrawMarker, which otherwise closes it, is skipped.
                        if(_resMgr.getRowCount() == 0){
                            hideProgressDialog();
                            showAlert("검색결과가 없습니다.");
                            return;
                        }

                        DrawMarker(_resMgr);
                        break;
                }
            };
        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_location);

        initLayout();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Without select permission an alert tagged EXIT_ACTIVITY is shown, and onAlertDialog
        // closes the screen when that alert returns.
        if (_formAuth.isSelectAuth(this) == false) {
            showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
        }

    }


    /* ========================================================== */
    /* === Private Methods ==================================== */
    /* ========================================================== */
    private void initLayout(){
        _edtSalChrg = (EditText) findViewById(R.id.vendor_salchrg_edt);
        _edtVendorType = (EditText) findViewById(R.id.vendor_type_edt);
        _edtFg = (EditText) findViewById(R.id.vendor_fg_edt);
        _edtDt = (EditText) findViewById(R.id.vendor_date_edt);
        _ibtnSearch = (ImageButton) findViewById(R.id.vendor_search);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.vendor_g_map);
        // The map arrives later through onMapReady, so search stays a no-op until then.
        mapFragment.getMapAsync(this);


        _edtSalChrg.setOnClickListener(this);
        _edtVendorType.setOnClickListener(this);
        _edtFg.setOnClickListener(this);
        _edtDt.setOnClickListener(this);
        _ibtnSearch.setOnClickListener(this);

        _reqMgr = new BonaJsonManager();

        //마커 구분
        ArrayList<Entity_Combo> arrEntity_Fg = new ArrayList<Entity_Combo>();
        // Codes 0 to 4 become the FG header value; code 0, the default, is the all-entries option.
        arrEntity_Fg.add(new Entity_Combo("0", "전체"));
        arrEntity_Fg.add(new Entity_Combo("1", "매출"));
        arrEntity_Fg.add(new Entity_Combo("2", "정상"));
        arrEntity_Fg.add(new Entity_Combo("3", "휴업"));
        arrEntity_Fg.add(new Entity_Combo("4", "폐업"));
        _comboWheelFg = new Cd_WheelCombo(this, arrEntity_Fg, "", "FG");

        _arrEntitySalChrgCd = new Dal_SalChrgCd().selectAll(this);
        // An entry with an empty code goes in at index 0 as the all option; the edit text and the
        // SAL_CHRG_CD header below read index 0, so the default filter is that empty code.
        _arrEntitySalChrgCd.add(0, new Entity_SalChrgCd("", " 전체"));
        _comboWheelSalChrgCd = new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntitySalChrgCd, "SAL_CHRG_CD", "SAL_CHRG_NM"), "", "SAL_CHRG_CD");

        _dateWheel = new Cd_WheelDate(this);
        _arrEntityVendorType = BonaCommUtil.getWheelComboData(new Dal_CommCd().select(this, "ABS010"), "SUB_CD", "SUB_NM");
        _arrEntityVendorType.add(0, new Entity_Combo("", "전체"));
        // BIZ_ITM is set to empty first so its value can serve as the type combo's initial
        // selection; it is set again below with the other defaults.
        _reqMgr.setHeaderAttribute("BIZ_ITM", "");
        _comboWheelType = new Cd_WheelCombo(this, _arrEntityVendorType, _reqMgr.getHeaderAttribute("BIZ_ITM").toString(), "BIZ_ITM");

        _edtSalChrg.setText("[" + _arrEntitySalChrgCd.get(0).getSAL_CHRG_CD() + "]" + _arrEntitySalChrgCd.get(0).getSAL_CHRG_NM());
        _edtVendorType.setText("[]전체");
        _edtFg.setText("[0]전체");
        // The field shows the first eight characters of getDate in display format, while the DT
        // header keeps the same eight characters unformatted.
        _edtDt.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));

        // The stored DB uid and user id go into every request, because search sends the whole
        // header.
        _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
        _reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));

        _reqMgr.setHeaderAttribute("SAL_CHRG_CD", _arrEntitySalChrgCd.get(0).getSAL_CHRG_CD());
        _reqMgr.setHeaderAttribute("FG", "0");
        _reqMgr.setHeaderAttribute("BIZ_ITM", "");
        _reqMgr.setHeaderAttribute("DT", BonaDateUtil.getDate().substring(0, 8));
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept for the handler and DrawMarker; search checks it for null before sending a request.
        map = googleMap;

        //최초 중심 잡을위한 좌표 (대한민국 한가운데)
        LatLng korea = new LatLng(36.34, 127.77);

        //카메라 줌
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(korea, 7));

        //클러스터 매니저 생성
        clusterManager = new ClusterManager<>(this, map);
        clusterManager.setRenderer(new MarkerRenderer(this, map, clusterManager));

        //카메라 멈추는 idle 이벤트에 클러스터 매니저 등록
        map.setOnCameraIdleListener(clusterManager);

        //마커 클릭 시 클러스터 매니저 등록
        map.setOnMarkerClickListener(clusterManager);
    }

    @Override
    public void onClick(View v) {
        // Each filter field opens its wheel dialog, and the choice comes back through
        // onComboDialogReturn or onDateDialogReturn; the search button starts the request.
        if (v.getId() == R.id.vendor_salchrg_edt) { _comboWheelSalChrgCd.show(); }
        else if (v.getId() == R.id.vendor_type_edt) { _comboWheelType.show(); }
        else if (v.getId() == R.id.vendor_fg_edt) { _comboWheelFg.show(); }
        else if (v.getId() == R.id.vendor_date_edt) { _dateWheel.show(); }
        else if (v.getId() == R.id.vendor_search) { search(); }
    }

    @Override
    public void onComboDialogReturn(String strCd, String strNm, String strMsg, String strTag) {
        // The tag given to each Cd_WheelCombo in initLayout selects the header attribute. Any tag
        // other than FG and SAL_CHRG_CD is taken as the vendor type, BIZ_ITM, whose text is
        // rebuilt from code and name instead of strMsg.
        if (strTag.equals("FG")) {
            _edtFg.setText(strMsg);
            _reqMgr.setHeaderAttribute("FG", strCd);
        } else if (strTag.equals("SAL_CHRG_CD")) {
            _edtSalChrg.setText(strMsg);
            _reqMgr.setHeaderAttribute("SAL_CHRG_CD", strCd);
        } else {
            _edtVendorType.setText("[" + strCd + "]" + strNm);
            _reqMgr.setHeaderAttribute("BIZ_ITM", strCd);
        }
    }

    @Override
    public void onDateDialogReturn(String strCd, String strMsg, String strTag) {
        // Only one date wheel exists, so the tag is not checked; strCd becomes the DT header and
        // strMsg the shown text.
        _edtDt.setText(strMsg);
        _reqMgr.setHeaderAttribute("DT", strCd);
    }

    /**
     * The network call runs off the UI thread. Its result reaches the map only through _handler.
     * On an exception the stack trace is printed, the progress dialog is hidden and an alert is shown.
     */
    private void search(){
        // The handler and DrawMarker use map and clusterManager, which exist only after
        // onMapReady, so a tap that comes earlier is ignored.
        if (map == null || clusterManager == null) return;
        showProgressDialog("디오니소스 서버 조회중...");

        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    String strURL = getGlobalVariable("dionysos_server");
                    // The header is serialized when the thread runs, so the request carries the
                    // filters as they stand at that moment.
                    String []respMsg = BonaFspNet.transaction(strURL, "misx", "getVendorLocation", _reqMgr.getJSONString());

                    Message msg = new Message();
                    msg.what = HANDLER_SEARCH_VENDOR_LOCATION;
                    msg.obj = respMsg;
                    // The message is handled on the handler's looper thread, where the map and
                    // dialogs can be touched.
                    _handler.sendMessage(msg);

                }catch (Exception e) {
                    e.printStackTrace();
                    _handler.post(new Runnable() {
                        public void run() {
                            hideProgressDialog();
                            showAlert("서버 조회 중 오류가 발생했습니다.");
                        }
                    });
                }
            }
        });
        // Low priority keeps the worker from competing with the UI thread.
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    private void DrawMarker(BonaJsonManager jsonMgr){
        for(int i = 0; i < jsonMgr.getRowCount(); i++){
            // setRowPosition moves the reader to row i before that row's attributes are read.
            jsonMgr.setRowPosition(i);
            // Y_LAT and X_LAT must hold text that Double.parseDouble accepts. The title is the
            // customer code in brackets followed by the name. The snippet puts status, owner,
            // registration number, sales charge, the amounts, the visit count and the margin rate
            // on separate lines.
            GMapCluster temp = new GMapCluster(Double.parseDouble(jsonMgr.getRowAttributeToString("Y_LAT")),Double.parseDouble(jsonMgr.getRowAttributeToString("X_LAT")),
                    "["+jsonMgr.getRowAttributeToString("CUST_CD")+"]" + jsonMgr.getRowAttributeToString("CUST_NM"),
                    "\n[상     태] : " + jsonMgr.getRowAttributeToString("CUST_STAT_NM") + "\n[사  업  주] : "  + jsonMgr.getRowAttributeToString("REPR_NM")
                    +"\n[사업자번호] : " + jsonMgr.getRowAttributeToString("BIZR_REG_NO") + "\n[영업 담당] : "  + jsonMgr.getRowAttributeToString("SAL_CHRG_NM")
                    + "\n[매출기준일] : " + jsonMgr.getRowAttributeToString("PRMC_DATE") + "\n-----------------------------------------------------------------" +
                    "\n[매출 금액] : " + BonaNumberUtil.stringToStringComma(jsonMgr.getRowAttributeToString("PRMC_AMT")) + "원\n[결제 금액] : " +  BonaNumberUtil.stringToStringComma(jsonMgr.getRowAttributeToString("DEPOSIT_AMT"))
                    + "원\n[당일 매출] : " + BonaNumberUtil.stringToStringComma(jsonMgr.getRowAttributeToString("PRMC_AMT")) + "원\n[당월 매출] : " +  BonaNumberUtil.stringToStringComma(jsonMgr.getRowAttributeToString("MONTH_AMT"))
                    + "원\n-----------------------------------------------------------------" +
                    "\n[미수 잔액] : " + BonaNumberUtil.stringToStringComma(jsonMgr.getRowAttributeToString("RECEIVABLE_AMT")) + "원\n[채권 잔액] : " +  BonaNumberUtil.stringToStringComma(jsonMgr.getRowAttributeToString("REM_AMT"))
                    + "원\n[대여 금액] : " + BonaNumberUtil.stringToStringComma(jsonMgr.getRowAttributeToString("RENT_AMT")) + "원\n[대여 잔액] : " +  BonaNumberUtil.stringToStringComma(jsonMgr.getRowAttributeToString("RENT_BAL"))
                    + "원\n[방문 횟수] : " + BonaNumberUtil.stringToStringComma(jsonMgr.getRowAttributeToString("VISIT_CNT")) + "회\n[마  진  율] : " +  BonaNumberUtil.stringToStringComma(jsonMgr.getRowAttributeToString("MARGIN_RATE"))
                    + "%"
            );

            // Items are only added here; the cluster() call after the loop draws them.
            clusterManager.addItem(temp);

            //커스텀 MarkerWindow 정의
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // The body is a vertical layout with a centered, bold, blue title over a
                    // left-aligned gray snippet; the snippet's newlines give one field per line.
                    LinearLayout info = new LinearLayout(getApplicationContext());
                    info.setOrientation(LinearLayout.VERTICAL);

                    TextView title = new TextView(getApplicationContext());
                    title.setTextColor(Color.BLUE);
                    title.setGravity(Gravity.CENTER);
                    title.setTextSize(20);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setText(marker.getTitle());

                    TextView snippet = new TextView(getApplicationContext());
                    snippet.setTextColor(Color.GRAY);
                    snippet.setTextSize(15);
                    snippet.setGravity(Gravity.LEFT);
                    snippet.setText(marker.getSnippet());

                    info.addView(title);
                    info.addView(snippet);
                    return info;
                }
            });
        }
        // Clustering runs once after all items are added, and the progress dialog opened in search
        // closes on this success path.
        clusterManager.cluster();
        hideProgressDialog();
    }

    @Override
    public void onAlertDialog(DialogInterface dialog, int intOption, String strTag) {
        // Only the EXIT_ACTIVITY alert from onPostCreate closes the screen; other alerts leave it
        // open.
        if (strTag.equals("EXIT_ACTIVITY")) finish();
    }
}
