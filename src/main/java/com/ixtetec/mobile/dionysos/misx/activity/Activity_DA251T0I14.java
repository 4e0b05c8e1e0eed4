/*
 * Looks up one record on a server for a chosen node code and customer code, then shows its detail
 * fields, a WebView chart of its dated amounts and a gallery of its images. The request header
 * lives in _reqMgr, and the customer comes from a dialog or from the launching intent. search()
 * runs the server transaction on a worker thread and posts message 1 to _handler. On the main
 * thread the handler stores the three responses in _resMgr, _resMgr2 and _resMgr3, fills the
 * fields, schedules the chart as message 3 and starts drawGallery. drawGallery posts message 11,
 * which installs the adapter and starts the image downloads, and each finished image comes back as
 * message 12. Only the handler changes the gallery lists.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_Gallery;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Gallery;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Serves as the click listener for the header and contact fields and the item listener for the
 * gallery, and also receives the node combo, customer dialog and alert callbacks.
 */
public class Activity_DA251T0I14 extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener {

	EditText _edtNODE_CODE, _edtCUST_CD;                // 헤더
	EditText _edtBIZR_REG_NO, _edtREPR_NM, _edtREPR_MOBLPHON_NO, _edtREPR_BIRDT, _edtSAL_CHRG_CD, _edtMGR;    // 하단좌
	EditText _edtBIZPLC_TEL_NO1, _edtBIZPLC_TEL_NO2, _edtBIZPLC_FAX_NO, _edtE_BILL_CHRGR_E_MAIL, _edtDESCR, _edtREPR_ADDR, _edtBIZPLC_ADDR; // 하단우

	Gallery _gallery;

	WebView _webView;
	WebChromeClientClass _webChromeClient;
	ProgressBar _pgbWv;
	LinearLayout _layout;

	Cd_WheelCombo _cdNODE_CODE; // 영업소조회 다이얼로그
	Cd_SaleCust _cdCUST_CD;     // 거래선조회 다이얼로그
	Cd_Gallery _cdGallery;      // 이미지 확대보기 다이얼로그

	/**
	 * _reqMgr is the request sent as JSON (gv_dbUid, NODE_CODE, NODE_NM, CUST_CD, CUST_NM).
	 * _resMgr holds the detail row, _resMgr2 the chart rows and _resMgr3 the image rows.
	 */
	BonaJsonManager _reqMgr, _resMgr, _resMgr2, _resMgr3;

	BonaFormAuth _formAuth = new BonaFormAuth();

	/**
	 * Backs the current gallery adapter and is replaced by a new list on every search result.
	 */
	ArrayList<Entity_Gallery> _entityGallery; // 갤러리 임시 저장
	ArrayList<Entity_NodeCode> _arrEntityNodeCode;

	ListImageAdapter _imgAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		//데이터 초기화
		_reqMgr = new BonaJsonManager();
		_resMgr = new BonaJsonManager();
		_resMgr2 = new BonaJsonManager();
		_resMgr3 = new BonaJsonManager();

		initLayout();

		// An empty node code list makes get(0) in loadHeader throw IndexOutOfBoundsException, a
		// RuntimeException, so the activity closes instead of showing a half-filled header.
		try {
			loadHeader();
		} catch (RuntimeException runtimeException) {
			finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		//조회권한 검사
		if (!_formAuth.isSelectAuth(this)) showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
	}

