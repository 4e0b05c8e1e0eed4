// Stand-in for the Google Maps SDK's CameraUpdateFactory (com.google.android.gms:
// play-services-maps, Google Maven only), which no reachable registry serves. Only the member the
// app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(new CameraPosition(latLng, zoom));
	}
}
