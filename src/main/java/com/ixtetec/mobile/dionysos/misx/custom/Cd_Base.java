/*
 * Dialog base that removes the title bar and notifies the hosting activity on every dismiss before
 * closing; the context must implement IActivity_Base, or dismiss throws ClassCastException.
 */
package com.ixtetec.mobile.dionysos.misx.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.ixtetec.mobile.dionysos.misx.activity.IActivity_Base;

public class Cd_Base extends Dialog
{

    Context _context;
    public Cd_Base(Context context)
    {
    	super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	_context = context;
    }
    
    
    
    
    
    @Override
    public void dismiss()
    {
    	
    	// 다이얼로그 종료를 액티비티에 알림
    	((IActivity_Base)_context).onCustomDialogDismiss();
    	
    	super.dismiss();
    }
    
}
