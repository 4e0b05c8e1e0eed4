/*
 * Runs a dialog that searches sale customers by code, name and, when shown, representative name,
 * and fills a list a page at a time. Each edit resets paging and schedules a search on the handler
 * 800 ms later. Each search runs on a fresh SearchThread that builds the request from the fields
 * and stored options, calls the server and posts the result back to the handler. Page 0 replaces
 * the list, and later pages, requested when the list is scrolled to its end, are appended to it.
 * Tapping a row passes the customer code and name to the owning activity and closes the dialog.
 */
package com.ixtetec.mobile.dionysos.misx.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.misx.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_cd_salecust_item_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

public class Cd_SaleCust extends Cd_Base implements TextWatcher, AdapterView.OnItemClickListener {

	/**
	 * Rebuilt over _arrCUST each time a page-0 result arrives.
	 */
	ul_cd_salecust_item_adapter _adapter;

	/**
	 * Item count at which the last page load was triggered, so reaching the end once loads one
	 * page; reset to 0 on a new first page or on a failed search.
	 */
	private int _preLast;
	/**
	 * _isPageEnd is set when a later page brings fewer than 30 rows; _isPagePoolBusy is true while
	 * a further page is being fetched.
	 */
	boolean _isPageEnd, _isPagePoolBusy;
	/**
	 * Zero-based page number sent as PAGE; reset to 0 on each edit and stepped back by one when a
	 * later page fails.
	 */
	int _page;

	Activity_Base _context;

	/**
	 * _arrCUST holds every row on screen and stays null until the first result; _reqMgr is reused
	 * for every request; _resMgr is the latest response.
	 */
	BonaJsonManager _arrCUST, _reqMgr, _resMgr;

	ImageButton _ibtnSearch;
	EditText _edtCustCd, _edtCustNm, _edtReprNm;
	ListView _listView;
	ProgressBar _prog;
	TableRow _tblRepr;
	
	/**
	 * Makes the representative-name row visible in onCreate.
	 */
	boolean _isShowREPR;

	/**
	 * Read from the local DB in onCreate: option1 "1" focuses the name field, option2 and option3
	 * are sent as START_WITH and FILTER, option4 "1" sends the name as CUST_ABB_NM.
	 */
	String _option1, _option2, _option3, _option4;

	final int HANDLER_SEARCH_START = 100;

