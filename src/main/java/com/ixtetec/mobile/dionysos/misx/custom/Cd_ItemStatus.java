/*
 * Full-screen item lookup that searches the server while the user types an item code or name.
 * Edits restart an 800 ms timer; when it fires, search() starts a fresh worker thread that fills
 * the shared _reqMgr from both fields and calls the server. The worker keeps its parsed rows in
 * its own _result field and sends itself as the message object. _handler applies a result or error
 * only when msg.obj is the current trd, so the handler, not the worker, drops replies from
 * searches that have been replaced. If both fields are empty, message 99 clears the list; tapping
 * a row returns its columns and _id to the owning activity and closes the dialog.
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
 * Watches both edit fields for text changes and the list for row taps; onCreate registers both.
 */
public class Cd_ItemStatus extends Cd_Base implements TextWatcher, AdapterView.OnItemClickListener {
	/**
	 * The constructor's Context must be an Activity_Base; it provides the server address and
	 * receives the chosen row.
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
	 * Written in the constructor and in search(), and compared only in handleMessage; run() never
	 * reads it.
	 */
	private Thread trd;
	/**
	 * Delayed-search code; the other codes are 1 (rows, sent with the worker), 2 (show progress),
	 * 3 (error), 99 (clear) and 555 (keyboard).
	 */
	final int HANDLER_SEARCH_START = 100;
	
