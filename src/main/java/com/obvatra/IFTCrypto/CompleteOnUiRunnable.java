/*
 * Posts a CompleteUiRunnable to the UI thread of the bridge's context, which must be an Activity
 * for the cast to work, carrying this object's success flag and message.
 */
package com.obvatra.IFTCrypto;

import android.app.Activity;

class CompleteOnUiRunnable implements Runnable {
    final InfoTecBridge bridge;
    final boolean success;
    final String message;

    CompleteOnUiRunnable(InfoTecBridge bridge, boolean success, String message) {
        this.bridge = bridge;
        this.success = success;
        this.message = message;
    }

    @Override
    public void run() {
        ((Activity) bridge.mContext).runOnUiThread(new CompleteUiRunnable(this));
    }
}
