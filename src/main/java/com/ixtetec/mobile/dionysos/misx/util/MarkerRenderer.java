/*
 * Renders map markers for GMapCluster items through the maps-utils clustering library. Each single
 * item's marker uses the app's map_marker drawable, while clusters keep the library's default
 * appearance.
 */
package com.ixtetec.mobile.dionysos.misx.util;

import android.content.Context;

import com.ixtetec.mobile.dionysos.misx.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.Set;

public class MarkerRenderer extends DefaultClusterRenderer<GMapCluster> {


    public MarkerRenderer(Context context, GoogleMap map, ClusterManager<GMapCluster> clusterManager) {
        super(context, map, clusterManager);

    }
    /**
     * This override and the click-listener one only delegate to the base class.
     */
    @Override
    public void onClustersChanged(Set<? extends Cluster<GMapCluster>> clusters) {
        super.onClustersChanged(clusters);
    }
    @Override
    protected void onBeforeClusterItemRendered(GMapCluster run, MarkerOptions options) {
        super.onBeforeClusterItemRendered(run, options);
            // The icon is applied after the superclass call, so this is the icon the marker
            // options end up with.
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
    }
    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<GMapCluster> listener) {
        super.setOnClusterItemClickListener(listener);
    }

}
