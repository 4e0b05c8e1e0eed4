/*
 * The UI-thread step of ProgressOnUiRunnable: if a callback exists and the run has not yet
 * completed, it sends the outer message as IFTCORE_INJS progress.
 */
package com.obvatra.IFTCrypto;

class ProgressUiRunnable implements Runnable {
    final ProgressOnUiRunnable outer;

    ProgressUiRunnable(ProgressOnUiRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.bridge.mCallback != null && !outer.bridge._obj_state_.enabled) {
            outer.bridge.mCallback.onRequestProgress(InfoTecCoreCompelete.IFTCORE_INJS, outer.message);
        }
    }
}
