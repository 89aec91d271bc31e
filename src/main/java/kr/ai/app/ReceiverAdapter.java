package kr.ai.app;

import kr.go.welsarex.app.findZip.receiver.CustomGcmActionReceiver;

public class ReceiverAdapter implements ResponseCallback {
    public final CustomGcmActionReceiver receiver;

    public ReceiverAdapter(CustomGcmActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onError(String response) {
    }

    @Override
    public void onReceived(Object response) {

    }
}
