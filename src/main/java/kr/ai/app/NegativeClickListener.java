package kr.ai.app;

import android.content.DialogInterface;

import kr.go.welsarex.app.findZip.dialog.ScreenOffPushActivity;

/** The push popup's close button: closes the popup. */
public class NegativeClickListener implements DialogInterface.OnClickListener {
	private final ScreenOffPushActivity activity;

	public NegativeClickListener(ScreenOffPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
