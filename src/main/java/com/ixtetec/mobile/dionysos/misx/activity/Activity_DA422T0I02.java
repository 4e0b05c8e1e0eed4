/*
 * Shows a server query screen. Filter fields (date range, node, item, use flag, warehouse,
 * purchaser, sales class range) are kept as header attributes in _reqMgr, sent on a worker thread
 * through BonaFspNet.transaction, and the reply is bound to a ListView through
 * ul_da422t0i02_item_adapter. onCreate calls initLayout and then loadHeader, which loads combo
 * data from local tables and sets defaults or intent extras, and may search at once. Each field
 * click opens a dialog, and the dialog's return callback writes both the field text, shaped
 * "[code]name", and the matching _reqMgr attribute. The worker posts its result to _handler, which
 * checks the error code, stores _resMgr and calls loadResponse.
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
import com.ixtetec.mobile.dionysos.misx.custom.Cd_Item;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_PrchCust;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_WhCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da422t0i02_item_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

/**
 * One View.OnClickListener serves every filter field and the search button; onClick tells them
 * apart by view id.
 */
public class Activity_DA422T0I02 extends Activity_Base implements View.OnClickListener {
	/**
	 * These are the message codes carried in msg.what. The handler reacts to HANDLER_SEARCH and HANDLER_OCCR_ERROR.
	 */
	private final int HANDLER_SEARCH = 91;
	private final int HANDLER_OCCR_ERROR = 93;
	private final int HANDLER_SEARCH_BIND = 96;
	
	/**
	 * The select permission is checked twice: in onPostCreate, and in loadHeader before the
	 * automatic search, so a screen without permission sends no request on start.
	 */
	BonaFormAuth _formAuth = new BonaFormAuth();
	
    /**
     * initLayout reassigns these fields each time it runs, so after a rotation they point at the
     * new views.
     */
    EditText _edtSDT;
    EditText _edtEDT;
    EditText _edtNODE_CODE;
    EditText _edtITM_CD;
    EditText _edtUZ_YN;
    EditText _edtWH_CD;
    EditText _edtPRCH_CD;
    EditText _edtSAL_CLSS_CD_FROM;
    EditText _edtSAL_CLSS_CD_TO;
    ImageButton _btnSearch;

    ListView _listView;
    
    /**
     * Each list except the node list gets a leading entry with key "" and text 전체. An empty key
     * sent as a filter attribute matches the "" the request starts with.
     */
    ArrayList<Entity_Combo> _arrListUzYn;
    ArrayList<Entity_Combo> _arrListWhCd;
    ArrayList<Entity_Combo> _arrListSalClssCd;
    ArrayList<Entity_NodeCode> _arrEntityNodeCode;
    
    /**
     * _reqMgr is the one store of the current filter values: reloadHeader and the dialogs read
     * them back from it. _resMgr keeps the last successful reply so that it can be rebound after a
     * rotation.
     */
    BonaJsonManager _resMgr;
    BonaJsonManager _reqMgr;
    
    // Dailog..........................................................
    Cd_WheelDate _cdDate;
    /**
     * The use flag, warehouse and sales class combos are rebuilt on each click so that they open
     * on the current value. The node, purchaser and item dialogs are built once in loadHeader.
     */
    Cd_WheelCombo _cdComboUzYn;
    Cd_WheelCombo _cdWhCd;
    Cd_WheelCombo _cdComboSalClssCd;
    Cd_WheelCombo _cdComboNode;
    Cd_PrchCust _cdCustCd;
    Cd_Item _cdItem;
    
    // Handler.........................................................
    Handler _handler = new Handler() {
        // The handler is created while the activity is constructed on the main thread, so messages
        // from the search thread are handled there and may touch views.
        public void handleMessage(Message msg) {
            
            // [ReqType - ERROR]
            if (msg.what == HANDLER_OCCR_ERROR) {
                hideProgressDialog();
                showAlert("서버 조회 중 오류가 발생했습니다.");
                return;
            }

            // [ReqType - SEARCH]
            if (msg.what == HANDLER_SEARCH) {
                
                hideProgressDialog();
                
                String[] result = (String[]) msg.obj;
                
                // checkRespMsg from the base class screens the raw reply first. The error code is
                // then read from the first element, where "0000" means success; any other code is
                // shown to the user as it is.
                if (checkRespMsg(result)) {
                    
                    String errCd = BonaStringUtil.getErrorFromJson(result[0]);
                    
                    if (errCd.equals("0000")) {
                        
                        _resMgr = new BonaJsonManager(result[0]);
                        // The reply becomes the new _resMgr only on success, so a failed search
                        // leaves the earlier list data in place.
                        _resMgr.setRowPosition(0);
                        loadResponse();
                        
                    } else {
                        
                        showAlert(errCd);
                                                
                    }
                }

            }
            
        }
    };
    
