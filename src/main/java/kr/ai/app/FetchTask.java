package kr.ai.app;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URLDecoder;

public class FetchTask extends AsyncTask<String, Void, String> {
    private ResponseCallback callback;

    public FetchTask(ResponseCallback responseCallback) {
        callback = responseCallback;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        callback.onReceived(result);
    }

    @Override
    public String doInBackground(String... params) {
        try {
            Log.d(FilePathUtils.decode(""), params[0]);
            Log.d(HttpGetThread.xorDecode(""), URLDecoder.decode(AppUtils.fetchUrlContent(params[0]), FilePathUtils.decode("")));
            return URLDecoder.decode(AppUtils.fetchUrlContent(params[0]), HttpGetThread.xorDecode(""));
        } catch (Exception e) {
            Log.d(FilePathUtils.decode(""), HttpGetThread.xorDecode(""));
            e.printStackTrace();
            return null;
        }
    }
}
