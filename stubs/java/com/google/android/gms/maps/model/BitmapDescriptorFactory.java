// Stand-in for the Google Maps SDK's BitmapDescriptorFactory (com.google.android.gms:
// play-services-maps, Google Maven only), which no reachable registry serves. Only the member the
// app calls.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
