package com.obvatra.IFTCrypto;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ImageCancelKeyListener implements DialogInterface.OnKeyListener
{
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)  // Back Key 입력 시 취소로 처리하고 창을 닫음
		{
			InfoTecJni.imgText = "CANCEL";
			InfoTecJni.imgDialog.dismiss();
		}
		return false;
	}
}
