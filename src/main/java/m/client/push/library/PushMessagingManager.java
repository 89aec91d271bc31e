/*
 * Receives Firebase Cloud Messaging callbacks and turns each message from this push service into
 * one of two outcomes. A real push is deduplicated by sequence number, decrypted if needed, and
 * broadcast inside the app's own package. An empty or "DOZ_DUMMY" payload is a wake-up: it
 * schedules alarms, restarts the connection service in the foreground and holds a screen lock for
 * about twenty seconds. Work is posted to the main looper, so every nested Handler created there
 * also runs on the main thread. Dedup sets, flags and keys live in storage reached through
 * PushUtils and PushAESUtil, shared with the services this class starts.
 */
package m.client.push.library;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;

import m.client.push.library.common.Logger;
import m.client.push.library.common.PushConfigInfo;
import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;
import m.client.push.library.receiver.UpnsActionReceiver;
import m.client.push.library.seed.SEED;
import m.client.push.library.service.GCMIntentService;
import m.client.push.library.service.UPNSConnectService;
import m.client.push.library.service.UPNSJobService;
import m.client.push.library.utils.PushAESUtil;
import m.client.push.library.utils.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the shared singleton; all per-message data travels through method arguments
 * and storage.
 */
public class PushMessagingManager {

    /**
     * Lazily created by getInstance; the public constructor still lets callers make separate
     * instances.
     */
    static PushMessagingManager mPushInstance;


