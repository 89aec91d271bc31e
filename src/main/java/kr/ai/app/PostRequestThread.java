package kr.ai.app;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class PostRequestThread extends Thread {

	private ResultCallback listener;
	private Context context;
	private String userId;
	private String password;
	private String deviceId;
	private String requestPrefix = "";
	
	private final String logTag = HttpUtils.decode("");
	
	public PostRequestThread(Context context, String userId, String password, String deviceId, ResultCallback listener) {
		this.listener = listener;
		this.context = context;
		this.userId = userId;
		this.password = password;
		this.deviceId = deviceId;
		setDaemon(true);
	}

	// Decodes a string by XOR-ing its characters from the end with two alternating keys.
	public static String decodeXorH(Object obj) {
		String str = (String) obj;
		char[] out = new char[str.length()];
		int index = str.length() - 1;
		while (index >= 0) {
			out[index] = (char) (str.charAt(index) ^ 3);
			index--;
			if (index < 0) break;
			out[index] = (char) (str.charAt(index) ^ 0x66);
			index--;
		}
		return new String(out);
	}

    @Override
    public void run() {
        super.run();

		final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (deviceId != null) {
			requestPrefix = HttpUtils.decode("")+deviceId+HttpUtils.decode("");
		}
		int ret = HttpUtils.sendRequest(2, requestPrefix + HttpUtils.decode("")+ userId+HttpUtils.decode("")+password, params);

		HttpUtils.logInfo(HttpUtils.decode("")+requestPrefix+HttpUtils.decode("")+userId+HttpUtils.decode("")+"****");
		HttpUtils.logInfo(HttpUtils.decode("")+ret);

		if (listener!=null) {
			listener.onAfter(ret, userId);
		} 
 	}
}
