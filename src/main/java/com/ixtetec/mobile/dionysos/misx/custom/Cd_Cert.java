/*
 * Searchable list dialog that waits until edits in the name field pause for 800 ms, then runs a
 * worker thread that sends the request to the server method searchCertInfo and hands the parsed
 * reply to the UI thread through _handler. The handler codes drive the UI: 2 shows the progress
 * bar, 1 installs a result, 3 hides the bar, 555 raises the keyboard and HANDLER_SEARCH_START runs
 * search(). The current worker in trd serves as a token, so a reply from a replaced thread is
 * dropped. Tapping a row returns that row and the filter to the activity and closes the dialog.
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
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.misx.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_cd_cert_item_adapter;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_cd_salecust_item_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

public class Cd_Cert extends Cd_Base implements TextWatcher, AdapterView.OnItemClickListener
{

	EditText _edtNAME;
	ProgressBar _prog;
	ListView _listView;
	Activity_Base _context;
	BonaJsonManager _reqMgr;
	BonaJsonManager _resMgr;
	ul_cd_cert_item_adapter _adapter;
	String _filter;
	
	
    Handler _handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			if (msg.what == 1)
			{
				// Only the latest search may replace _resMgr. A new adapter is built because the
				// old adapter still holds the previous object.
				Object[] res = (Object[])msg.obj;
				if (res[0] != trd)
				{
					return;
				}
				_resMgr = (BonaJsonManager)res[1];
				_adapter = new ul_cd_cert_item_adapter(_context, _resMgr);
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
			}else if(msg.what == 555)
			{
				((InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(_edtNAME, InputMethodManager.SHOW_FORCED);
			}
			else if (msg.what == HANDLER_SEARCH_START)
			{
				search();
			}
		}
	};
	
    final int HANDLER_SEARCH_START = 100; 
  
	/**
	 * Starts as an unstarted thread, so the first search() sees isAlive() false and message 1
	 * always has a token to compare against.
	 */
	private Thread trd =  new runnable();
	
	
	/**
	 * The context is cast to Activity_Base, so any other context fails here with
	 * ClassCastException; a null filter is later sent as an empty string.
	 */
	public Cd_Cert(Context context, String filter)
	{
		super(context);
		_context = (Activity_Base)context;
		try {
			_reqMgr = new BonaJsonManager();
			_resMgr = new BonaJsonManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
		_filter = filter;
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_cert);

    	WindowManager.LayoutParams lp = getWindow().getAttributes();
    	lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    	lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    	this.getWindow().setAttributes((WindowManager.LayoutParams)lp);
    	
		
		
		_edtNAME = (EditText)findViewById(R.id.edt_cd_cert_NAME);
		_prog = (ProgressBar)findViewById(R.id.prog_cd_cert);
		_listView = (ListView)findViewById(R.id.wv_cd_cert);
		
		// Set once on the shared _reqMgr; every worker adds CERT_NM and FILTER to the same object,
		// so each request carries these headers too.
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(_context, Config.KEY_DB_UID));
		_reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(_context, Config.KEY_USER_ID));
		
		_listView.setAdapter(new ul_cd_salecust_item_adapter(_context, _resMgr));
		_edtNAME.addTextChangedListener(this);
		
		
		_adapter = new ul_cd_cert_item_adapter(_context, _resMgr);
		_listView.setAdapter(_adapter); 
		_listView.setOnItemClickListener(this);
		_edtNAME.requestFocus();
		_handler.sendEmptyMessageDelayed(555, 200);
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
			// Interrupting only sets a flag because run() never checks it, so the old thread may
			// still finish its request; message 1 discards that reply by its token.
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
			
			
			try {
				_reqMgr.setHeaderAttribute("CERT_NM", _edtNAME.getText()==null?"":_edtNAME.getText().toString());
				_reqMgr.setHeaderAttribute("FILTER", _filter==null?"":_filter);
				
				// An empty name sends no request: message 3 hides the bar that message 2 just
				// showed, and the list keeps its current rows.
				if(_reqMgr.getHeaderAttribute("CERT_NM").equals(""))
				{
					_handler.sendEmptyMessage(3);
					return;
				}

				
				String[] result = null;
            	// result[0] holds the response JSON, parsed below into a fresh BonaJsonManager, so
            	// _resMgr itself is replaced only on the UI thread.
            	result = BonaFspNet.transaction(_context.getGlobalVariable("dionysos_server"), "misx", "searchCertInfo", _reqMgr.getJSONString()); 
            	
            	
            	Message m1 = new Message();
            	m1.what = 1;
 				// The new response travels with message 1, and the handler builds its adapter
 				// from it.
 				m1.obj = new Object[] { this, new BonaJsonManager(result[0]) };
 				_handler.sendMessage(m1);
			} catch (Exception e) {
				e.printStackTrace();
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
		// Each edit cancels the pending search and schedules a new one; typing three letters 300
		// ms apart runs one search, 800 ms after the last letter.
		if (_handler.hasMessages(HANDLER_SEARCH_START))
		{
			_handler.removeMessages(HANDLER_SEARCH_START);
		}
		// 입력이 멈춘 뒤 지연 조회
		_handler.sendEmptyMessageDelayed(HANDLER_SEARCH_START, 800);
	}
	
	@Override
	public void dismiss()
	{
		// Removes a pending search so no worker starts after close; super.dismiss() then notifies
		// the activity.
		if (_handler.hasMessages(HANDLER_SEARCH_START))
		{
			_handler.removeMessages(HANDLER_SEARCH_START);
		}
		super.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Positions match _resMgr rows because message 1 builds the adapter from that same object.
		_resMgr.setRowPosition(position);
		//액티비티에게 전송
		((IActivity_Base)_context).onCertReturn(_resMgr.getRow(),_filter);
		
		//소프트키보드 내리기..
		((InputMethodManager)_context.getSystemService(Activity_Base.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(_edtNAME.getWindowToken(), 0);
		dismiss();
	}

	
}
