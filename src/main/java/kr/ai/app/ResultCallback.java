package kr.ai.app;

public interface ResultCallback {
    public void onAfter(int resultCode, String url);
}
