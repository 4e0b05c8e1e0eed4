/*
 * Full-screen dialog that fetches one image from the file server on a background thread and shows
 * a progress bar until it arrives. The worker stores the bitmap in _bm, using a bundled error
 * image when loading fails, then posts message 1, which hides the bar and displays _bm. Touch
 * handling on the image is passed to a Touch listener.
 */
package com.ixtetec.mobile.dionysos.misx.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.widget.imageviewer.Touch;

import java.net.URLEncoder;

public class Cd_Gallery extends Cd_Base implements View.OnTouchListener
{

	ImageView _imgView;
	Activity_Base _context;
	ProgressBar _pgb;
	String _imgUrl;
	Bitmap _bm;
	
	Handler _handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			if(msg.what ==1)
			{
				_pgb.setVisibility(View.GONE);
				_imgView.setImageBitmap(_bm);
			}
		}
	};
	
	
	public Cd_Gallery(Context context, String imgUrl)
	{
		super(context);
		_context = (Activity_Base)context;
		_imgUrl = imgUrl;
		_bm = null;
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the window rejects feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cd_gallery_itm);
		
    	WindowManager.LayoutParams lp = getWindow().getAttributes();
    	lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    	lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    	this.getWindow().setAttributes((WindowManager.LayoutParams)lp);
		
		_imgView = (ImageView)findViewById(R.id.img_cd_gallery_itm);
		_pgb = (ProgressBar)findViewById(R.id.pgb_cd_gallery_itm);

		search();
		
		_imgView.setOnTouchListener(new Touch());
	}
	
	@Override
	public void onBackPressed()
	{
		dismiss();
	}
	
	private void search()
	{
		new Thread(new Runnable() {
			public void run() {
				// The query is the DB UID followed by fileName encoded twice; a space, for
				// example, becomes "+" and then "%2B".
				String params = BonaLocalDBUtil.simpleSelectKey(_context, Config.KEY_DB_UID)+ "&fileName="+URLEncoder.encode(URLEncoder.encode(_imgUrl));

				try{
					_bm = Bitmap.createBitmap(BonaCommUtil.getURLImage(_context.getGlobalVariable("dionysos_FileServer")+params));
				}  catch (Exception e) { 
					e.printStackTrace();
					_bm =Bitmap.createBitmap( BitmapFactory.decodeResource(_context.getResources(), R.drawable.err_imgnotfound));
				}catch(OutOfMemoryError e){
					// OutOfMemoryError is an Error, not an Exception, so it needs its own catch
					// and gets a separate error image.
					_bm =Bitmap.createBitmap( BitmapFactory.decodeResource(_context.getResources(), R.drawable.err_imgoutofmemory));
				}
				finally
				{
					// finally posts message 1 on every path, so the progress bar is hidden even
					// when a fallback image is shown.
					_handler.sendEmptyMessage(1);
				}
			} 
		}).start();
	}
	
	
	
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1)
	{
		
		return false;
	}
	
	
	
	
}
