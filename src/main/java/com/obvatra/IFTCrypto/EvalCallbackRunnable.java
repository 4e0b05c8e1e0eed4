/*
 * Calls the page's InfoTechvCbHandler function in the bridge's WebView, placing value unchanged
 * inside a single-quoted JavaScript string literal.
 */
package com.obvatra.IFTCrypto;

class EvalCallbackRunnable implements Runnable {
    final InfoTecBridge bridge;
    final String value;

    EvalCallbackRunnable(InfoTecBridge bridge, String value) {
        this.bridge = bridge;
        this.value = value;
    }

    @Override
    public void run() {
        bridge._webView.loadUrl("javascript: InfoTechvCbHandler('" + value + "')");
    }
}
