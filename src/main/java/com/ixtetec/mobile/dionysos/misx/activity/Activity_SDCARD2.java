/*
 * Lists the user's registered card credentials and, for a chosen card, fetches its detail records
 * over a start/end date range. searchCert sends a request on a background thread, and _handler
 * receives the result on the UI thread to rebuild the list. Tapping a row decrypts that row's
 * stored login or certificate data, runs the iftCoreEnV2 engine on another thread and routes the
 * result through the same handler into a Cd_SDCARD2_Detail dialog. _reqMgr holds the chosen dates
 * and _resMgr holds the last response rows, and both feed every view reload.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_SDCARD2_Detail;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_sd_card2_item_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCrypt;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonArray;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonObject;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;
import com.obvatra.IFTCrypto.InfoTecCoreCompelete;
import com.obvatra.IFTCrypto.iftCoreEnV2;

import java.io.UnsupportedEncodingException;

/**
 * Screen controller that implements its own click and list-item listeners, so onClick tells its
 * controls apart by comparing the view reference.
 */
public class Activity_SDCARD2
        extends Activity_Base
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    // GUI Controls :: Header
    EditText _edtSDT, _edtEDT;
    ImageButton _btnSEARCH;

    // GUI Controls :: TopMenu
    TextView _tvBALANCE;

    // GUI Controls :: list view
    ListView _lv;
    /**
     * Replaced on every loadViewFromData call; the instance built in initVariables is never
     * attached to the list, so the list stays empty until the first reload.
     */
    ul_sd_card2_item_adapter _adapter;

    // message-handling Objects
    int _selectedRow;

    // data container
    BonaJsonObject _reqMgr;
    /**
     * Rows of the last certificate search; its current-row pointer is shared state, set by
     * onItemClick and read again in the detail handler.
     */
    BonaJsonManager _resMgr;

    // InfoTech Objects
    iftCoreEnV2 _iftCoreEnV2;

    // CustomDialog
    Cd_WheelDate _cdDT;

    // constant - HANDLER MESSAGE
    final int HANDLER_SEARCH_CERT_LIST = 41;
    /**
     * Message codes that let the one handler tell the search result from the engine result; the
     * values only need to differ.
     */
    final int HANDLER_INFOTECH_SEARCH_DETAIL = 9;

    // BonaFormAuth Object (permission-checker)
    BonaFormAuth _formAuth = new BonaFormAuth();

    
    // LIFE CYCLE METHOD(1) :: onCreate METHOD
    @Override
    protected void onCreate(Bundle savedInstanceState){
        // call an upper class's onCreate method
        super.onCreate(savedInstanceState);

        // call a layout-initializer
        initLayout();

        // call Variables-Initializer(which need layout variables be set)
        try{ initVariables(); } catch(RuntimeException e){ finish(); }

        // loading view from the given data
        loadViewFromHeader();

    }

    // LIFE CYCLE METHOD(2) :: BonaFormAuth
    @Override
    protected void onPostCreate(Bundle savedInstanceState){
        // call an upper class's method
        super.onPostCreate(savedInstanceState);

        // checking sub-menu permission
        if(!_formAuth.isSelectAuth(this)){
            // The caller tag "EXIT_ACTIVITY" is matched in onAlertDialog, which closes the screen
            // once the alert is answered.
            showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
        }
    }

    
    // subMethod(1) :: ScreenLayout Initializer
    private void initLayout(){
        // view-inflating
        setContentView(R.layout.activity_sd_card2);

        // init GUI body-part controls
        _edtSDT = (EditText)findViewById(R.id.edt_sd_card2_SDT);
        _edtEDT = (EditText)findViewById(R.id.edt_sd_card2_EDT);
        _btnSEARCH = (ImageButton)findViewById(R.id.btn_sd_card2_SEARCH);

        // init GUI top menu controls
        _tvBALANCE = (TextView)findViewById(R.id.tv_sd_card2_BALANCE);

        // init GUI list view control
        _lv = (ListView)findViewById(R.id.lv_sd_card2);
        _lv.setOnItemClickListener(this);

        // set click listener
        _edtSDT.setOnClickListener(this);
        _edtEDT.setOnClickListener(this);
        _btnSEARCH.setOnClickListener(this);
    }

    // subMethod(2) :: Global Variable Initializer
    private void initVariables(){
        // init required variables
        _reqMgr = new BonaJsonObject();
        _resMgr = new BonaJsonManager();

        // set request-data
        _reqMgr.put("sdate", BonaDateUtil.getDate().substring(0, 8));
        // Both dates start as the first eight characters of the current date, so the default range
        // is a single day.
        _reqMgr.put("edate", BonaDateUtil.getDate().substring(0, 8));

        // InfoTech CoreAgent Engine Loading...
        _iftCoreEnV2 = new iftCoreEnV2(this);

        // init ListAdapter
        _adapter = new ul_sd_card2_item_adapter(this, _resMgr);
    }

    // subMethod(3) :: header-part view-setter
    private void loadViewFromHeader(){
        _edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getString("sdate")));
        // The stored compact dates are shown in display form; this runs again after every date
        // change and layout rebuild.
        _edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getString("edate")));
    }

    // subMethod(4) :: body-part view-setter
    private void loadViewFromData(){
        // check data-holder
        if(_resMgr == null){ _resMgr = new BonaJsonManager(); }

        // retrieving datalist
        _adapter = new ul_sd_card2_item_adapter(this, _resMgr);
        // A new adapter is built over the current _resMgr so that the replaced response object is
        // shown, not the stale one.
        _lv.setAdapter(_adapter);

        // set footer message
        int cnt = _resMgr.getRowCount();
        // The row count goes into the top menu with a fixed suffix, e.g. three rows show "3카드".
        _tvBALANCE.setText(cnt + "카드");
    }


    // CALLBACK HANDLER METHOD(1) :: ON CLICK EVENT LISTENER
    @Override
    public void onClick(View v){
        if(v == _edtSDT){
            // The dialog opens on the stored start date and carries the tag "SDT", which
            // onDateDialogReturn uses to decide which date to overwrite.
            _cdDT = new Cd_WheelDate(this, _reqMgr.getString("sdate").toString(), "SDT");
            _cdDT.show();
        } else if(v == _edtEDT){
            _cdDT = new Cd_WheelDate(this, _reqMgr.getString("edate").toString(), "EDT");
            _cdDT.show();
        } else if(v == _btnSEARCH){
            searchCert();
        }
    }

    // callback method :: DATE CHANGE
    @Override
    public void onDateDialogReturn(String month, String day, String tag){
        if(tag.equals("SDT")){
            // The whole value received as month is stored as the new start date, then the header
            // is redrawn from _reqMgr.
            _reqMgr.put("sdate", month);
        } else if(tag.equals("EDT")){
            _reqMgr.put("edate", month);
        }

        // retrieve date-header
        loadViewFromHeader();
    }

    // CALLBACK METHOD :: certificate-list search button
    private void searchCert(){
        // progress view indicating
        showProgressDialog("등록된 인증정보 불러오는중...", 1, 0);

        // preparing request-data
        final BonaJsonManager reqMgr = new BonaJsonManager();

        reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
        reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));
        // Only header attributes are sent: the database uid and user id read from local storage,
        // plus a filter limiting results to card entries.
        reqMgr.setHeaderAttribute("FILTER", "CARD");

        // preparing work-thread for request
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run(){
                // The network call blocks, so it runs off the UI thread; any exception turns into
                // an alert instead of a message.
                try{
                    // calling webService
                    String[] resultData = BonaFspNet.transaction(
                            getGlobalVariable("dionysos_server"), "misx", "searchCertInfoWithEnc", reqMgr.getJSONString());

                    // setting response-data to message
                    Message msg = new Message();
                    // The raw String[] response travels as the message object and is unpacked in
                    // handleMessage.
                    msg.what = HANDLER_SEARCH_CERT_LIST;
                    msg.obj = resultData;

                    // send to worker-handler
                    _handler.sendMessage(msg);
                } catch(Exception e){
                    e.printStackTrace();
                    // UI work from the failure path is posted to _handler so that the progress
                    // dialog is hidden and the alert is shown on the UI thread.
                    _handler.post(new Runnable(){
                        @Override
                        public void run(){
                            hideProgressDialog();
                            showAlert("서버와 통신할 수 없습니다.");
                        }
                    });
                }
            }
        });

        // set-thread-priority & start
        thread.setPriority(Thread.MIN_PRIORITY);
        // Minimum priority keeps the request thread from competing with UI work.
        thread.start();
    }
    
    
    // CALLBACK HANDLER METHOD(2) :: WORKER-HANDLER
    Handler _handler = new Handler(){
        // Created in a field initializer, so it binds to the thread that builds the activity, and
        // both message types are handled there.
        @Override
        public void handleMessage(Message msg){
            // checking msg-data
            if(msg.what == HANDLER_SEARCH_CERT_LIST){
                // cancel progressDialog
                hideProgressDialog();

                // get msg value
                String[] resultData = (String[])msg.obj;

                // checking responseMsg
                if(!checkRespMsg(resultData)){ return; }

                // check response-data's error-key
                String errorKey = BonaStringUtil.getErrorFromJson(resultData[0]);
                // Any error code other than "0000" is shown to the user as it is, and the current
                // list is kept.
                if(!errorKey.equals("0000")){
                    showAlert(errorKey);
                    return;
                }

                // make data holder
                _resMgr = new BonaJsonManager(resultData[0]);

                // exception
                if(_resMgr == null || _resMgr.getRowCount() == 0){
                    // An empty result still reloads the view, so the old rows are cleared and the
                    // count reads zero before the alert appears.
                    loadViewFromData();
                    showAlert("사용가능한 인증정보가 없습니다.");
                    return;
                }

                // retrieve body-part view
                loadViewFromData();
            }

            // retrieve Detail result
            else if(msg.what == HANDLER_INFOTECH_SEARCH_DETAIL){
                // cancel progressDialog
                hideProgressDialog();

                // get msg-data
                String result = (String)msg.obj;

                // convert string to jsonObject
                BonaJsonObject resultObj = new BonaJsonObject(result);

                // checking Error message
                if(resultObj.getString("errYn").equals("Y")){
                    // The engine result nests two error levels: this outer errYn, then another
                    // inside the service-specific "outC0005" object.
                    showAlert(resultObj.getString("errMsg"));
                    return;
                }

                // retrieve detail data
                try{
                    // The detail rows are a JSON array under "list" in the nested object; it is
                    // passed to the dialog unchanged.
                    BonaJsonObject listResult = new BonaJsonObject(resultObj.getString("outC0005"));
                    if(listResult.getString("errYn").equals("Y")){
                        showAlert(listResult.getString("errMsg"));
                        return;
                    }
                    BonaJsonArray list = new BonaJsonArray(listResult.getString("list"));

                    // make Detail-Dialog
                    _resMgr.setRowPosition(_selectedRow);
                    BonaJsonObject detailReq = new BonaJsonObject();
                    detailReq.put("sdate", _reqMgr.getString("sdate"));
                    detailReq.put("edate", _reqMgr.getString("edate"));
                    // Card fields are read from the row re-selected just above through
                    // _selectedRow, because the row pointer on _resMgr may have moved since the
                    // click.
                    detailReq.put("cardCd", _resMgr.getRowAttributeToString("ORG_CD"));
                    detailReq.put("cardNo", _resMgr.getRowAttributeToString("ACCT_CARD_NO"));
                    detailReq.put("cardNm", _resMgr.getRowAttributeToString("ACCT_CARD_NM"));

                    // The dialog gets the date range and card identity apart from the rows, to
                    // show alongside them.
                    Cd_SDCARD2_Detail dialog = new Cd_SDCARD2_Detail(Activity_SDCARD2.this, detailReq, list);
                    dialog.show();

                } catch(IndexOutOfBoundsException e){
                    // Only index errors are caught here, and they are reported with a generic
                    // response-error alert.
                    showAlert("응답 오류 발생!");
                }

            }
        }
    };

    
    // LIFE CYCLE METHOD :: ORIENTATION CHANGE
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // Re-inflating the layout replaces every view, so references, listeners, header text and
        // the list adapter are all set again from _reqMgr and _resMgr.
        super.onConfigurationChanged(newConfig);

        // checking Orientation
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            // layout re-init
            initLayout();

            // header-part view re-load
            loadViewFromHeader();

            // data-part view re-load
            loadViewFromData();
        }
    }


    // CALLBACK METHOD :: ON LIST ITEM CLICK EVENT
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // detail-search progress view indicating
        showProgressDialog("조회중입니다...");

        // get current-row & userData
        _selectedRow = position;
        // The position is saved for the handler and also selects the row whose fields build the
        // request below.
        _resMgr.setRowPosition(position);
        final BonaJsonObject reqMgr = new BonaJsonObject();

        // body-part composing
        reqMgr.put("svcCd", "C0005");                                   // 거래코드
        // The service code "C0005" matches the "outC0005" key that the detail handler reads from
        // the engine result.
        reqMgr.put("appCd", "com.obvatra.multibankex");                // 어플리케이션 코드

        // org code depends on the length of VAL1
        int bcdLength = _resMgr.getRowAttributeToString("VAL1").length();
        // A VAL1 value of exactly ten characters selects "ccd", and any other length, e.g.
        // thirteen, selects "card".
        if(bcdLength == 10){
            reqMgr.put("orgCd", "ccd");
        } else {
            reqMgr.put("orgCd", "card");
        }

        reqMgr.put("cardCd", _resMgr.getRowAttributeToString("ORG_CD"));          // 카드사코드
        reqMgr.put("cardNo", _resMgr.getRowAttributeToString("ACCT_CARD_USR_NO")); // 카드사번
        reqMgr.put("sdate", _reqMgr.getString("sdate"));                // 조회시작일자
        reqMgr.put("edate", _reqMgr.getString("edate"));                // 조회종료일자
        // The row's LOGIN_TYPE decides below whether decrypted id and password or decrypted
        // certificate material are added.
        reqMgr.put("loginMethod", _resMgr.getRowAttributeToString("LOGIN_TYPE"));   // 로그인방법

        // secure-data-set
        try{
            // retrive device/userId uid
            String temp_bizRegNo = BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_BIZR_REG_NO);
            // The first-layer key joins the business number right-filled with spaces to 10 and the
            // user id right-filled to 6, so the stored fields decode only for this user and
            // business.
            String temp_userId = BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID);

            // make encrypt-key
            String encKey = BonaStringUtil.rightFill(temp_bizRegNo, " ", 10) + BonaStringUtil.rightFill(temp_userId, " ", 6);

            // case by login-method
            if(reqMgr.getString("loginMethod").equals("ID")){
                // For id login, both stored values are decoded with the first-layer key and
                // trimmed before they are sent.
                String dec_id = BonaCrypt.trim(BonaCrypt.decode(_resMgr.getRowAttributeToString("ID"), encKey));
                String dec_pw = BonaCrypt.trim(BonaCrypt.decode(_resMgr.getRowAttributeToString("PW"), encKey));

                reqMgr.put("userId", dec_id);
                reqMgr.put("userPw", dec_pw);
            } else {
                // cert-decode
                String enc_cert = BonaCrypt.trim(BonaCrypt.decode(_resMgr.getRowAttributeToString("CERT_DER"), encKey));
                // Certificate fields are wrapped twice; this first layer yields Base64 text for
                // the second step.
                String enc_key = BonaCrypt.trim(BonaCrypt.decode(_resMgr.getRowAttributeToString("CERT_KEY"), encKey));
                String enc_pw = BonaCrypt.trim(BonaCrypt.decode(_resMgr.getRowAttributeToString("CERT_PW"), encKey));

                // The second layer decodes the Base64 into bytes, turns them into hex and decodes
                // that with a key made from the business number between fixed text.
                String dec_cert = BonaCrypt.trim(BonaCrypt.decode(BonaStringUtil.byteArrayToHex(Base64.decode(enc_cert.getBytes(), Base64.DEFAULT)), "INFOTECH" + BonaStringUtil.rightFill(temp_bizRegNo, " ", 10) + "INFOTECH"));
                String dec_key = BonaCrypt.trim(BonaCrypt.decode(BonaStringUtil.byteArrayToHex(Base64.decode(enc_key.getBytes(), Base64.DEFAULT)), "INFOTECH" + BonaStringUtil.rightFill(temp_bizRegNo, " ", 10) + "INFOTECH"));
                String dec_pw = BonaCrypt.trim(BonaCrypt.decode(BonaStringUtil.byteArrayToHex(Base64.decode(enc_pw.getBytes(), Base64.DEFAULT)), "INFOTECH" + BonaStringUtil.rightFill(temp_bizRegNo, " ", 10) + "INFOTECH"));

                reqMgr.put("signCert", dec_cert);
                reqMgr.put("signPri", dec_key);
                // The certificate password is not sent in plain form but is passed through the
                // engine's iftEncPrarm first.
                reqMgr.put("signEncPw", _iftCoreEnV2.iftEncPrarm(dec_pw));
            }
        } catch(UnsupportedEncodingException e){
            // Only the progress dialog is hidden and the trace logged; the engine thread below
            // still starts with whatever fields were set.
            hideProgressDialog();
            e.printStackTrace();
        }

        // start Agent Instance Listener
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A new engine bound to _listenerDetail replaces the instance from initVariables,
                // so progress callbacks reach this screen.
                _iftCoreEnV2 = new iftCoreEnV2(Activity_SDCARD2.this, _listenerDetail);
                // startEngine blocks until the engine finishes and returns its JSON result, which
                // is why it runs on this separate thread.
                String result = _iftCoreEnV2.startEngine(reqMgr.toString());

                Message msg = new Message();
                msg.what = HANDLER_INFOTECH_SEARCH_DETAIL;
                msg.obj = result;
                _handler.sendMessage(msg);
            }
        });

        // START FOR RESULT
        thread.start();
    }


    // CALLBACK HANDLER :: INFOTECH HANDLER FOR AGENT-LISTENER
    InfoTecCoreCompelete _listenerDetail = new InfoTecCoreCompelete() {
        // Engine progress text replaces the message in the progress dialog.
        @Override
        public void onRequestProgress(int which, String msg) {
            // indicate progressDialog
            showProgressDialog(msg);
        }

        // Completion is ignored because the result arrives through startEngine's return value and
        // the handler.
        @Override
        public void onRequestComplete(boolean success, String message) {
            // DO NOTHING
        }
    };


    // CALLBACK METHOD :: CallerDialog-Listener
    @Override
    public void onAlertDialog(DialogInterface dialog, int btn, String caller){
        // Only alerts raised with the "EXIT_ACTIVITY" tag close the screen; other alerts just
        // dismiss.
        if(caller.equals("EXIT_ACTIVITY")){
            finish();
        }
    }
}
