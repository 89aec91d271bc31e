package kr.ai.app;

import android.content.DialogInterface;

import kr.go.welsarex.app.findZip.dialog.ScreenOffPushActivity;

/** Closes the push popup when it is dismissed. */
public class DismissClickListener implements DialogInterface.OnClickListener {
	private final ScreenOffPushActivity activity;

	public DismissClickListener(ScreenOffPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