	/**
	 * Runs on the UI thread. Code 1 means a response is ready, 2 shows the progress bar, 3 and 99
	 * (no search terms) hide it, 555 opens the keyboard, and HANDLER_SEARCH_START runs a search.
	 */
	Handler _handler = new Handler() {
		public void handleMessage(Message msg) {		
			if (msg.what == 1) {
				// Only the response of the current search thread is used.
				if (msg.obj != searchThread) {
					return;
				}
				_resMgr = ((SearchThread) msg.obj)._res;
				_isPagePoolBusy = false;
				_prog.setVisibility(View.GONE);
				// A page-0 result is a fresh search, so the response becomes the whole list and
				// paging state starts over.
				if (_page == 0) {
					_arrCUST = _resMgr;
					_isPageEnd = false;
					_preLast = 0;
					_adapter = new ul_cd_salecust_item_adapter(_context,
							_arrCUST);
					_listView.setAdapter(_adapter);
				} else {

					int rowcnt = _resMgr.getRowCount();
					// With a page size of 30, a page of 12 rows sets the end flag, while a full
					// page of 30 leaves more to fetch.
					if (rowcnt == 0 || rowcnt < 30) {
						_isPageEnd = true;

					}
					for (int a = 0; a < rowcnt; a++) {
						try {
							_resMgr.setRowPosition(a);
							// A row that fails to copy is skipped, and the remaining rows are
							// still appended.
							_arrCUST.addRow(_resMgr.getRow());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					_adapter.notifyDataSetChanged();
				}
			} else if (msg.what == 2) {
				_prog.setVisibility(View.VISIBLE);
			} else if (msg.what == 3 || msg.what == 99) {
				_prog.setVisibility(View.GONE);
				// Only a failure of the current thread rolls paging back, so the next scroll to
				// the end retries the same page.
				if (msg.what == 3 && msg.obj == searchThread) {
					_isPagePoolBusy = false;
					_preLast = 0;
					if (_page > 0) {
						_page--;
					}
				}
			} else if (msg.what == 555) {
				InputMethodManager imm = (InputMethodManager) _context
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				// Opens the keyboard on the same field that onCreate focused.
				if (_option1.equals("1")) {
					imm.showSoftInput(_edtCustNm, InputMethodManager.SHOW_FORCED);
				} else {
					imm.showSoftInput(_edtCustCd, InputMethodManager.SHOW_FORCED);
				}	
			} else if (msg.what == HANDLER_SEARCH_START) {
				search();
			}
		}
	};

	public Cd_SaleCust(Context context) {
		super(context);

		// The context must be an Activity_Base, or this cast throws.
		_context = (Activity_Base) context;
		
		try {
			// Created here because onCreate writes the user headers into _reqMgr and builds the
			// first adapter over _resMgr.
			_reqMgr = new BonaJsonManager();
			_resMgr = new BonaJsonManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Cd_SaleCust(Context context, boolean isShowRepr) {
		super(context);

		_context = (Activity_Base) context;
		// Same as the one-argument constructor, but also sets whether the representative row is
		// shown.
		_isShowREPR = isShowRepr;
		
		try {
			_reqMgr = new BonaJsonManager();
			_resMgr = new BonaJsonManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_salecust);

		WindowManager.LayoutParams _lp = getWindow().getAttributes();
		_lp.width = android.widget.RelativeLayout.LayoutParams.MATCH_PARENT;
		_lp.height = android.widget.RelativeLayout.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(_lp);

		_tblRepr = (TableRow)findViewById(R.id.tableRow3);
		_edtCustCd = (EditText) findViewById(R.id.edt_cd_salecust_CUST_CD);
		_edtCustNm = (EditText) findViewById(R.id.edt_cd_salecust_CUST_NM);
		_edtReprNm = (EditText) findViewById(R.id.edt_cd_salecust_REPR_NM);
		_prog = (ProgressBar) findViewById(R.id.prog_cd_salecust);
		
		_listView = (ListView) findViewById(R.id.wv_cd_salecust);

		// Set once, and kept for every later request because _reqMgr is reused.
		_reqMgr.setHeaderAttribute("gv_dbUid",
				BonaLocalDBUtil.simpleSelectKey(_context, Config.KEY_DB_UID));
		_reqMgr.setHeaderAttribute("gv_userId",
				BonaLocalDBUtil.simpleSelectKey(_context, Config.KEY_USER_ID));

		_option1 = BonaLocalDBUtil.simpleSelectOption(_context,
				"DA150T0P01_01");
		_option2 = BonaLocalDBUtil.simpleSelectOption(_context,
				"DA150T0P01_02");
		_option3 = BonaLocalDBUtil.simpleSelectOption(_context,
				"DA150T0P01_03");
		_option4 = BonaLocalDBUtil.simpleSelectOption(_context,
				"DA150T0P01_04");
		_listView.setAdapter(new ul_cd_salecust_item_adapter(_context, _resMgr));

		_edtCustNm.addTextChangedListener(this);
		_edtCustCd.addTextChangedListener(this);
		_edtReprNm.addTextChangedListener(this);

		_adapter = new ul_cd_salecust_item_adapter(_context, _resMgr);
		// Starts with an adapter over the empty response; paging and item taps work on _arrCUST,
		// which is filled only once a result arrives.
		_listView.setAdapter(_adapter);

		_listView.setOnItemClickListener(this);
		_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			// AbsListView view 는 OnScrollListener 를 설정한 AbsListView 이고, firstVisibleItem =
			// 첫번째에 보이는 아이템의 position, visibleItemCount = 화면에 보이는 아이템의 개수,
			// totalItemCount 는 AbsListView 의 모든 아이템 개수
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// No result yet, so there is nothing to page.
				if (_arrCUST == null)
					return;

				// 마지막으로 보이는 아이템 번호 = 첫번째 아이템 번호 + 보이는 아이템 수
				int lastInScreen = firstVisibleItem + visibleItemCount;

				// 리스트의 끝에 도달하면
				if (lastInScreen == totalItemCount) {
					if (_preLast != lastInScreen) // 이한 try 로 끝부분에서 두번 이벤트 타는거 방지..
					{
						Log.d("Last", "Last");

						_preLast = lastInScreen;

						Log.d(Config.LOG_TAG, _isPagePoolBusy + ":"
								+ _isPageEnd);
						// Example: with 30 rows loaded, first visible 20 plus 10 visible gives 30,
						// equal to the total, so page 1 is requested; after it adds 30 rows the
						// next trigger is at 60.
						if (!_isPagePoolBusy && !_isPageEnd) {
							// A list of fewer than 30 rows is the whole result, so no next page is
							// asked for.
							if(_arrCUST.getRowCount()<30)
							{
								return;
							}

							_isPagePoolBusy = true;
							_page++;
							search();
						}
					}
				}
			}
		});

		_page = 0;
		_isPagePoolBusy = false;
		_isPageEnd = false;

		if (_option1.equals("1")) {
			_edtCustNm.requestFocus();
		} else {
			_edtCustCd.requestFocus();
		}
		
		if(_isShowREPR)
		{
			_tblRepr.setVisibility(View.VISIBLE);
		}

		// The keyboard is opened through message 555 after 200 ms instead of directly here.
		_handler.sendEmptyMessageDelayed(555, 200);
	}

	public void onBackPressed() {
		dismiss();
	}

	/**
	 * Starts unstarted; the handler compares message senders with this field to drop replies from
	 * replaced threads.
	 */
	Thread searchThread = new SearchThread();

	private void search() {
		// The old thread is interrupted and replaced, so any reply it still sends is ignored by
		// the handler.
		if (searchThread.isAlive()) {
			searchThread.interrupt();
			;
		}

		searchThread = new SearchThread();
		searchThread.start();
	}

	class SearchThread extends Thread implements Runnable {
		BonaJsonManager _res;

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 2;
			_handler.sendMessage(msg);
			try {
				String req;
				// Locking _reqMgr keeps two threads from mixing their header values in the shared
				// request.
				synchronized (_reqMgr) {
				// The unused name key is cleared so a value from an earlier search is not sent
				// along.
				if (_option4.equals("1")) {
					_reqMgr.setHeaderAttribute(
							"CUST_ABB_NM",
							_edtCustNm.getText() == null ? "" : _edtCustNm
									.getText().toString());
					_reqMgr.setHeaderAttribute("CUST_NM", "");

				} else {
					_reqMgr.setHeaderAttribute(
							"CUST_NM",
							_edtCustNm.getText() == null ? "" : _edtCustNm
									.getText().toString());
					_reqMgr.setHeaderAttribute("CUST_ABB_NM", "");
				}

				_reqMgr.setHeaderAttribute("START_WITH", _option2);
				_reqMgr.setHeaderAttribute("FILTER", _option3);
				_reqMgr.setHeaderAttribute(
						"CUST_CD",
						_edtCustCd.getText() == null ? "" : _edtCustCd
								.getText().toString());
				_reqMgr.setHeaderAttribute("PAGE", _page);
				_reqMgr.setHeaderAttribute(
						"REPR_NM",
						_edtReprNm.getText() == null ? "" : _edtReprNm
								.getText().toString());

				// With all four search terms empty, no request is sent and code 99 only hides the
				// progress bar.
				if (_reqMgr.getHeaderAttribute("CUST_NM").equals("")
						&& _reqMgr.getHeaderAttribute("CUST_ABB_NM").equals("")
						&& _reqMgr.getHeaderAttribute("CUST_CD").equals("")
						&& _reqMgr.getHeaderAttribute("REPR_NM").equals("")) {

					_handler.sendEmptyMessage(99);
					return;
				}
				req = _reqMgr.getJSONString();
				}

				// The first element of the returned array is parsed as the response JSON.
				String[] _out = BonaFspNet
						.transaction(
								_context.getGlobalVariable("dionysos_server"),
								"misx", "searchSaleCustPage",
								req);

				Message msg2 = new Message();
				msg2.what = 1;
				// The response travels with code 1, and the handler takes it into _resMgr.
				_res = new BonaJsonManager(_out[0]);
				msg2.obj = this;

				_handler.sendMessage(msg2);
			} catch (Exception e) {
				e.printStackTrace();
				// A failure sends code 3 with this thread, so the handler can tell whether it is
				// still the current search.
				_handler.sendMessage(_handler.obtainMessage(3, this));
			}
		}
	}

