/*
 * Sends message as an IFTCORE_INJS progress update to the bridge callback only while the run has
 * not completed, and leaves the shared flag unchanged.
 */
package com.obvatra.IFTCrypto;

class ProgressRunnable implements Runnable {
    final InfoTecBridge bridge;
    final String message;

    ProgressRunnable(InfoTecBridge bridge, String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public void run() {
        if (bridge.mCallback != null && !bridge._obj_state_.enabled) {
            bridge.mCallback.onRequestProgress(InfoTecCoreCompelete.IFTCORE_INJS, message);
        }
    }
}
