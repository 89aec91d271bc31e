package com.mcore.permission;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the vendor permission library (not served by any registry): asks for runtime
 * permissions through MCorePermissionActivity and reports to the listener. Permissions already
 * granted are reported at once.
 */
public class MCorePermission {

	public static BuilderMCore create() {
		return new BuilderMCore();
	}

	public static class BuilderMCore {
		MCorePermissionListener listener;
		String[] permissions = new String[0];
		CharSequence deniedTitle;
		CharSequence deniedMessage;
		CharSequence gotoSettingButtonText;

		public BuilderMCore setPermissionListener(MCorePermissionListener listener) {
			this.listener = listener;
			return this;
		}

		public BuilderMCore setPermissions(String... permissions) {
			this.permissions = permissions;
			return this;
		}

		public BuilderMCore setDeniedTitle(CharSequence title) {
			deniedTitle = title;
			return this;
		}

		public BuilderMCore setDeniedMessage(CharSequence message) {
			deniedMessage = message;
			return this;
		}

		public BuilderMCore setGotoSettingButtonText(CharSequence text) {
			gotoSettingButtonText = text;
			return this;
		}

		public void check() {
			if (MCorePermissionUtil.isGranted(permissions)) {
				listener.onPermissionGranted();
				return;
			}
			MCorePermissionActivity.sRequest = this;
			Context context = MCorePermissionProvider.sContext;
			context.startActivity(new Intent(context, MCorePermissionActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}

		void finish(String[] denied) {
			if (denied.length == 0) {
				listener.onPermissionGranted();
			} else {
				listener.onPermissionDenied(new ArrayList<String>(Arrays.asList(denied)));
			}
		}
	}
}
