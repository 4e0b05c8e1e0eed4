/*
 * Shows a monthly chart of one business figure for a chosen branch and month range. The start
 * month, end month, branch and selected figure are kept as header attributes of _reqMgr. Tapping a
 * figure toggle sends them to the server's charts transaction on a background thread. The reply
 * comes back through _handler and is stored in _resMgr, and 1.2 seconds later drawChart turns its
 * rows into query parameters of a chart page loaded in the WebView. Chart-type and amount radios
 * only redraw from the stored reply, and a rotation rebuilds the layout and restores the last
 * choices from saved fields and _reqMgr.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelMonth;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DA251T0I06 extends Activity_Base implements View.OnClickListener {

	WebView _webView;
	WebChromeClientClass _webChromeClient;
	ProgressBar _pgbWv;
	RadioButton _rdoTot, _rdoSupp, _rdoBar, _rdoLine, _rdoPie ;
	ToggleButton _tbtSALE, _tbtBAL, _tbtPRCH, _tbtDEPT, _tbtLOAN, _tbtLEND;

	EditText _edtSDT, _edtEDT, _edtNODE_CODE;
	ArrayList<Entity_NodeCode> _arrEntityNodeCode;
	Cd_WheelMonth _cdSDT, _cdEDT;
	Cd_WheelCombo _cdNODE_CODE;
	
	BonaJsonManager _reqMgr, _resMgr;
	BonaFormAuth	_formAuth 	= new BonaFormAuth();
	
	/**
	 * Resource ids of the last tapped figure toggle and chart-type radio, replayed by reloadHeader
	 * after a rotation; 0 means none was tapped yet, so nothing is replayed.
	 */
	int tempVid = 0, tempRid = 0;
	// Whether the supply-amount radio was checked, kept across a rotation.
	boolean tempSupp = false;

	//-------------------------------------------------------------------------------------------------------------------------- onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// _reqMgr outlives layout rebuilds and carries every query parameter; _resMgr starts empty
		// and is replaced by each successful reply.
		_reqMgr = new BonaJsonManager();
		_resMgr  = new BonaJsonManager();
		
		initLayout();
		
		// loadHeader reads the first branch with get(0), so an empty branch list throws, and this
		// catch closes the screen instead of crashing it.
		try { loadHeader(); } catch (RuntimeException e) {	finish();	}		
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// The EXIT_ACTIVITY tag makes onAlertDialog finish the screen when the alert is answered.
		if (!_formAuth.isSelectAuth(this)) { showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false); }
	}

	//-------------------------------------------------------------------------------------------------------------------------- initLayout 레이아웃 초기화
	private void initLayout() {
		// Also run after every rotation, so every view field is re-bound to a newly inflated view
		// whose checked state starts from the layout default; callers must restore state
		// afterwards.
		setContentView(R.layout.activity_da251t0i06);

		_edtSDT  	= (EditText) findViewById(R.id.edt_da251t0i06_SDT);
		_edtEDT  	= (EditText) findViewById(R.id.edt_da251t0i06_EDT);
		_edtNODE_CODE  	= (EditText) findViewById(R.id.edt_da251t0i06_NODE_CODE);
		
		_webView	= (WebView) findViewById(R.id.wv_da251t0i06);
		_pgbWv		= (ProgressBar) findViewById(R.id.pgb_da251t0i06_wv);
		
		_tbtSALE      = (ToggleButton) findViewById(R.id.tbt_da251t0i06_SALE);
		_tbtBAL       = (ToggleButton) findViewById(R.id.tbt_da251t0i06_BAL);
		_tbtPRCH      = (ToggleButton) findViewById(R.id.tbt_da251t0i06_PRCH);
		_tbtDEPT      = (ToggleButton) findViewById(R.id.tbt_da251t0i06_DEBT);
		_tbtLOAN      = (ToggleButton) findViewById(R.id.tbt_da251t0i06_LOAN);
		_tbtLEND      = (ToggleButton) findViewById(R.id.tbt_da251t0i06_LEND);
		
		_rdoTot       = (RadioButton) findViewById(R.id.rdo_da251t0i06_tot);
		_rdoSupp       = (RadioButton) findViewById(R.id.rdo_da251t0i06_supp);
		_rdoBar       = (RadioButton) findViewById(R.id.rdo_da251t0i06_bar);
		_rdoLine       = (RadioButton) findViewById(R.id.rdo_da251t0i06_line);
		_rdoPie       = (RadioButton) findViewById(R.id.rdo_da251t0i06_pie);
		
		_reqMgr.setHeaderAttribute("gv_dbUid",   BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		
		_tbtSALE.setOnClickListener(this);
		_tbtBAL.setOnClickListener(this);
		_tbtPRCH.setOnClickListener(this);
		_tbtDEPT.setOnClickListener(this);
		_tbtLOAN.setOnClickListener(this);
		_tbtLEND.setOnClickListener(this);
		
		_edtSDT.setOnClickListener(this);
		_edtEDT.setOnClickListener(this);
		_edtNODE_CODE.setOnClickListener(this);
		
		_rdoTot.setOnClickListener(this);
		_rdoSupp.setOnClickListener(this);
		_rdoBar.setOnClickListener(this);
		_rdoLine.setOnClickListener(this);
		_rdoPie.setOnClickListener(this);
		
		_webView.getSettings().setJavaScriptEnabled(true);
		_webView.getSettings().setSupportZoom(true); // 핀치마크 사용 가능
		_webView.getSettings().setBuiltInZoomControls(true); // 확대/축소 컨트롤러 사용가능
		_webView.getSettings().setDisplayZoomControls(false);

 		_webChromeClient = new WebChromeClientClass();
		_webView.setWebChromeClient(new WebChromeClientClass());
		_webView.setPadding(0, 0, 0, 0);
		
		float defaultRatio;
		// A missing or non-numeric ratio falls back to 1.0; the ratio becomes a percent scale,
		// e.g. 1.5 gives an initial scale of 150.
		try { defaultRatio = Float.parseFloat(getGlobalVariable("WebBrowserRatio")); 
		}catch (NumberFormatException e) { e.printStackTrace(); defaultRatio = 1.0f; }
		_webView.setInitialScale((int)(defaultRatio * 100));
	}

	//-------------------------------------------------------------------------------------------------------------------------- loadHeader 헤더부분 값 세팅
	private void loadHeader() {
		
		// The start month is six months before today; only its yyyyMM part is used below, with day
		// 01 appended for the request.
		String SDT = BonaDateUtil.addMonth(BonaDateUtil.getDate().substring(0, 8), -6);
		
		_arrEntityNodeCode = new Dal_NodeCd().selectAll(this);
		_cdNODE_CODE = new Cd_WheelCombo(this,
				BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE", "BRA_NM"), "", "");
		
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(SDT.substring(0, 6)));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 6)));
		_edtNODE_CODE.setText("[" + _arrEntityNodeCode.get(0).getNODE_CODE() + "]" +  _arrEntityNodeCode.get(0).getBRA_NM());
		
		// Both request dates are the first of their month, the same form that onMonthDialogReturn
		// stores.
		_reqMgr.setHeaderAttribute("SDT",  SDT.substring(0, 6) + "01");
		_reqMgr.setHeaderAttribute("EDT",  BonaDateUtil.getDate().substring(0, 6) + "01");
		_reqMgr.setHeaderAttribute("NODE_CODE",  _arrEntityNodeCode.get(0).getNODE_CODE());
		_reqMgr.setHeaderAttribute("NODE_NM",  _arrEntityNodeCode.get(0).getBRA_NM());
		
		// FG stays empty until a toggle is tapped and search fills it.
		_reqMgr.setHeaderAttribute("FG",   "");
	
		setRdoEnable();
	}
	
	private void reloadHeader() {
		// The amount radio is restored first, so setRdoEnable in setToggleButton can still force
		// the total-amount radio.
		_rdoTot.setChecked(!tempSupp);
		_rdoSupp.setChecked(tempSupp);
		
		if(tempVid != 0) setToggleButton(tempVid);
		
		if(tempRid != 0) setRadioButton(tempRid);
		
		// The rebuilt text fields are refilled from _reqMgr, which kept the chosen months and
		// branch across the rebuild.
		_edtSDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("SDT").substring(0, 6)));
		_edtEDT.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("EDT").substring(0, 6)));
		_edtNODE_CODE.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("NODE_CODE"), _reqMgr.getHeaderAttributeToString("NODE_NM")));
	}

	//-------------------------------------------------------------------------------------------------------------------------- setRdoEnable 금액 구분 라디오 활성화 및 라벨 세팅
		private void setRdoEnable() {
			// Balance, debt, loan and lend figures are locked to the total amount, with both
			// amount radios disabled; sale and purchase leave the choice between total and supply
			// amount open.
			if(_tbtBAL.isChecked() || _tbtDEPT.isChecked() || _tbtLOAN.isChecked() || _tbtLEND.isChecked()) {
				setDisableView(_rdoTot);
				setDisableView(_rdoSupp);
				_rdoTot.setChecked(true);
				_rdoSupp.setChecked(false);
			}else {
				setEnableView(_rdoTot);
				setEnableView(_rdoSupp);
			}
			// The total radio's label follows the figure: purchase, loan, or sales amount for
			// every other toggle.
			if(_tbtPRCH.isChecked()) { _rdoTot.setText("매입액"); }
			else if(_tbtLOAN.isChecked()) { _rdoTot.setText("대여금액"); }
			else {_rdoTot.setText("매출액"); }
	}
	
	//-------------------------------------------------------------------------------------------------------------------------- onClick 및 다이얼로그 listener
	@Override
	public void onClick(View view) {
		
		if (view.getId() == R.id.edt_da251t0i06_SDT) {
			_cdSDT = new Cd_WheelMonth(this, 	_reqMgr.getHeaderAttribute("SDT").toString(), "SDT");
			_cdSDT.show();
		} else if (view.getId() == R.id.edt_da251t0i06_EDT) {
			_cdEDT = new Cd_WheelMonth(this,	_reqMgr.getHeaderAttribute("EDT").toString(), "EDT");
			_cdEDT.show();
		} else if (view.getId() == R.id.edt_da251t0i06_NODE_CODE) { 
			_cdNODE_CODE.show();
		} else if(view instanceof ToggleButton){
			setToggleButton(view.getId());
			search(view.getId());
		} else if(view instanceof RadioButton){
			setRadioButton(view.getId());
			drawChart();
		}
	}
	
	private void setToggleButton(int vid) {
		// Makes the six toggles one exclusive group: only the one with id vid stays checked, and a
		// tap that just unchecked the current toggle checks it again.
		_tbtSALE.setChecked((vid == _tbtSALE.getId()));
		_tbtBAL.setChecked((vid == _tbtBAL.getId()));
		_tbtPRCH.setChecked((vid == _tbtPRCH.getId()));
		_tbtDEPT.setChecked((vid == _tbtDEPT.getId()));
		_tbtLOAN.setChecked((vid == _tbtLOAN.getId()));
		_tbtLEND.setChecked((vid == _tbtLEND.getId()));
		
		// Must follow the toggle updates, because setRdoEnable reads their checked states.
		setRdoEnable();
		
		tempVid = vid;
	}
	
	private void setRadioButton(int vid) {
		// Total and supply are the amount choice, not a chart type, so they are not touched here;
		// only bar, line and pie are made exclusive, and only their id is remembered in tempRid.
		if (vid == R.id.rdo_da251t0i06_tot || vid == R.id.rdo_da251t0i06_supp) return;
		
		_rdoBar.setChecked((vid == _rdoBar.getId()));
		_rdoLine.setChecked((vid == _rdoLine.getId()));
		_rdoPie.setChecked((vid == _rdoPie.getId()));
		
		tempRid = vid;
	}
	
	@Override
	public void onMonthDialogReturn(String resuleYyyymm, String str) {
		// The tag given when the dialog was built picks the field; any tag other than SDT updates
		// the end month.
		if(str.equals("SDT")) {
			_reqMgr.setHeaderAttribute("SDT", resuleYyyymm + "01");
			_edtSDT.setText(BonaDateUtil.stringToFormatDate(resuleYyyymm));
		} else {
			_reqMgr.setHeaderAttribute("EDT", resuleYyyymm + "01");
			_edtEDT.setText(BonaDateUtil.stringToFormatDate(resuleYyyymm));
		}
	}
	
	@Override
	public void onComboDialogReturn(String firstKey, String secondKey, String viewUnit, String extra) {
		// The code and name are stored separately so reloadHeader can rebuild the label after a
		// rotation.
		_reqMgr.setHeaderAttribute("NODE_CODE", firstKey);
		_reqMgr.setHeaderAttribute("NODE_NM", secondKey);
		_edtNODE_CODE.setText(viewUnit);
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String extra) {
		if (extra.equals("EXIT_ACTIVITY")) {
			finish();
		}
	}
	//-------------------------------------------------------------------------------------------------------------------------- search 서버 조회
	private void search(int vid) {
		// Maps the toggle id to the server's FG code, defaulting to SALE; the toggle held in
		// _tbtDEPT sends DEBT.
		String tabFg = "SALE";
		if(vid == _tbtSALE.getId()) tabFg = "SALE";
		else if(vid == _tbtBAL.getId()) tabFg = "BAL";
		else if(vid == _tbtPRCH.getId()) tabFg = "PRCH";
		else if(vid == _tbtDEPT.getId()) tabFg = "DEBT";
		else if(vid == _tbtLOAN.getId()) tabFg = "LOAN";
		else if(vid == _tbtLEND.getId()) tabFg = "LEND";
		
		_reqMgr.setHeaderAttribute("FG",   tabFg);
		
		showProgressDialog("디오니소스 서버 조회중...");
		
		// The network call runs off the main thread; its reply is passed to _handler as message 1,
		// so parsing and view updates happen on the thread that owns the handler.
		new Thread(new Runnable() {
			public void run() {
				try {
					String response[] = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "charts", _reqMgr.getJSONString());
					
					Message msg = new Message();
					msg.what = 1;
					msg.obj = response;
					_handler.sendMessage(msg);
					
				} catch (Exception e) { 
					// On failure the progress dialog is closed and the alert is posted through
					// _handler, so it is shown on the handler's thread rather than this worker
					// thread.
					hideProgressDialog();
					e.printStackTrace(); 
					_handler.post(new Runnable() {
						public void run() {
							showAlert("서버 조회에 실패했습니다.");
						}
					});
				}
			}
		}).start();
	}

	//-------------------------------------------------------------------------------------------------------------------------- Core Transfer
	Handler _handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) { // 기본 조회인 경우
				hideProgressDialog();
				
				String returnMessage[] = (String[]) msg.obj;

				// A reply rejected by checkRespMsg or carrying an error code other than 0000
				// leaves the previous _resMgr and chart in place.
				if (!checkRespMsg(returnMessage))	return;

				String ERR_CD = BonaStringUtil.getErrorFromJson(returnMessage[0]);
				if ( !ERR_CD.equals("0000") ) {
					showAlert(ERR_CD);
					return;
				}

				
				_resMgr = new BonaJsonManager(returnMessage[0]);
				// Row position 0 is set so reads start from the first row.
				_resMgr.setRowPosition(0);
				
				loadResponse();
			} else if(msg.what == 3) {
				drawChart();
			}

		}
	};
	
	private void loadResponse() {
		
		String errCd = _resMgr.getHeaderAttributeToString("ERR_CD");
		
		// Only a reply whose header ERR_CD is 0000 schedules message 3, which runs drawChart after
		// 1200 ms; after a rotation this gives the new WebView time to be laid out, since
		// drawChart sizes the chart from its width and height, which read 0 before layout.
		if(!errCd.equals("0000")) return;
		
		// 차트 그리기는 잠시 지연 후 수행
		_handler.sendEmptyMessageDelayed(3, 1200);
	}
	
	private void drawChart() {
		// Nothing is drawn until a reply with rows is held, so radio taps before the first search
		// do nothing.
		if(_resMgr.getRowCount() == 0) return;
		
		_pgbWv.setVisibility(ProgressBar.VISIBLE);
		
		StringBuilder  webURL = new StringBuilder(getGlobalVariable("dionysos_ChartURL"));
		
		// With no chart-type radio checked, the bar page is used.
		webURL.append(_rdoBar.isChecked() ? "misx_DA251T0I06_bar.jsp?"  : _rdoLine.isChecked() ? "misx_DA251T0I06_line.jsp?" : _rdoPie.isChecked() ? "misx_DA251T0I06_pie.jsp?" : "misx_DA251T0I06_bar.jsp?");
		
		float defaultRatio;
		try { defaultRatio = Float.parseFloat(getGlobalVariable("WebBrowserRatio")); 
		}catch (NumberFormatException e) { e.printStackTrace(); defaultRatio = 1.0f; }
		
		// The page size is the view size divided by the zoom ratio, less 20; e.g. a width of 1080
		// at ratio 1.5 gives 720 - 20 = 700.
		webURL.append("width="  + ((int)(_webView.getWidth() / defaultRatio) - 20)  + "&");
		webURL.append("height=" + ((int)(_webView.getHeight() / defaultRatio) - 20) + "&");
		
		String xData = "xData=";
		String yData = "yData=";
		
		// Builds two parallel @-separated lists with one entry per row; e.g. two rows give
		// xData=A@B&yData=100@200.
		for(int i = 0; i < _resMgr.getRowCount(); i++) {
			_resMgr.setRowPosition(i);
			
			xData += _resMgr.getRowAttribute("DT_NAME");
			
			// The supply amount AMT2 is plotted only when the supply radio is on and the figure is
			// sale or purchase; every other case uses AMT.
			if(_rdoSupp.isChecked() && (_tbtSALE.isChecked() || _tbtPRCH.isChecked()))
				yData += BonaNumberUtil.toInteger(_resMgr.getRowAttribute("AMT2").toString());
			else
				yData += BonaNumberUtil.toInteger(_resMgr.getRowAttribute("AMT").toString());
			
			// No separator follows the last row.
			if(i != _resMgr.getRowCount() - 1) { xData += "@"; yData += "@"; }
		}
		
		webURL.append(xData);
		webURL.append("&");
		webURL.append(yData);
		
		Log.d("WEBURLCALL", webURL.toString());
		
		_webView.loadUrl(webURL.toString());
	}
	
	//-------------------------------------------------------------------------------------------------------------------------- WebChromeClient 로딩 진행 표시
	private class WebChromeClientClass extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The loading bar shown by drawChart is hidden once the page reports full progress.
			if (newProgress == 100) {	
				_pgbWv.setVisibility(ProgressBar.GONE);
			}
		}
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Other orientation values leave the screen untouched.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Read before initLayout replaces the radio, because the new one loses this state.
			tempSupp = _rdoSupp.isChecked();
			initLayout();

			reloadHeader();
			// Redraws the held reply into the new WebView.
			loadResponse();
		}
	}
}
