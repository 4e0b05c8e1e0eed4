// Stand-in for android-maps-utils' Cluster (com.google.maps.android:android-maps-utils; the
// library is served but needs the Google Maps SDK, which is not). A group of items drawn together.
package com.google.maps.android.clustering;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {

	Collection<T> getItems();
}
