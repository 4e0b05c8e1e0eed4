/*
 * Keeps a customer list cached in preferences, lets the user set a date range and a branch, and
 * asks a server for figures per customer. The request header (dates, branch, joined customer
 * codes) lives in _reqMgr and the displayed rows live in _resMgr, which the list adapter reads.
 * onCreate builds the views, then loadHeader restores the cached rows and fills the header from
 * intent extras or from today. search sends _reqMgr on a worker thread, and the handler swaps in
 * the response as a new _resMgr and rebinds a new adapter. Tapping a row opens Activity_DA221T0I02
 * with the header values and that row's customer.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_PrchCust;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da221t0i01_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA221T0I01 extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener
{
	// form auth
	BonaFormAuth _formAuth = new BonaFormAuth();

	// 기간
	EditText _edtSDT, _edtEDT;

	// 지점
	EditText _edtNODE_CODE;

	// 조회 버튼
	ImageButton _ibtnSearch;

	// 리스트뷰
	ListView _listView;

	// 헤더
	CheckBox _hdrChk;
	/**
	 * Each of these header columns is clickable; onClick toggles the sort order on the field
	 * behind it.
	 */
	TextView _hdrCustCd, _hdrPrmcAmt, _hdrTotAmt, _hdrBalAmt;

	// 버튼
	Button _btnAdd, _btnDel;

	// 컴포넌트 - 달력
	Cd_WheelDate _cdDate;

	// 컴포넌트 - 콤보 지점
	Cd_WheelCombo _cdNodeCode;

	// 컴포넌트 - 거래처 하나 선택
	Cd_PrchCust _cdPrchCust;

	// 데이타 관리자
	BonaJsonManager _reqMgr; // 요청
	/**
	 * This object is replaced after each successful search, so any adapter built on the old
	 * instance must be rebuilt.
	 */
	BonaJsonManager _resMgr; // 응답

	// 어댑터
	ul_da221t0i01_itm_adapter _adapter;

	// 컴포넌트 데이타
	ArrayList<Entity_NodeCode> _arrEntityNodeCode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();

		initLayout();

		try
		{
			// Any RuntimeException while loading the header data closes the screen rather than
			// leaving it half initialised.
			loadHeader();
		}
		catch (RuntimeException e)
		{
			finish();
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The permission check runs after creation; the alert's EXIT_ACTIVITY tag makes
		// onAlertDialog finish the activity.
		if (!_formAuth.isSelectAuth(this)) {
			showAlert("조회권한이 없습니다.","EXIT_ACTIVITY",false);
		}
	}

	/**
	 * 레이아웃을 초기화한다.
	 */
	@SuppressWarnings("deprecation")
	private void initLayout()
	{
		setContentView(R.layout.activity_da221t0i01);

		_edtSDT = (EditText) findViewById(R.id.edt_da221t0i01_SDT);
		_edtEDT = (EditText) findViewById(R.id.edt_da221t0i01_EDT);
		_edtNODE_CODE = (EditText) findViewById(R.id.edt_da221t0i01_NODE_CODE);
		_ibtnSearch = (ImageButton) findViewById(R.id.ibtn_da221t0i01_search);
		_listView = (ListView) findViewById(R.id.lv_da221t0i01);
		_hdrChk = (CheckBox) findViewById(R.id.hdr_da221t0i01_CHK);
		_hdrCustCd = (TextView) findViewById(R.id.hdr_da221t0i01_CUST_CD);
		_hdrPrmcAmt = (TextView) findViewById(R.id.hdr_da221t0i01_PRMC_AMT);
		_hdrTotAmt = (TextView) findViewById(R.id.hdr_da221t0i01_OUT_TOT);
		_hdrBalAmt = (TextView) findViewById(R.id.hdr_da221t0i01_BAL);
		_btnAdd = (Button) findViewById(R.id.btn_da221t0i01_add);
		_btnDel = (Button) findViewById(R.id.btn_da221t0i01_del);

		// Every listener is this activity, so onClick and the other callbacks dispatch on the view
		// id.
		_ibtnSearch.setOnClickListener(this);
		_btnAdd.setOnClickListener(this);
		_btnDel.setOnClickListener(this);
		_hdrCustCd.setOnClickListener(this);
		_hdrPrmcAmt.setOnClickListener(this);
		_hdrTotAmt.setOnClickListener(this);
		_hdrBalAmt.setOnClickListener(this);
		_edtSDT.setOnClickListener(this);
		_edtEDT.setOnClickListener(this);
		_edtNODE_CODE.setOnClickListener(this);
		_listView.setOnItemClickListener(this);
		_hdrChk.setOnCheckedChangeListener(this);
	}

	/**
	 * 디비로부터 헤더확인
	 */
	private void loadHeader()
	{
		// 컴포넌트 데이타 - 지점
		Dal_NodeCd dal = new Dal_NodeCd();
		_arrEntityNodeCode = dal.selectAll(this);

		// An entry with an empty code is put at index 0, so it is the default branch when no
		// extras arrive.
		_arrEntityNodeCode.add(0, new Entity_NodeCode("", "", "전체", "", ""));

		_cdPrchCust = new Cd_PrchCust(this);
		_cdNodeCode = new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE", "BRA_NM"), "", "");

		_adapter = new ul_da221t0i01_itm_adapter(this, _resMgr);
		_listView.setAdapter(_adapter);

		// 전송되어 온 데이터 확인
		String retSDT = null;
		String retEDT = null;
		String retNODE_CODE = null;
		String retNODE_NM = null;
		try
		{
			// With no extras, getExtras() returns null and the NullPointerException is caught,
			// leaving all values null so the default branch below is taken.
			retSDT = getIntent().getExtras().getString("SDT");
			retEDT = getIntent().getExtras().getString("EDT");
			retNODE_CODE = getIntent().getExtras().getString("NODE_CODE");
			retNODE_NM = getIntent().getExtras().getString("NODE_NM");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Rows are restored before the header is chosen, which is what lets the check at the end
		// of the extras branch search automatically.
		loadCustList();

		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		// An empty CUST_CDS tells search to rebuild the quoted code list from the current rows.
		_reqMgr.setHeaderAttribute("CUST_CDS", "");
		
		
		// 전달받은 헤더 데이터가 없을 경우
		
		if (retSDT == null || retEDT == null || retNODE_CODE == null)
		{
			// The first eight characters of the current date string are stored raw in the request
			// and formatted for display. With the empty-code entry at index 0, the branch text
			// reads "[]" followed by its name.
			_edtSDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
			_edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
			_edtNODE_CODE.setText("[" + _arrEntityNodeCode.get(0).getNODE_CODE() + "]" + _arrEntityNodeCode.get(0).getBRA_NM());

			_reqMgr.setHeaderAttribute("SDT", BonaDateUtil.getDate().substring(0, 8));
			_reqMgr.setHeaderAttribute("EDT", BonaDateUtil.getDate().substring(0, 8));
			_reqMgr.setHeaderAttribute("NODE_CODE", _arrEntityNodeCode.get(0).getNODE_CODE());
			_reqMgr.setHeaderAttribute("NODE_NM", _arrEntityNodeCode.get(0).getBRA_NM());			
			
		}
		// 전달받은 헤더 데이터가 있을 경우
		else
		{
			_edtSDT.setText(BonaDateUtil.stringToFormatDate(retSDT));
			_edtEDT.setText(BonaDateUtil.stringToFormatDate(retEDT));
			_edtNODE_CODE.setText(BonaStringUtil.getCodeName(retNODE_CODE, retNODE_NM));
 
			_reqMgr.setHeaderAttribute("SDT", retSDT);
			_reqMgr.setHeaderAttribute("EDT", retEDT);
			_reqMgr.setHeaderAttribute("NODE_CODE", retNODE_CODE);
			_reqMgr.setHeaderAttribute("NODE_NM", retNODE_NM);
			
			// The automatic search happens only when extras were passed and the cache produced at
			// least one row.
			if (_resMgr.getRowCount() != 0)
				search();
			
		}
	}

	/**
	 * onConfigurationChanged 함수에서 화면 회전 시 헤더를 다시 로드한다.
	 */
	private void reloadHeader()
	{
		// initLayout creates fresh views with no text, so the displayed header is rebuilt from the
		// values kept in _reqMgr.
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SDT")));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));
		_edtNODE_CODE.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("NODE_CODE"), _reqMgr.getHeaderAttributeToString("NODE_NM")));
	}

	/**
	 * 캐시로부터 리스트 내용 로딩
	 */
	// 1회 한정 작동
	private void loadCustList()
	{
		String custInfo;
		
		try {
		custInfo = getPreferences("DA221T0I01_01");
		
		// The cache alternates code and name. For example, "A01┟Alpha┟B02┟Beta" splits into four
		// parts and yields two rows. An empty string splits into one part, an odd count, so no
		// rows are added.
		String[] retCustInfo = custInfo.split("┟"); 
		
		if (retCustInfo.length % 2 == 0) {
			
			for (int i = 0; i < retCustInfo.length; i++ ) {
				
				if ( i % 2 == 0) {
					//line param, 0, 2, 4 .. 회사코드
					_resMgr.addRow();
                    _resMgr.setRowAttribute("CUST_CD", retCustInfo[i]);
					
				} else {
					//line param, 1, 3, 5 .. 회사이름
                    _resMgr.setRowAttribute("CHK", "0");
                    _resMgr.setRowAttribute("CUST_NM", retCustInfo[i]);
                    _resMgr.setRowAttribute("PRMC_AMT", "0");
                    _resMgr.setRowAttribute("OUT_TOT", "0");
                    _resMgr.setRowAttribute("AMT", "0");
					
				}
				
				
			}	
			_adapter.notifyDataSetChanged();
		}
		
		// Marking the cached list as a success lets loadResponse accept it on a rotation before
		// any search has run.
		_resMgr.setHeaderAttribute("ERR_CD", "0000");
		
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * 캐시에 리스트 내용 저장
	 */
	
	
	private void saveCustList()
	{
		if (_resMgr == null) return;
		// An empty list is saved as an empty string, which loadCustList turns into no rows.
		if (_resMgr.getRowCount() == 0) {setPreferences("DA221T0I01_01", ""); return; }
		
		StringBuilder buf = new StringBuilder();
		
		for (int i = 0; i < _resMgr.getRowCount(); i++)
		{
			_resMgr.setRowPosition(i);
			
			buf.append(_resMgr.getRowAttribute("CUST_CD"));
			buf.append("┟");
			buf.append(_resMgr.getRowAttribute("CUST_NM"));
			
			// The delimiter goes only between fields, never at the end, which keeps the part count
			// even for loadCustList.
			if (i != _resMgr.getRowCount() - 1) {buf.append("┟");}
		}
		
		setPreferences("DA221T0I01_01", buf.toString());
		
		// Clearing the joined codes forces the next search to rebuild them from the changed list.
		_reqMgr.setHeaderAttribute("CUST_CDS", "");
		
		
	}
	
	@Override
	public void onDateDialogReturn(String retDate, String retUiDate, String retMode)
	{
		// retMode is the tag given to Cd_WheelDate in onClick. The raw date goes into the request
		// and the UI form goes into the field.
		if (retMode.equals("SDT"))
		{
			_edtSDT.setText(retUiDate);
			_reqMgr.setHeaderAttribute("SDT", retDate);
		}
		else if (retMode.equals("EDT"))
		{
			_edtEDT.setText(retUiDate);
			_reqMgr.setHeaderAttribute("EDT", retDate);
		}
	}

    @Override
    public void onAlertDialog(DialogInterface dialog, int whichButton, String tag) {

        if (tag.equals("EXIT_ACTIVITY")){
        	finish();
		}
    }

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.edt_da221t0i01_SDT)
		{
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("SDT").toString(), "SDT");
			_cdDate.show();
		}
		else if (v.getId() == R.id.edt_da221t0i01_EDT)
		{
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
			_cdDate.show();
		}
		else if (v.getId() == R.id.edt_da221t0i01_NODE_CODE)
		{
			_cdNodeCode.show();
		}
		else if (v.getId() == R.id.ibtn_da221t0i01_search)
		{
			search();
		}
		else if (v.getId() == R.id.btn_da221t0i01_add)
		{
			_cdPrchCust.show();
		}
		else if (v.getId() == R.id.btn_da221t0i01_del)
		{
			// Walking backwards keeps deletions from shifting rows not yet visited. Going forwards
			// with rows 0 and 1 checked, deleting row 0 would move row 1 to index 0 and skip it.
			for (int i = _resMgr.getRowCount() - 1; i >= 0; i--)
			{
				_resMgr.setRowPosition(i);
				String chk = _resMgr.getRowAttributeToString("CHK");
				
				if (chk.equals("1"))
				{
					_resMgr.deleteRow();
				}
			}
			
			saveCustList();
			_adapter.notifyDataSetChanged();
		}
		else if (v.getId() == R.id.hdr_da221t0i01_CUST_CD)
		{
			// When the list is already sorted ascending on this field the sort flips to
			// descending; in every other case it sorts ascending. The other header columns repeat
			// this pattern.
			if (_resMgr.sortedFieldName.equals("CUST_CD") && _resMgr.sortIsAsc)
				_resMgr.sort("CUST_CD", false);
			else
				_resMgr.sort("CUST_CD", true);
			
			_adapter.notifyDataSetChanged();
		}
		
		else if (v.getId() == R.id.hdr_da221t0i01_PRMC_AMT)
		{
			if (_resMgr.sortedFieldName.equals("PRCH_AMT") && _resMgr.sortIsAsc)
				_resMgr.sort("PRCH_AMT", false);
			else
				_resMgr.sort("PRCH_AMT", true);
			
			_adapter.notifyDataSetChanged();
		}
		else if (v.getId() == R.id.hdr_da221t0i01_OUT_TOT)
		{
			if (_resMgr.sortedFieldName.equals("OUT_TOT") && _resMgr.sortIsAsc)
				_resMgr.sort("OUT_TOT", false);
			else
				_resMgr.sort("OUT_TOT", true);
			
			_adapter.notifyDataSetChanged();
		}
		else if (v.getId() == R.id.hdr_da221t0i01_BAL)
		{
			if (_resMgr.sortedFieldName.equals("AMT") && _resMgr.sortIsAsc)
				_resMgr.sort("AMT", false);
			else
				_resMgr.sort("AMT", true);
			
			_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (buttonView.getId() == R.id.hdr_da221t0i01_CHK)
		{
			if (_resMgr != null)
			{
				// An empty list has nothing to mark, so the adapter is not refreshed.
				if (_resMgr.getRowCount() == 0) return;
				
				for (int i = 0; i < _resMgr.getRowCount(); i++)
				{
					_resMgr.setRowPosition(i);
					_resMgr.setRowAttribute("CHK", isChecked ? "1" : "0");
				}
				
				_adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onComboDialogReturn(String retNodeCode, String retNodeNm, String retUiVal, String retMode)
	{
		// The code and name feed both the next request and the extras passed to the detail screen.
		_reqMgr.setHeaderAttribute("NODE_CODE", retNodeCode);
		_reqMgr.setHeaderAttribute("NODE_NM", retNodeNm);
		_edtNODE_CODE.setText(retUiVal);
	}

	@Override
	public void onPrchCustDialogReturn(String retCustCd, String retCustNm)
	{
		// 이미 등록되어 있는지 확인
		for (int i = 0; i < _resMgr.getRowCount(); i++)
		{
			_resMgr.setRowPosition(i);
			
			// A customer that is already listed is ignored without any message.
			if (_resMgr.getRowAttributeToString("CUST_CD").equals(retCustCd))
			{
				// 이미 추가되어 있음
				return;
			}
		}
		
		_resMgr.addRow();
		_resMgr.setRowAttribute("CUST_CD", retCustCd);
		_resMgr.setRowAttribute("CUST_NM", retCustNm);
		_resMgr.setRowAttribute("CHK", "0");
		_resMgr.setRowAttribute("PRMC_AMT", "0");
		_resMgr.setRowAttribute("OUT_TOT", "0");
		_resMgr.setRowAttribute("AMT", "0");
		
		// The list is persisted at once, which also clears the joined codes so the next search
		// includes the new row.
		saveCustList();
		_adapter.notifyDataSetChanged();
		// Keeps the soft keyboard hidden after the picker dialog closes.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void search()
	{
		// Searching is refused only when there are no rows and no joined codes were kept from an
		// earlier search.
		if (_resMgr.getRowCount() == 0 && _reqMgr.getHeaderAttribute("CUST_CDS").equals(""))
		{
			showAlert("선택된 거래처가 없습니다.");
			return;
		}
		
		showProgressDialog("디오니소스 서버 조회중...");
		
		// The codes are rebuilt only while CUST_CDS is empty. After a search replaces _resMgr,
		// later searches reuse the kept list until the customer list is edited again.
		if (_reqMgr.getHeaderAttribute("CUST_CDS").equals(""))
		{
			StringBuilder sb = new StringBuilder();
			
			for (int i = 0; i < _resMgr.getRowCount(); i++)
			{
				_resMgr.setRowPosition(i);
				
				// Codes A01 and B02 produce "'A01', 'B02'".
				sb.append("'" + _resMgr.getRowAttributeToString("CUST_CD") + "'");
				
				if (i != _resMgr.getRowCount() - 1)
				{
					sb.append(", ");
				}
			}
			
			_reqMgr.setHeaderAttribute("CUST_CDS", sb.toString());
		}
		
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// The network call runs off the main thread, and its result travels back to
					// _handler as message 1.
					String[] transResult = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "da221t0i01", _reqMgr.getJSONString());

					Message msg = new Message();
					msg.what = 1;
					msg.obj = transResult;
					_handler.sendMessage(msg);
				}
				catch (Exception e)
				{
					hideProgressDialog();
					e.printStackTrace();
					// The alert is posted through the handler so it is shown on the handler's
					// thread rather than the worker thread.
					_handler.post(new Runnable()
					{
						public void run()
						{
							showAlert("서버 조회 중 오류가 발생했습니다.");
						}
					});
				}
			}
		});

		thread.start();
	}

	/**
	 * A Handler built with no looper argument binds to the looper of the thread that constructs
	 * the activity, and handleMessage runs on that thread where it updates the views.
	 */
	Handler _handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				hideProgressDialog();

				String[] transResult = (String[]) msg.obj;

				// When checkRespMsg rejects the result nothing else is done; the rows on screen
				// stay as they were.
				if (checkRespMsg(transResult) == false)
					return;

				// Any code other than "0000" is shown to the user exactly as returned.
				String errCd = BonaStringUtil.getErrorFromJson(transResult[0]);
				if (!errCd.equals("0000"))
				{
					showAlert(errCd);
					return;
				}

				// The server rows replace the cached customer rows on screen. The preferences
				// cache stays as it was until the list is next edited.
				_resMgr = new BonaJsonManager(transResult[0]);
				_resMgr.setRowPosition(0);

				loadResponse();
			}
		}
	};

	private void loadResponse()
	{
		String errCd = _resMgr.getHeaderAttributeToString("ERR_CD");
		if (!errCd.equals("0000"))
		{
			return;
		}

		// Unchecking fires onCheckedChanged only if the box was checked, and that call resets CHK
		// on every row.
		_hdrChk.setChecked(false);

		// A new adapter is needed because the previous one still holds the _resMgr instance that
		// handleMessage replaced.
		_adapter = new ul_da221t0i01_itm_adapter(this, _resMgr);
		_listView.setAdapter(_adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		if (parent.getId() == R.id.lv_da221t0i01)
		{
			// The row position decides which row the getRowAttributeToString calls below read.
			_resMgr.setRowPosition(position);

			Intent intent = new Intent(this, Activity_DA221T0I02.class);
			intent.putExtra("SDT", _reqMgr.getHeaderAttribute("SDT").toString());
			intent.putExtra("EDT", _reqMgr.getHeaderAttribute("EDT").toString());
			intent.putExtra("CUST_CD", _resMgr.getRowAttributeToString("CUST_CD"));
			intent.putExtra("CUST_NM", _resMgr.getRowAttributeToString("CUST_NM"));
			intent.putExtra("NODE_CODE", _reqMgr.getHeaderAttribute("NODE_CODE").toString());
			intent.putExtra("NODE_NM", _reqMgr.getHeaderAttribute("NODE_NM").toString());
			startActivity(intent);
			this.overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The layout is inflated again, so the views are rebound, the header text restored, and
		// the adapter set on the new ListView, in that order. If ERR_CD is not "0000",
		// loadResponse returns early and the new ListView gets no adapter.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			initLayout();
			reloadHeader();
			loadResponse();
		}
	}
}
