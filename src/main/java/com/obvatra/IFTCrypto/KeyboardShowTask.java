package com.obvatra.IFTCrypto;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Scheduled by InfoTecJni.showVirtualKeyboard 100 ms after the call, so the input box of the image
 * dialog has focus when the soft keyboard opens. Like the other tasks here it does its UI work on
 * the activity's UI thread.
 */
final class KeyboardShowTask extends TimerTask
{
	@Override
	public void run() 
	{
		final Activity activity = (Activity) InfoTecJni.mContext;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		});
	}
}
