package kr.ai.app;

import kr.go.welsarex.app.findZip.MainActivity;
import kr.go.welsarex.app.findZip.WebViewHelper;

import m.client.push.library.common.PushLog;

public class PushDispatchRunnable implements Runnable {
    public final PushForwarder owner;

    public PushDispatchRunnable(PushForwarder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (MainActivity.isBackground) {
            PushLog.e(WebViewHelper.decodeString(""), LoginThread.xorDecode(""));
            return;
        }
        PushLog.e(WebViewHelper.decodeString(""), LoginThread.xorDecode(""));
        owner.handlePush(PushForwarder.appContext, PushForwarder.getRoomId(owner), PushForwarder.getPushType(owner), PushForwarder.getPushKey(owner), PushForwarder.getTitle(owner), PushForwarder.getMessage(owner));
    }
}