	/**
	 * Also called on every orientation change, so it must rebind every view and listener. Field
	 * contents are restored afterwards by reloadHeader and loadResponse.
	 */
	private void initLayout() {

		setContentView(R.layout.activity_da251t0i14);

		_edtNODE_CODE = (EditText) findViewById(R.id.edt_da251t0i14_NODE_CODE);
		_edtCUST_CD = (EditText) findViewById(R.id.edt_da251t0i14_CUST_CD);
		_webView = (WebView) findViewById(R.id.wv_da251t0i14);
		_pgbWv = (ProgressBar) findViewById(R.id.pgb_da251t0i14);
		_layout = (LinearLayout) findViewById(R.id.lay_da251t0i14_gallary);
		_gallery = (Gallery) findViewById(R.id.gal_da251t0i14);
		_edtBIZR_REG_NO = (EditText) findViewById(R.id.edt_da251t0i14_BIZR_REG_NO);
		_edtREPR_NM = (EditText) findViewById(R.id.edt_da251t0i14_REPR_NM);
		_edtREPR_MOBLPHON_NO = (EditText) findViewById(R.id.edt_da251t0i14_REPR_MOBLPHON_NO);
		_edtREPR_BIRDT = (EditText) findViewById(R.id.edt_da251t0i14_REPR_BIRDT);
		_edtSAL_CHRG_CD = (EditText) findViewById(R.id.edt_da251t0i14_SAL_CHRG_CD);
		_edtMGR = (EditText) findViewById(R.id.edt_da251t0i14_MGR);
		_edtBIZPLC_TEL_NO1 = (EditText) findViewById(R.id.edt_da251t0i14_BIZPLC_TEL_NO1);
		_edtBIZPLC_TEL_NO2 = (EditText) findViewById(R.id.edt_da251t0i14_BIZPLC_TEL_NO2);
		_edtBIZPLC_FAX_NO = (EditText) findViewById(R.id.edt_da251t0i14_BIZPLC_FAX_NO);
		_edtE_BILL_CHRGR_E_MAIL = (EditText) findViewById(R.id.edt_da251t0i14_E_BILL_CHRGR_E_MAIL);
		_edtDESCR = (EditText) findViewById(R.id.edt_da251t0i14_DESCR);
		_edtREPR_ADDR = (EditText) findViewById(R.id.edt_da251t0i14_REPR_ADDR);
		_edtBIZPLC_ADDR = (EditText) findViewById(R.id.edt_da251t0i14_BIZPLC_ADDR);

		_edtNODE_CODE.setOnClickListener(this);
		_edtCUST_CD.setOnClickListener(this);
		_webView.setOnClickListener(this);
		_edtBIZPLC_ADDR.setOnClickListener(this);
		_edtBIZPLC_TEL_NO1.setOnClickListener(this);
		_edtBIZPLC_TEL_NO2.setOnClickListener(this);
		_edtREPR_MOBLPHON_NO.setOnClickListener(this);
		_edtREPR_ADDR.setOnClickListener(this);
		_edtE_BILL_CHRGR_E_MAIL.setOnClickListener(this);
		_gallery.setOnItemClickListener(this);

		_webView.getSettings().setJavaScriptEnabled(true);
		_webChromeClient = new WebChromeClientClass();
		_webView.setWebChromeClient(new WebChromeClientClass());

		_webView.setPadding(0, 0, 0, 0);
		// A missing number in WebBrowserRatio falls back to 1.0. A ratio of 1.5 gives an initial
		// scale of 150 percent.
		float targetDensityRatio;
		try {
			targetDensityRatio = Float.parseFloat(getGlobalVariable("WebBrowserRatio"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			targetDensityRatio = 1.0f;
		}
		_webView.setInitialScale((int) (targetDensityRatio * 100));//채널별 ratio적용

		_webView.clearCache(true);
		_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// On finger lift this opens Activity_DA251T0I13 for the current header. It returns false
		// so the WebView still gets the touch.
		_webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {

					Intent intent = new Intent(Activity_DA251T0I14.this, Activity_DA251T0I13.class);

					// 조회 기간: 6개월 전 1일 ~ 오늘
					String sdt = BonaDateUtil.addMonth(BonaDateUtil.getDate().substring(0, 8), -6).substring(0, 6) + "01";
					String edt = BonaDateUtil.getDate().substring(0, 8);
					intent.putExtra("SDT", sdt);
					intent.putExtra("EDT", edt);

					// 현재 선택된 거래선/영업소
					intent.putExtra("CUST_CD", _reqMgr.getHeaderAttribute("CUST_CD").toString());
					intent.putExtra("CUST_NM", _reqMgr.getHeaderAttribute("CUST_NM").toString());
					intent.putExtra("NODE_CODE", _reqMgr.getHeaderAttribute("NODE_CODE").toString());
					intent.putExtra("NODE_NM", _reqMgr.getHeaderAttribute("NODE_NM").toString());

					startActivity(intent);
					overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
				}
				return false;
			}
		});
	}

	/**
	 * Defaults the header to the first node code entry and an empty customer. If the intent
	 * carries CUST_CD it fills the header and searches at once, provided the user may select.
	 */
	private void loadHeader() {

		_entityGallery = new ArrayList<Entity_Gallery>();

		_arrEntityNodeCode = (new Dal_NodeCd()).selectAll(this);
		_cdCUST_CD = new Cd_SaleCust(this, true);
		_cdNODE_CODE = new Cd_WheelCombo(this, BonaCommUtil.getWheelComboData(_arrEntityNodeCode, "NODE_CODE", "BRA_NM"), "", "");

		_reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		_reqMgr.setHeaderAttribute("NODE_CODE", _arrEntityNodeCode.get(0).getNODE_CODE());
		_reqMgr.setHeaderAttribute("NODE_NM", _arrEntityNodeCode.get(0).getBRA_NM());
		_reqMgr.setHeaderAttribute("CUST_CD", "");
		_reqMgr.setHeaderAttribute("CUST_NM", "");

		_edtNODE_CODE.setText("[]");
		_edtNODE_CODE.setText("[" + _arrEntityNodeCode.get(0).getNODE_CODE() + "]" + _arrEntityNodeCode.get(0).getBRA_NM());

		String CUST_CD = null;
		String CUST_NM = null;
		try {
			// An intent without extras throws NullPointerException here, which is caught, so
			// CUST_CD stays null and no search runs.
			CUST_CD = getIntent().getExtras().getString("CUST_CD");
			CUST_NM = getIntent().getExtras().getString("CUST_NM");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (CUST_CD != null) {
			_reqMgr.setHeaderAttribute("CUST_CD", CUST_CD);
			_reqMgr.setHeaderAttribute("CUST_NM", CUST_NM);
			reloadHeader();
			if (_formAuth.isSelectAuth(this)) search();
		}

	}

	/**
	 * Rewrites both header fields from _reqMgr alone. It is used after a launch with a customer
	 * and after rotation.
	 */
	private void reloadHeader() {
		_edtCUST_CD.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("CUST_CD"), _reqMgr.getHeaderAttributeToString("CUST_NM")));
		_edtNODE_CODE.setText(BonaStringUtil.getCodeName(_reqMgr.getHeaderAttributeToString("NODE_CODE"), _reqMgr.getHeaderAttributeToString("NODE_NM")));
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.edt_da251t0i14_NODE_CODE) {
			_cdNODE_CODE.show();

		} else if (v.getId() == R.id.edt_da251t0i14_CUST_CD) {
			_cdCUST_CD.show();

		} else if (v.getId() == R.id.wv_da251t0i14) {


		} else if (v.getId() == R.id.edt_da251t0i14_BIZPLC_ADDR) {

		} else if (v.getId() == R.id.edt_da251t0i14_BIZPLC_TEL_NO1) {
			// An empty number does nothing instead of opening the dialer with "tel:".
			if (_resMgr.getRowAttributeToString("BIZPLC_TEL_NO1").equals("")) return;
			callIntent(_resMgr.getRowAttributeToString("BIZPLC_TEL_NO1"));
		} else if (v.getId() == R.id.edt_da251t0i14_BIZPLC_TEL_NO2) {
			if (_resMgr.getRowAttributeToString("BIZPLC_TEL_NO2").equals("")) return;
			callIntent(_resMgr.getRowAttributeToString("BIZPLC_TEL_NO2"));
		} else if (v.getId() == R.id.edt_da251t0i14_REPR_MOBLPHON_NO) {
			if (_resMgr.getRowAttributeToString("REPR_MOBLPHON_NO").equals("")) return;
			callIntent(_resMgr.getRowAttributeToString("REPR_MOBLPHON_NO"));
		} else if (v.getId() == R.id.edt_da251t0i14_REPR_ADDR) {

		} else if (v.getId() == R.id.edt_da251t0i14_E_BILL_CHRGR_E_MAIL) {
			// The tap only opens a mail app when the shown address (COM_CHRGR_E_MAIL) passes
			// isEmail.
			if (!BonaStringUtil.isEmail(_resMgr.getRowAttributeToString("COM_CHRGR_E_MAIL"))) return;
			mailIntent(_resMgr.getRowAttributeToString("COM_CHRGR_E_MAIL"));
		}

	}

	private void callIntent(String phoneNum) {

		// Strips spaces, parentheses, hyphens and slashes, so "(012) 345-6789" is dialled as
		// "0123456789".
		String phone = phoneNum.replace(" ", "").replace("(", "").replace(")", "").replace("-", "").replace("/", "");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phone));
		startActivity(intent);
		overridePendingTransition(R.anim.animation_up, R.anim.animation_none);

	}

	private void mailIntent(String mailAddr) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:" + mailAddr));
		startActivity(intent);
		overridePendingTransition(R.anim.animation_up, R.anim.animation_none);

	}


	/**
	 * 영업소 COMBO DIALOG 사용자 선택
	 */
	@Override
	public void onComboDialogReturn(String cd, String nm, String codeName, String tag) {
		// Changing the node only updates the header. The next customer choice sends the new
		// NODE_CODE.
		_reqMgr.setHeaderAttribute("NODE_CODE", cd);
		_reqMgr.setHeaderAttribute("NODE_NM", nm);
		_edtNODE_CODE.setText(codeName);
	}

	@Override
	public void onSaleCustDialogReturn(String custCd, String custNm) {

		// Picking the customer already in the header returns without a new search. Any other code
		// replaces the header and searches.
		if (_reqMgr.getHeaderAttribute("CUST_CD").toString().equals(custCd)) {
			return;
		} else {
			_reqMgr.setHeaderAttribute("CUST_CD", custCd);
			_reqMgr.setHeaderAttribute("CUST_NM", custNm);

			_edtCUST_CD.setText("[" + custCd + "]" + custNm);
			search();
		}

	}

	/**
	 * 조회
	 */
	private void search() {

		// The dialog is shown on the calling thread. The transaction runs on a worker, and its
		// String[] result reaches the main thread only as message 1.
		showProgressDialog("디오니소스 서버 조회중...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 서버 통신
					String[] ret = BonaFspNet.transaction(getGlobalVariable("dionysos_server"), "misx", "da251t0i14", _reqMgr.getJSONString());

					// 조회결과 처리
					Message msg = new Message();
					msg.what = 1;
					msg.obj = ret;
					_handler.sendMessage(msg);

				} catch (Exception e) {
					// A failed transaction only hides the dialog, and the previous results stay on
					// screen.
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		}).start();

	}


	/**
	 * Message codes: 1 is a search result, 3 draws the chart, 11 creates the gallery adapter and
	 * starts the image download, and 12 adds an image entry to the list of its search and refreshes
	 * the gallery.
	 */
	Handler _handler = new Handler() {

		public void handleMessage(Message msg) {
			// Handles the search result: it validates all three responses, replaces the managers,
			// fills the fields and starts the gallery pipeline.
			if (msg.what == 1) {
				hideProgressDialog();

				// JSON ERROR_CODE를 확인하고 이상이 있다면 오류처리후 취소
				String[] _resps = (String[]) msg.obj;
				if (!checkRespMsg(_resps)) return;

				String errCd;
				// Each of the three responses must carry "0000". The first other code is shown and
				// the old managers are kept.
				errCd = BonaStringUtil.getErrorFromJson(_resps[0]);
				if (!errCd.equals("0000")) {
					showAlert(errCd);
					return;
				}
				errCd = BonaStringUtil.getErrorFromJson(_resps[1]);
				if (!errCd.equals("0000")) {
					showAlert(errCd);
					return;
				}
				errCd = BonaStringUtil.getErrorFromJson(_resps[2]);
				if (!errCd.equals("0000")) {
					showAlert(errCd);
					return;
				}


				// Replaced only after all three responses pass, so the screen never mixes old and
				// new managers.
				_resMgr = new BonaJsonManager(_resps[0]);
				_resMgr2 = new BonaJsonManager(_resps[1]);
				_resMgr3 = new BonaJsonManager(_resps[2]);

				loadResponse();
				if (_resMgr3.getRowCount() == 0) {
					_gallery.setVisibility(View.GONE);
				} else {
					_gallery.setVisibility(View.VISIBLE);
				}

				// Each search gets a new list for the new adapter, so the previous customer's
				// images, including those an earlier download still adds, stay out of the gallery.
				_entityGallery = new ArrayList<Entity_Gallery>();
				drawGallery();

			} else if (msg.what == 3) {
				// Sent by loadResponse 1200 ms after the fields are filled.
				drawChart();
			} else if (msg.what == 11) {
				// 갤러리
				_imgAdapter = new ListImageAdapter(Activity_DA251T0I14.this, _entityGallery);
				_gallery.setAdapter(_imgAdapter);
				getImageFromUrl((BonaJsonManager) msg.obj);
			} else if (msg.what == 12) {
				// 갤러리: the entry is added here, on the thread that the gallery reads the list on
				Object[] entry = (Object[]) msg.obj;
				((ArrayList<Entity_Gallery>) entry[0]).add((Entity_Gallery) entry[1]);
				_imgAdapter.notifyDataSetChanged();
			}
		}
	};

	// 갤러리 이미지를 가져오는 함수
	private void getImageFromUrl(final BonaJsonManager images) {
		// images is drawGallery's copy of the rows, so loadResponse on rotation can't move its
		// cursor. The thread adds to the list of its own search.
		final ArrayList<Entity_Gallery> gallery = _entityGallery;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Moves the cursor of drawGallery's copy row by row and produces one gallery entry
				// per row, in row order.
				for (int i = 0; i < images.getRowCount(); i++) {
					images.setRowPosition(i);

					String schemaName = BonaLocalDBUtil.simpleSelectKey(Activity_DA251T0I14.this, Config.KEY_DB_UID);
					// The file name is URL-encoded twice and prefixed with the schema key and "_".
					// For example "a b.jpg" becomes "a+b.jpg" and then "a%2Bb.jpg".
					String planFile = schemaName + "_" + URLEncoder.encode(URLEncoder.encode(images.getRowAttributeToString("SRVR_FILE_NM")));

					Log.d("Asdasdasd", planFile);

					Bitmap finalBitmap;
					try {
						try {
							// A downloaded image is scaled to 200x200, the size the adapter's
							// views use. Any exception switches to the bundled not-found image.
							Bitmap bmp = BonaCommUtil.getURLImage(getGlobalVariable("dionysos_FileServer") + "saveImage&fileName=" + planFile);
							finalBitmap = Bitmap.createScaledBitmap(bmp, 200, 200, true);
						} catch (Exception e) {
							e.printStackTrace();

							Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.err_imgnotfound);
							finalBitmap = Bitmap.createScaledBitmap(bmp, 200, 200, true);
						}
					} catch (Throwable t) {
						// 이미지를 만들지 못한 경우에도 항목은 비트맵 없이 추가
						_handler.obtainMessage(12, new Object[] { gallery, new Entity_Gallery(images.getRowAttributeToString("SRVR_FILE_NM"), null) }).sendToTarget();
						// Returning ends only this worker thread, so the rows after this one never
						// get a gallery entry. The placeholder added above keeps the list indexes in
						// step with the rows that were reached.
						return;
					}
					// Posted as message 12 rather than added here, so the list the gallery reads
					// changes only on the main thread.
					_handler.obtainMessage(12, new Object[] { gallery, new Entity_Gallery(images.getRowAttributeToString("SRVR_FILE_NM"), finalBitmap) }).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Response 읽어와서 화면에 출력
	 */
	private void loadResponse() {

		// The cursors are reset here, so the detail fields always show row 0.
		_resMgr.setRowPosition(0);
		_resMgr2.setRowPosition(0);
		_resMgr3.setRowPosition(0);

		// Any response whose ERR_CD is not "0000" leaves the fields as they are and schedules no
		// chart.
		if (!_resMgr.getHeaderAttributeToString("ERR_CD").equals("0000")) return;
		if (!_resMgr2.getHeaderAttributeToString("ERR_CD").equals("0000")) return;
		if (!_resMgr3.getHeaderAttributeToString("ERR_CD").equals("0000")) return;

		_edtBIZR_REG_NO.setText(_resMgr.getRowAttributeToString("BIZR_REG_NO"));
		_edtREPR_NM.setText(_resMgr.getRowAttributeToString("REPR_NM"));
		_edtREPR_MOBLPHON_NO.setText(_resMgr.getRowAttributeToString("REPR_MOBLPHON_NO"));
		_edtREPR_BIRDT.setText(_resMgr.getRowAttributeToString("REPR_BIRDT"));
		_edtSAL_CHRG_CD.setText(_resMgr.getRowAttributeToString("SAL_CHRG_CD"));
		_edtMGR.setText(_resMgr.getRowAttributeToString("MGR"));
		_edtBIZPLC_TEL_NO1.setText(_resMgr.getRowAttributeToString("BIZPLC_TEL_NO1"));
		_edtBIZPLC_TEL_NO2.setText(_resMgr.getRowAttributeToString("BIZPLC_TEL_NO2"));
		_edtBIZPLC_FAX_NO.setText(_resMgr.getRowAttributeToString("BIZPLC_FAX_NO"));
		_edtE_BILL_CHRGR_E_MAIL.setText(_resMgr.getRowAttributeToString("COM_CHRGR_E_MAIL"));
		_edtDESCR.setText(_resMgr.getRowAttributeToString("DESCR"));
		_edtREPR_ADDR.setText(_resMgr.getRowAttributeToString("REPR_ADDR"));
		_edtBIZPLC_ADDR.setText(_resMgr.getRowAttributeToString("BIZPLC_ADDR"));

		// drawChart reads the WebView's width and height. Running it later lets the layout, which
		// rotation rebuilds, size the WebView first.
		_handler.sendEmptyMessageDelayed(3, 1200);
	}


	private void drawChart() {
		// With no chart rows nothing is loaded, and the WebView keeps whatever it showed before.
		if (_resMgr2.getRowCount() == 0) {

		} else {
			//웹뷰 로딩바 화면 표시
			_pgbWv.setVisibility(View.VISIBLE);

			//웹 차트 url
			StringBuilder sb = new StringBuilder(getGlobalVariable("dionysos_ChartURL")).append("crossline_android.jsp").append("?");

			//웹뷰 사이즈 (px로 되어 있어 채널별 dp)
			float targetDensityRatio;
			try {
				targetDensityRatio = Float.parseFloat(getGlobalVariable("WebBrowserRatio"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				targetDensityRatio = 1.0f;
			}
			// Converts pixels back through the ratio and leaves a 20-unit margin. A 1080-pixel
			// width at ratio 1.5 gives 1080 / 1.5 - 20 = 700.
			int webviewWidth = (int) (_webView.getWidth() / targetDensityRatio) - 20;
			int webviewHeight = (int) (_webView.getHeight() / targetDensityRatio) - 20;
			sb.append("width=" + webviewWidth).append("&");
			sb.append("height=" + webviewHeight).append("&");
			//차트 데이터
			String xData = "xData=";
			String yData = "yData=";
			String zData = "zData=";
			// Builds three '@'-separated lists with no trailing separator. Two rows with AMT "100"
			// and "200" give yData=100@200.
			for (int i = 0; i < _resMgr2.getRowCount(); i++) {
				_resMgr2.setRowPosition(i);
				xData += _resMgr2.getRowAttribute("DT_NAME");
				yData += BonaNumberUtil.toInteger(_resMgr2.getRowAttribute("AMT").toString());
				zData += BonaNumberUtil.toInteger(_resMgr2.getRowAttribute("AMT2").toString());

				if (i != _resMgr2.getRowCount() - 1) {
					xData += "@";
					yData += "@";
					zData += "@";
				}
			}
			//차트데이터 url에 삽입
			sb.append(xData).append("&");
			sb.append(yData).append("&");
			sb.append(zData);

			//차트 request
			_webView.loadUrl(sb.toString());
		}
	}

	/**
	 * Copies the image rows, then sends one thumbnail request per row to getThumbnail.jsp and
	 * ignores each reply.
	 */
	private void drawGallery() {
		// Its own copy of the rows, which it hands on to getImageFromUrl
		final BonaJsonManager images = new BonaJsonManager(_resMgr3.getJSONString());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (int i = 0; i < images.getRowCount(); i++) {
						images.setRowPosition(i);

						BonaNet.requestPostUrl(getGlobalVariable("dionysos_ThumbnailUrl") + "getThumbnail.jsp", "schema=" + BonaLocalDBUtil.simpleSelectKey(Activity_DA251T0I14.this, Config.KEY_DB_UID) + "&imgName=" + images.getRowAttributeToString("SRVR_FILE_NM"), "utf-8", null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				_handler.obtainMessage(11, images).sendToTarget();
			}
		}).start();
	}

	private class WebChromeClientClass extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// Only a complete load hides the bar that drawChart showed.
			if (newProgress == 100) {
				_pgbWv.setVisibility(View.GONE);
			} else {
				Log.d("PERCENT", Integer.toString(newProgress));
			}
		}
	}

	/**
	 * 이미지뷰 클릭
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (_entityGallery == null) {

		} else {
			// The tapped position indexes the list the adapter shows. The dialog gets that entry's
			// file name, not its bitmap.
			_cdGallery = new Cd_Gallery(this, _entityGallery.get(position).getFileName());
			_cdGallery.show();
		}
	}

	/**
	 * Reads the given list directly without copying it, so entries the handler adds appear after
	 * notifyDataSetChanged.
	 */
	class ListImageAdapter extends BaseAdapter {
		private Context _context;
		private ArrayList<Entity_Gallery> _entity;
		private BitmapFactory.Options options = null;

		public ListImageAdapter(Context context, ArrayList<Entity_Gallery> entity) {
			this._context = context;
			this._entity = entity;
		}

		@Override
		public int getCount() {
			return _entity.size();
		}

		@Override
		public Object getItem(int position) {
			return _entity.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// New views get a fixed 200x200 size with 2-pixel padding. Recycled views are reused
			// as they are.
			if (convertView == null) {
				imageView = new ImageView(_context);
				imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
				imageView.setAdjustViewBounds(true);
				imageView.setPadding(2, 2, 2, 2);
			} else {
				imageView = (ImageView) convertView;
			}
			try {
				// Entries added without a bitmap leave the view blank, which also clears a
				// recycled view's old image.
				imageView.setImageBitmap(_entity.get(position).getBitmap());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imageView;
		}
	}

	/* 화면 회전 대응 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 가로 화면
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			initLayout();
			reloadHeader();
			loadResponse();
			if (_resMgr3.getRowCount() == 0) {
				_gallery.setVisibility(View.GONE);
			} else {
				_gallery.setVisibility(View.VISIBLE);
				_imgAdapter = new ListImageAdapter(Activity_DA251T0I14.this, _entityGallery);
				_gallery.setAdapter(_imgAdapter);
			}

			// 세로 화면
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
			reloadHeader();
			loadResponse();
			if (_resMgr3.getRowCount() == 0) {
				_gallery.setVisibility(View.GONE);
			} else {
				_gallery.setVisibility(View.VISIBLE);
				_imgAdapter = new ListImageAdapter(Activity_DA251T0I14.this, _entityGallery);
				_gallery.setAdapter(_imgAdapter);
			}
		}
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		// Only EXIT_ACTIVITY closes the screen. Alerts with other tags only dismiss.
		if (tag.equals("EXIT_ACTIVITY")) this.finish();
	}

}
