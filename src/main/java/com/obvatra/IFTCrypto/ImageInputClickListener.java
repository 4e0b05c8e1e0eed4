/*
 * Click handler for the image text dialog. Input that is not blank closes the shared dialog and
 * stores the untrimmed text in InfoTecJni.imgText, while blank input only shows a toast.
 */
package com.obvatra.IFTCrypto;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class ImageInputClickListener implements View.OnClickListener
{
	final EditText		input;
	
	ImageInputClickListener(EditText input)
	{
		this.input = input;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(null != input.getText().toString() && !"".equals(input.getText().toString().trim()))
		{
			if(null != InfoTecJni.imgDialog)
			{
				InfoTecJni.imgDialog.dismiss();
			}
			InfoTecJni.imgText = input.getText().toString();
		}
		else
		{
			Toast.makeText(
			   		InfoTecJni.mContext, "이미지의 텍스트를 입력하여 주십시오.", Toast.LENGTH_SHORT).show();
		}
	}
}
