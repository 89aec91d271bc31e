package kr.ai.app;

import android.os.AsyncTask;

public class DefaultFetchTask extends AsyncTask<String, Void, String> {
    private ResponseCallback callback;

    public DefaultFetchTask(ResponseCallback responseCallback) {
        callback = responseCallback;
    }

    @Override
    public String doInBackground(String... params) {
        try {
            return AppUtils.fetchTagValue(AuthInfo.decodeXorGa(""));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        callback.onReceived(result);
    }
}
