/*
 * Shows sales figures grouped by sales classification (quantities and amounts per row) for a date
 * range, a node code and an optional customer, and draws a bar chart of SUM_AMT in a WebView.
 * onCreate creates the request and response managers, initLayout maps the views, and loadHeader
 * fills defaults from the first node code before loadList restores saved classification rows from
 * preferences. search and searchClss each call the server on a background thread and post the
 * result to _handler, which rebuilds the grid and, after a search, the chart. _resMgr is the
 * shared row store for the grid adapter, the chart, sorting, deletion and the saved preference.
 * Its row position acts as a cursor, so every loop sets it before reading or writing a row.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_CommCd;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_PrchCust;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_da251t0i03_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

/**
 * Besides the three listeners declared here, the screen overrides dialog callbacks from
 * Activity_Base (date, combo, customer, common code and alert). These write the user's choices
 * into _reqMgr or _resMgr.
 */
public class Activity_DA251T0I03 extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener
{
	EditText	_edtSDT;
	EditText	_edtEDT;
	EditText	_edtCUST_CD;
	EditText	_edtNODE_CODE;

	Button		_btnAll;
	ImageButton	_ibtnSearch;

	CheckBox	_hdrChk;
	TextView	_hdrSalClssTyp;
	TextView	_hdrBoxQty;
	TextView	_hdrBotlQty;
	TextView	_hdrSumAmt;
	TextView	_hdrSuppAmt;
	TextView	_hdrPrmcAmt;
	TextView	_hdrMargnAmt;
	TextView	_hdrMargnRate;

	Button		_btnAdd;
	Button		_btnDel;

	ProgressBar	_pgbWv;

	/**
	 * _reqMgr carries the search header for da251t0i03_01: SDT, EDT, NODE_CODE, CUST_CD and the
	 * joined classification lists. _reqMgr2 carries only gv_dbUid and CUST_CD for da251t0i03_02.
	 */
	BonaJsonManager	_reqMgr;
	BonaJsonManager	_reqMgr2;
	/**
	 * Holds the grid rows and is replaced by each successful server response. Any adapter built on
	 * the previous instance must then be rebuilt.
	 */
	BonaJsonManager	_resMgr;

	WebChromeClientClass	_webChromeClient;
	WebView					_webView;
	ListView				_listView;

	/**
	 * Built around a specific _resMgr instance, so it is recreated every time _resMgr is
	 * reassigned.
	 */
	ul_da251t0i03_itm_adapter	_adapter;

	Cd_WheelDate	_cdDate;
	Cd_WheelCombo	_cdNodeCode;
	Cd_PrchCust		_cdCust;
	Cd_CommCd		_cdClssTyp;

	BonaFormAuth		_formAuth		= new BonaFormAuth();
	/**
	 * loadHeader reads element 0 as the default node. An empty list throws
	 * IndexOutOfBoundsException, which onCreate catches and closes the screen.
	 */
	ArrayList<Entity_NodeCode> _arrEntityNodeCode;

	/** 핸들러 */
	Handler	_handler	= new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				hideProgressDialog();

				// The first element is the JSON body. checkRespMsg validates the array before it
				// is read.
				String[]	resp	= (String[]) msg.obj;

				if (!checkRespMsg(resp))
				{
					return;
				}

				// JSON 오류코드 확인
				String	errCode	= BonaStringUtil.getErrorFromJson(resp[0]);

				if (!errCode.equals("0000"))
				{
					showAlert(errCode);
					return;
				}

				// JSON 응답
				_resMgr	= new BonaJsonManager(resp[0]);
				_resMgr.setRowPosition(0);

				// 응답에 없는 판매분류만 신규추가
				String[]	clssTypCds	= _reqMgr.getHeaderAttribute("SAL_CLSS_TYPS").toString().replace("'", "").split(",");
				String[]	clssTypNms	= _reqMgr.getHeaderAttribute("SAL_CLSS_TYP_NMS").toString().split(",");

				for (int i = 0; i < clssTypCds.length; i++)
				{
					boolean	isExists	= false;

					for (int j = 0; j < _resMgr.getRowCount(); j++)
					{
						_resMgr.setRowPosition(j);

						if (_resMgr.getRowAttributeToString("SAL_CLSS_TYP").equals(clssTypCds[i]))
						{
							isExists	= true;
							break;
						}
					}

					if (!isExists)
					{
						insertNewRow(clssTypCds[i], clssTypNms[i]);
					}
				}

