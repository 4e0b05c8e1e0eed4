package com.obvatra.IFTCrypto;

class ImageDownloadTask implements Runnable 
{
	final ImageDialogTask task;
	final byte[] imgContent;

	// Built on the worker thread of ImageDialogTask, so the image is fetched there; run() only
	// builds the dialog on the UI thread.
	ImageDownloadTask(ImageDialogTask task)
	{
		this.task = task;
		byte[] imgContent = new byte[0];
		if(!task.url.equals(""))
		{
			imgContent = InfoTecJni.client.requestBytes(task.url, "",  "utf-8",
            		"Content-Type: application/x-www-form-urlencoded; charset=UTF-8");
		}
		this.imgContent = imgContent;
	}
	
	@Override
	public void run() 
	{
		InfoTecJni.imgText = "";
		InfoTecJni.createImageDialog(imgContent, task.title);
	}
};