    /**
     * Both managers must exist before loadHeader, which writes request attributes. A
     * RuntimeException closes the screen: for example, an empty node table makes
     * _arrEntityNodeCode.get(0) throw IndexOutOfBoundsException, which ends in finish().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        _reqMgr = new BonaJsonManager();
        _resMgr = new BonaJsonManager();
        
        initLayout();
        
        try {
            
            loadHeader();
            
        } catch (RuntimeException e) {
            
            finish();
            
        }
                
    }
    
    /**
     * Without select permission the alert carries the EXIT_ACTIVITY macro, which onAlertDialog
     * answers by finishing the activity.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        
        super.onPostCreate(savedInstanceState);

        // [메뉴 권한 체크]
        if (!_formAuth.isSelectAuth(this)) {
        
            showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
            
        }
        
    }
      
    /**
     * Called from onCreate and again from onConfigurationChanged. It inflates a fresh layout, so
     * every listener must be bound again here. The search button is kept only in a local variable.
     */
    private void initLayout () {
        
        // Init Layout.................................................
        setContentView(R.layout.activity_da422t0i02);
        
        // Init Controller............................................
        _edtSDT = (EditText)findViewById(R.id.edt_da422t0i02_SDT);
        _edtEDT = (EditText)findViewById(R.id.edt_da422t0i02_EDT);
        _edtNODE_CODE = (EditText)findViewById(R.id.edt_da422t0i02_NODE_CODE);
        _edtITM_CD = (EditText)findViewById(R.id.edt_da422t0i02_ITM_CD);
        _edtUZ_YN = (EditText)findViewById(R.id.edt_da422t0i02_UZ_YN);
        _edtWH_CD = (EditText)findViewById(R.id.edt_da422t0i02_WH_CD);
        _edtPRCH_CD = (EditText)findViewById(R.id.edt_da422t0i02_PRCH_CD);
        _edtSAL_CLSS_CD_FROM = (EditText)findViewById(R.id.edt_da422t0i02_SAL_CLSS_NM_FROM);
        _edtSAL_CLSS_CD_TO = (EditText)findViewById(R.id.edt_da422t0i02_SAL_CLSS_NM_TO);
        ImageButton btnSearch = (ImageButton)findViewById(R.id.ibtn_da422t0i02_search);

        _listView = (ListView)findViewById(R.id.lv_da422t0i02);
        _listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        // Bind Event Handler..........................................
        _edtSDT.setOnClickListener(this);
        _edtEDT.setOnClickListener(this);
        _edtNODE_CODE.setOnClickListener(this);
        _edtITM_CD.setOnClickListener(this);
        _edtUZ_YN.setOnClickListener(this);
        _edtWH_CD.setOnClickListener(this);
        _edtPRCH_CD.setOnClickListener(this);
        _edtSAL_CLSS_CD_FROM.setOnClickListener(this);
        _edtSAL_CLSS_CD_TO.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        
    }

