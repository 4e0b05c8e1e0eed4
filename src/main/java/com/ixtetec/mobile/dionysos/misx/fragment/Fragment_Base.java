/*
 * Serves as a base activity that supplies shared dialogs, preference access, an options menu and
 * idle-timeout handling. Worker code reports outcomes as Message codes to _basehandler. The
 * handler hides progress dialogs and either shows a warning alert or calls an overridable hook
 * such as onCheckLocalDb or redrawListViewBySort. checkRespMsg turns a response array into those
 * codes, and every alert button reaches onAlertDialog with the caller's alertID, where "EXIT"
 * leads to closeAll. A static pause timestamp, written in onPause and checked in onResume, quits
 * the app once an idle limit read from the local database has passed.
 */
package com.ixtetec.mobile.dionysos.misx.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.MainActivity;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.StringDoc;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_Version;
import com.ixtetec.mobile.dionysos.misx.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import org.json.simple.JSONObject;

public class Fragment_Base extends AppCompatActivity implements OnDismissListener, IActivity_Base{
	public boolean _isCardReaderOn = false;

	/**
	 * Chooses the layout built by the seven-argument showAlert. POSITIVE shows one confirm button
	 * under an info title, and NEGATIVE shows red bold text under a warning title. YN shows
	 * confirm plus a neutral cancel, YNC shows three fixed labels, and YNC_CUSTOM uses the three
	 * labels the caller passes.
	 */
	public enum ALERT_KIND {
		DIONYSOS_ALERT_POSITIVE,
		DIONYSOS_ALERT_NEGATIVE,
		DIONYSOS_ALERT_YN
		,DIONYSOS_ALERT_YNC
		,DIONYSOS_ALERT_YNC_CUSTOM
	}
	
	public boolean _isMenuActivity = false;
	
	/**
	 * Spinner dialog, created on first use by showProgressDialog(String, boolean, String) and
	 * reused afterwards, so listeners set on it stay for later calls.
	 */
	ProgressDialog _progDialog = null;

	/**
	 * Horizontal bar dialog, created only by the four-argument showProgressDialog;
	 * showProgressDialog(int) expects it to exist already.
	 */
	ProgressDialog _progDialog2;
	/**
	 * Static, so one pause time is shared by every instance of this class and its subclasses; 0
	 * means no pause is pending a check.
	 */
	private static long _exitTime = 0; //최근 사용시간 체크

	@Override
	public void onSaleCustDialogReturn(String code, String name) {
		
	}
	
	@Override
	public void onPrchCustDialogReturn(String code, String name) {
		
	}

	@Override
	public void onNumberCdDialogReturn(String name, long number, String extra) {
		
	}

	@Override
	public void onQuantityCdDialogReturn(String code, String name, int quantity,
			int ma, String key) {
		
	}

	@Override
	public void onCommCdDialogReturn(String code, String name, String value,
			String key) {
		
	}
	
	@Override
	public void onComboDialogReturn(String code, String name, String value,
			String key) {
		
	}

	@Override
	public void onDateDialogReturn(String year, String month, String day) {
		
	}


	@Override
	public void onMonthDialogReturn(String year, String month) {
		
	}
	
	@Override
	public void onItemDialogReturn(String code, String name, String value, String key
			, String price, String qty, String amount, String memo) {

	}
	@Override
	public void onLendItemDialogReturn(String code, String name, String value, String key
			, String price, String qty, String amount, String lendDate, String returnDate, String memo) {

	}
	
	@Override
	public void onListViewItemClick(String name, Object value, String key) {
		
	}

	public void onCheckLocalDb() {
		
	}



	@Override
	public void onCustomDialogDismiss() {
		
	}
	

	@Override
	public void onTargetServerDialog(String url) {
		
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}


