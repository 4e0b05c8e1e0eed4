/*
 * Shows credit-card sales for a chosen customer over a date range of at most 31 days. The user
 * picks dates with wheel dialogs and a customer with a certificate dialog. Picking a customer
 * fetches encrypted credentials from the server stored as dionysos_server, decrypts them into the
 * shared request object _reqMgr, then queries member groups. With one group the master query
 * follows at once; otherwise a combo dialog lets the user pick one first. Each network call runs
 * on a background thread and posts its result to _handler, which parses it on the main thread,
 * starts the next step, and at the end fills the list and the totals line.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_Cert;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_SDCASH_SALE_Detail;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_sd_card_sale_item_adapter;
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

import org.json.simple.JSONObject;

/**
 * 신용카드매출조회
 */
public class Activity_SDCARD_SALE extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener {
	ListView _lv;
	/**
	 * Replaced with a new adapter over the summary rows each time loadViewFromData runs.
	 */
	ul_sd_card_sale_item_adapter _adapter;
	
	// Header 뷰
	EditText _edtSDT;
	EditText _edtEDT;
	EditText _edtCUST_CD;
	EditText _edtCUST_NM;
	ImageButton _btnSEARCH;
	TextView _tvBALANCE;
	
	// 달력 컨트롤
	Cd_WheelDate _cdDT;
	
	/**
	 * Customer picker; its choice comes back through onCertReturn.
	 */
	Cd_Cert _cdCERT;
	Cd_WheelCombo _cdCombo;
	
	/**
	 * Single request object built in initVariables and changed by every dialog return. Its string
	 * form is the engine input, so svcCd and the credentials must be set before each engine call.
	 */
	BonaJsonObject _reqMgr;
	BonaJsonObject _resHeader;
	/**
	 * Summary rows from listSum; onItemClick matches them to the detail rows by trDt.
	 */
	BonaJsonArray _resMstMgr;
	/**
	 * Detail rows from listDtl, read only when a summary row is clicked.
	 */
	BonaJsonArray _resDtlMgr;
	
	BonaJsonManager _certListMgr;
	
	iftCoreEnV2 _iftCoreEnV2;
	
	/**
	 * Group choices offered in the combo dialog when the group query returns anything other than
	 * exactly one group.
	 */
	ArrayList<Entity_Combo> _arrGroupId;
	
	/**
	 * Message codes that _handler uses to tell the three kinds of response apart.
	 */
	final int HANDLER_SEARCH_CERT_INFO = 9;
	final int HANDLER_INFOTECH_GROUP_SEARCH = 57;
	final int HANDLER_INFOTECH_MASTER_SEARCH = 73;
	
	BonaFormAuth _formAuth = new BonaFormAuth();
	
	/**
	 * Progress messages from the engine update the progress dialog. The completion callback does
	 * nothing, because results are read from the return value of startEngine.
	 */
	InfoTecCoreCompelete _listener = new InfoTecCoreCompelete() {
		@Override
		public void onRequestProgress(int aDownloadByte, String strProgressMsg) {
			showProgressDialog(strProgressMsg);
		}

		@Override
		public void onRequestComplete(boolean bStatus, String strMsg) {
			
		}
	};
	
