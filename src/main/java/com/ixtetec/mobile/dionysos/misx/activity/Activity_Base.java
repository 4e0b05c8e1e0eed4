/*
 * Base Android activity that gives screens shared dialogs, error reporting, preferences, an
 * idle-time exit and a push notice. Worker code sends Config codes to _basehandler, directly or
 * through checkRespMsg, and the handler turns each code into a progress update or an alert on the
 * activity's thread. Every alert is built by the seven-argument showAlert, and every button press
 * reaches onAlertDialog with the caller's _id; the id "EXIT" leads to closeAll. The static
 * _exitTime is stamped by onPause and checked by onResume. The push receiver is registered in
 * onResume and unregistered in onPause, so the two must stay paired.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.MainActivity;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.StringDoc;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import org.json.simple.JSONObject;

public class Activity_Base extends Activity implements DialogInterface.OnDismissListener, IActivity_Base{
	
	public boolean _isCardReaderOn = false;
	public boolean _isMenuActivity = false;
	
	private static long _exitTime = 0;
	ProgressDialog _progDialog;
	ProgressDialog _progDialog2;
	
	/**
	 * Created with the no-argument constructor during activity construction, so it is bound to the
	 * main looper; background threads post Config codes here instead of touching dialogs
	 * themselves. Subclasses reach list sorting, option checks and DB checks through the hooks it
	 * calls.
	 */
	public Handler _basehandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what) {
			
			//dialog message
			case Config.HANDLER_GET_PUSH1:
				showAlert((String) msg.obj);
				hideProgressDialog();
				break;
			case Config.HANDLER_GET_PUSH2:
				showAlert((String) msg.obj);
				hideProgressDialog();
				break;
			case Config.HANDLER_SHOW_PROGRESS:
				// SHOW_PROGRESS carries the message in obj, the maximum in arg1 and the current
				// value in arg2, and feeds the horizontal dialog.
				showProgressDialog(msg.obj.toString(), msg.arg1, msg.arg2);
				break;
			case Config.HANDLER_UPDATE_PROGRESS:
				// UPDATE_PROGRESS only moves the bar to arg1, so a SHOW_PROGRESS must have created
				// the horizontal dialog first.
				showProgressDialog(msg.arg1);
				break;
			case Config.HANDLER_HIDE_PROGRESS:
				hideProgressDialog();
				break;
			case Config.HANDLER_UNKNOWN_ERROR:
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "알수없는 오류가 발생했습니다.");
				break;
				
			//comm message
			case Config.HANDLER_SAX_EXCEPTION:
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "XML 형식 오류");
				break;
				
				
			case Config.HANDLER_ARRAYLIST_ORDERED:
				redrawListViewBySort((BonaJsonManager)msg.obj);
				break;
				
				
				
			case Config.HANDLER_TIMEOUT_EXCEPTION:
				//timeout
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "디오니스소 서버 응답시간 초과");
				break;
			case Config.HANDLER_IO_EXCEPTION:
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "IO 에러");
				break;
				
			case Config.HANDLER_RESPONSE_NULL:
				//timeout
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "디오니스소 서버 응답시간 초과");
				break;
			case Config.HANDLER_OUT_OF_MEMORY:
				//memory
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "메모리가 부족합니다");
				break;
			case Config.HANDLER_UNSUPPORTED_ENCODING_EXCEPTION:
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "지원되지 않는 문자입니다.");
				break;
				
			case Config.HANDLER_RESPONSE_UNKNOWN_ERROR:
				//unknown
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "통신중 알수없는 오류가 발생했습니다.");
				break;
				
				
				
			case Config.HANDLER_ALTER_DB_ERROR:
				hideProgressDialog();
				// The "EXIT" id makes the confirm button run closeAll through onAlertDialog. The
				// alert is cancelable, so dismissing it with back goes to onAlertCancel instead.
				showAlert("데이터베이스 패치중 오류가 발생했습니다. 프로그램이 종료됩니다.", "EXIT");
				break;
				
			case Config.HANDLER_CHECK_USER_OPTION_FIN:
				hideProgressDialog();
				onCheckUserOption();
				break;
			case Config.HANDLER_CHECK_LOCAL_DB_FIN:
				hideProgressDialog();
				onCheckLocalDb();
				break;
			}
			
			
		}
	};
	
	/**
	 * Shows a sync-finished alert when a push intent arrives, unless the local option COMM_PUSH_YN
	 * is "N". Any exception, including a null option value at the equals call or missing extras,
	 * is caught and only printed.
	 */
	BroadcastReceiver gcmMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent intent) {
			try {
				String res = BonaLocalDBUtil.simpleSelectOption(mContext, "COMM_PUSH_YN"); 

				System.out.println("PUSH_YN : " + res);

				if(res.equals("N")) {
					return;
				}

				Bundle bn = intent.getExtras();

				Log.d("=============","====PUSH!!!!====================================");
				// Logs every extra with its runtime class. A null extra value would throw here and
				// end the handling inside the catch.
				for (String key : bn.keySet()) {
					Object value = bn.get(key);
					Log.d("asdasdasdasdasddsf", String.format("%s %s (%s)", key,  
							value.toString(), value.getClass().getName()));
				}

				// The notice is built from the USER_ID, SAL_CHRG_CD and FIN_DT extras; a missing
				// key shows as the text "null".
				String msg = "사용자:" + bn.getString("USER_ID") + "(" + bn.getString("SAL_CHRG_CD") + ") " + bn.getString("FIN_DT") + " 단말기 동기화 완료";

				showAlert(msg);

			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	};




	/**
	 * requestWindowFeature runs before any content is set, which Android requires. An intent
	 * carrying EXIT=true, as sent by closeAll, finishes the activity at once without further
	 * setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if(getIntent().getBooleanExtra("EXIT", false)) {
			finish();
			return;
		}
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		
		// Edge-to-edge UI 지원 설정
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        
        // 콘텐츠가 시스템 바 영역을 피하도록 패딩 설정
        View decorView = findViewById(android.R.id.content);
        if (decorView != null) {
            // The decor no longer fits system windows, so the content view is padded by the
            // system-bar insets to keep it out from under the status and navigation bars.
            ViewCompat.setOnApplyWindowInsetsListener(decorView, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }
	}
	
	public void getPushMessage(int nowCnt) {
		Toast.makeText(this, "카운트 :" + Integer.toString(nowCnt), Toast.LENGTH_SHORT).show();
		Log.d("STATIC_TIMER","카운트 :" + Integer.toString(nowCnt));

	}
	
	/**
	 * _exitTime is static, so destroying any activity of this base clears the pending idle stamp
	 * for all of them.
	 */
	@Override
	protected void onDestroy() {
		
		System.out.println("----onDestroy");
		Log.d("SJENTER_TEST","onDestroy");
		
		_exitTime = 0;
		
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		
		Log.d("SJENTER_TEST","onLowMemory");
		super.onLowMemory();
	}

	public void showProgressDialog(String message, int maxCount, int currCount) {
		showProgressDialog(message, maxCount, currCount, false);
	}
	
	
	/**
	 * One horizontal dialog is created lazily and reused. Each call resets its cancelable flag,
	 * message, maximum and progress before showing it, so show(…,100,40) displays 40 of 100.
	 */
	public void showProgressDialog(String message, int maxCount, int currCount, boolean cancelable) {
		if(_progDialog2 == null) {
			_progDialog2 = new ProgressDialog(this);
			_progDialog2.setOnDismissListener(this);
			_progDialog2.setCanceledOnTouchOutside(false);
			_progDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}
		_progDialog2.setCancelable(cancelable);
		_progDialog2.setMessage(message);
		_progDialog2.setMax(maxCount);
		_progDialog2.setProgress(currCount);
		
		_progDialog2.show();
	}
	
	/**
	 * Needs _progDialog2 to exist already, since there is no null check.
	 */
	public void showProgressDialog(int currCount) {
		_progDialog2.setProgress(currCount);
	}
	
	public void showProgressDialog(String message) {
		showProgressDialog(message, false);
	}
	
	public void showProgressDialog(String message, boolean cancelable) {
		showProgressDialog(message, cancelable, "");
	}
	
	/**
	 * One spinner dialog is created lazily and reused. A non-empty _id replaces the cancel and
	 * dismiss listeners so the subclass hooks receive that id. Listeners set for an earlier id
	 * stay in place when a later call passes an empty id.
	 */
	public void showProgressDialog(String message, boolean cancelable, final String _id) {
		if(_progDialog == null) {
			_progDialog = new ProgressDialog(this);
			_progDialog.setOnDismissListener(this);
			_progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);			
			_progDialog.setCanceledOnTouchOutside(false);
		}
		
		if(!_id.equals("")) {
			_progDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					onProgressDialogCancel(dialog, _id);
				}
			});
			_progDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					onProgressDialogDismiss(dialog, _id);
				}
			});
		}
		_progDialog.setCancelable(cancelable);
		_progDialog.setMessage(message);
		// show can raise BadTokenException when the activity's window is gone; it is printed and
		// the dialog is simply not shown.
		try {
		_progDialog.show();
		}
		catch (WindowManager.BadTokenException e) {
		    e.printStackTrace();
		}
		
	}
	
	/**
	 * Closes whichever of the two dialogs exists. The bar is reset to 0 first so the next reuse
	 * does not start from the old value.
	 */
	public void hideProgressDialog() {
		if(_progDialog != null)  {
			_progDialog.dismiss();
		}
		if(_progDialog2 != null)  {
			_progDialog2.setProgress(0);
			_progDialog2.dismiss();
		}
	}
	
		
	/**
	 * Hooks for subclasses, called with the _id given to showProgressDialog; both do nothing here.
	 */
	public void onProgressDialogCancel(DialogInterface dialog, String _id) {
		
	}
	public void onProgressDialogDismiss(DialogInterface dialog, String _id) {
		
	}
	
	/**
	 * The showAlert overloads differ only in defaults: POSITIVE kind, empty _id and cancelable
	 * true. StringDoc messages are reduced to getName().
	 */
	public void showAlert(String message) {
		showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, message, "");
	}
	public void showAlert(StringDoc message) {
		showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, message, "");
	}
	public void showAlert(ALERT_KIND kind, String message) {
		showAlert(kind, message, "");
	}
	
	public void showAlert(ALERT_KIND kind, StringDoc message) {
		showAlert(kind, message, "");
	}
	
	public void showAlert(String message, String _id) {
		showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, message, _id);
	}
	
	public void showAlert(StringDoc message, String _id) {
		showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, message, _id);
	}
	
	/**
	 * The custom button labels passed here are ignored because the kind is POSITIVE; only
	 * YNC_CUSTOM reads them.
	 */
	public void showAlert(String message, String _id, boolean cancelable) {
		showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, message, "예", "아니오", "취소", _id, cancelable);
	}
	
	public void showAlert(StringDoc message, String _id, boolean cancelable) {
		showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, message, _id, cancelable);
	}
	
	public void showAlert(ALERT_KIND kind, StringDoc message, String _id) {
		showAlert(kind, message.getName(), _id);
	}
	public void showAlert(ALERT_KIND kind, StringDoc message, String _id, boolean cancelable) {
		showAlert(kind, message.getName(), "예", "아니오", "취소",  _id, cancelable);
	}
	
	
	public void showAlert(ALERT_KIND kind, String message, String _id) {
		showAlert(kind, message, "예", "아니오", "취소",  _id, true);
	}
	
	/**
	 * Builds a new dialog each call; the kind selects the title and buttons, and every button
	 * hands the same _id to onAlertDialog. A kind not covered by a branch gets no title, message
	 * or buttons.
	 */
	public void showAlert(ALERT_KIND kind, String message, String positiveText, String negativeText, String neutralText, final String _id, boolean cancelable) {

		
		AlertDialog.Builder alert = new AlertDialog.Builder(Activity_Base.this);
		
		alert.setCancelable(cancelable);
		if(kind == ALERT_KIND.DIONYSOS_ALERT_POSITIVE) {
			alert.setTitle("정보");
			alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onAlertDialog(dialog, which, _id);
				}
			});
			
			alert.setMessage(message);
		}
		else if(kind == ALERT_KIND.DIONYSOS_ALERT_NEGATIVE) {
			alert.setTitle("경고");
			alert.setNegativeButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onAlertDialog(dialog, which, _id);
				}
			});
			// NEGATIVE alerts embed the message in HTML so it shows bold and red.
			alert.setMessage(Html.fromHtml("<strong><font color=#ff0000>" + message + "</font></strong>"));
		}
		else if(kind == ALERT_KIND.DIONYSOS_ALERT_YN) {
			alert.setTitle("선택");
			alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onAlertDialog(dialog, which, _id);
				}
			});
			alert.setNeutralButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onAlertDialog(dialog, which, _id);
				}
			});
			alert.setMessage(message);
		}
		else if(kind == ALERT_KIND.DIONYSOS_ALERT_YNC) {
			alert.setTitle("선택");
			alert.setPositiveButton("예", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onAlertDialog(dialog, which, _id);
				}
			});
			alert.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onAlertDialog(dialog, which, _id);
				}
			});
			alert.setNeutralButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onAlertDialog(dialog, which, _id);
				}
			});
			alert.setMessage(message);
		}
		else if(kind == ALERT_KIND.DIONYSOS_ALERT_YNC_CUSTOM) {
			alert.setTitle("선택");
			// Only this kind uses positiveText, negativeText and neutralText.
			alert.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onAlertDialog(dialog, which, _id);
				}
			});
			alert.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onAlertDialog(dialog, which, _id);
				}
			});
			alert.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onAlertDialog(dialog, which, _id);
				}
			});
			alert.setMessage(message);
		}
		
		// Back or outside-touch cancels go to onAlertCancel rather than onAlertDialog.
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onAlertCancel(dialog, _id);
			}
		});
		
		alert.show();
	}
	
	/**
	 * Any button on an alert whose _id is "EXIT" closes the app through closeAll; a subclass
	 * override that skips super loses this.
	 */
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String _id) {
		// _id must be non-null; every overload here passes at least "".
		if(_id.equals("EXIT")) {			
			closeAll();
		}
	}
	
	/**
	 * Empty callback hooks that subclasses override to receive dialog results keyed by _id.
	 */
	public void onAlertCancel(DialogInterface dialog, String _id) {
		
	}
	
	@Override
	public void onCertReturn(JSONObject data, String _id) {
		
	}
	
	public void onCheckUserOption() {
		
	}
	public void onCheckLocalDb() {
		
	}
	
	@Override
	public void onComboDialogReturn(String result, String text, String item, String _id) {
		
	}
	@Override
	public void onDateDialogReturn(String uDat, String date, String _id) {
		
	}
	@Override
	public void onCommCdDialogReturn(String result, String text, String item, String _id) {
		
	}
	
	
	@Override
	public void onLendItemDialogReturn(String prjtCd, String sprjtCd, String prjtNm, String itemCd, String itemNm, String serCtrlCls, String amt, String dlvDat, String papNo, String _id) {
		
	}
	
	@Override
	public void onNumberCdDialogReturn(String uDat, long no, String _id) {
		
	}
	
	@Override
	public void onQuantityCdDialogReturn(String whCd, String whNm, int qty, int outQty, String _id) {
		
	}
	
	@Override
	public void onItemDialogReturn(String custCd, String custNm, String itemCd, String itemNm, String itemSpec, String itemPrice, String itemSafeRate, String _id) {
		
	}
	
	@Override
	public void onSaleCustDialogReturn(String uDat, String _id) {
		
	}
	@Override
	public void onPrchCustDialogReturn(String uDat, String _id) {
		
	}
	
	
	@Override
	public void onMonthDialogReturn(String uDat, String _id) {
		
	}
	
	@Override
	public void onListViewItemClick(String _id, Object data, String _alertID) {
		
	}
	
	@Override
	public void onTargetServerDialog(String serName) {
		
	}
	
	@Override
	public void onCustomDialogDismiss() {
		
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		
	}
	
	public void redrawListViewBySort(BonaJsonManager dp) {
		
	}
	
	
	
	/**
	 * Every finish, including those from closeAll and the EXIT path in onCreate, plays the
	 * slide-down exit transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.animation_none, R.anim.animation_down);
	}
	
	public enum ALERT_KIND {
		DIONYSOS_ALERT_POSITIVE,
		DIONYSOS_ALERT_NEGATIVE,
		DIONYSOS_ALERT_YN,
		DIONYSOS_ALERT_YNC,
		DIONYSOS_ALERT_YNC_CUSTOM
	}
	
	
	/**
	 * Pins the current orientation with the sensor variants, which still allow a 180-degree flip.
	 * Other orientation values leave the request unchanged.
	 */
	public void lockScreenRotation() {
		int orientation = getResources().getConfiguration().orientation;
		
		switch (orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				break;
	
			case Configuration.ORIENTATION_LANDSCAPE:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				break;
	
		}
	}
	
	/**
	 * Returns orientation control to the user's rotation setting.
	 */
	public void releaseScreenRotation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
	}
	
	/**
	 * Preferences live in the private "pref" file. A missing key yields "", and a non-string value
	 * under the key throws ClassCastException.
	 */
	public String getPreferences(String key) {
		SharedPreferences _spr = getSharedPreferences("pref", Activity.MODE_PRIVATE);
		return _spr.getString(key, "");
	}
	
	public String getPreferences(String key, String defValue) {
		SharedPreferences _spr = getSharedPreferences("pref", Activity.MODE_PRIVATE);
		try {
			return _spr.getString(key, defValue);
		}
		catch(ClassCastException e) {
			// A key stored with a non-string type falls back to defValue instead of throwing.
			return defValue;
		}
	}
	
	/**
	 * commit writes synchronously before returning.
	 */
	public void setPreferences(String key, String value) {
		SharedPreferences.Editor _editor = getSharedPreferences("pref", Activity.MODE_PRIVATE).edit();
		_editor.putString(key, value);
		_editor.commit();
	}
	
	/**
	 * Global variables are kept through BonaLocalDBUtil, separate from the "pref"
	 * SharedPreferences.
	 */
	public String getGlobalVariable(String key) {
		return BonaLocalDBUtil.simpleSelectVariable(this, key);
	}
	
	public void setGlobalVariable(String key, String value) {
		BonaLocalDBUtil.simpleSetVariable(this, key, value);
	}
	
	protected void removePreferences(String key) {
		SharedPreferences.Editor _editor = getSharedPreferences("pref", Activity.MODE_PRIVATE).edit();
		_editor.remove(key);
		_editor.commit();
	}
	
	
	
	/**
	 * Item ids 1 to 3 added here must match the cases in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, "버전정보");
		menu.add(0, 2, 0, "공지사항");
		menu.add(0, 3, 0, "종료");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
   	
		switch (item.getItemId()) {
   	
			case 1: 
				startActivity(new Intent(this, Activity_Version.class));
				return true;
			case 2: 
		
				return true;
		
			case 3: 
				closeAll();
				return true;
		
		}	
		return false;
	}
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity and, without
	 * SINGLE_TOP, recreates it, so its onCreate sees EXIT=true. Failures are only printed.
	 */
	protected void closeAll() {
		try {
			Intent PushIntent = new Intent(getApplicationContext(), MainActivity.class);
			PushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
			PushIntent.putExtra("EXIT", true);
			startActivity(PushIntent);
			finish();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		
		System.out.println("----onPause");
		super.onPause();
		
		// Stamps the pause time that onResume of this or any other activity of this base compares
		// against.
		_exitTime = System.currentTimeMillis();
		// Unregisters the receiver that onResume registered; the two calls must stay paired.
		unregisterReceiver(gcmMessageReceiver);
	}
	
	@Override
	protected void onResume() {
		
		System.out.println("----onResume");
		super.onResume();
		long nowTime = System.currentTimeMillis();
		// EXIT_TIME is an idle limit in minutes; a null or empty value falls back to 120. A
		// non-numeric value makes parseInt throw.
		String tmpString = BonaLocalDBUtil.simpleSelectOption(this, "EXIT_TIME");
		if(tmpString == null || tmpString.equals("")) {
			tmpString = "120";
		}
		int _intExitTime = Integer.parseInt(tmpString);
		// With the default 120 the limit is 120*60*1000 = 7,200,000 ms, so a resume more than two
		// hours after the last pause forces an exit. The product uses int arithmetic, and values
		// above 35791 minutes overflow. _exitTime > 0 skips the check on first launch and after
		// onDestroy.
		if(nowTime - _exitTime > _intExitTime * 60 * 1000 && _exitTime > 0) {
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("미사용시간 초과");
			alert.setCancelable(false);
			alert.setPositiveButton("종료", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();

					// finishAffinity closes this task's activities, then System.exit ends the
					// process.
					finishAffinity();
					System.runFinalization();
					System.exit(0);
				}
			});
			alert.setMessage("미사용시간 초과되어 강제종료됩니다.\n\n경영관리 어플을 재실행하여 업무를 진행하시길 바랍니다.");
			
			alert.show();
		}
		else {
			// A resume within the limit clears the stamp, so idle time is counted only from the
			// latest pause.
			_exitTime = 0;
		}
		
		// Registered on every resume to match the unregister in onPause.
		BonaCommUtil.setRegisterReceiver(this, gcmMessageReceiver, new IntentFilter("com.google.android.c2dm.intent.RECEIVE"), true);
	}
	
	/**
	 * Returns true only when the response array and its first element are present and that element
	 * is not one of the error codes in string form. On failure it posts the matching code, so the
	 * alert appears later on the handler's thread. The array needs at least one element.
	 */
	public boolean checkRespMsg(String[] _res) {
		if(_res == null) {
			_basehandler.sendEmptyMessage(Config.HANDLER_TIMEOUT_EXCEPTION);
			return false;
		}
		// A null array is reported as a timeout, and a null first element as
		// HANDLER_RESPONSE_NULL, which shows the same timeout text.
		if(_res[0] == null) {
			_basehandler.sendEmptyMessage(Config.HANDLER_RESPONSE_NULL);
			return false;
		}
		if(_res[0].equals(Integer.toString(Config.HANDLER_IO_EXCEPTION))) {
			_basehandler.sendEmptyMessage(Config.HANDLER_IO_EXCEPTION);
			return false;
		}
		if(_res[0].equals(Integer.toString(Config.HANDLER_SAX_EXCEPTION))) {
			_basehandler.sendEmptyMessage(Config.HANDLER_SAX_EXCEPTION);
			return false;
		}
		if(_res[0].equals(Integer.toString(Config.HANDLER_OUT_OF_MEMORY))) {
			_basehandler.sendEmptyMessage(Config.HANDLER_OUT_OF_MEMORY);
			return false;
		}
		if(_res[0].equals(Integer.toString(Config.HANDLER_UNSUPPORTED_ENCODING_EXCEPTION))) {
			_basehandler.sendEmptyMessage(Config.HANDLER_UNSUPPORTED_ENCODING_EXCEPTION);
			return false;
		}
		return true;
	}
	
	/**
	 * The "DISABLED_ITEM" tag marks the view as disabled for other code that reads tags.
	 */
	public void setDisableView(final View v) {
		
		v.setEnabled(false);
		v.setTag("DISABLED_ITEM");
		
		// Fades from the current alpha to 0.5 over 230 ms. onAnimationEnd clears the held end
		// frame, which would multiply with the view's alpha, and sets the real alpha of 0.5.
		Animation disableAnim = new AlphaAnimation(v.getAlpha(), 0.5f);
		disableAnim.setDuration(230L);
		disableAnim.setFillAfter(true);
		disableAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.clearAnimation();
				v.setAlpha(0.5f);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
		});
		
		v.startAnimation(disableAnim);
	}
	
	/**
	 * Clears the tag and fades back to full opacity over 230 ms.
	 */
	public void setEnableView(final View v) {
		
		v.setEnabled(true);
		v.setTag(null);
		
		Animation enableAnim = new AlphaAnimation(v.getAlpha(), 1.0f);
		enableAnim.setDuration(230L);
		enableAnim.setFillAfter(true);
		enableAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// No clearAnimation is needed here: the held end frame of 1.0 multiplied by the
				// view alpha of 1.0 still gives 1.0.
				v.setAlpha(1.0f);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
		});
		
		v.startAnimation(enableAnim);
	}
	
}
