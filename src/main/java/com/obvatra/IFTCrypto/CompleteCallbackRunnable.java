/*
 * Delivers the final result to the bridge's callback at most once per run: it acts only while the
 * shared state flag is false, then sets it to true and stops the WebView loading, so later
 * completion or progress posts see the flag and do nothing.
 */
package com.obvatra.IFTCrypto;

class CompleteCallbackRunnable implements Runnable {
    final InfoTecBridge bridge;
    final boolean success;
    final String message;

    CompleteCallbackRunnable(InfoTecBridge bridge, boolean success, String message) {
        this.bridge = bridge;
        this.success = success;
        this.message = message;
    }

    @Override
    public void run() {
        if (bridge.mCallback != null && !bridge._obj_state_.enabled) {
            bridge.mCallback.onRequestComplete(this.success, this.message);
            bridge._obj_state_.enabled = true;
            bridge._webView.stopLoading();
        }
    }
}
