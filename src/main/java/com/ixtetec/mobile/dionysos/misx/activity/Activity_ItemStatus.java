/*
 * Item status lookup screen: the user picks an item in the Cd_Item dialog, and a background thread
 * sends a searchItemStatus request built in _reqMgr to the server. The reply comes back through
 * _handler on the main thread. A good reply replaces _resMgr, which the list adapter reads. So
 * _resMgr is state shared by the search, the response handler and the configuration-change redraw.
 * Without select permission, an alert tagged EXIT_ACTIVITY closes the screen.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_Item;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_ItemStatus;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_item_status_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_ItemStatus extends Activity_Base implements View.OnClickListener {
	EditText				_edtITEM_CODE;
	ListView				_listView;

	ArrayList<Entity_ItemStatus> _arrEntityItemStatus;
	ul_item_status_adapter	_adapter;

	Cd_Item		_cdItem;

	/**
	 * Display text of the chosen item, kept so reloadHeader can restore the edit field after the
	 * layout is rebuilt.
	 */
	String		_itemText	= "";

	/**
	 * _reqMgr holds the request header fields sent to the server; _resMgr holds the latest
	 * response rows, which the list adapter shows and from which the customer-code list is built.
	 */
	BonaJsonManager 		_reqMgr, _resMgr;

	BonaFormAuth	_formAuth	= new BonaFormAuth();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();

		initLayout();
		// A RuntimeException while setting up the header closes the screen rather than leaving it
		// half set up.
		try {
			loadHeader();
		}
		catch (RuntimeException rex) {
			this.finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!_formAuth.isSelectAuth(this)) {
			// onAlertDialog matches the EXIT_ACTIVITY tag and finishes the activity when the alert
			// is answered.
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}

	private void initLayout() {
		setContentView(R.layout.activity_itemstatus);

		_edtITEM_CODE	= (EditText)findViewById(R.id.edt_itemstatus_ITEM_CODE);
		_listView		= (ListView)findViewById(R.id.lv_da221t0i01);

		_edtITEM_CODE.setOnClickListener(this);
	}

	private void loadHeader() {
		_adapter = new ul_item_status_adapter(this, _resMgr);
		_listView.setAdapter(_adapter);

		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));

		// An empty CUST_CDS means the customer-code list is not built yet; itemStatusSearch fills
		// it when a search starts.
		_reqMgr.setHeaderAttribute("CUST_CDS", "");
	}

	private void reloadHeader() {
		_edtITEM_CODE.setText(_itemText);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.edt_itemstatus_ITEM_CODE) {
			_cdItem = new Cd_Item(this, "");
			_cdItem.show();
		}
	}

	@Override
	public void onItemDialogReturn(String docCd, String docNm, String sysno, String tblname, String sysCd, String fldName, String inout, String incoterms) {
		itemStatusSearch(docCd);

		// The field shows the code in brackets followed by the name, e.g. code A01 and name Bolt
		// give [A01]Bolt.
		_itemText = "[" + docCd + "]" + docNm;
		_edtITEM_CODE.setText(_itemText);
	}

	/**
	 * Created with the no-argument constructor while the activity's fields are set up, so it is
	 * bound to the main thread's looper and can touch views.
	 */
	final Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if (msg.what == 1) {
				hideProgressDialog();

				String[] resp = (String[]) msg.obj;

				// A false check ends handling and leaves the current list as it is.
				if (!checkRespMsg(resp)) return;

				String errCode	= BonaStringUtil.getErrorFromJson(resp[0]);

				// Any server code other than 0000 is shown as an alert, and the previous list
				// stays.
				if (!errCode.equals("0000")) {
					showAlert(errCode);
					return;
				}

				_resMgr = new BonaJsonManager(resp[0]);
				// Rewinds the row cursor to the first row before loadResponse builds a new adapter
				// over this data.
				_resMgr.setRowPosition(0);


				loadResponse();
			}
		}
	};

	private void itemStatusSearch(final String docCd) {
		showProgressDialog("디오니소스 서버 조회중...");

		// Builds CUST_CDS as a quoted, comma-separated list from the CUST_CD of each row _resMgr
		// holds now; for example, rows C1 and C2 give 'C1', 'C2'. Zero rows give an empty string,
		// so the build is tried again on the next search. Once the list is non-empty it is never
		// rebuilt.
		if (_reqMgr.getHeaderAttribute("CUST_CDS").equals("")) {

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < _resMgr.getRowCount(); i++) {
				_resMgr.setRowPosition(i);
				sb.append("'" + _resMgr.getRowAttributeToString("CUST_CD") + "'");
				if (i != _resMgr.getRowCount() - 1)
					sb.append(", ");
			}

			_reqMgr.setHeaderAttribute("CUST_CDS", sb.toString());
		}

		new Thread(
				new Runnable()
				{
					@Override
					public void run() {
						try {

							// A null code is sent as an empty ITM_CD.
							_reqMgr.setHeaderAttribute("ITM_CD", ( (docCd==null)? "" : docCd));

							// A blocking network call, so it runs off the main thread; element 0
							// of the result is the JSON response text that the handler parses.
							String[] result = BonaFspNet.transaction(Activity_ItemStatus.this.getGlobalVariable("dionysos_server"), "misx", "searchItemStatus", _reqMgr.getJSONString());

							Message msg = new Message();
							msg.what	= 1;
							msg.obj		= result;

							_handler.sendMessage(msg);
						} catch (Exception e) {
							// On failure, the list is reset to an empty manager on the main
							// thread, so old results don't stay on screen beside the error alert.
							_handler.post(new Runnable() {
								@Override
								public void run() {
									hideProgressDialog();
									_resMgr = new BonaJsonManager();
									_adapter = new ul_item_status_adapter(Activity_ItemStatus.this, _resMgr);
									_listView.setAdapter(_adapter);
									showAlert("서버 조회 중 오류가 발생했습니다.");
								}
							});
							e.printStackTrace();
						}
					}
				}
		).start();

	}

	private void loadResponse() {
		String errCd = _resMgr.getHeaderAttributeToString("ERR_CD");
		// 에러가 발생되엇다면....
		if (!errCd.equals("0000")) {
			return;
		}

		// A new adapter is bound each time because initLayout may have replaced the ListView.
		_adapter = new ul_item_status_adapter(this, _resMgr);
		_listView.setAdapter(_adapter);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Both orientations rebuild the widgets from scratch, then restore the item text and
		// rebind the last response, since setContentView drops the previous views and what they
		// showed.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();

			reloadHeader();
			loadResponse();
		}
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String message) {
		if (message.equals("EXIT_ACTIVITY"))
			this.finish();
	}
}
