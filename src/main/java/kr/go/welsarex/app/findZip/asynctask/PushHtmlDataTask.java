/*
 * Downloads the content at the URL passed as the first execute argument, URL-decodes it as UTF-8,
 * and delivers the text to a Received callback on the UI thread.
 */
package kr.go.welsarex.app.findZip.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URLDecoder;

import kr.go.welsarex.app.findZip.config.UrlInfo;
import kr.go.welsarex.app.findZip.net.Received;
import kr.go.welsarex.app.findZip.util.Util;

public class PushHtmlDataTask extends AsyncTask<String, Void, String> {

    private Received received = null;

    public PushHtmlDataTask(Received rece) {
        received = rece;
    }

    @Override
    protected String doInBackground(String... param) {
        try {
            Log.d(UrlInfo.APP_LOGCAT_INFO, param[0]);
            Log.d("push data task :", URLDecoder.decode(Util.getUrl2HtmlCode(param[0]), "UTF-8"));
            // For example, a body of "a%20b+c" decodes to "a b c", since URLDecoder turns %xx
            // escapes into bytes and '+' into a space.
            return URLDecoder.decode(Util.getUrl2HtmlCode(param[0]), "UTF-8");
        } catch (Exception e) {
            Log.d("push data task :", "error");
            e.printStackTrace();
            // Any failure, including a missing argument or a bad escape sequence, yields null,
            // which still reaches onReceived.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        received.onReceived(result);
    }

}
