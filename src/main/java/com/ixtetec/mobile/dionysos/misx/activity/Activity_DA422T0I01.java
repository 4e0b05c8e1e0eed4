/*
 * Builds a search form of filters (node, date, item, usage flag, warehouse, purchase customer and
 * a sales-class range), keeps their codes as header attributes in _reqMgr, and sends that JSON to
 * the server on a worker thread. The reply travels through _handler: HANDLER_SEARCH checks the raw
 * reply, a second worker parses it, and HANDLER_SEARCH_BIND stores it in _resMgr and binds the
 * list. Every picker callback writes two things: the "[code]name" text of its field and the
 * matching header key, so display and request stay in step. Tapping a row opens
 * Activity_DA422T0I02 with the row's item and the current warehouse, date and node. An orientation
 * change rebuilds the layout by hand and keeps the shown filter texts.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_Item;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_PrchCust;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_WhCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da422t0i01_item_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

/**
 * Listens for clicks on the filter fields and the search button, and for taps on list rows; the
 * dialog callbacks further down override Activity_Base.
 */
public class Activity_DA422T0I01
	extends
		Activity_Base
	implements
		View.OnClickListener,
		AdapterView.OnItemClickListener
	{
	
	/**
	 * Each field shows its filter as "[code]name"; tapping it opens a picker rather than taking
	 * typed input.
	 */
	EditText                    _edtDT;
	EditText                    _edtNODE_CODE;
	EditText                    _edtITM_CD;
	EditText                    _edtUZ_YN;
	EditText                    _edtWH_CD;
	EditText                    _edtPRCH_CD;
	EditText                    _edtSAL_CLSS_CD_FROM;
	EditText                    _edtSAL_CLSS_CD_TO;
	Cd_PrchCust                 _cdCustCd;
	Cd_Item                     _cdItem;
	ImageButton                 _btnSearch;
	ListView                    _listView;
	
	/**
	 * The option lists are filled once in loadHeader; most combos are rebuilt on each tap, seeded
	 * with the current header code so the picker shows it selected.
	 */
	Cd_WheelCombo               _cdComboNode;
	ArrayList<Entity_NodeCode>  _arrEntityNodeCode;
	Cd_WheelCombo               _cdComboSalClssCd;
	ArrayList<Entity_Combo>     _arrListSalClssCd;
	Cd_WheelCombo               _cdComboUzYn;
	ArrayList<Entity_Combo>     _arrListUzYn;
	Cd_WheelCombo               _cdWhCd;
	ArrayList<Entity_Combo>     _arrListWhCd;
	Cd_WheelDate                _cdDate;
	/**
	 * _reqMgr holds the filter header sent with each search; _resMgr holds the last reply's rows
	 * and is read by onItemClick and loadResponse.
	 */
	BonaJsonManager             _reqMgr;
	BonaJsonManager             _resMgr;
	
	/**
	 * HANDLER_SEARCH carries the raw reply array, HANDLER_SEARCH_BIND carries the parsed manager,
	 * and HANDLER_OCCR_ERROR signals a failed transaction.
	 */
	private final int HANDLER_SEARCH      = 91;
	private final int HANDLER_OCCR_ERROR  = 93;
	private final int HANDLER_SEARCH_BIND = 96;
	
	BonaFormAuth                _formAuth = new BonaFormAuth();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		
		
		// Both managers must exist before loadHeader, which writes header attributes into _reqMgr.
		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();
		initLayout();
		// A RuntimeException while loading the header closes the screen, for example the
		// IndexOutOfBoundsException from get(0) when the node list is empty.
		try
			{
			loadHeader();
			}
		catch (RuntimeException e)
			{
			finish();
			}
		}
	
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
		{
		super.onPostCreate(savedInstanceState);
		
		
		// Without select authority, the alert is tagged EXIT_ACTIVITY, so onAlertDialog finishes
		// the activity when the user answers it.
		if (!_formAuth.isSelectAuth(this))
			{
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
			}
		}
	
	
	/**
	 * onConfigurationChanged calls this too, so it must reassign every view field and register the
	 * listeners again on the fresh layout.
	 */
	private void initLayout()
		{
		setContentView(R.layout.activity_da422t0i01);
		
		_edtDT               = (EditText ) findViewById(R.id.edt_da422t0i01_DT);
		_edtNODE_CODE        = (EditText ) findViewById(R.id.edt_da422t0i01_NODE_CODE);
		_edtITM_CD           = (EditText ) findViewById(R.id.edt_da422t0i01_ITM_CD);
		_edtUZ_YN            = (EditText ) findViewById(R.id.edt_da422t0i01_UZ_YN);
		_edtWH_CD            = (EditText ) findViewById(R.id.edt_da422t0i01_WH_CD);
		_edtPRCH_CD          = (EditText ) findViewById(R.id.edt_da422t0i01_PRCH_CD);
		_edtSAL_CLSS_CD_FROM = (EditText ) findViewById(R.id.edt_da422t0i01_SAL_CLSS_NM_FROM);
		_edtSAL_CLSS_CD_TO   = (EditText ) findViewById(R.id.edt_da422t0i01_SAL_CLSS_NM_TO);
		_btnSearch           = (ImageButton) findViewById(R.id.ibtn_da422t0i01_search);
		_listView            = (ListView) findViewById(R.id.lv_da422t0i01);
		
		_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		
		_edtDT               .setOnClickListener(this);
		_edtNODE_CODE        .setOnClickListener(this);
		_edtITM_CD           .setOnClickListener(this);
		_edtUZ_YN            .setOnClickListener(this);
		_edtWH_CD            .setOnClickListener(this);
		_edtPRCH_CD          .setOnClickListener(this);
		_edtSAL_CLSS_CD_FROM .setOnClickListener(this);
		_edtSAL_CLSS_CD_TO   .setOnClickListener(this);
		_btnSearch           .setOnClickListener(this);
		_listView            .setOnItemClickListener(this);
		}
	
	
	private void loadHeader()
		{
		// The first node row is the default; its code and branch name feed both the field text and
		// the NODE_CODE/NODE_NM header keys.
		_arrEntityNodeCode = new Dal_NodeCd().selectAll(this);
		_edtNODE_CODE.setText("[" + _arrEntityNodeCode.get(0).getNODE_CODE() + "]" + _arrEntityNodeCode.get(0).getBRA_NM());
		// Only the node combo is built once, with an empty preselected code; its tag routes the
		// result to onComboDialogReturn.
		_cdComboNode  = new Cd_WheelCombo(this,
	                                      BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE", "BRA_NM"),
	                                      "",
	                                      "NODE_CODE");
		_cdCustCd     = new Cd_PrchCust(this);
		_cdItem       = new Cd_Item(this, "item");
		
		// The sales-class and usage lists come from common-code groups, each with a leading ("",
		// "전체") entry, so picking it sets the filter back to an empty code.
		_arrListSalClssCd = BonaCommUtil.getWheelComboData(new Dal_CommCd().select(this, "ABS013"), "SUB_CD", "SUB_NM");
		_arrListSalClssCd.add(0, new Entity_Combo("", "전체"));
		_arrListUzYn            = BonaCommUtil.getWheelComboData(new Dal_CommCd().select(this, "ABS022"), "SUB_CD", "SUB_NM");
		_arrListUzYn.add(0, new Entity_Combo("", "전체"));
		
		_arrListWhCd            = BonaCommUtil.getWheelComboData(new Dal_WhCd()  .selectAll(this), "WH_CD", "WH_NM");
		
		// With no warehouses, the method returns before any header default is set, and the
		// EXIT_ACTIVITY tag closes the screen once the alert is answered.
		if (_arrListWhCd.size() == 0)
			{
			showAlert("사업장에 등록된 창고가 없습니다.", "EXIT_ACTIVITY");
			return;
			}
		
		// The "전체" entry is added only after the size check, so a list holding just that entry is
		// never taken as having warehouses.
		_arrListWhCd.add(0, new Entity_Combo("", "전체"));
		
		_reqMgr.setHeaderAttribute("gv_dbUid",    BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		_reqMgr.setHeaderAttribute("gv_userId",   BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));
		_reqMgr.setHeaderAttribute("NODE_CODE",   _arrEntityNodeCode.get(0).getNODE_CODE());
		_reqMgr.setHeaderAttribute("NODE_NM",     _arrEntityNodeCode.get(0).getBRA_NM());
		
		// DT keeps the first 8 characters of the current date; the date dialog later writes its
		// yyyymmdd value to the same key.
		_reqMgr.setHeaderAttribute("DT", BonaDateUtil.getDate().substring(0, 8));
		_edtDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("DT")));

		// The "[]전체" texts pair with the empty header codes set below, which mean no filter on
		// that column.
		_edtITM_CD           .setText("[]전체");
		_edtUZ_YN            .setText("[]전체");
		_edtPRCH_CD          .setText("[]전체");
		_edtWH_CD            .setText("[]전체");
		_edtSAL_CLSS_CD_FROM .setText("[]전체");
		_edtSAL_CLSS_CD_TO   .setText("[]전체");
		
		// WH_NM and CUST_NM are not set here; only the warehouse and customer pickers write them.
		_reqMgr.setHeaderAttribute("UZ_YN",             "");
		_reqMgr.setHeaderAttribute("CUST_CD",           "");
		_reqMgr.setHeaderAttribute("WH_CD",             "");
		_reqMgr.setHeaderAttribute("ITM_CD",            "");
		_reqMgr.setHeaderAttribute("SAL_CLSS_CD_FROM",  "");
		_reqMgr.setHeaderAttribute("SAL_CLSS_CD_TO",    "");
		}
	
	
	// 방향 전환 때 처리
	private void reloadHeader()
		{
		// Node and date are rebuilt from the request header. The other filters are shown as "[]전체"
		// here, and onConfigurationChanged puts back the texts that match the codes the header holds.
		_edtNODE_CODE.setText("[" + _reqMgr.getHeaderAttribute("NODE_CODE").toString() + "]" + _reqMgr.getHeaderAttribute("NODE_NM").toString());
		_edtDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("DT")));
		_edtITM_CD           .setText("[]전체");
		_edtUZ_YN            .setText("[]전체");
		_edtWH_CD            .setText("[]전체");
		_edtPRCH_CD          .setText("[]전체");
		_edtSAL_CLSS_CD_FROM .setText("[]전체");
		_edtSAL_CLSS_CD_TO   .setText("[]전체");
		}
	
	
	
	/**
	 * Picks the action by view id; the node, item and customer pickers reuse the instances from
	 * loadHeader, while the date, usage, warehouse and sales-class pickers are created per tap
	 * from the current header value.
	 */
	@Override public void onClick(View view)
		{
		if (view.getId() == R.id.edt_da422t0i01_NODE_CODE)
			{
			_cdComboNode.show();
			}
		else if (view.getId() == R.id.edt_da422t0i01_DT)
			{
			_cdDate = new Cd_WheelDate(this, _reqMgr.getHeaderAttributeToString("DT"), "DT");
			_cdDate.show();
			}
		else if (view.getId() == R.id.edt_da422t0i01_ITM_CD)
			{
			_cdItem.show();
			}
		else if (view.getId() == R.id.edt_da422t0i01_UZ_YN)
			{
			_cdComboUzYn = new Cd_WheelCombo(this, _arrListUzYn, _reqMgr.getHeaderAttribute("UZ_YN").toString(), "UZ_YN");
			_cdComboUzYn.show();
			}
		else if (view.getId() == R.id.edt_da422t0i01_WH_CD)
			{
			_cdWhCd = new Cd_WheelCombo(this, _arrListWhCd, _reqMgr.getHeaderAttributeToString("WH_CD"), "WH_CD");
			_cdWhCd.show();
			}
		else if (view.getId() == R.id.edt_da422t0i01_PRCH_CD)
			{
			_cdCustCd.show();
			}
		else if (view.getId() == R.id.edt_da422t0i01_SAL_CLSS_NM_FROM)
			{
			// Both ends of the sales-class range share one combo field; the tag alone decides
			// which header key the result goes to.
			_cdComboSalClssCd = new Cd_WheelCombo(this, _arrListSalClssCd, _reqMgr.getHeaderAttribute("SAL_CLSS_CD_FROM").toString(), "SAL_CLSS_CD_FROM");
			_cdComboSalClssCd.show();
			}
		else if (view.getId() == R.id.edt_da422t0i01_SAL_CLSS_NM_TO)
			{
			_cdComboSalClssCd = new Cd_WheelCombo(this, _arrListSalClssCd, _reqMgr.getHeaderAttribute("SAL_CLSS_CD_TO").toString(), "SAL_CLSS_CD_TO");
			_cdComboSalClssCd.show();
			}
		else if (view.getId() == R.id.ibtn_da422t0i01_search)
			{
			search();
			}
		}
	
	
	/**
	 * Moves the _resMgr cursor to the tapped row, reads that row's item code and name, and takes
	 * warehouse, date and node from the current request header rather than from the reply.
	 */
	@Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
		{
		if (_resMgr == null) return;
		
		_resMgr.setRowPosition(position);
		
		Intent intent = new Intent(this, Activity_DA422T0I02.class);
		intent.putExtra("ITM_CD",   _resMgr.getRowAttributeToString("ITM_CD"));
		intent.putExtra("ITM_NM",   _resMgr.getRowAttributeToString("ITM_NM"));
		intent.putExtra("WH_CD",    _reqMgr.getHeaderAttributeToString("WH_CD"));
		intent.putExtra("WH_NM",    _reqMgr.getHeaderAttributeToString("WH_NM"));
		intent.putExtra("DT",       _reqMgr.getHeaderAttribute("DT").toString());
		intent.putExtra("NODE_CODE",_reqMgr.getHeaderAttributeToString("NODE_CODE"));
		intent.putExtra("NODE_NM",  _reqMgr.getHeaderAttributeToString("NODE_NM"));
		startActivity(intent);
		
		overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
		}
	
	
	private void search()
		{
		// The progress dialog is hidden either in _handler on a reply or in the worker's catch
		// block.
		showProgressDialog("디오니소스 서버 조회중...");
		
		new Thread(new Runnable()
			{
			@Override public void run()
				{
				try
					{
					// Runs on a worker thread with the server address from a global variable, the
					// "misx" service, the transaction id and _reqMgr's JSON; the resulting array
					// is posted as HANDLER_SEARCH.
					String msg[] = BonaFspNet.transaction(getGlobalVariable("dionysos_server"),
							                              "misx",
							                              "da422t0i01_s01",
							                              _reqMgr.getJSONString());
					
					Message message = new Message();
					message.what = HANDLER_SEARCH;
					message.obj  = msg;
					_handler.sendMessage(message);
					}
				catch (Exception e)
					{
					// A failed transaction closes the progress dialog, logs, and posts
					// HANDLER_OCCR_ERROR so that _handler alerts the user and clears the list.
					hideProgressDialog();
					e.printStackTrace();
					_handler.sendEmptyMessage(HANDLER_OCCR_ERROR);
					}
				}
			}).start();
		}
	
	
	
	/**
	 * Created as a field while the activity is constructed, so handleMessage runs on that thread's
	 * looper, and all list and _resMgr updates happen there.
	 */
	Handler _handler = new Handler()
		{
		public void handleMessage(Message message)
			{
			if      (message.what == HANDLER_SEARCH)
				{
				hideProgressDialog();
				final String msg[] = (String[]) message.obj;
				// Stops here when checkRespMsg rejects the reply array.
				if (!checkRespMsg(msg)) return;
				
				// The error code is read from msg[0]; "0000" leads to parsing, and any other code
				// is shown to the user.
				String errorCode = BonaStringUtil.getErrorFromJson(msg[0]);
				if (errorCode.equals("0000"))
					{
					// The list is bound only through HANDLER_SEARCH_BIND. This worker builds the
					// manager from the response text and posts it.
					new Thread(new Runnable()
						{
						@Override public void run()
							{
							try
								{
								// Parsing happens off the UI thread with the cursor at row 0; if
								// it throws, only the stack trace is printed and the list keeps
								// its old content.
								BonaJsonManager resMgr = new BonaJsonManager(msg[0]);
								resMgr.setRowPosition(0);
								_handler.sendMessage(_handler.obtainMessage(HANDLER_SEARCH_BIND, resMgr));
								}
							catch (Exception e)
								{
								e.printStackTrace();
								}
							}
						}).start();
					}
				else
					{
					showAlert(errorCode);
					}
				}
			else if (message.what == HANDLER_SEARCH_BIND)
				{
				// _resMgr is replaced only here, on the handler thread, before the adapter is
				// rebuilt from it.
				_resMgr = (BonaJsonManager) message.obj;
				loadResponse();
				}
			else if (message.what == HANDLER_OCCR_ERROR)
				{
				// An empty manager and a null adapter remove the old rows, so stale results can no
				// longer be tapped.
				_resMgr = new BonaJsonManager();
				_listView.setAdapter(null);
				showAlert("서버 조회 중 오류가 발생했습니다.");
				}
			}
		};
	
	
	
	private void loadResponse()
		{
		// Binds the adapter only when the reply header's ERR_CD is "0000"; otherwise the list is
		// left as it is.
		if (!_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000"))
			{
			return;
			}
		
		_listView.setAdapter(new ul_da422t0i01_item_adapter(this, _resMgr));
		}
	
	
	@Override public void onConfigurationChanged(Configuration newConfig)
		{
		super.onConfigurationChanged(newConfig);
		
		
		// The shown filter texts are saved before initLayout, since setContentView brings in new
		// fields holding the layout's own text; reloadHeader restores node and date, the saved
		// texts go back, and loadResponse binds the new ListView to the kept results.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
			|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			{
			String[] texts = { _edtITM_CD.getText().toString(), _edtUZ_YN.getText().toString()
				, _edtWH_CD.getText().toString(), _edtPRCH_CD.getText().toString()
				, _edtSAL_CLSS_CD_FROM.getText().toString(), _edtSAL_CLSS_CD_TO.getText().toString() };
			initLayout();
			reloadHeader();
			_edtITM_CD           .setText(texts[0]);
			_edtUZ_YN            .setText(texts[1]);
			_edtWH_CD            .setText(texts[2]);
			_edtPRCH_CD          .setText(texts[3]);
			_edtSAL_CLSS_CD_FROM .setText(texts[4]);
			_edtSAL_CLSS_CD_TO   .setText(texts[5]);
			loadResponse();
			}
		}

	
	/**
	 * No number dialog is used on this screen.
	 */
	@Override public void onNumberCdDialogReturn(String colname, long num, String tag) 
		{
		}
	
	/**
	 * The date dialog writes the yyyymmdd value into the request header and its display form into
	 * the field.
	 */
	@Override public void onDateDialogReturn(String yyyymmdd, String displayDate, String tag)
		{
		_reqMgr.setHeaderAttribute("DT",  yyyymmdd);
		_edtDT.setText(displayDate);
		}

	
	
	@Override public void onCustomDialogDismiss(){}
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag)
		{
		// EXIT_ACTIVITY is the tag used by the authority alert in onPostCreate and the warehouse
		// alert in loadHeader.
		if (tag.equals("EXIT_ACTIVITY"))
			{
			finish();
			}
		}
	
	
	/**
	 * Each tag matches a header key; the field shows "[code]label" and the header receives the
	 * code.
	 */
	@Override public void onComboDialogReturn(String code, String label, String wholeLabel, String tag)
		{
		if      (tag.equals("SAL_CLSS_CD_FROM"))
			{
			_edtSAL_CLSS_CD_FROM.setText("[" + code + "]" + label);
			_reqMgr.setHeaderAttribute("SAL_CLSS_CD_FROM",  code);
			
			// When FROM is picked while TO is still empty, TO copies it, so picking FROM = "A"
			// alone searches the single class "A" through "A".
			if (_reqMgr.getHeaderAttributeToString("SAL_CLSS_CD_TO").equals(""))
				{
				_edtSAL_CLSS_CD_TO.setText("[" + code + "]" + label);
				_reqMgr.setHeaderAttribute("SAL_CLSS_CD_TO",  code);
				}
			}
		else if (tag.equals("SAL_CLSS_CD_TO"))
			{
			_edtSAL_CLSS_CD_TO.setText("[" + code + "]" + label);
			_reqMgr.setHeaderAttribute("SAL_CLSS_CD_TO",  code);
			}
		else if (tag.equals("UZ_YN"))
			{
			_edtUZ_YN.setText("[" + code + "]" + label);
			_reqMgr.setHeaderAttribute("UZ_YN", code);
			}
		else if (tag.equals("WH_CD"))
			{
			_edtWH_CD.setText("[" + code + "]" + label);
			_reqMgr.setHeaderAttribute("WH_CD", code);
			// WH_NM is kept only so onItemClick can pass the warehouse name to the detail screen.
			_reqMgr.setHeaderAttribute("WH_NM", label);
			}
		else if (tag.equals("NODE_CODE"))
			{
			// The node field takes the combo's wholeLabel as it is, instead of composing
			// "[code]label".
			_edtNODE_CODE.setText(wholeLabel);
			_reqMgr.setHeaderAttribute("NODE_CODE", code);
			_reqMgr.setHeaderAttribute("NODE_NM",   label);
			}
		}
	
	
	/**
	 * Only the item code goes into the header; spec, unit and the other returned values are not
	 * used.
	 */
	@Override public void onItemDialogReturn(String itemCd, String itemNm, String spec, String standard, String sajaCd, String unit, String uzYn, String tag)
		{
		_reqMgr.setHeaderAttribute("ITM_CD",            itemCd);
		_edtITM_CD.setText("[" + itemCd + "]" + itemNm);
		}
	
	
	
	@Override
	public void onPrchCustDialogReturn(String code, String nm)
		{
		// Both code and name go into the header and so are sent in the next search JSON.
		_reqMgr.setHeaderAttribute("CUST_CD", code);
		_reqMgr.setHeaderAttribute("CUST_NM", nm);
		_edtPRCH_CD.setText("[" + code + "]" + nm);
		}
	}
