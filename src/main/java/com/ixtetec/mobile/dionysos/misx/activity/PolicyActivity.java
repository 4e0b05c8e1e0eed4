/*
 * Loads a fixed web page into the layout's WebView, with JavaScript enabled so the page's scripts
 * can run.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixtetec.mobile.dionysos.misx.R;

public class PolicyActivity extends Activity_Base {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        webView = (WebView)findViewById(R.id.policy_webview);

        //웹뷰에서 자바 스크립트 실행 가능하도록 한다.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The address is fixed, so the page is fetched again each time the activity is created.
        webView.loadUrl("http://www.vendor-erp.example/ex-privacy.html");

    }
}