	public void afterTextChanged(Editable arg0) {
		// Debounce: each edit cancels the pending search and schedules a new one, so three
		// keystrokes 300 ms apart give one search 800 ms after the last.
		if (_handler.hasMessages(HANDLER_SEARCH_START)) {
			_handler.removeMessages(HANDLER_SEARCH_START);
		}

		_page = 0;
		_isPagePoolBusy = false;
		_isPageEnd = false;

		_handler.sendEmptyMessageDelayed(HANDLER_SEARCH_START, 800);
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void dismiss() {
		// Drops a pending search so that none starts after the dialog closes.
		if (_handler.hasMessages(HANDLER_SEARCH_START)) {
			_handler.removeMessages(HANDLER_SEARCH_START);
		}
		super.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// The clicked position indexes _arrCUST directly, since the adapter was built over it.
		_arrCUST.setRowPosition(arg2);
		((IActivity_Base) _context).onSaleCustDialogReturn(
				(String) _arrCUST.getRowAttribute("CUST_CD"),
				(String) _arrCUST.getRowAttribute("CUST_NM"));

		// The keyboard is hidden for all three fields before the dialog closes.
		InputMethodManager imm = (InputMethodManager) _context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_edtCustNm.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(_edtCustCd.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(_edtReprNm.getWindowToken(), 0);

		dismiss();
	}
}
