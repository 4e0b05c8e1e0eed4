/*
 * Confirm button handler for the JavaScript prompt dialog. Input that is not blank goes back to
 * the page and closes the dialog, while blank input shows a toast and leaves the prompt open.
 */
package com.obvatra.IFTCrypto;

import android.app.Dialog;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;
import android.widget.Toast;

class PromptConfirmListener implements View.OnClickListener 
{
	final PromptWebChromeClient	client;
	final EditText		input;
	final JsPromptResult result;
	final Dialog		dialog;
	
	PromptConfirmListener(PromptWebChromeClient client,
							EditText input,
							JsPromptResult result,
							Dialog dialog)
	{
		this.client	 = client;
		this.input	 = input;
		this.result	 = result;
		this.dialog	 = dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(null != input.getText().toString() && !"".equals(input.getText().toString().trim()))
		{
			// The untrimmed text is sent with a prefix, so typing "abc" confirms the prompt with
			// "answer=abc".
			result.confirm("answer=" + input.getText().toString());
			dialog.dismiss();
		}
		else
		{
			Toast.makeText(
			   		client.core.mContext, "이미지의 텍스트를 입력하여 주십시오.", Toast.LENGTH_SHORT).show();
		}
	}
};
