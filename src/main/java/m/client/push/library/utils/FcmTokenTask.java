/*
 * Requests an FCM token on a background thread and sends it to the push server when it replaces a
 * previously stored token. It does nothing if no CUID is stored. When the token arrives, the
 * listener compares it with the stored GCM_PSID, saves the new value and builds a PushServiceInfo.
 * A GCMReceiverService then registers that info and reports the result through a package-scoped
 * ACTION_COMPLETED broadcast. Failures raised inside doInBackground are logged and reported with a
 * failed-token notice.
 */
package m.client.push.library.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.Map;

import m.client.push.library.PushHandler;
import m.client.push.library.PushManager;
import m.client.push.library.common.Logger;
import m.client.push.library.common.PushConfigInfo;
import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.implement.OnTokenListener;
import m.client.push.library.service.GCMReceiverService;
import m.client.push.library.service.LogNetworkManager;

class FcmTokenTask extends AsyncTask<Void, Void, String> {
    /**
     * Used for storage reads and writes, config lookup, Firebase init and broadcasts, including
     * from the token listener after doInBackground may have returned.
     */
    final Context context;

    FcmTokenTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(final Void... params) {
        try {
            Log.d("Push Utils", "new Token");
            // The push configuration is initialised first, so that the getPushConfigInfo lookup in
            // the listener has data to read.
            PushHandler.getInstance().initPushConfigInfo(context);

            String cuid = PushUtils.getStringFromStorage("CUID", context);
            // Without a stored CUID no token is requested at all, so nothing is registered until a
            // user id exists.
            if (TextUtils.isEmpty(cuid)) {
                Logger.e("CUID IS NULL");
            } else {
                // Firebase must be initialised before the token can be requested in the call
                // below.
                FirebaseApp.initializeApp(context);

                PushUtils.getFcmToken(context, new OnTokenListener() {
                    @Override
                    public void onCompleted(String token) {
                        if (TextUtils.isEmpty(token)) {
                            if (PushUtils.mIsSendLog) {
                                LogNetworkManager.getInstance(context).sendErrorLog(Logger.getLog("gcm token is null"));
                            }

                            Logger.d("Refreshed token: " + token);
                            return;
                        }

                        Logger.d("Refreshed token: " + token);

                        // An empty default means that a missing stored token never matches, so the
                        // same-token check below cannot stop a first token.
                        String oldToken = PushUtils.getStringFromStorage("GCM_PSID", context, "");

                        if (!TextUtils.isEmpty(oldToken) && oldToken.equals(token)) {
                            Logger.e("TOKEN IS SAME");
                            return;
                        }

                        // A missing config ends the flow without storing the token.
                        final PushConfigInfo pushConfigInfo = PushManager.getInstance().getPushConfigInfo(context);

                        if (null == pushConfigInfo) {
                            return;
                        }

                        // An empty token has already returned above, so only the else branch can
                        // apply here. With no stored psid the listener returns before saving, so
                        // only a token that replaces an earlier stored one is saved and
                        // registered.
                        if (TextUtils.isEmpty(token)) {
                            if (PushUtils.mIsSendLog) {
                                LogNetworkManager.getInstance(context).sendErrorLog(Logger.getLog("gcm goken is null"));
                            }
                        } else if (TextUtils.isEmpty(PushUtils.getStringFromStorage("GCM_PSID", context))) {
                            Logger.i("old psid : " + PushUtils.getStringFromStorage("GCM_PSID", context));
                            return;
                        }

                        PushUtils.setStringToStorage("GCM_PSID", token, context);

                        PushServiceInfo serviceInfo = new PushServiceInfo();
                        serviceInfo.setCuid(PushUtils.getStringFromStorage("CUID", context, "GUEST"));
                        serviceInfo.setCname(PushUtils.getStringFromStorage("CNAME", context, "GUEST"));

                        // With push type ALL and server policy device, the device registers as
                        // GUEST whatever CUID and CNAME are stored. For example, a stored CUID of
                        // user1 is sent as GUEST.
                        if (PushManager.getInstance().getPushConfigInfo(context).getPropertyPushType().equals("ALL") && pushConfigInfo.getServerPolicy().trim().equals("device")) {
                            serviceInfo.setCuid("GUEST");
                            serviceInfo.setCname("GUEST");
                        }

                        serviceInfo.setAppId(PushUtils.getAppId(context));
                        serviceInfo.setDeviceId(PushUtils.getDeviceId(context));
                        serviceInfo.setPnsid("GCM");
                        serviceInfo.setPsid(token);

                        // REG_SERVICE_ONLY registers only the service. Every other type registers
                        // service and user. Both paths broadcast the same action, and the BUNDLE
                        // extra tells them apart.
                        if (PushHandler.sGcmRegType == PushHandler.REG_SERVICE_ONLY) {
                            new GCMReceiverService() {
                                @Override
                                public void taskCompleted(Map<String, String> retMap) {
                                    PushLog.d("GCMInstanceIDListenerService", "[GCMInstanceIDListenerService] task Completed! taskNo : " + retMap.toString());
                                    Intent broadCastIntent = new Intent(
                                            context.getPackageName() + ".ACTION_COMPLETED");
                                    broadCastIntent.putExtra("API_TYPE", "GCM");
                                    broadCastIntent.putExtra("BUNDLE", ".REG_PUSHSERVICE");
                                    broadCastIntent.putExtra("RESULT", retMap.toString());
                                    PushUtils.sendBroadcast(context, broadCastIntent);
                                }
                            }.registService(context, serviceInfo);

                        } else {
                            new GCMReceiverService() {
                                @Override
                                public void taskCompleted(Map<String, String> retMap) {
                                    Logger.i("GCMInstanceIDListenerService" + "[GCMInstanceIDListenerService] task Completed! taskNo : " + retMap.toString());

                                    Intent broadCastIntent = new Intent(
                                            context.getPackageName() + ".ACTION_COMPLETED");
                                    broadCastIntent.putExtra("API_TYPE", "GCM");
                                    broadCastIntent.putExtra("BUNDLE", ".REG_SERVICE_AND_USER");
                                    broadCastIntent.putExtra("RESULT", retMap.toString());
                                    PushUtils.sendBroadcast(context, broadCastIntent);
                                }
                            }.registServiceAndUser(context, serviceInfo);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Only exceptions thrown while doInBackground itself is running reach this handler.
            e.printStackTrace();
            if (PushUtils.mIsSendLog) {
                LogNetworkManager.getInstance(context).sendErrorLog(Logger.getTraceLog(e));
            }

            PushUtils.showFailAcquireToken(context);
        }
        // The result is always null. Outcomes are delivered through storage and broadcasts, not
        // through onPostExecute.
        return null;
    }
}
