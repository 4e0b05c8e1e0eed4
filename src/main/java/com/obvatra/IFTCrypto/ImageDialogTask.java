/*
 * Runs the image download on whichever thread executes this task, because ImageDownloadTask's
 * constructor fetches the image, then posts the dialog creation to the UI thread.
 */
package com.obvatra.IFTCrypto;

import android.app.Activity;

final class ImageDialogTask implements Runnable
{
	final String url, title;
	
	ImageDialogTask(String url, String title)
	{
		this.url	= url;
		this.title	= title;
	}
	
	@Override
	public void run() 
	{
		((Activity)InfoTecJni.mContext).runOnUiThread(
				new ImageDownloadTask(this));
	}
}
