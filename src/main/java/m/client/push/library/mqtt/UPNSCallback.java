/*
 * Handles MQTT callbacks for the push connection and turns them into app broadcasts or connection
 * actions. Payloads starting with "#SYSMSG_" are control messages that trigger a reallocation, or
 * a server switch followed by a reconnect. Other payloads are URL-decoded unless the push type is
 * "UPNC", filtered for duplicates by SEQNO, and passed to sendBroadcast, which sends two intents
 * and toggles the screen lock through UPNSJobService. The static lastResponseTime is refreshed by
 * ping responses and delivered messages, and checkPingTime compares against it; connectionLost
 * asks for a reconnect unless a connect task is already running.
 */
package m.client.push.library.mqtt;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.net.URLDecoder;

import m.client.push.library.PushHandler;
import m.client.push.library.common.Logger;
import m.client.push.library.common.PushDefine;
import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;
import m.client.push.library.seed.SEED;
import m.client.push.library.service.UPNSConnectService;
import m.client.push.library.service.UPNSJobService;
import m.client.push.library.utils.PushUtils;

import mpush.eclipse.paho.client.mqttv3.MqttCallback;
import mpush.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import mpush.eclipse.paho.client.mqttv3.MqttMessage;
import mpush.eclipse.paho.client.mqttv3.MqttTopic;

import org.json.JSONException;
import org.json.JSONObject;

public class UPNSCallback implements MqttCallback
{
    private static final String TAG = UPNSCallback.class.getSimpleName();

    private Context context = null;

    /**
     * Static, so it is shared by every instance and starts at class-load time rather than at
     * connection time.
     */
    public static long lastResponseTime = System.currentTimeMillis();
    /**
     * Holds only the last SEQNO seen by the three-argument messageArrived, so only back-to-back
     * repeats are caught there; sendBroadcast also checks the stored sequence list.
     */
    static String checkSeqNO = "";

    public UPNSCallback(Context cnx)
    {
        this.context = cnx;
    }

    /**
     * Returns true when the time since the last response is at least the given gap; for example, a
     * last response 60,000 ms ago with serverGapMillis 50,000 returns true.
     */
    public static boolean checkPingTime(long serverGapMillis)
    {
        PushLog.d(TAG, "[UPNSCallback] checkPingTime!" + lastResponseTime);

        long gap = System.currentTimeMillis() - lastResponseTime;
        if(gap >= serverGapMillis)
        {
            return true;
        }

        return false;
    }

