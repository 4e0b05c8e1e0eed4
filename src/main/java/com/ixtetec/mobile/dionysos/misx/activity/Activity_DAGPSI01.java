/*
 * Shows customers as markers on a map page inside a WebView, filtered by a sales-charge code, a
 * status flag and a date. onCreate builds the wheel pickers and seeds the request header in
 * _reqMgr, and the picker callbacks overwrite those header attributes. search sends the header to
 * the server on a background thread and posts the reply to _handler. _handler clears the old
 * markers and calls drawPoint, whose worker thread turns each row into a
 * javascript:createMarkerMobile call and posts it back to _handler, so the WebView runs it on the
 * main thread. The map page is loaded once, on the first window-focus change, because its size
 * arguments need the WebView's laid-out width and height.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.util.ArrayList;

//----------------------------------------------------------------------------------
/**
 *	고객 위치조회
 * 
 */
public class Activity_DAGPSI01 extends Activity_Base implements View.OnClickListener
{

	/**
	 * Guards loadMap so the page loads only on the first onWindowFocusChanged; later focus
	 * changes, such as a dialog closing, would otherwise reload the page and drop every marker
	 * drawn so far.
	 */
	boolean						_isLoadMap					= false;

	// 객체 선언
		EditText					_edtSalChrgCd;
		EditText					_edtFg;
		EditText					_edtDt;
		ImageButton					_ibtnSearch;
		/**
		 * _reqMgr holds the header attributes that search serializes. _resMgr is replaced on each
		 * successful reply, and drawPoint's worker thread walks it with a shared row cursor.
		 */
		BonaJsonManager				_reqMgr;
		BonaJsonManager				_resMgr;
		ArrayList<Entity_SalChrgCd>	_arrEntitySalChrgCd;
		Cd_WheelCombo				_comboWheelSalChrgCd;
		Cd_WheelCombo				_comboWheelFg;
		Cd_WheelDate				_dateWheel;
		
	// 권한여부 객체 생성
		BonaFormAuth				_formAuth					= new BonaFormAuth();
	
	// Web
		WebView						_webView;
		WebViewClient				_webViewClient;


	
	//------------------------------------------------------------------------------
	// 1. 초기 설정
	//------------------------------------------------------------------------------

