/*
 * Lets the user pick report filters (date range, node, lend item, warehouse, purchase customer,
 * VES_FG, UZ_YN) and keeps each chosen code as a header attribute of _reqMgr, with a "[code]name"
 * label in the matching EditText. loadHeader sets the defaults and builds the picker dialogs,
 * onClick opens them, and the on...DialogReturn callbacks write the picks back, matching on the
 * type string each dialog was built with. search sends _reqMgr as JSON on a worker thread.
 * _handler receives the reply on the main thread, and loadResponse binds _resMgr to the
 * RecyclerView. onConfigurationChanged rebuilds the views and repaints them from this state.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_LendItem;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_PrchCust;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_WhCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_botl_report_by_wh_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_BotlReportByWH extends Activity_Base implements View.OnClickListener {
	/**
	 * Marks the search reply among messages sent to _handler; search's worker thread sets it and
	 * handleMessage checks it.
	 */
	private final int REQUEST_SEARCH = 1;

	/**
	 * Checked in onPostCreate; without select permission an alert tagged EXIT_ACTIVITY is shown,
	 * and onAlertDialog then finishes the activity.
	 */
	BonaFormAuth _formAuth = new BonaFormAuth();

	/**
	 * Holds every filter as a header attribute; search sends its JSON string, and reloadHeader
	 * rebuilds the date and node labels from it after re-inflation.
	 */
	BonaJsonManager	_reqMgr;
	/**
	 * Replaced by each successful reply; it outlives configuration changes, so loadResponse can
	 * bind it again to a new list.
	 */
	BonaJsonManager	_resMgr;

	EditText edtOptionSDt;
	EditText edtOptionEDt;
	EditText edtOptionNode;
	EditText edtOptionPartCd;
	EditText edtOptionWH;
	EditText edtOptionPrch;
	EditText edtOptionVesFg;
	EditText edtOptionUseYN;
	Button	 btnBotlInit;
	Button	 btnPrchInit;

	ImageButton btnSearch;
	RecyclerView listView;

	/**
	 * Recreated on each date click so the dialog opens at the current START_DATE or END_DATE; the
	 * other pickers are built once in loadHeader and reused.
	 */
	Cd_WheelDate _cdDate;
	Cd_WheelCombo _cdNodeCode;
	Cd_LendItem _cdItem;
	Cd_WheelCombo _cdWhCd;
	Cd_PrchCust _cdCustCd;
	Cd_WheelCombo _cdComboVegFg;
	Cd_WheelCombo _cdComboUzYn;

	ArrayList<Entity_NodeCode> _arrEntityNodeCode;
	ArrayList<Entity_Combo> _arrListWhCd;
	ArrayList<Entity_Combo> _arrListVesFg;
	ArrayList<Entity_Combo> _arrListUzYn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();
		initLayout();

		// loadHeader reads the first node entry; if the node table is empty, get(0) throws
		// IndexOutOfBoundsException, a RuntimeException, so the screen closes instead of showing a
		// half-filled form.
		try {
			loadHeader();
		} catch (RuntimeException re) {
			finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate, so the alert appears over the already filled form.
		if(!_formAuth.isSelectAuth(this))
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);		
	}
	
	/**
	 * Inflates the layout and rebinds every view field; onConfigurationChanged calls it again,
	 * after which the fields no longer point at the old views, their text or the old list adapter.
	 */
	private void initLayout() {
		setContentView(R.layout.activity_botlreportbywh);

		edtOptionSDt 	= (EditText) findViewById(R.id.option_date_sdt);
		edtOptionEDt 	= (EditText) findViewById(R.id.option_date_edt);
		edtOptionNode 	= (EditText) findViewById(R.id.option_node_edt);
		edtOptionPartCd = (EditText) findViewById(R.id.option_botl_edt);
		edtOptionWH 	= (EditText) findViewById(R.id.option_wh_edt);
		edtOptionPrch 	= (EditText) findViewById(R.id.option_prch_edt);
		edtOptionVesFg 	= (EditText) findViewById(R.id.option_botl_type_edt);
		edtOptionUseYN 	= (EditText) findViewById(R.id.option_useyn_edt);
		btnBotlInit 	= (Button) findViewById(R.id.btn_botl_init);
		btnPrchInit 	= (Button) findViewById(R.id.btn_prch_init);
		btnSearch 		= (ImageButton) findViewById(R.id.btn_search);
		listView 		= (RecyclerView) findViewById(R.id.list_data);

        // Every option field and button is routed to onClick, which dispatches on the view id.
        edtOptionSDt.setOnClickListener(this);
        edtOptionEDt.setOnClickListener(this);
        edtOptionNode.setOnClickListener(this);
        edtOptionPartCd.setOnClickListener(this);
        edtOptionWH.setOnClickListener(this);
        edtOptionPrch.setOnClickListener(this);
        edtOptionVesFg.setOnClickListener(this);
        edtOptionUseYN.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
		btnBotlInit.setOnClickListener(this);
        btnPrchInit.setOnClickListener(this);
	}

	/**
	 * Writes into the EditTexts, so it must run after initLayout; every filter except dates and
	 * node defaults to an empty code shown as "[]전체".
	 */
	private void loadHeader() {
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		_reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));
		// The first eight characters of getDate() are stored raw in START_DATE and END_DATE, while
		// the fields show the same string passed through stringToFormatDate.
		edtOptionSDt.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
        edtOptionEDt.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
        _reqMgr.setHeaderAttribute("START_DATE", BonaDateUtil.getDate().substring(0, 8));
		_reqMgr.setHeaderAttribute("END_DATE", BonaDateUtil.getDate().substring(0, 8));
        
		_arrEntityNodeCode = new Dal_NodeCd().selectAll(this);
		// The "NODE_CODE" tag is what onComboDialogReturn matches to route the picked node back
		// here.
		_cdNodeCode = new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE", "BRA_NM"), "", "NODE_CODE");
		edtOptionNode.setText("[" + _arrEntityNodeCode.get(0).getNODE_CODE() + "]" + _arrEntityNodeCode.get(0).getBRA_NM());
        _reqMgr.setHeaderAttribute("NODE_CODE", _arrEntityNodeCode.get(0).getNODE_CODE());
        _reqMgr.setHeaderAttribute("NODE_NM", _arrEntityNodeCode.get(0).getBRA_NM());
		_cdItem = new Cd_LendItem(this, "", "");
		edtOptionPartCd.setText("[" + "" + "]" + "전체");
        _reqMgr.setHeaderAttribute("LEND_ITM_CD", "");
		// The entry ("", "전체") is put at index 0 so the picker offers an all-warehouses choice
		// whose empty code matches the default WH_CD.
		_arrListWhCd = BonaCommUtil.getWheelComboData(new Dal_WhCd().selectAll(this), "WH_CD", "WH_NM");
		_arrListWhCd.add(0, new Entity_Combo("", "전체"));
		_cdWhCd = new Cd_WheelCombo(this, _arrListWhCd, _reqMgr.getHeaderAttributeToString("WH_CD"), "WH_CD");

		if(_arrListWhCd.size() == 0) {
			showAlert("사업장에 등록된 창고가 없습니다.", "EXIT_ACTIVITY");
			return;
		}
        edtOptionWH.setText("[" + "" + "]" + "전체");
        _reqMgr.setHeaderAttribute("WH_CD", "");
        
        _cdCustCd = new Cd_PrchCust(this);
        edtOptionPrch.setText("[" + "" + "]" + "전체");
        _reqMgr.setHeaderAttribute("PRCH_CD", "");

		// VES_FG choices come from common code group "ARI003" and UZ_YN from "ABS022", each with
		// the same leading empty-code entry.
		_arrListVesFg = BonaCommUtil.getWheelComboData(new Dal_CommCd().select(this, "ARI003"), "SUB_CD", "SUB_NM");
		_arrListVesFg.add(0, new Entity_Combo("", "전체"));
		_reqMgr.setHeaderAttribute("VES_FG", "");
		_cdComboVegFg = new Cd_WheelCombo(this, _arrListVesFg, _reqMgr.getHeaderAttribute("VES_FG").toString(), "VES_FG");
		edtOptionVesFg.setText("[" + "" + "]" + "전체");
 
		_arrListUzYn = BonaCommUtil.getWheelComboData(new Dal_CommCd().select(this, "ABS022"), "SUB_CD", "SUB_NM");
		_arrListUzYn.add(0, new Entity_Combo("", "전체"));
		_reqMgr.setHeaderAttribute("UZ_YN", "");
		_cdComboUzYn = new Cd_WheelCombo(this, _arrListUzYn, _reqMgr.getHeaderAttribute("UZ_YN").toString(), "UZ_YN");
		edtOptionUseYN.setText("[" + "" + "]" + "전체");
    }
	
	/**
	 * Only the dates and the node are rebuilt from _reqMgr; the other five labels are reset to
	 * "[]전체" even when _reqMgr still holds a chosen code, and onConfigurationChanged then puts
	 * back the saved texts.
	 */
	private void reloadHeader() {
		edtOptionSDt.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("START_DATE")));
        edtOptionEDt.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("END_DATE")));
        edtOptionNode.setText("[" + _reqMgr.getHeaderAttribute("NODE_CODE").toString() + "]" + _reqMgr.getHeaderAttribute("NODE_NM").toString());
        edtOptionPartCd.setText("[" + "" + "]" + "전체");
        edtOptionWH.setText("[" + "" + "]" + "전체");
        edtOptionPrch.setText("[" + "" + "]" + "전체");
        edtOptionVesFg.setText("[" + "" + "]" + "전체");
        edtOptionUseYN.setText("[" + "" + "]" + "전체");
        
    }
    
    @Override
    public void onClick(View src) {
        if(src.getId() == R.id.option_date_sdt) {
            _cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttributeToString("START_DATE"), "START_DATE");
            _cdDate.show();
        }
        else if(src.getId() == R.id.option_date_edt) {
            _cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttributeToString("END_DATE"), "END_DATE");
            _cdDate.show();
        }
        else if(src.getId() == R.id.option_node_edt) {
            _cdNodeCode.show();
        }
        else if(src.getId() == R.id.option_botl_edt) {
            _cdItem.show();
        }
        else if(src.getId() == R.id.option_wh_edt) {
            _cdWhCd.show();
        }
        else if(src.getId() == R.id.option_prch_edt) {
            _cdCustCd.show();
        }
        else if(src.getId() == R.id.option_botl_type_edt) {
        	_cdComboVegFg.show();
        }
        else if(src.getId() == R.id.option_useyn_edt) {
        	_cdComboUzYn.show();
        }
        else if(src.getId() == R.id.btn_search) {
            search();
        }
        else if(src.getId() == R.id.btn_botl_init) {
            // Resetting clears both the label and the header code, so what is shown and what
            // search sends stay the same.
            edtOptionPartCd.setText("[" + "" + "]" + "전체");
    		_reqMgr.setHeaderAttribute("LEND_ITM_CD", "");
        }
        else if(src.getId() == R.id.btn_prch_init) {
            _reqMgr.setHeaderAttribute("PRCH_CD", "");
            edtOptionPrch.setText("[" + "" + "]" + "전체");
        }
    }
    
    /**
     * Only a transaction that returns posts REQUEST_SEARCH to _handler; an exception hides the
     * progress dialog and leaves the previous list on screen.
     */
    private void search() {
		showProgressDialog("디오니소스 서버 조회중...");

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Calls method "getBotlReportByWh" of service "misx" at the address in global
					// variable "dionysos_server", and passes the returned String[] unchanged as
					// msg.obj.
					String res[] = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "getBotlReportByWh", _reqMgr.getJSONString());
					Message msg = new Message();
					msg.what = REQUEST_SEARCH;
					msg.obj = res;
					_handler.sendMessage(msg);
				} catch (Exception  e) {
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		}).start();
    }
    
    /**
     * Built with the no-argument constructor when the activity is constructed, so it uses that
     * thread's Looper, and handleMessage runs where views may be touched.
     */
    Handler	_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REQUEST_SEARCH) {
				hideProgressDialog();
				String[] msgRes = (String[]) msg.obj;
				// checkRespMsg vets the raw array before its first element is parsed; on failure
				// the method returns with the dialog already hidden.
				if (!checkRespMsg(msgRes))
					return;			
				String errCode = BonaStringUtil.getErrorFromJson(msgRes[0]);

				// Any code other than "0000" is shown as an alert, and _resMgr keeps the previous
				// reply, so the list is left as it was.
				if (!errCode.equals("0000"))
					showAlert(errCode);
				else {
					_resMgr = new BonaJsonManager(msgRes[0]);
					_resMgr.setRowPosition(0);
					loadResponse();
				}
			}
			
		}};

    @Override
    public void onAlertDialog(DialogInterface dialog, int which, String tag) {
        // EXIT_ACTIVITY is the tag of the no-permission alert; other tags only dismiss the dialog.
        if(tag.equals("EXIT_ACTIVITY")) {
            finish();
        }
    }
  
 	@Override
	public void onComboDialogReturn(String code, String name, String value, String type) {
		// The type is the tag given to each Cd_WheelCombo in loadHeader, and each branch sets the
		// label and the header code together; picking code W1 named Main gives label "[W1]Main"
		// and WH_CD "W1".
		if(type.equals("VES_FG")) {
			edtOptionVesFg.setText("[" + code + "]" + name);
			_reqMgr.setHeaderAttribute("VES_FG", code);
		}
		else if(type.equals("UZ_YN")) {
			edtOptionUseYN.setText("[" + code + "]" + name);
			_reqMgr.setHeaderAttribute("UZ_YN", code);
		}
		else if(type.equals("WH_CD")) {
			edtOptionWH.setText("[" + code + "]" + name);
			_reqMgr.setHeaderAttribute("WH_CD", code);
		}
		else if(type.equals("NODE_CODE")) {
			// The node label takes the dialog's value as it is, and NODE_NM is kept so
			// reloadHeader can rebuild "[code]name" after rotation.
			edtOptionNode.setText(value);
			_reqMgr.setHeaderAttribute("NODE_CODE", code);
			_reqMgr.setHeaderAttribute("NODE_NM", name);
		}
	}

    @Override
    public void onCustomDialogDismiss() {
        
    }

	@Override
    public void onDateDialogReturn(String date, String value, String type) {
        // date is the raw value sent to the server; value is the formatted text shown in the
        // field.
        if(type.equals("START_DATE")) {
            _reqMgr.setHeaderAttribute("START_DATE", date);
            edtOptionSDt.setText(value);
        }
        else if(type.equals("END_DATE")) {
            _reqMgr.setHeaderAttribute("END_DATE", date);
            edtOptionEDt.setText(value);
        }
    }

    @Override
    public void onPrchCustDialogReturn(String PrchCd, String PrchNm) {
        _reqMgr.setHeaderAttribute("PRCH_CD", PrchCd);
        edtOptionPrch.setText("[" + PrchCd + "]" + PrchNm);
    }

	@Override
	public void onLendItemDialogReturn(String itemCd, String itemNm, String cavi, String volume, String bottling, String contry, String grap, String cnsItemCd, String sugar,
			String bra) {
		// Of the returned item details only the code and the name are used.
		_reqMgr.setHeaderAttribute("LEND_ITM_CD", itemCd);
		edtOptionPartCd.setText("[" + itemCd + "]" + itemNm);
	}

	@Override
	public void onNumberCdDialogReturn(String NumberCd, long btlQty, String EntrDate) {

	}

	private void loadResponse() {
		// This guard matters when onConfigurationChanged calls the method, since _resMgr may still
		// be the empty manager made in onCreate.
		if(!_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000")) return;

		// Removing the previous divider keeps repeated searches from stacking dividers on the same
		// RecyclerView.
		if (deco != null)
			listView.removeItemDecoration(deco);

		deco = new DividerItemDecoration(getApplicationContext(),
				DividerItemDecoration.VERTICAL);
		listView.addItemDecoration(deco);

		// A new layout manager is made on every call because one instance can be attached to only
		// one RecyclerView, and re-inflation supplies a new one.
		mLinearLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		mAdapter = new ul_botl_report_by_wh_adapter(this, _resMgr);
		listView.setLayoutManager(mLinearLayoutManager);
		listView.setAdapter(mAdapter);
	}

	DividerItemDecoration deco;
	private LinearLayoutManager mLinearLayoutManager;
	private ul_botl_report_by_wh_adapter mAdapter;
	
	@Override 
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	  // The labels are read from the old views before initLayout replaces them.
	  String[] texts = { edtOptionPartCd.getText().toString(), edtOptionWH.getText().toString()
			  , edtOptionPrch.getText().toString(), edtOptionVesFg.getText().toString(), edtOptionUseYN.getText().toString() };
	  if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		  // Re-inflating replaces every view reference, so the option texts are repainted from
		  // _reqMgr, the texts of the filters that reloadHeader shows as "전체" are put back below,
		  // and the last response is bound again to the new RecyclerView. Both orientations take
		  // the same steps.
		  initLayout();
		  reloadHeader();
		  loadResponse();
	  }
	  else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		  initLayout();
		  reloadHeader();
		  loadResponse();
	  }
	  // Restores the five labels over reloadHeader's "[]전체". For an undefined orientation nothing
	  // is re-inflated, and the texts are written back onto the same views.
	  edtOptionPartCd.setText(texts[0]);
	  edtOptionWH.setText(texts[1]);
	  edtOptionPrch.setText(texts[2]);
	  edtOptionVesFg.setText(texts[3]);
	  edtOptionUseYN.setText(texts[4]);
	}

}