    /**
     * The sales class list comes from common code group ABS013 and the use flag list from group
     * ABS022, as the comments name them. When there is no warehouse, the method returns before any
     * request attribute or default text is set, and the alert's EXIT_ACTIVITY macro closes the
     * screen.
     */
    private void loadHeader () {

        _arrEntityNodeCode = new Dal_NodeCd().selectAll(this);

        // [지점(노드)]
        _cdComboNode = new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntityNodeCode
                , "NODE_CODE", "BRA_NM"), "", "NODE_CODE");

        // [매입처]
        _cdCustCd = new Cd_PrchCust(this);
        
        // [품목]
        _cdItem = new Cd_Item(this, "item");
        
        // [판매 분류 코드]
        _arrListSalClssCd = BonaCommUtil.getWheelComboData(new Dal_CommCd().select(this, "ABS013"), "SUB_CD", "SUB_NM");
        _arrListSalClssCd.add(0, new Entity_Combo("", "전체"));
        
        // [사용 여부 코드]
        _arrListUzYn = BonaCommUtil.getWheelComboData(new Dal_CommCd().select(this, "ABS022"), "SUB_CD", "SUB_NM");
        _arrListUzYn.add(0, new Entity_Combo("", "전체"));
        
        // [창고코드]
        Dal_WhCd dalWhCd = new Dal_WhCd();
        _arrListWhCd = BonaCommUtil.getWheelComboData(dalWhCd.selectAll(this), "WH_CD", "WH_NM");
        
        // 사업장 등록 창고 코드가 없을 경우.
        if (_arrListWhCd.size() == 0) {

            showAlert("사업장에 등록된 창고가 없습니다.", "EXIT_ACTIVITY");
            return;
        
        } else {
        	
            _arrListWhCd.add(0, new Entity_Combo("", "전체"));
            
        }
            
        // The database and user keys come from the local store and travel with every request this
        // screen sends.
        _reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
        _reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));
        
        _edtITM_CD.setText("[]전체");
        _edtUZ_YN.setText("[]전체");
        _edtPRCH_CD.setText("[]전체");
        _edtSAL_CLSS_CD_FROM.setText("[]전체");
        _edtSAL_CLSS_CD_TO.setText("[]전체");
        
        // An empty string stands for 전체 (all), so these filters start unrestricted until a dialog
        // returns a code.
        _reqMgr.setHeaderAttribute("UZ_YN", "");
        _reqMgr.setHeaderAttribute("CUST_CD", "");
        _reqMgr.setHeaderAttribute("SAL_CLSS_CD_FROM", "");
        _reqMgr.setHeaderAttribute("SAL_CLSS_CD_TO", "");
        
        String dt = null;
        String nodeCode = null;
        String nodeNm = null;
        String itmCd = null;
        String itmNm = null;
        String whCd = null;
        String whNm = null;
        
        // When the intent has no extras, getExtras() returns null and the first getString throws
        // NullPointerException. That exception is caught, every value stays null, and the default
        // branch below runs.
        try {
        
            dt = getIntent().getExtras().getString("DT");
            nodeCode = getIntent().getExtras().getString("NODE_CODE");
            nodeNm = getIntent().getExtras().getString("NODE_NM");
            itmCd = getIntent().getExtras().getString("ITM_CD");
            itmNm = getIntent().getExtras().getString("ITM_NM");
            whCd = getIntent().getExtras().getString("WH_CD");
            whNm = getIntent().getExtras().getString("WH_NM");
        
        } catch (NullPointerException e) {
        
            e.printStackTrace();
            
        }
        
        // Only dt, itmCd, whCd, nodeCode and nodeNm are checked; itmNm and whNm are passed on as
        // they are. The single value dt sets both the start and the end date, so the query covers
        // that one day.
        if (dt != null && itmCd != null && whCd != null && nodeCode != null && nodeNm != null) {
            
            _edtSDT.setText(BonaDateUtil.stringToFormatDate(dt));
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(dt));
            _edtNODE_CODE.setText(BonaStringUtil.getCodeName(nodeCode, nodeNm));
            _edtITM_CD.setText(BonaStringUtil.getCodeName(itmCd, itmNm));
            _edtWH_CD.setText(BonaStringUtil.getCodeName(whCd, whNm));
            
            _reqMgr.setHeaderAttribute("START_DATE", dt);
            _reqMgr.setHeaderAttribute("END_DATE", dt);
            _reqMgr.setHeaderAttribute("NODE_CODE", nodeCode);
            _reqMgr.setHeaderAttribute("NODE_NM", nodeNm);
            _reqMgr.setHeaderAttribute("ITM_CD", itmCd);
            _reqMgr.setHeaderAttribute("ITM_NM", itmNm);
            _reqMgr.setHeaderAttribute("WH_CD", whCd);
            _reqMgr.setHeaderAttribute("WH_NM", whNm);
            
            // An opening with full extras searches at once, but only with permission, because
            // onPostCreate runs later and would only show the exit alert.
            if (_formAuth.isSelectAuth(this))
                search();
            
        } else {
            
            // [시작 일자]
            _edtSDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
            
            // [종료 일자]
            _edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
            
            // [지점(노드)]
            _edtNODE_CODE.setText("[" + _arrEntityNodeCode.get(0).getNODE_CODE() + "]" + _arrEntityNodeCode.get(0).getBRA_NM());
            
            // [품목]
            _edtITM_CD.setText("[]전체");
            
            // [창고]
            _edtWH_CD.setText("[]전체");
            
            // [시작 일자]
            _reqMgr.setHeaderAttribute("START_DATE", BonaDateUtil.getDate().substring(0, 8));
            
            // [종료 일자]
            _reqMgr.setHeaderAttribute("END_DATE", BonaDateUtil.getDate().substring(0, 8));
            
            // [지점(노드)]
            _reqMgr.setHeaderAttribute("NODE_CODE", _arrEntityNodeCode.get(0).getNODE_CODE());
            // The default node is the first row of the node table, which must hold at least one
            // row, or get(0) throws and onCreate finishes.
            _reqMgr.setHeaderAttribute("NODE_NM", _arrEntityNodeCode.get(0).getBRA_NM());
            
            // [품목]
            _reqMgr.setHeaderAttribute("ITM_CD", "");
            _reqMgr.setHeaderAttribute("ITM_NM", "");

            // [창고]
            _reqMgr.setHeaderAttribute("WH_CD", "");
            _reqMgr.setHeaderAttribute("WH_NM", "");
        
        }
        
    }
    
    /**
     * Only the dates and the node can be rebuilt from _reqMgr, because the request holds no name
     * for most of the other codes. Those fields are reset to 전체 here, and onConfigurationChanged
     * overwrites them with their saved texts.
     */
    private void reloadHeader () {
       
        // [시작 일자]
        _edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("START_DATE")));
        
        // [종료 일자]
        _edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("END_DATE")));
        
        // [지점(노드)]
        _edtNODE_CODE.setText("[" + _reqMgr.getHeaderAttribute("NODE_CODE").toString()+ "]" 
                + _reqMgr.getHeaderAttribute("NODE_NM").toString());
        
        // [품목 코드]
        _edtITM_CD.setText("[]전체");
    
        // [사용 여부]
        _edtUZ_YN.setText("[]전체");
        
        // [창고 코드]
        _edtWH_CD.setText("[]전체");
        
        // [매입처]
        _edtPRCH_CD.setText("[]전체");
        
        // [판매 분류 코드 FROM]
        _edtSAL_CLSS_CD_FROM.setText("[]전체");
        
        // [판매 분류 코드 TO]
        _edtSAL_CLSS_CD_TO.setText("[]전체");
        
    }
    
    /**
     * Each dialog is given a macro that names the request attribute it edits. The return callbacks
     * switch on that macro to decide which field and attribute to update.
     */
    @Override
    public void onClick(View view) {

    	// [대화상자] 시작 일자의 입력을 요청합니다.
        if (view.getId() == R.id.edt_da422t0i02_SDT) {
            
            // A new date dialog is built on each click, seeded with the stored attribute so it
            // opens on the current date.
            _cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttributeToString("START_DATE"), "START_DATE");
            _cdDate.show();
            
    	// [대화상자] 종료 일자의 입력을 요청합니다.
        } else if (view.getId() == R.id.edt_da422t0i02_EDT) {
            
            _cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttributeToString("END_DATE"), "END_DATE");
            _cdDate.show();
            
        // [대화상자] 지점(노드)의 입력을 요청합니다.
        } else if (view.getId() == R.id.edt_da422t0i02_NODE_CODE) {
            
            _cdComboNode.show();
         
        // [대화상자] 품목의 입력을 요청합니다.
        } else if (view.getId() == R.id.edt_da422t0i02_ITM_CD) {
            
            _cdItem.show();
            
        // [대화상자] 사용여부의 입력을 요청합니다.
        } else if (view.getId() == R.id.edt_da422t0i02_UZ_YN) {
            
            _cdComboUzYn = new Cd_WheelCombo(this, _arrListUzYn, _reqMgr.getHeaderAttribute("UZ_YN")
                    .toString(), "UZ_YN");
            
            _cdComboUzYn.show();
            
        // [대화상자] 창고의 입력을 요청합니다.
        } else if (view.getId() == R.id.edt_da422t0i02_WH_CD) {
            
            _cdWhCd = new Cd_WheelCombo(this, _arrListWhCd, _reqMgr.getHeaderAttributeToString("WH_CD"), "WH_CD");
            
            _cdWhCd.show();
            
        // [대화상자] 매입처의 입력을 요청합니다.
        } else if (view.getId() == R.id.edt_da422t0i02_PRCH_CD) {
            
            _cdCustCd.show();
            
        // [대화상자] 판매 분류 시작 코드를 입력을 요청합니다.
        } else if (view.getId() == R.id.edt_da422t0i02_SAL_CLSS_NM_FROM) {
         
            // Both ends of the sales class range share one field and one list; only the seed value
            // and the macro differ.
            _cdComboSalClssCd = new Cd_WheelCombo(this, _arrListSalClssCd, _reqMgr.getHeaderAttribute("SAL_CLSS_CD_FROM")
                    .toString(), "SAL_CLSS_CD_FROM");
            
            _cdComboSalClssCd.show();
            
        // [대화상자] 판매 분류 끝 코드의 입력을 요청합니다.
        } else if (view.getId() == R.id.edt_da422t0i02_SAL_CLSS_NM_TO) {
         
            _cdComboSalClssCd = new Cd_WheelCombo(this, _arrListSalClssCd, _reqMgr.getHeaderAttribute("SAL_CLSS_CD_TO")
                    .toString(), "SAL_CLSS_CD_TO");
            
            _cdComboSalClssCd.show();
            
        // [버튼] 조회 클릭 시 이벤트 핸들러입니다.
        } else if (view.getId() == R.id.ibtn_da422t0i02_search) {
            
            search();
            
        }
        
    }
        
    /**
     * The network call runs off the main thread. The server address comes from the global variable
     * dionysos_server, and the JSON of _reqMgr is sent to service da422t0i01_s02 under "misx".
     */
    private void search () {
            
        showProgressDialog("디오니소스 서버 조회중...");
        
        Thread t = new Thread(new Runnable() {
            
            public void run() {
                
                try {
                    
                    String[] response = BonaFspNet.transaction(getGlobalVariable("dionysos_server")
                            , "misx", "da422t0i01_s02", _reqMgr.getJSONString());
                    
                    // 조회 결과를 핸들러로 넘겨줍니다.
                    Message msg = new Message();
                    
                    // 핸들러가 결과값을 받을수 있도록 핸들러 번호를 설정합니다.
                    msg.what = HANDLER_SEARCH;
                    msg.obj = response;
                    // The reply goes through the handler rather than straight to the views,
                    // because views may only be changed on the main thread.
                    _handler.sendMessage(msg);
                    
                } catch (Exception e) {

                    hideProgressDialog();
                    e.printStackTrace();
                    // Any failure, including a network exception, reaches the handler as
                    // HANDLER_OCCR_ERROR, which also hides the progress dialog and shows a fixed
                    // message.
                    _handler.sendEmptyMessage(HANDLER_OCCR_ERROR);
                                
                }
                
            }
            
        });
        
        t.start();
        
    }
    
    /**
     * The list is rebound only when the stored reply's ERR_CD header is "0000". A new adapter is
     * built each time, so a rotation with a successful earlier reply shows the same rows on the
     * new ListView.
     */
    private void loadResponse() {

        if (!_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000")) {
        
            return;
            
        }
        
        _listView.setAdapter(new ul_da422t0i02_item_adapter(this, _resMgr));
        
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        
        super.onConfigurationChanged(newConfig);
            
        // initLayout inflates new views, so listeners are bound again, field texts are restored
        // from the request and the old views, and the last response is rebound to the new list.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            
            // The texts must be read before initLayout replaces the views. These six fields cannot
            // be rebuilt from _reqMgr alone.
            String[] texts = { _edtITM_CD.getText().toString(), _edtUZ_YN.getText().toString()
                    , _edtWH_CD.getText().toString(), _edtPRCH_CD.getText().toString()
                    , _edtSAL_CLSS_CD_FROM.getText().toString(), _edtSAL_CLSS_CD_TO.getText().toString() };
            initLayout();
            // reloadHeader runs first and resets these fields to 전체; the saved texts are written
            // over them afterwards, so the order matters.
            reloadHeader();
            _edtITM_CD.setText(texts[0]);
            _edtUZ_YN.setText(texts[1]);
            _edtWH_CD.setText(texts[2]);
            _edtPRCH_CD.setText(texts[3]);
            _edtSAL_CLSS_CD_FROM.setText(texts[4]);
            _edtSAL_CLSS_CD_TO.setText(texts[5]);
            loadResponse();
            
        }
        
    }
    /**
     * Only the EXIT_ACTIVITY macro closes the screen; other alerts just close the dialog.
     */
    @Override
    public void onAlertDialog(DialogInterface dialog, int whichButton, String macro) {
        
        if (macro.equals("EXIT_ACTIVITY")) {
            
            finish();
            
        }
        
    }

    /**
     * The macro is the last argument given to Cd_WheelCombo. Example: with SAL_CLSS_CD_TO still
     * "", picking FROM key X sets both ends to X; a later FROM pick leaves TO at X, since TO is no
     * longer empty.
     */
    @Override
    public void onComboDialogReturn(String codeKey, String codeValue, String originalData, String macro) {
        
        if (macro.equals("SAL_CLSS_CD_FROM")) {
            
            _edtSAL_CLSS_CD_FROM.setText("[" + codeKey + "]" + codeValue);
            _reqMgr.setHeaderAttribute("SAL_CLSS_CD_FROM", codeKey);
            
            if (_reqMgr.getHeaderAttributeToString("SAL_CLSS_CD_TO").equals("")) {
                
                _edtSAL_CLSS_CD_TO.setText("[" + codeKey + "]" + codeValue);
                _reqMgr.setHeaderAttribute("SAL_CLSS_CD_TO", codeKey);
                
            }
            
        } else if (macro.equals("SAL_CLSS_CD_TO")) {
            
            _edtSAL_CLSS_CD_TO.setText("[" + codeKey + "]" + codeValue);
            _reqMgr.setHeaderAttribute("SAL_CLSS_CD_TO", codeKey);
            
        } else if (macro.equals("UZ_YN")) {
            
            _edtUZ_YN.setText("[" + codeKey + "]" + codeValue);
            _reqMgr.setHeaderAttribute("UZ_YN", codeKey);
            
        } else if (macro.equals("WH_CD")) {
            
            _edtWH_CD.setText("[" + codeKey + "]" + codeValue);
            _reqMgr.setHeaderAttribute("WH_CD", codeKey);
            
        } else if (macro.equals("NODE_CODE")) {
            
            // The node field shows originalData as the combo returns it, while the node's code and
            // name are stored apart in the request.
            _edtNODE_CODE.setText(originalData);
            _reqMgr.setHeaderAttribute("NODE_CODE", codeKey);
        	_reqMgr.setHeaderAttribute("NODE_NM", codeValue);
            
        }
        
        
    }

    /**
     * The stored date and the shown text come separately from the dialog. Nothing here checks that
     * the start date is not after the end date.
     */
    @Override
    public void onDateDialogReturn(String date, String value, String macro) {
        
        if (macro.equals("START_DATE")) {
            
            _reqMgr.setHeaderAttribute("START_DATE", date);
            _edtSDT.setText(value);
            
        } else if (macro.equals("END_DATE")) {
         
            _reqMgr.setHeaderAttribute("END_DATE", date);
            _edtEDT.setText(value);
            
        }
        
    }

    /**
     * Both the purchaser code and name go into the request, and the field shows them as
     * "[code]name".
     */
    @Override
    public void onPrchCustDialogReturn(String codeKey, String codeValue) {
        
        _reqMgr.setHeaderAttribute("CUST_CD", codeKey);
        _reqMgr.setHeaderAttribute("CUST_NM", codeValue);
        
        _edtPRCH_CD.setText("[" + codeKey + "]" + codeValue);
        
    }

    /**
     * Only codeKey and codeValue are used here; the other item details the dialog returns are
     * ignored.
     */
    @Override
    public void onItemDialogReturn(String codeKey, String codeValue, String orgKey, String category, String orgname, String unitCd, String unitNm
            , String model) {
        
        _reqMgr.setHeaderAttribute("ITM_CD", codeKey);
        _edtITM_CD.setText("[" + codeKey + "]" + codeValue);
        
    }

    /**
     * onClick opens no number dialog and needs no work on dismiss, so both callbacks are left
     * empty.
     */
    @Override
    public void onNumberCdDialogReturn(String codeKey, long codeValue, String macro) {}
    
    @Override
    public void onCustomDialogDismiss() {}

}
