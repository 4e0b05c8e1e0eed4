/*
 * Looks up account balances for every stored bank credential over a chosen date range, one
 * credential row at a time, and lists the matching accounts with a total balance. Pressing search
 * first fetches the credential list from the server unless it is already cached. searchAll then
 * resets the results, and search decrypts the current row's credentials and runs the engine on a
 * background thread. _handler parses each reply on the main thread and calls goNext, which moves
 * to the next unique row or shows the errors and the list. Tapping a listed account sends a detail
 * request built from the data stored on that row. _reqMgr is shared by every step: it holds the
 * dates and the current row's credentials.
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
import com.ixtetec.mobile.dionysos.misx.custom.Cd_SDCASH2_Detail;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_sd_cash2_item_adapter;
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
import com.obvatra.IFTCrypto.InfoTecJni;
import com.obvatra.IFTCrypto.iftCoreEnV2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Handles clicks on both date fields and the search button, and item clicks on the result list.
 */
public class Activity_SDCASH2 extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener {

	EditText _edtSDT;
	EditText _edtEDT;
	ImageButton _btnSEARCH;
	ListView _lv;
	
	Cd_WheelDate _cdDT;
	
	TextView _tvBALANCE;

	iftCoreEnV2 _iftCoreEnV2;
	BonaFormAuth _formAuth = new BonaFormAuth();
	ul_sd_cash2_item_adapter _adapter;

	/**
	 * Request for service B0001. It is reused for every credential row: search overwrites its
	 * login, bank, org and credential keys each time, while sdate and edate persist between
	 * searches.
	 */
	BonaJsonObject _reqMgr;
	BonaJsonObject _resHeader;
	/**
	 * searchAll replaces this with a new array. Each entry also carries the org, bank, login
	 * method and credentials of the row that produced it, so onItemClick can query again.
	 */
	BonaJsonArray _resMgr;			// 조회 결과 Array
	BonaJsonManager _certListMgr;	// 공인인증서 목록

	ArrayList<Entity_Combo> _errList;
	/**
	 * Also indexes _certListMgr for the row being searched and sets the progress position.
	 */
	int _rowHandle;		// 인증정보 개수 만큼 반복실행하기 위한 제어변수
	/**
	 * Position of the tapped list item, read by the detail handler to pick the matching _resMgr
	 * entry.
	 */
	int _selectedRow;

	/**
	 * Message codes that tell _handler which background job produced a message.
	 */
	final int HANDLER_INFOTECH_SEARCH = 25;
	final int HANDLER_SEARCH_CERT_LIST = 41;
	final int HANDLER_INFOTECH_SEARCH_DETAIL = 9;

