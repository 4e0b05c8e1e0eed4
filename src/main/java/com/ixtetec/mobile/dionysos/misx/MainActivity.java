/*
 * Runs the login screen: onCreate starts BackgroundThread to read the store and installed
 * versions, builds the layout, upgrades the local database, restores the saved id and asks for
 * coarse location permission. The version result comes back through deviceVersionCheckHandler,
 * which may show a forced update dialog. login sends the entered credentials from a worker thread
 * and posts the response to _handler on the main thread. _handler validates the response, clears
 * the local tables, stores the user and opens the menu screen. _id, _pwd and _checked mirror the
 * inputs so that reloadHeader can refill the views after a configuration change inflates the
 * layout again.
 */
package com.ixtetec.mobile.dionysos.misx;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_Menu;
import com.ixtetec.mobile.dionysos.misx.activity.PolicyActivity;
import com.ixtetec.mobile.dionysos.misx.custom.Cd_TargetServer;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CompanyInfo;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_Menu;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_TeamCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_UserInfo;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_Variable;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_WhCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_UserInfo;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;
import com.ixtetec.mobile.dionysos.misx.util.MarketVersionChecker;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity_Base implements View.OnClickListener, TextWatcher {
	
	EditText _edtId;
	EditText _edtPwd;
	CheckBox _chbSaveId;
	Button _btnStart;
	Button _btnTargetServer;
	BonaLocalDBUtil _localDB;
	private InputMethodManager ipm;
	Cd_TargetServer cdTargetServer;
	/**
	 * These mirror the input views. The text watcher and the checkbox listener keep them current,
	 * and reloadHeader writes them back into newly inflated views.
	 */
	String _id, _pwd;
	Boolean _checked;
	/**
	 * BackgroundThread writes these and handleMessage reads them after the handler message
	 * arrives; storeVersion stays null when the lookup returns null.
	 */
	String storeVersion;
	String deviceVersion;
	private BackgroundThread mBackgroundThread;
	/**
	 * The login worker tags its message with this code, and _handler acts only on messages
	 * carrying it.
	 */
	private final int REQUEST_LOGIN = 1;
	
	/**
	 * State for checkShowTargetServer: the number of clicks in the current window and the window's
	 * start time in milliseconds.
	 */
	int serverClickCount = 0;
	long firstTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The version lookup runs off the main thread, and its result reaches the UI only through
		// deviceVersionCheckHandler.
		mBackgroundThread = new BackgroundThread();
		mBackgroundThread.start();

		System.out.println(("XXXXXXXXXXXXX" + " : " + Environment.getExternalStorageDirectory()));
		System.out.println(("XXXXXXXXXXXXX" + " : " + Environment.getExternalStorageDirectory()));

		
		// initLayout must come first, because loadHeader uses the views it finds.
		initLayout();
		loadHeader();		

		ArrayList<String> permissList = new ArrayList();
		permissList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		String[] array = permissList.toArray(new String[permissList.size()]);
		// Both callbacks are empty, so granting or denying location does not change the login
		// flow.
		PermissionListener permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGranted() { //권한 허용
			}
			@Override
			public void onPermissionDenied(List<String> deniedPermissions) { //권한 거부
			}
		};

		TedPermission.create().setPermissionListener(permissionListener)
				.setRationaleMessage("[앱 실행권한 확인] \n지도에 내 위치를 표시하기 위해 권한을 허용합니다.")
				.setDeniedMessage("권한이 거부되었습니다. [설정] > [권한] 에서 권한을 허용할 수 있습니다.")
				.setPermissions(array).check();

	}
	
	/**
	 * onConfigurationChanged calls this again, so every view field and listener is replaced by the
	 * new inflation.
	 */
	private void initLayout() {
		setContentView(R.layout.main);
		
		_btnStart = (Button) findViewById(R.id.btnLogin);
		_btnStart.setOnClickListener(this);
		_edtId = (EditText) findViewById(R.id.edt_main_id);
		_edtPwd = (EditText) findViewById(R.id.edt_main_pwd);
		_chbSaveId = (CheckBox) findViewById(R.id.ckb_save_id);
		_edtId.addTextChangedListener(MainActivity.this);
		_edtPwd.addTextChangedListener(MainActivity.this);
		
		_chbSaveId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				_checked = isChecked;
			}
		});
		
		_edtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// The GO key on the password keyboard logs in just like the button does; returning
				// false keeps the default handling.
				if (actionId == EditorInfo.IME_ACTION_GO) {

					login();
				}
				return false;
			}
		});

		findViewById(R.id.tv_policy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, PolicyActivity.class));
			}
		});
		
		_btnTargetServer = (Button) findViewById(R.id.main_btn_target_server);
		_btnTargetServer.setOnClickListener(this);
		loadVersion();
	}
	
	/**
	 * Hides the keyboard, makes sure the local database exists and is migrated, then restores the
	 * remembered id and checkbox state.
	 */
	private void loadHeader() {
		ipm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ipm.hideSoftInputFromWindow(_btnStart.getWindowToken(), 0);
	
		// The bundled database is copied only when none exists yet, before its version key is read
		// below.
		if(! BonaLocalDBUtil.IsExistDB())	BonaLocalDBUtil.copyDB(this);
		
		//local db 업데이트
		int max = Integer.parseInt(BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_VERSION)); //로컬 db 버전 체크
		System.out.println("패치 버전 " + max);
		
		// Migrations run in order and each records its new version. A database at version 1 runs
		// both blocks, one at 2 runs only the second. On failure an error is posted and the rest
		// of loadHeader is skipped, including restoring the id.
		if(max < 2) {
			try {
			BonaLocalDBUtil.getInstance(this).getLocalDb().execSQL(
					"CREATE TABLE GLOBAL_DATA_WH_CD(" +
					" WH_CD" + " " + "VARCHAR2(3), WH_NM" + " " + "VARCHAR2(30))");		
			BonaLocalDBUtil.simpleUpdateDbInfo(this, "DB_VERSION", "2");
			max = 2;
			} catch (Exception e) {
				e.printStackTrace();
				
				_basehandler.sendEmptyMessage(Config.HANDLER_ALTER_DB_ERROR);
				return;
			}
			
		}
		
		if(max < 3) {
			try {
				BonaLocalDBUtil.getInstance(this).getLocalDb().execSQL(
						"CREATE TABLE GLOBAL_DATA_COMPANY_INFO(" +
								"COM_NM VARCHAR2(30), BRA_NM VARCHAR2(30)" +
								", BIZR_REG_NO VARCHAR2(30), REPR_NM VARCHAR2(30), POST_NO VARCHAR2(30)" +
								", ADDR1 VARCHAR2(30), ADDR2 VARCHAR2(30), TEL_NO1 VARCHAR2(30), TEL_NO2 VARCHAR2(30)" +
								", FAX_NO VARCHAR2(30), BIZPLC_ADDR VARCHAR2(30), BANK_NM VARCHAR2(30)" +
								", ACCT_NO VARCHAR2(30), EMAIL VARCHAR2(30), NODE_CODE VARCHAR2(30), DTL_DESCR VARCHAR2(30)" +
								", DLIVYORD_PRNT VARCHAR2(30), CONN1 VARCHAR2(30), CONN2 VARCHAR2(30), CONN3 VARCHAR2(30)" +
								")");
				BonaLocalDBUtil.simpleUpdateDbInfo(this, "DB_VERSION", "3");
			} catch (Exception e) {
				e.printStackTrace();

				_basehandler.sendEmptyMessage(Config.HANDLER_ALTER_DB_ERROR);
				return;
			}

		}

		_localDB = BonaLocalDBUtil.getInstance(this);

		// The stored id is read every time, but it is shown only when the remember flag is "1".
		String savedId = _localDB.simpleSelectKey(Config.KEY_USER_ID);
		String ckbFlag = "0";
		
		// If reading the flag throws, it stays "0", so no id is restored.
		try {
			ckbFlag = getPreferences("MAIN_01");		
		} catch (Exception e) {
		}		
		
		_chbSaveId.setChecked(ckbFlag.equals("1"));
		_checked = ckbFlag.equals("1");
		// With the id filled in, focus moves straight to the password field.
		if(ckbFlag.equals("1")) {
			_edtId.setText(savedId);
			_id = savedId;
			_edtPwd.requestFocus();
		} else {
			_edtId.requestFocus();
		}

		convertTargetServer();
	}
	
	private void reloadHeader() {
		_edtId.setText(_id);
		_edtPwd.setText(_pwd);
		_chbSaveId.setChecked(_checked);
	}
	
	@Override
	public void onClick(View v) {
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		if (v.getId() == R.id.btnLogin) {
			login();

		} else if (v.getId() == R.id.main_btn_target_server) {
			if(checkShowTargetServer()) {
				// The dialog opens on the stored TARGET_SERVER, or PROD when none is set. The
				// choice returns through onTargetServerDialog.
				cdTargetServer = new Cd_TargetServer(this,getPreferences("TARGET_SERVER", "PROD"));
				cdTargetServer.show();
			}
		}
	}
	@Override
	public void onTargetServerDialog(String tid) {
		super.onTargetServerDialog(tid);
		// Saving here makes the choice take effect on the next login, which reads this preference.
		this.setPreferences("TARGET_SERVER", tid);
	}


	/**
	 * Login URL of a TARGET_SERVER preference value. Also used by BonaProgramCheckUtil for
	 * dionysos_server.
	 */
	public static String getServerUrl(String targetServer) {
		// PROD and DOS each pick their own host; any other value, unknown ones included, falls
		// through to the third host.
		if(targetServer.equals("PROD")) {
			return Config.host("https://www.app-server.example/Main");
		} else if(targetServer.equals("DOS")) {
			return Config.host("https://stage.app-server.example/Main");
		} else {
			return Config.host("https://cloud.app-server.example/Main");
		}
	}

	/**
	 * The URL is chosen on the main thread, and the request runs on a low-priority worker so the
	 * network call does not block the UI.
	 */
	private void login() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_edtId.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(_edtPwd.getWindowToken(), 0);
		
		showProgressDialog("사용자 인증중...");

		String targetServer = getPreferences("TARGET_SERVER", "PROD");
		final String url = getServerUrl(targetServer);


		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
		
			try {
				
				BonaJsonManager manager = new BonaJsonManager();	
				// The field values are read on the worker when it runs, not at the moment login
				// was called.
				manager.setHeaderAttribute("id", _edtId.getText().toString());
				manager.setHeaderAttribute("pwd", _edtPwd.getText().toString());

				// The whole response array goes to _handler, which parses resp[0] as the JSON
				// body.
				final String[] resp = BonaFspNet.transaction(url, "misx", "login", manager.getJSONString());						

				Message msg = new Message();
				msg.what = REQUEST_LOGIN; //성공
				msg.obj = resp;
				
				_handler.sendMessage(msg);
				
			} catch (Exception e) {
				// On an exception the progress dialog is closed and a generic response error is
				// posted through _basehandler.
				hideProgressDialog();
				
				e.printStackTrace();
				_basehandler.sendEmptyMessage(Config.HANDLER_RESPONSE_UNKNOWN_ERROR);
			}

			
			}
		});
		
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	/**
	 * This handler is created with the activity, so it runs on the main thread, where dialogs and
	 * view changes are allowed.
	 */
	Handler _handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == REQUEST_LOGIN) {
				hideProgressDialog();
			
				try {
					String[] resp = (String[]) msg.obj;
					
					if(checkRespMsg(resp) != true) {
						return;
					}
					
					BonaJsonManager manager = new BonaJsonManager(resp[0]);
					// A response with zero rows means the login was not found.
					if(manager.getRowCount() == 0) {
						showAlert("로그인 정보를 찾을 수 없습니다.");
						return;
					}
					
					// Any ERR_CD other than "0000" is shown as "code:message" and stops the login.
					if(manager.getHeaderAttribute("ERR_CD").toString().equals("0000") != true) {
						showAlert(manager.getHeaderAttribute("ERR_CD").toString() + ":" + manager.getHeaderAttribute("ERR_MSG").toString());
						return;
					}

					// The first row is selected before conversion; only list.get(0) is stored
					// below.
					manager.setRowPosition(0);
					ArrayList<Entity_UserInfo> list =
							BonaStringUtil.getJsonToEntity(manager.getJSONString(), Entity_UserInfo.class);
					
					// The remember-id flag is saved only after a successful response, so a failed
					// login keeps the earlier setting.
					if(_chbSaveId.isChecked()) {
						setPreferences("MAIN_01", "1");
					} else { setPreferences("MAIN_01", "0"); }

					Dal_CommCd commcd = new Dal_CommCd();
					Dal_CompanyInfo comp = new Dal_CompanyInfo();
					Dal_Menu menu = new Dal_Menu();
					Dal_SalChrgCd salchrgcd = new Dal_SalChrgCd();
					Dal_UserInfo userinfo = new Dal_UserInfo();
					Dal_Variable var = new Dal_Variable();
					Dal_NodeCd nodecd = new Dal_NodeCd();
					Dal_TeamCd teamcd = new Dal_TeamCd();
					Dal_WhCd whcd = new Dal_WhCd();

					// Every local table must be cleared before the new user is saved. The || chain
					// stops at the first clearAll that returns false, leaves the later tables
					// untouched and aborts with an alert.
					if(userinfo.clearAll(getApplicationContext()) != true
					|| commcd.clearAll(getApplicationContext()) != true
					|| comp.clearAll(getApplicationContext()) != true
					|| menu.clearAll(getApplicationContext()) != true
					|| salchrgcd.clearAll(getApplicationContext()) != true
					|| var.clearAll(getApplicationContext()) != true
					|| nodecd.clearAll(getApplicationContext()) != true
					|| teamcd.clearAll(getApplicationContext()) != true
					|| whcd.clearAll(getApplicationContext()) != true) {
						
						showAlert("로컬 데이터베이스 초기화 실패");

						return;
					}
					
					if(userinfo.insert(getApplicationContext(), (Entity_UserInfo) list.get(0)) != true) {

						showAlert("사용자 정보 저장 실패");

						return;
					}


					Intent intent = new Intent(MainActivity.this, Activity_Menu.class);
					// The raw response body is passed on under the DB_VERSION extra.
					intent.putExtra("DB_VERSION", resp[0]);

					// The password is cleared before leaving, so it is not shown when the user
					// comes back.
					_edtPwd.setText("");

					startActivity(intent);
					
					
				} catch (Exception e) {
					_basehandler.sendEmptyMessage(Config.HANDLER_UNKNOWN_ERROR);
	                e.printStackTrace();
	            }
			}
		}
		
	};
	
	// The target server dialog opens after 5 clicks within 5 seconds
	private boolean checkShowTargetServer() {
		// Example: clicks at 0, 1, 2, 3 and 4 s. The first starts the window with count 1, the
		// next four raise it to 5 and return true, and the state resets. A click 5 s or more after
		// firstTime starts a new window.
		if((System.currentTimeMillis() - firstTime) < 5000L) {

			serverClickCount++;

			if(serverClickCount >= 5){
				serverClickCount = 0;
				firstTime = 0;
				return true;
			}
		} else {
			firstTime = System.currentTimeMillis();
			serverClickCount = 1;
		}

		return false;
	}

	/**
	 * Shows text such as "1.2.3 (Build 45)" on the target-server button.
	 */
	private void loadVersion() {
		PackageInfo pkginfo ;

		try {
			pkginfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			_btnTargetServer.setText(pkginfo.versionName + " (Build " + pkginfo.versionCode + ")");

		} catch (PackageManager.NameNotFoundException e) {
			_btnTargetServer.setText("unkown version");
		}
	}

	/**
	 * A stored KT or OCI is rewritten to PROD; every other value, DOS included, is kept.
	 */
	private void convertTargetServer() {
		String ts = getPreferences("TARGET_SERVER", "PROD");

		if(ts.equals("KT") || ts.equals("OCI")) {
			this.setPreferences("TARGET_SERVER", "PROD");
		}
	}

	/**
	 * Holds the activity only weakly, so a pending message does not keep a finished activity
	 * alive. If the activity has been collected, the message is dropped.
	 */
	private static class DeviceVersionCheckHandler extends Handler {
		private final WeakReference<MainActivity> mainActivityWeakReference;

		public DeviceVersionCheckHandler(MainActivity mainActivity) {
			mainActivityWeakReference = new WeakReference<MainActivity>(mainActivity);
		}

		@Override
		public void handleMessage (Message msg) {

			MainActivity mainActivity = mainActivityWeakReference.get();

			if (mainActivity != null) {
				mainActivity.handleMessage(msg);
			}
		}
	}
	private final DeviceVersionCheckHandler deviceVersionCheckHandler =
			new DeviceVersionCheckHandler(this);

	/**
	 * Returns a negative, zero or positive result. Parts are split on dots and missing parts count
	 * as "0", so "1.2" equals "1.2.0". Parts that parse as numbers are compared as longs, so
	 * "1.10" is greater than "1.9". If either part is not a number, the two are compared as text.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i] : "0";
			String sb = i < pb.length ? pb[i] : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) return c;
		}
		return 0;
	}

	private void handleMessage(Message msg) {
		// Versions are compared component by component as numbers. The prompt appears only when
		// the store version is newer than the device version, and a null store version shows nothing.
		if(storeVersion != null && compareVersions(storeVersion, deviceVersion) > 0) {
			// Each way out finishes the activity: the button closes it and opens the store page,
			// cancelling closes it, and touches outside the dialog do not dismiss it.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_DeviceDefault_Light));
			builder.setTitle("업데이트");
			builder.setMessage("새로운 버전이 있습니다.\n보다 나은 사용을 위해 업데이트 해 주세요.")
					.setPositiveButton("업데이트 바로가기", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						 try {
						   // The market scheme is tried first; if no app handles it, the web store
						   // page opens instead.
						   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
							} catch (ActivityNotFoundException anfe) {
						   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
						 }
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});

			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Reads the store version and the installed versionName, then posts an empty message so the
	 * comparison runs on the main thread. If the package lookup fails, deviceVersion stays null.
	 */
	public class BackgroundThread extends Thread {

		@Override
		public void run() {

			storeVersion = MarketVersionChecker.getMarketVersion(getPackageName());
			try {
				deviceVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			deviceVersionCheckHandler.sendMessage(deviceVersionCheckHandler.obtainMessage());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// For either orientation the layout is inflated again, and reloadHeader refills the new
		// views from the mirror fields.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
			|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
			reloadHeader();
		}
	}
	
	
	@Override
	public void afterTextChanged(Editable editable) {
		// Both edit texts share this watcher, so the focused view decides which mirror field is
		// updated.
		if(getCurrentFocus() == _edtId) {
			_id = _edtId.getText().toString();
		} else if(getCurrentFocus() == _edtPwd) {
			_pwd = _edtPwd.getText().toString();
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
