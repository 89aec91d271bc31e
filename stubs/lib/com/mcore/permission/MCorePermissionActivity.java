package com.mcore.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import m.client.push.library.R;

/**
 * Stand-in for the vendor permission library's transparent activity (theme
 * Theme.Transparent.Permission): requests the permissions; when some are denied it shows the
 * denied title and message with a close button and a button to the app's settings.
 */
public class MCorePermissionActivity extends Activity {
	static MCorePermission.BuilderMCore sRequest;

	private MCorePermission.BuilderMCore mRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequest = sRequest;
		if (savedInstanceState == null) {
			requestPermissions(mRequest.permissions, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				denied.add(permissions[i]);
			}
		}
		final String[] deniedArray = denied.toArray(new String[0]);
		if (deniedArray.length == 0 || mRequest.deniedMessage == null) {
			done(deniedArray);
			return;
		}

		CharSequence settingText = mRequest.gotoSettingButtonText != null ? mRequest.gotoSettingButtonText
				: getString(R.string.mcore_push_permission_setting);
		new AlertDialog.Builder(this)
				.setTitle(mRequest.deniedTitle)
				.setMessage(mRequest.deniedMessage)
				.setCancelable(false)
				.setNegativeButton(R.string.mcore_push_permission_close, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						done(deniedArray);
					}
				})
				.setPositiveButton(settingText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", getPackageName(), null)));
						done(deniedArray);
					}
				})
				.show();
	}

	private void done(String[] denied) {
		finish();
		overridePendingTransition(0, 0);
		mRequest.finish(denied);
	}
}
