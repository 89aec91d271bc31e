package kr.ai.app;

import kr.go.welsarex.app.findZip.dialog.ScreenOffPushActivity;

/** Closes the push popup when it is dismissed, as its close button does. */
public class DismissClickListener extends NegativeClickListener {

	public DismissClickListener(ScreenOffPushActivity activity) {
		super(activity);
	}
}