	@SuppressLint("HandlerLeak") 
	Handler _handler = new Handler(){
		public void handleMessage(Message msg){
			// The latest worker thread's result replaces _resMgr, and the list is rebuilt from it.
			if(msg.what == 1){
				// A reply from a replaced thread fails this check and is ignored. For example,
				// worker A answers after worker B has started, so A's rows never reach the list.
				if(msg.obj == trd){
					_resMgr = ((runnable) msg.obj)._result;
					_adapter = new ul_adapter_cd_item(_context, _resMgr);
					_listView.setAdapter(_adapter);
					_prog.setVisibility(View.GONE);
				}
			}
			else if(msg.what == 2){
				// 시작
				_prog.setVisibility(View.VISIBLE);
			}
			else if(msg.what == 3 && (msg.obj == null || msg.obj == trd)){
				// Reached for message 3 with no sender or from the current worker; a replaced
				// worker's error leaves the newer search's progress bar showing.
				_prog.setVisibility(View.GONE);
			}
			else if(msg.what == 555){
				InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE); 
				
				// Same _option1 rule as the focus choice in onCreate, so the keyboard opens on the
				// focused field.
				if(_option1.equals("1")){
					imm.showSoftInput(_edtItemNm, InputMethodManager.SHOW_FORCED);
				}
				else{
					imm.showSoftInput(_edtItemCd, InputMethodManager.SHOW_FORCED);
				}
				
			}
			else if (msg.what == 99) {
				// An empty query gets a new empty manager, so both the list and later row taps use
				// an empty set.
				_resMgr = new BonaJsonManager();
				_adapter = new ul_adapter_cd_item(_context, _resMgr);
				_listView.setAdapter(_adapter);
				_prog.setVisibility(View.GONE);
			}
			else if(msg.what == HANDLER_SEARCH_START) {
				// Fires only once 800 ms pass without another edit.
				search();
			}
		}
	};
	
	/**
	 * Starts with an unstarted thread so that the first search() can safely ask isAlive(), which
	 * is false here.
	 */
	public Cd_ItemStatus(Context context, String id) {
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
		
		// Database uid and user id are put in the header once; each worker adds ITM_CD and ITM_NM
		// to the same _reqMgr.
		_option1 = BonaLocalDBUtil.simpleSelectOption(_context, "DA121T0P01_01");
		_reqMgr.setHeaderAttribute("gv_dbUid", 	BonaLocalDBUtil.simpleSelectKey(_context, Config.KEY_DB_UID));
		_reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(_context, Config.KEY_USER_ID));
		
		// One watcher for both fields, so typing in either restarts the same timer.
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
		
		// The keyboard request follows the focus request by 200 ms.
		_handler.sendEmptyMessageDelayed(555, 200);
	}

	@Override
	public void onBackPressed() {
		dismiss();
	}
	
	/**
	 * The old worker is interrupted without waiting; anything it still sends is discarded by the
	 * handler's msg.obj == trd checks.
	 */
	private void search(){
		if(trd.isAlive())
			trd.interrupt();
		
		trd = new runnable();
		trd.start();
	}
	
	@Override
	public void dismiss() {
		
		// Prevents a queued search from starting a worker after the dialog closes.
		if(_handler.hasMessages(HANDLER_SEARCH_START))
			_handler.removeMessages(HANDLER_SEARCH_START);
		
		super.dismiss();
	}

	/**
	 * One instance per search, since a Thread cannot be restarted.
	 */
	class runnable extends Thread implements Runnable{
		/**
		 * Rows parsed from this thread's reply; set before message 1 is sent and read by the
		 * handler through msg.obj.
		 */
		BonaJsonManager _result;

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 2;
			_handler.sendMessage(msg);
			
			try {	
				// A null Editable is sent as an empty string.
				_reqMgr.setHeaderAttribute("ITM_CD", _edtItemCd.getText() == null ? "" : _edtItemCd.getText().toString());
				_reqMgr.setHeaderAttribute("ITM_NM", _edtItemNm.getText() == null ? "" : _edtItemNm.getText().toString());
				
				// When both fields are empty, message 99 clears the list and the server is not
				// called.
				if(_reqMgr.getHeaderAttribute("ITM_CD").equals("") && _reqMgr.getHeaderAttribute("ITM_NM").equals("")){
					_handler.sendEmptyMessage(99);
					return;
				}
				
				String[] result = BonaFspNet.transaction(_context.getGlobalVariable("dionysos_server"), "wms", "searchItmCd", _reqMgr.getJSONString());
				
				
				
				System.out.println("LENGTH : " + _bizItem);
				System.out.println("LENGTH : " + result.length);
				
				// When result[1] is present, the first row of result[0] supplies BIZ_ITM and
				// result[1] supplies the rows; otherwise result[0] is the row set.
				if(result[1] != null){
					BonaJsonManager bizMgr = new BonaJsonManager(result[0]);
					bizMgr.setRowPosition(0);
					_bizItem = bizMgr.getRowAttributeToString("BIZ_ITM");
					
					Message msg1 = new Message();
					msg1.what = 1;
					_result = new BonaJsonManager(result[1]);
					// Sending the thread itself lets the handler check that it is still trd and
					// then read its _result.
					msg1.obj = this;
					_handler.sendMessage(msg1);
				}
				else{
					Message msg1 = new Message();
					msg1.what = 1;
					_result = new BonaJsonManager(result[0]);
					msg1.obj = this;
					_handler.sendMessage(msg1);
				}
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Message msg3 = new Message();
				msg3.what = 3;
				// The sender is attached so the handler can ignore errors from replaced workers.
				msg3.obj = this;
				_handler.sendMessage(msg3);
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
		// The adapter reads from the same _resMgr, so position picks the row that was tapped.
		_resMgr.setRowPosition(position);
		
		((IActivity_Base) _context).onItemDialogReturn(_resMgr.getRowAttributeToString("ITM_CD")
													 , _resMgr.getRowAttributeToString("ITM_NM")
													 , _resMgr.getRowAttributeToString("STND")
													 , _resMgr.getRowAttributeToString("UZ_FG")
													 , _resMgr.getRowAttributeToString("UZ_FG_NM")
													 , _resMgr.getRowAttributeToString("UT")
													 , _resMgr.getRowAttributeToString("UT_NM")
													 , _id);
		
		// Hides the keyboard before the dialog closes.
		InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE); 
        imm.hideSoftInputFromWindow(_edtItemNm.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(_edtItemNm.getWindowToken(), 0);
        
		dismiss();
	}
}
