/*
 * Posts diagnostic error reports to a log server through a Volley queue. getInstance lazily
 * creates one shared instance and queue, then records the latest Context. sendErrorLog builds a
 * JSON report of library, device and push identifiers and POSTs it as the form field "log" to the
 * stored LOG_SERVER_URL plus "putAppLog.ctl". Each POST carries an ErrorLogCallback, which
 * re-enters sendErrorLog with a higher retry number on failure, so all sends share the static
 * error_count. requestGET is a plain GET helper that reports only success or failure.
 */
package m.client.push.library.service;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import m.client.push.library.PushHandler;
import m.client.push.library.common.Logger;
import m.client.push.library.common.PushConfigInfo;
import m.client.push.library.utils.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogNetworkManager {
    /**
     * This is the retry ceiling read by ErrorLogCallback. It is an instance field, but it is
     * compared against the static error_count.
     */
    final int MAX_LOG_COUNT = 2;
    static int error_count = 0;
    static LogNetworkManager instance;
    static RequestQueue mReqQue;
    static Context mContext;

    /**
     * In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested first or it
     * would be logged as NetworkError. An error of none of these types logs nothing here, while
     * getErrorLog returns "unknown" for it.
     */
    static void errorLog(VolleyError error) {
        if (error instanceof TimeoutError) {
            Logger.e("TimeOutError");
        }
        else if (error instanceof NoConnectionError) {
            Logger.e("NoConnectionError");
        }
        else if (error instanceof AuthFailureError) {
            Logger.e("AuthFailureError");
        }
        else if (error instanceof ServerError) {
            Logger.e("ServerError");
        }
        else if (error instanceof NetworkError) {
            Logger.e("NetworkError");
        }
        else if (error instanceof ParseError) {
            Logger.e("ParseError");
        }
    }

    static String getErrorLog(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "TimeOutError";
        }
        else if (error instanceof NoConnectionError) {
            return "NoConnectionError";
        }
        else if (error instanceof AuthFailureError) {
            return "AuthFailureError";
        }
        else if (error instanceof ServerError) {
            return "ServerError";
        }
        else if (error instanceof NetworkError) {
            return "NetworkError";
        }
        else if (error instanceof ParseError) {
            return "ParseError";
        }
        else {
            return "unknown";
        }
    }

    public static LogNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogNetworkManager();
            // The queue is built only once, from the first caller's Context. Later calls only
            // replace mContext, which sendErrorLog uses for storage and identifier lookups.
            mReqQue = Volley.newRequestQueue(context);
        }
        mContext = context;
        return instance;
    }

    /**
     * key is the retry number written into the report. The public overload starts at 0, and
     * ErrorLogCallback passes 1 and then 2.
     */
    final void sendErrorLog(String error, int key) {
        HashMap<String, String> reqParams = new HashMap<>();

        JSONObject obj = new JSONObject();

        try {

            PushConfigInfo configInfo = PushHandler.getInstance().getPushConfigInfo(mContext);
            Date now = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss");
            obj.put("lib-version", "5.1.2.25, (2025.08.19)");
            obj.put("deviceid", PushUtils.getDeviceId(mContext));
            obj.put("cuid", PushHandler.getInstance().getPushCuid(mContext));
            obj.put("psid", PushHandler.getInstance().getPushPsid(mContext));
            obj.put("pushtype", configInfo.getPushType());
            obj.put("policy", configInfo.getServerPolicy());
            obj.put("model", android.os.Build.MODEL);
            obj.put("OS-version", android.os.Build.VERSION.SDK_INT);
            obj.put("time", simpleDate.format(now).toString());
            obj.put("retry count :", key+"");
            obj.put("error", error+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // The finally block still posts whatever fields were added if a put failed. If
            // toString(1) throws, the "log" field is simply absent from the form.
            try {
                reqParams.put("log", obj.toString(1));
            }catch (Exception exc) {

            }
            String url = PushUtils.getStringFromStorage("LOG_SERVER_URL", mContext, "");
            // With no stored LOG_SERVER_URL, nothing is sent and no callback runs, so error_count
            // keeps its current value.
            if (!TextUtils.isEmpty(url)) {
                String apiUrl = url + "putAppLog.ctl";
                requestPOST(apiUrl, reqParams, new ErrorLogCallback(this, error));
            }
        }
    }

    /**
     * The query string is appended after "?" exactly as given. The callback receives onResult
     * only, never onResultObject.
     */
    public void requestGET(final String url, String param, final LogNetworkManagerCallback callback) {
        Logger.i(url + param);
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url + "?" + param,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.i(response);
                        callback.onResult(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorLog(error);
                callback.onResult(false);
            }
        }
        );
        mReqQue.add(stringRequest);
    }

    public void requestPOST(final String url, final HashMap<String, String> reqParams, final LogNetworkManagerCallback callback) {
        Logger.i(url + reqParams.toString());
        StringRequest stringRequest = new ParamsStringRequest(this, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.d(response);
                callback.onResult(true);
                callback.onResultObject(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the callback receives onResult(false), then the error's type name
                // from getErrorLog (for example "TimeOutError") as its result object.
                errorLog(error);
                callback.onResult(false);
                callback.onResultObject(getErrorLog(error));
            }
        }, reqParams);
        // The timeout is 60 seconds with zero Volley retries and a backoff of 1.0, so the only
        // re-sends are those made by ErrorLogCallback.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        mReqQue.add(stringRequest);
    }

    public void sendErrorLog(String error) {
        sendErrorLog(error, 0);
    }
}
