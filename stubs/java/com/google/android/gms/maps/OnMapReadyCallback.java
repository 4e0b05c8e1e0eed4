// Stand-in for the Google Maps SDK's OnMapReadyCallback (com.google.android.gms:
// play-services-maps, Google Maven only), which no reachable registry serves.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

	void onMapReady(GoogleMap googleMap);
}