	/**
	 * Has no explicit looper, so it is bound to the thread that constructs the activity; messages
	 * sent from other threads are handled there, where dialogs may be shown.
	 */
	@SuppressLint("HandlerLeak")
	public Handler _basehandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case Config.HANDLER_RESPONSE_UNKNOWN_ERROR:
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,"통신중 알수없는 오류가 발생했습니다." );
				break;
			case Config.HANDLER_RESPONSE_NULL:		// 서버 응답대기시간 초과
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,"디오니스소 서버 응답시간 초과");
				break;
			case Config.HANDLER_TIMEOUT_EXCEPTION:
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,"디오니스소 서버 응답시간 초과");
				break;
			case Config.HANDLER_UNSUPPORTED_ENCODING_EXCEPTION:
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,"지원되지 않는 문자입니다.");
				break;
			case Config.HANDLER_OUT_OF_MEMORY:
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,"메모리가 부족합니다");
				break;
			case Config.HANDLER_IO_EXCEPTION:
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,"IO 에러");
				break;
			case Config.HANDLER_SAX_EXCEPTION:
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,"XML 형식 오류");
				break;
			case Config.HANDLER_ALTER_DB_ERROR:
				hideProgressDialog();
				// The "EXIT" id makes onAlertDialog call closeAll when the confirm button is
				// pressed.
				showAlert("데이터베이스 패치중 오류가 발생했습니다. 프로그램이 종료됩니다.", "EXIT");
				break;
			case Config.HANDLER_UPDATE_PROGRESS:   // ProgressBar 진행률 갱신
				// arg1 carries the new bar position and goes to the horizontal dialog.
				showProgressDialog(msg.arg1);
				break;
			case Config.HANDLER_HIDE_PROGRESS:	// Progress 종료
				hideProgressDialog();
				break;
			case Config.HANDLER_UNKNOWN_ERROR:	// 응답없는 즉 알수없는 에러 
				hideProgressDialog();
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,"알수없는 오류가 발생했습니다.");
				break;
			case Config.HANDLER_CHECK_USER_OPTION_FIN:
				hideProgressDialog();
				onCheckUserOption();
				break;
			case Config.HANDLER_CHECK_LOCAL_DB_FIN:
				hideProgressDialog();
				onCheckLocalDb();
				break;
			case Config.HANDLER_ARRAYLIST_ORDERED:
				// msg.obj must be a BonaJsonManager, or the cast throws ClassCastException.
				redrawListViewBySort((BonaJsonManager) msg.obj);
				break;
			case Config.HANDLER_SHOW_PROGRESS:	// ProgressBar 전용 Progress 실행
				// obj gives the message text, arg1 the bar maximum and arg2 the starting progress.
				showProgressDialog(msg.obj.toString(), msg.arg1, msg.arg2);
				break;
			case Config.HANDLER_GET_PUSH1:
				showAlert((String) msg.obj);
				hideProgressDialog();
				break;
			case Config.HANDLER_GET_PUSH2:
				showAlert((String) msg.obj);
				hideProgressDialog();
				break;

			}
		}
	};
	
	/**
	 * requestWindowFeature must run before any content view is set, so subclasses need to call
	 * this before setContentView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		
		boolean bExit = intent.getBooleanExtra("EXIT", false);
		
		// An intent carrying EXIT=true, as sent by closeAll, closes this screen at once, before
		// the soft-input mode is set.
		if(bExit){
			finish();
			return ;
		} 
		
		getWindow().setSoftInputMode(
				   WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	
	/**
	 * Shows the count as a short toast and writes the same text to the log.
	 */
	public void getPushMessage(int cnt) {
		Toast.makeText(this, "카운트 :" + Integer.toString(cnt), Toast.LENGTH_SHORT).show();
		Log.d("STATIC_TIMER", "카운트 :" + Integer.toString(cnt));
	}
	
	
	protected void onDestroy() { 
		System.out.println("----onDestroy");
		Log.d("SJENTER_TEST", "onDestroy");
		// Clearing the shared timestamp here means a destroyed screen never triggers the idle
		// check in another instance.
		_exitTime = 0;
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		Log.d("SJENTER_TEST", "onLowMemory");
		super.onLowMemory();
	}

	public void showProgressDialog(String msg, int max, int max2){
		this.showProgressDialog(msg, max, max2, false);
	}
	
	/**
	 * Every call overwrites the message, range and position, so the reused bar reflects only the
	 * latest caller; max2 is the initial progress within 0..max.
	 */
	public void showProgressDialog(String msg, int max, int max2, boolean bCancelable){
		if(_progDialog2 == null){
			_progDialog2 = new ProgressDialog(this);
			_progDialog2.setOnDismissListener(this);
			_progDialog2.setCanceledOnTouchOutside(false);
			_progDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}

		_progDialog2.setCancelable(bCancelable);
		_progDialog2.setMessage(msg);
		_progDialog2.setMax(max);
		_progDialog2.setProgress(max2);
		_progDialog2.show();
	}

	/**
	 * Despite its name, msg is the progress value, for example 40 on a bar of max 100.
	 */
	public void showProgressDialog(int msg){
		_progDialog2.setProgress(msg);
	}
	
	public void showProgressDialog(final String msg){
		this.showProgressDialog(msg, false);
	}

	public void showProgressDialog(String msg, boolean bCancelable){
		this.showProgressDialog(msg, bCancelable, "");
	}

	/**
	 * An empty alertID keeps whatever listeners the dialog already has. A non-empty one installs
	 * cancel and dismiss callbacks that pass that id, replacing the activity itself as dismiss
	 * listener.
	 */
	public void showProgressDialog(String msg, boolean bCancelable, String alertID){
		if(_progDialog == null){
			_progDialog = new ProgressDialog(this);
			_progDialog.setOnDismissListener(this);
			_progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			_progDialog.setCanceledOnTouchOutside(false);
		}
		
		if(!alertID.equals("")){
			_progDialog.setOnCancelListener(new OnCancelListener(){
				public void onCancel(DialogInterface dialog) {
					onProgressDialogCancel(dialog, alertID);
				}
			});

			_progDialog.setOnDismissListener(new OnDismissListener(){
				public void onDismiss(DialogInterface dialog) {
					onProgressDialogDismiss(dialog, alertID);
				}
			});
		}

		
		_progDialog.setCancelable(bCancelable);
		_progDialog.setMessage(msg);
		// show throws BadTokenException when the activity's window is no longer valid; catching it
		// reduces that case to a logged stack trace.
		try{
			_progDialog.show();
		}catch(WindowManager.BadTokenException ex){
			ex.printStackTrace();
		}
	}

	public void onProgressDialogDismiss(DialogInterface dialog, String alertID) {
	}

	public void onProgressDialogCancel(DialogInterface dialog, String alertID) {
	}

	/**
	 * Can be called when neither dialog was created. The bar is reset to 0 before dismissing.
	 */
	public void hideProgressDialog(){
		if(_progDialog != null) _progDialog.dismiss();
		
		if(_progDialog2 != null) {
			_progDialog2.setProgress(0);
			_progDialog2.dismiss();
		}
	}
	
	/**
	 * Every shorter overload funnels into the seven-argument form. Those without an id pass "",
	 * StringDoc messages are unwrapped with getName(), and the default labels "예"/"아니오"/"취소"
	 * matter only for YNC_CUSTOM.
	 */
	public void showAlert(String msg){
		showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, msg, "") ;
	}
	
	public void showAlert(StringDoc msg){
		showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, msg, "") ;
	}

	public void showAlert(ALERT_KIND alertKind, String msg){
		showAlert(alertKind, msg, "") ;
	}
	
	public void showAlert(ALERT_KIND alertKind, StringDoc msg){
		showAlert(alertKind, msg, "") ;
	}
	
	public void showAlert(String msg, String alertID){
		showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, msg, alertID);
	}
	
	public void showAlert(StringDoc msg, String alertID){
		showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, msg, alertID);
	}

	public void showAlert(String msg, String alertID, boolean bCancelable){
		showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, msg, "예", "아니오", "취소", alertID, bCancelable);
	}
	
	public void showAlert(StringDoc msg, String alertID, boolean bCancelable){
		showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, msg, alertID, bCancelable);
	}

	public void showAlert(ALERT_KIND alertKind, StringDoc msg, String alertID){
		showAlert(alertKind, msg.getName(), alertID);
	}
	
	public void showAlert(ALERT_KIND alertKind, StringDoc msg, String alertID, boolean bCancelable){
		showAlert(alertKind, msg.getName(), "예", "아니오", "취소", alertID, bCancelable);
	}
	
	/**
	 * Alerts created through this path are always cancelable by the back key.
	 */
	public void showAlert(ALERT_KIND alertKind, String msg, String alertID){
		showAlert(alertKind, msg, "예", "아니오", "취소", alertID, true);
	}

	/**
	 * Every button, whatever its kind, calls onAlertDialog with the same alertID, so overriders
	 * tell the buttons apart by which (BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL).
	 */
	public void showAlert(ALERT_KIND alertKind, String msg, String positiveBtnMsg, String negativeBtnMsg, String neutralBtnMsg, final String alertID, boolean bCancelable)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setCancelable(bCancelable);

		if(alertKind == ALERT_KIND.DIONYSOS_ALERT_POSITIVE)
		{
			builder.setTitle("정보");
			builder.setPositiveButton("확인", new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					onAlertDialog(dialog, which, alertID);
				}
			});
			builder.setMessage(msg);
		}
		else if(alertKind == ALERT_KIND.DIONYSOS_ALERT_NEGATIVE)
		{
			builder.setTitle("경고");
			builder.setNegativeButton("확인", new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					onAlertDialog(dialog, which, alertID);
				}
			});

			// The message is spliced into HTML, so any markup inside msg is rendered rather than
			// shown literally.
			builder.setMessage(Html.fromHtml( "<strong><font color=#ff0000>" + msg + "</font></strong>" ));
		}
		else if(alertKind == ALERT_KIND.DIONYSOS_ALERT_YN)
		{
			builder.setTitle("선택");
			builder.setPositiveButton("확인", new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					onAlertDialog(dialog, which, alertID);
				}
			});

			// The cancel choice here is the neutral button, so which arrives as BUTTON_NEUTRAL and
			// not BUTTON_NEGATIVE.
			builder.setNeutralButton("취소",new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					onAlertDialog(dialog, which, alertID);
				}
			});

			builder.setMessage(msg);
		}
		else if(alertKind == ALERT_KIND.DIONYSOS_ALERT_YNC)
		{
			builder.setTitle("선택");
			builder.setPositiveButton("예", new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					onAlertDialog(dialog, which, alertID);
				}
			});
			builder.setNegativeButton("아니오", new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					onAlertDialog(dialog, which, alertID);
				}
			});
			builder.setNeutralButton("취소", new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					onAlertDialog(dialog, which, alertID);
				}
			});
			builder.setMessage(msg);
		}
		else if(alertKind == ALERT_KIND.DIONYSOS_ALERT_YNC_CUSTOM)
		{
			builder.setTitle("선택");
			builder.setPositiveButton(positiveBtnMsg, new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					onAlertDialog(dialog, which, alertID);
				}
			});
			builder.setNegativeButton(negativeBtnMsg, new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					onAlertDialog(dialog, which, alertID);
				}
			});
			builder.setNeutralButton(neutralBtnMsg, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onAlertDialog(dialog, which, alertID);
				}
			});
			builder.setMessage(msg);
		}

		// Dismissing via back or outside touch goes to onAlertCancel instead of onAlertDialog, so
		// the "EXIT" handling does not run on cancel.
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onAlertCancel(dialog, alertID);
			}
		});

		builder.show();
	}

	/**
	 * Acts only on the id "EXIT", for any button; alertID is never null on the paths above because
	 * the overloads pass at least "".
	 */
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String alertID)
	{
		if(alertID.equals("EXIT"))
		{
			closeAll();
		}
	}

	public void onAlertCancel(DialogInterface dialog, String alertID)
	{

	}
	
	/**
	 * Every finish, including the ones from closeAll and the EXIT intent, plays the no-op enter
	 * and slide-down exit animations.
	 */
	public void finish()
	{
		super.finish();
		overridePendingTransition(R.anim.animation_none, R.anim.animation_down);
	}
	
	
	/**
	 * Only portrait and landscape are handled; any other orientation value leaves the requested
	 * orientation unchanged. Sensor variants still allow a 180-degree flip.
	 */
	public void lockScreenRotation()
	{
		// 현재 화면 방향(센서 기준 정/역방향 허용)으로 고정
		switch(this.getResources().getConfiguration().orientation){
			case Configuration.ORIENTATION_PORTRAIT :
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				break;
			case Configuration.ORIENTATION_LANDSCAPE :
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				break;
		}
	}
	
	public void releaseScreenRotation()
	{
		// Hands orientation back to the user's rotation setting, undoing lockScreenRotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
	}
	
	
	public String getPreferences(String strKey)
	{
		// Mode 0 is MODE_PRIVATE on the shared "pref" file used by all preference helpers here; a
		// missing key yields "".
		SharedPreferences pref = getSharedPreferences("pref", 0);
		return pref.getString(strKey, "");
	}
	
	public String getPreferences(String strKey, String defalutValue)
	{
		SharedPreferences pref = getSharedPreferences("pref", 0);

		// A non-string value stored under the key makes getString throw ClassCastException, and
		// that case also returns the default.
		try {
			return pref.getString(strKey, defalutValue);
		}catch(ClassCastException e) {
			return defalutValue;
		}
	}
	
	public void setPreferences(String strKey, String strValue) 
	{
		SharedPreferences pref = getSharedPreferences("pref", 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(strKey, strValue);
		// commit writes synchronously on the calling thread and returns before the next line only
		// after the write finishes.
		editor.commit();
	}
	
	public String getGlobalVariable(String strKey)
	{
		// Unlike the preference helpers, global variables are stored in the local database through
		// BonaLocalDBUtil.
		return BonaLocalDBUtil.simpleSelectVariable(this, strKey);
	}
	
	public void setGlobalVariable(String strKey, String strValue) 
	{
		BonaLocalDBUtil.simpleSetVariable(this, strKey, strValue);
	}
	
	protected void removePreferences(String strKey) {
		SharedPreferences pref = getSharedPreferences("pref", 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(strKey);
		editor.commit();
	}
	
	
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		// Item ids 1, 2 and 3 are the cases switched on in onOptionsItemSelected.
		menu.add(0, 1, 0
				, "버전정보");
		   
		menu.add(0, 2, 0
				, "공지사항");
		
		menu.add(0, 3, 0
				, "종료");
		   
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case 1:	// 버전정보
			Intent it = new Intent(this, Activity_Version.class);
			startActivity(it);
			return true;
		// The notice item is consumed but starts nothing.
		case 2:	// 공지사항
			return true;
		case 3:	// 종료
			closeAll();
			return true;
		}
		
		return false;
	}

	/**
	 * CLEAR_TOP removes the activities above MainActivity, and the EXIT extra is the flag that
	 * onCreate in this class checks in order to finish.
	 */
	protected void closeAll() {
		try {
			Intent goMain = new Intent(getApplicationContext(), MainActivity.class);
			goMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			goMain.putExtra("EXIT", true);
			startActivity(goMain);
			finish();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	protected void	onPause(){
		System.out.println("----onPause");
		super.onPause();
		// Records when the user left; onResume compares against it.
		_exitTime = System.currentTimeMillis();
	}
	
	protected void	onResume(){
		System.out.println("----onResume");
		super.onResume();
		long onResumeTime = System.currentTimeMillis();
		// EXIT_TIME holds the idle limit in minutes, with 120 used when it is absent or empty.
		String exitTime = BonaLocalDBUtil.simpleSelectOption(this, "EXIT_TIME");
		if(exitTime == null || exitTime.equals(""))
		{
			exitTime = "120";
		}
		// Example: "120" gives 120 * 60000 = 7,200,000 ms, so a resume more than two hours after
		// the last pause shows the forced-exit dialog.
		int nextMinutes = Integer.parseInt(exitTime) * 60000;
		// The _exitTime > 0 test skips the check when no pause was recorded, such as on a first
		// launch or after onDestroy cleared it.
		if((onResumeTime - _exitTime > nextMinutes) && _exitTime > 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this) ;
			builder.setTitle("미사용시간 초과");
			builder.setCancelable(false);
			builder.setPositiveButton("종료",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss() ;
							// finishAffinity closes this task's activities, and System.exit then
							// ends the whole process.
							Fragment_Base.this.finishAffinity();
							System.runFinalization();
							System.exit(0);
						}
					}) ;

	        
			builder.setMessage("미사용시간 초과되어 강제종료됩니다.\n\n경영관리 어플을 재실행하여 업무를 진행하시길 바랍니다.") ;

			builder.show();
		}else
			_exitTime = 0;
		
		
	}
	
	/**
	 * Returns false after queuing the matching error message when the response failed, and true
	 * otherwise. A null array is treated as a timeout and a null first element as no response. A
	 * first element equal to a handler code's decimal text, for example
	 * Integer.toString(Config.HANDLER_IO_EXCEPTION), selects that code.
	 */
	public boolean checkRespMsg(String[] respMsg)
	{
		if (respMsg == null){
			_basehandler.sendEmptyMessage(Config.HANDLER_TIMEOUT_EXCEPTION);
			return false;
		}
		
		if(respMsg[0] == null){
			_basehandler.sendEmptyMessage(Config.HANDLER_RESPONSE_NULL);
			return false;
		}else if(respMsg[0].equals(Integer.toString(Config.HANDLER_IO_EXCEPTION))){	// IOException
			_basehandler.sendEmptyMessage(Config.HANDLER_IO_EXCEPTION);
			return false;
		}else if (respMsg[0].equals(Integer.toString(Config.HANDLER_SAX_EXCEPTION))){	// ParserConfigEx
			_basehandler.sendEmptyMessage(Config.HANDLER_SAX_EXCEPTION);
			return false;
		}else if (respMsg[0].equals(Integer.toString(Config.HANDLER_OUT_OF_MEMORY))){
			_basehandler.sendEmptyMessage(Config.HANDLER_OUT_OF_MEMORY);
			return false;
		}else if (respMsg[0].equals(Integer.toString(Config.HANDLER_UNSUPPORTED_ENCODING_EXCEPTION))){
			_basehandler.sendEmptyMessage(Config.HANDLER_UNSUPPORTED_ENCODING_EXCEPTION);
			return false;
		}
		return true;
	}
	
    public void setDisableView(final View v) {
        v.setEnabled(false);
        // The tag marks the view as disabled for code that reads it; setEnableView clears it.
        v.setTag("DISABLED_ITEM");

        // Fades from the current alpha to 0.5 over 230 ms.
        Animation anim = new AlphaAnimation(v.getAlpha(), 0.5f);
        anim.setDuration(230);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation and setting the real alpha leaves the view at 0.5 without
                // depending on the fill-after transform.
                v.clearAnimation();
                v.setAlpha(0.5f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(anim);
    }
 
    /**
     * 컨트롤 활성화
     */
    public void setEnableView(final View v) {
		v.setEnabled(true);
        v.setTag(null);

        // Fades back to full opacity over 230 ms and then sets the real alpha to 1.0.
        Animation anim = new AlphaAnimation(v.getAlpha(), 1.0f);
        anim.setDuration(230);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setAlpha(1.0f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(anim);
    }
	
	/**
	 * Does nothing here; the handler calls it on HANDLER_ARRAYLIST_ORDERED, so an override
	 * receives the sorted data at that point.
	 */
	public void redrawListViewBySort(BonaJsonManager jManager) {

	}

	@Override
	public void onCertReturn(JSONObject jObject, String requestID) {

	}

	/**
	 * Does nothing here; the handler calls it after hiding progress on
	 * HANDLER_CHECK_USER_OPTION_FIN.
	 */
	public void onCheckUserOption() {

	}
}
