// Stand-in for Firebase Performance's URLConnection hook (com.google.firebase:firebase-perf,
// Google Maven only), which no reachable registry serves. Only the member the app calls; it
// returns the connection it is given, measuring nothing.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {

	private FirebasePerfUrlConnection() {
	}

	public static Object instrument(Object connection) throws IOException {
		return connection;
	}
}
