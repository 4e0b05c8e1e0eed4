/*
 * The UI-thread step of CompleteOnUiRunnable: reads success and message from the outer object and,
 * if a callback exists and the run has not yet reported, calls onRequestComplete, sets the flag
 * and stops the WebView.
 */
package com.obvatra.IFTCrypto;

class CompleteUiRunnable implements Runnable {
    final CompleteOnUiRunnable outer;

    CompleteUiRunnable(CompleteOnUiRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.bridge.mCallback != null && !outer.bridge._obj_state_.enabled) {
            outer.bridge.mCallback.onRequestComplete(outer.success, outer.message);
            outer.bridge._obj_state_.enabled = true;
            outer.bridge._webView.stopLoading();
        }
    }
}
