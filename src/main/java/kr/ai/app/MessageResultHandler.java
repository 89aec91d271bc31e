package kr.ai.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageResultHandler extends Handler {
    public final PushForwarder sender;
    public final JSONObject json;
    public final Context context;
    public final String baseUrl;
    public final String action;

    public MessageResultHandler(PushForwarder sender, JSONObject json, Context context, String baseUrl, String action) {
        this.sender = sender;
        this.json = json;
        this.context = context;
        this.baseUrl = baseUrl;
        this.action = action;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            String result = (String) msg.obj;
            if (result != null) {
                result = result.replaceAll(AppUtils.decodeXorString(""), FilePathUtils.decode("")).replaceAll(AppUtils.decodeXorString(""), FilePathUtils.decode(""));
                try {
                    if (json.has(AppUtils.decodeXorString("")) && json.getString(FilePathUtils.decode("")).equals(AppUtils.decodeXorString(""))) {
                        String params = json.getString(FilePathUtils.decode(""));
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        if (params != null) {
                            String[] split = params.split(AppUtils.decodeXorString(""));
                            // keys are numbered from 1
                            for (int i = 0; i < split.length; i++) {
                                paramsMap.put(FilePathUtils.decode("") + (i + 1) + AppUtils.decodeXorString(""), split[i]);
                            }
                            for (String key : paramsMap.keySet()) {
                                result = result.replaceAll(key, (String) paramsMap.get(key));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            PushForwarder.forward(this.sender, this.context, this.json, this.baseUrl, this.action, result);
        }
    }
}
