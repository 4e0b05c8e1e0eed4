/*
 * Posts a ProgressUiRunnable carrying this message to the UI thread of the bridge's context, which
 * must be an Activity for the cast to succeed.
 */
package com.obvatra.IFTCrypto;

import android.app.Activity;

class ProgressOnUiRunnable implements Runnable {
    final InfoTecBridge bridge;
    final String message;

    ProgressOnUiRunnable(InfoTecBridge bridge, String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public void run() {
        ((Activity) bridge.mContext).runOnUiThread(new ProgressUiRunnable(this));
    }
}
