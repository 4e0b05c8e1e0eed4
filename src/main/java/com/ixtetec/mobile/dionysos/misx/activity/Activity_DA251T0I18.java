/*
 * Builds a monthly search screen whose filters (month, node, sales and management charge codes,
 * sales type, result type) are kept as header attributes of _reqMgr, sends them to the server on a
 * background thread, and lists the reply held in _resMgr. Picker dialogs write their choices back
 * through onMonthDialogReturn and onComboDialogReturn. _handler moves the reply from the worker
 * thread to the UI, and the list adapter reads rows from _resMgr. onCreate must run initLayout
 * before loadHeader because loadHeader fills the views it binds. A tapped row opens
 * Activity_DA251T0I12 with a six-month date range and that row's charge code.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelMonth;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da251t0i18_itm_adapter;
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

public class Activity_DA251T0I18 extends Activity_Base implements View.OnClickListener , AdapterView.OnItemClickListener {
    /**
     * Holds the current search conditions. Every picker writes here, search() serializes it as
     * JSON, and reloadHeader rebuilds the labels from it after the views are recreated.
     */
    BonaJsonManager _reqMgr;
    /**
     * Holds the latest successful reply and is replaced on each one. The adapter, the header sort
     * and onItemClick all read rows from it, so the selected row position lives here too.
     */
    BonaJsonManager _resMgr;
    BonaFormAuth _formAuth = new BonaFormAuth();

    Cd_WheelMonth _cdMonth;
    /**
     * Shared by the sales-charge and management-charge pickers. The flag given to each dialog, not
     * this field, tells onComboDialogReturn which one answered.
     */
    Cd_WheelCombo _cdComboSal;
    /**
     * Built once in loadHeader and reshown, unlike the other pickers, which are rebuilt on each
     * click with the current selection.
     */
    Cd_WheelCombo _cdComboNode;
    Cd_WheelCombo _cdSalTyp;

    /**
     * Each of these combo lists starts with an entry that has an empty code and the label "전체",
     * and an empty code means no filter.
     */
    ArrayList<Entity_Combo> _arrListSalChrg;
    ArrayList<Entity_Combo> _arrListMgmtChrg;
    ArrayList<Entity_Combo> _arrListSalTyp;

    ArrayList<Entity_NodeCode> _arrEntityNodeCode;

    EditText _edtEDT;
    EditText _edtNODE_CODE;
    EditText _edtSAL_CHRG_CD;
    EditText _edtMGMT_CHRG_CD;
    EditText _edtSAL_TYP;
    ImageButton _ibtnSearch;

    ListView _listView;
    TextView _hdrSalChrgCd;
    TextView _tvTotAmt;
    TextView[] _tvTotAmtArr;
    /**
     * Column header IDs, oldest month first. loadResponse labels index i with the month i-5
     * relative to EDT, so index 5 is the base month.
     */
    int[] tvTotAmtArrID = {R.id.hdr_da251t0i18_tv_tot_amt1, R.id.hdr_da251t0i18_tv_tot_amt2, R.id.hdr_da251t0i18_tv_tot_amt3, R.id.hdr_da251t0i18_tv_tot_amt4, R.id.hdr_da251t0i18_tv_tot_amt5, R.id.hdr_da251t0i18_tv_tot_amt6};

    RadioGroup _rdgResultTyp;
    RadioButton _rdoTotAmt;
    RadioButton _rdoSupportAmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both managers must exist before loadHeader writes into _reqMgr. Any RuntimeException
        // during loadHeader closes the screen, for example an empty node list failing at get(0) or
        // a null option value.
        super.onCreate(savedInstanceState);
        _reqMgr = new BonaJsonManager();
        _resMgr = new BonaJsonManager();
        initLayout();

        try{
            loadHeader();
        } catch(RuntimeException e){
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The alert's "EXIT_ACTIVITY" flag makes onAlertDialog finish the activity once the user
        // dismisses it.
        super.onPostCreate(savedInstanceState);

        //조회권한이 없다면 엑티비티 종료
        if(!_formAuth.isSelectAuth(this)){
            showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
        }
    }

    /**
     * 레이아웃 설정
     */
    private void initLayout(){
        // Also called on rotation, where it re-inflates the layout and rebinds every view and
        // listener. View text is lost at that point, so state must live in _reqMgr and _resMgr.
        setContentView(R.layout.activity_da251t0i18);
        _edtEDT 			= (EditText)findViewById(R.id.edt_da251t0i18_EDT);
        _edtNODE_CODE 		= (EditText)findViewById(R.id.edt_da251t0i18_NODE_CODE);
        _edtSAL_CHRG_CD 	= (EditText)findViewById(R.id.edt_da251t0i18_SAL_CHRG_CD);
        _edtMGMT_CHRG_CD 	= (EditText)findViewById(R.id.edt_da251t0i18_MGMT_CHRG_CD);
        _edtSAL_TYP		 	= (EditText)findViewById(R.id.edt_da251t0i18_SAL_TYP);

        _ibtnSearch 		= (ImageButton)findViewById(R.id.ibtn_da251t0i18_search);

        _listView 			= (ListView)findViewById(R.id.lv_da251t0i18);
        _hdrSalChrgCd       = (TextView)findViewById(R.id.hdr_da251t0i18_lv1_SAL_CHRG_CD);

        _tvTotAmt			= (TextView)findViewById(R.id.hdr_da251t0i18_tv_tot_amt);
        // Sized from the ID table, so adding an ID there adds a header lookup here.
        _tvTotAmtArr = new TextView[tvTotAmtArrID.length];
        for(int i = 0 ; i < _tvTotAmtArr.length; i++){
            _tvTotAmtArr[i] = (TextView)findViewById(tvTotAmtArrID[i]);
        }

        _rdgResultTyp 		= (RadioGroup)findViewById(R.id.rdg_da251t0i18_RESULT_TYP);
        _rdoTotAmt 			= (RadioButton)findViewById(R.id.rdo_da251t0i18_TOT_AMT);
        _rdoSupportAmt 		= (RadioButton)findViewById(R.id.rdo_da251t0i18_SUPP_AMT);

        // Every clickable view shares the single onClick dispatcher, which branches on the view
        // ID.
        _ibtnSearch.setOnClickListener(this);
        _edtEDT.setOnClickListener(this);
        _edtNODE_CODE.setOnClickListener(this);
        _edtSAL_CHRG_CD.setOnClickListener(this);
        _edtMGMT_CHRG_CD.setOnClickListener(this);
        _edtSAL_TYP.setOnClickListener(this);
        _hdrSalChrgCd.setOnClickListener(this);
        _listView.setOnItemClickListener(this);

        _rdoTotAmt.setOnClickListener(this);
        _rdoSupportAmt.setOnClickListener(this);
    }

    /**
     * 머릿글 설정
     */
    private void loadHeader(){
        // The local DB uid is sent with every search as gv_dbUid.
        _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));

        _arrEntityNodeCode = new Dal_NodeCd().selectAll(this);
        // Starts with no preselected node. The "NODE_CODE" flag routes the answer to the node
        // branch of onComboDialogReturn.
        _cdComboNode = new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE", "BRA_NM"), "", "NODE_CODE");

        _arrListSalTyp = BonaCommUtil.getWheelComboData(new Dal_CommCd().select(this, "AMC002"), "SUB_CD", "SUB_NM");
        _arrListSalTyp.add(0, new Entity_Combo("", "전체" ));

        // Labels use the "[code]name" form, and an empty code renders the "all" placeholder.
        _edtSAL_CHRG_CD.setText("[]" + "전체");
        _edtMGMT_CHRG_CD.setText("[]" + "전체");
        _edtSAL_TYP.setText("[]" + "전체");
        _rdoTotAmt.setChecked(true);

        // Empty codes mean all. RESULT_TYP "0" matches the total-amount radio checked just above.
        _reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
        _reqMgr.setHeaderAttribute("SAL_CHRG_NM", "");
        _reqMgr.setHeaderAttribute("MGMT_CHRG_CD", "");
        _reqMgr.setHeaderAttribute("MGMT_CHRG_NM", "");
        _reqMgr.setHeaderAttribute("SAL_TYP", "");
        _reqMgr.setHeaderAttribute("SAL_TYP_NM", "전체");
        _reqMgr.setHeaderAttribute("SAL_TYP_TO", "");
        _reqMgr.setHeaderAttribute("RESULT_TYP", "0");

        Log.e("_reqMgr", "gv_dbUid      : " + _reqMgr.getHeaderAttribute("gv_dbUid"));
        Log.e("_reqMgr", "SAL_CHRG_CD   : " + _reqMgr.getHeaderAttribute("SAL_CHRG_CD"));
        Log.e("_reqMgr", "SAL_CHRG_NM   : " + _reqMgr.getHeaderAttribute("SAL_CHRG_NM"));
        Log.e("_reqMgr", "MGMT_CHRG_CD  : " + _reqMgr.getHeaderAttribute("MGMT_CHRG_CD"));
        Log.e("_reqMgr", "MGMT_CHRG_NM  : " + _reqMgr.getHeaderAttribute("MGMT_CHRG_NM"));
        Log.e("_reqMgr", "SAL_TYP       : " + _reqMgr.getHeaderAttribute("SAL_TYP"));
        Log.e("_reqMgr", "SAL_TYP_NM    : " + _reqMgr.getHeaderAttribute("SAL_TYP_NM"));
        Log.e("_reqMgr", "SAL_TYP_TO    : " + _reqMgr.getHeaderAttribute("SAL_TYP_TO"));

        // equals is called on the returned option value, so that value must not be null.
        if(BonaLocalDBUtil.simpleSelectOption(this, "SAL_CHRG_CD_01").equals("1")){
            _arrListSalChrg = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectAll(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
        }else{
            _arrListSalChrg = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().select(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
        }
        //콤보박스의 시작을 전체로 설정
        _arrListSalChrg.add(0, new Entity_Combo("", "전체" ));

        _arrListMgmtChrg = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectManager(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
        _arrListMgmtChrg.add(0, new Entity_Combo("", "전체" ));

        //초기조회를 위한 날짜와 지사 설정
        String edt = null;
        String code= null;
        String name= null;
        // getExtras() returns null when the Intent carries no extras. The caught exception leaves
        // edt and code null, which selects the default branch below.
        try{
            edt = getIntent().getExtras().getString("EDT");
            code= getIntent().getExtras().getString("NODE_CODE");
            name= getIntent().getExtras().getString("NODE_NM");
        }catch(NullPointerException npe){
            npe.printStackTrace();
        }

        //전달받은 데이터가 있는 경우와 없는 경우를 구분.
        if(edt != null && code != null){
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(edt));
            _edtNODE_CODE.setText("[" + code + "]" + name);
            _reqMgr.setHeaderAttribute("EDT", edt);
            _reqMgr.setHeaderAttribute("NODE_CODE", code);
            _reqMgr.setHeaderAttribute("NODE_NM", name);
            if(_formAuth.isSelectAuth(this))
                search();
        }else{
            //전달받은 데이터가 없는경우 현재날짜와 첫번째 지점으로 세팅.
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 6)));
            _edtNODE_CODE.setText("[" +_arrEntityNodeCode.get(0).getNODE_CODE() + "]" + _arrEntityNodeCode.get(0).getBRA_NM());
            _reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0, 6));
            _reqMgr.setHeaderAttribute("NODE_CODE", _arrEntityNodeCode.get(0).getNODE_CODE());
            _reqMgr.setHeaderAttribute("NODE_NM", _arrEntityNodeCode.get(0).getBRA_NM());
        }
    }

    /**
     * 머릿글 재설정
     */
    private void reloadHeader(){
        // Restores every label from _reqMgr after initLayout has recreated the views. An empty
        // code shows the "all" placeholder, and anything else goes through getCodeName.
        if(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals(""))
            _edtSAL_CHRG_CD.setText("[]" + "전체");
        else
            _edtSAL_CHRG_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD"), _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM")));

        if(_reqMgr.getHeaderAttributeToString("MGMT_CHRG_CD").equals(""))
            _edtMGMT_CHRG_CD.setText("[]" + "전체");
        else
            _edtMGMT_CHRG_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("MGMT_CHRG_CD"), _reqMgr.getHeaderAttributeToString("MGMT_CHRG_NM")));

        if(_reqMgr.getHeaderAttributeToString("SAL_TYP").equals(""))
            _edtSAL_TYP.setText("[]" + "전체");
        else
            _edtSAL_TYP.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("SAL_TYP"), _reqMgr.getHeaderAttributeToString("SAL_TYP_NM")));

        _edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));
        _edtNODE_CODE.setText("[" + _reqMgr.getHeaderAttribute("NODE_CODE").toString() + "]" + _reqMgr.getHeaderAttribute("NODE_NM").toString());
        // Only "1" selects the support-amount radio, and any other value falls back to the
        // total-amount radio.
        if(_reqMgr.getHeaderAttributeToString("RESULT_TYP").equals("1"))
            _rdoSupportAmt.setChecked(true);
        else
            _rdoTotAmt.setChecked(true);
    }

    /**
     * 날짜 선택 화면 반환값 설정
     */
    @Override
    public void onMonthDialogReturn(String yyyyMM, String flag) {
        // Stores the raw yyyyMM value for the request but shows the formatted text. Other flags
        // are ignored.
        if( flag.equals("EDT")){
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(yyyyMM));
            _reqMgr.setHeaderAttribute("EDT", yyyyMM);
        }
    }
    /**
     * 콤보박스 화면 반환값 설정
     */
    @Override
    public void onComboDialogReturn(String id, String name, String allName, String flag) {
        // The flag chooses which code and name pair to update, and allName is shown unchanged.
        // Picking the leading "all" entry stores an empty id, which reloadHeader and the request
        // treat as no filter. Unknown flags are ignored.
        if( flag.equals("SAL")){
            _edtSAL_CHRG_CD.setText(allName);
            _reqMgr.setHeaderAttribute("SAL_CHRG_CD", id);
            _reqMgr.setHeaderAttribute("SAL_CHRG_NM", name);
        }else if(flag.equals("MGMT")){
            _edtMGMT_CHRG_CD.setText(allName);
            _reqMgr.setHeaderAttribute("MGMT_CHRG_CD", id);
            _reqMgr.setHeaderAttribute("MGMT_CHRG_NM", name);
        }else if(flag.equals("NODE_CODE")){
            _edtNODE_CODE.setText(allName);
            _reqMgr.setHeaderAttribute("NODE_CODE", id);
            _reqMgr.setHeaderAttribute("NODE_NM", name);
        }else if(flag.equals("SAL_TYP")){
            _edtSAL_TYP.setText(allName);
            _reqMgr.setHeaderAttribute("SAL_TYP", id);
            _reqMgr.setHeaderAttribute("SAL_TYP_NM", name);
        }
    }
    /**
     * 리스너
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edt_da251t0i18_EDT){
            // A new month dialog is created each time, starting at the current EDT.
            _cdMonth = new Cd_WheelMonth(this, _reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
            _cdMonth.show();
        }
        else if (v.getId() == R.id.edt_da251t0i18_SAL_CHRG_CD){
            _cdComboSal = new Cd_WheelCombo(this, _arrListSalChrg, _reqMgr.getHeaderAttribute("SAL_CHRG_CD").toString(), "SAL");
            _cdComboSal.show();
        }
        else if (v.getId() == R.id.edt_da251t0i18_MGMT_CHRG_CD){
            _cdComboSal = new Cd_WheelCombo(this, _arrListMgmtChrg, _reqMgr.getHeaderAttribute("MGMT_CHRG_CD").toString(), "MGMT");
            _cdComboSal.show();
        }
        else if (v.getId() == R.id.ibtn_da251t0i18_search){
            search();
        }
        else if (v.getId() == R.id.hdr_da251t0i18_lv1_SAL_CHRG_CD){
            // Toggles the sort. If the list is already sorted ascending by SAL_CHRG_CD it switches
            // to descending, and otherwise to ascending. A new adapter is set so the list redraws
            // from the re-sorted rows.
            if(_resMgr.sortedFieldName.equals("SAL_CHRG_CD") && _resMgr.sortIsAsc)
                _resMgr.sort("SAL_CHRG_CD", false);
            else
                _resMgr.sort("SAL_CHRG_CD", true);
            _listView.setAdapter(new ul_da251t0i18_itm_adapter(this, _resMgr));
        }
        else if(v.getId() == R.id.edt_da251t0i18_NODE_CODE){
            _cdComboNode.show();
        }
        else if (v.getId() == R.id.edt_da251t0i18_SAL_TYP){
            _cdSalTyp = new Cd_WheelCombo(this, _arrListSalTyp, _reqMgr.getHeaderAttribute("SAL_TYP").toString(), "SAL_TYP");
            _cdSalTyp.show();
        }
        else if(v.getId() == R.id.rdo_da251t0i18_TOT_AMT){
            // The radio buttons only record RESULT_TYP, and the change takes effect on the next
            // search.
            _reqMgr.setHeaderAttribute("RESULT_TYP", "0");
        }
        else if(v.getId() == R.id.rdo_da251t0i18_SUPP_AMT){
            _reqMgr.setHeaderAttribute("RESULT_TYP", "1");
        }
    }

    /**
     * 서버 조회
     */
    private void search(){
        // The network call runs on a new thread, because Android forbids network I/O on the main
        // thread. The reply comes back to the UI thread through _handler with what=1.
        Log.e("search", "EDT : " + _reqMgr.getHeaderAttributeToString("EDT"));
        //로딩창 보여줌.
        showProgressDialog("디오니소스 서버 조회중...");
        //쓰레드 구현
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try{
                    //Fsp Net Transaction 호출
                    String res[] = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "da251t0i18", _reqMgr.getJSONString());
                    //Message로 딜리버리
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = res;
                    _handler.sendMessage(msg);
                }catch(Exception e){
                    // On failure no message is sent, so the progress dialog is closed here and the
                    // list keeps its previous contents.
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        };
        //쓰레드 실행
        Thread t = new Thread(runnable);
        t.start();
    }

    /**
     * 쓰레드 핸들러
     */
    Handler _handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            if(msg.what == 1){
                hideProgressDialog();
                String[] res = (String[])msg.obj;
                if(!checkRespMsg(res)) return;
                String errCd = BonaStringUtil.getErrorFromJson(res[0]);
                if(!errCd.equals("0000")){
                    showAlert(errCd);
                    return;
                }else{
                    //응답 데이터 셋팅
                    _resMgr = new BonaJsonManager(res[0]);
                    _resMgr.setRowPosition(0);
                    loadResponse();
                }
            }
        }
    };

    /**
     * 통신의 응답값을 로드하여 UI에 셋팅한다.
     */
    private void loadResponse(){
        // Also called after rotation. It returns without touching the list unless the held reply's
        // ERR_CD is "0000".
        if(!_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000")) return;

        //기준월과 그 이전 5개월의 년월을 헤더에 셋팅한다.
        for(int i = 0 ; i < _tvTotAmtArr.length; i++){
            // EDT plus "01" gives the first day of the base month. With i-5, index 0 is five
            // months earlier and index 5 is the base month. Characters 0–4 give the year and 4–6
            // the month.
            String mm = BonaDateUtil.addMonth(_reqMgr.getHeaderAttributeToString("EDT") + "01", i - 5);
            _tvTotAmtArr[i].setText(mm.substring(0, 4) + "년" + mm.substring(4, 6) + "월");
        }

        _listView.setAdapter(new ul_da251t0i18_itm_adapter(this, _resMgr));
    }

    /**
     * 리스트뷰 선택시 이벤트
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        if(parent.getId() == R.id.lv_da251t0i18){
            //상세 조회화면을 위해 클릭된 row의 포지션값을 저장한다.
            _resMgr.setRowPosition(position);

            //상세 조회화면을 자식 액티비티로 띄운다.
            Intent activity = new Intent(this, Activity_DA251T0I12.class);

            //5개월 전 1일부터 기준월 말일까지 조회 범위를 설정한다.
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMdd");
            Calendar cal = Calendar.getInstance();

            try {
                // If parsing fails, cal still holds the current time, so the range is built around
                // today instead of EDT.
                cal.setTime(sdFormat.parse(_reqMgr.getHeaderAttributeToString("EDT") + "01"));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //현재달의 말일설정
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            String edt = sdFormat.format(cal.getTime());

            //현재달부터 5개월 이전으로 날짜를 설정
            cal.add(Calendar.MONTH, -5); //5개월전
            cal.set(Calendar.DATE, 1);
            String sdt = sdFormat.format(cal.getTime());

            //전달하려는 데이터 셋팅
            activity.putExtra("SDT", sdt);
            activity.putExtra("EDT", edt);
            // The filters come from the request header, but the charge code and name come from the
            // tapped row.
            activity.putExtra("NODE_CODE", _reqMgr.getHeaderAttribute("NODE_CODE").toString());
            activity.putExtra("NODE_NM", _reqMgr.getHeaderAttribute("NODE_NM").toString());
            activity.putExtra("SAL_TYP", _reqMgr.getHeaderAttribute("SAL_TYP").toString());
            activity.putExtra("SAL_TYP_NM", _reqMgr.getHeaderAttribute("SAL_TYP_NM").toString());
            activity.putExtra("SAL_CHRG_CD", _resMgr.getRowAttributeToString("SAL_CHRG_CD"));
            activity.putExtra("SAL_CHRG_NM", _resMgr.getRowAttributeToString("SAL_CHRG_NM"));

            //액티비티를 시작
            startActivity(activity);
            // Applies the slide-up enter animation defined in the app's resources.
            overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
        }
    }

    /**
     * 화면 회전시 레이아웃 재설정
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The order matters: initLayout creates the views that reloadHeader and loadResponse then
        // fill.
        if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                || configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            initLayout();
            reloadHeader();
            loadResponse();
        }
    }

    /**
     * 엑티비티 종료
     */
    @Override
    public void onAlertDialog(DialogInterface dialog, int which, String flag) {
        // Only the "EXIT_ACTIVITY" flag, used by the missing-authority alert, closes the screen.
        // Other alerts just dismiss.
        if( flag.equals("EXIT_ACTIVITY")){
            finish();
        }
    }

}
