/*
 * Full-screen item lookup that searches the server as the user types in the item code or item name
 * field. Each edit restarts an 800 ms timer on _handler, and when it fires search() starts a new
 * worker thread, which reads both fields into the shared _reqMgr, calls the server and sends the
 * parsed rows back to _handler as message 1. All list, progress-bar and keyboard changes happen in
 * _handler; the worker only sends messages to it. Tapping a row passes that row's columns and _id
 * to the owning activity through onItemDialogReturn and closes the dialog.
 */
package com.ixtetec.mobile.dionysos.misx.custom;

import android.annotation.SuppressLint;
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
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_adapter_cd_item;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

/**
 * Listens to both edit fields through TextWatcher and to row taps through OnItemClickListener;
 * onCreate registers both listeners.
 */
public class Cd_Item extends Cd_Base implements TextWatcher, AdapterView.OnItemClickListener {
	/**
	 * Cast from the constructor's Context, so the dialog must be created with an Activity_Base;
	 * its global variables supply the server address.
	 */
	Activity_Base _context;
	
	EditText _edtItemCd;
	EditText _edtItemNm;
	ImageButton _ibtnSearch;
	ProgressBar _prog;

	ListView _listView;
	ul_adapter_cd_item _adapter;
	BonaJsonManager _resMgr;
	BonaJsonManager _reqMgr;
	
	String _id;
	String _bizItem;
	String _option1; // 1 의 경우 ITM_NM에 포커스를 준다.

	/**
	 * The most recently started search thread; volatile so that the worker's trd != this check
	 * sees the replacement made by search().
	 */
	private volatile Thread trd;
	/**
	 * Message code for the delayed search; the handler also uses 1 (rows ready), 2 (show
	 * progress), 3 (hide progress after an error), 99 (clear list) and 555 (show keyboard).
	 */
	final int HANDLER_SEARCH_START = 100;
	
