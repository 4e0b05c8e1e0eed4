/*
 * Moves image-dialog creation onto the UI thread of the bridge's Activity context by posting a
 * ShowImageDialogUiRunnable, which reads this object's html.
 */
package com.obvatra.IFTCrypto;

import android.app.Activity;

class ShowImageDialogRunnable implements Runnable {

    final InfoTecBridge bridge;
    final String html;

    ShowImageDialogRunnable(InfoTecBridge bridge, String html) {
        this.bridge = bridge;
        this.html = html;
    }

    @Override
    public void run() {
        ((Activity) bridge.mContext).runOnUiThread(new ShowImageDialogUiRunnable(this));
    }
}
