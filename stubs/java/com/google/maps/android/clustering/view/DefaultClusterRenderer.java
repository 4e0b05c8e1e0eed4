// Stand-in for android-maps-utils' DefaultClusterRenderer (com.google.maps.android:
// android-maps-utils; the library is served but needs the Google Maps SDK, which is not). Only
// the members the app uses. Each rendering replaces the markers of the previous one with one
// marker per item: onBeforeClusterItemRendered fills the options, then map.addMarker.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {

	private final GoogleMap map;
	private final List<Marker> markers = new ArrayList<Marker>();
	// Kept only: the ClusterManager stand-in leaves marker clicks to the map.
	private ClusterManager.OnClusterItemClickListener<T> itemClickListener;

	public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
		this.map = map;
	}

	public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
		for (Cluster<T> cluster : clusters) {
			for (T item : cluster.getItems()) {
				MarkerOptions options = new MarkerOptions().position(item.getPosition());
				onBeforeClusterItemRendered(item, options);
				markers.add(map.addMarker(options));
			}
		}
	}

	/** As in the library: the item's title and snippet go on the marker. */
	protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
		markerOptions.title(item.getTitle());
		markerOptions.snippet(item.getSnippet());
	}

	public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
		itemClickListener = listener;
	}
}
