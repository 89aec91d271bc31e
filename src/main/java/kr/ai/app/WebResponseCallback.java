package kr.ai.app;

import android.util.Log;

import kr.go.welsarex.app.findZip.WebViewHelper;

/** 수신한 응답을 로그로 남기고 PushForwarder에 전달하는 콜백 클래스.
*/
public class WebResponseCallback implements ResponseCallback {

    public final PushForwarder controller;

    /**
    * WebResponseCallback 생성자.
    *
    * @param controller 응답을 전달받을 PushForwarder 객체
    */
    public WebResponseCallback(PushForwarder controller) {
        this.controller = controller;
    }

    @Override
    public void onReceived(Object result) {
        String action = (String) result;
        Log.d(WebViewHelper.wC(""), action);
        PushForwarder.forwardMessage(controller, action, PushForwarder.getChannel(controller));
    }

    @Override
    public void onError(String error) {
    }
}
