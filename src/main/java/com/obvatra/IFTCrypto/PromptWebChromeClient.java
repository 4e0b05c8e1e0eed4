package com.obvatra.IFTCrypto;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.net.URLDecoder;

class PromptWebChromeClient extends WebChromeClient
{
    final InfoTecCore	core;
    
    PromptWebChromeClient(InfoTecCore core)
    {
    	this.core = core;
    }
    
	@Override
	public boolean onConsoleMessage(ConsoleMessage msg)
	{
	    // 스크립트 참조 오류 발생 시 오류로 처리
	    if ( msg.message().indexOf( "Uncaught ReferenceError" ) >= 0) 
	    {
	    	core.TaskComplete(false, "{'errYn':'Y', 'errMsg':'[COMAD-007] 처리중 오류가 발생하였습니다. 다시 시도해 주십시오.'}");
	    }
	    
	    return super.onConsoleMessage(msg);
	}
	
	/** Tell the client to display a javascript alert dialog.  If the client
     *  returns true, WebView will assume that the client will handle the
     *  dialog.  If the client returns false, it will continue execution.
     *
     *  @param view The WebView that initiated the callback.
     *  @param url The url of the page requesting the dialog.
     *  @param message Message to be displayed in the window.
     *  @param result A JsResult used to send the user's response to
     *          javascript.
     *  @return boolean Whether the client will handle the alert dialog.
     */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) 
	{
		return super.onJsAlert(view, url, message, result);
	}
	
    /** Tell the client to display a confirm dialog to the user.
     *  If the client returns true, WebView will assume that the client will
     *  handle the confirm dialog and call the appropriate JsResult method.
     *  If the client returns false, a default value of false will be returned
     *  to javascript. The default behavior is to return false.
     *  @param view The WebView that initiated the callback.
     *  @param url The url of the page requesting the dialog.
     *  @param message Message to be displayed in the window.
     *  @param result A JsResult used to send the user's response to
     *          javascript.
     *  @return boolean Whether the client will handle the confirm dialog.
     */
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
	                JsResult result) 
	{
		return super.onJsConfirm(view, url, message, result);
	}
	
	/** Tell the client to display a prompt dialog to the user.
     *  If the client returns true, WebView will assume that the client will
     *  handle the prompt dialog and call the appropriate JsPromptResult method.
     *  If the client returns false, a default value of false will be returned
     *  to to javascript. The default behavior is to return false.
     *  @param view The WebView that initiated the callback.
     *  @param url The url of the page requesting the dialog.
     *  @param message Message to be displayed in the window.
     *  @param defaultValue The default value displayed in the prompt dialog.
     *  @param result A JsPromptResult used to send the user's reponse to
     *          javascript.
     *  @return boolean Whether the client will handle the prompt dialog.
     */
	@Override
	public boolean onJsPrompt(WebView view, 
	                          String url, 
	                          String message, 
	                          String defaultValue, 
	                          JsPromptResult result) 
	{
        final Dialog 		promptDialog	= new Dialog(core.mContext);
    	final LinearLayout	promptLayout  	= new LinearLayout(core.mContext);
    	final WebView		promptWebView	= new WebView(core.mContext);
    	final EditText		promptInput		= new EditText(core.mContext);
    	final Button		promptButton	= new Button(core.mContext);
    	
    	final JsPromptResult promptResult	= result;
    	promptInput.setVisibility(View.VISIBLE);
    	promptButton.setVisibility(View.VISIBLE);
    	promptButton.setText("확인");
    
    	promptWebView.loadDataWithBaseURL(null, URLDecoder.decode(defaultValue), "text/html", "UTF-8", null);
    	promptWebView.getSettings().setJavaScriptEnabled(true);
    	
    	promptLayout.setOrientation(LinearLayout.VERTICAL);
    	promptLayout.addView(promptWebView, -1, -2);
    	promptLayout.addView(promptInput, -1, -2);
    	promptLayout.addView(promptButton, -1, -2);
    	promptButton.setOnClickListener(new PromptConfirmListener(this, promptInput, promptResult, promptDialog));
    	promptDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
    	{
    		@Override
    		public void onCancel(DialogInterface dialog)
    		{
    			promptResult.cancel();
    		}
    	});
    	
    	promptDialog.setContentView(promptLayout);
    	promptDialog.getWindow().setLayout(1000, 1100);
    	promptDialog.show();
    	
		return true;
	}
};