    private void handleSysMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            PushLog.e(TAG, "action is null.");
            return;
        }

        // Prefix match, so any text after "#SYSMSG_01" still triggers the reallocation.
        if (message.startsWith("#SYSMSG_01")) {
            PushLog.e(TAG, "action: " + message);
            UPNSJobService.getInstance().actionReallocate(context);
        } else if (message.startsWith("#SYSMSG_04")) {
            // UPNS SERVER 변경 / 변경된 UPNS 서버로 재접속 / 기존 UPNS 서버로 롤백되는 시점을 롤백시간 단위로 지정
            String sysmsgStr = message;
            try {
                String sysmsgPrams[] = sysmsgStr.split("\\|");

                if (sysmsgPrams == null || sysmsgPrams.length <= 3) {
                    PushLog.e(TAG, "#SYSMSG PARAMS ERROR: " + sysmsgStr);
                    return;
                }

                String serverHost = sysmsgPrams[1];
                String serverPort = sysmsgPrams[2];
                String rollbackCon = sysmsgPrams[3];


                // Both values are stored before the reconnect is requested with reason
                // "CHANGED_UPNS_URL".
                PushUtils.setStringToStorage("UPNS_SERVER_URL", "tcp://" + serverHost + ":" + serverPort, context);
                PushUtils.setStringToStorage("ROLLBACK_CON", rollbackCon, context);

                // reconnect
                UPNSJobService.getInstance().actionReconnect(context, "CHANGED_UPNS_URL", null);

            } catch (Exception e) {
                // Any parse or storage error is logged and no reconnect is requested.
                PushLog.e(TAG, "#SYSMSG PARAMS ERROR: " + e.getLocalizedMessage());
            }
        } else {
            PushLog.e(TAG, "Undefined action: " + message);
        }
    }

    /**
     * Parses the text as JSON and throws if HEADER, ACTION or BODY is missing, leaving the caller
     * to catch it. Only the "SENDMSG" action produces broadcasts, but the foreground-stop
     * scheduling at the end runs for every action that parses.
     */
    private void sendBroadcast(String textMessage, String upnsMessageId, byte[] payloadBytes) throws Exception
    {
        JSONObject jsonObject = new JSONObject(textMessage);

        String action = jsonObject.getJSONObject("HEADER").getString("ACTION");
        JSONObject jsonBody = jsonObject.getJSONObject("BODY");
        String psid = "", seqNo = "";

        if (TextUtils.equals(action, "SENDMSG"))
        {
            // The value is discarded, but getString throws when APPID is absent, so such messages
            // never reach a broadcast.
            jsonBody.getString("APPID");
            psid = jsonBody.getString("PSID");
            seqNo = jsonBody.optString("SEQNO");

            // The PSID is stored before the duplicate check, so even a repeated message updates
            // it.
            PushUtils.setStringToStorage("UPNS_PSID", psid, context.getApplicationContext());

            // The sequence number is recorded only after both broadcasts are sent, so a failure
            // before that point leaves it unrecorded and a resend would be delivered.
            if(PushUtils.isSavedSeqNos(context, seqNo))
            {
                Logger.i("UPNS is already received ");
                return;
            }

            String action1 = context.getPackageName() + ".UPNS_MESSAGE_ARRIVED";
            String action2 = context.getPackageName() +  ".BASIC_MESSAGE_ARRIVED";

            Intent intent = new Intent(action1);
            Intent intent2 = new Intent(action2);

            intent.putExtra("PSID", psid);
            intent.putExtra("UPNSMESSAGEID", upnsMessageId);
            intent.putExtra("ORIGINAL_PAYLOAD_STRING", textMessage);
            intent.putExtra("ORIGINAL_PAYLOAD_BYTES", payloadBytes);

            intent2.putExtra("PSID", psid);
            intent2.putExtra("UPNSMESSAGEID", upnsMessageId);
            intent2.putExtra("ORIGINAL_PAYLOAD_STRING", textMessage);
            intent2.putExtra("ORIGINAL_PAYLOAD_BYTES", payloadBytes);

            // For "UPNC", MESSAGE is Base64-decoded and decrypted with SEED keyed by the PSID; if
            // that fails, the original MESSAGE is kept. The result replaces MESSAGE before the
            // JSON extras are built.
            if("UPNC".equals(PushHandler.getInstance().getPushConfigInfo(context).getPushType())) {
                // UPNC
                String pushString = "";
                try {
                    pushString = new String(SEED.decryptFromBase64(jsonBody.getString("MESSAGE"), psid));
                    PushLog.i("MQTT", "pushString: " + pushString);
                } catch(Exception ex) {
                    pushString = jsonBody.getString("MESSAGE");
                    ex.printStackTrace();
                }
                jsonBody.put("MESSAGE", pushString);
            }

            if(PushUtils.higherVersion3dot1())
            {
                // Flag value 32 is added to both intents only when higherVersion3dot1 returns
                // true.
                intent.addFlags(32);
                intent2.addFlags(32);
            }

            intent.putExtra("JSON", jsonBody.toString());
            intent.putExtra("JSON_DECRYPT", PushUtils.convertStandardJSONString(jsonBody.toString()));

            // BASIC receiver 전송용 intent에 json 데이터 추가
            intent2.putExtra("JSON", jsonBody.toString());
            intent2.putExtra("JSON_DECRYPT", PushUtils.convertStandardJSONString(jsonBody.toString()));

            PushUtils.registerAndBroadCastForAndroidManifest(context, ".UPNS_MESSAGE_ARRIVED", intent);
            PushUtils.registerAndBroadCastForAndroidManifest(context, ".BASIC_MESSAGE_ARRIVED", intent2);

            PushLog.d(TAG, "[UPNSCallback] sendBroadcast");

            // A delivered message counts as a server response for checkPingTime.
            lastResponseTime = System.currentTimeMillis();
            // The lock is released and then acquired again, and the delayed task below releases
            // it.
            UPNSJobService.getInstance().setScreenLock(false,context);
            UPNSJobService.getInstance().setScreenLock(true,context);

            PushUtils.setPushSeqNos(context, seqNo);

            // BASIC receiver가 등록되어 있는지 체크
            boolean hasUserReceiver = (PushUtils.getObjectAndroidManifestReceiver(".UPNS_MESSAGE_ARRIVED") != null && !PushUtils.getObjectAndroidManifestReceiver(".UPNS_MESSAGE_ARRIVED").isEmpty()) || (PushUtils.getObjectAndroidManifestReceiver(".BASIC_MESSAGE_ARRIVED") != null && !PushUtils.getObjectAndroidManifestReceiver(".BASIC_MESSAGE_ARRIVED").isEmpty());

            // 일정 시간 후 화면 잠금 해제
            Handler schedule = new Handler(Looper.getMainLooper());
            // Releases the screen lock after 10 s when the manifest declares a receiver for either
            // action, and after 15 s otherwise.
            schedule.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    UPNSJobService.getInstance().setScreenLock(false,context);
                }
            }, hasUserReceiver ? 10 * 1000L : 15 * 1000L);

        }
        boolean unlock = false;
        try {
            // The flag defaults to true, and a read failure also counts as true.
            unlock = PushUtils.getBoolFromStorage(PushDefine.KEY_IS_LIB_SELF_STOP, context, true);
        } catch (Exception e) {
            unlock = true;
        }
        if(unlock){
            // After 3 s on the main thread, a foreground UPNSConnectService is sent
            // ".ACTION_FOREGROUND_STOP" through startForegroundService.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(UPNSJobService.getInstance().getIsForegroundService()){
                        Intent intent = new Intent(context, UPNSConnectService.class);
                        intent.setAction(".ACTION_FOREGROUND_STOP");

                        ContextCompat.startForegroundService(context, intent);
                    }
                }
            }, 3000L);
        }

    }

    @Override
    public void connectionLost(Throwable cause)
    {
        PushLog.i(TAG, "[UPNSCallback] connectionLost:: \uc11c\ubc84 \uc5f0\uacb0 \ub04a\uae40 (1.\ud074\ub77c\uc774\uc5b8\ud2b8 \ub124\ud2b8\uc6cd\uc774 \ub04a\uacbc\uc744\uacbd\uc6b0, 2.\uc11c\ubc84\uac00 \uc8fd\uc5c8\uc744\uacbd\uc6b0 ");

        // The status read here is for logging only; an exception while reading it logs "UNKNOWN".
        if (UPNSJobService.getInstance().mConnectTask != null) {
            try {
                PushLog.d(TAG, "[UPNSCallback] connectionLost:: \ud14c\uc2a4\ud06c \uc0c1\ud0dc: "
                        + UPNSJobService.getInstance().mConnectTask.getStatus());
            } catch (Exception e) {
                PushLog.d(TAG, "[UPNSCallback] connectionLost:: \ud14c\uc2a4\ud06c \uc0c1\ud0dc: UNKNOWN");
            }
        }

        // 접속 태스크가 실행 중이 아니면 재접속
        if (UPNSJobService.getInstance().mConnectTask == null
                || UPNSJobService.getInstance().mConnectTask.getStatus() != AsyncTask.Status.RUNNING)
        {
            PushLog.d(TAG, "[UPNSCallback] connectionLost:: UPNSService Reconnect");
            // Runs when there is no connect task or its status is PENDING or FINISHED.
            UPNSJobService.getInstance().actionReconnect(context);
        }
    }

    @Override
    public void deliveryComplete(MqttDeliveryToken arg0)
    {
        // Only logs; unlike pingResponse, it leaves lastResponseTime unchanged.
        PushLog.d(TAG, "[UPNSCallback] deliveryComplete!");
    }

    @Override
    public void messageArrived(MqttTopic topic, MqttMessage msg) throws Exception
    {
        try
        {
            byte[] payloadBytes = msg.getPayload();
            // The payload is decoded as UTF-8. Non-"UPNC" messages are URL-decoded, which also
            // turns '+' into a space, and the literal "$session_check" payload is never broadcast.
            // If decoding throws, for example on a malformed % escape, the catch below broadcasts
            // the undecoded text. The message id passed on is always empty here.
            String message = new String(payloadBytes, "UTF-8");

            PushLog.d(TAG, "[UPNSCallback] messageArrived raw data: " + message);

            if(!TextUtils.isEmpty(message) && message.startsWith("#SYSMSG_")) {
                handleSysMessage(message);
            } else {
                try {
                    if(!"UPNC".equals(PushHandler.getInstance().getPushConfigInfo(context).getPushType())) {
                        message = URLDecoder.decode(message, "UTF-8");

                        PushLog.d(TAG, "[UPNSCallback] messageArrived_1 decoded data: " + message);

                        if (message != null && !message.equals("$session_check")) {
                            sendBroadcast(message, "", payloadBytes);
                        }
                    } else {
                        sendBroadcast(message, "", payloadBytes);
                    }
                } catch (Exception e) {
                    PushLog.d(TAG, "[UPNSCallback] messageArrived_1 decoded data: " + message);
                    if (message != null && !message.equals("$session_check")) {
                        sendBroadcast(message, "", payloadBytes);
                    }
                }
            }
        }
        catch (Exception e1)
        {
            // Errors from sendBroadcast, such as malformed JSON, are printed and not rethrown to
            // the MQTT client.
            e1.printStackTrace();
        }
    }

    @Override
    public void messageArrived(MqttTopic topic, MqttMessage msg, String messageId) throws Exception
    {
        try {
            byte[] payloadBytes = msg.getPayload();
            // Same flow as the two-argument overload, plus pretty-printed logging, a check against
            // the previous SEQNO, and the broker's messageId passed on.
            String message = new String(payloadBytes, "UTF-8");

            try {
                // Parsed only for logging with an indent of 2; text that is not JSON is logged as
                // it is.
                JSONObject rawData = new JSONObject(message);
                Logger.d("[UPNSCallback] messageArrived with id: raw data: \n" + rawData.toString(2));
            } catch (JSONException e) {
                Logger.d("[UPNSCallback] messageArrived with id: raw data: " + message);
            }

            if(!TextUtils.isEmpty(message) && message.startsWith("#SYSMSG_")) {
                handleSysMessage(message);
            } else {
                try {

                    if(!"UPNC".equals(PushHandler.getInstance().getPushConfigInfo(context).getPushType())) {
                        message = URLDecoder.decode(message, "UTF-8");

                        Logger.d("[UPNSCallback] messageArrived_2 decoded data: " + message);
                        try {
                            // 직전에 받은 SEQNO와 같으면 중복 메시지로 보고 무시
                            JSONObject jbody = new JSONObject(message);
                            // If BODY is missing, optJSONObject returns null and the next line
                            // throws into the empty catch, leaving checkSeqNO unchanged and the
                            // message still broadcast.
                            jbody = jbody.optJSONObject("BODY");
                            String seqNo = jbody.optString("SEQNO").trim();
                            // The sequence number is trimmed and "0" is exempt, so a run of
                            // messages all carrying 0 is not dropped; for example, a previous "17"
                            // and a current " 17 " make the message count as a duplicate.
                            if (!TextUtils.isEmpty(seqNo) && !seqNo.equals("0") && checkSeqNO.equals(seqNo))  {
                                return;
                            }
                            // The sequence number is recorded before the broadcast is attempted.
                            checkSeqNO = seqNo;
                        } catch(Exception e) {

                        }
                        if (message != null && !message.equals("$session_check")) {
                            sendBroadcast(message, messageId, payloadBytes);
                        }
                    } else {
                        // The "UPNC" path skips both the SEQNO check and the "$session_check"
                        // filter.
                        sendBroadcast(message, messageId, payloadBytes);
                    }
                } catch (Exception e) {
                    Logger.d("[UPNSCallback] messageArrived_2 decoded data: " + message);
                    if (message != null && !message.equals("$session_check")) {
                        sendBroadcast(message, messageId, payloadBytes);
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void pingResponse()
    {
        PushLog.d(TAG, "[UPNSCallback] pingResponse!");
        // Ping replies keep checkPingTime from reporting a silent server.
        lastResponseTime = System.currentTimeMillis();
    }
}
