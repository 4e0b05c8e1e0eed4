/*
 * Posts a LogDisplayTask for its message onto the UI thread, which requires mContext to be an
 * Activity.
 */
package com.obvatra.IFTCrypto;

import android.app.Activity;

final class LogUiTask implements Runnable 
{
	final String message;
	
	LogUiTask(String message)
	{
		this.message = message;
	}
	
	@Override
	public void run() 
	{
		((Activity)InfoTecJni.mContext).runOnUiThread(
				new LogDisplayTask(this));
	}
}