	/**
	 * Decoded certificate password of the current row. It is stored in result entries in this form
	 * and encrypted again on item click.
	 */
	String _tempEncPw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		// A RuntimeException during setup closes the screen instead of leaving it half
		// initialised.
		try{
			initVariables();
		}catch(RuntimeException e){
			finish();
		}
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The alert is tagged EXIT_ACTIVITY, so dismissing it reaches onAlertDialog, which
		// finishes the activity.
		if(!_formAuth.isSelectAuth(this)){
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}
	@Override
	protected void onResume() {
		// Redisplays the dates from _reqMgr before the screen becomes visible.
		loadViewFromHeader();
		super.onResume();
	}
	/**
	 * Also called after a configuration change, so every view reference and listener is bound
	 * again after setContentView.
	 */
	private void initLayout(){
		setContentView(R.layout.activity_sd_cash2);

		_edtSDT = (EditText) findViewById(R.id.edt_sd_cash2_SDT);
		_edtEDT = (EditText) findViewById(R.id.edt_sd_cash2_EDT);
		_btnSEARCH = (ImageButton) findViewById(R.id.btn_sd_cash2_SEARCH);
		_tvBALANCE = (TextView) findViewById(R.id.tv_sd_cash2_BALANCE);
		_lv = (ListView) findViewById(R.id.lv_sd_cash2);
		_lv.setOnItemClickListener(this);

		_edtSDT.setOnClickListener(this);
		_edtEDT.setOnClickListener(this);
		_btnSEARCH.setOnClickListener(this);
	}
	private void initVariables(){
		_reqMgr = new BonaJsonObject();
		_resMgr = new BonaJsonArray();
		_certListMgr = new BonaJsonManager();
		_errList = new ArrayList<Entity_Combo>();


		// Login, account and credential keys start empty and are filled per row in search.
		_reqMgr.put("svcCd", "B0001");
		_reqMgr.put("appCd", "com.obvatra.multibankex");
		_reqMgr.put("bankCd", "");
		_reqMgr.put("acctNo", "");
		_reqMgr.put("loginMethod", "");
		// Both dates default to the first eight characters of the current date string, giving a
		// one-day range.
		_reqMgr.put("sdate", BonaDateUtil.getDate().substring(0,8));
		_reqMgr.put("edate", BonaDateUtil.getDate().substring(0,8));
		_reqMgr.put("userId", "");
		_reqMgr.put("userPw", "");
		_reqMgr.put("userEncPw", "");
		_reqMgr.put("signCert", "");
		_reqMgr.put("signPri", "");
		_reqMgr.put("signEncPw", "");
		_reqMgr.put("CERT_BIZ_NO", "");


		_iftCoreEnV2 = new iftCoreEnV2(this);

		String a="";
		String qq="9999";

		a = "QTUEheWyL4T8J06K90kLpQ==";
		System.out.println("TTTTTTTTTTTTTTTTTTTT ej :: " + InfoTecJni.iftDecrypt(qq,a,""));
		a = "+/xU26llOxY/KOQGAiiH9Hl476lZo/cy68FEzdqGewc=";
		System.out.println("TTTTTTTTTTTTTTTTTTTT jq :: " + InfoTecJni.iftDecrypt(qq,a,""));
		a = "LW0ysb1OJA6/lLxdmajxn5+DFFi+ziX62P8nJ3iQVPRa+DoJBNwhxTt834B+tPTx";
		System.out.println("TTTTTTTTTTTTTTTTTTTTdvu :: " + InfoTecJni.iftDecrypt(qq,a,""));
		a = "g3/Sw7DSdX0qOZi5CJneGBD6dd16ga+0cZsk2ZAVQ1AwWUIco51P8JQGvGE/yDp3";
		System.out.println("TTTTTTTTTTTTTTTTTTTT v2 :: " + InfoTecJni.iftDecrypt(qq,a,""));
		a = "g3/Sw7DSdX0qOZi5CJneGILyIEa31qdhFGWcA8L0LZAwWUIco51P8JQGvGE/yDp3";
		System.out.println("TTTTTTTTTTTTTTTTTTTT v3 :: " + InfoTecJni.iftDecrypt(qq,a,""));

		_adapter = new ul_sd_cash2_item_adapter(this, _resMgr);
	}
	private void loadViewFromHeader(){
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getString("sdate")));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getString("edate")));
	}
	/**
	 * Builds a new adapter because searchAll swaps _resMgr for a new array object, which an older
	 * adapter would not see.
	 */
	private void loadViewFromData(){
		if(_resHeader == null) _resHeader = new BonaJsonObject();
		if(_resMgr == null) _resMgr = new BonaJsonArray();
		
		_adapter = new ul_sd_cash2_item_adapter(this, _resMgr);
		_lv.setAdapter(_adapter);

		long total = 0l;
		for(int i=0; i<_resMgr.size(); i++){
			// A missing or non-numeric balance adds nothing. For example, balances "1000", "abc"
			// and "250" give a total of 1250.
			try{ total += Long.parseLong(_resMgr.get(i).getString("balance")); }catch(NumberFormatException e){}
		}
		// Shows the number of listed accounts and the comma-formatted total.
		_tvBALANCE.setText("계좌 : "+_resMgr.size()+"건  /  총 잔액 : "+BonaNumberUtil.longToStringComma(total));

	}

	@Override
	public void onClick(View v) {
		// The wheel dialog starts at the stored date. The SDT or EDT tag tells onDateDialogReturn
		// which key to update.
		if(v == _edtSDT){
			_cdDT = new Cd_WheelDate(this, _reqMgr.getString("sdate").toString(), "SDT");
			_cdDT.show();
		}
		else if(v == _edtEDT){
			_cdDT = new Cd_WheelDate(this, _reqMgr.getString("edate").toString(), "EDT");
			_cdDT.show();
		}
		else if(v == _btnSEARCH){
			// The credential list is fetched only while the cache is empty. If the first fetch
			// returned no rows, the next press fetches again.
			if(_certListMgr.getRowCount() == 0) searchCert();
			else searchAll();
		}
	}
	@Override
	public void onDateDialogReturn(String date, String datetime, String calledBy) {
		// Stores the picked date back into _reqMgr, then refreshes both fields.
		if(calledBy.equals("SDT")) 	_reqMgr.put("sdate", date);
		else if(calledBy.equals("EDT")) _reqMgr.put("edate", date);
		loadViewFromHeader();
	}

	/**
	 * Runs the server call on a low-priority thread. The response reaches _handler as
	 * HANDLER_SEARCH_CERT_LIST, and failures are reported on the main thread through post.
	 */
	private void searchCert(){
		showProgressDialog("등록된 인증정보 불러오는중...", 1, 0);
		final BonaJsonManager reqMgr = new BonaJsonManager();
		
		// Identifies the local DB and user from values kept in the local database, and passes BANK
		// as the FILTER attribute.
		reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));

		reqMgr.setHeaderAttribute("FILTER", "BANK");

		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					String[] resp = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "searchCertInfoWithEnc", reqMgr.getJSONString());
					Message msg = new Message();
					msg.what = HANDLER_SEARCH_CERT_LIST;
					msg.obj = resp;
					_handler.sendMessage(msg);
				}
				catch (Exception e) {
					e.printStackTrace();
					_handler.post(new Runnable(){
						@Override
						public void run() {
							hideProgressDialog();
							showAlert("서버 오류");
						}
					});
				}
			}
		});
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	/**
	 * The progress maximum is the row count. Results, errors and the row index are reset before
	 * row 0 is searched. Row 0 has no earlier row, so it is never skipped as a duplicate.
	 */
	private void searchAll(){
		showProgressDialog("자료 요청중입니다...", _certListMgr.getRowCount(), 0);

		_resMgr = new BonaJsonArray();
		_rowHandle = 0;

		_errList = new ArrayList<Entity_Combo>();

		search();
	}
	private void search(){
		// 인증정보 복호화 키 : 로컬 DB 7003 값 + 7001 값
		final String key = BonaStringUtil.rightFill(BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_BIZR_REG_NO), " ", 10)+ BonaStringUtil.rightFill(BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID), " ", 6);

		// Points the manager at the current row so the attribute reads below come from it. goNext
		// may have left the position elsewhere.
		_certListMgr.setRowPosition(_rowHandle);
		_reqMgr.put("loginMethod", _certListMgr.getRowAttributeToString("LOGIN_TYPE"));
		_reqMgr.put("bankCd", _certListMgr.getRowAttributeToString("ORG_CD"));


		final String certBizNo = _certListMgr.getRowAttributeToString("VAL1");		// 인증사업자번호 

		// A VAL1 of exactly 10 characters selects orgCd "cbk", and any other length selects
		// "bank". For example, "1234567890" gives "cbk".
		if(certBizNo.length() == 10){
			_reqMgr.put("orgCd", "cbk");
		}
		else{
			_reqMgr.put("orgCd", "bank");
		}
		// Decryption and the blocking engine call run off the main thread. Only the message sent
		// at the end touches the UI path.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// ID logins need only the decoded ID and PW. Other login types use the
					// certificate, key and password fields.
					if(_reqMgr.getString("loginMethod").equals("ID")){
						// 아이디 처리
						String userId = BonaCrypt.trim(BonaCrypt.decode(_certListMgr.getRowAttributeToString("ID"),key));
						String userPw = BonaCrypt.trim(BonaCrypt.decode(_certListMgr.getRowAttributeToString("PW"),key));

						_reqMgr.put("userId", userId);
						_reqMgr.put("userPw", userPw);
					}
					else{
						// 인증서 처리
						String signCert = BonaCrypt.trim(BonaCrypt.decode(_certListMgr.getRowAttributeToString("CERT_DER"),key));
						String signPri = BonaCrypt.trim(BonaCrypt.decode(_certListMgr.getRowAttributeToString("CERT_KEY"),key));
						_tempEncPw = BonaCrypt.trim(BonaCrypt.decode(_certListMgr.getRowAttributeToString("CERT_PW"),key));

						// Certificate fields are wrapped twice. The first decode with the local
						// key yields Base64 text, which is turned into bytes and hex, then decoded
						// again with a key built from VAL1 between two fixed words.
						signCert = BonaCrypt.trim(BonaCrypt.decode(BonaStringUtil.byteArrayToHex(Base64.decode(signCert.getBytes(), Base64.DEFAULT)),"INFOTECH"+certBizNo+"INFOTECH"));
						signPri = BonaCrypt.trim(BonaCrypt.decode(BonaStringUtil.byteArrayToHex(Base64.decode(signPri.getBytes(), Base64.DEFAULT)),"INFOTECH"+certBizNo+"INFOTECH"));

						byte[] temp = Base64.decode(_tempEncPw.getBytes(), Base64.DEFAULT);
						_tempEncPw = BonaStringUtil.byteArrayToHex(temp);
						_tempEncPw = BonaCrypt.trim(BonaCrypt.decode(_tempEncPw,"INFOTECH"+certBizNo+"INFOTECH"));

						_reqMgr.put("signCert", signCert);
						_reqMgr.put("signPri", signPri);
						// Only the request gets the engine-encrypted password. _tempEncPw keeps
						// the decoded form for the result rows.
						_reqMgr.put("signEncPw", _iftCoreEnV2.iftEncPrarm(_tempEncPw));
					}
				} catch (UnsupportedEncodingException e) {
					hideProgressDialog();
					e.printStackTrace();
				}

				long a1 = System.currentTimeMillis();
				// A new engine per row is bound to _listener, so progress callbacks show the
				// current row out of the total.
				_iftCoreEnV2 = new iftCoreEnV2(Activity_SDCASH2.this, _listener);
				String resp = _iftCoreEnV2.startEngine(_reqMgr.toString());
				long a2 = System.currentTimeMillis();
				
				// Passes the raw engine reply to _handler, so parsing, list updates and goNext all
				// run on the main thread.
				Message msg = new Message();
				msg.what = HANDLER_INFOTECH_SEARCH;
				msg.obj = resp;
				_handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Advances to the next row and skips any row whose ORG_CD and VAL1 match an earlier row, since
	 * one login already returns all of its accounts. For example, rows (A,X), (B,Y), (A,X) search
	 * rows 0 and 1, skip row 2, then finish. Skipping recurses and returns.
	 */
	private void goNext(){
		_rowHandle++;
		if(_rowHandle < _certListMgr.getRowCount()){
			// 변수값 참조하여 중복 검색을 피한다.
			_certListMgr.setRowPosition(_rowHandle);
			String orgCd = _certListMgr.getRowAttributeToString("ORG_CD");
			String certBizNo = _certListMgr.getRowAttributeToString("VAL1");
			// This scan moves the row position. search resets it before reading.
			for(int i=0; i<_rowHandle; i++){
				_certListMgr.setRowPosition(i);
				if(_certListMgr.getRowAttributeToString("ORG_CD").equals(orgCd) && _certListMgr.getRowAttributeToString("VAL1").equals(certBizNo)){
					goNext();
					return;
				}
			}
			search();
		}
		else{
			// After the last row, all collected errors are shown in one alert, one per line, and
			// any accounts found are still listed.
			hideProgressDialog();
			if(_errList.size() != 0){
				StringBuilder sb = new StringBuilder();
				for(int i = 0; i < _errList.size(); i++){
					sb.append(_errList.get(i).getData() + "\n");
				}
				showAlert(sb.toString());
			}
			loadViewFromData();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilding the layout drops the old views, so both the dates and the result list are
		// filled in again.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			initLayout();
			loadViewFromHeader();
			loadViewFromData();
        }
	}

	////////////////////////////////////////////////////////////////////////////////////
	//
	//										InfoTech CALLBACKS
	//
	////////////////////////////////////////////////////////////////////////////////////

	// Callback - InfoTech
	InfoTecCoreCompelete _listener = new InfoTecCoreCompelete(){
		@Override
		public void onRequestComplete(boolean isComplete, String resMsg) {
		}
		@Override
		public void onRequestProgress(int code, String message) {
			// The progress dialog shows the engine's message at the current row's position.
			showProgressDialog(message, _certListMgr.getRowCount(), _rowHandle);
		}
	};
	// Handler
	Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Reply for one credential row. Both an engine error and a service error are recorded,
			// and the loop moves on to the next row.
			if(msg.what == HANDLER_INFOTECH_SEARCH){
				final String temp = (String) msg.obj;
				BonaJsonObject parser = new BonaJsonObject(temp);
				// iftCoreEnV2 에서 에러가 발생했을때, errYn = Y
				if(parser.getString("errYn").equals("Y")){
					// The entry key is the 1-based row number and the text is prefixed with the
					// 0-based index. For example, the third row gives key "3" and text "2:"
					// followed by errMsg.
					_errList.add(new Entity_Combo((_rowHandle+1)+"", _rowHandle+":"+parser.getString("errMsg")));
					goNext();
				}
				else{
					try{
						// outB0001 is itself a JSON string with its own errYn and errMsg.
						_resHeader = new BonaJsonObject(parser.getString("outB0001"));
						if(_resHeader.getString("errYn").equals("Y")){
							_errList.add(new Entity_Combo((_rowHandle+1)+"", _rowHandle+":"+_resHeader.getString("errMsg")));
							goNext();
							return;
						}
						else{
							// For each returned account, this scans every credential row for a
							// matching ACCT_CARD_NO. Accounts that are not registered are dropped,
							// and the break adds a matched account only once.
							BonaJsonArray outB0001 = new BonaJsonArray(_resHeader.getString("list"));
							for(int i=0; i<outB0001.size(); i++){
								// 인증정보 목록에 등록된 계좌만 결과에 추가
								for(int j=0; j<_certListMgr.getRowCount(); j++){
									_certListMgr.setRowPosition(j);
									if(outB0001.get(i).getString("acctNo").equals(_certListMgr.getRowAttributeToString("ACCT_CARD_NO"))){
										outB0001.get(i).put("ACCT_CARD_USR_NM", _certListMgr.getRowAttributeToString("ACCT_CARD_USR_NM"));
										// Restores the current row because the scan moved the
										// position.
										_certListMgr.setRowPosition(_rowHandle);

										// Second Search 을 위한 추가 정보
										outB0001.get(i).put("orgCd", _reqMgr.getString("orgCd"));
										outB0001.get(i).put("bankCd", _reqMgr.getString("bankCd"));
										outB0001.get(i).put("loginMethod", _reqMgr.getString("loginMethod"));

										if(_reqMgr.getString("loginMethod").equals("ID")){
											outB0001.get(i).put("userId", _reqMgr.getString("userId"));
											outB0001.get(i).put("userPw", _reqMgr.getString("userPw"));
										}
										else{
											outB0001.get(i).put("signCert", _reqMgr.getString("signCert"));
											outB0001.get(i).put("signPri", _reqMgr.getString("signPri"));
											// Stores the decoded password. onItemClick encrypts it
											// again before use.
											outB0001.get(i).put("signEncPw", _tempEncPw);
										}

										_resMgr.add(outB0001.get(i));
										break;
									}
								}
								_certListMgr.setRowPosition(_rowHandle);
							}
						}
						goNext();
					}catch(Exception e){
						_errList.add(new Entity_Combo((_rowHandle+1)+"", (_rowHandle+1)+":"+"서버 오류"));
						goNext();
					}
				}
			}
			else if(msg.what == HANDLER_SEARCH_CERT_LIST){
				String[] resp = (String[]) msg.obj;
				// If checkRespMsg rejects the response, the handler stops here without changing
				// the cache.
				if(!checkRespMsg(resp)) return;
				// "0000" means success. Any other value is shown as the error message.
				String errMsg = BonaStringUtil.getErrorFromJson(resp[0]);
				if(!errMsg.equals("0000")){
					hideProgressDialog();
					showAlert(errMsg);
					return;
				}
				// Replaces the cached list. An empty list shows a message, otherwise the search
				// starts at once.
				_certListMgr = new BonaJsonManager(resp[0]);
				if(_certListMgr == null || _certListMgr.getRowCount() == 0){
					hideProgressDialog();
					showAlert("사용가능한 인증정보가 없습니다.");
				}
				else{
					searchAll();
				}
			}
			else if(msg.what == HANDLER_INFOTECH_SEARCH_DETAIL){
				// Detail reply. outB0002 is an array whose first element carries errYn and the
				// transaction list. An empty array raises IndexOutOfBoundsException and shows a
				// response error.
				hideProgressDialog();
				String temp = (String) msg.obj;
				BonaJsonObject parser = new BonaJsonObject(temp);
				if(parser.getString("errYn").equals("Y")){
					showAlert(parser.getString("errMsg"));
				}
				else{
					try{
						BonaJsonArray data = new BonaJsonArray(parser.getString("outB0002"));
						parser = new BonaJsonObject(data.get(0));
						if(parser.getString("errYn").equals("Y")){
							showAlert(parser.getString("errMsg"));
						}
						else{
							BonaJsonArray list = new BonaJsonArray(parser.getString("list"));
							// The detail dialog receives the current dates, the tapped account's
							// entry chosen by _selectedRow, and the returned list.
							new Cd_SDCASH2_Detail(Activity_SDCASH2.this, _reqMgr.getString("sdate"), _reqMgr.getString("edate"), _resMgr.get(_selectedRow), list).show();
						}
					}
					catch(IndexOutOfBoundsException e){
						showAlert("응답 오류 발생!");
					}
				}
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		showProgressDialog("조회중입니다...");
		_selectedRow = position;

		final BonaJsonObject reqMgr = new BonaJsonObject();
		reqMgr.put("svcCd", "B0002");
		reqMgr.put("appCd", "com.obvatra.multibankex");
		reqMgr.put("orgCd", _resMgr.get(position).getString("orgCd"));
		reqMgr.put("bankCd", _resMgr.get(position).getString("bankCd"));
		reqMgr.put("acctNo", _resMgr.get(position).getString("acctNo"));
		reqMgr.put("sdate", _reqMgr.getString("sdate"));
		reqMgr.put("edate", _reqMgr.getString("edate"));
		reqMgr.put("userId", _resMgr.get(position).getString("userId"));
		reqMgr.put("userPw", _resMgr.get(position).getString("userPw"));
		reqMgr.put("signCert", _resMgr.get(position).getString("signCert"));
		reqMgr.put("signPri", _resMgr.get(position).getString("signPri"));
		// Encrypts the stored decoded password with the engine instance left by the last search,
		// on the main thread.
		reqMgr.put("signEncPw", _iftCoreEnV2.iftEncPrarm(_resMgr.get(position).getString("signEncPw")));
		reqMgr.put("loginMethod", _resMgr.get(position).getString("loginMethod"));

		new Thread(new Runnable(){
			@Override
			public void run() {
				// Uses _listenerDetail, whose progress shows only the message with no row count.
				_iftCoreEnV2 = new iftCoreEnV2(Activity_SDCASH2.this, _listenerDetail);
				String resp = _iftCoreEnV2.startEngine(reqMgr.toString());
				Message msg = new Message();
				msg.what = HANDLER_INFOTECH_SEARCH_DETAIL;
				msg.obj = resp;
				_handler.sendMessage(msg);
			}
		}).start();
	}
	@Override
	public void onAlertDialog(DialogInterface dialog, int id, String calledBy) {
		// Finishes the screen only for the no-permission alert raised in onPostCreate.
		if(calledBy.equals("EXIT_ACTIVITY")){
			finish();
		}
	}

	/**
	 * Progress listener for the single detail request. It has no rows to count.
	 */
	InfoTecCoreCompelete _listenerDetail = new InfoTecCoreCompelete(){
		@Override
		public void onRequestComplete(boolean isComplete, String resMsg) {
		}
		@Override
		public void onRequestProgress(int code, String message) {
			showProgressDialog(message);
		}
	};
}
