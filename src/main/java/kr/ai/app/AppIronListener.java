package kr.ai.app;

public interface AppIronListener {
    void onAppIronSuccess(String jspString, String s, String index);
    void onAppIronError(String jspString_, int statuscode, String resultString);
    void onAppIronUnknownError();
}
