package kr.ai.app;

import kr.go.welsarex.app.findZip.dialog.ScreenOffPushActivity;

public class ScreenOffDialogRunnable implements Runnable {
    public final ScreenOffPushActivity activity;

    public ScreenOffDialogRunnable(ScreenOffPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ScreenOffPushActivity.getDialog(activity) != null) {
            ScreenOffPushActivity.getDialog(activity).dismiss();
            ScreenOffPushActivity.setDialog(activity, null);
        }
        ScreenOffPushActivity.setDialog(activity, AlertDialogHelper.showDialog(activity, ScreenOffPushActivity.getPushTitle(activity), ScreenOffPushActivity.getPushMessage(activity), ScreenOffPushActivity.getType(activity), ScreenOffPushActivity.getPositiveListener(activity), ScreenOffPushActivity.getNegativeListener(activity), false));
    }
}
