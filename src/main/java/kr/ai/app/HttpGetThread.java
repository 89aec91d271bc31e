package kr.ai.app;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import kr.go.welsarex.app.findZip.SystemBarUtil;

public class HttpGetThread extends Thread {
    private Handler handler;
    private String url;

    public HttpGetThread(Handler handler, String url) {
        this.handler = handler;
        this.url = url;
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
            result[i] = (char) (str.charAt(i) ^ 27);
            int i2 = i - 1;

            if (i2 < 0) {
                return new String(result);
            }

            char c1 = str.charAt(i2);
            result[i2] = (char) (c1 ^ 78);
            i = i2 - 1;
        }
    }

    @Override
    public void run() {
        StringBuffer result = new StringBuffer();

        try {
            if (url.contains(SystemBarUtil.decodeString(""))) {
                url = url.replaceAll(AppLauncher.decodeXorA(""), SystemBarUtil.decodeString(""));
                url = url.replaceAll(AppLauncher.decodeXorA(""), SystemBarUtil.decodeString(""));
            } else {
                Log.d(SystemBarUtil.decodeString(""), new StringBuilder(AppLauncher.decodeXorA("")).append(url).toString());
            }

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection != null) {
                Log.e(AppLauncher.decodeXorA(""), SystemBarUtil.decodeString(""));
                connection.setDoOutput(true);
                connection.setConnectTimeout(10000);
                int responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), AppLauncher.decodeXorA("")));
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        result.append(URLDecoder.decode(line, SystemBarUtil.decodeString("")));
                    }
                    reader.close();
                } else {
                    Log.e(SystemBarUtil.decodeString(""), new StringBuilder(AppLauncher.decodeXorA("")).append(responseCode).toString());
                }
                connection.disconnect();
                Message msg = handler.obtainMessage(0, result.toString());
                handler.sendMessage(msg);
            } else {
                Log.e(AppLauncher.decodeXorA(""), SystemBarUtil.decodeString(""));
            }
        } catch (MalformedURLException e) {
            Log.d(AppLauncher.decodeXorA(""), new StringBuilder(SystemBarUtil.decodeString("")).append(e.getLocalizedMessage()).toString());
        } catch (IOException e2) {
            Log.d(AppLauncher.decodeXorA(""), new StringBuilder(SystemBarUtil.decodeString("")).append(e2.getLocalizedMessage()).toString());
        }
    }
}
