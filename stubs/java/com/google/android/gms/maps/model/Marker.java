// Stand-in for the Google Maps SDK's Marker (com.google.android.gms:play-services-maps, Google
// Maven only), which no reachable registry serves. A marker GoogleMap.addMarker made from its
// options; remove() takes it off that map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

	private final List<Marker> mapMarkers;
	private final MarkerOptions options;

	public Marker(List<Marker> mapMarkers, MarkerOptions options) {
		this.mapMarkers = mapMarkers;
		this.options = options;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	public void remove() {
		mapMarkers.remove(this);
	}
}
