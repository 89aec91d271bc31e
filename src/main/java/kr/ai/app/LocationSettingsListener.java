package kr.ai.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** The GPS dialog's settings button (AppUtils): opens the location settings. */
public class LocationSettingsListener implements DialogInterface.OnClickListener {
	private final Context context;

	public LocationSettingsListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
