// Stand-in for the Google Maps SDK's CameraUpdate (com.google.android.gms:play-services-maps,
// Google Maven only), which no reachable registry serves. Holds the target and zoom to move to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
