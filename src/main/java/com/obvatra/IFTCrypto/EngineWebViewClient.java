/*
 * WebView client that runs the engine start script once a page finishes loading. It reports a
 * script failure, a load error or an SSL error to the core as a failed task with an error JSON
 * string. The core's WebView runs the script, and its result goes to a ScriptResultCallback.
 */
package com.obvatra.IFTCrypto;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class EngineWebViewClient extends WebViewClient 
{
	final InfoTecCore		core;
	final String			startArgs;
	
	EngineWebViewClient(InfoTecCore core, String startArgs)
	{
		this.core		= core;
		this.startArgs	= startArgs;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) 
	{
		super.onPageFinished(view, url);
		
		try
		{
			// startArgs is inserted verbatim as the argument list, so it must already be valid
			// JavaScript; for example "'a','b'" produces startEngine('a','b').
			String javas = "startEngine(" + startArgs + ")";
			
			// 페이지 로딩 완료 후 엔진 시작 스크립트 실행
			core.mWebView.evaluateJavascript(javas, new ScriptResultCallback(this) );
		}
		catch(Exception e)
		{
			// Any exception while building or evaluating the start script ends the task as failed
			// instead of leaving it pending.
			core.TaskComplete(false, "{'errYn':'Y', 'errMsg':'[COMAD-004] 처리중 오류가 발생하였습니다. 다시 시도해 주십시오.'}");
		}		
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) 
	{
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
	{
	   // Any page load error ends the task with this message before the default handling runs.
	   core.TaskComplete(false, "{'errYn':'Y', 'errMsg':'[COMAD-005] 네트워크 접속에 실패했습니다. (SSL 접속오류)'}");
	   
	   super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError e)
	{
		// The base WebViewClient handling cancels the load on an SSL error, and the task is then
		// reported as failed.
		super.onReceivedSslError(view, handler, e);
		core.TaskComplete(false, "{'errYn':'Y', 'errMsg':'[COMAD-006] 처리중 오류가 발생하였습니다. 다시 시도해 주십시오.'}");
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		return super.shouldOverrideUrlLoading(view, url);
	}
}
