package kr.ai.app;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class RequestThread extends Thread {
    private final String logPrefix = PrefsStore.xorDecode("");
    private Context context;
    private String url;
    private ResultCallback listener;
    private ProgressDialog progressDialog;

    public RequestThread(Context context, String url, ResultCallback listener) {
        this.listener = listener;
        this.context = context;
        this.url = url;

        if(context!=null){
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setMessage(PostRequestThread.decodeXorH(""));
        }
        setDaemon(true);
    }

    public static String decode(Object in) {
        String string = (String) in;
        int strLen = string.length();
        char[] cString = new char[strLen];
        int i = strLen - 1;
        while (i >= 0) {
            cString[i] = (char) (string.charAt(i--) ^ 0x35);
            if (i >= 0) {
                cString[i] = (char) (string.charAt(i--) ^ 0x71);
            } else {
                break;
            }
        }
        return new String(cString);
    }

    @Override
    public void run() {
        super.run();

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String versionName = AppUtils.getTrimmedVersionName(this.context);
        int statusCode = HttpUtils.sendRequest(HttpUtils.METHOD_POST, new StringBuilder(PrefsStore.xorDecode("")).append(url).append(PostRequestThread.decodeXorH("")).append(versionName).toString(), nameValuePairs);
        HttpUtils.logInfo(new StringBuilder(PrefsStore.xorDecode("")).append(url).append(PostRequestThread.decodeXorH("")).append(versionName).toString());
        HttpUtils.logInfo(new StringBuilder(PrefsStore.xorDecode("")).append(statusCode).toString());

        if (this.listener != null) {
            this.listener.onAfter(statusCode, url);
        }
    }
}
