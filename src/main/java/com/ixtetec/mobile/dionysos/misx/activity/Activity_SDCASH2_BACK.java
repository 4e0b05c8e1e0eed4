/*
 * Looks up account balances for a chosen date range across every saved banking login. On the first
 * search tap it fetches the saved login list from the server. It then works through that list one
 * row at a time: it decodes the row's stored login data, runs the iftCoreEnV2 engine with a B0001
 * request, and adds the returned accounts to _resMgr. Background threads hand their results to
 * _handler on the main thread, and goNext moves to the next row until the list is done; then
 * errors and a count and total are shown. Tapping an account sends a B0002 request with that
 * account's saved login and opens a detail dialog.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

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

public class Activity_SDCASH2_BACK extends Activity_Base implements View.OnClickListener,AdapterView.OnItemClickListener{
	EditText _edtSDT;
	EditText _edtEDT;
	
	ImageButton _btnSEARCH;
	
	TextView _tvBALANCE;

	ListView _lv;
	ul_sd_cash2_item_adapter _adapter;
	
	Cd_WheelDate _cdDT;
	
	/**
	 * Request template for B0001, reused for every login row. The date dialogs set its dates, and
	 * search overwrites its bank and login fields before each engine run, so only one row can be
	 * in flight at a time.
	 */
	BonaJsonObject _reqMgr;
	/**
	 * Holds the most recently parsed outB0001 object of a reply.
	 */
	BonaJsonObject _resHeader;
	/**
	 * Accounts collected from all login rows. Each account also carries the login data that
	 * produced it, so a tap can query it again.
	 */
	BonaJsonArray _resMgr;
	
	/**
	 * Saved login rows from the server. It is empty until the first search, so the first search
	 * tap loads it and later taps reuse it.
	 */
	BonaJsonManager _certListMgr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initLayout();
		
		// If building the request template throws, the screen is closed.
		try{
			initVariables();
		}catch(RuntimeException re){
			finish();
		}
		
		loadViewFromHeader();
	}//onCreate
	
	private void initLayout(){
		setContentView(R.layout.activity_sd_cash2);

		_edtSDT=(EditText)findViewById(R.id.edt_sd_cash2_SDT);
		_edtEDT=(EditText)findViewById(R.id.edt_sd_cash2_EDT);
		_btnSEARCH=(ImageButton)findViewById(R.id.btn_sd_cash2_SEARCH);
		_tvBALANCE=(TextView)findViewById(R.id.tv_sd_cash2_BALANCE);
		_lv=(ListView)findViewById(R.id.lv_sd_cash2);
		
		_lv.setOnItemClickListener(this);

		_edtSDT.setOnClickListener(this);
		_edtEDT.setOnClickListener(this);
		_btnSEARCH.setOnClickListener(this);
	}//initLayout
	
	private void initVariables(){
		_reqMgr = new BonaJsonObject();
		_resMgr = new BonaJsonArray();
		_certListMgr=new BonaJsonManager();
		
		
		_reqMgr.put("svcCd", "B0001");
		_reqMgr.put("appCd", "com.obvatra.multibankex");
		
		_reqMgr.put("bankCd", "");
		_reqMgr.put("acctNo", "");
		_reqMgr.put("loginMethod",	"");
		
		// Both dates start as the first eight characters of the current date string, so the
		// default range is a single day.
		_reqMgr.put("sdate", BonaDateUtil.getDate().substring(0, 8));
		_reqMgr.put("edate", BonaDateUtil.getDate().substring(0, 8));
		_reqMgr.put("userId", "");
		_reqMgr.put("userPw", "");
		_reqMgr.put("userEncPw", "");
		_reqMgr.put("signCert", "");
		_reqMgr.put("signPri", "");
		_reqMgr.put("signEncPw", "");
		
		_reqMgr.put("CERT_BIZ_NO","");

		
		
		// Creating the engine here means iftEncPrarm can be called in search for the first row.
		// Each search or detail thread later replaces it with an engine bound to a progress
		// listener.
		_iftCoreEnV2=new iftCoreEnV2(Activity_SDCASH2_BACK.this);
		_adapter=new ul_sd_cash2_item_adapter(Activity_SDCASH2_BACK.this, _resMgr);
	}//initVariables

	private void loadViewFromHeader(){
		// Shows the stored request dates in display form. Called at start, after each date pick
		// and on rotation.
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getString("sdate")));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getString("edate")));
	}//loadViewFromHeader
	
	private void loadViewFromData() {
		
		if(_resHeader==null) _resHeader=new BonaJsonObject();
		
		if(_resMgr==null) _resMgr=new BonaJsonArray();
		// The adapter is rebuilt because searchAll replaces _resMgr with a new array, so an older
		// adapter would still point at the previous list.
		_adapter=new ul_sd_cash2_item_adapter(Activity_SDCASH2_BACK.this, _resMgr);
		_lv.setAdapter(_adapter);
		
		long _balance=0;
		// Rows whose balance does not parse as a long add nothing but still count as rows. For
		// balances "1000", "" and "2500" the label shows 3 rows and a total of 3,500.
		for (int i = 0; i < _resMgr.size(); i++) {
			try{
				_balance +=Long.parseLong( _resMgr.get(i).getString("balance"));
			}catch(NumberFormatException nfe){}
		}// for
		_tvBALANCE.setText("계좌 : "+_resMgr.size()+"건  /  총 잔액 : "+BonaNumberUtil.longToStringComma(_balance));
	}//loadViewFromData
	
	
	@Override
	public void onClick(View v) {
		if(v==_edtSDT){
			// The dialog starts at the stored date. The tag SDT or EDT tells onDateDialogReturn
			// which date to update.
			_cdDT=new Cd_WheelDate(Activity_SDCASH2_BACK.this, _reqMgr.getString("sdate").toString(), "SDT");
			_cdDT.show();
		}else if(v==_edtEDT){
			_cdDT=new Cd_WheelDate(Activity_SDCASH2_BACK.this, _reqMgr.getString("edate").toString(), "EDT");
			_cdDT.show();
		}else if(v==_btnSEARCH){
				// The first search loads the login list, and searchCert goes on to searchAll when
				// that succeeds. Later searches reuse the cached list.
				if(_certListMgr.getRowCount()==0) searchCert();
				else searchAll();
		}
	}//onClick

	
	@Override
	public void onDateDialogReturn(String strVal, String focusIndex, String returnTag) {
		// A tag other than SDT or EDT leaves both dates as they are but still refreshes the
		// fields.
		if(returnTag.equals("SDT")) _reqMgr.put("sdate", strVal);
		else if(returnTag.equals("EDT")) _reqMgr.put("edate", strVal);
		
		loadViewFromHeader();
	}//onDateDialogReturn
	
	final int HANDLER_INFOTECH_SEARCH = 25;
	
	
	/**
	 * Position of the tapped account. The handler reads it when the detail reply arrives to pick
	 * the row passed to the detail dialog.
	 */
	int _selectedRow;
	private void searchCert(){
		showProgressDialog("등록된 인증정보 불러오는중...",1,0);
		
		BonaJsonManager reqMgr=new BonaJsonManager();
		// The request header carries the locally stored DB uid and user id, and filters for BANK
		// entries. The reply goes to the handler as HANDLER_SEARCH_CERT_LIST.
		reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(Activity_SDCASH2_BACK.this,Config.KEY_DB_UID));
		reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(Activity_SDCASH2_BACK.this,Config.KEY_USER_ID));
		reqMgr.setHeaderAttribute("FILTER", "BANK");
		
		Thread t=new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String mResult[]=BonaFspNet.transaction(
							getGlobalVariable("dionysos_server"),
							"misx",
							"searchCertInfoWithEnc",
							reqMgr.getJSONString());
					Message msg=new Message();
					msg.what=HANDLER_SEARCH_CERT_LIST;
					msg.obj=mResult;
					_handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// On a network or parsing failure the alert is posted to the handler so it
					// runs on the main thread.
					_handler.post(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog();
							showAlert("등록된 인증정보를 불러오지 못했습니다.");
						}
					});
				}
			}//run
		});
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}//searchCert
	
	final int HANDLER_SEARCH_CERT_LIST = 41;
	
	private void searchAll(){
		// The progress maximum is the number of login rows. Results, the row cursor and the error
		// list are reset before the first row is searched.
		showProgressDialog("자료 요청중입니다...", _certListMgr.getRowCount(), 0);
		
		_resMgr = new BonaJsonArray();
		_rowHandle=0;
		_errList=new ArrayList<Entity_Combo>();
		search();
	}//searchAll
	
	int _rowHandle;
	ArrayList<Entity_Combo> _errList;
	
	String _tempEncPw;
	private void search(){
		// The key for stored fields joins the business number and the user id, passed through
		// rightFill with widths 10 and 6. bizNo is also reused in the second-stage key for
		// certificate fields.
		final String bizNo =BonaStringUtil.rightFill(BonaLocalDBUtil.simpleSelectKey(Activity_SDCASH2_BACK.this,Config.KEY_BIZR_REG_NO)," ",10);
		final String key=bizNo
				+BonaStringUtil.rightFill(BonaLocalDBUtil.simpleSelectKey(Activity_SDCASH2_BACK.this,Config.KEY_USER_ID)," ",6);
		// The cursor must be set again here because goNext's duplicate scan leaves it on an
		// earlier row.
		_certListMgr.setRowPosition(_rowHandle);
		_reqMgr.put("loginMethod", _certListMgr.getRowAttributeToString("LOGIN_TYPE"));
		_reqMgr.put("bankCd", _certListMgr.getRowAttributeToString("ORG_CD"));
		
		// A VAL1 of exactly ten characters selects orgCd "cbk"; any other length selects "bank".
		if(_certListMgr.getRowAttributeToString("VAL1").length()==10) _reqMgr.put("orgCd", "cbk");
		else _reqMgr.put("orgCd", "bank");
		
	
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					// ID logins decode only the ID and PW fields. Every other login type takes the
					// certificate path.
					if(_reqMgr.getString("loginMethod").equals("ID")){
						String id=BonaCrypt.trim(BonaCrypt.decode(_certListMgr.getRowAttributeToString("ID"),key));
						String pw=BonaCrypt.trim(BonaCrypt.decode(_certListMgr.getRowAttributeToString("PW"),key));
						_reqMgr.put("userId", id);
						_reqMgr.put("userPw", pw);
						
						
					}else{//공인인증서 
						// Certificate, private key and password are each decoded twice. First they
						// are decoded with key; then the result is Base64-decoded, turned into hex
						// and decoded again with a key built around bizNo.
						String signCert=BonaCrypt.trim( BonaCrypt.decode(_certListMgr.getRowAttributeToString("CERT_DER"),key));
						String signPri=BonaCrypt.trim(BonaCrypt.decode(_certListMgr.getRowAttributeToString("CERT_KEY"),key));		
						// The plain password is kept in a field so the handler can copy it onto
						// each account row. onItemClick then encrypts it again for detail
						// requests.
						_tempEncPw=BonaCrypt.trim(BonaCrypt.decode(_certListMgr.getRowAttributeToString("CERT_PW"),key));
						
						signCert = BonaStringUtil.byteArrayToHex(Base64.decode(signCert.getBytes(), 0));
						signCert = BonaCrypt.decode(signCert,"INFOTECH"+bizNo+"INFOTECH");
						signCert = BonaCrypt.trim(signCert);
						
						//비밀키
						signPri = BonaStringUtil.byteArrayToHex(Base64.decode(signPri.getBytes(), 0));
						signPri =BonaCrypt.decode(signPri,"INFOTECH"+bizNo+"INFOTECH");
						signPri =BonaCrypt.trim(signPri);
						
						
						//비밀번호
						byte[] temp = Base64.decode(_tempEncPw.getBytes(), 0);
						_tempEncPw = BonaStringUtil.byteArrayToHex(temp);
						_tempEncPw=BonaCrypt.decode(_tempEncPw,"INFOTECH"+bizNo+"INFOTECH");
						_tempEncPw=BonaCrypt.trim(_tempEncPw);
						
						
						_reqMgr.put("signCert", signCert);
						_reqMgr.put("signPri", signPri);
						_reqMgr.put("signEncPw",_iftCoreEnV2.iftEncPrarm(_tempEncPw));
					}
					
				} catch (UnsupportedEncodingException e) {
					hideProgressDialog();
					e.printStackTrace();
				}//try-catch
				
				System.currentTimeMillis();
				// A new engine per row binds _listener, so progress text shows this row's
				// position. startEngine's returned string is passed to the handler.
				_iftCoreEnV2=new iftCoreEnV2(Activity_SDCASH2_BACK.this , _listener);
				String _infotechRtn = _iftCoreEnV2.startEngine(_reqMgr.toString());
				System.currentTimeMillis();
				
				Message msg=new Message();
				msg.what= HANDLER_INFOTECH_SEARCH;
				msg.obj=_infotechRtn;
				_handler.sendMessage(msg);
			}
			
		}).start();
	}
	
	Handler _handler = new Handler() {
		public void handleMessage(Message msg)  {
			//계좌 목록 요청
			if(msg.what==HANDLER_INFOTECH_SEARCH){
				//현재 정보
				String infotechRtn = (String) msg.obj;
				BonaJsonObject rtnMgr =	new BonaJsonObject(infotechRtn);
				// A failure reported by the engine or inside outB0001 is logged and the walk moves
				// on, so one bad login does not stop the rest. A failure at row index 2 is stored
				// with key "3" and text "2:" plus the message.
				if(rtnMgr.getString("errYn").equals("Y")){
					_errList.add(new Entity_Combo(""+(_rowHandle+1),(_rowHandle+":"+rtnMgr.getString("errMsg"))));
					goNext();
					return;
				}//if
				
				try{
					_resHeader = new BonaJsonObject(rtnMgr.getString("outB0001"));
					if (_resHeader.getString("errYn").equals("Y")) {
						_errList.add(new Entity_Combo(""+(_rowHandle+1),(_rowHandle+":"+_resHeader.getString("errMsg"))));
						goNext();
						return;
					}// if
					// Each account copies the bank codes, login method and credentials from the
					// current request, so a tapped account can be queried without the login list.
					BonaJsonArray tempMgr = new BonaJsonArray(_resHeader.getString("list"));
					for (int i = 0; i < tempMgr.size(); i++) {
						tempMgr.get(i).put("orgCd",_reqMgr.getString("orgCd"));
						tempMgr.get(i).put("bankCd",_reqMgr.getString("bankCd"));
						tempMgr.get(i).put("loginMethod",_reqMgr.getString("loginMethod"));
						
						if(_reqMgr.getString("loginMethod").equals("ID")){
							tempMgr.get(i).put("userId",_reqMgr.getString("userId"));
							tempMgr.get(i).put("userPw",_reqMgr.getString("userPw"));
						}else{//공인
							tempMgr.get(i).put("signCert",_reqMgr.getString("signCert"));
							tempMgr.get(i).put("signPri",_reqMgr.getString("signPri"));
							tempMgr.get(i).put("signEncPw",_tempEncPw);
						}//if-else

						_resMgr.add(tempMgr.get(i));
					}// for

					goNext();
				}catch (Exception e) {
					// Any parsing exception is logged as a server error, with the row numbered
					// from one.
					_errList.add(new Entity_Combo(""+(_rowHandle+1),((_rowHandle+1)+":서버 오류")));
					goNext();
				}
			}else if(msg.what==HANDLER_SEARCH_CERT_LIST){
				String rtnMsg[]=(String[])msg.obj;
				
				// Stops when checkRespMsg rejects the reply.
				if(!checkRespMsg(rtnMsg)) return;
				
				String rtnCode=BonaStringUtil.getErrorFromJson(rtnMsg[0]);
				
				// Only the code "0000" means success; any other code is shown as an alert.
				if(!rtnCode.equals("0000")){
					hideProgressDialog();
					showAlert(rtnCode);
					return;
				}//if not 0000
				
				_certListMgr=new BonaJsonManager(rtnMsg[0]);
				
				// When no rows come back the cached list stays empty, so the next search tap calls
				// searchCert again.
				if(_certListMgr==null || _certListMgr.getRowCount()==0){
					hideProgressDialog();
					showAlert("사용가능한 인증정보가 없습니다.");
					return;
				}//if
				
				searchAll();
			}else if(msg.what==HANDLER_INFOTECH_SEARCH_DETAIL){//상세정보
				hideProgressDialog();
				
				String mResult = (String) msg.obj;
				BonaJsonObject rspMgr = new BonaJsonObject(mResult);
				if (rspMgr.getString("errYn").equals("Y")) showAlert(rspMgr.getString("errMsg"));
				else {
					try {
						// The first element of outB0002 is the header. Its list, the request dates
						// and the tapped account go to the detail dialog, and an empty array ends
						// in the alert below.
						BonaJsonArray _headerMgr = new BonaJsonArray(rspMgr.getString("outB0002"));
						BonaJsonObject _headerObj = new BonaJsonObject(_headerMgr.get(0));
						if (_headerObj.getString("errYn").equals("Y")) showAlert(_headerObj.getString("errMsg"));
						else {
							BonaJsonArray _outB0002 = new BonaJsonArray(_headerObj.getString("list"));
							new Cd_SDCASH2_Detail(Activity_SDCASH2_BACK.this, _reqMgr.getString("sdate"),_reqMgr.getString("edate") ,_resMgr.get(_selectedRow), _outB0002).show();
						}// if
					} catch (IndexOutOfBoundsException e) {
						showAlert("응답 오류 발생!");
					}//try-catch
				}//if-else
			}//if
		}// handleMessage
	};//handler

	/**
	 * Progress text from the engine is shown against the row count, with the current row as
	 * position.
	 */
	InfoTecCoreCompelete _listener = new InfoTecCoreCompelete() {
		@Override
		public void onRequestComplete(boolean flag, String reqType) {
		}//onRequestComplete

		@Override
		public void onRequestProgress(int handle, String msg) {
			showProgressDialog(msg, _certListMgr.getRowCount(), _rowHandle);
		}//onRequestProgress
	};// InfoTecCoreCompelete
	
	private void goNext() {
		// Advances the cursor and skips any row whose ORG_CD and VAL1 match an earlier row. With
		// rows A/x, B/y, A/x only the first two are searched, and the third step reaches the count
		// and finishes.
		if (++_rowHandle < _certListMgr.getRowCount()) {
			_certListMgr.setRowPosition(_rowHandle);
			String chk1=_certListMgr.getRowAttributeToString("ORG_CD");
			String chk2=_certListMgr.getRowAttributeToString("VAL1");
			for(int i=0;i<_rowHandle;i++){
				_certListMgr.setRowPosition(i);
				if(_certListMgr.getRowAttributeToString("ORG_CD").equals(chk1) && _certListMgr.getRowAttributeToString("VAL1").equals(chk2)){
					goNext();
					return;
				}//if 인증 정보 중복
			}//for
				search();
		}else{ //finish
				// When the list is done, collected errors are joined with line breaks into one
				// alert and the results are shown.
				hideProgressDialog();
				if(_errList.size()!=0){
					StringBuilder sb=new StringBuilder();
					for(int i=0;i<_errList.size();i++){sb.append((_errList.get(i).getData())+"\n");}
					showAlert(sb.toString());
				}//if
				loadViewFromData();
		}
	}//goNext
	
	@Override
	  public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Both orientations re-find the views and refill them from the stored dates and results,
	    // because initLayout sets a new content view.
	    if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
	    	initLayout();
	    	loadViewFromHeader();
	    	loadViewFromData();
	    }else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
	    	initLayout();
	    	loadViewFromHeader();
	    	loadViewFromData();
	    }//if
		}//onConfigurationChanged

	@Override
	public  void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//상세조회
				showProgressDialog("조회중입니다...");
				// Remembered so the handler can match the detail reply to this account.
				_selectedRow=position;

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
				// The plain password saved on the account row is encrypted again with the current
				// engine before sending.
				reqMgr.put("signEncPw", _iftCoreEnV2.iftEncPrarm(_resMgr.get(position).getString("signEncPw")));
				reqMgr.put("loginMethod", _resMgr.get(position).getString("loginMethod"));

				Thread t=new Thread(new Runnable() {
					@Override
					public void run() {
						// The detail run uses _listenerDetail, which shows progress text without a
						// row count.
						_iftCoreEnV2=new iftCoreEnV2(Activity_SDCASH2_BACK.this,_listenerDetail);
						String rtnVal=_iftCoreEnV2.startEngine(reqMgr.toString());
						
						Message msg=new Message();
						msg.what=HANDLER_INFOTECH_SEARCH_DETAIL;
						msg.obj=rtnVal;
						_handler.sendMessage(msg);
					}//run
				});
				t.start();
	}//onItemClick
	
	/**
	 * The three message codes only need to differ from each other so the handler can tell replies
	 * apart.
	 */
	final int HANDLER_INFOTECH_SEARCH_DETAIL = 9;// 잔액조회된 리스트에서 클릭시 상세조회
	iftCoreEnV2 _iftCoreEnV2;
	
	/**
	 * Shows the engine's progress text during a detail lookup.
	 */
	InfoTecCoreCompelete _listenerDetail = new InfoTecCoreCompelete() {
		@Override
		public void onRequestComplete(boolean flag, String reqType) {
		}//onRequestComplete

		@Override
		public void onRequestProgress(int handle, String msg) {
			showProgressDialog(msg);
		}// onRequestProgress
	};// 서버통신 Progress
}// Activity_SDCASH2_BACK
