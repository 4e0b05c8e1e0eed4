// Stand-in for android-maps-utils' ClusterItem (com.google.maps.android:android-maps-utils; the
// library is served but needs the Google Maps SDK, which is not).
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

	LatLng getPosition();

	String getTitle();

	String getSnippet();

	Float getZIndex();
}
