// Stand-in for the Google Maps SDK's LatLng (com.google.android.gms:play-services-maps, Google
// Maven only), which no reachable registry serves. Only the members the app uses.
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
