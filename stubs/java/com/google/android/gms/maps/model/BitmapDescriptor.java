// Stand-in for the Google Maps SDK's BitmapDescriptor (com.google.android.gms:play-services-maps,
// Google Maven only), which no reachable registry serves. Holds the drawable resource it was made
// from; nothing is drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
