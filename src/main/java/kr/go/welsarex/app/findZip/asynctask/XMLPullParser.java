/*
 * Opens a network stream for the URL given as the first execute argument and wraps it in an
 * XmlPullParser set to UTF-8. The parser goes to Received.onReceived on the UI thread, and onError
 * is called when no parser was made.
 */
package kr.go.welsarex.app.findZip.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

import kr.go.welsarex.app.findZip.net.Received;
import kr.go.welsarex.app.findZip.util.Util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLPullParser extends AsyncTask<String, Void, XmlPullParser> {

    private Context context = null;
    private Received received = null;

    private String errorMsg = null;

    public XMLPullParser(Context context, Received rece) {
        this.context = context;
        this.received = rece;
    }

    @Override
    protected XmlPullParser doInBackground(String... param) {
        URL url;
        InputStream is;
        XmlPullParser parser = null;
        try {
            // When the task is cancelled or there is no network, nothing is opened and parser
            // stays null.
            boolean isNetConn = !isCancelled() && Util.isNetworkConnected(context);
            if(isNetConn) {
                url = new URL(param[0]);
                is = url.openStream();
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                parser = factory.newPullParser();
                // The stream is left open because the pull parser reads from it lazily, so parsing
                // happens when the receiver calls next().
                parser.setInput(is, "UTF-8");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(XmlPullParser result) {
        super.onPostExecute(result);
        // Null covers the cancelled, offline and exception cases alike.
        if(result == null) {
            received.onError(errorMsg);
        } else {
            received.onReceived(result);
        }
    }

}
