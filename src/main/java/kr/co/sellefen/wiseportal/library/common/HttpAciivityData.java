package kr.co.sellefen.wiseportal.library.common;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Geocoding of an address: the JSON answer of the maps geocode service (status,
 * results[0].geometry.location), or an empty object when it cannot be had.
 */
public class HttpAciivityData {

	private static final String TAG = "HttpAciivityData";

	public static JSONObject LoadData(String address) {
		String requestUrl = "https://maps.google.com/maps/api/geocode/json?address=" + Uri.encode(address)
				+ "&sensor=false&language=" + Locale.getDefault().getLanguage();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(7000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			return new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			WiseLog.e(TAG, "LoadData : " + e.getMessage());
		}
		return new JSONObject();
	}
}
