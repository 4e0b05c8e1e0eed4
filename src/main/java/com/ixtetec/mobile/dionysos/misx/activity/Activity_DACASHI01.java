/*
 * Lays out two amount fields, then at once shows an alert with key "FIN" whose dismissal finishes
 * the activity, so the screen closes after the notice. An orientation change queues message 3 on
 * _handler after 500 ms, and the handler calls loadMap on the UI thread, closing the screen if it
 * throws a RuntimeException. The click listener is registered on the total field, but onClick
 * takes no action.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.uc.uc_EditText_NumberComma;

public class Activity_DACASHI01 extends Activity_Base implements View.OnClickListener {
	
	uc_EditText_NumberComma _uedtSuppAmt; // 공급가
	uc_EditText_NumberComma _uedtTotAmt; // 총합계
	
	boolean _isLoadMap = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dacashi01);
		
		_uedtSuppAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_dacahss01_SUPP_AMT);
		_uedtTotAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_dacahss01_TOT_AMT);
		_uedtTotAmt.setOnClickListener(this);

		try
		{
		    Integer.parseInt(this.getGlobalVariable("ScreenSize"));
		}
		catch(NumberFormatException e)
		{
		    e.printStackTrace();
		}
		
		showAlert("사용이 중지된 메뉴입니다. ", "FIN", false);
		
	}
	
	
	
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String key) {
		// The base class handles the dialog first, then the "FIN" key closes the screen.
		super.onAlertDialog(dialog, which, key);
		if(key.equals("FIN")){
			finish();
		}
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	
    	if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
		newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ){
    		
    		// 지도 핸들러 Send
    		_handler.sendEmptyMessageDelayed(3, 500);
		}
    }

	// 지도 로드
    private void loadMap(){
	}

	@Override
	public void onClick(View v) {
		
	}
	
	Handler _handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			// Messages with any other code are ignored.
			if(msg.what == 3){
				try{
					loadMap();
				}catch(RuntimeException e){
					finish();
				}
			}
		}
	};
}
