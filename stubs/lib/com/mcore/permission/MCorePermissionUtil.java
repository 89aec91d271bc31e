package com.mcore.permission;

import android.content.pm.PackageManager;

/**
 * Stand-in for the vendor permission library's checks.
 */
public class MCorePermissionUtil {

	public static boolean isGranted(String... permissions) {
		for (String permission : permissions) {
			if (MCorePermissionProvider.sContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static boolean isDenied(String permission) {
		return !isGranted(permission);
	}
}
