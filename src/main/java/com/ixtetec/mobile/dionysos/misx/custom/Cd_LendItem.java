/*
 * Shows a full-screen dialog that looks up lend items by code or name and passes the chosen row
 * back to the host activity. Each edit schedules a search 800 ms later through the handler. The
 * search runs on a worker thread that posts progress, result or failure messages back to that
 * handler, which either replaces the list for page 0 or appends rows for later pages. Scrolling to
 * the end of a list holding at least 20 rows requests the next page, gated by the busy and end
 * flags. The host context must be an Activity_Base that also implements IActivity_Base.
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

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.misx.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_adapter_cd_lenditem;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

public class Cd_LendItem extends Cd_Base implements TextWatcher,
		AdapterView.OnItemClickListener {
	/**
	 * Host activity; the constructor casts the given context, so any other context type throws
	 * ClassCastException.
	 */
	Activity_Base _context;

	ul_adapter_cd_lenditem _adapter;
	ListView _listView;
	ProgressBar _prog;

	EditText _edtLendItemCd;
	EditText _edtLendItemNm;

	ImageButton _ibtnSearch;

	/**
	 * Handed back unchanged with the selected row, so the caller can tell which request this
	 * dialog answers.
	 */
	String _id;
	String _custCd;

	/**
	 * Shared request whose user headers are set once in onCreate, while the search headers are
	 * overwritten on every run.
	 */
	BonaJsonManager _reqMgr;
	BonaJsonManager _resMgr;
	/**
	 * Rows shown in the list, with later pages appended. It is null until the first page-0 result
	 * arrives and is reset to null when both fields are blank; clicks read rows from it.
	 */
	BonaJsonManager _arrLEND_ITM;

	/**
	 * Zero-based page of the newest request; result messages whose arg1 differs are dropped.
	 */
	int _page;
	/**
	 * End position that last triggered a page load, so repeated onScroll calls at the same end ask
	 * only once; it is reset to 0 for a new query or a failed page.
	 */
	private int _preLast;
	boolean _isPagePoolBusy;
	/**
	 * Set when a later page returns fewer than 20 rows, which stops further paging.
	 */
	boolean _isPageEnd;

	public Cd_LendItem(Context context, String custCd, String id) {
		super(context);
		_context = (Activity_Base) context;

		_custCd = custCd;
		_id = id;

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
		setContentView(R.layout.cd_lenditem);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(params);

		_edtLendItemCd = (EditText) findViewById(R.id.edt_cd_lenditem_LEND_ITEM_CD);
		_edtLendItemNm = (EditText) findViewById(R.id.edt_cd_lenditem_LEND_ITEM_NM);

		_prog = (ProgressBar) findViewById(R.id.prog_cd_lenditem);
		_listView = (ListView) findViewById(R.id.lv_cd_lenditem);

		// Database and user keys from local storage go into every request header.
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil
				.simpleSelectKey(_context, Config.KEY_DB_UID));

		// header : gv_userId for web service file
		_reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil
				.simpleSelectKey(_context, Config.KEY_USER_ID));

		// init views
		_edtLendItemNm.addTextChangedListener(this);
		_edtLendItemCd.addTextChangedListener(this);

		// 아이템 리스트 초기화
		// 수신된 JSON 데이터로 ArrayAdapter 리스트 재구성하기
		loadViewFromData();

		// 리스트 아이템 클릭 이벤트 설정
		_listView.setOnItemClickListener(this);

		// 스크롤 이벤트 처리
		_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Paging starts only once a first page has loaded. Example: with 20 rows and 8
				// visible from 12, 12+8 equals 20 and differs from _preLast 0, so _page goes from
				// 0 to 1 and search runs; later calls at that position see _preLast 20 and do
				// nothing.
				if (_arrLEND_ITM != null) {
					if ((firstVisibleItem + visibleItemCount) == totalItemCount
							&& _preLast != (firstVisibleItem + visibleItemCount)) {
						Log.d("Last", "Last");
						_preLast = firstVisibleItem + visibleItemCount;
						Log.d(Config.LOG_TAG, _isPagePoolBusy + ":"
								+ _isPageEnd);
						if (!_isPagePoolBusy) {
							if (!_isPageEnd) {
								// A first page under 20 rows counts as complete, so no second page
								// is requested.
								if (_arrLEND_ITM.getRowCount() >= 20) {
									_isPagePoolBusy = true;
									_page++;
									search();
								}
							}

						}
					}
				}
			}
		});

		_page = 0;
		_isPagePoolBusy = false;
		_isPageEnd = false;

		// Message 555 fires 200 ms after creation and only fetches the keyboard service.
		_handler.sendEmptyMessageDelayed(555, 200);
	}

	/** Json 데이터를 기반으로 뷰 구성 */
	void loadViewFromData() {
		// Binds a fresh adapter to _resMgr, not _arrLEND_ITM, so after a reset the list shows that
		// empty manager.
		_adapter = new ul_adapter_cd_lenditem(_context, _resMgr,
				BonaLocalDBUtil.simpleSelectOption(_context,
						"DA251T0R01_12"));
		_listView.setAdapter(_adapter);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Starts as an unstarted thread, so the first search() sees isAlive false and only replaces
	 * it.
	 */
	private Thread searchThread = new SearchRunnable();

	@Override
	public void onBackPressed() {
		this.dismiss();
	}

	private void search() {
		// interrupt only sets a flag, so an older thread can still finish and post; that is why
		// results carry their page number.
		if (searchThread.isAlive()) {
			searchThread.interrupt();
		}
		searchThread = new SearchRunnable();
		searchThread.start();
	}

	class SearchRunnable extends Thread implements Runnable {
		@Override
		public void run() {
			// Page captured once, so later changes to _page from typing or scrolling cannot change
			// which page this response claims to be.
			int page = _page;
			// loading start (progress bar)
			Message msg = new Message();
			msg.what = 2;
			_handler.sendMessage(msg);

			// A null field text is sent as an empty string, so the blank check below also covers
			// untouched fields.
			try {
				// request lend item search
				_reqMgr.setHeaderAttribute("LEND_ITM_CD", _edtLendItemCd
						.getText() == null ? "" : _edtLendItemCd.getText()
						.toString());
				_reqMgr.setHeaderAttribute("LEND_ITM_NM", _edtLendItemNm
						.getText() == null ? "" : _edtLendItemNm.getText()
						.toString());
				_reqMgr.setHeaderAttribute("CUST_CD", _custCd);
				_reqMgr.setHeaderAttribute("PAGE", page);

				// With both fields blank no request is sent, and message 99 clears the list.
				if (_reqMgr.getHeaderAttribute("LEND_ITM_CD").equals("") &&
					_reqMgr.getHeaderAttribute("LEND_ITM_NM").equals("")) {
					// 검색어가 없을 경우 조회 skip
					_handler.sendEmptyMessage(99);
					return;
				}

				String[] resData = BonaFspNet.transaction(_context
						.getGlobalVariable("dionysos_server"), "misx",
						"searchLendItem", _reqMgr.getJSONString());
				System.out.println("LENGTH : " + resData.length);

				// Only the first element of the response is read; when it is null, a failure
				// message is posted.
				if (resData[0] != null) {
					// complete process
					Message msgResult = new Message();
					msgResult.what = 1;
					msgResult.arg1 = page;
					// Carried in the message, so the handler reads this response.
					msgResult.obj = new BonaJsonManager(resData[0]);

					_handler.sendMessage(msgResult);
				} else {
					// The failure carries its page in arg1 so the handler can roll back only the
					// current page.
					_handler.sendMessage(_handler.obtainMessage(3, page, 0));
				}

			} catch (Exception e) {
				e.printStackTrace();
				_handler.sendMessage(_handler.obtainMessage(3, page, 0));
			}
		}
	}

	/** 메시지 핸들러 */
	final int HANDLER_SEARCH_START = 100;
	/**
	 * Message codes: 1 result, 2 show progress, 3 failure, 99 empty query, 555 the delayed
	 * post-create step, 100 start a search.
	 */
	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			InputMethodManager imm = null;
			if (msg.what == 1) {
				// search complete
				if (msg.arg1 != _page) {
					// Drops results of an older page or query. For example, typing resets _page to
					// 0 while page 2 is still loading, so that result, with arg1 2, is ignored.
					return;
				}
				_resMgr = (BonaJsonManager) msg.obj;
				_prog.setVisibility(View.GONE);
				_isPagePoolBusy = false;
				if (_page == 0) {
					_arrLEND_ITM = _resMgr;
					_isPageEnd = false;
					_adapter = new ul_adapter_cd_lenditem(_context,
							_arrLEND_ITM, BonaLocalDBUtil.simpleSelectOption(
									_context,
									"DA251T0R01_08"));
					_listView.setAdapter(_adapter);
				} else {
					int cnt = _resMgr.getRowCount();
					// A short page marks the end. For example, with 27 rows in total, page 1
					// returns 7 and paging stops.
					if (cnt == 0 || cnt < 20) {
						_isPageEnd = true;
					}
					for (int i = 0; i < cnt; i++) {
						try {
							// Rows are copied one at a time; a row that throws is skipped and the
							// rest are still added.
							_resMgr.setRowPosition(i);
							_arrLEND_ITM.addRow(_resMgr.getRow());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					_adapter.notifyDataSetChanged();
				}
				_prog.setVisibility(View.GONE);
			} else if (msg.what == 2) {
				_prog.setVisibility(View.VISIBLE);
			} else if (msg.what == 3) {
				_prog.setVisibility(View.GONE);
				// Only a failure of the current page is rolled back: _page is decremented and
				// _preLast cleared, so scrolling to the same end retries that page.
				if (msg.arg1 == _page) {
					_isPagePoolBusy = false;
					if (_page > 0) {
						_page--;
						_preLast = 0;
					}
				}
			} else if (msg.what == 555) {
				// keyboard service is fetched, but the keyboard is not shown
				imm = (InputMethodManager) _context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
			} else if (msg.what == 99) {
				// search result is null
				_resMgr = new BonaJsonManager();
				// With the rows cleared, scroll paging stays off until a new page-0 result
				// arrives.
				_arrLEND_ITM = null;
				loadViewFromData();
				_prog.setVisibility(View.GONE);
			} else if (msg.what == HANDLER_SEARCH_START) {
				search();
			}
		}
	};

	@Override
	public void dismiss() {
		// cancel search work
		if (_handler.hasMessages(HANDLER_SEARCH_START)) {
			// Drops a pending delayed search so none starts after closing; a search thread that is
			// already running is not stopped.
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

		// Each edit starts a new query at page 0, and removing the pending message means only the
		// last edit within 800 ms searches.
		_page = 0;
		_preLast = 0;
		_isPagePoolBusy = false;
		_isPageEnd = false;
		_handler.sendEmptyMessageDelayed(HANDLER_SEARCH_START, 800);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is used directly as the row index in _arrLEND_ITM, the manager behind
		// the current adapter.
		_arrLEND_ITM.setRowPosition(position);
		((IActivity_Base) _context)
				.onLendItemDialogReturn(_arrLEND_ITM
						.getRowAttributeToString("LEND_ITM_CD"),
						_arrLEND_ITM.getRowAttributeToString("LEND_ITM_NM"),
						_arrLEND_ITM
								.getRowAttributeToString("EMPTY_BOTL_CD"),
						_arrLEND_ITM
								.getRowAttributeToString("EMPTY_BOTL_NM"),
						_arrLEND_ITM.getRowAttributeToString("STND"),
						_arrLEND_ITM.getRowAttributeToString("UT"),
						_arrLEND_ITM.getRowAttributeToString("UT_NM"),
						_arrLEND_ITM.getRowAttributeToString("VES_FG"),
						_arrLEND_ITM.getRowAttributeToString("VES_FG_NM"), _id);

		// hide softkeyboard
		InputMethodManager keyboard = (InputMethodManager) _context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for both fields before closing.
		keyboard.hideSoftInputFromWindow(_edtLendItemCd.getWindowToken(), 0);
		keyboard.hideSoftInputFromWindow(_edtLendItemNm.getWindowToken(), 0);

		// close dialog
		dismiss();
	}
}
