/*
 * Shows a full-screen dialog that searches purchase customers by code or name and returns the
 * chosen code and name to the host activity. Each edit schedules a search 800 ms later; the worker
 * thread posts progress and then itself carrying the parsed result. The handler accepts that
 * result only if its thread is still the current searchThread. Options read from local storage in
 * onCreate choose which field gets focus and the keyboard, and supply the START_WITH header. The
 * host context must be an Activity_Base that also implements IActivity_Base.
 */
package com.ixtetec.mobile.dionysos.misx.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.misx.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_cd_prchcust_item_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

public class Cd_PrchCust extends Cd_Base implements TextWatcher,
		AdapterView.OnItemClickListener {
	Activity_Base _context;

	ul_cd_prchcust_item_adapter _adapter;

	ListView _listView;

	ProgressBar _prog;

	EditText _edtCustCd;
	EditText _edtCustNm;
	
	ImageButton _ibtnSearch;

	/**
	 * _option1 equal to "1" favours the name field and any other value the code field; _option2 is
	 * sent as START_WITH.
	 */
	String _option1;
	String _option2;
	
	BonaJsonManager _reqMgr;
	/**
	 * Rows shown and read by clicks; each accepted result replaces it.
	 */
	BonaJsonManager _resMgr;

	public Cd_PrchCust(Context context) {
		super(context);
		_context = (Activity_Base) context;

		try {
			// instantiate json manager
			this._reqMgr = new BonaJsonManager();

			// result json decoder
			this._resMgr = new BonaJsonManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_prchcust);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(params);

		_edtCustCd = (EditText) findViewById(R.id.edt_cd_prchcust_CUST_CD);
		_edtCustNm = (EditText) findViewById(R.id.edt_cd_prchcust_CUST_NM);

		_prog = (ProgressBar) findViewById(R.id.prog_cd_prchcust);
		_listView = (ListView) findViewById(R.id.wv_cd_prchcust);

		// Database and user keys are set once and kept across searches.
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(_context, Config.KEY_DB_UID));
		
		//header : gv_userId for web service file
		_reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(_context, Config.KEY_USER_ID));
		
		// Both options are compared or sent later, and _option1 must be non-null since equals is
		// called on it.
		_option1 = BonaLocalDBUtil.simpleSelectOption(
				_context, "DA150T0P01_01");
		_option2 = BonaLocalDBUtil.simpleSelectOption(
				_context, "DA150T0P01_02");
		
		_listView
				.setAdapter(new ul_cd_prchcust_item_adapter(_context, _resMgr));

		// init views
		_edtCustNm.addTextChangedListener(this);
		_edtCustCd.addTextChangedListener(this);

		// The adapter starts over the empty manager from the constructor.
		_adapter = new ul_cd_prchcust_item_adapter(_context, _resMgr);
		_listView.setAdapter(_adapter);
		_listView.setOnItemClickListener(this);
		
		if (_option1.equals("1"))
			_edtCustNm.requestFocus();
		else
			_edtCustCd.requestFocus();

		// After 200 ms, message 555 forces the keyboard open for the same field focused above.
		_handler.sendEmptyMessageDelayed(555, 200);
	}

	/**
	 * Starts unstarted, so the first search() only replaces it.
	 */
	private Thread searchThread = new SearchRunnable();
	
	@Override
	public void onBackPressed() {
		this.dismiss();
	}
	
	private void search() {
		// interrupt only flags the old thread; its late result is filtered in the handler by
		// thread identity.
		if (searchThread.isAlive()) {
			searchThread.interrupt();
		}
		searchThread = new SearchRunnable();
		searchThread.start();
	}

	class SearchRunnable extends Thread implements Runnable {
		// Response of this search, taken on the UI thread only while this is the latest search.
		BonaJsonManager _result;

		@Override
		public void run() {
			// loading start (progress bar)
			Message msg = new Message();
			msg.what = 2;
			_handler.sendMessage(msg);

			try {
				// CUST_ABB_NM is always empty, so only the name and code decide whether to search.
				_reqMgr.setHeaderAttribute("CUST_NM", _edtCustNm.getText() == null ? "" : _edtCustNm.getText().toString());
				_reqMgr.setHeaderAttribute("START_WITH", _option2);
				_reqMgr.setHeaderAttribute("CUST_ABB_NM", "");
				_reqMgr.setHeaderAttribute("CUST_CD", _edtCustCd.getText() == null ? "" : _edtCustCd.getText().toString());
				
				// With all blank, message 99 only hides progress and the list keeps its previous
				// rows.
				if(_reqMgr.getHeaderAttribute("CUST_NM").equals("") &&
						_reqMgr.getHeaderAttribute("CUST_ABB_NM").equals("") &&
						_reqMgr.getHeaderAttribute("CUST_CD").equals("")) {
					//검색어가 없을 경우 조회 skip
					_handler.sendEmptyMessage(99);
					return;
				}
				
				//request customer search
				String[] resData = BonaFspNet.transaction(_context.getGlobalVariable("dionysos_server"),
						"misx", "searchPrchCust", _reqMgr.getJSONString());
				
				//complete process
				msg = new Message();
				msg.what = 1;
				// Parsing happens on the worker; if it throws, message 3 is sent instead.
				_result = new BonaJsonManager(resData[0]);
				// The thread itself is sent so the handler can compare it with searchThread.
				msg.obj = this;
				_handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				_handler.sendEmptyMessage(3);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/** 메시지 핸들러 */
	final int HANDLER_SEARCH_START = 100;
	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// search complete; a response from an outdated search is ignored
				if (msg.obj != searchThread)
					return;
				_resMgr = ((SearchRunnable) msg.obj)._result;
				_adapter = new ul_cd_prchcust_item_adapter(_context, _resMgr);
				_listView.setAdapter(_adapter);
				_prog.setVisibility(View.GONE);
			} else if (msg.what == 2) {
				_prog.setVisibility(View.VISIBLE);
			} else if (msg.what == 3 || msg.what == 99) {
				_prog.setVisibility(View.GONE);
			} else if (msg.what == 555) {
				// open softkeyboard
				InputMethodManager imm = (InputMethodManager) _context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				
				if (_option1.equals("1"))
					imm.showSoftInput(_edtCustNm, InputMethodManager.SHOW_FORCED);
				else
					imm.showSoftInput(_edtCustCd, InputMethodManager.SHOW_FORCED);
			} else if (msg.what == HANDLER_SEARCH_START) {
				search();
			}
		}
	};

	@Override
	public void dismiss() {
		// cancel search work
		if (_handler.hasMessages(HANDLER_SEARCH_START)) {
			// Drops a pending delayed search; a running thread still posts, and its result is
			// handled as usual.
			_handler.removeMessages(HANDLER_SEARCH_START);
		}
		
		super.dismiss();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// search after 800 ms
		if (_handler.hasMessages(HANDLER_SEARCH_START)) {
			_handler.removeMessages(HANDLER_SEARCH_START);
		}
		// Each edit reschedules the search, so three characters typed 300 ms apart run one search
		// 800 ms after the third.
		_handler.sendEmptyMessageDelayed(HANDLER_SEARCH_START, 800);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used as the row index in _resMgr, the manager behind the current
		// adapter.
		_resMgr.setRowPosition(position);
		((IActivity_Base) _context)
				.onPrchCustDialogReturn(
						(String) _resMgr.getRowAttribute("CUST_CD"),
						(String) _resMgr.getRowAttribute("CUST_NM"));

		// hide softkeyboard
		InputMethodManager keyboard = (InputMethodManager) _context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.hideSoftInputFromWindow(_edtCustNm.getWindowToken(), 0);
		keyboard.hideSoftInputFromWindow(_edtCustCd.getWindowToken(), 0);

		// close dialog
		dismiss();
	}
}
