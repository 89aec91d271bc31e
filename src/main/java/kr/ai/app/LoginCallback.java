package kr.ai.app;

public interface LoginCallback {
    void onLoginSuccess(String userId);

    void onLoginNetworkError(String errorCode);

    void onLoginError(String errorCode, String errorMessage);
}