				// The response replaced _resMgr, so the adapter must be rebuilt on the new
				// instance.
				_adapter	= new ul_da251t0i03_itm_adapter(Activity_DA251T0I03.this, _resMgr);
				_listView.setAdapter(_adapter);

				// 차트 그리기
				drawChart();
			}
			else if (msg.what == 2)
			{
				hideProgressDialog();

				String[]	resp	= (String[]) msg.obj;

				if (!checkRespMsg(resp))
				{
					return;
				}

				BonaJsonManager	resMgr	= new BonaJsonManager(resp[0]);
				resMgr.setRowPosition(0);

				// Unlike message 1, the error code is read straight from the ERR_CD header, and
				// the alert shows it together with ERR_MSG.
				if (!"0000".equals(resMgr.getHeaderAttribute("ERR_CD")))
				{
					showAlert(resMgr.getHeaderAttribute("ERR_CD") + ":" + resMgr.getHeaderAttribute("ERR_MSG"));
					return;
				}

				// The customer's classifications replace the grid rows. They are not written to
				// preferences here; saveClssList runs only on add or delete.
				_resMgr	= resMgr;

				loadResponse();

			}
			else if (msg.what == 3)
			{
				drawChart();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		_reqMgr		= new BonaJsonManager();
		_reqMgr2	= new BonaJsonManager();
		_resMgr		= new BonaJsonManager();

		initLayout();

		// Any runtime failure while loading defaults ends the activity instead of leaving a
		// half-filled screen.
		try
		{
			loadHeader();
		}
		catch (RuntimeException	e)
		{
			finish();
		}
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		// Runs after creation so the alert can be shown. Its EXIT_ACTIVITY tag makes onAlertDialog
		// finish the screen.
		if (!_formAuth.isSelectAuth(this))
		{
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}

	/** 레이아웃 초기화 */
	private void initLayout()
	{
		/** 레이아웃 Inflate */
		setContentView(R.layout.activity_da251t0i03);

		/** 레이아웃 맵핑 */
		_edtSDT			= (EditText)	findViewById(R.id.edt_da251t0i03_SDT);
		_edtEDT			= (EditText)	findViewById(R.id.edt_da251t0i03_EDT);
		_edtNODE_CODE	= (EditText)	findViewById(R.id.edt_da251t0i03_NODE_CODE);
		_edtCUST_CD		= (EditText)	findViewById(R.id.edt_da251t0i03_CUST_CD);

		_btnAll			= (Button)		findViewById(R.id.btn_da251t0i03_all);
		_ibtnSearch		= (ImageButton)	findViewById(R.id.ibtn_da251t0i03_search);
		_listView		= (ListView)	findViewById(R.id.lv_da251t0i03);
		_pgbWv			= (ProgressBar)	findViewById(R.id.pgb_da251t0i03_wv);

		_hdrChk			= (CheckBox)	findViewById(R.id.hdr_da251t0i03_CHK);
		_hdrBoxQty		= (TextView)	findViewById(R.id.hdr_da251t0i03_BOX_QTY);
		_hdrBotlQty		= (TextView)	findViewById(R.id.hdr_da251t0i03_BOTL_QTY);
		_hdrSumAmt		= (TextView)	findViewById(R.id.hdr_da251t0i03_SUM_AMT);
		_hdrSuppAmt		= (TextView)	findViewById(R.id.hdr_da251t0i03_SUPP_AMT);

		_hdrPrmcAmt		= (TextView)	findViewById(R.id.hdr_da251t0i03_PRMC_AMT);
		_hdrMargnAmt	= (TextView)	findViewById(R.id.hdr_da251t0i03_MARGN_AMT);
		_hdrMargnRate	= (TextView)	findViewById(R.id.hdr_da251t0i03_MARGN_RATE);

		_btnAdd			= (Button)		findViewById(R.id.btn_da251t0i03_add);
		_btnDel			= (Button)		findViewById(R.id.btn_da251t0i03_del);

		/** 이벤트 핸들러 맵핑 */
		_edtSDT.setOnClickListener(this);
		_edtEDT.setOnClickListener(this);
		_edtCUST_CD.setOnClickListener(this);
		_edtNODE_CODE.setOnClickListener(this);

		_btnAll.setOnClickListener(this);
		_ibtnSearch.setOnClickListener(this);
		_btnAdd.setOnClickListener(this);
		_btnDel.setOnClickListener(this);

		_hdrChk.setOnCheckedChangeListener(this);
		_hdrBoxQty.setOnClickListener(this);
		_hdrBotlQty.setOnClickListener(this);
		_hdrSumAmt.setOnClickListener(this);
		_hdrSuppAmt.setOnClickListener(this);
		_hdrPrmcAmt.setOnClickListener(this);
		_hdrMargnAmt.setOnClickListener(this);
		_hdrMargnRate.setOnClickListener(this);

		// 웹뷰 설정
		_webView	= (WebView)findViewById(R.id.wv_da251t0s03);
		_webView.getSettings().setJavaScriptEnabled(true);        // 자바스크립트 사용 가능
		_webView.getSettings().setSupportZoom(true);

		_webView.getSettings().setBuiltInZoomControls(true);
		_webView.getSettings().setDisplayZoomControls(false);

		_webChromeClient	= new WebChromeClientClass();
		_webView.setWebChromeClient(new WebChromeClientClass());
		_webView.setPadding(0, 0, 0, 0);

		// 브라우저 비율적용
		float	navRatio	= 1.0f;

		try
		{
			// WebBrowserRatio scales the page. For example, 1.5 gives an initial scale of 150. An
			// unparsable value keeps 1.0, which gives 100.
			navRatio	= Float.parseFloat(getGlobalVariable("WebBrowserRatio"));
		}
		catch (NumberFormatException	e)
		{
			e.printStackTrace();
		}

		_webView.setInitialScale((int)(navRatio * 100));
	}

	/** 헤더 로드 */
	private void loadHeader()
	{
		// The adapter starts on the empty _resMgr; loadList fills it afterwards and notifies it.
		_adapter	= new ul_da251t0i03_itm_adapter(this, _resMgr);
		_arrEntityNodeCode = new Dal_NodeCd().selectAll(this);

		// DB UID 요청 헤더 추가
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		_reqMgr2.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));

		// 시작일자, 종료일자
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
		_edtNODE_CODE.setText("["+_arrEntityNodeCode.get(0).getNODE_CODE()+"]"+_arrEntityNodeCode.get(0).getBRA_NM());
		
		// 요청 헤더
		_reqMgr.setHeaderAttribute("SDT"			, BonaDateUtil.getDate().substring(0, 8));
		_reqMgr.setHeaderAttribute("EDT"			, BonaDateUtil.getDate().substring(0, 8));
		_reqMgr.setHeaderAttribute("NODE_CODE"			, _arrEntityNodeCode.get(0).getNODE_CODE());
		_reqMgr.setHeaderAttribute("NODE_NM"			, _arrEntityNodeCode.get(0).getBRA_NM());
		_reqMgr.setHeaderAttribute("CUST_CD"	, "");
		_reqMgr.setHeaderAttribute("CUST_NM"	, "");

		_edtCUST_CD.setText("[]전체");

		// 콤보박스
		_cdCust				= new Cd_PrchCust(this);
		_cdClssTyp			= new Cd_CommCd(this, "ABS013", "");
		// The wheel combo lists every node code from the local DB as code/name pairs. Its result
		// arrives in onComboDialogReturn.
		_cdNodeCode =  new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE", "BRA_NM"),"","");

		// 그리드
		_listView.setAdapter(_adapter);
		_listView.setOnItemClickListener(this);
		_listView.setItemsCanFocus(true);

		// 그리드 로딩
		loadList();
	}

	/** 헤더 재로드 */
	private void reloadHeader()
	{
		// 시작일자, 종료일자
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SDT")));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT")));
		_edtNODE_CODE.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("NODE_CODE"),_reqMgr.getHeaderAttributeToString("NODE_NM")));

		if (_reqMgr.getHeaderAttributeToString("CUST_CD").equals(""))
		{
			_edtCUST_CD.setText("[]전체");
		}
		else
		{
			_edtCUST_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("CUST_CD")
					, _reqMgr.getHeaderAttributeToString("CUST_NM")));
		}

		// 그리드
		_listView.setOnItemClickListener(this);
		_listView.setItemsCanFocus(true);
	}

	/** 그리드 로딩 (환경설정 값 기반) */
	private void loadList()
	{
		try
		{
			String		data	= getPreferences("DA251T0I03_01");
			// The preference alternates code and name separated by U+251F. For example,
			// "A┟Beer┟B┟Wine" splits into 4 parts and yields rows A/Beer and B/Wine. An empty
			// string splits to one part, which is odd, so no rows are restored.
			String[]	clsses	= data.split("\u251F");

			// 코드와 명칭이 쌍으로 저장됨
			if (clsses.length % 2 == 0)
			{
				for (int i = 0; i < clsses.length; i++)
				{
					if (i % 2 == 0)
					{
						// At even indexes a row is added with an empty name. The following odd
						// index sets the name on that row, which is still the current row.
						insertNewRow(clsses[i], "");
					}
					else
					{
						_resMgr.setRowAttribute("SAL_CLSS_TYP_NM", clsses[i]);
					}
				}

				_adapter.notifyDataSetChanged();
			}

			// Marks the restored list as a successful result, so loadResponse accepts it after a
			// rotation.
			_resMgr.setHeaderAttribute("ERR_CD", "0000");
		}
		catch (NullPointerException	e)
		{
			e.printStackTrace();
		}
	}

	/** 그리드 저장 (환경설정 값 기반) */
	private void saveClssList()
	{
		if (_resMgr == null)
		{
			return;
		}

		if (_resMgr.getRowCount() == 0)
		{
			// An empty string is stored so that the next loadList restores no rows.
			setPreferences("DA251T0I03_01", "");
			return;
		}

		StringBuilder	link	= new StringBuilder();

		for (int i = 0; i < _resMgr.getRowCount(); i++)
		{
			_resMgr.setRowPosition(i);

			// Writes the same code┟name┟code┟name layout that loadList reads back, with no
			// separator after the last name.
			link.append(_resMgr.getRowAttribute("SAL_CLSS_TYP"));
			link.append("\u251F");
			link.append(_resMgr.getRowAttribute("SAL_CLSS_TYP_NM"));

			if (i != _resMgr.getRowCount() - 1)
			{
				link.append("\u251F");
			}
		}

		setPreferences("DA251T0I03_01", link.toString());
	}

	@Override
	public void onDateDialogReturn(String yyyyMMdd, String yyyyMMddFormat, String tag)
	{
		// The tag passed to Cd_WheelDate selects which field receives the picked date.
		if (tag.equals("SDT"))
		{
			_edtSDT.setText(yyyyMMddFormat);
			_reqMgr.setHeaderAttribute("SDT", yyyyMMdd);
		}
		else if (tag.equals("EDT"))
		{
			_edtEDT.setText(yyyyMMddFormat);
			_reqMgr.setHeaderAttribute("EDT", yyyyMMdd);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.edt_da251t0i03_SDT)
		{
			_cdDate	= new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("SDT").toString(), "SDT");
			_cdDate.show();
		}
		else if (v.getId() == R.id.edt_da251t0i03_EDT)
		{
			_cdDate	= new Cd_WheelDate(this, _reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
			_cdDate.show();
		}
		else if (v.getId() == R.id.edt_da251t0i03_NODE_CODE)
		{
			_cdNodeCode.show();
		}
		else if (v.getId() == R.id.ibtn_da251t0i03_search)
		{
			search();
		}
		else if (v.getId() == R.id.edt_da251t0i03_CUST_CD)
		{
			_cdCust.show();
		}
		else if (v.getId() == R.id.btn_da251t0i03_add)
		{
			_cdClssTyp.show();
		}
		else if (v.getId() == R.id.btn_da251t0i03_all)
		{
			_reqMgr.setHeaderAttribute("CUST_CD", "");
			_reqMgr.setHeaderAttribute("CUST_NM", "");

			_edtCUST_CD.setText("[]전체");
		}
		else if (v.getId() == R.id.btn_da251t0i03_del)
		{
			// 선택삭제
			for (int i = _resMgr.getRowCount() - 1; i >= 0; i--)
			{
				_resMgr.setRowPosition(i);

				if (_resMgr.getRowAttributeToString("CHK").equals("1"))
				{
					_resMgr.deleteRow();
				}
			}

			// 저장 및 그리드 재출력
			saveClssList();
			_adapter.notifyDataSetChanged();
		}
		else if (v.getId() == R.id.hdr_da251t0i03_BOX_QTY)
		{
			// Each header click toggles the sort: it sorts descending only if this field is
			// already sorted ascending, otherwise ascending. So clicks go ascending, descending,
			// ascending.
			if (_resMgr.sortedFieldName.equals("BOX_QTY") && _resMgr.sortIsAsc)
			{
				_resMgr.sort("BOX_QTY", false);
			}
			else
			{
				_resMgr.sort("BOX_QTY", true);
			}

			_adapter.notifyDataSetChanged();
		}
		else if (v.getId() == R.id.hdr_da251t0i03_BOTL_QTY)
		{
			if (_resMgr.sortedFieldName.equals("BOTL_QTY") && _resMgr.sortIsAsc)
			{
				_resMgr.sort("BOTL_QTY", false);
			}
			else
			{
				_resMgr.sort("BOTL_QTY", true);
			}

			_adapter.notifyDataSetChanged();
		}
		else if (v.getId() == R.id.hdr_da251t0i03_SUM_AMT)
		{
			if (_resMgr.sortedFieldName.equals("SUM_AMT") && _resMgr.sortIsAsc)
			{
				_resMgr.sort("SUM_AMT", false);
			}
			else
			{
				_resMgr.sort("SUM_AMT", true);
			}

			_adapter.notifyDataSetChanged();
		}
		else if (v.getId() == R.id.hdr_da251t0i03_SUPP_AMT)
		{
			if (_resMgr.sortedFieldName.equals("SUPP_AMT") && _resMgr.sortIsAsc)
			{
				_resMgr.sort("SUPP_AMT", false);
			}
			else
			{
				_resMgr.sort("SUPP_AMT", true);
			}

			_adapter.notifyDataSetChanged();
		}
		else if (v.getId() == R.id.hdr_da251t0i03_PRMC_AMT)
		{
			if (_resMgr.sortedFieldName.equals("PRMC_AMT") && _resMgr.sortIsAsc)
			{
				_resMgr.sort("PRMC_AMT", false);
			}
			else
			{
				_resMgr.sort("PRMC_AMT", true);
			}

			_adapter.notifyDataSetChanged();
		}
		else if (v.getId() == R.id.hdr_da251t0i03_MARGN_AMT)
		{
			if (_resMgr.sortedFieldName.equals("MARGN_AMT") && _resMgr.sortIsAsc)
			{
				_resMgr.sort("MARGN_AMT", false);
			}
			else
			{
				_resMgr.sort("MARGN_AMT", true);
			}

			_adapter.notifyDataSetChanged();
		}
		else if (v.getId() == R.id.hdr_da251t0i03_MARGN_RATE)
		{
			if (_resMgr.sortedFieldName.equals("MARGN_RATE") && _resMgr.sortIsAsc)
			{
				_resMgr.sort("MARGN_RATE", false);
			}
			else
			{
				_resMgr.sort("MARGN_RATE", true);
			}

			_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (buttonView.getId() == R.id.hdr_da251t0i03_CHK)
		{
			if (_resMgr == null)
			{
				return;
			}

			for (int i = 0; i < _resMgr.getRowCount(); i++)
			{
				_resMgr.setRowPosition(i);
				// Sets every row's CHK flag. The delete button removes rows whose CHK is "1".
				_resMgr.setRowAttribute("CHK", isChecked ? "1" : "0");
			}

			_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onComboDialogReturn(String nodeCode, String nodeName, String displayText, String tag)
	{

		// The tag is not checked, so any combo result is taken as the node code and name.
		_reqMgr.setHeaderAttribute("NODE_CODE", nodeCode);
		_reqMgr.setHeaderAttribute("NODE_NM"		, nodeName);
		_edtNODE_CODE.setText(displayText);
	}

	@Override
	public void onPrchCustDialogReturn(String custCd, String custNm)
	{
		_reqMgr.setHeaderAttribute("CUST_CD", custCd);
		_reqMgr.setHeaderAttribute("CUST_NM", custNm);

		// Choosing a customer immediately reloads the classification list for that customer.
		_edtCUST_CD.setText("[" + custCd + "]" + custNm);

		// 재검색
		searchClss();
	}

	/** 그리드 신규 아이템 추가 (데이터 없음) */
	private void insertNewRow(String clssTypCd, String clssTypNm)
	{
		// Creates a row with every numeric column set to "0", so the grid and chart can show a
		// classification before any search returns data.
		_resMgr.addRow();
		_resMgr.setRowAttribute("CHK", "0");

		_resMgr.setRowAttribute("SAL_CLSS_TYP", clssTypCd);
		_resMgr.setRowAttribute("SAL_CLSS_TYP_NM", clssTypNm);

		_resMgr.setRowAttribute("BOX_QTY", "0");
		_resMgr.setRowAttribute("BOTL_QTY", "0");

		_resMgr.setRowAttribute("SUM_AMT", "0");
		_resMgr.setRowAttribute("SUPP_AMT", "0");

		_resMgr.setRowAttribute("PRMC_AMT", "0");
		_resMgr.setRowAttribute("MARGN_AMT", "0");
		_resMgr.setRowAttribute("MARGIN_AMT", "0");
		_resMgr.setRowAttribute("MARGIN_BASE", "0");

		_resMgr.setRowAttribute("MARGN_RATE", "0");
	}

	@Override
	public void onCommCdDialogReturn(String commCd, String commCdNm, String allDataLink, String tag)
	{
		// 검색항목 중복체크
		for (int i = 0; i < _resMgr.getRowCount(); i++)
		{
			_resMgr.setRowPosition(i);

			// A code already in the grid is ignored, so each classification appears only once.
			if (_resMgr.getRowAttributeToString("SAL_CLSS_TYP").equals(commCd)) return;
		}

		insertNewRow(commCd, commCdNm);
		saveClssList();

		_adapter.notifyDataSetChanged();
	}

	/** 검색 */
	private void search()
	{
		// A search needs at least one classification row to send.
		if (_resMgr.getRowCount() == 0)
		{
			showAlert("선택된 거래처가 없습니다.");
			return;
		}

		showProgressDialog("디오니소스 서버 조회중...");
		
		StringBuilder	clssTypCd	= new StringBuilder();
		StringBuilder	clssTypNm	= new StringBuilder();

		for (int i = 0; i < _resMgr.getRowCount(); i++)
		{
			_resMgr.setRowPosition(i);

			// Codes are quoted and comma-joined, and names are only comma-joined. For example,
			// rows A/Beer and B/Wine give "'A','B'" and "Beer,Wine". The handler splits these back
			// to match the response.
			clssTypCd.append("'" + _resMgr.getRowAttributeToString("SAL_CLSS_TYP") + "'");
			clssTypNm.append(_resMgr.getRowAttributeToString("SAL_CLSS_TYP_NM"));

			if (i != _resMgr.getRowCount() - 1)
			{
				clssTypCd.append(",");
				clssTypNm.append(",");
			}
		}

		_reqMgr.setHeaderAttribute("SAL_CLSS_TYPS", clssTypCd.toString());
		_reqMgr.setHeaderAttribute("SAL_CLSS_TYP_NMS", clssTypNm.toString());

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// The network call runs off the main thread. The result reaches the UI only
					// through _handler as what=1.
					String[]	s	= BonaFspNet.transaction(getGlobalVariable("dionysos_server"),"misx","da251t0i03_01", _reqMgr.getJSONString());
					
					Message	msg	= new Message();
					msg.what	= 1;
					msg.obj		= s;

					_handler.sendMessage(msg);
				}
				catch (Exception	e)
				{
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 거래처 변경에 따른 판매분류 재검색 */
	private void searchClss()
	{
		// 코드가 없을경우 (전체)
		if (_reqMgr.getHeaderAttribute("CUST_CD").equals(""))
		{
			loadList();
			return;
		}

		_reqMgr2.setHeaderAttribute("CUST_CD", _reqMgr.getHeaderAttribute("CUST_CD"));

		showProgressDialog("잠시 기다려 주십시오...");

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String[]	s	= BonaFspNet.transaction(getGlobalVariable("dionysos_server"),"misx","da251t0i03_02", _reqMgr2.getJSONString());
					Message	msg	= new Message();
					msg.what	= 2;
					msg.obj		= s;

					_handler.sendMessage(msg);
				}
				catch (Exception	e)
				{
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 응답 그리드 로딩 */
	private void loadResponse()
	{
		// Only a successful result is shown. The WebView is cleared so a stale chart is not left
		// beside new rows.
		if (!_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000"))
		{
			return;
		}
		_adapter	= new ul_da251t0i03_itm_adapter(this, _resMgr);
		_listView.setAdapter(_adapter);

		// 웹뷰 초기화
		_webView.clearView();
		_webView.clearCache(true);
		_webView.clearHistory();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The layout is inflated again and all views are re-mapped. reloadHeader then restores the
		// field text from _reqMgr, and loadResponse rebinds the existing rows.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE    // 가로 모드
			|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)    // 세로 모드로 변환될때
		{
			// 방향 전환에 따른 레이아웃 출력
			initLayout();

			// 공통 헤더 재로드
			reloadHeader();

			// 응답로드
			loadResponse();

			// 차트 재출력
			_handler.sendEmptyMessageDelayed(3, 1200);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (parent.getId() == R.id.lv_da251t0i03)
		{
			// Moves the cursor to the clicked row, so the classification extras below come from
			// that row.
			_resMgr.setRowPosition(position);

			Intent	intent	= new Intent(this, Activity_DA251T0I04.class);

			intent.putExtra("SDT"			, _reqMgr.getHeaderAttribute("SDT").toString());
			intent.putExtra("EDT"			, _reqMgr.getHeaderAttribute("EDT").toString());
			intent.putExtra("NODE_CODE"			, _reqMgr.getHeaderAttribute("NODE_CODE").toString());
			intent.putExtra("NODE_NM"		, _reqMgr.getHeaderAttribute("NODE_NM").toString());
			intent.putExtra("SAL_CLSS_TYP"			, _resMgr.getRowAttributeToString("SAL_CLSS_TYP"));
			intent.putExtra("SAL_CLSS_TYP_NM"		, _resMgr.getRowAttributeToString("SAL_CLSS_TYP_NM"));

			startActivity(intent);
			overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
		}
	}

	/** 차트그리기 */
	private void drawChart()
	{
		_pgbWv.setVisibility(View.VISIBLE);

		// The chart page URL is built from the dionysos_ChartURL global plus query parameters for
		// size and data.
		StringBuilder	query	= new StringBuilder(getGlobalVariable("dionysos_ChartURL")).append("bar_android.jsp?");

		// 브라우저 비율적용
		float	navRatio	= 1.0f;

		try
		{
			navRatio	= Float.parseFloat(getGlobalVariable("WebBrowserRatio"));
		}
		catch (NumberFormatException	e)
		{
			e.printStackTrace();
		}

		// Size is in page units. For example, a 1080-pixel view with ratio 1.5 gives 1080/1.5 − 20
		// = 700.
		query.append("width="	+ ((int)(_webView.getWidth()		/ navRatio) - 20) + "&");
		query.append("height="	+ ((int)(_webView.getHeight()	/ navRatio) - 20) + "&");

		String	xData		= "xData=";
		String	yData		= "yData=";

		for (int i = 0; i < _resMgr.getRowCount(); i++)
		{
			_resMgr.setRowPosition(i);

			// "%", "&", "#" and "+" in a name are escaped, so that they stay inside its xData value.
			xData	+= _resMgr.getRowAttributeToString("SAL_CLSS_TYP_NM").replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B");
			// SUM_AMT is converted to an integer. Values are joined with "@", so two rows give
			// xData=Beer@Wine&yData=1200@300.
			yData	+= BonaNumberUtil.toInteger(_resMgr.getRowAttribute("SUM_AMT").toString());

			if (i != _resMgr.getRowCount() - 1)
			{
				xData	+= "@";
				yData	+= "@";
			}
		}
		query.append(xData).append("&").append(yData);

		_webView.loadUrl(query.toString());
	}

	/** 차트 로딩 진행 표시 */
	private class WebChromeClientClass extends WebChromeClient
	{
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);

			// The progress bar shown by drawChart is hidden once the page finishes loading.
			if (newProgress == 100)
			{
				_pgbWv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag)
	{
		// Only the permission alert uses this tag; other alerts just close.
		if (tag.equals("EXIT_ACTIVITY"))
		{
			finish();
		}
	}
}