	/**
	 * Created without a Looper, so it runs on the thread that builds the activity. All dialog and
	 * view updates from worker threads go through it.
	 */
	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_SEARCH_CERT_INFO) {
				String[] arrData = (String[]) msg.obj;
				// When checkRespMsg rejects the response, handling stops here.
				if (!checkRespMsg(arrData))
					return;

				// arrData[0] holds the JSON reply; any code other than "0000" is shown to the user
				// and ends the chain.
				String strErrorCode = BonaStringUtil.getErrorFromJson(arrData[0]);
				
				if (!strErrorCode.equals("0000")) {
					hideProgressDialog();
					showAlert(strErrorCode);
					return;
				}
				BonaJsonManager certMgr = new BonaJsonManager();
				certMgr = new BonaJsonManager(arrData[0]);
				certMgr.setRowPosition(0);
				// 로컬 DB 저장값과 사용자아이디로 복호화 키를 만든다.
				String bizRegNo = BonaLocalDBUtil.simpleSelectKey(Activity_SDCARD_SALE.this, Config.KEY_BIZR_REG_NO);
				String userId = BonaLocalDBUtil.simpleSelectKey(Activity_SDCARD_SALE.this, Config.KEY_USER_ID);
				// The decryption key is the business registration number space-padded to 10
				// characters, followed by the user ID space-padded to 6.
				bizRegNo = BonaStringUtil.rightFill(bizRegNo, " ", 10);
				userId = BonaStringUtil.rightFill(userId, " ", 6);
				String keySrc = certMgr.getRowAttributeToString("MSEC");
				String key = bizRegNo + userId;

				try {
					String reEncID = certMgr.getRowAttributeToString("ID");
					String reEncPW = certMgr.getRowAttributeToString("PW");
					
					// On success the decrypted and trimmed ID and password replace userId and
					// userPw, which onClick checks before it allows a search.
					reEncID = BonaCrypt.decode(reEncID, key);
					reEncPW = BonaCrypt.decode(reEncPW, key);
					
					reEncID = BonaCrypt.trim(reEncID);
					reEncPW = BonaCrypt.trim(reEncPW);
					
					_reqMgr.put("userId", reEncID);
					_reqMgr.put("userPw", reEncPW);
				} catch (UnsupportedEncodingException e) {
					hideProgressDialog();
					e.printStackTrace();
				}
				// Continues the chain to the group query, which shows its own progress dialog.
				searchGroupId();
			} else if (msg.what == HANDLER_INFOTECH_GROUP_SEARCH) {
				try {
					String strOutput = (String) msg.obj;
					BonaJsonObject joOutput = new BonaJsonObject(strOutput);
					// The reply is nested: the outer object's errYn reports transport errors, and
					// the outB0001 object's errYn reports service errors. Both must be "N" before
					// the list is read.
					if (joOutput.getString("errYn").equals("Y")) {
						hideProgressDialog();
						showAlert(joOutput.getString("errMsg"));
						return;
					}
					// 성공
					BonaJsonObject joOutB = new BonaJsonObject(joOutput.getString("outB0001"));
					if (joOutB.getString("errYn").equals("Y")) {
						showAlert(joOutB.getString("errMsg"));
						hideProgressDialog();
						return;
					}

					BonaJsonArray baList = new BonaJsonArray(joOutB.getString("list"));
					_arrGroupId = new ArrayList<Entity_Combo>();
					for (int i=0; i < baList.size(); i++) {
						_arrGroupId.add(new Entity_Combo(baList.get(i).getString("memGrpId"), baList.get(i).getString("memNm")));
					}
					// Exactly one group skips the dialog. With zero or several groups, the combo
					// opens with whatever the list holds, and onComboDialogReturn continues from
					// the user's choice.
					if (_arrGroupId.size() == 1) {
						_reqMgr.put("memGrpId", baList.get(0).getString("memGrpId"));
						searchMaster();
					} else {
						hideProgressDialog();
						_cdCombo = new Cd_WheelCombo(Activity_SDCARD_SALE.this, _arrGroupId, "", "");
						_cdCombo.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showAlert("응답전문 오류");
					hideProgressDialog();
				}
			} else if (msg.what == HANDLER_INFOTECH_MASTER_SEARCH) {
				try {
					String strOutput = (String) msg.obj;
					_resHeader = new BonaJsonObject(strOutput);
					// Same two-level error check as the group reply, with outB0011 as the inner
					// object.
					if (_resHeader.getString("errYn").equals("Y")) {
						hideProgressDialog();
						showAlert(_resHeader.getString("errMsg"));
						return;
					}
					// 성공
					_resHeader = new BonaJsonObject(_resHeader.getString("outB0011"));
					if (_resHeader.getString("errYn").equals("Y")) {
						hideProgressDialog();
						showAlert(_resHeader.getString("errMsg"));
						return;
					}

					// The summary and detail lists are both replaced at once, so onItemClick never
					// mixes rows from different queries.
					_resMstMgr = new BonaJsonArray(_resHeader.getString("listSum"));
					_resDtlMgr = new BonaJsonArray(_resHeader.getString("listDtl"));
					hideProgressDialog();
					loadViewFromData();
				} catch (Exception e) {
					e.printStackTrace();
					hideProgressDialog();
					showAlert("응답전문 오류");
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Views must exist before loadViewFromHeader writes the dates into them.
		initLayout();
		try {
			initVariables();
		} catch (RuntimeException e) {
			finish();
		}
		loadViewFromHeader();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Without view permission, the alert carries the EXIT_ACTIVITY tag, and onAlertDialog
		// closes the activity when it is dismissed.
		if (!_formAuth.isSelectAuth(this)) {
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}
	
	/**
	 * Also called on orientation change to inflate the layout again and rebind every listener.
	 */
	private void initLayout() {
		setContentView(R.layout.activity_sd_card_sale);
		
		_edtSDT = (EditText) findViewById(R.id.edt_sd_card_sale_SDT);
		_edtEDT = (EditText) findViewById(R.id.edt_sd_card_sale_EDT);
		_edtCUST_CD = (EditText) findViewById(R.id.edt_sd_card_sale_CUST_CD);
		_edtCUST_NM = (EditText) findViewById(R.id.edt_sd_card_sale_CUST_NM);
		_btnSEARCH = (ImageButton) findViewById(R.id.btn_sd_card_sale_SEARCH);
		_tvBALANCE = (TextView) findViewById(R.id.tv_sd_card_sale_BALANCE);
		_lv = (ListView) findViewById(R.id.lv_sd_card_sale);
		_lv.setOnItemClickListener(this);
		
		_edtSDT.setOnClickListener(this);
		_edtEDT.setOnClickListener(this);
		_edtCUST_CD.setOnClickListener(this);
		_btnSEARCH.setOnClickListener(this);
	}
	
	private void initVariables() {
		_reqMgr = new BonaJsonObject();
		_reqMgr.put("appCd", "com.obvatra.multibankex");
		_reqMgr.put("orgCd", "cardsales");
		_reqMgr.put("svcCd", "");
		_reqMgr.put("userId", "");
		_reqMgr.put("userPw", "");
		_reqMgr.put("memGrpId", "");
		// Both dates start as the first eight characters of the current date, which
		// onDateDialogReturn later parses as integers.
		_reqMgr.put("fromDate", BonaDateUtil.getDate().substring(0, 8));
		_reqMgr.put("toDate", BonaDateUtil.getDate().substring(0, 8));
		_reqMgr.put("BIZR_REG_NO", "");
		_reqMgr.put("CUST_NM", "");
		_reqMgr.put("ORG_DIV", "");
		_reqMgr.put("ORG_CD", "");
		_reqMgr.put("ACCT_CARD_NO", "");
		
		_iftCoreEnV2 = new iftCoreEnV2(this);
		// _resDtlMgr is still unset here, so this adapter has no rows until loadViewFromData
		// replaces it.
		_adapter = new ul_sd_card_sale_item_adapter(this, _resDtlMgr);
	}
	
	private void loadViewFromHeader() {
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getString("fromDate")));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getString("toDate")));

		_edtCUST_CD.setText(_reqMgr.getString("CUST_NM"));
		_edtCUST_NM.setText(_reqMgr.getString("BIZR_REG_NO"));
	}
	
	private void loadViewFromData() {
		// With no results yet, an empty list gives zero totals; this happens after an orientation
		// change before any search.
		if (_resMstMgr == null) {
			_resMstMgr = new BonaJsonArray();
		}
		_adapter = new ul_sd_card_sale_item_adapter(this, _resMstMgr);
		_lv.setAdapter(_adapter);
		
		int trSumCnt = 0;
		long trSumAmt = 0;
		// Example: rows with (trSumCnt 3, trSumAmt 15000) and (2, 5000) show 5 transactions and
		// 20,000 as the comma-formatted total. The amount is summed as a long.
		for (int i=0; i < _resMstMgr.size(); i++) {
			trSumCnt += _resMstMgr.get(i).getInt("trSumCnt");
			trSumAmt += _resMstMgr.get(i).getLong("trSumAmt");
		}
		_tvBALANCE.setText("거래:" + trSumCnt + "건  /  승인총액:" + BonaNumberUtil.longToStringComma(trSumAmt) + "원");
	}
	
	@Override
	public void onClick(View v) {
		if (v == _edtSDT) {
			// The SDT and EDT tags tell onDateDialogReturn which end of the range was picked.
			_cdDT = new Cd_WheelDate(this, _reqMgr.getString("fromDate").toString(), "SDT");
			_cdDT.show();
		} else if (v == _edtEDT) {
			_cdDT = new Cd_WheelDate(this, _reqMgr.getString("toDate").toString(), "EDT");
			_cdDT.show();
		} else if (v == _edtCUST_CD) {
			// The dialog returns through onCertReturn, which starts the credential fetch.
			_cdCERT = new Cd_Cert(this, "CRE");
			_cdCERT.show();
		} else if (v == _btnSEARCH) {
			// userId is filled only after credentials have been decrypted, so searching requires a
			// customer to be picked first.
			if (_reqMgr.getString("userId").length() == 0) {
				showAlert("대상 거래처를 선택해 주세요.");
				return;
			}
			// 그룹정보 조회
			searchGroupId();
		}
	}


	@Override
	public void onDateDialogReturn(String getDate, String dateFormat, String dateType) {
		if (dateType.equals("SDT")) {
			String toDate = _reqMgr.getString("toDate");
			String tmpDate = BonaDateUtil.addDate(getDate, 31);
			int iTmpDate = Integer.parseInt(tmpDate);
			int iToDate = Integer.parseInt(toDate);
			if (iTmpDate < iToDate) {
				showAlert("조회기간은 31일 이내로만 가능합니다.");
				_reqMgr.put("toDate", String.valueOf(iTmpDate));
			}
			_reqMgr.put("fromDate", getDate);
		} else if (dateType.equals("EDT")) {
			String fromDate = _reqMgr.getString("fromDate");
			String tmpDate = BonaDateUtil.addDate(getDate, -31);
			int iTmpDate = Integer.parseInt(tmpDate);
			int iFromDate = Integer.parseInt(fromDate);
			if (iTmpDate > iFromDate) {
				showAlert("조회기간은 31일 이내로만 가능합니다.");
				_reqMgr.put("fromDate", String.valueOf(iTmpDate));
			}
			_reqMgr.put("toDate", getDate);
		}
		
		loadViewFromHeader();
	}

	@Override
	public void onCertReturn(JSONObject joRow, String strType) {
		// Copies the picked account's identifiers into the request; searchEncInfo sends ORG_DIV,
		// ORG_CD and ACCT_CARD_NO to the server.
		_reqMgr.put("ORG_DIV", joRow.get("ORG_DIV"));
		_reqMgr.put("ORG_CD", joRow.get("ORG_CD"));
		_reqMgr.put("ACCT_CARD_NO", joRow.get("ACCT_CARD_NO"));
		_reqMgr.put("BIZR_REG_NO", joRow.get("ACCT_CARD_USR_NO"));
		// A missing user name is shown as the "정보없음" placeholder instead of null.
		String CUST_NM = ((joRow.get("ACCT_CARD_USR_NM") == null) ? "정보없음" : joRow.get("ACCT_CARD_USR_NM").toString());
		_reqMgr.put("CUST_NM", CUST_NM);
		loadViewFromHeader();
		searchEncInfo();
	}
	
	private void searchEncInfo() {
		showProgressDialog("디오니소스 서버 조회중...");
		
		// The header carries the database UID and user ID stored in the local DB along with the
		// picked account, so the server can find the stored credentials.
		final BonaJsonManager reqMgr = new BonaJsonManager();
		reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(Activity_SDCARD_SALE.this, Config.KEY_DB_UID));
		reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(Activity_SDCARD_SALE.this, Config.KEY_USER_ID));
		reqMgr.setHeaderAttribute("ORG_DIV", _reqMgr.getString("ORG_DIV"));
		reqMgr.setHeaderAttribute("ORG_CD", _reqMgr.getString("ORG_CD"));
		reqMgr.setHeaderAttribute("ACCT_CARD_NO", _reqMgr.getString("ACCT_CARD_NO"));

		Thread th = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String serverURL = getGlobalVariable("dionysos_server");
					String className = "misx";
					String methodName = "searchEncInfo";
					String[] value = BonaFspNet.transaction(serverURL, className, methodName, reqMgr.getJSONString());
					Message message = new Message();
					message.what = HANDLER_SEARCH_CERT_INFO;
					message.obj = value;
					
					_handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					// The failure is posted as a Runnable so the dialog calls run on the main
					// thread.
					_handler.post(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog();
							showAlert("서버 조회 중 오류가 발생했습니다.");
						}
					});
				}
			}
		});
		th.setPriority(Thread.MIN_PRIORITY);
		th.start();
	}
	
	private void searchMaster() {
		showProgressDialog("자료 요청중입니다...");
		// B0011 selects the master query; the engine reads memGrpId from the same request.
		_reqMgr.put("svcCd", "B0011");
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				// A new engine instance is created on every call, with _listener attached for
				// progress.
				_iftCoreEnV2 = new iftCoreEnV2(Activity_SDCARD_SALE.this, _listener);
				String strOutput = _iftCoreEnV2.startEngine(_reqMgr.toString());
				long after = System.currentTimeMillis();
				Message message = new Message();
				message.what = HANDLER_INFOTECH_MASTER_SEARCH;
				message.obj = strOutput;
				
				_handler.sendMessage(message);
			}
		});
		th.start();
	}
	
	private void searchGroupId() {
		showProgressDialog("그룹정보 요청중입니다...");
		
		// B0001 selects the group query; it needs userId and userPw already decrypted.
		_reqMgr.put("svcCd", "B0001");
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				long before = System.currentTimeMillis();
				_iftCoreEnV2 = new iftCoreEnV2(Activity_SDCARD_SALE.this, _listener);
				String strOutput = _iftCoreEnV2.startEngine(_reqMgr.toString());
				long after = System.currentTimeMillis();
				Message message = new Message();
				message.what = HANDLER_INFOTECH_GROUP_SEARCH;
				message.obj = strOutput;
				
				_handler.sendMessage(message);
			}
		});
		th.start();
	}

	@Override
	public void onComboDialogReturn(String selectedCode, String selectedText, String calltype, String strOptional) {
		// The chosen group completes the request before the master query runs.
		_reqMgr.put("memGrpId", selectedCode);
		searchMaster();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the views for the new orientation and fills them again from the data already
		// held, without a new server request.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
			loadViewFromHeader();
			loadViewFromData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// Collects every detail row with the same trDt as the clicked summary row and shows them
		// in a detail dialog.
		BonaJsonObject joMst = _resMstMgr.get(position);
		
		BonaJsonArray baSameDtlList = new BonaJsonArray();
		for (int i=0; i < _resDtlMgr.size(); i++) {
			if (joMst.getString("trDt").equals(_resDtlMgr.get(i).getString("trDt"))) {
				baSameDtlList.add(_resDtlMgr.get(i));
			}
		}
		
		Cd_SDCASH_SALE_Detail cd = new Cd_SDCASH_SALE_Detail(this, joMst, baSameDtlList);
		cd.show();
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String strType) {
		// Only the EXIT_ACTIVITY tag, set by the permission check, closes the activity; any other
		// alert is only dismissed.
		if (strType.equals("EXIT_ACTIVITY")) {
			finish();
		}
	}
}
