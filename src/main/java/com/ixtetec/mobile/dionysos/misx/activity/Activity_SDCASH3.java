/*
 * Shows, for one chosen day, the total balance of registered bank accounts, the total debt and
 * their difference, gathering data in up to three stages. Pressing search loads the stored
 * credential list from the server if it is not loaded yet, then walks its rows one at a time with
 * _rowHandle, running the engine on a worker thread for each distinct ORG_CD and VAL1 pair. Each
 * result comes back through _handler, which keeps matching accounts in _resMgr and calls goNext to
 * move on. After the last row the debt list is fetched and loadViewFromData draws the totals.
 * _reqMgr is shared by all stages and holds the query date and the login fields of the row being
 * processed.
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
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_sd_cash3_item_adapter;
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
import java.util.ArrayList;

public class Activity_SDCASH3 extends Activity_Base implements View.OnClickListener {
	EditText		_edtDT;
	ImageButton		_btnSEARCH;
	ListView		_lv;
	
	TextView		_tvDEPT;
	TextView		_tvBALACE;
	TextView		_tvSUM;
	

	/**
	 * Engine object, replaced in search by a new instance bound to _listener before each run. The
	 * first search encrypts the certificate password with the instance made in initVariables, and
	 * later searches use the one left by the previous run.
	 */
	iftCoreEnV2 _iftCoreEnV2;
	/**
	 * Message codes for _handler: the engine result for one row, the credential list reply and the
	 * debt list reply.
	 */
	final int HANDLER_INFOTECH_SEARCH = 25;
	final int HANDLER_SEARCH_CERT_LIST = 41;
	final int HANDLER_SEARCH_DEPT = 9;
	BonaFormAuth _formAuth = new BonaFormAuth();

	/**
	 * Request handed to the engine as its string form. It holds the query date, set at start and
	 * from the date dialog, plus login fields that are overwritten for each row.
	 */
	BonaJsonObject	_reqMgr;
	BonaJsonObject	_resHeader;
	/**
	 * Accounts kept across all rows of one search; searchAll resets it.
	 */
	BonaJsonArray	_resMgr;
	/**
	 * Credential rows from the server. Its row cursor is shared state: search reads attributes at
	 * the current position, and both the handler and goNext move it.
	 */
	BonaJsonManager	_certListMgr;
	BonaJsonManager	_resMgrDept;
	
	Cd_WheelDate 	_cdDT;
	ul_sd_cash3_item_adapter _adapter;

	/**
	 * One entry per row whose query failed. Any entry makes the account balance show as
	 * unavailable.
	 */
	ArrayList<Entity_Combo> _errList;
	/**
	 * Index of the credential row being queried. searchAll sets it to 0 and only goNext advances
	 * it.
	 */
	int _rowHandle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		// A RuntimeException while setting up state closes the screen.
		try {
			initVariables();
		} catch(RuntimeException e) {
			finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Without select authority, an alert tagged EXIT_ACTIVITY is shown, and onAlertDialog then
		// finishes the activity.
		if(!_formAuth.isSelectAuth(this)) {
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}

	@Override
	protected void onResume() {
		// Redraws the date field from sdate each time the screen returns.
		loadViewFromHeader();
		super.onResume();
	}

	private void initLayout() {
		setContentView(R.layout.activity_sd_cash3);

		_edtDT = (EditText)findViewById(R.id.edt_sd_cash3_DT);
		_btnSEARCH = (ImageButton)findViewById(R.id.btn_sd_cash3_SEARCH);
		_lv = (ListView)findViewById(R.id.lv_sd_cash3);
		_tvDEPT = (TextView)findViewById(R.id.tv_sd_cash3_DEPT);
		_tvBALACE = (TextView)findViewById(R.id.tv_sd_cash3_BALANCE);
		_tvSUM = (TextView)findViewById(R.id.tv_sd_cash3_SUM);
				
		_edtDT.setOnClickListener(this);
		_btnSEARCH.setOnClickListener(this);
	}

	private void initVariables() {
		_reqMgr = new BonaJsonObject();
		_resMgr = new BonaJsonArray();
		_certListMgr = new BonaJsonManager();
		_resMgrDept = new BonaJsonManager();
		
		_errList = new ArrayList<Entity_Combo>();
		
		_reqMgr.put("svcCd", "B0001");
		_reqMgr.put("appCd", "com.obvatra.multibankex");
		_reqMgr.put("bankCd", "");
		_reqMgr.put("acctNo", "");
		_reqMgr.put("loginMethod", "");
		// Both ends of the range take the first eight characters of the current date, so a query
		// covers a single day.
		_reqMgr.put("sdate", BonaDateUtil.getDate().substring(0, 8));
		_reqMgr.put("edate", BonaDateUtil.getDate().substring(0, 8));
		
		// Login fields start empty; search fills them from the current credential row before each
		// engine run.
		_reqMgr.put("userId", "");
		_reqMgr.put("userPw", "");
		_reqMgr.put("userEncPw", "");
		_reqMgr.put("signCert", "");
		_reqMgr.put("signPri", "");
		_reqMgr.put("signEncPw", "");
		
		_iftCoreEnV2 = new iftCoreEnV2(Activity_SDCASH3.this);
		
		// Adapter over the still-empty debt manager; loadViewFromData replaces it.
		_adapter = new ul_sd_cash3_item_adapter(this, _resMgrDept);
	}

	private void loadViewFromHeader() {
		// 일자 라벨 설정
		String dateFormat = BonaDateUtil.stringToFormatDate(_reqMgr.getString("sdate"));
		_edtDT.setText(dateFormat);
	}
	
	private void loadViewFromData() {
		// Null guards let this run from onConfigurationChanged before any search has returned.
		if(_resHeader == null) _resHeader = new BonaJsonObject();
		if(_resMgr==null) {
			_resMgr = new BonaJsonArray();
		}
		
		// A new adapter is made each time because each debt reply replaces _resMgrDept with a new
		// object.
		_adapter = new ul_sd_cash3_item_adapter(this, _resMgrDept);
		_lv.setAdapter(_adapter);

		long amt = 0;

		// Sums the balance field of every kept account and skips values that are not whole
		// numbers, so balances 1000, abc and 500 give 1500.
		for(int i=0;i<_resMgr.size();i++) {
			try {
				amt+=Long.parseLong(_resMgr.get(i).getString("balance"));
			} catch (NumberFormatException e) {
			}
		}
		
		// Any failed row hides the account total, since the sum would lack the accounts of those
		// rows.
		if(_errList.size()!=0) {
			_tvBALACE.setText("계좌잔액 : 표시할 수 없음");
		} else {
			_tvBALACE.setText("계좌잔액 : " + BonaNumberUtil.longToStringComma(amt));
		}

		long deptAmt = _resMgrDept.getSum("AMT");
		_tvDEPT.setText("채무잔액 : " + BonaNumberUtil.longToStringComma(deptAmt));
		
		// Computed from amt even when the balance label says unavailable. For example, accounts of
		// 1500 and debt of 2000 show -500.
		_tvSUM.setText("차액(계좌-채무) : " + BonaNumberUtil.longToStringComma(amt-deptAmt) );
	}
	
	@Override
	public void onClick(View v) {
		if(v == _edtDT) {
			_cdDT = new Cd_WheelDate(this, _reqMgr.getString("sdate").toString());
			_cdDT.show();
		} else if(v== _btnSEARCH) {
			// The credential list is fetched only while it is empty. Once loaded, later searches
			// reuse it and go straight to searchAll.
			if(_certListMgr.getRowCount()==0) {
				searchCert();
			} else {
				searchAll();
			}
		} 
	}

	@Override
	public void onDateDialogReturn(String year, String month, String day) {
		// The first argument is stored as both start and end date, which keeps the single-day
		// range, and then the field is redrawn.
		_reqMgr.put("sdate", year);
		_reqMgr.put("edate", year);
		loadViewFromHeader();		
	}
	
	Handler _handler = new Handler()  {
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == HANDLER_INFOTECH_SEARCH) {
				String data = (String)msg.obj;
				BonaJsonObject tempObj = new BonaJsonObject(data);
				
				// An error flag from the engine records this row and moves to the next one, so one
				// failing row does not stop the rest.
				if(tempObj.getString("errYn").equals("Y")) {
					_errList.add(new Entity_Combo((_rowHandle+1)+"", _rowHandle+":"+tempObj.getString("errMsg")));
					goNext();
					return;
				} else {
					try {
						// A successful reply nests the B0001 result as a JSON string under
						// outB0001. That result carries its own error flag and a list of accounts.
						_resHeader = new BonaJsonObject(tempObj.getString("outB0001"));
						
						if(_resHeader.getString("errYn").equals("Y")) {
							_errList.add(new Entity_Combo((_rowHandle+1)+"", _rowHandle+":"+_resHeader.getString("errMsg")));
							goNext();
							return;
						}
						BonaJsonArray tempList = new BonaJsonArray(_resHeader.getString("list"));
						
						// keep only accounts registered in the cert list
						for(int i=0;i<tempList.size();i++) {
							for(int k=0;k<_certListMgr.getRowCount();k++ ) {
								_certListMgr.setRowPosition(k);
								if(tempList.get(i).getString("acctNo").equals(_certListMgr.getRowAttributeToString("ACCT_CARD_NO"))) {
									_certListMgr.setRowPosition(_rowHandle);
									tempList.get(i).put("orgCd", _reqMgr.getString("orgCd"));
									tempList.get(i).put("bankCd", _reqMgr.getString("bankCd"));
									_resMgr.add(tempList.get(i));
									break;
								}
							}
							_certListMgr.setRowPosition(_rowHandle);
						}
						goNext();
					} catch(Exception e) {
						_errList.add(new Entity_Combo((_rowHandle+1)+"", (_rowHandle+1)+":서버 오류"));
						goNext();
					}
				}
			} else if(msg.what == HANDLER_SEARCH_CERT_LIST) {
				String resData[] = (String[])msg.obj;
				
				// Replies rejected by checkRespMsg end the flow here, without starting the next
				// stage.
				if(!checkRespMsg(resData))
					return;

				String errMsg = BonaStringUtil.getErrorFromJson(resData[0]);
				
				// A code other than 0000 is shown to the user and stops the chain.
				if(!errMsg.equals("0000")) {
					hideProgressDialog();
					showAlert(errMsg);
					return;
				}
				
				_certListMgr = new BonaJsonManager(resData[0]);
				
				// With no credential rows the dialog is closed, and searchAll goes straight to the
				// debt query.
				if(_certListMgr==null || _certListMgr.getRowCount()==0)						
					hideProgressDialog();
				
				searchAll();
			} else if(msg.what == HANDLER_SEARCH_DEPT) {
				// Closes the progress dialog first, so each return below leaves no dialog open.
				hideProgressDialog();
				
				String resMsg[] = (String[])msg.obj;
				
				if(!checkRespMsg(resMsg))
					return;

				String errMsg = BonaStringUtil.getErrorFromJson(resMsg[0]);
				
				if(!errMsg.equals("0000")) {
					hideProgressDialog();
					showAlert(errMsg);
					return;
				}
					
				// Replaces the debt rows and redraws all totals, which ends the chain.
				_resMgrDept = new BonaJsonManager(resMsg[0]);
				
				loadViewFromData();
				return;
			}
		}
	};	
	
	private void searchCert() {
		// Stage 1 of 3. The request carries the stored database id and user id and asks only for
		// BANK entries.
		showProgressDialog("등록된 인증정보 불러오는중...(1/3)", 1, 0);
		
		final BonaJsonManager reqMgr = new BonaJsonManager();
		
		reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));
		reqMgr.setHeaderAttribute("FILTER", "BANK");
		
		// The network call runs on a low-priority thread. The reply is sent to _handler, and
		// failures are posted to it so the alert is shown through the handler.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String[] resMsg = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "searchCertInfoWithEnc", reqMgr.getJSONString());

					Message msg = new Message();
					msg.what = HANDLER_SEARCH_CERT_LIST;
					msg.obj = resMsg;
					_handler.sendMessage(msg);
				} catch(Exception e) {
					e.printStackTrace();
					_handler.post(new Runnable() {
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
	
	private void searchAll() {
		// With no credentials there is nothing to query per bank, so only the debt stage runs.
		if(_certListMgr.getRowCount()==0) {
			searchDept();
			return;
		}
		
		showProgressDialog("자료 요청중입니다...(2/3)", _certListMgr.getRowCount(), 0);
		
		// Results, cursor and errors are cleared so that a repeated search does not add to the
		// previous one.
		_resMgr = new BonaJsonArray();
		_rowHandle = 0;
		_errList = new ArrayList<Entity_Combo>();
		
		search();
	}
	
	private void search() {
		// Key for decoding the stored fields: the business registration number and user id from
		// the local store, each passed through rightFill with a space at widths 10 and 6.
		final String key = 
			BonaStringUtil.rightFill(BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_BIZR_REG_NO), " ", 10) + 
			BonaStringUtil.rightFill(BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID), " ", 6);
		
		_certListMgr.setRowPosition(_rowHandle);
		_reqMgr.put("loginMethod", _certListMgr.getRowAttributeToString("LOGIN_TYPE"));
		_reqMgr.put("bankCd", _certListMgr.getRowAttributeToString("ORG_CD"));
		final String certBizNo = _certListMgr.getRowAttributeToString("VAL1");
		
		// A VAL1 of exactly 10 characters selects orgCd cbk, and any other length selects bank;
		// for example, a 13-character value gives bank.
		if(certBizNo.length()==10) {
			_reqMgr.put("orgCd", "cbk");
		} else {
			_reqMgr.put("orgCd", "bank");
		}
		
		// Decoding and the engine run off the main thread. This thread writes _reqMgr, and the
		// result reaches the handler only through the message sent at the end.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// ID login decodes the stored id and password. Any other LOGIN_TYPE decodes
					// the certificate, private key and password, and each is Base64-decoded,
					// turned to hex and decoded again with a key built from VAL1.
					if(_reqMgr.getString("loginMethod").equals("ID")) {
						String userId = BonaCrypt.trim(BonaCrypt.decode(_certListMgr.getRowAttributeToString("ID"), key));
						String userPw = BonaCrypt.trim(BonaCrypt.decode(_certListMgr.getRowAttributeToString("PW"), key));
						_reqMgr.put("userId", userId);
						_reqMgr.put("userPw", userPw);
					} else {
						String certDer = BonaCrypt.trim(BonaCrypt.decode(_certListMgr.getRowAttributeToString("CERT_DER"), key));
						String certKey = BonaCrypt.trim(BonaCrypt.decode(_certListMgr.getRowAttributeToString("CERT_KEY"), key));
						String certPw = BonaCrypt.trim(BonaCrypt.decode(_certListMgr.getRowAttributeToString("CERT_PW"), key));
						
						String cert = BonaCrypt.trim(BonaCrypt.decode(BonaStringUtil.byteArrayToHex(Base64.decode(certDer.getBytes(), 0)), "INFOTECH"+certBizNo+"INFOTECH"));
						String pri = BonaCrypt.trim(BonaCrypt.decode(BonaStringUtil.byteArrayToHex(Base64.decode(certKey.getBytes(), 0)), "INFOTECH"+certBizNo+"INFOTECH"));
						String pw = BonaCrypt.trim(BonaCrypt.decode(BonaStringUtil.byteArrayToHex(Base64.decode(certPw.getBytes(), 0)), "INFOTECH"+certBizNo+"INFOTECH"));
						
						_reqMgr.put("signCert", cert);
						_reqMgr.put("signPri", pri);
						_reqMgr.put("signEncPw", _iftCoreEnV2.iftEncPrarm(pw));
					}

				} catch (UnsupportedEncodingException e) {
					// After this exception the dialog is hidden, but the engine still runs with
					// whatever login fields _reqMgr holds.
					hideProgressDialog();
					e.printStackTrace();
				}
				
				long startTime = System.currentTimeMillis();
				// A fresh engine is bound to _listener so that progress of this run reaches
				// onRequestProgress. startEngine returns the reply string, which the handler
				// parses.
				_iftCoreEnV2 = new iftCoreEnV2(Activity_SDCASH3.this, _listener);
				String res = _iftCoreEnV2.startEngine(_reqMgr.toString());
				
				long endTime = System.currentTimeMillis();
				
				Message msg = new Message();
				msg.what = HANDLER_INFOTECH_SEARCH;;
				msg.obj = res;

				_handler.sendMessage(msg);
			}
		}).start();
	}
	
	InfoTecCoreCompelete _listener = new InfoTecCoreCompelete() {
		@Override
		public void onRequestProgress(int currentStep, String message) {
				// Shows the engine's step message with _rowHandle as the position out of the
				// credential row count.
				showProgressDialog((message+"...(2/3)"), _certListMgr.getRowCount(), _rowHandle);
		}

		@Override
		public void onRequestComplete(boolean success, String result) {
			
		}
		
	};
	
	private void searchDept() {
		// Stage 3 of 3. Asks for the debt rows of the stored node code on sdate.
		showProgressDialog("채무내역 조회중...(3/3)", 1, 0);
		
		final BonaJsonManager reqMgr = new BonaJsonManager();
		
		reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		reqMgr.setHeaderAttribute("NODE_CODE", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_NODE_CODE));
		reqMgr.setHeaderAttribute("DT", _reqMgr.getString("sdate"));
		
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String[] resMsg = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "da312t0i01", reqMgr.getJSONString());

					Message msg = new Message();
					msg.what = HANDLER_SEARCH_DEPT;
					msg.obj = resMsg;
					_handler.sendMessage(msg);
				} catch(Exception e) {
					e.printStackTrace();
					_handler.post(new Runnable() {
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
	
	private void goNext() {
		// Moves to the next credential row. A row whose ORG_CD and VAL1 match an earlier row is
		// skipped by recursing, since it would send the same bank and number again; for rows A, B,
		// A, the third is skipped.
		_rowHandle++;
		
		if(_rowHandle<_certListMgr.getRowCount()) {
			_certListMgr.setRowPosition(_rowHandle);
			String orgCd = _certListMgr.getRowAttributeToString("ORG_CD");
			String val1 = _certListMgr.getRowAttributeToString("VAL1");
			
			boolean isExists = false;
			
			// skip rows whose bank and business number were already queried
			for(int i=0;i<_rowHandle;i++) {
				_certListMgr.setRowPosition(i);
				if(_certListMgr.getRowAttributeToString("ORG_CD").equals(orgCd) && _certListMgr.getRowAttributeToString("VAL1").equals(val1)) {
					isExists = true;
					break;
				}
			}
			
			if(isExists) {
				goNext();
			} else {
				search();
			}
		} else {
			// After the last row, the debt stage runs whether or not any rows failed. Failures
			// only change the balance label.
			if(_errList.size()!=0) {
				String listMsg = "";
				for(int i=0;i<_errList.size();i++) {
					listMsg += _errList.get(i).getData() + "\n";
				}
			}
			searchDept();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// On rotation the layout is inflated again, and the date and totals are redrawn from kept
		// state without a new query.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
			loadViewFromHeader();
			loadViewFromData();
		}
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which,	String tag) {
		// Only the EXIT_ACTIVITY tag closes the screen; other tags are ignored.
		if(tag.equals("EXIT_ACTIVITY")) {
			finish();
		}
	}

}
