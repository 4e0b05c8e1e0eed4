// Stand-in for the Google Maps SDK's CameraPosition (com.google.android.gms:play-services-maps,
// Google Maven only), which no reachable registry serves. What GoogleMap.getCameraPosition gives:
// the target and zoom of the last camera move.
package com.google.android.gms.maps.model;

public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