	@SuppressLint("HandlerLeak") 
	Handler _handler = new Handler(){
		public void handleMessage(Message msg){
			// Result is ready: the adapter is rebuilt from the result set the worker thread has
			// just parsed.
			if(msg.what == 1){
				_resMgr = (BonaJsonManager)msg.obj;
				_adapter = new ul_adapter_cd_item(_context, _resMgr);
				_listView.setAdapter(_adapter);
				_prog.setVisibility(View.GONE);
			}
			else if(msg.what == 2){
				// 시작
				_prog.setVisibility(View.VISIBLE);
			}
			else if(msg.what == 3){
				_prog.setVisibility(View.GONE);
			}
			else if(msg.what == 555){
				InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE); 
				
				// Uses the same _option1 rule as the focus choice in onCreate, so the keyboard
				// opens on the field that already has focus.
				if(_option1.equals("1")){
					imm.showSoftInput(_edtItemNm, InputMethodManager.SHOW_FORCED);
				}
				else{
					imm.showSoftInput(_edtItemCd, InputMethodManager.SHOW_FORCED);
				}
				
			}
			else if (msg.what == 99) {
				// With an empty query, a new empty manager replaces the results, so the list shows
				// no rows and row taps read from the same empty set.
				_resMgr = new BonaJsonManager();
				_adapter = new ul_adapter_cd_item(_context, _resMgr);
				_listView.setAdapter(_adapter);
				_prog.setVisibility(View.GONE);
			}
			else if(msg.what == HANDLER_SEARCH_START) {
				// Reached only after 800 ms pass with no further edit.
				search();
			}
		}
	};
	
	/**
	 * Creates an unstarted thread so that search() can call isAlive() on trd before any search has
	 * run; isAlive() is false for an unstarted thread.
	 */
	public Cd_Item(Context context, String id) {
		super(context);
		
		trd = new runnable();
		_context = (Activity_Base)context;
		_id = id;
		_bizItem = "";
		
		try{
			_reqMgr = new BonaJsonManager();
			_resMgr = new BonaJsonManager();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_item);
		
		// 화면 크기 설정
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);
		
		_edtItemCd = (EditText)findViewById(R.id.edt_cd_item_ITEM_CD);
		_edtItemNm = (EditText)findViewById(R.id.edt_cd_item_ITEM_NM);

		_prog = (ProgressBar)findViewById(R.id.prog_cd_salecust);
		
		_listView = (ListView)findViewById(R.id.lv_cd_item);
		
		// The header gets the database uid and user id once here; each worker run adds ITM_CD and
		// ITM_NM to the same _reqMgr.
		_option1 = BonaLocalDBUtil.simpleSelectOption(_context, "DA121T0P01_01");
		_reqMgr.setHeaderAttribute("gv_dbUid", 	BonaLocalDBUtil.simpleSelectKey(_context, Config.KEY_DB_UID));
		_reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(_context, Config.KEY_USER_ID));
		
		// Both fields share this watcher, so an edit in either one restarts the same timer.
		_edtItemNm.addTextChangedListener(this);
		_edtItemCd.addTextChangedListener(this);
		
		_adapter = new ul_adapter_cd_item(_context, _resMgr);
		_listView.setAdapter(_adapter);
		_listView.setOnItemClickListener(this);
		
		// focus
		if(_option1.equals("1")){
			_edtItemNm.requestFocus();
		}
		else{
			_edtItemCd.requestFocus();
		}
		
		// Message 555 opens the keyboard 200 ms later, after the focus request above.
		_handler.sendEmptyMessageDelayed(555, 200);
	}

	@Override
	public void onBackPressed() {
		dismiss();
	}
	
	/**
	 * The old worker is interrupted but not waited for; if it still returns, its trd != this check
	 * drops its rows.
	 */
	private void search(){
		if(trd.isAlive())
			trd.interrupt();
		
		// A new Thread object is needed for each search because a Thread can be started only once.
		trd = new runnable();
		trd.start();
	}
	
	@Override
	public void dismiss() {
		
		// A search message still queued would otherwise start a worker after the dialog is gone.
		if(_handler.hasMessages(HANDLER_SEARCH_START))
			_handler.removeMessages(HANDLER_SEARCH_START);
		
		super.dismiss();
	}

	/**
	 * Worker for one search: it runs the request off the handler's thread and reports back only
	 * through _handler messages.
	 */
	class runnable extends Thread implements Runnable{
		@Override
		public void run() {
			// Message 2 shows the progress bar before the request is built.
			Message msg = new Message();
			msg.what = 2;
			_handler.sendMessage(msg);
			
			try {	
				// The current field text goes into the shared request header; a null Editable
				// becomes an empty string.
				_reqMgr.setHeaderAttribute("ITM_CD", _edtItemCd.getText() == null ? "" : _edtItemCd.getText().toString());
				_reqMgr.setHeaderAttribute("ITM_NM", _edtItemNm.getText() == null ? "" : _edtItemNm.getText().toString());
				
				// Both fields empty, e.g. after deleting the last character: message 99 clears the
				// list and no request is sent.
				if(_reqMgr.getHeaderAttribute("ITM_CD").equals("") && _reqMgr.getHeaderAttribute("ITM_NM").equals("")){
					_handler.sendEmptyMessage(99);
					return;
				}
				
				String[] result = BonaFspNet.transaction(_context.getGlobalVariable("dionysos_server"), "wms", "searchItmCd", _reqMgr.getJSONString());
				
				// A newer search has started, so this result is dropped.
				if(trd != this)
					return;
				
				
				
				System.out.println("LENGTH : " + _bizItem);
				System.out.println("LENGTH : " + result.length);
				
				// Two result sets: the first row of result[0] carries BIZ_ITM, kept in _bizItem,
				// and result[1] holds the item rows. When result[1] is null, result[0] is used as
				// the item rows.
				if(result[1] != null){
					BonaJsonManager bizMgr = new BonaJsonManager(result[0]);
					bizMgr.setRowPosition(0);
					_bizItem = bizMgr.getRowAttributeToString("BIZ_ITM");
					
					Message msg1 = new Message();
					msg1.what = 1;
					// The new rows travel in msg1.obj, and the handler sets _resMgr and builds the
					// adapter from them together.
					msg1.obj = new BonaJsonManager(result[1]);				
					_handler.sendMessage(msg1);
				}
				else{
					Message msg1 = new Message();
					msg1.what = 1;
					msg1.obj = new BonaJsonManager(result[0]);				
					_handler.sendMessage(msg1);
				}
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				// Only the current worker hides the progress bar, so a failing older thread cannot
				// hide the bar that a newer search showed.
				if(trd == this)
					_handler.sendEmptyMessage(3);
			}
		}
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		if(_handler.hasMessages(HANDLER_SEARCH_START))
			_handler.removeMessages(HANDLER_SEARCH_START);
		
		_handler.sendEmptyMessageDelayed(HANDLER_SEARCH_START, 800);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter was built from this same _resMgr, so the tapped position selects the row
		// shown.
		_resMgr.setRowPosition(position);
		
		((IActivity_Base) _context).onItemDialogReturn(_resMgr.getRowAttributeToString("ITM_CD")
													 , _resMgr.getRowAttributeToString("ITM_NM")
													 , _resMgr.getRowAttributeToString("STND")
													 , _resMgr.getRowAttributeToString("UZ_FG")
													 , _resMgr.getRowAttributeToString("UZ_FG_NM")
													 , _resMgr.getRowAttributeToString("UT")
													 , _resMgr.getRowAttributeToString("UT_NM")
													 , _id);
		
		// The keyboard is hidden before the dialog closes.
		InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE); 
        imm.hideSoftInputFromWindow(_edtItemNm.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(_edtItemNm.getWindowToken(), 0);
        
		dismiss();
	}
}
