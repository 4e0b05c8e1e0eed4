// Stand-in for TedPermission's PermissionListener (io.github.ParkSangGwon:tedpermission-normal),
// which no reachable registry serves. Only the members the app calls.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

	void onPermissionGranted();

	void onPermissionDenied(List<String> deniedPermissions);
}
