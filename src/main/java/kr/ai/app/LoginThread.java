package kr.ai.app;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import kr.go.welsarex.app.findZip.WebViewHelper;

import org.apache.http.NameValuePair;

public class LoginThread extends Thread {
    private String userId;
    private String password;
    private ResultCallback listener;
    private Context context;
    private final String tag = WebViewHelper.decodeString("");

    public LoginThread(Context context, String userId, String userPw, ResultCallback listener) {
        this.listener = listener;
        this.context = context;
        this.userId = userId;
        this.password = userPw;
        setDaemon(true);
    }

    // Decodes from the end, XOR-ing characters alternately with two keys.
    public static String xorDecode(Object obj) {
        String str = (String) obj;
        int length = str.length();
        char[] result = new char[length];
        int i = length - 1;
        while (true) {
            if (i < 0) {
                return new String(result);
            }
            result[i] = (char) (str.charAt(i) ^ 0x50);
            int i2 = i - 1;

            if (i2 < 0) {
                return new String(result);
            }

            char c1 = str.charAt(i2);
            result[i2] = (char) (c1 ^ 0x30);
            i = i2 - 1;
        }
    }

    @Override
    public void run() {
        super.run();
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        String trimmedVersionName = AppUtils.getTrimmedVersionName(context);
        int sendRequest = HttpUtils.sendRequest(2, new StringBuilder(WebViewHelper.decodeString("")).append(userId).append(WebViewHelper.decodeString("")).append(password).append(WebViewHelper.decodeString("")).append(trimmedVersionName).toString(), pairs);
        HttpUtils.logInfo(new StringBuilder(WebViewHelper.decodeString("")).append(userId).append(WebViewHelper.decodeString("")).append(trimmedVersionName).toString());
        HttpUtils.logInfo(new StringBuilder(WebViewHelper.decodeString("")).append(sendRequest).toString());
        Log.d(WebViewHelper.decodeString(""), new StringBuilder(WebViewHelper.decodeString("")).append(userId).append(WebViewHelper.decodeString("")).append(trimmedVersionName).toString());
        if (listener != null) {
            listener.onAfter(sendRequest, password);
        }
    }
}
