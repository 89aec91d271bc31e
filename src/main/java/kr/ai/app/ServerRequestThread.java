package kr.ai.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class ServerRequestThread extends Thread {

	private Context context;
	private String url;
	private ResultCallback listener;
	private Handler handler;
	private ProgressDialog progressDialog;

	private final String logTag = PrefsStore.xorDecode("");

	public ServerRequestThread(Context context, String url , ResultCallback listener) {
		this.listener = listener;
		this.context = context;
		this.url = url;

		handler = new Handler();

		if(context!=null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(PrefsStore.xorDecode(""));
		}

		setDaemon(true);
	}

	// Decodes a string by XOR-ing its characters from the end with two alternating keys.
	public static String decodeXorD(Object obj) {
		String str = (String) obj;
		char[] out = new char[str.length()];
		int index = str.length() - 1;
		while (index >= 0) {
			out[index] = (char) (str.charAt(index) ^ 0x34);
			index--;
			if (index < 0) break;
			out[index] = (char) (str.charAt(index) ^ 0x22);
			index--;
		}
		return new String(out);
	}

    @Override
    public void run() {
        super.run();

        final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				int ret = HttpUtils.sendRequest(1, PrefsStore.xorDecode("") + url, params);

				HttpUtils.logInfo(PrefsStore.xorDecode("") + url);
				HttpUtils.logInfo(PrefsStore.xorDecode("") + ret);

				if (listener!=null) {
					listener.onAfter(ret, url);
				}
	}
}
