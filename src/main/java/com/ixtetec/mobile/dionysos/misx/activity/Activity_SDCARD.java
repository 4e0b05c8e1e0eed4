/*
 * Lets a user pick a date range and a stored card credential, then fetches that credential from
 * the server, decrypts it, runs the bundled engine with it and lists the returned rows with an
 * approved count and an amount total. Clicks on the date fields, the credential field and the
 * search button open dialogs or start requests. Dialog callbacks write their choices into _reqMgr
 * and redraw the header. Each network or engine call runs on a worker thread and posts its result
 * to _handler, which runs on the UI thread. The search chain runs in a fixed order: searchInfo,
 * the HANDLER_SEARCH_CERT_INFO branch filling credentials into _reqMgr, search, and finally the
 * HANDLER_INFOTECH_SEARCH branch filling _resMgr.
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
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_sd_card_item_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCrypt;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonArray;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonObject;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;
import com.obvatra.IFTCrypto.InfoTecCoreCompelete;
import com.obvatra.IFTCrypto.iftCoreEnV2;

import java.io.UnsupportedEncodingException;

import org.json.simple.JSONObject;

public class Activity_SDCARD extends Activity_Base implements View.OnClickListener {
	//common view
	EditText _edtSDT = null;
	EditText _edtEDT = null;
	EditText _edtCERT_NAME = null;
	EditText _edtCERT_ETC = null;
	
	ImageButton _btnSEARCH = null;

	TextView _tvBALANCE = null;
	
	ListView _lv = null;
	
	Cd_WheelDate _cdDT = null;
	Cd_Cert _cdCERT = null;
	ul_sd_card_item_adapter _adapter = null;
	//--------------------------------------
	//common data
	BonaJsonObject _reqMgr = null;
	/**
	 * Parsed outC0005 object from the last engine result; its list field feeds _resMgr.
	 */
	BonaJsonObject _resHeader = null;
	/**
	 * Result rows shown in the list; replaced on each successful search and kept so
	 * loadViewFromData can rebuild the list after an orientation change.
	 */
	BonaJsonArray _resMgr = null;
	/**
	 * Credential list from the server, empty until searchCert succeeds; while it is empty, a click
	 * on the credential field fetches it instead of opening the picker.
	 */
	BonaJsonManager _certListMgr = null;
	
	/**
	 * Created in initVariables without a listener and replaced in search() by one built with
	 * _listener; the decrypt branch calls iftEncPrarm on whichever instance is current.
	 */
	iftCoreEnV2 _iftCoreEnV2 = null;
	//--------------------------------------
	//common const--------------------------
	final int HANDLER_SEARCH_CERT_INFO = 9;
	/**
	 * Message codes for _handler; each worker thread sets one so handleMessage picks the branch
	 * that parses its result.
	 */
	final int HANDLER_INFOTECH_SEARCH = 25;
	final int HANDLER_SEARCH_CERT_LIST = 41;
	//--------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initLayout must run before loadViewFromHeader, which writes into the views it binds.
		initLayout();
		try{
			// A RuntimeException while building the request defaults ends the activity.
			initVariables();
		}catch(RuntimeException e){
			finish();
		}
		loadViewFromHeader();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The EXIT_ACTIVITY tag is matched in onAlertDialog, which finishes the activity.
		if(!_formAuth.isSelectAuth(this)){
			showAlert("\uc870\ud68c\uad8c\ud55c\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.", "EXIT_ACTIVITY", false);
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//layout/variables
	private void initLayout(){
		// Also called from onConfigurationChanged, so every view field is rebound to the new
		// layout and click listeners are registered again; the list adapter is set in
		// loadViewFromData, not here.
		setContentView(R.layout.activity_sd_card);
		_edtSDT = (EditText)findViewById(R.id.edt_sd_card_SDT);
		_edtEDT = (EditText)findViewById(R.id.edt_sd_card_EDT);
		_edtCERT_NAME = (EditText)findViewById(R.id.edt_sd_card_CERT);
		_edtCERT_ETC = (EditText)findViewById(R.id.edt_sd_card_ETC);
		
		_btnSEARCH = (ImageButton)findViewById(R.id.btn_sd_card_SEARCH);
		
		_tvBALANCE = (TextView)findViewById(R.id.tv_sd_card_BALANCE);
		
		_lv = (ListView)findViewById(R.id.lv_sd_card);
		//event
		_edtSDT.setOnClickListener(this);
		_edtEDT.setOnClickListener(this);
		_edtCERT_NAME.setOnClickListener(this);
		_btnSEARCH.setOnClickListener(this);
	}
	private void initVariables(){
		_reqMgr = new BonaJsonObject();
		_resMgr = new BonaJsonArray();
		_certListMgr = new BonaJsonManager();
		
		// Every key the engine request carries is seeded here, mostly empty, so later puts only
		// overwrite values; cardCd stays empty until a credential is chosen, which the search
		// button checks.
		_reqMgr.put("orgCd","card");
		_reqMgr.put("svcCd","C0005");
		_reqMgr.put("cardCd","");
		_reqMgr.put("useChannel","");
		_reqMgr.put("loginMethod","");
		// Both dates start as today: the first eight characters of getDate, so a value beginning
		// YYYYMMDDhh gives YYYYMMDD.
		_reqMgr.put("sdate",BonaDateUtil.getDate().substring(0, 8));            /* YYYYMMDD */
		_reqMgr.put("edate",BonaDateUtil.getDate().substring(0, 8));            /* YYYYMMDD */
		_reqMgr.put("userId","");
		_reqMgr.put("userPw","");
		_reqMgr.put("userEncPw","");
		_reqMgr.put("signCert","");
		_reqMgr.put("signPri","");
		_reqMgr.put("signEncPw","");
		_reqMgr.put("SUBJECT_NM","");
		_reqMgr.put("ISSUE_NM","");
		_reqMgr.put("ORG_DIV","");
		_reqMgr.put("ACCT_CARD_NO","");
		_reqMgr.put("CERT_BIZ_NO","");
		
		_iftCoreEnV2 = new iftCoreEnV2(this);
		
		_adapter = new ul_sd_card_item_adapter(this,_resMgr);
	}
	private void loadViewFromHeader(){
		// Redraws the whole header from _reqMgr, so a dialog callback only has to update _reqMgr
		// and call this.
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getString("sdate")));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getString("edate")));
		_edtCERT_NAME.setText(_reqMgr.getString("SUBJECT_NM"));
		// Shows the card name looked up from cardCd in parentheses, followed by ACCT_CARD_NO.
		_edtCERT_ETC.setText("("+BonaStringUtil.getCardName(_reqMgr.getString("cardCd"))+")"+_reqMgr.getString("ACCT_CARD_NO"));
	}
	private void loadViewFromData(){
		// Guards against a null array before the adapter is built, because this also runs on
		// rotation before any search.
		if(_resMgr == null){
			_resMgr = new BonaJsonArray();
		}
		
		_adapter = new ul_sd_card_item_adapter(this,_resMgr);
		
		_lv.setAdapter(_adapter);
		
		// Counts rows whose apprSt equals the fixed status string and sums their useAmt. The count
		// is taken before parsing, so approved rows with useAmt 1000 and abc give appr 2 and tot
		// 1000.
		long tot = 0;
		int appr = 0;
		for (int i = 0; i < _resMgr.size(); i++) {
			if(_resMgr.get(i).getString("apprSt").equals("\uc2b9\uc778")){
				appr++;
				try{
					tot += Long.parseLong(_resMgr.get(i).getString("useAmt"));
				}catch(NumberFormatException e){
					
				}
			}
		}
		// The total is shown with thousands separators from longToStringComma.
		_tvBALANCE.setText("\uc2b9\uc778:"+appr+"\uac74  /  \uacb0\uc81c\uc561:"+BonaNumberUtil.longToStringComma(tot));
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//event listeners
	@Override
	public void onClick(View v) {
		if(v == _edtSDT){
			// Dialog id SDT or EDT tells onDateDialogReturn whether to overwrite sdate or edate;
			// the current value is passed as the starting date.
			_cdDT = new Cd_WheelDate(Activity_SDCARD.this, _reqMgr.getString("sdate").toString(),"SDT");
			_cdDT.show();
		}else if(v == _edtEDT){
			_cdDT = new Cd_WheelDate(Activity_SDCARD.this, _reqMgr.getString("edate").toString(),"EDT");
			_cdDT.show();
		}else if(v == _edtCERT_NAME){
			// On the first click the list is loaded from the server and the picker opens from the
			// HANDLER_SEARCH_CERT_LIST branch once rows arrive; later clicks open the picker
			// directly.
			if(_certListMgr.getRowCount() == 0){
				searchCert();				
			}else{
				_cdCERT = new Cd_Cert(Activity_SDCARD.this, "CARD");
				_cdCERT.show();
			}
		}else if(v == _btnSEARCH){
			// cardCd is set only by onCertReturn, so an empty value means no credential has been
			// picked yet.
			if(_reqMgr.getString("cardCd").length() == 0){
				showAlert("\uc778\uc99d\uc11c\ub098 ID\ub97c \uc120\ud0dd\ud574\uc8fc\uc138\uc694.");
				return;
			}
			searchInfo();
		}
	}

	@Override
	public void onDateDialogReturn(String selectedDate,String result, String dialogId) {
		if(dialogId.equals("SDT")){
			// selectedDate is stored unchanged and read back through stringToFormatDate when the
			// header is redrawn.
			_reqMgr.put("sdate",selectedDate);
		}else if(dialogId.equals("EDT")){
			_reqMgr.put("edate",selectedDate);
		}
		loadViewFromHeader();
	}

	@Override
	public void onCertReturn(JSONObject mgrCertjson, String dialogId) {
		// Copies the chosen credential's fields into the request; cardNo is added here although
		// initVariables does not seed it.
		_reqMgr.put("ORG_DIV", mgrCertjson.get("ORG_DIV"));
		_reqMgr.put("cardCd", mgrCertjson.get("ORG_CD"));
		_reqMgr.put("cardNo", mgrCertjson.get("ACCT_CARD_USR_NO"));
		_reqMgr.put("loginMethod", mgrCertjson.get("LOGIN_TYPE"));
		_reqMgr.put("ACCT_CARD_NO", mgrCertjson.get("ACCT_CARD_NO"));
		_reqMgr.put("CERT_BIZ_NO", mgrCertjson.get("VAL1"));
		// A VAL1 of exactly 10 characters switches orgCd to ccd, so 1234567890 gives ccd while an
		// empty VAL1 gives card.
		if(_reqMgr.getString("CERT_BIZ_NO").length() == 10){
			_reqMgr.put("orgCd", "ccd");
		}else{
			_reqMgr.put("orgCd", "card");
		}
		// The display name prefers ACCT_CARD_NM, then ACCT_CARD_USR_NM, then a fixed placeholder
		// string.
		String tmp="\uc815\ubcf4\uc5c6\uc74c";
		if(mgrCertjson.get("ACCT_CARD_NM") == null){
			if(mgrCertjson.get("ACCT_CARD_USR_NM") == null){
				tmp = "\uc815\ubcf4\uc5c6\uc74c";
			}else{
				tmp = mgrCertjson.get("ACCT_CARD_USR_NM").toString();
			}
		}else{
			tmp = mgrCertjson.get("ACCT_CARD_NM").toString();
		}
		_reqMgr.put("SUBJECT_NM", tmp);
		loadViewFromHeader();
	}
	
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String sequence) {
		if(sequence.equals("EXIT_ACTIVITY")){
			finish();
		}
	}
	//return handler set-------------------------------------------------------------------------------------------------
	private void searchInfo(){
		// This progress dialog stays up through the decrypt branch and the engine call, and is
		// hidden on the engine result or on an error path.
		showProgressDialog("\ub514\uc624\ub2c8\uc18c\uc2a4 \uc11c\ubc84 \uc870\ud68c\uc911...");
		//server transaction map
		final BonaJsonManager reqMgr = new BonaJsonManager();
		// The header names the local user and the chosen credential by ORG_DIV, ORG_CD and
		// ACCT_CARD_NO; the values are read on the UI thread before the worker starts.
		reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(Activity_SDCARD.this, Config.KEY_DB_UID));
		reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(Activity_SDCARD.this, Config.KEY_USER_ID));
		reqMgr.setHeaderAttribute("ORG_DIV", _reqMgr.getString("ORG_DIV"));
		reqMgr.setHeaderAttribute("ORG_CD", _reqMgr.getString("cardCd"));
		reqMgr.setHeaderAttribute("ACCT_CARD_NO", _reqMgr.getString("ACCT_CARD_NO"));
		
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					//server connect-------------------------------------------------
					String[] result = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "searchEncInfo", reqMgr.getJSONString());
					
					Message msg_led = new Message();
					msg_led.what = HANDLER_SEARCH_CERT_INFO;
					msg_led.obj = result;
					// The result goes back through _handler so decryption and the later UI work
					// run on the UI thread.
					_handler.sendMessage(msg_led);
				}catch(Exception e){
					e.printStackTrace();
					// Any exception, including a network failure, goes through postRequestError,
					// which returns to the UI thread to drop the dialog and alert.
					postRequestError();
				}
			}
		});
		th.setPriority(Thread.MIN_PRIORITY);
		th.start();
	}
	
	private void searchCert(){
		showProgressDialog("\ub4f1\ub85d\ub41c \uc778\uc99d\uc815\ubcf4 \ubd88\ub7ec\uc624\ub294\uc911...");
		//server transaction map
		final BonaJsonManager reqMgr = new BonaJsonManager();
		reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(Activity_SDCARD.this, Config.KEY_DB_UID));
		// FILTER CARD restricts the server's credential list to card entries.
		reqMgr.setHeaderAttribute("FILTER", "CARD");
		
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					//server connect-------------------------------------------------
					String[] result = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "searchCertInfo", reqMgr.getJSONString());
					
					Message msg_led = new Message();
					msg_led.what = HANDLER_SEARCH_CERT_LIST;
					msg_led.obj = result;
					_handler.sendMessage(msg_led);
				}catch(Exception e){
					e.printStackTrace();
					postRequestError();
				}
			}
		});
		th.setPriority(Thread.MIN_PRIORITY);
		th.start();
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void search(){
		showProgressDialog("\uc790\ub8cc \uc694\uccad\uc911\uc785\ub2c8\ub2e4...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A new engine instance is built with _listener so its progress messages reach the
				// dialog; the whole _reqMgr JSON is its input, and its result string is posted as
				// HANDLER_INFOTECH_SEARCH.
				System.currentTimeMillis();
				_iftCoreEnV2 = new iftCoreEnV2(Activity_SDCARD.this,_listener);
				String resultJSON = _iftCoreEnV2.startEngine(_reqMgr.toString());
				System.currentTimeMillis();
				
				Message msg = new Message();
				msg.what = HANDLER_INFOTECH_SEARCH;
				msg.obj = resultJSON;
				_handler.sendMessage(msg);				
			}
		}).start();
	}
	//######################################################################################################################
	InfoTecCoreCompelete _listener = new InfoTecCoreCompelete() {
		
		@Override
		public void onRequestProgress(int progress, String msg) {
			// Shows each engine progress message in the progress dialog.
			showProgressDialog(msg);
		}
		
		@Override
		public void onRequestComplete(boolean success, String result) {
		}
	};
	/**
	 * Initialised with the field so it exists before onPostCreate checks the select permission.
	 */
	BonaFormAuth _formAuth = new BonaFormAuth();
	//******************************************************************************************************************
	//******************************************************************************************************************
	Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Result of searchEncInfo: only error code 0000 proceeds, and the first row holds the
			// stored credential, encrypted under a key built from the business number and the user
			// id.
			if(msg.what == HANDLER_SEARCH_CERT_INFO){
				String[] result = (String[])msg.obj;
				if (!checkRespMsg(result)) {
					return;
				}
				
				String err = BonaStringUtil.getErrorFromJson(result[0]);
				if (!err.equals("0000")) {
					hideProgressDialog();
					showAlert(err);
					return;
				}
				
				BonaJsonManager mgr = new BonaJsonManager(result[0]);
				mgr.setRowPosition(0);
				String gv_bizRegNo = BonaLocalDBUtil.simpleSelectKey(Activity_SDCARD.this, Config.KEY_BIZR_REG_NO);
				String gv_userId = BonaLocalDBUtil.simpleSelectKey(Activity_SDCARD.this, Config.KEY_USER_ID);
				
				
				// Both values are right-filled with spaces to 10 and 6 characters and joined, so a
				// 10-character number and user id abc give the number, then abc, then three
				// spaces.
				String bizRegNo = BonaStringUtil.rightFill(gv_bizRegNo," ",10);
				String userId = BonaStringUtil.rightFill(gv_userId," ",6);
				mgr.getRowAttributeToString("MSEC");
				String cryptKey = bizRegNo+userId;
	
				try{
					// ID logins carry an id and a password decrypted with that key; all other
					// logins carry certificate, private key and password fields.
					if(mgr.getRowAttributeToString("LOGIN_TYPE").equals("ID")) {
						String userId2 = mgr.getRowAttributeToString("ID");
						String userPw2 = mgr.getRowAttributeToString("PW");
						userId2 = BonaCrypt.decode(userId2, cryptKey);
						userId2 = BonaCrypt.trim(userId2);
						userPw2 = BonaCrypt.decode(userPw2, cryptKey);
						userPw2 = BonaCrypt.trim(userPw2);
						_reqMgr.put("userId", userId2);
						_reqMgr.put("userPw", userPw2);
					}else{
						String signCert = mgr.getRowAttributeToString("CERT_DER");
						String signPri = mgr.getRowAttributeToString("CERT_KEY");
						String signPw = mgr.getRowAttributeToString("CERT_PW");
	
						String cert_key = "INFOTECH";
						// The second key wraps bizRegNo with the literal prefix and suffix.
						String a_cryptKey = cert_key+bizRegNo+cert_key;
	
						// certificate data is encrypted twice: first with the user key, then Base64 + the certificate key
						signCert = BonaCrypt.decode(signCert, cryptKey);
						signCert = BonaCrypt.trim(signCert);
						
						signPri = BonaCrypt.decode(signPri, cryptKey);
						signPri = BonaCrypt.trim(signPri);
						
						signPw = BonaCrypt.decode(signPw, cryptKey);
						signPw = BonaCrypt.trim(signPw);
						byte[] decodeInfo = null;
						
						// Each certificate field is first decrypted with cryptKey, then
						// Base64-decoded, and its bytes are turned into hex text before the second
						// decode with a_cryptKey.
						decodeInfo = Base64.decode(signCert.getBytes(),Base64.DEFAULT);
						signCert = BonaStringUtil.byteArrayToHex(decodeInfo);
						signCert = BonaCrypt.decode(signCert, a_cryptKey);
						signCert = BonaCrypt.trim(signCert);
						
						decodeInfo = Base64.decode(signPri.getBytes(),Base64.DEFAULT);
						signPri = BonaStringUtil.byteArrayToHex(decodeInfo);
						signPri = BonaCrypt.decode(signPri, a_cryptKey);
						signPri = BonaCrypt.trim(signPri);
						
						decodeInfo = Base64.decode(signPw.getBytes(),Base64.DEFAULT);
						signPw = BonaStringUtil.byteArrayToHex(decodeInfo);
						signPw = BonaCrypt.decode(signPw, a_cryptKey);
						signPw = BonaCrypt.trim(signPw);
						
						// Only the iftEncPrarm result of the password goes into _reqMgr, as
						// signEncPw.
						String enc = _iftCoreEnV2.iftEncPrarm(signPw);
						_reqMgr.put("signCert", signCert);
						_reqMgr.put("signPri", signPri);
						_reqMgr.put("signEncPw", enc);
					}
				}catch(UnsupportedEncodingException e){
					hideProgressDialog();
					e.printStackTrace();
				}
				// Starts the engine call with the credentials now in _reqMgr.
				search();
				
			}else if(msg.what == HANDLER_INFOTECH_SEARCH){
				// Engine output carries errYn at the top level and again inside outC0005; a Y at
				// either level shows its errMsg, otherwise the list field becomes _resMgr.
				hideProgressDialog();
				String result = (String)msg.obj;
				BonaJsonObject resJSON = new BonaJsonObject(result);
				
				String errYn = resJSON.getString("errYn");
				if(errYn.equals("Y")){
					showAlert(resJSON.getString("errMsg"));
					return;
				}
				
				try {
					_resHeader = new BonaJsonObject(resJSON.getString("outC0005"));
					if(_resHeader.getString("errYn").equals("Y")){
						showAlert(_resHeader.getString("errMsg"));
						return;
					}
					
					_resMgr = new BonaJsonArray(_resHeader.getString("list"));
					
					loadViewFromData();
					
				} catch (IndexOutOfBoundsException e) {
					showAlert("\uc751\ub2f5 \uc624\ub958 \ubc1c\uc0dd!");
					return;
				}
			}else if(msg.what == HANDLER_SEARCH_CERT_LIST){
				// Hidden first, since either the picker or an alert follows.
				hideProgressDialog();
				String[] result = (String[])msg.obj;
				
				if (!checkRespMsg(result)) {
					return;
				}
				String err = BonaStringUtil.getErrorFromJson(result[0]);
				if (!err.equals("0000")) {
					showAlert(err);
					return;
				}
				// An empty list shows an alert and leaves _certListMgr with no rows, so the next
				// click fetches it again.
				_certListMgr = new BonaJsonManager(result[0]);
				
				if(_certListMgr == null || _certListMgr.getRowCount() == 0){
					showAlert("\uc0ac\uc6a9\uac00\ub2a5\ud55c \uc778\uc99d\uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
				}else{
					_cdCERT = new Cd_Cert(Activity_SDCARD.this, "CARD");
					_cdCERT.show();
				}
			}
		}
	};
	//######################################################################################################################
	private void postRequestError(){
		// post runs the block on the handler's thread, which is the UI thread, because the callers
		// are worker threads.
		_handler.post(new Runnable() {
			@Override
			public void run() {
				hideProgressDialog();
				showAlert("\uc751\ub2f5 \uc624\ub958 \ubc1c\uc0dd!");
			}
		});
	}
	
	private String makeKey(String str,String keyTemp){
		str = BonaStringUtil.rightFill(str," ",6);
		String key = "";
		StringBuilder sBuf = new StringBuilder();
		
		int keyTempLen = 6;
		char[] keyChar = str.toCharArray();
		char[] keyTempChar = keyTemp.toCharArray();
		
		for(int i = 0 ; i < keyTempLen ; i++) {
			sBuf.append((char)(keyChar[i]^(int)keyTempChar[i]));
		}
		
		key = sBuf.toString();
		return key;
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Both orientations rebuild the same way: inflate again, then refill the header from
		// _reqMgr and the list from _resMgr, so the shown query and results carry over to the new
		// layout.
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			initLayout();
			loadViewFromHeader();
			loadViewFromData();
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			initLayout();
			loadViewFromHeader();
			loadViewFromData();
		}
	}
}
