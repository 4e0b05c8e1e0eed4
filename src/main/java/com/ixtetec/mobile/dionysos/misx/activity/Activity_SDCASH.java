/*
 * Shows a bank account's transactions and current balance for a chosen date range and stored
 * login. Request state lives in _reqMgr: the date dialogs and the certificate picker write into it
 * through onDateDialogReturn and onCertReturn, and loadViewFromHeader copies it back into the
 * fields. A search runs in order: searchInfo fetches the stored encrypted credentials, the handler
 * decodes them into _reqMgr and calls search, and search hands all of _reqMgr to
 * iftCoreEnV2.startEngine, whose reply fills the list through loadViewFromData. Network and engine
 * work run on background threads and report back to _handler by message code.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_Cert;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_sd_cash_item_adapter;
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

import org.json.simple.JSONObject;

public class Activity_SDCASH extends Activity_Base implements View.OnClickListener{
	
	/**
	 * Message.what codes: each background request posts its result under one of these, and
	 * _handler branches on them.
	 */
	final int HANDLER_SEARCH_CERT_INFO		= 9;
	final int HANDLER_INFOTECH_SEARCH		= 25;
	final int HANDLER_SEARCH_CERT_LIST      = 41;
	
	EditText _edtSDT;
	EditText _edtEDT;
	EditText _edtCERT_NAME;
	EditText _edtCERT_ETC;
	
	ImageButton _btnSEARCH;
	TextView _tvBALANCE;
	
	ListView _lv;
	ul_sd_cash_item_adapter _adapter;
	
	
	
	
	/**
	 * Request object passed whole to startEngine; it also holds the screen's dates and selected
	 * account, which is why initVariables seeds every key up front.
	 */
	BonaJsonObject _reqMgr;
	/**
	 * _resHeader holds the outB0002 array from the engine reply, and its first row supplies
	 * ablBal; _resMgr holds that row's list of transactions.
	 */
	BonaJsonArray  _resHeader;
	BonaJsonArray  _resMgr;
	/**
	 * Cached certificate list; once it has rows, tapping the certificate field opens the picker
	 * without fetching again.
	 */
	BonaJsonManager _certListMgr;
	
	
	
	
	Cd_Cert _cdCERT;
	Cd_WheelDate _cdDT;
	
	
	
	
	iftCoreEnV2 _iftCoreEnV2;
	
	BonaFormAuth _formAuth = new BonaFormAuth();
	
	/**
	 * Passed to the engine in search; progress messages update the shared progress dialog, and
	 * completion is ignored because the result comes back as startEngine's return value.
	 */
	InfoTecCoreCompelete _listener = new InfoTecCoreCompelete() {
		
		@Override
		public void onRequestProgress(int progress, String msg) {	
			showProgressDialog(msg);
			
		}
		
		@Override
		public void onRequestComplete(boolean result, String msg) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		
		try{
			initVariables();
		}catch(RuntimeException re){
			finish();
		}
		
		loadViewFromHeader();
	}

	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Without read permission an alert tagged EXIT_ACTIVITY is shown, and onAlertDialog closes
		// the screen when it is answered.
		if(!_formAuth.isSelectAuth(this)) {
			showAlert("조회권한이 없습니다.","EXIT_ACTIVITY",false);
		}
	}



	Handler _handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {	
			// Stored credentials from searchInfo; returns early when checkRespMsg rejects the
			// reply. On success the progress dialog stays up because search continues the same
			// request.
			if(msg.what == HANDLER_SEARCH_CERT_INFO){
				String[] result = (String[]) msg.obj;
				if(!checkRespMsg(result)){
					return;
				}
				String svcResult = BonaStringUtil.getErrorFromJson(result[0]);
				if(svcResult.equals("0000")){
					BonaJsonManager certMgr = new BonaJsonManager(result[0]);
					certMgr.setRowPosition(0);
					certMgr.getRowAttributeToString("MSEC");
					// Decoding key is the business registration number filled to 10 and the user
					// ID filled to 6 with spaces, joined to 16 chars; for example "1234567890" and
					// "ab12" give "1234567890ab12" plus two spaces.
					String key = BonaLocalDBUtil.simpleSelectKey(Activity_SDCASH.this, Config.KEY_BIZR_REG_NO);
					String key7001 = BonaLocalDBUtil.simpleSelectKey(Activity_SDCASH.this, Config.KEY_USER_ID);
					key = BonaStringUtil.rightFill(key, " ", 10);
					key7001 = BonaStringUtil.rightFill(key7001, " ", 6);
					// The second certificate decode uses only the padded 7003 key
					String certKey = "INFOTECH" + key + "INFOTECH";
					key += key7001;
					
					try{
						// ID logins need only the decoded user ID and password; every other login
						// type goes through the certificate branch.
						if(_reqMgr.getString("loginMethod").equals("ID")){
							String userId = certMgr.getRowAttributeToString("ID");
							String userPw = certMgr.getRowAttributeToString("PW");
							userId = BonaCrypt.trim(BonaCrypt.decode(userId, key));
							userPw = BonaCrypt.trim(BonaCrypt.decode(userPw, key));
							_reqMgr.put("userId", userId); 
							_reqMgr.put("userPw", userPw); 
						}else{
							String CERT_DER = certMgr.getRowAttributeToString("CERT_DER");
							String CERT_KEY = certMgr.getRowAttributeToString("CERT_KEY");
							String CERT_PW = certMgr.getRowAttributeToString("CERT_PW");
							
							// Certificate fields are decoded twice: first with the combined key,
							// giving Base64 text; its bytes are turned into a hex string, and that
							// hex string is decoded again with certKey.
							CERT_DER = BonaCrypt.trim(BonaCrypt.decode(CERT_DER, key));
							CERT_KEY = BonaCrypt.trim(BonaCrypt.decode(CERT_KEY, key));
							CERT_PW = BonaCrypt.trim(BonaCrypt.decode(CERT_PW, key));
							
							byte[] bte_DER = Base64.decode(CERT_DER.getBytes(), 0);
							byte[] bte_KEY =  Base64.decode(CERT_KEY.getBytes(), 0);
							byte[] bte_PW =  Base64.decode(CERT_PW.getBytes(), 0);
							
							CERT_DER = BonaStringUtil.byteArrayToHex(bte_DER);
							CERT_KEY = BonaStringUtil.byteArrayToHex(bte_KEY);
							CERT_PW = BonaStringUtil.byteArrayToHex(bte_PW);
							
							CERT_DER = BonaCrypt.trim(BonaCrypt.decode(CERT_DER, certKey));
							CERT_KEY = BonaCrypt.trim(BonaCrypt.decode(CERT_KEY, certKey));
							CERT_PW = BonaCrypt.trim(BonaCrypt.decode(CERT_PW, certKey));
							
							_reqMgr.put("signCert", CERT_DER);
							_reqMgr.put("signPri", CERT_KEY);
							// The plain password is not put into the request; only the value
							// encrypted by iftCoreEnV2 goes in, under signEncPw.
							_reqMgr.put("signEncPw", _iftCoreEnV2.iftEncPrarm(CERT_PW));
							
						}
					}catch(UnsupportedEncodingException e){
						hideProgressDialog();
						e.printStackTrace();
					}
					
					// Second step: the engine request now carries the decoded credentials.
					search();
				}else{
					hideProgressDialog();
					showAlert(svcResult);
				}
				
			}else if(msg.what == HANDLER_INFOTECH_SEARCH){
				// Engine reply: errYn on the outer object, then errYn on the first outB0002 row,
				// must both differ from Y before the list is shown; an empty outB0002 array throws
				// IndexOutOfBoundsException and shows a generic response error.
				hideProgressDialog();
				String result = (String) msg.obj;
				BonaJsonObject outL = new BonaJsonObject(result);
				if(outL.getString("errYn").equals("Y")){
					showAlert(outL.getString("errMsg"));
				}else{
					try{
						_resHeader = new BonaJsonArray(outL.getString("outB0002"));
						BonaJsonObject outB2 = new BonaJsonObject(_resHeader.get(0));
						if(outB2.getString("errYn").equals("Y")){
							showAlert(outB2.getString("errMsg"));
						}else{
							_resMgr = new BonaJsonArray(outB2.getString("list"));
							loadViewFromData();
						}
					}catch(IndexOutOfBoundsException iobe){
						showAlert("응답 오류 발생!");
					}
				}
			}else if(msg.what == HANDLER_SEARCH_CERT_LIST){
				
				hideProgressDialog();
				String[] result = (String[]) msg.obj;
				if(!checkRespMsg(result)){
					return;
				}
				String svcResult = BonaStringUtil.getErrorFromJson(result[0]);
				if(svcResult.equals("0000")){
					// Result of searchCert: a list with no rows gives a no-credentials alert;
					// otherwise the picker opens.
					_certListMgr = new BonaJsonManager(result[0]);
					if(_certListMgr == null || _certListMgr.getRowCount() == 0){
						showAlert("사용가능한 인증정보가 없습니다.");
					}else{
						_cdCERT = new Cd_Cert(Activity_SDCASH.this, "BANK");
						_cdCERT.show();
					}
				}else{
					showAlert(svcResult);
				}
				
			}
		}
		
	};

	/**
	 * Also called on orientation changes, so it rebinds click listeners to the freshly inflated
	 * views; _edtCERT_ETC gets none and only displays the bank and account.
	 */
	private void initLayout(){
		setContentView(R.layout.activity_sd_cash);
		
		_edtSDT = (EditText) findViewById(R.id.edt_sd_cash_SDT);
		_edtEDT = (EditText) findViewById(R.id.edt_sd_cash_EDT);
		
		_edtCERT_NAME = (EditText) findViewById(R.id.edt_sd_cash_CERT);
		_edtCERT_ETC = (EditText) findViewById(R.id.edt_sd_cash_ETC);
		
		_btnSEARCH = (ImageButton) findViewById(R.id.btn_sd_cash_SEARCH);
		_tvBALANCE = (TextView) findViewById(R.id.tv_sd_cash_BALANCE);
		
		_lv = (ListView) findViewById(R.id.lv_sd_cash);
		
		_edtSDT.setOnClickListener(this);
		_edtEDT.setOnClickListener(this);
		_edtCERT_NAME.setOnClickListener(this);
		_btnSEARCH.setOnClickListener(this);
	}
	
	/**
	 * Called once from onCreate; a RuntimeException here finishes the activity.
	 */
	private void initVariables(){
		_reqMgr = new BonaJsonObject();
		_resMgr = new BonaJsonArray(); 
		_certListMgr = new BonaJsonManager();
		
		_reqMgr.put("svcCd", "B0002");
		_reqMgr.put("appCd", "com.obvatra.multibankex");
		_reqMgr.put("bankCd", "");
		_reqMgr.put("acctNo", "");
		_reqMgr.put("loginMethod", "");
		// Both dates start from the same value, so the default range covers a single day.
		_reqMgr.put("sdate", BonaDateUtil.getDate().substring(0, 8));
		_reqMgr.put("edate", BonaDateUtil.getDate().substring(0, 8));
		_reqMgr.put("userId", "");
		_reqMgr.put("userPw", "");
		_reqMgr.put("userEncPw", "");
		_reqMgr.put("signCert", "");
		_reqMgr.put("signPri", "");
		_reqMgr.put("signEncPw", "");
		_reqMgr.put("SUBJECT_NM", "");
		_reqMgr.put("ISSUE_NM", "");
		_reqMgr.put("ORG_DIV", "");		
		_reqMgr.put("CERT_BIZ_NO", "");
		
		_iftCoreEnV2 = new iftCoreEnV2(this);
		_adapter = new ul_sd_cash_item_adapter(this, _resMgr);
	}
	
	/**
	 * Only displays _reqMgr, so call it after any change to the dates or the selection.
	 */
	private void loadViewFromHeader(){
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getString("sdate")));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getString("edate")));
		_edtCERT_NAME.setText(_reqMgr.getString("SUBJECT_NM"));
		_edtCERT_ETC.setText("("+BonaStringUtil.getBankName(_reqMgr.getString("bankCd"))+")"+_reqMgr.getString("acctNo"));
	}
	
	/**
	 * The null guards matter because _resHeader is only assigned after a successful search, while
	 * onConfigurationChanged can call this before one. A new adapter is built each time because
	 * the arrays are replaced, not changed in place. With no header rows the balance part is left
	 * blank.
	 */
	private void loadViewFromData(){
		if(_resHeader == null){_resHeader = new BonaJsonArray();}
		if(_resMgr == null){_resMgr = new BonaJsonArray();}
		
		_adapter = new ul_sd_cash_item_adapter(this, _resMgr);
		_lv.setAdapter(_adapter);
		
		_tvBALANCE.setText("거래:" + _resMgr.size() + "건  /  현재잔액:" + (_resHeader.size() == 0 ? "" : BonaStringUtil.addComma(_resHeader.get(0).getString("ablBal"))));
	}
	
	@Override
	public void onClick(View v) {
		if(v == _edtSDT){
			_cdDT = new Cd_WheelDate(this, _reqMgr.getString("sdate").toString(), "SDT"); 
			_cdDT.show();
		}else if(v == _edtEDT){
			_cdDT = new Cd_WheelDate(this, _reqMgr.getString("edate").toString(), "EDT"); 
			_cdDT.show();
		}else if(v == _edtCERT_NAME){
			// The first tap fetches the list; later taps reuse _certListMgr.
			if(_certListMgr.getRowCount() == 0){
				searchCert();
			}else{
				_cdCERT = new Cd_Cert(this, "BANK");
				_cdCERT.show();
			}
		}else if(v == _btnSEARCH){
			
			// acctNo is filled only by onCertReturn, so an empty value means nothing has been
			// chosen yet.
			if(_reqMgr.getString("acctNo").length() == 0){
				showAlert("인증서나 ID를 선택해주세요.");
				return;
			}
			
			searchInfo();
		}
	}

	@Override
	public void onDateDialogReturn(String date, String param, String what) {
		// The tag that onClick passes to Cd_WheelDate decides which date is replaced; any other
		// tag changes nothing but still refreshes the fields.
		if(what.equals("SDT")){
			_reqMgr.put("sdate", date);
		}else if(what.equals("EDT")){
			_reqMgr.put("edate", date);
		}
		loadViewFromHeader();
	}
	
	@Override
	public void onCertReturn(JSONObject selectInfo, String param) {
		// Copies the chosen entry into _reqMgr. orgCd depends on VAL1's length: a 10-char value
		// like "1234567890" sets cbk, and anything else, including empty, sets bank.
		_reqMgr.put("ORG_DIV", selectInfo.get("ORG_DIV"));
		_reqMgr.put("bankCd", selectInfo.get("ORG_CD"));
		_reqMgr.put("loginMethod", selectInfo.get("LOGIN_TYPE"));
		_reqMgr.put("acctNo", selectInfo.get("ACCT_CARD_NO"));
		_reqMgr.put("CERT_BIZ_NO",selectInfo.get("VAL1"));
		if(_reqMgr.getString("CERT_BIZ_NO").length() ==10){
			_reqMgr.put("orgCd","cbk");
		}else{
			_reqMgr.put("orgCd","bank");
		}
		
		// The display name falls back from ACCT_CARD_NM to ACCT_CARD_USR_NM to a fixed
		// no-information label.
		String SUBJECT_NM ="";
		if(selectInfo.get("ACCT_CARD_NM") == null){
			if(selectInfo.get("ACCT_CARD_USR_NM") == null){
				SUBJECT_NM = "정보없음";
			}else{
				SUBJECT_NM = selectInfo.get("ACCT_CARD_USR_NM").toString();
			}
		}else{
			SUBJECT_NM = selectInfo.get("ACCT_CARD_NM").toString();
		}
		_reqMgr.put("SUBJECT_NM", SUBJECT_NM);
		
		loadViewFromHeader();
	}
	
	private void searchCert(){
		showProgressDialog("등록된 인증정보 불러오는중...");
		
		// Request for the BANK-filtered certificate list of this database user; the reply reaches
		// _handler as HANDLER_SEARCH_CERT_LIST. On an exception the dialog is closed and an error
		// alert is posted to the main thread.
		final BonaJsonManager reqMgr = new BonaJsonManager();
		reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		reqMgr.setHeaderAttribute("FILTER", "BANK");
		
		Thread sThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String[] response = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "searchCertInfo", reqMgr.getJSONString());
					Message msg = new Message();
					msg.what = HANDLER_SEARCH_CERT_LIST;
					msg.obj = response;
					_handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					_handler.post(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog();
							showAlert("서버 통신 오류 발생!");
						}
					});
				}
			}
		});
		sThread.setPriority(Thread.MIN_PRIORITY);
		sThread.start();
		
	}
	
	private void searchInfo(){
		showProgressDialog("디오니소스 서버 조회중...");
		
		// Step one of a search: asks searchEncInfo for the encrypted credentials of the selected
		// org and account, identified by database user and user ID.
		final BonaJsonManager reqMgr = new BonaJsonManager();
		reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));
		reqMgr.setHeaderAttribute("ORG_DIV", _reqMgr.getString("ORG_DIV"));
		reqMgr.setHeaderAttribute("ORG_CD", _reqMgr.getString("bankCd"));
		reqMgr.setHeaderAttribute("ACCT_CARD_NO", _reqMgr.getString("acctNo"));
		
		Thread sThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String[] response = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "searchEncInfo", reqMgr.getJSONString());
					Message msg = new Message();
					msg.what = HANDLER_SEARCH_CERT_INFO;
					msg.obj = response;
					_handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					_handler.post(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog();
							showAlert("서버 통신 오류 발생!");
						}
					});
				}
			}
		});
		sThread.setPriority(Thread.MIN_PRIORITY);
		sThread.start();
	}
	
	private void search(){
		showProgressDialog("자료 요청중입니다...");
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				long s = System.currentTimeMillis();
				// A fresh engine is built with _listener for each search, replacing the one made
				// in initVariables; startEngine returns the reply JSON on this thread.
				_iftCoreEnV2 = new iftCoreEnV2(Activity_SDCASH.this,_listener);
				String result = _iftCoreEnV2.startEngine(_reqMgr.toString());
				long e = System.currentTimeMillis();
				
				Message msg = new Message();
				msg.what = HANDLER_INFOTECH_SEARCH;
				msg.obj = result;
				_handler.sendMessage(msg);
			}
		}).start();
		
	}
	
	
	/**
	 * XORs the first six chars of seed with gbcd filled to 6 with spaces; for example gbcd "A"
	 * becomes "A" plus five spaces, so char 0 is seed[0]^'A' and the rest are seed[i]^' '. Seed
	 * must have at least six chars or charAt throws.
	 */
	private String makeKey(String gbcd, String seed){
		gbcd = BonaStringUtil.rightFill(gbcd, " ", 6);
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<6; i++){
			char seedChar = seed.charAt(i);
			char gbcdChar = gbcd.charAt(i);
			
			char xored = (char) (seedChar ^ gbcdChar);
			sb.append(xored);
		}
		return sb.toString();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only portrait or landscape trigger a rebuild; the layout is inflated again and both
		// header and list are redrawn from the kept state.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
				newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			initLayout();
			loadViewFromHeader();
			loadViewFromData();
		}
	}
	
	@Override
	public void onAlertDialog(DialogInterface arg0, int arg1, String param) {
		// Only the EXIT_ACTIVITY tag closes the screen; other tags are ignored here.
		if(param.equals("EXIT_ACTIVITY")){
			finish();
		}
	}
}
