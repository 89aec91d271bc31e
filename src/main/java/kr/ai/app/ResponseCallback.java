package kr.ai.app;

/** 비동기 응답을 수신하는 콜백 인터페이스.
*/
public interface ResponseCallback {
    void onReceived(Object data);
    void onError(String errorMessage);
}
