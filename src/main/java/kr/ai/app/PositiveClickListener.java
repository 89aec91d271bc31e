package kr.ai.app;

import android.content.DialogInterface;
import android.content.Intent;

import kr.go.welsarex.app.findZip.MainActivity;
import kr.go.welsarex.app.findZip.dialog.ScreenOffPushActivity;

/**
 * The push popup's go button: clears the push's notification and opens the push's page in the
 * main screen (only PUSH_URL, so the main screen does not open the popup again).
 */
public class PositiveClickListener implements DialogInterface.OnClickListener {
	private final ScreenOffPushActivity activity;

	public PositiveClickListener(ScreenOffPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ScreenOffPushActivity.cancelPushNotification(activity);
		dialog.dismiss();
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("PUSH_URL", ScreenOffPushActivity.getLink(activity));
		activity.startActivity(intent);
		activity.finish();
	}
}