    public PushMessagingManager() {

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static PushMessagingManager getInstance() {

        if (mPushInstance == null) {
            mPushInstance = new PushMessagingManager();
        }

        return mPushInstance;
    }

    /**
     * Token handling is fully delegated to PushUtils.newToken.
     */
    public void newToken(final Context appContext) {
        PushUtils.newToken(appContext);
    }

    /**
     * Messages that PushUtils.isMPush rejects are dropped before any config, logging or
     * notification work.
     */
    public void messageReceived(final Context appContext, RemoteMessage firebaseMessage) {
        if(!PushUtils.isMPush(firebaseMessage)) {
            Logger.i("is MPush : false");
            return;
        }

        // File logging is switched on only when a config exists and asks for it; a null config
        // just skips this.
        PushConfigInfo config = PushHandler.getInstance().getPushConfigInfo(appContext);

        if(config != null && config.getIsFileLog()) {
            PushLog.setUseFileLogging(appContext, "Y", true);
        }

        // The metadata logging below is diagnostic only, and any exception from it is caught so
        // delivery continues.
        if( firebaseMessage != null ) {
            try {
                PushLog.i("onMessageReceived","data : "+firebaseMessage.getData().toString());
                PushLog.i("onMessageReceived","collapsekey : "+firebaseMessage.getCollapseKey());
                PushLog.i("onMessageReceived","from : "+firebaseMessage.getFrom());
                PushLog.i("onMessageReceived","messageid : "+firebaseMessage.getMessageId());
                PushLog.i("onMessageReceived","msg type : "+firebaseMessage.getMessageType());
                PushLog.i("onMessageReceived","getTo : "+firebaseMessage.getTo());
                PushLog.i("onMessageReceived","sentTime : "+firebaseMessage.getSentTime());
                PushLog.i("onMessageReceived"," Ttl : "+firebaseMessage.getTtl());
            } catch (Exception e) {
                Logger.e("messsge is null");
            }

            // Null when the data map has no "message" key; the branches below make sure it is
            // never null by the time it is used.
            String JsonString = (String)firebaseMessage.getData().get("message");

            try {
                // Three cases: a normal payload is parsed only to pretty-print it; a dummy payload
                // is logged raw; an empty or missing one becomes "DOZ_DUMMY".
                if( !TextUtils.isEmpty(JsonString) && !JsonString.contains("DOZ_DUMMY") ) {
                    JSONObject jsonObject = new JSONObject(JsonString);
                    PushLog.i("onMessageReceived", jsonObject.toString(1));
                }
                else if( !TextUtils.isEmpty(JsonString)) {
                    PushLog.i("onMessageReceived", JsonString);
                }
                else {
                    // A message with no payload is treated like an explicit wake-up, so it still
                    // reaches the dummy branch of generateNotification.
                    JsonString = "DOZ_DUMMY";
                }
            }
            catch (JSONException je) {
                PushLog.i("onMessageReceived", (!TextUtils.isEmpty(JsonString)) ? JsonString.toString() : "data is null" );
            }

            // Only non-dummy payloads are parsed here, solely to look for the batch flag; a parse
            // error is ignored and delivery continues.
            if( !JsonString.equals("DOZ_DUMMY") ) {
                try {
                    JSONObject json = new JSONObject(JsonString);

                    final JSONObject aps = json.optJSONObject("aps");

                    JSONObject mps = json.optJSONObject("mps");

                    final String batch = (mps != null) ? mps.optString("batch") : "";

                    // batch messages are not delivered here
                    if(batch.equals("1")) {
                        return;
                    }
                } catch (JSONException e) {

                }
            }

            // Always true at this point, since empty payloads were replaced with "DOZ_DUMMY"
            // above.
            if (!TextUtils.isEmpty(JsonString)) {
                // The collapse key is preferred as the sequence number; "SEQNO" from the data map
                // is the fallback when it is empty, and the result may still be null if neither
                // exists.
                String seqNo = "0";

                try {
                    seqNo = firebaseMessage.getCollapseKey();
                } catch (Exception e) {

                }

                if(TextUtils.isEmpty(seqNo)) {
                    try {
                        seqNo = firebaseMessage.getData().get("SEQNO");
                    } catch (Exception e) {

                    }
                }

                // The sequence number becomes the dedup key for both the dummy and the normal
                // branch.
                generateNotification(appContext, JsonString, seqNo);
            }
        }
    }

    /**
     * Called when the app task is removed; reuses the root intent to restart GCMIntentService.
     */
    public void taskRemoved(Context appContext, Intent rootIntent) {
        Logger.e(" app is kill");
        ComponentName svcService = new ComponentName(appContext.getPackageName(),
                GCMIntentService.class.getName());

        // setComponent changes rootIntent itself and returns it, so the caller's intent now
        // targets GCMIntentService.
        Intent upnsServiceIntent = rootIntent.setComponent(svcService);
        appContext.startService(upnsServiceIntent);
    }

    /**
     * All work runs later on the main thread, so this method returns before any broadcast is sent
     * or any alarm is set.
     */
    private void generateNotification(final Context appContext, final String JsonString, final String seqNo) {
        PushLog.i("notificatoin", JsonString );

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if( TextUtils.isEmpty(JsonString) ) {
                    PushLog.d("GCMIntentService", "JsonString::: " + JsonString);
                }
                else if (JsonString.contains("DOZ_DUMMY")) {
                    Logger.i("UPNS START : true");
                    // Clearing UPNS_STOP here means any wake-up re-enables the push connection
                    // even if it was stopped before.
                    PushUtils.setBoolToStorage("UPNS_STOP", false, appContext);

                    // Wake-ups are checked against their own sequence store, separate from the FCM
                    // store used for real messages.
                    if (PushUtils.isSavedSeqNos(appContext, seqNo)) {
                        Logger.i("UPNS is already received ");
                        return;
                    }

                    PushLog.d("GCM IntentService", "[IntentService] DOZ_DUMMY received.");

                    // Order: a 500 ms alarm clock, a 2 s exact idle alarm, then a screen lock,
                    // then the foreground service start; one exception stops the remaining steps
                    // but not the timers posted below.
                    try {
                        scheduleAlarms(appContext);
                        setAlarmManager(appContext);
                        UPNSJobService.getInstance().setScreenLock(true, appContext);
                        setConnectService(appContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // No looper argument is needed because this code already runs on the main
                    // looper.
                    Handler hd = new Handler();
                    hd.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PushLog.i("GCM IntentService", "[IntentService] doze.");

                            ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(".DOZE_DUMMY_STRING", 0);
                            PushLog.d("GCM IntentService", "[IntentService] DOZE NOTIFICATION CANCEL");

                            // Defaults to true, so unless storage says otherwise this runnable
                            // blocks the main thread for 3000 ms.
                            boolean isDozeModeDelayConnection = PushUtils.getBoolFromStorage("KEY_IS_DOZEMODE_DELAY_CONNECTION", appContext, true);
                            Logger.i("doze delay :" + isDozeModeDelayConnection);

                            if (isDozeModeDelayConnection) {
                                try {
                                    Thread.sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            PushLog.d("GCM IntentService", "[IntentService] DOZE MODE GCM Received :: [UPNSCallback] connectionLost:: UPNSService Reconnect");
                        }
                    }, 100);

                    // Screen-lock timing: held from the start, toggled off and on at 5 s, then
                    // released 15 s later, about 20 s in all.
                    Handler hd2 = new Handler();
                    hd2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UPNSJobService.getInstance().setScreenLock(false, appContext);
                            UPNSJobService.getInstance().setScreenLock(true, appContext);

                            Handler hd3 = new Handler();
                            hd3.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UPNSJobService.getInstance().setScreenLock(false, appContext);
                                }
                            }, 15000);
                        }
                    }, 5000);
                }
                else {
                    /** To prevent multiple fcm message events **/
                    boolean isSeqNo = PushUtils.isSavedFCMSeqNos(appContext, seqNo);

                    // A repeat of a stored sequence number ends here without any broadcast.
                    if (isSeqNo) {
                        PushLog.d("fcm multi push", "============== multiple fcm message seqno [ " + seqNo + "] exception =============");
                        return;
                    }
                    else {
                        // Stored before parsing, so a payload that later fails to parse still
                        // counts as seen.
                        PushUtils.setFCMSeqNos(appContext, seqNo);
                    }

                    try {
                        JSONObject json = new JSONObject(JsonString);

                        final JSONObject aps = json.optJSONObject("aps");

                        JSONObject mps = json.optJSONObject("mps");

                        String appId = mps.optString("appid");

                        // Both actions are prefixed with the package name and both intents are
                        // limited to this package, so only this app receives them.
                        String fcm_broadCastAction = appContext.getPackageName() + ".GCM_MESSAGE_ARRIVED";
                        String push_broadCastAction = appContext.getPackageName() + ".BASIC_MESSAGE_ARRIVED";

                        Intent fcm_broadCastIntent = new Intent(fcm_broadCastAction);
                        Intent push_broadCastIntent = new Intent(push_broadCastAction);
                        fcm_broadCastIntent.setPackage(appContext.getPackageName());
                        push_broadCastIntent.setPackage(appContext.getPackageName());

                        // Chooses the key source: "PBK" uses the key held by PushAESUtil, "PVK"
                        // uses the stored "GCM_PSID", and any other value leaves the payload as it
                        // is.
                        String enc = PushUtils.getJsonString(mps, "enc", "");

                        String Extra = "";
                        String pureAlert = "";

                        if (enc.equals("PBK")) {
                            pureAlert = PushUtils.getJsonString(aps, "alert", "");

                            Extra = PushUtils.getJsonString(mps, "ext", "");

                            String psid = "";

                            try {
                                PushAESUtil pushAESUtil = PushAESUtil.getInstance(appContext);

                                // If the key lookup throws, psid stays empty and both SEED
                                // decryptions below fail and are only logged.
                                String rk = pushAESUtil.decrypt(pushAESUtil.getkey());

                                psid = rk;

                                // a 16-character key is doubled
                                if(rk.length() == 16) {
                                    psid = rk+rk;
                                }
                            } catch (Exception e) {

                            }

                            try {
                                // On success, aps is written back as a JSON string, not a nested
                                // object; on failure aps keeps its original object form, so
                                // receivers may see either shape.
                                pureAlert = new String(SEED.decryptFromBase64(pureAlert, psid));
                                aps.put("alert", pureAlert);
                                json.put("aps", aps.toString());
                                Logger.w(pureAlert);
                            } catch (Exception e) {
                                Logger.e("[IntentService] alert decrypt error");
                            }

                            try {
                                // Decrypted separately from the alert, so one field can succeed
                                // while the other stays encrypted.
                                Extra = new String(SEED.decryptFromBase64(Extra, psid));

                                mps.put("ext", Extra);
                                json.put("mps", mps.toString());
                                Logger.w(Extra);
                            } catch (Exception e) {
                                Logger.e("[IntentService] ext decrypt error");
                            }
                        }
                        else if (enc.equals("PVK")) {
                            pureAlert = PushUtils.getJsonString(aps, "alert", "");

                            Extra = PushUtils.getJsonString(mps, "ext", "");

                            String psid = "";

                            // Unlike the PBK branch, the key is read straight from storage with no
                            // length adjustment.
                            psid = PushUtils.getStringFromStorage("GCM_PSID", appContext);

                            try {
                                pureAlert = new String(SEED.decryptFromBase64(pureAlert, psid));
                                aps.put("alert", pureAlert);
                                json.put("aps", aps.toString());
                                Logger.w(pureAlert);
                            } catch (Exception e) {
                                Logger.e("[IntentService] alert decrypt error");
                            }

                            try {
                                Extra = new String(SEED.decryptFromBase64(Extra, psid));

                                mps.put("ext", Extra);
                                json.put("mps", mps.toString());
                                Logger.w(Extra);
                            } catch (Exception e) {
                                Logger.e("[IntentService] ext decrypt error");
                            }
                        }

                        // Contains the decrypted fields when decryption worked; the raw payload is
                        // still sent as ORIGINAL_PAYLOAD_STRING and as ORIGINAL_PAYLOAD_BYTES in
                        // the platform default charset.
                        String resultJson = json.toString();

                        fcm_broadCastIntent.putExtra("JSON", resultJson);
                        // PSID always comes from "GCM_PSID", even when the PBK key was used for
                        // decryption.
                        fcm_broadCastIntent.putExtra("PSID", PushUtils.getStringFromStorage("GCM_PSID", appContext));
                        fcm_broadCastIntent.putExtra("ORIGINAL_PAYLOAD_STRING", JsonString);
                        fcm_broadCastIntent.putExtra("ORIGINAL_PAYLOAD_BYTES", JsonString.getBytes());

                        push_broadCastIntent.putExtra("JSON", resultJson);
                        push_broadCastIntent.putExtra("PSID", PushUtils.getStringFromStorage("GCM_PSID", appContext));
                        push_broadCastIntent.putExtra("ORIGINAL_PAYLOAD_STRING", JsonString);
                        push_broadCastIntent.putExtra("ORIGINAL_PAYLOAD_BYTES", JsonString.getBytes());

                        // Defaults to true: the lock is taken for 15 s around delivery unless
                        // storage disables it.
                        boolean isUseScreenLock = PushUtils.getBoolFromStorage("KEY_USE_SCREEN_LOCK", appContext, true);

                        if (isUseScreenLock) {
                            UPNSJobService.getInstance().setScreenLock(true, appContext);
                            Handler hd2 = new Handler();
                            hd2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UPNSJobService.getInstance().setScreenLock(false, appContext);
                                }
                            }, 15000);
                        }

                        // Both broadcasts carry the same extras; the second argument is the action
                        // suffix for PushUtils' manifest registration.
                        PushUtils.registerAndBroadCastForAndroidManifest(appContext, ".GCM_MESSAGE_ARRIVED", fcm_broadCastIntent);
                        PushUtils.registerAndBroadCastForAndroidManifest(appContext, ".BASIC_MESSAGE_ARRIVED", push_broadCastIntent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sets an exact RTC_WAKEUP alarm 2 s ahead that may fire in Doze, delivering ".ALARM_ON" to
     * UpnsActionReceiver.
     */
    private void setAlarmManager(Context appContext) {
        try {
            Intent _intent = new Intent(appContext, UpnsActionReceiver.class);
            _intent.setAction(appContext.getPackageName() + ".ACTION_UPNS");
            _intent.putExtra("BUNDLE", ".ALARM_ON");

            // Request code 0 with FLAG_UPDATE_CURRENT means a later call replaces this pending
            // alarm instead of adding another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, _intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, pendingIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Restarts UPNSConnectService as a foreground service, either at once or after cancelling a
     * pending reconnect.
     */
    private void setConnectService(Context appContext) {
        // Defaults to false, so the immediate start in the else branch is the usual path.
        boolean delay = PushUtils.getBoolFromStorage("KEY_IS_DUMMY_RECONNECT", appContext, false);

        if (delay) {
            UPNSJobService.getInstance().cancelReconnect(appContext);

            Handler hd4 = new Handler();
            hd4.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 100 ms wait follows cancelReconnect; the service is started only if it
                    // is not already in the foreground.
                    if (!UPNSJobService.getInstance().getIsForegroundService()) {
                        Intent server = new Intent(appContext, UPNSConnectService.class);
                        server.setAction(".RESTART_PUSHSERVICE");
                        ContextCompat.startForegroundService(appContext, server);
                        UPNSJobService.getInstance().setScreenLock(true, appContext);
                    }
                }
            }, 100);
        } else {
            Intent server = new Intent(appContext, UPNSConnectService.class);
            server.setAction(".RESTART_PUSHSERVICE");
            ContextCompat.startForegroundService(appContext, server);
            UPNSJobService.getInstance().setScreenLock(true, appContext);
        }
    }

    /**
     * Gives the app label from its string resource, or "DUMMY" when the label is not a resource or
     * lookup throws.
     */
    private static String getApplicationName(Context context) {
        int stringId;
        try {
            stringId = context.getApplicationInfo().labelRes;

            // labelRes is 0 when the label is not backed by a resource, so getString cannot be
            // used.
            if(stringId != 0) {
                return context.getString(stringId);
            }
            else {
                return "DUMMY";
            }
        } catch(Exception e) {
            return "DUMMY";
        }
    }

    /**
     * Sets an alarm clock 500 ms ahead to UpnsActionReceiver; any exception is swallowed, so the
     * caller's sequence continues.
     */
    void scheduleAlarms(Context appContext) {
        try {
            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            Intent gcmDummyReceiverIntent = new Intent(appContext, UpnsActionReceiver.class);
            // This intent has no action, so although it also uses request code 0, it does not
            // match the one in setAlarmManager and the two alarms stay separate.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, gcmDummyReceiverIntent,
                    PendingIntent.FLAG_IMMUTABLE);
            // The null second argument gives the alarm clock no show intent.
            alarmManager.setAlarmClock(
                    new AlarmManager.AlarmClockInfo(
                            System.currentTimeMillis() + 500L, null),
                    pendingIntent);
        }
        catch (Exception e) {
        }
    }

}
