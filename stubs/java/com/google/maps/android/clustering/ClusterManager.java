// Stand-in for android-maps-utils' ClusterManager (com.google.maps.android:android-maps-utils; the
// library is served but needs the Google Maps SDK, which is not). Only the members the app calls.
// It keeps the items it is given; cluster() hands them to its renderer, one cluster per item (no
// grouping by distance), and the renderer puts one marker per item on the map.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

	public interface OnClusterItemClickListener<T extends ClusterItem> {
		boolean onClusterItemClick(T item);
	}

	private final List<T> items = new ArrayList<T>();
	private DefaultClusterRenderer<T> renderer;

	public ClusterManager(Context context, GoogleMap map) {
		renderer = new DefaultClusterRenderer<T>(context, map, this);
	}

	public void setRenderer(DefaultClusterRenderer<T> renderer) {
		this.renderer = renderer;
	}

	public boolean addItem(T item) {
		return items.add(item);
	}

	public void clearItems() {
		items.clear();
	}

	public void cluster() {
		Set<Cluster<T>> clusters = new LinkedHashSet<Cluster<T>>();
		for (final T item : items) {
			clusters.add(new Cluster<T>() {
				@Override
				public Collection<T> getItems() {
					return Collections.singletonList(item);
				}
			});
		}
		renderer.onClustersChanged(clusters);
	}

	/** The library re-clusters when the zoom changed; without grouping there is nothing to redo. */
	@Override
	public void onCameraIdle() {
	}

	/** false: the map goes on with its default (showing the marker's info window). */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
