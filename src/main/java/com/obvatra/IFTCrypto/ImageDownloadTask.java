package com.obvatra.IFTCrypto;

import android.os.StrictMode;

class ImageDownloadTask implements Runnable 
{
	final ImageDialogTask task;

	ImageDownloadTask(ImageDialogTask task)
	{
		this.task = task;
	}
	
	@Override
	public void run() 
	{
		byte[] imgContent = new byte[0];
		if(!task.url.equals(""))
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			imgContent = InfoTecJni.client.requestBytes(task.url, "",  "utf-8",
            		"Content-Type: application/x-www-form-urlencoded; charset=UTF-8");
		}
		InfoTecJni.imgText = "";
		InfoTecJni.createImageDialog(imgContent, task.title);
	}
};
