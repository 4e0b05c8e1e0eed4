/*
 * Receives the result of evaluateJavascript, casts it to String and passes it to onResult, whose
 * body is empty.
 */
package com.obvatra.IFTCrypto;

import android.webkit.ValueCallback;

class ScriptResultCallback implements ValueCallback 
{
	final EngineWebViewClient	client;
	
	ScriptResultCallback(EngineWebViewClient client)
	{
		this.client = client;
	}
	
	public void onResult(String value)
	{
	}
	
	@Override
	public void onReceiveValue(Object value) 
	{
		onResult((String)value);
	}
}
