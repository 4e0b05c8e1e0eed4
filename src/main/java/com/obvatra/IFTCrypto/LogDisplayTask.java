/*
 * Runs on the UI thread to pass a log message to the progress listener and the log display,
 * ignoring any exception.
 */
package com.obvatra.IFTCrypto;

class LogDisplayTask implements Runnable
{
	final LogUiTask task;
	
	LogDisplayTask(LogUiTask task)
	{
		this.task = task;
	}
	
	@Override
	public void run() 
	{
		try 
		{
			InfoTecJni.mListener.onRequestProgress(0, task.message);
			InfoTecJni.displayLog(task.message);
		}
		catch (Exception e)
		{			
		}
	}
}
