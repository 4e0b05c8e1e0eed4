/*
 * Code lookup dialog that searches once when it opens and again on every edit of either the code
 * or the name field. Each search() starts a new worker and stores it in the volatile trd. The
 * worker waits 800 ms, reads both fields, calls the server method searchCommCode with MAIN_CD from
 * the constructor, and posts the parsed rows to the UI thread only if it is still the newest
 * worker. Tapping a row returns its code, its name, a combined label and the caller's id, then
 * closes the dialog.
 */
package com.ixtetec.mobile.dionysos.misx.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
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
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_cd_commcd_item_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

public class Cd_CommCd extends Cd_Base implements TextWatcher, AdapterView.OnItemClickListener
{

	EditText _edtSubCd;
	EditText _edtSubNm;
	ImageButton _ibtnSearch;
	ProgressBar _prog;
	ListView _listView;
	Activity_Base _context;
	BonaJsonManager _reqMgr;
	BonaJsonManager _resMgr;
	ul_cd_commcd_item_adapter _adapter;
	String _mainCd;
	String _id;
	
	boolean _isFirst = true;
	
	Handler _handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			if (msg.what == 1)
			{
				_resMgr = (BonaJsonManager)msg.obj;
				_adapter = new ul_cd_commcd_item_adapter(_context, _resMgr);
				_listView.setAdapter(_adapter);
				
				_prog.setVisibility(View.GONE);
			}
			else if (msg.what == 2)
			{
				_prog.setVisibility(View.VISIBLE);
			}
			else if (msg.what == 3)
			{
				_prog.setVisibility(View.GONE);
			}
		}
	};
	
	
	/**
	 * Volatile because search() replaces it on the UI thread while workers read it to decide
	 * whether their reply is stale.
	 */
	private volatile Thread trd =  new runnable();

	
	public Cd_CommCd(Context context, String mainCd, String id)
	{
		super(context);
		// The context must be an Activity_Base; mainCd is sent as MAIN_CD on every request.
		_context = (Activity_Base)context;
		_mainCd = mainCd;
		_id = id;
		
		try {
			_reqMgr = new BonaJsonManager();
			_resMgr = new BonaJsonManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_commcd);

    	WindowManager.LayoutParams lp = getWindow().getAttributes();
    	lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    	lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    	this.getWindow().setAttributes((WindowManager.LayoutParams)lp);
    	
		
		
		_edtSubCd = (EditText)findViewById(R.id.edt_cd_salclsstyp_SUB_CD);
		_edtSubNm = (EditText)findViewById(R.id.edt_cd_salclsstyp_SUB_NM);
		_prog = (ProgressBar)findViewById(R.id.prog_cd_salclsstyp);
		_listView = (ListView)findViewById(R.id.lv_cd_salclsstyp);
		
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(_context, Config.KEY_DB_UID));
		_reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(_context, Config.KEY_USER_ID));
		
		_listView.setAdapter(new ul_cd_commcd_item_adapter(_context, _resMgr));
		_edtSubCd.addTextChangedListener(this);
		_edtSubNm.addTextChangedListener(this);
		_adapter = new ul_cd_commcd_item_adapter(_context, _resMgr);
		_listView.setAdapter(_adapter);
		_listView.setOnItemClickListener(this);
		
		
		// Runs one search at open, before anything is typed, with both fields empty.
		search();
	}
	
	@Override
	public void onBackPressed()
	{
		dismiss();
	}

	// 조회..
	private void search()
	{
		//쓰레드 실행 여부 체크
		if (trd.isAlive())
		{
			trd.interrupt();// 쓰레드 인터럽트...
		}
		//새로운 쓰레드로 선언...
		trd = new runnable();
		// 쓰레드 실행...
		trd.start();
	}
	
	class runnable extends Thread implements Runnable
	{
		
		@Override
		public void run()
		{
			Message m = new Message();
			m.what = 2;
			_handler.sendMessage(m);
			
			
			//무조건 인터럽트가 드는지 체크..
			while (trd.interrupted())
			{
				// Thread.interrupted() is static: it tests and clears the current worker's flag,
				// so this loop runs at most once and leaves the flag clear before the sleep below.
				SystemClock.sleep(10);
			}
			
			try {
				_isFirst = false;
				
				try {
					// This pause is the delay before a search. The fields are read after it, so
					// after a burst of edits the newest worker reads the final text. An interrupt
					// cuts the pause short, but the request still goes out and its result is
					// dropped by the check below.
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				_reqMgr.setHeaderAttribute("SUB_CD", _edtSubCd.getText()==null?"":_edtSubCd.getText().toString());
				_reqMgr.setHeaderAttribute("SUB_NM", _edtSubNm.getText()==null?"":_edtSubNm.getText().toString());
				_reqMgr.setHeaderAttribute("MAIN_CD", _mainCd);
				
				String[] result = null;

            	result = BonaFspNet.transaction(_context.getGlobalVariable("dionysos_server"), "misx", "searchCommCode", _reqMgr.getJSONString()); 
            	
				// A newer search has started, so this result is dropped.
				if (trd != this)
					return;
            	
            	Message m1 = new Message();
            	m1.what = 1;
 				// The new rows travel in m1.obj, and the handler sets _resMgr and builds the
 				// adapter from them together.
 				m1.obj = new BonaJsonManager(result[0]);
 				_handler.sendMessage(m1);
			} catch (Exception e) {
				e.printStackTrace();
				// Only the newest worker hides the bar, so an old failure cannot hide the progress
				// of a search still running.
				if (trd == this)
					_handler.sendEmptyMessage(3);
			}		
	    	
		}
	}
	
	
	
    
   

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) 
	{
		// Fires for both fields, so each keystroke starts a new worker.
		search();
	}

	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Selects the tapped row for the reads below: with SUB_CD "01" and SUB_NM "Cash" the
		// activity receives "01", "Cash", "[01]Cash" and the constructor's _id unchanged.
		_resMgr.setRowPosition(position);
		//액티비티에게 전송
		((IActivity_Base)_context).onCommCdDialogReturn(_resMgr.getRowAttributeToString("SUB_CD"),_resMgr.getRowAttributeToString("SUB_NM"), "["+_resMgr.getRowAttributeToString("SUB_CD")+"]"+_resMgr.getRowAttributeToString("SUB_NM"), _id);
		
		//소프트키보드 내리기..
		InputMethodManager imm = (InputMethodManager)_context.getSystemService(Activity_Base.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_edtSubCd.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(_edtSubNm.getWindowToken(), 0);
		
		

		dismiss();
	}

	
}
