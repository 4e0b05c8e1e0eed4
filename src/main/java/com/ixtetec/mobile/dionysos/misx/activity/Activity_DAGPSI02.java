/*
 * Shows one salesperson's vehicle track for a chosen date, as a list of position rows and as
 * markers on a map page inside a WebView. Picking a salesperson starts a vehicle lookup
 * (dagpsi02_s01) that fills the car name and TID. The search button then fetches the track
 * (dagpsi02_s02). Both requests run on background threads and post their String[] result to
 * _handler, which updates the views on the main thread. Markers are drawn one row at a time:
 * drawPoint builds a javascript call for the row at _drawPos, and the page answers through
 * createMarkerCallBack, which advances _drawPos and draws the next row. Screen rotation is locked
 * while a request or a drawing pass runs and is released at each of its exit paths.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_dagpsi02_itm_adapter;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

public class Activity_DAGPSI02 extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener {
	WebView _webView;
	WebViewClient _webViewClient;
	Cd_WheelCombo _comboWheelFg;
	Cd_WheelCombo _comboWheelSalChrgCd;
	Cd_WheelDate _dateWheel;
	ListView _listView;
	
	EditText _edtSalChrgCd;
	EditText _edtTid;
	EditText _edtDt;
	ImageButton _ibtnSearch;
	/**
	 * Salesperson codes read from the local database in initVariables; they supply the salesperson
	 * combo wheel.
	 */
	ArrayList<Entity_SalChrgCd> _arrEntitySalChrgCd;
	ul_dagpsi02_itm_adapter _adapter;
	
	/**
	 * Header attributes here are both the JSON body of each server request and the source for the
	 * three header text fields.
	 */
	BonaJsonManager _reqMgr;
	/**
	 * Result of the vehicle lookup; only its first row is read.
	 */
	BonaJsonManager _resMgr2;
	/**
	 * Track rows of the last search, read by the list adapter, by drawPoint and by onItemClick.
	 */
	BonaJsonManager _resMgr;
	
	boolean _isLoadMap = false;
	
	/**
	 * Index of the row being drawn; it is reset to 0 before each drawing pass and advanced by the
	 * page callback.
	 */
	int _drawPos = 0;
	
	BonaFormAuth _formAuth = new BonaFormAuth();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initLayout();
		
		try {
			// If setup throws, the activity closes before the WebView is configured or any request
			// is made.
			initVariables();
		}
		catch(RuntimeException e) {
			finish();
			return;
		}
		
		loadWebView();
		
		// Fills the header fields from the defaults set in initVariables and binds the list to the
		// still-empty _resMgr.
		viewDataFromHeader();
		viewDataFromDetail();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// The alert carries the name EXIT_ACTIVITY, so onAlertDialog closes the activity when that
		// alert returns.
		if(_formAuth.isSelectAuth(this) == false) {
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}
	}
	
	/**
	 * Also run from onConfigurationChanged, which inflates new views, so listeners and the WebView
	 * setup must be applied again after each call.
	 */
	private void initLayout() {
		setContentView(R.layout.activity_dagpsi02);
		
		_edtSalChrgCd = (EditText) findViewById(R.id.edt_dagpsi02_SAL_CHRG_CD);
		// This field shows "car name/TID" text, not a car code.
		_edtTid = (EditText) findViewById(R.id.edt_dagpsi02_CAR_CD);
		_edtDt = (EditText) findViewById(R.id.edt_dagpsi02_DT);
		_ibtnSearch = (ImageButton) findViewById(R.id.ibtn_dagpsi02_search);
		_webView = (WebView) findViewById(R.id.wv_dagpsi02);
		_listView = (ListView) findViewById(R.id.lv_dagpsi02);

		_listView.setOnItemClickListener(this);
		_edtSalChrgCd.setOnClickListener(this);
		_edtDt.setOnClickListener(this);
		_ibtnSearch.setOnClickListener(this);
	}
	
	private void loadWebView() {
		_webView.getSettings().setJavaScriptEnabled(true);
		// The page reaches createMarkerCallBack through the object registered under the name
		// "Android".
		_webView.addJavascriptInterface(new WebAppInterface(this), "Android");
		_webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		
		_webView.setWebViewClient(new SslWebViewConnect());
		// Progress events from this client hide the loader and trigger the resize message 4 once
		// the page is loaded.
		_webView.setWebChromeClient(new WebViewClientClass());
		
		_webView.setPadding(0, 0, 0, 0);
		
		float wbRatio = 1f;
		
		try {
			// The WebBrowserRatio global scales the initial zoom: 1.5 gives setInitialScale(150),
			// and an unparsable value leaves the ratio at 1, which gives 100.
			wbRatio = Float.parseFloat(getGlobalVariable("WebBrowserRatio"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		_webView.setInitialScale((int)(100 * wbRatio));
		
		_webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		_webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		// the map page is loaded shortly after the view is set up
		_handler.sendEmptyMessageDelayed(15, 200);
	}
	
	private void initVariables() {
		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();
		_resMgr2 = new BonaJsonManager();
		
		ArrayList<Entity_Combo> combo = new ArrayList<Entity_Combo>();
		// Two fixed choices for the FG wheel: code "0" (all) and code "1" (sales).
		combo.add(new Entity_Combo("0", "전체"));
		combo.add(new Entity_Combo("1", "매출"));
		
		Dal_SalChrgCd dal = new Dal_SalChrgCd();
		_arrEntitySalChrgCd = dal.selectAll(this);
		
		_comboWheelFg = new Cd_WheelCombo(this, combo, "", "FG");
		// The wheel shows SAL_CHRG_NM entries, and its choice comes back through
		// onComboDialogReturn.
		_comboWheelSalChrgCd = new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntitySalChrgCd, "SAL_CHRG_CD", "SAL_CHRG_NM"), "", "SAL_CHRG_CD");
		_dateWheel = new Cd_WheelDate(this);
		
		// Database uid and user id from local storage go in the header of every request.
		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		_reqMgr.setHeaderAttribute("gv_userId", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));
		
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD", "");
		_reqMgr.setHeaderAttribute("SAL_CHRG_NM", "");
		
		_reqMgr.setHeaderAttribute("CAR_CD", "");
		_reqMgr.setHeaderAttribute("CAR_NM", "");
		_reqMgr.setHeaderAttribute("TID", "");
		// The default query date is the first eight characters of the current date string.
		_reqMgr.setHeaderAttribute("DT", BonaDateUtil.getDate().substring(0, 8));
	}
	
	private void viewDataFromHeader() {
		// An empty salesperson code clears the salesperson and car fields; the date is always
		// shown formatted.
		if(_reqMgr.getHeaderAttributeToString("SAL_CHRG_CD").equals("")) {
			_edtSalChrgCd.setText("");
			_edtTid.setText("");
			_edtDt.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("DT")));
		}
		else {
			_edtSalChrgCd.setText("[" + _reqMgr.getHeaderAttributeToString("SAL_CHRG_CD") + "]" + _reqMgr.getHeaderAttributeToString("SAL_CHRG_NM"));
			// An empty car name shows "번호없음" (no number), so CAR_NM "" and TID "T1" display as
			// "번호없음/T1".
			_edtTid.setText((_reqMgr.getHeaderAttributeToString("CAR_NM").equals("") ? "번호없음" : _reqMgr.getHeaderAttributeToString("CAR_NM")) + "/" + _reqMgr.getHeaderAttributeToString("TID"));
			_edtDt.setText(BonaDateUtil.stringToFormatDate(_reqMgr.getHeaderAttributeToString("DT")));
		}
	}
	
	private void viewDataFromDetail() {
		// The adapter is given the current _resMgr object, so this must run again whenever _resMgr
		// is replaced.
		_adapter = new ul_dagpsi02_itm_adapter(this, _resMgr);
		_listView.setAdapter(_adapter);
	}
	
	/**
	 * Codes used: 1 track result, 9 vehicle result, 2 last marker, 3 intermediate marker, 4 page
	 * loaded, 5 last row without coordinates, 13 search failure, 15 load map.
	 */
	Handler _handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1) {
				hideProgressDialog();
				String[] result = (String[])msg.obj;
				if(!checkRespMsg(result)) return;	// _handler 를 종료
				String error = BonaStringUtil.getErrorFromJson(result[0]);
				// Any error code other than "0000" is shown to the user and ends handling.
				if(!error.equals("0000")) {
					showAlert(error);
					releaseScreenRotation();
					return;
				}
				_resMgr = new BonaJsonManager(result[0]);
				// Old markers are cleared before the new result is shown or drawn.
				_webView.loadUrl("javascript:clearMarker()");
				
				if(_resMgr.getRowCount() == 0) {
					// An empty result still rebinds the list, so rows of an earlier search
					// disappear.
					viewDataFromDetail();
					showAlert("검색결과가 없습니다.");
					releaseScreenRotation();
					return;
				}
				
				viewDataFromDetail();
				
				// The progress maximum is the row count, and message 3 advances it per row.
				showProgressDialog("위치 표기중...", _resMgr.getRowCount(), 0);
				
				_drawPos = 0;
				drawPoint();
			}
			else if(msg.what == 9) {
				hideProgressDialog();
				String[] result = (String[])msg.obj;
				if(!checkRespMsg(result)) return;	// _handler 를 종료
				String error = BonaStringUtil.getErrorFromJson(result[0]);
				if(!error.equals("0000")) {
					showAlert(error);
					releaseScreenRotation();
					
					// After a failed lookup the car fields are cleared, so the next search does
					// not carry the previous vehicle.
					_reqMgr.setHeaderAttribute("CAR_CD", "");
					_reqMgr.setHeaderAttribute("CAR_NM", "");
					_reqMgr.setHeaderAttribute("TID", "");
					return;
				}
				_resMgr2 = new BonaJsonManager(result[0]);
				_webView.loadUrl("javascript:clearMarker()");
				
				if(_resMgr2.getRowCount() == 0) {
					showAlert("해당 영업사원의 차량정보가 없습니다.");
					
					_reqMgr.setHeaderAttribute("CAR_CD", "");
					_reqMgr.setHeaderAttribute("CAR_NM", "");
					_reqMgr.setHeaderAttribute("TID", "");
					
					releaseScreenRotation();
					return;
				}
				
				_resMgr2.setRowPosition(0);
				
				if(_resMgr2.getRowAttributeToString("TID").equals("")) {
					showAlert("해당 영업사원 차량의 단말 정보가 없습니다.");
					
					_reqMgr.setHeaderAttribute("CAR_CD", "");
					_reqMgr.setHeaderAttribute("CAR_NM", "");
					_reqMgr.setHeaderAttribute("TID", "");
					
					releaseScreenRotation();
					return;
				}
				
				releaseScreenRotation();
				
				// On success only the car name and TID are kept, and CAR_CD is sent empty.
				_reqMgr.setHeaderAttribute("CAR_CD", "");
				_reqMgr.setHeaderAttribute("CAR_NM", _resMgr2.getRowAttributeToString("CAR_NM"));
				_reqMgr.setHeaderAttribute("TID", _resMgr2.getRowAttributeToString("TID"));
				
				_edtTid.setText((_reqMgr.getHeaderAttributeToString("CAR_NM").equals("") ? "번호없음" : _reqMgr.getHeaderAttributeToString("CAR_NM")) + "/" + _reqMgr.getHeaderAttributeToString("TID"));
			}
			else if(msg.what == 2) {
				hideProgressDialog();
				releaseScreenRotation();
				// Message 2 carries the last marker script, after which the map is centred on
				// marker '1'.
				_webView.loadUrl((String)msg.obj);
				_webView.loadUrl("javascript:setCenterMobile('1')");
			}
			else if(msg.what == 3) {
				// arg2 holds the row index, so the progress bar shows how many rows are drawn; the
				// next row follows when the page calls back.
				showProgressDialog(msg.arg2);
				_webView.loadUrl((String)msg.obj);
			}
			else if(msg.what == 4) {
				try {
					float wbRatio = Float.parseFloat(getGlobalVariable("WebBrowserRatio"));
					StringBuilder sb = new StringBuilder();
					sb.append("javascript:setReSize('");
					// Sizes are passed in page units: a 1080 px width with ratio 1.5 gives '720'.
					sb.append(((int)(_webView.getWidth() / wbRatio)) + "', '");
					sb.append(((int)(_webView.getHeight() / wbRatio)) + "')");
					
					_webView.loadUrl(sb.toString());
					
					System.out.println(sb.toString());
					
					// When rows already exist, for example after a rotation reloaded the page,
					// every marker is drawn again; otherwise the rotation lock taken by loadMap is
					// released.
					if(_resMgr != null && _resMgr.getRowCount() != 0) {
						showProgressDialog("위치 표기중...", _resMgr.getRowCount(), 0);
						
						_drawPos = 0;
						drawPoint();
					}
					else {
						releaseScreenRotation();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(msg.what == 5) {
				// Message 5 ends a drawing pass whose last row had no coordinates by centring on
				// marker '1'.
				hideProgressDialog();
				releaseScreenRotation();
				_webView.loadUrl("javascript:setCenterMobile('1')");
			}
			else if(msg.what == 13) {
				releaseScreenRotation();
			}
			else if(msg.what == 15) {
				loadMap();
			}
		}
	};
	
	// 웹브라우저 에러시 핸들링 클래스
	private class SslWebViewConnect extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation stays inside this WebView instead of opening another app.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			AlertDialog.Builder builder = new AlertDialog.Builder(Activity_DAGPSI02.this);
			builder.setMessage(R.string.notification_error_ssl_cert_invalid);
			builder.setPositiveButton("계속", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.proceed();
				}
			});
			builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
				}
			});
			
			final AlertDialog dialog = builder.create();
			dialog.show();
		}
	};
	
	// 웹 브라우저 컨트롤 클래스
	private class WebViewClientClass extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// At 100 percent the resize is delayed 600 ms before message 4 sends the view size to
			// the page.
			if(newProgress == 100) {
				hideProgressDialog();
				_handler.sendEmptyMessageDelayed(4, 600);
			}
			else {
				showProgressDialog(newProgress);
				Log.d("PERCENT", Integer.toString(newProgress));
			}
		}
		
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			// Confirm dialogs from the page are only logged, then handled by the default
			// behaviour.
			System.out.println(message + " : " + result.toString());
			return super.onJsConfirm(view, url, message, result);
		}
	}
	
	private void loadMap() {
		// Rotation stays locked until message 4 either finishes drawing or releases it.
		showProgressDialog("지도 불러오기...", 100, 0, true);
		lockScreenRotation();
		
		// The map URL is the dionysos_MapURL global, then the page name, then the mapKey query
		// parameter.
		StringBuilder sb = new StringBuilder(getGlobalVariable("dionysos_MapURL"));
		sb.append("navermap.jsp?");
		sb.append("mapKey=" + getGlobalVariable("dionysos_MapKey"));
		
		Log.d("NAVERMAP Loaded", sb.toString());
		
		_webView.loadUrl(sb.toString());
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A rotation rebuilds the layout and reloads the map page; markers come back through
		// message 4 because _resMgr keeps its rows.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE 
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
			loadWebView();
			viewDataFromHeader();
			viewDataFromDetail();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.edt_dagpsi02_SAL_CHRG_CD) {
			_comboWheelSalChrgCd.show();
		}
		else if(v.getId() == R.id.edt_dagpsi02_DT) {
			_dateWheel.show();
		}
		else if(v.getId() == R.id.ibtn_dagpsi02_search) {
			search();
		}
	}
	
	@Override
	public void onComboDialogReturn(String val1, String val2, String val3, String flag) {
		_edtSalChrgCd.setText(val3);
		_reqMgr.setHeaderAttribute("SAL_CHRG_CD", val1);
		_reqMgr.setHeaderAttribute("SAL_CHRG_NM", val2);
		
		searchTId();
	}
	
	private void searchTId() {
		showProgressDialog("차량정보 조회중...");
		lockScreenRotation();
		
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String[] result = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "dagpsi02_s01", _reqMgr.getJSONString());
					Message msg = new Message();
					msg.what = 9;
					msg.obj = result;
					_handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					_basehandler.sendEmptyMessage(Config.HANDLER_UNKNOWN_ERROR);
					// On failure the unknown-error message goes to the base handler and the
					// rotation lock is released from this worker thread.
					releaseScreenRotation();
				}
				
			}
		});
		
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
	
	@Override
	public void onDateDialogReturn(String val1, String val2, String flag) {
		// The raw date value is stored for the request, and only the text field gets the formatted
		// form.
		_edtDt.setText(BonaDateUtil.stringToFormatDate(val1));
		_reqMgr.setHeaderAttribute("DT", val1);
	}
	
	private void search() {
		showProgressDialog("디오니소스 서버 조회중...");
		lockScreenRotation();
		
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String[] result = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "dagpsi02_s02", _reqMgr.getJSONString());
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					_handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					_basehandler.sendEmptyMessage(Config.HANDLER_UNKNOWN_ERROR);
					// Message 13 releases the rotation lock on the main thread after a failed
					// search.
					_handler.sendEmptyMessage(13);
				}
				
			}
		});
		
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
	
	/**
	 * Runs on the main thread for the first row and on the javascript bridge thread for later
	 * rows, so it posts each script to _handler instead of calling the WebView directly.
	 */
	private void drawPoint() {
		try {
			_resMgr.setRowPosition(_drawPos);
			
			String coordX = _resMgr.getRowAttributeToString("COORD_X");
			String coordY = _resMgr.getRowAttributeToString("COORD_Y");
			
			// A row without coordinates ends the pass only if it is the last row; other such rows
			// are still sent to the page.
			if((coordX.equals("") || coordY.equals(""))
					&& _drawPos == _resMgr.getRowCount() - 1) {
				_handler.sendEmptyMessage(5);
				return;
			}
			
			String no_dot = Long.toString(BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("NO")));
			
			// TERM_STATUS "11" sends "999" as the distance argument, and any other status sends
			// "0".
			String no_distance_value = _resMgr.getRowAttributeToString("TERM_STATUS").equals("11") ? "999" : "0";
			
			long distance = BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("DISTANCE"));
			String recv_dttm = _resMgr.getRowAttributeToString("RECV_DTTM");
			String velocity = _resMgr.getRowAttributeToString("VELOCITY");
			
			// The label is NO, plus " : address(yyyy.MM.dd HH:mm:ss)" cut from RECV_DTTM
			// characters 0-3, 5-6, 8-9 and 11-18. A RECV_DTTM shorter than 19 characters throws,
			// and the catch below stops the pass.
			String no_text = BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("NO")) +
					(_resMgr.getRowAttributeToString("ADDRESS").equals("") ? "" : " : " + _resMgr.getRowAttributeToString("ADDRESS") + "(" + recv_dttm.substring(0, 4) + "." + recv_dttm.substring(5, 7) + "." + recv_dttm.substring(8, 10) + " " + recv_dttm.substring(11, 19) + ")");
			
			String angle = getAngle(_resMgr.getRowAttributeToString("ANGLE"));
			
			String no_pointType = "";
			// With 5 rows, NO 1 is "start", NO 5 is "end" and NO 3 is "ing".
			no_pointType = no_dot.equals("1") ? "start" : no_dot.equals(Integer.toString(_resMgr.getRowCount())) ? "end" : "ing";
			
			String markerContent = (_resMgr.getRowAttributeToString("CAR_NO").equals("") ? "번호없음" : _resMgr.getRowAttributeToString("CAR_NO")) + "<br>" + 
					recv_dttm.substring(0, 4) + "." + recv_dttm.substring(5, 7) + "." + recv_dttm.substring(8, 10) + "<br>" + recv_dttm.substring(11, 19) + "<BR><BR><BR>" + 
					_resMgr.getRowAttributeToString("DISTANCE") + " Km <br>" + distance + " Km <br>" + velocity;
			// quotes and commas would break the javascript argument list
			markerContent = markerContent.replace("'", "%");
			markerContent = markerContent.replace(",", "^");
			
			StringBuilder sb = new StringBuilder();
			sb.append("javascript:createMarker_MovingMobile('");
			sb.append(no_dot + "', '");
			sb.append("A" + "', '");
			// The point type is also sent as a code: start "1", ing "0", end "2".
			sb.append((no_pointType.equals("start") ? "1" : no_pointType.equals("ing") ? "0" : "2") + "', '");
			// The Y coordinate comes before X in the argument list.
			sb.append(escapeJsString(coordY) + "', '");
			sb.append(escapeJsString(coordX) + "', '");
			sb.append(no_distance_value + "', '");
			sb.append(escapeJsString(no_text) + "', '");
			sb.append(escapeJsString(markerContent) + "', '");
			sb.append(getGlobalVariable("dionysos_Daum_MapKey") + "', '");
			sb.append(angle + "', '");
			sb.append(no_pointType + "')");
			
			Log.d("Map Load", "REQUEST DROW POINT");
			
			Message msg = new Message();
			
			// The last row goes as message 2, which finishes the pass; earlier rows go as message
			// 3 and wait for the page callback.
			if(_drawPos == _resMgr.getRowCount() - 1) {
				msg.what = 2;
				msg.obj = sb.toString();
				_handler.sendMessage(msg);
			}
			else {
				msg.what = 3;
				msg.obj = sb.toString();
				msg.arg1 = _resMgr.getRowCount();
				msg.arg2 = _drawPos;
				_handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any failure stops the chain, hides the progress dialog and releases the rotation
			// lock.
			e.printStackTrace();
			hideProgressDialog();
			releaseScreenRotation();
		}
	}
	
	// writes a value so that it stays inside a single-quoted javascript string of a javascript: URL
	private String escapeJsString(String value) {
		// Null becomes an empty argument, and "a'b" becomes a\'b so the quote cannot end the
		// argument.
		if(value == null) return "";
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for(int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch(c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '%': sb.append("\\u0025"); break;
				case '<': sb.append("\\u003c"); break;
				case '>': sb.append("\\u003e"); break;
				default:
					if(c < 0x20 || c == '\u2028' || c == '\u2029') {
						sb.append(String.format("\\u%04x", (int) c));
					}
					else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}
	
	// rounds the heading to the nearest 45 degree step
	private String getAngle(String strAngle) {
		// Examples: "30" gives 45, "100" gives 90, "350" gives 0, and a negative value gives 0.
		long angle = BonaNumberUtil.toInteger(strAngle);
		
		int value = 0;
		if(angle < 0 || angle < 22.5) value = 0;
		else if(angle >= 22.5 && angle < 45 || angle >= 45 && angle < 67.5) value = 45;
		else if(angle >= 67.5 && angle < 90 || angle >= 90 && angle < 112.5) value = 90;
		else if(angle >= 112.5 && angle < 135 || angle >= 135 && angle < 157.5) value = 135;
		else if(angle >= 157.5 && angle < 180 || angle >= 180 && angle < 202.5) value = 180;
		else if(angle >= 202.5 && angle < 225 || angle >= 225 && angle < 247.5) value = 225;
		else if(angle >= 247.5 && angle < 270 || angle >= 270 && angle < 292.5) value = 270;
		else if(angle >= 292.5 && angle < 315 || angle >= 315 && angle < 337.5) value = 315;
		else if(angle >= 337.5) value = angle < 360 ? 0 : angle == 360 ? 0 : 0;
		
		return Integer.toString(value);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a list row centres the map on the marker whose key is that row's NO.
		_resMgr.setRowPosition(position);
		_webView.loadUrl("javascript:setCenterMobile('" + BonaNumberUtil.toInteger(_resMgr.getRowAttributeToString("NO")) + "')");
	}
	
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String name) {
		if(name.equals("EXIT_ACTIVITY")) {
			finish();
		}
	}
	
	
	public class WebAppInterface {
		Context mContext;
		
		WebAppInterface(Context c) {
			mContext = c;
		}
		
		@JavascriptInterface
		public void createMarkerCallBack(String customKey, String type) {
			Log.d("Asd", "customKey : " + customKey + "    type : " + type);
			
			Message msg = new Message();
			if(type.equals("start")) {
				_drawPos++;
				drawPoint();
			}
			else if(type.equals("ing")) {
				_drawPos++;
				drawPoint();
			}
			else {
				releaseScreenRotation();
			}
		}
	}

}
