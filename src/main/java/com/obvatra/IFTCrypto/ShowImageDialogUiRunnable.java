/*
 * Builds and shows, on the UI thread, a dialog whose vertical layout holds a WebView showing the
 * URL-decoded HTML from the outer runnable above a hidden text field.
 */
package com.obvatra.IFTCrypto;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.net.URLDecoder;

class ShowImageDialogUiRunnable implements Runnable {

    final ShowImageDialogRunnable outer;

    ShowImageDialogUiRunnable(ShowImageDialogRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        final Dialog imageDialog = new Dialog(outer.bridge.mContext);
        
        final LinearLayout itemLayout = new LinearLayout(outer.bridge.mContext);
        final WebView itemImageWeb = new WebView(outer.bridge.mContext);
        
        final EditText wEdit = new EditText(outer.bridge.mContext);
        // GONE takes no layout space, so the WebView fills the dialog.
        wEdit.setVisibility(View.GONE);
        
        // The one-argument URLDecoder.decode uses the platform default charset and turns '+' into
        // a space; for example, %3Cb%3Ea+b%3C%2Fb%3E becomes <b>a b</b>.
        final String imageData = URLDecoder.decode(outer.html);
        // With a null base URL, relative image paths in the HTML do not resolve, so images must be
        // inline or absolute.
        itemImageWeb.loadDataWithBaseURL(null, imageData,"text/html", "UTF-8", null);
        itemImageWeb.setScrollbarFadingEnabled(false);
        itemImageWeb.setHorizontalScrollBarEnabled(false);
        itemImageWeb.getSettings().setJavaScriptEnabled(true);
        itemImageWeb.clearCache(true);

        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.addView(itemImageWeb, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        itemLayout.addView(wEdit, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        imageDialog.setContentView(itemLayout);
        // The window size can only be set after setContentView has created the window. It is fixed
        // at 800 by 600 pixels whatever the screen density.
        imageDialog.getWindow().setLayout(800, 600);
        imageDialog.show();
    }
}
