package kr.ai.app;

import android.util.Log;

/** 수신한 데이터를 로그로 기록하고 PushNotifier에 전달하는 콜백 클래스.
*
* <p>이 클래스는 ResponseCallback 인터페이스를 구현하며, 수신한 데이터를
* 로그로 출력하고, 페이로드 정보와 함께 dispatchPushMessage 메서드를 통해 전달한다.
*/
public class ResultLogCallback implements ResponseCallback {

    public final PushNotifier controller;

    /**
    * ResultLogCallback 생성자.
    *
    * @param controller 데이터를 전달받을 PushNotifier 객체
    */
    public ResultLogCallback(PushNotifier controller) {
        this.controller = controller;
    }

    @Override
    public void onReceived(Object data) {
        String message = (String) data;
        Log.d(LoginThread.xorDecode(""), message);
        PushNotifier.dispatchPushMessage(controller, message, PushNotifier.getPayload(controller));
    }

    @Override
    public void onError(String error) {
    }
}
