// Stand-in for Firebase Performance's HttpClient hook (com.google.firebase:firebase-perf, Google
// Maven only), which no reachable registry serves. Only the members the app calls; each passes
// the call straight to the client, measuring nothing.
package com.google.firebase.perf.network;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public class FirebasePerfHttpClient {

	private FirebasePerfHttpClient() {
	}

	public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request) throws IOException {
		return httpClient.execute(request);
	}

	public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request, HttpContext httpContext) throws IOException {
		return httpClient.execute(request, httpContext);
	}
}
