package com.mcore.permission;

import java.util.List;

/**
 * Stand-in for the vendor permission library's listener: the outcome of MCorePermission's request.
 */
public interface MCorePermissionListener {
	void onPermissionGranted();

	void onPermissionDenied(List<String> deniedPermissions);
}