	/*
	 * 
	 * 1. 액티비티 생성
	 */
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_dagpsi01);
			
			// 1. 객체 생성 & 설정
				_edtSalChrgCd	= (EditText)	findViewById(R.id.edt_dagps02_SAL_CHRG_CD);
				_edtFg			= (EditText)	findViewById(R.id.edt_dagps02_FG);
				_edtDt			= (EditText)	findViewById(R.id.edt_dagps02_DT);
				_ibtnSearch		= (ImageButton) findViewById(R.id.ibtn_dagps02_search);
				_webView		= (WebView)		findViewById(R.id.wv_dagps02);
					
				_edtSalChrgCd	.setOnClickListener(this);
				_edtFg			.setOnClickListener(this);
				_edtDt			.setOnClickListener(this);
				_ibtnSearch		.setOnClickListener(this);
	
			// 2. 변수 생성
				try
				{
					// If this throws, _reqMgr stays null. The setHeaderAttribute calls below then
					// throw a NullPointerException, which the RuntimeException catch turns into
					// finish().
					_reqMgr = new BonaJsonManager();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			// 3. 콤보 설정
				try
				{
					ArrayList<Entity_Combo> tmpArrEntityCombo = new ArrayList<Entity_Combo>();
				
					// The first argument is the value stored as the FG header and the second is
					// the label. The list order is only the display order, which is why "1" comes
					// last.
					tmpArrEntityCombo.add(new Entity_Combo("0", "전체"));
					tmpArrEntityCombo.add(new Entity_Combo("2", "정상"));
					tmpArrEntityCombo.add(new Entity_Combo("3", "휴업"));
					tmpArrEntityCombo.add(new Entity_Combo("4", "폐업"));
					tmpArrEntityCombo.add(new Entity_Combo("1", "매출"));
				
					_comboWheelFg					= new Cd_WheelCombo		(this, tmpArrEntityCombo, "", "FG");
				
				// 4. 담당자 콤보
					_arrEntitySalChrgCd				= new Dal_SalChrgCd().selectAll(this);
					// Inserting at index 0 makes the empty code the "all" choice and the default.
					// The defaults below read index 0, so the field first shows "[] 전체" and
					// SAL_CHRG_CD starts as the empty string.
					_arrEntitySalChrgCd.add(0, new Entity_SalChrgCd("", " 전체"));
				
					_comboWheelSalChrgCd			= new Cd_WheelCombo		(this, BonaCommUtil.getWheelComboData(_arrEntitySalChrgCd, "SAL_CHRG_CD", "SAL_CHRG_NM"), "", "SAL_CHRG_CD");
				
				// 5. 날짜
					_dateWheel						= new Cd_WheelDate		(this);
					
				// 6. 콤보에 초기값 설정
					_edtSalChrgCd					.setText("[" + _arrEntitySalChrgCd.get(0).getSAL_CHRG_CD() + "]" + _arrEntitySalChrgCd.get(0).getSAL_CHRG_NM());
					_edtFg							.setText("[0]전체");
					// The DT header gets the raw first eight characters of BonaDateUtil.getDate(),
					// while the field shows them after BonaDateUtil.stringToFormatDate has
					// formatted them.
					_edtDt							.setText(BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate().substring(0, 8)));
				
					// These are the values search sends if the user never opens a picker, so they
					// must match the text set just above.
					_reqMgr.setHeaderAttribute("gv_dbUid"		,	BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
					_reqMgr.setHeaderAttribute("gv_userId"		,	BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));
					_reqMgr.setHeaderAttribute("SAL_CHRG_CD"	,	_arrEntitySalChrgCd.get(0).getSAL_CHRG_CD());
					_reqMgr.setHeaderAttribute("FG"				,	"0");
					_reqMgr.setHeaderAttribute("DT"				,	BonaDateUtil.getDate().substring(0, 8));
					
				}
				catch (RuntimeException e)
				{
					// Any RuntimeException during setup closes the screen, for example a date
					// string shorter than eight characters. The return keeps loadWebView from
					// running on a half-built activity.
					finish();
					return;
				}
				
			// 7. 웹뷰 로딩	
				loadWebView();
		}
		
		
	/*
	 * ▶ Activity 시작 완료 후
	 */
		@Override
		protected void onPostCreate(Bundle savedInstanceState)
		{
			// 1. 상속
				super.onPostCreate(savedInstanceState);
				
			// 2. 권한 체크
				if ( ! _formAuth.isSelectAuth(this) )
				{
					// The EXIT_ACTIVITY key makes onAlertDialog finish the activity when the alert
					// is confirmed.
					showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
				}
		}




	//------------------------------------------------------------------------------
	// WebView 관련 함수
	//------------------------------------------------------------------------------

		
	/*
	 *	▶ 웹뷰 구성	
	 */
		private void loadWebView()
		{
			
			// 2. 웹설정 변경
				_webView.getSettings().setJavaScriptEnabled(true);
				_webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
				// Only configures the WebView here; no URL is loaded until loadMap. The page-load
				// progress reported to the WebChromeClient drives the progress dialog and the
				// resize message 4.
				_webView.setWebViewClient(new SslWebViewConnect());
				_webView.setWebChromeClient(new WebViewClientClass());
				_webView.setPadding(0, 0, 0, 0);
				float	webViewRatio = 1.0f;
				try
				{
					// A WebBrowserRatio that is not a number falls back to 1.0.
					webViewRatio		= Float.parseFloat(getGlobalVariable("WebBrowserRatio"));
				}
				catch (NumberFormatException e)
				{
					webViewRatio 		= 1.0f;
					e.printStackTrace();
				}
				// The initial scale is a percentage, so a ratio of 1.5 gives 150.
				_webView		.setInitialScale((int) ((float) 100 * webViewRatio));
				_webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				
		}
		
	
	//------------------------------------------------------------------------------
	// 네이버지도 로딩
	//------------------------------------------------------------------------------
		
	/*
	 *	▶ 액티비티 초기 화면 표시가 끝난 후
	 */
		@Override
		public void onWindowFocusChanged(boolean hasFocus)
		{
			super.onWindowFocusChanged(hasFocus);

			
			// The flag is set before loadMap, so a focus change that arrives while the page is
			// loading cannot start a second load.
			if ( ! _isLoadMap )
			{
				_isLoadMap = true;
				
				// 네이버 지도 로딩
				loadMap();
			}
		}
		
	/*
	 *	▶ 지도로딩
	 */
		private void loadMap()
		{
			// 진행 다이얼로그 표시
				showProgressDialog("지도 불러오기...", 100, 0, true);
						
			// 주소 생성
				StringBuilder	addr	= new StringBuilder();
				// The URL is the dionysos_MapURL global followed by the page name and the query
				// arguments nWidth, nHeight and mapKey.
				addr.append(getGlobalVariable("dionysos_MapURL"));
				addr.append("navermap.jsp?");

				float	webViewRatio = 1.0f;
				try
				{
					webViewRatio		= Float.parseFloat(getGlobalVariable("WebBrowserRatio"));
				}
				catch (NumberFormatException e)
				{
					webViewRatio 		= 1.0f;
					e.printStackTrace();
				}
				
				// Pixel sizes are divided by the same ratio used for the initial scale. A
				// 1080-pixel-wide view at ratio 1.5 gives nWidth=720.
				addr.append("nWidth=" 	+ (int)(((float) _webView.getWidth()	/ webViewRatio))	+ "&");
				addr.append("nHeight=" 	+ (int)(((float) _webView.getHeight()	/ webViewRatio))	+ "&");
				addr.append("mapKey=" 	+ getGlobalVariable("dionysos_MapKey"));
				Log.d("NAVERMAP Loaded", addr.toString());

				
				_webView.loadUrl(addr.toString());
		}
		
		
		/*
		 *	▶ 화면모드 변경시 웹뷰 사이즈 조정
		 */
			@Override
			public void onConfigurationChanged(Configuration newConfig)
			{
				super.onConfigurationChanged(newConfig);
				if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					// Handles only landscape and portrait. After 600 ms, message 4 recomputes
					// setReSize from the WebView's width and height at that moment.
					_handler.sendEmptyMessageDelayed(4, 600);
				}
			}

			

	//------------------------------------------------------------------------------
	// 버튼 클릭시
	//------------------------------------------------------------------------------
		
		@Override
		public void onClick(View v)
		{
			// The pickers return their choices through onComboDialogReturn and onDateDialogReturn.
			// Only the search button contacts the server.
			if (v.getId() == R.id.edt_dagps02_SAL_CHRG_CD)
			{
				_comboWheelSalChrgCd	.show();
			}
			else if (v.getId() == R.id.edt_dagps02_FG)
			{
				_comboWheelFg			.show();
			}
			else if (v.getId() == R.id.edt_dagps02_DT)
			{
				_dateWheel				.show();
			}
			else if (v.getId() == R.id.ibtn_dagps02_search)
			{
				search();
			}
		}

	//------------------------------------------------------------------------------
	// 콤보값 변경 시
	//------------------------------------------------------------------------------
		
	/*
	 *	▶ 콤보변경	
	 */
		@Override
		public void onComboDialogReturn(String selectedValue, String field1, String result, String requestKey)
		{
			
			// Only the status combo is built with the key "FG". Every other key is treated as the
			// sales-charge combo, which is built with "SAL_CHRG_CD".
			if (requestKey.equals("FG"))
			{
				_edtFg			.setText(result);
				// selectedValue goes into the request header and result is the text shown, so the
				// field text and the header change together.
				_reqMgr.setHeaderAttribute("FG"				,	selectedValue);
			}
			else
			{
				_edtSalChrgCd	.setText(result);
				_reqMgr.setHeaderAttribute("SAL_CHRG_CD"	,	selectedValue);
			}
		}
		
	
	//------------------------------------------------------------------------------
	// 날짜 변경 시
	//------------------------------------------------------------------------------
		
	/*
	 *	▶ 날짜 변경 시
	 */
		@Override
		public void onDateDialogReturn(String requestKey, String finalValue, String field2)
		{
			_edtDt			.setText(finalValue);
			// The requestKey parameter is what gets stored as DT, and finalValue is only
			// displayed.
			_reqMgr.setHeaderAttribute("DT"				,	requestKey);
			
		}
		
	
	//------------------------------------------------------------------------------
	// 조회
	//------------------------------------------------------------------------------
		
	/*
	 *	▶ 조회 액션	
	 */
		private void	search()
		{
			// 진행 다이얼로그 생성
				showProgressDialog("디오니소스 서버 조회중...");
				
			// 스레드 생성
				Thread thread = new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
				            // Blocks on the network, so it runs off the main thread. The response
				            // array is then posted to _handler as message 1.
				            String[] result = BonaFspNet.transaction
	        	            (
	        	            		getGlobalVariable("dionysos_server"),
	        	            		"misx", 
	        	            		"dagpsi01", 
	        	            		_reqMgr.getJSONString()
	        	            );

				            Message msg 	= new Message();
				            msg.what 		= 1;
				            msg.obj			= result;
				            			            
                            _handler.sendMessage(msg);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							// The failure is posted to _handler so that hiding the dialog and
							// showing the alert run on the main thread.
							_handler.post(new Runnable()
							{
								public void run()
								{
									hideProgressDialog();
									showAlert("디오니소스 서버 조회 중 오류가 발생했습니다.");
								}
							});
						}
					}
				});
				
			// 스레드 설졍	
				thread.setPriority(java.lang.Thread.MIN_PRIORITY);
				thread.start();
		}

	
		
	/*
	 * ▶ 서버 요청 후 리턴값 처리할 핸들러
	 */
		Handler		_handler					= new Handler()
		{
			// The handler is built in a field initializer while the activity is created, so it
			// binds to the main looper and every branch may touch the WebView. Its messages are: 1
			// for a server reply, 3 for each marker, 2 for the last marker, 5 when the last row
			// has no coordinates, and 4 for a map resize.
			@Override
			public void handleMessage(Message msg)
			{
				// 1. 조회완료
					if (msg.what == 1)
					{
						// 1. 진행창 제거
							hideProgressDialog();
							
						// 3. 리턴값 처리
							String[]	respond	= (String[]) msg.obj;
							
							// The progress dialog is already hidden, so an early return leaves the
							// screen usable.
							if ( ! checkRespMsg(respond) )			return;
						// 4. 에러메시지 처리
							final String errorMsg;
							
							// Anything other than the "0000" code read from respond[0] is shown as
							// the error text and stops processing.
							if ( ! (errorMsg = BonaStringUtil.getErrorFromJson(respond[0])).equals("0000" ) )
							{
								showAlert(errorMsg);
								return;
							}

						// 5. 매핑
							_resMgr = new BonaJsonManager(respond[0]);
						
						// 6. 마커 클리어
							_webView				.loadUrl("javascript:clearMarker()");
							
						// 7. 검색값 없음
							if (_resMgr.getRowCount() == 0)
							{
								// Markers were cleared just before this check, so an empty result
								// leaves the map blank, not showing the previous search.
								showAlert("검색결과가 없습니다.");
								return;
							}
							
						// 8. 거래처 표시
							drawPoint(true);
					}
					
				// 2. 마커등록 완료 후
					else if (msg.what == 2)
					{
						// 1. 진행창 제거
							hideProgressDialog();
							
						// 3. 마지막 마커 그리기
							_webView		.loadUrl((String) msg.obj);
							
						// 4. 센터로 복귀
							_webView		.loadUrl("javascript:setCenterMobile('" + _lasKey + "')");		
					}
					
				// 3. 마커등록진행중
					else if (msg.what == 3)
					{

						// 2. 그림
							showProgressDialog(msg.arg2);
							// arg2 is the zero-based row index, shown as the dialog's progress.
							// obj is the ready-made createMarkerMobile call.
							_webView.loadUrl((String) msg.obj);
					}
					
				// 2. 마커등록 완료 후 ( 마지막 행에 좌표가 없는 경우 )
					else if (msg.what == 5)
					{
						// 1. 진행창 제거
							hideProgressDialog();
							
						// 4. 센터로 복귀
							_webView		.loadUrl("javascript:setCenterMobile('" + _lasKey + "')");		
					}
					
				// 4. 지도 크기 조정
					else if (msg.what == 4)
					{
						// An unparsable ratio or any other failure is only logged, and the map
						// keeps its old size.
						try
						{
							// 5. 스케일(비율) 만큼 조정된 변경
								float	webViewRatio = Float.parseFloat(getGlobalVariable("WebBrowserRatio"));
								StringBuilder	addr	= new StringBuilder();
								addr.append("javascript:setReSize('");
								addr.append((int)(((float) _webView.getWidth()	/ webViewRatio))	+ "', '");
								addr.append((int)(((float) _webView.getHeight()	/ webViewRatio))	+ "')");
								
								_webView	.loadUrl(addr.toString());
								Log.d("asddddddddd", addr.toString());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					
			}
		};

	/*
	 *	▶ 거래처 마커 표시
	 */
		String	_lasKey		= "";
		/**
		 * Sets up a progress dialog with a maximum equal to the row count, then walks the rows on
		 * a low-priority thread. Each drawable row becomes one javascript:createMarkerMobile URL,
		 * and the final row sets _lasKey so the handler can center the map on it.
		 */
		private void	drawPoint(boolean isLine)
		{
			// 1. 프로그래스바 표시
				showProgressDialog("거래처 표기중...", _resMgr.getRowCount(), 0);

			// 2. 스레드 생성
				Thread thread = new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							// 1. 거래처 마커 그리기
								for (int i = 0; i < _resMgr.getRowCount(); ++i)
								{
									// Moves the cursor that every getRowAttributeToString call
									// below reads from.
									_resMgr.setRowPosition(i);
									
									// 건너뛰기 ( 좌표정보가 없다면 )
										String xLat		= _resMgr.getRowAttributeToString("X_LAT");
										String yLat		= _resMgr.getRowAttributeToString("Y_LAT");
										// Rows missing either coordinate get no marker. If it is
										// the last row, message 5 still closes the dialog and
										// centers the map: with 3 rows and row index 2 empty,
										// _lasKey becomes "3".
										if (xLat.equals("") || yLat.equals(""))
										{
											// 마지막 행이면 좌표가 없어도 종료 처리
											if (i == _resMgr.getRowCount() - 1)
											{
												_lasKey = Integer.toString(i + 1);
												_handler.sendEmptyMessage(5);
											}
											
											continue;
										}
										
									// 거래처 그리기
										StringBuilder	addr			= new StringBuilder();
										// Marker keys are one-based, so row index 0 becomes key
										// "1".
										String			key				= Integer.toString(i + 1);										// 키
										String			custKey			= _resMgr.getRowAttributeToString("NODE_CODE") + "_" + _resMgr.getRowAttributeToString("SAL_CHRG_CD");	// 거래처 키
										String			custTel			= "";
										// Only row index 0 asks for centering. If that row has no
										// coordinates, no marker is drawn with "1".
										String			centerYn		= (i == 0) ? "1" : "0";											// 센터 표시
										String			custNM			= "";														// 거래처명
										// A CUST_STATE_FLAG that is empty or not a number throws
										// here. The outer catch then stops all remaining rows.
										int				custFlag		= Integer.parseInt(_resMgr.getRowAttributeToString("CUST_STATE_FLAG"));		// 거래처 스테이터스
										String			custStat		= _resMgr.getRowAttributeToString("CUST_STAT");				// 거래처 Table 원본 스테이츠 정보
										String			prmcAmtComma	= "";														// 회수요청가
										String			prmcDate		= "";														// 회수요청일
										String			depositAmt		= "";														// 입금가
										String			recAmt			= "";														// 미수금
										String			infoHtml		= "";														// 설명 HTML

										//	Cust 이름 생성
											custTel	= _resMgr.getRowAttributeToString("BIZPLC_TEL_NO1");
											// Spaces are removed from the phone number, and the "
											// [Tel] " suffix is added only when a number exists.
											if ( ! custTel	.equals(""))	custTel	= " [Tel] " + _resMgr.getRowAttributeToString("BIZPLC_TEL_NO1").replace(" ", "");
											custNM	=  "[상호]" + _resMgr.getRowAttributeToString("CUST_NM") + custTel; 
											// Quotes and commas are swapped for % and ^ before
											// escaping, so these characters never reach the marker
											// arguments as they were.
											custNM = escapeJsString(custNM.replace("'", "%").replace(",", "^"));			// ' 와 , 문자 치환

										//	특수 이미지
											if ( ! _resMgr.getRowAttributeToString("PRMC_AMT")	.equals("") )
												if ( ! _resMgr.getRowAttributeToString("PRMC_AMT")	.equals("0.0") )
													custFlag	+= 128;

											// Each non-empty, non-"0.0" amount adds its own value
											// to the flag. For example, CUST_STATE_FLAG 2 with
											// both PRMC_AMT and DEPOSIT_AMT set gives 2 + 128 +
											// 256 = 386.
											if ( ! _resMgr.getRowAttributeToString("DEPOSIT_AMT").equals("") )
												if ( ! _resMgr.getRowAttributeToString("DEPOSIT_AMT").equals("0.0") )
													custFlag	+= 256;
										
										//	입수 금액등 변환
											prmcAmtComma	= _resMgr.getRowAttributeToString("PRMC_AMT")	.equals("") ? "" :
													BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PRMC_AMT"));
											prmcDate		= _resMgr.getRowAttributeToString("PRMC_DATE")	.equals("") ? "" :
													_resMgr.getRowAttributeToString("PRMC_DATE");
											
											// An empty deposit or receivable shows "0", while an
											// empty PRMC_AMT shows an empty string.
											depositAmt		= _resMgr.getRowAttributeToString("DEPOSIT_AMT").equals("") ? "0" :
													BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("DEPOSIT_AMT"));
											recAmt			= _resMgr.getRowAttributeToString("RECEIVABLE_AMT").equals("") ? "0" :
													BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("RECEIVABLE_AMT"));
											
											// The deposit date is HTML-escaped here and then
											// appended without a second escapeHtml, so it is
											// escaped only once.
											String depositDateComma	= _resMgr.getRowAttributeToString("DEPOSIT_DATE").equals("") ? "" :
													" (" + escapeHtml(_resMgr.getRowAttributeToString("DEPOSIT_DATE")) + ")";
											
										//	구성
											
											
											infoHtml		= escapeJsString(("<Br>"	+ escapeHtml(_resMgr.getRowAttributeToString("CUST_NM")) + "<br>"
																		+ escapeHtml(_resMgr.getRowAttributeToString("REPR_NM")) + "<br>"
																		+ escapeHtml(_resMgr.getRowAttributeToString("BIZR_REG_NO")) + "<br> <br>"
																		+ escapeHtml(_resMgr.getRowAttributeToString("SAL_CHRG_NM")) + "<br>"
																		+ escapeHtml(prmcDate) + "<br>"
																		+ escapeHtml(prmcAmtComma) + " 원<br>"
																		+ escapeHtml(depositAmt) + " 원" + depositDateComma + "<br>"
																		+ escapeHtml(recAmt) + " 원"
																		
																		).replace("'", "%").replace(",", "^"));	// ' 와 , 문자 치환
											
									// 주소 설정하기
										addr.append("javascript:createMarkerMobile('");
										// createMarkerMobile takes its arguments in this order:
										// key, customer key, center flag, Y, X, status flag, name,
										// info HTML, map key, raw status, FG header. The Y value
										// is passed before the X value.
										addr.append(key					+ "', '");					// 키
										addr.append(escapeJsString(custKey)	+ "', '");					// 거래처 키
										addr.append(centerYn			+ "', '");					// 센터 표시
										addr.append(escapeJsString(yLat)	+ "', '");					// Y좌표
										addr.append(escapeJsString(xLat)	+ "', '");					// X좌표
										addr.append(custFlag			+ "', '");				// 거래처 상태
										addr.append(custNM				+ "', '");				// 거래처 명
										addr.append(infoHtml			+ "', '");		// 거래처 정보
										// The map key comes from the dionysos_Daum_MapKey global
										// and is inserted without escaping.
										addr.append(getGlobalVariable("dionysos_Daum_MapKey") + "', '");		// 지도 키
										addr.append(escapeJsString(custStat)	+ "', '");
										addr.append(escapeJsString(_reqMgr.getHeaderAttributeToString("FG")) + "')");
										
										
									// 확인
										Log.d("MAPMAPMAPMPMAPMPMA", addr.toString());
										
										
									// 끝남
										if (i == _resMgr.getRowCount() - 1)
										{
											// The last row goes out as message 2 with its key
											// stored in _lasKey. The handler draws this marker and
											// then centers the map on that key.
											_lasKey = key;
											Message msg 	= new Message();
											msg.what 		= 2;
											msg.obj			= addr.toString();
											
											Thread.sleep(1);
											_handler.sendMessage(msg);
										}
										else
										{
											// arg1 carries the total row count and arg2 carries
											// the current index, which the handler uses as
											// progress.
											Message msg 	= new Message();
											msg.what 		= 3;
											msg.obj			= addr.toString();
											msg.arg1		= _resMgr.getRowCount();
											msg.arg2		= i;
											
											Thread.sleep(1);
											_handler.sendMessage(msg);
										}
								}

								
						}
						catch (Exception e)
						{
							// Any exception stops the loop, so markers already posted stay on the
							// map and later rows are not drawn.
							e.printStackTrace();
							hideProgressDialog();
						}
					}
				});
				
			// 스레드 설졍	
				thread.setPriority(java.lang.Thread.MIN_PRIORITY);
				thread.start();
		}

	/*
	 *	▶ 자바스크립트 문자열 이스케이프
	 */
		private static String escapeJsString(String value)
		{
			// Backslashes are doubled first, so the backslashes added for quotes and line breaks
			// are not doubled again. For example, a'b becomes a\'b.
			return value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
		}

	/*
	 *	▶ HTML 문자 이스케이프
	 */
		private static String escapeHtml(String value)
		{
			// & is replaced first, so the entities produced by the later replacements are not
			// escaped again. For example, <& becomes &lt;&amp;.
			return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
	
	/**
	 * On a certificate error, asks the user: 계속 calls proceed and 취소 calls cancel on the same
	 * handler. Every link navigation is loaded into this WebView and reported as handled by
	 * returning true.
	 */
	private class SslWebViewConnect extends WebViewClient
   	{
       	@Override
       	public void onReceivedSslError	(WebView view, final SslErrorHandler handler, SslError er)
       	{
       		AlertDialog.Builder builder = new AlertDialog.Builder(Activity_DAGPSI01.this);
       		builder.setMessage(R.string.notification_error_ssl_cert_invalid);
       		builder.setPositiveButton	("계속", new DialogInterface.OnClickListener()
       		{
       			public void onClick(DialogInterface dialog, int which)
       			{
       				handler.proceed();
       			}
       		});
       		builder.setNegativeButton	("취소", new DialogInterface.OnClickListener()
       		{
       			public void onClick(DialogInterface dialog, int which)
       			{
       				handler.cancel();
       			}
       		});
       		final AlertDialog dialog = builder.create();
       		dialog.show();
       	}

       	@Override
	 	public boolean shouldOverrideUrlLoading	(WebView view, String url)
	 	{
	 		view.loadUrl(url);
		 	return true;
	 	}
   	}
   	
   	
	/**
	 * Mirrors page-load progress in the progress dialog. At 100 it hides the dialog and schedules
	 * message 4, so the map page is resized to the WebView after loading.
	 */
	private class WebViewClientClass extends WebChromeClient
    {
    	@Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            
            if (newProgress == 100)
            {
    			hideProgressDialog();
    			_handler.sendEmptyMessageDelayed(4, 600);
            }
            else
            {
    			showProgressDialog(newProgress);
    			Log.d("PERCENT", Integer.toString(newProgress));
            }
        }
    }

	/*
	 * 	▶ 알럿창에서 확인 클릭시
	 */
		@Override
		public void onAlertDialog(DialogInterface dialog, int which, String alertKey)
		{
			// 1. 클래스 종료
				if (alertKey.equals("EXIT_ACTIVITY"))
				{
					// Only the EXIT_ACTIVITY key closes the screen. Confirming any other alert
					// does nothing here.
					finish();
					return;
				}
		}
	
	
}
//----------------------------------------------------------------------------------
