/*
 * Fetches the app's market version string off the UI thread and hands it to a Received callback.
 */
package kr.go.welsarex.app.findZip.asynctask;

import android.os.AsyncTask;

import kr.go.welsarex.app.findZip.config.UrlInfo;
import kr.go.welsarex.app.findZip.net.Received;
import kr.go.welsarex.app.findZip.util.Util;

public class MarketAppVersionTask extends AsyncTask<String, Void, String> {

    private Received received = null;

    public MarketAppVersionTask(Received rece) {
        received = rece;
    }

    @Override
    protected String doInBackground(String... param) {
        String infoMessage = null;
        try {
            // The execute arguments are ignored, and the fixed market URL is always used.
            infoMessage = Util.getMarketAppVersion(UrlInfo.MARKET_APP_URL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoMessage;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread; the result is null when the fetch threw.
        received.onReceived(result);
    }

}
