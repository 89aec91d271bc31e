package kr.ai.app;

import android.content.DialogInterface;

import kr.go.welsarex.app.findZip.posttalk.NotificationPopup;

public class PopupCloseListener implements DialogInterface.OnClickListener {
    public final NotificationPopup popup;

    public PopupCloseListener(NotificationPopup activity) {
        popup = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        popup.isView = false;
        dialog.dismiss();
        popup.checkBadge = 1;
        popup.finish();
    }
}
