/*
 * Routes push requests that arrive as broadcasts to the matching UPNS operation and reports most
 * outcomes back as a completion broadcast. onReceive loads the push config, reads the "BUNDLE"
 * extra and picks a branch by exact string match. Most branches take a Serializable, string or
 * JSON payload from the intent, pass it to a fresh anonymous UPNSReceiverService and override
 * taskCompleted. That callback sends a "<package>.ACTION_COMPLETED" intent through PushUtils,
 * carrying API_TYPE "UPNS", the request name without its "UPNS_" part as BUNDLE, and the result
 * map as text. Subscription, acknowledgement and screen-lock branches call the UPNSJobService
 * singleton directly, and the mContext field is the state the callbacks read when they finally
 * run.
 */
package m.client.push.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.Map;

import m.client.push.library.PushHandler;
import m.client.push.library.common.Logger;
import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.common.ReadMessageInfo;
import m.client.push.library.common.SendMessageInfo;
import m.client.push.library.service.UPNSJobService;
import m.client.push.library.service.UPNSReceiverService;
import m.client.push.library.utils.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches UPNS push requests by the "BUNDLE" extra and broadcasts the results.
 */
public class UpnsActionReceiver extends BroadcastReceiver {
    /**
     * Tag passed to every PushLog.d call in the completion callbacks; the Logger calls elsewhere
     * in the class take no tag.
     */
    private final static String TAG = "UpnsActionReceiver";
    /**
     * Written at the start of each onReceive and read inside the taskCompleted callbacks instead
     * of the onReceive parameter, so a callback uses whatever context the latest onReceive on this
     * instance stored.
     */
    private Context mContext;

    /**
     * Handles one request: initialise config, read BUNDLE, run the matching branch. Each service
     * call gets its own UPNSReceiverService instance, so the reply logic lives next to the request
     * that produced it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before anything else so that callbacks created by any branch below have a context
        // to build and send their reply intents.
        mContext = context;

        // Anything thrown while onReceive itself runs is caught below and passed to
        // Logger.getTraceLog, so a bad extra or cast never escapes the receiver; code inside
        // taskCompleted that runs after onReceive returns is outside this try.
        try {
            // Runs before every branch, including the empty-bundle path, so each service or job
            // call below comes after config initialisation for this context.
            PushHandler.getInstance().initPushConfigInfo(context);

            // Intent 에서 bundle값을 가져옴
            String bundle = intent.getStringExtra("BUNDLE");

            // With no BUNDLE extra at all the receiver just asks the job service to subscribe and
            // returns, skipping the action check and all logging of extras.
            if (bundle == null) {
                Logger.i("[UpnsActionReceiver] Empty Bundle !!");
                UPNSJobService.getInstance().actionSubscribe(context);
                return;
            }
            Logger.v(intent.getStringExtra("LOCAL_BROADCAST"));

            // getAction() is called without a null check, so an intent with no action throws here
            // and lands in the outer catch before any branch runs.
            Logger.i(intent.getAction().toString());
            Logger.i(intent.getExtras().toString());
            // For package "a.b" the expected action is "a.b.ACTION_UPNS". A mismatch is only
            // logged; dispatch by BUNDLE still goes ahead below.
            if (!intent.getAction().equals(context.getPackageName() + ".ACTION_UPNS")) {
                Logger.i("[UpnsActionReceiver] Not Support Action : " + context.getPackageName() + ".ACTION_UPNS");
            }

            // Branches compare the whole string, leading dot and case included; an unmatched value
            // falls through to the final else and gets no reply.
            if (bundle.equals(".UPNS_GET_REGISTERED")) {
                final PushServiceInfo getRegisteredInfo = (PushServiceInfo) intent.getSerializableExtra("regist_push_info");

                // Worked reply for package "a.b": a result map {k=v} is sent as action
                // "a.b.ACTION_COMPLETED" with API_TYPE "UPNS", BUNDLE ".GET_REGISTERED" and RESULT
                // "{k=v}", the text form of the map rather than the map itself.
                new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(Map<String, String> result) {

                        Intent regIntent = new Intent(mContext.getPackageName() + ".ACTION_COMPLETED");
                        regIntent.putExtra("API_TYPE", "UPNS");
                        regIntent.putExtra("RESULT", result.toString());

                        regIntent.putExtra("BUNDLE", ".GET_REGISTERED");

                        PushUtils.sendBroadcast(mContext, regIntent);
                    }
                }.getregistered(context, getRegisteredInfo);
            } else if (bundle.equals(".UPNS_IS_REGISTERED_SERVICE")) {
                // The payload is read under "upns_checkon_info", unlike the registration branches,
                // which read "regist_push_info".
                final PushServiceInfo checkOnServiceInfo = (PushServiceInfo) intent.getSerializableExtra("upns_checkon_info");

                new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(Map<String, String> result) {
                        // Only this callback also logs the raw result at warning level before
                        // replying.
                        Logger.w(result.toString());

                        Intent isIntent = new Intent(mContext.getPackageName() + ".ACTION_COMPLETED");
                        isIntent.putExtra("API_TYPE", "UPNS");

                        isIntent.putExtra("BUNDLE", ".IS_REGISTERED_SERVICE");
                        isIntent.putExtra("RESULT", result.toString());

                        PushUtils.sendBroadcast(mContext, isIntent);
                    }
                }.checkOnService(context, checkOnServiceInfo);
            } else if (bundle.equals(".UPNS_REG_PUSHSERVICE")) {
                // Same extra key and type as the get-registered branch, but passed to
                // registService, and the reply BUNDLE is ".REG_PUSHSERVICE".
                final PushServiceInfo regPushServiceInfo = (PushServiceInfo) intent.getSerializableExtra("regist_push_info");

                new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(Map<String, String> result) {

                        Intent regIntent = new Intent(mContext.getPackageName() + ".ACTION_COMPLETED");
                        regIntent.putExtra("API_TYPE", "UPNS");

                        PushLog.d(TAG, "[UpnsActionReceiver] ACTION_REG_PUSHSERVICE task Completed! taskNo: " + result.toString());
                        regIntent.putExtra("BUNDLE", ".REG_PUSHSERVICE");
                        regIntent.putExtra("RESULT", result.toString());

                        PushUtils.sendBroadcast(mContext, regIntent);

                    }
                }.registService(context, regPushServiceInfo);

            } else if (bundle.equals(".UPNS_UNREG_PUSHSERVICE")) {

                // Unregistration reads no payload from the intent; unRegistService gets only the
                // context.
                new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(Map<String, String> result) {
                        Intent unRegIntent = new Intent(mContext.getPackageName() + ".ACTION_COMPLETED");
                        unRegIntent.putExtra("API_TYPE", "UPNS");

                        PushLog.d(TAG, "[UpnsActionReceiver] ACTION_UNREG_PUSHSERVICE task Completed! taskNo: " + result.toString());
                        unRegIntent.putExtra("BUNDLE", ".UNREG_PUSHSERVICE");
                        unRegIntent.putExtra("RESULT", result.toString());

                        PushUtils.sendBroadcast(mContext, unRegIntent);

                    }
                }.unRegistService(context);
            } else if (bundle.equals(".UPNS_UNREG_PUSHSERVICE_FOR_CHANGE")) {

                // Runs the same unregistration as ".UPNS_UNREG_PUSHSERVICE", but this callback
                // only logs, so the caller receives no completion broadcast for it.
                new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(Map<String, String> result) {
                        PushLog.d(TAG, "[UpnsActionReceiver] ACTION_UNREG_PUSHSERVICE task Completed! taskNo: " + result.toString());
                    }
                }.unRegistService(context);
            } else if (bundle.equals(".UPNS_REG_SERVICE_AND_USER")) {
                // Registers service and user in one call through registServiceAndUser, using the
                // shared "regist_push_info" payload.
                final PushServiceInfo registPushInfo = (PushServiceInfo) intent.getSerializableExtra("regist_push_info");

                new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(Map<String, String> result) {
                        Intent regIntent = new Intent(mContext.getPackageName() + ".ACTION_COMPLETED");
                        regIntent.putExtra("API_TYPE", "UPNS");

                        PushLog.d(TAG, "[UpnsActionReceiver] ACTION_UPNS_REG_SERVICE_AND_USER task Completed! taskNo: " + result.toString());
                        regIntent.putExtra("BUNDLE", ".REG_SERVICE_AND_USER");
                        regIntent.putExtra("RESULT", result.toString());

                        PushUtils.sendBroadcast(mContext, regIntent);
                    }
                }.registServiceAndUser(context, registPushInfo);
            } else if (bundle.equals(".UPNS_REG_SERVICE_AND_USER_FOR_CHANGE")) {

                // Identical call to the plain service-and-user branch; only the reply BUNDLE,
                // ".REG_SERVICE_AND_USER_FOR_CHANGE", differs, so the listener can tell which
                // request finished.
                final PushServiceInfo registPushInfo = (PushServiceInfo) intent.getSerializableExtra("regist_push_info");

                new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(Map<String, String> result) {
                        Intent regIntent = new Intent(mContext.getPackageName() + ".ACTION_COMPLETED");
                        regIntent.putExtra("API_TYPE", "UPNS");

                        PushLog.d(TAG, "[UpnsActionReceiver] ACTION_UPNS_REG_SERVICE_AND_USER task Completed! taskNo: " + result.toString());
                        regIntent.putExtra("BUNDLE", ".REG_SERVICE_AND_USER_FOR_CHANGE");
                        regIntent.putExtra("RESULT", result.toString());

                        PushUtils.sendBroadcast(mContext, regIntent);
                    }
                }.registServiceAndUser(context, registPushInfo);

            } else if (bundle.equals(".UPNS_REG_USER")) {
                // User registration uses the same payload key and type as service registration but
                // calls registPushUser.
                final PushServiceInfo regPushServiceInfo = (PushServiceInfo) intent.getSerializableExtra("regist_push_info");

                new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(Map<String, String> result) {
                        Intent regIntent = new Intent(mContext.getPackageName() + ".ACTION_COMPLETED");
                        regIntent.putExtra("API_TYPE", "UPNS");

                        // Unlike the other callbacks, this log line does not include the result;
                        // the result is still sent in RESULT below.
                        PushLog.d(TAG, "[UpnsActionReceiver] ACTION_REG_USER task Completed! package Name: ");
                        regIntent.putExtra("BUNDLE", ".REG_USER");
                        regIntent.putExtra("RESULT", result.toString());

                        PushUtils.sendBroadcast(mContext, regIntent);
                    }
                }.registPushUser(context, regPushServiceInfo);

            } else if (bundle.equals(".UPNS_UNREG_USER")) {
                // The user to remove is taken from the same "regist_push_info" extra used for
                // registration.
                final PushServiceInfo unRegPushServiceInfo = (PushServiceInfo) intent.getSerializableExtra("regist_push_info");
                new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(Map<String, String> result) {
                        Intent unRegIntent = new Intent(mContext.getPackageName() + ".ACTION_COMPLETED");
                        unRegIntent.putExtra("API_TYPE", "UPNS");

                        PushLog.d(TAG, "[UpnsActionReceiver] ACTION_UNREG_USER task Completed! taskNo: " + result.toString());
                        unRegIntent.putExtra("BUNDLE", ".UNREG_USER");
                        unRegIntent.putExtra("RESULT", result.toString());

                        PushUtils.sendBroadcast(mContext, unRegIntent);
                    }
                }.unregistPushUser(context, unRegPushServiceInfo);

            } else if (bundle.equals(".UPNS_SEND_MESSAGE")) {
                // Message sending uses a SendMessageInfo under "send_msg_info" and replies with
                // BUNDLE ".SEND_MESSAGE".
                final SendMessageInfo sendMsgInfo = (SendMessageInfo) intent.getSerializableExtra("send_msg_info");
                new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(Map<String, String> result) {
                        Intent sendIntent = new Intent(mContext.getPackageName() + ".ACTION_COMPLETED");
                        sendIntent.putExtra("API_TYPE", "UPNS");

                        PushLog.d(TAG, "[UpnsActionReceiver] ACTION_SEND_MESSAGE task Completed! taskNo: " + result.toString());
                        sendIntent.putExtra("BUNDLE", ".SEND_MESSAGE");
                        sendIntent.putExtra("RESULT", result.toString());

                        PushUtils.sendBroadcast(mContext, sendIntent);
                    }
                }.sendMessage(context, sendMsgInfo);
            } else if (bundle.equals(".UPNS_READ_CONFIRM")) {
                // Read acknowledgements use a ReadMessageInfo under "read_msg_info"; the reply
                // BUNDLE is ".READ_CONFIRM".
                final ReadMessageInfo readMsgInfo = (ReadMessageInfo) intent.getSerializableExtra("read_msg_info");

                new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(Map<String, String> result) {
                        Intent readConfirmIntent = new Intent(mContext.getPackageName() + ".ACTION_COMPLETED");
                        readConfirmIntent.putExtra("API_TYPE", "UPNS");

                        PushLog.d(TAG, "[UpnsActionReceiver] ACTION_READ_CONFIRM task Completed! taskNo: " + result.toString());
                        readConfirmIntent.putExtra("BUNDLE", ".READ_CONFIRM");
                        readConfirmIntent.putExtra("RESULT", result.toString());

                        PushUtils.sendBroadcast(mContext, readConfirmIntent);
                    }
                }.sendReadAck(context, readMsgInfo);
            } else if (bundle.equals(".UPNS_RECEIVE_CONFIRM")) {
                // The same ReadMessageInfo type, here read under "receive_msg_info"; its status
                // decides which acknowledgement path runs. A missing extra makes the getStatus
                // call below throw into the outer catch.
                final ReadMessageInfo receiveMsgInfo = (ReadMessageInfo) intent.getSerializableExtra("receive_msg_info");

                // The constant-first comparison means a null status is not "1" and takes the else
                // path instead of throwing.
                if ("1".equals(receiveMsgInfo.getStatus())) {
                    // Status "1": acknowledge through the job service by the message's unique key;
                    // this path sends no completion broadcast.
                    UPNSJobService.getInstance().actionPubAck(mContext, receiveMsgInfo.getMsgUniqueKey());
                } else {
                    // Any other status: send the acknowledgement through sendSentAck and reply
                    // with BUNDLE ".RECEIVE_CONFIRM".
                    new UPNSReceiverService() {
                        @Override
                        public void taskCompleted(Map<String, String> result) {
                            Intent receiveConfirmIntent = new Intent(mContext.getPackageName() + ".ACTION_COMPLETED");
                            receiveConfirmIntent.putExtra("API_TYPE", "UPNS");

                            PushLog.d(TAG, "[UpnsActionReceiver] ACTION_UPNS_RECEIVE_CONFIRM task Completed! taskNo: " + result.toString());
                            receiveConfirmIntent.putExtra("BUNDLE", ".RECEIVE_CONFIRM");
                            receiveConfirmIntent.putExtra("RESULT", result.toString());

                            PushUtils.sendBroadcast(mContext, receiveConfirmIntent);
                        }
                    }.sendSentAck(context, receiveMsgInfo);
                }
            } else if (bundle.equals(".UPNS_REG_GROUP")) {
                // Group data is passed on as the raw string from "group_info"; nothing here parses
                // or checks it.
                final String groupInfo = intent.getStringExtra("group_info");

                new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(Map<String, String> result) {
                        Intent regGroupIntent = new Intent(mContext.getPackageName() + ".ACTION_COMPLETED");
                        regGroupIntent.putExtra("API_TYPE", "UPNS");

                        PushLog.d(TAG, "[UpnsActionReceiver] ACTION_READ_CONFIRM task Completed! taskNo: " + result.toString());
                        regGroupIntent.putExtra("BUNDLE", ".REG_GROUP");
                        regGroupIntent.putExtra("RESULT", result.toString());

                        PushUtils.sendBroadcast(mContext, regGroupIntent);
                    }
                }.regGroup(context, groupInfo);

            } else if (bundle.equals(".UPNS_UNREG_GROUP")) {
                // Same raw "group_info" string as registration, handed to unregGroup and answered
                // with BUNDLE ".UNREG_GROUP".
                final String groupInfo = intent.getStringExtra("group_info");

                new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(Map<String, String> result) {
                        Intent unRegGroupIntent = new Intent(mContext.getPackageName() + ".ACTION_COMPLETED");
                        unRegGroupIntent.putExtra("API_TYPE", "UPNS");

                        PushLog.d(TAG, "[UpnsActionReceiver] ACTION_READ_CONFIRM task Completed! taskNo: " + result.toString());
                        unRegGroupIntent.putExtra("BUNDLE", ".UNREG_GROUP");
                        unRegGroupIntent.putExtra("RESULT", result.toString());

                        PushUtils.sendBroadcast(mContext, unRegGroupIntent);
                    }
                }.unregGroup(context, groupInfo);

            } else if (bundle.equals(".UPNS_SUBSCRIBE")) {
                // The "UPNS_STOP" flag is stored as false before actionSubscribe runs, so it is
                // already cleared when subscription starts.
                PushUtils.setBoolToStorage("UPNS_STOP", false, context);
                UPNSJobService.getInstance().actionSubscribe(mContext);
            } else if (bundle.equals(".UPNS_INITBADGENO")) {
                // Parses "badge_info" as JSON; on JSONException the stack trace is printed and
                // getJson stays null, so initBadgeNo is then called with null.
                JSONObject getJson = null;
                try {
                    getJson = new JSONObject(intent.getStringExtra("badge_info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final JSONObject inOut = getJson;
                new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(Map<String, String> result) {
                        Intent initBadgeNoIntent = new Intent(mContext.getPackageName() + ".ACTION_COMPLETED");
                        initBadgeNoIntent.putExtra("API_TYPE", "UPNS");

                        // The log tag text here names a different receiver, but the reply still
                        // goes out as a UPNS completion with BUNDLE ".INITBADGENO".
                        PushLog.d(TAG, "[GcmActionReceiver] ACTION_INITBADGE_COMPLETED task Completed! result.toString(): " + result.toString());
                        initBadgeNoIntent.putExtra("BUNDLE", ".INITBADGENO");
                        initBadgeNoIntent.putExtra("RESULT", result.toString());

                        PushUtils.sendBroadcast(mContext, initBadgeNoIntent);
                    }
                }.initBadgeNo(context, inOut);
            } else if (bundle.equals(".UPNS_APPALIVE")) {
                // Same parse-or-null pattern as the badge branch, reading "app_alive_info".
                JSONObject getJson = null;
                try {
                    getJson = new JSONObject(intent.getStringExtra("app_alive_info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final JSONObject inOut = getJson;
                new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(Map<String, String> result) {
                        // No completion broadcast for app-alive; the callback logs and then calls
                        // PushUtils.setAppAliveUpdate with the key "UPNS_APPALIVE_UPDATE".
                        Logger.d("[UpnsActionReceiver] ACTION_UPNS_APPALIVE task Completed! taskNo: " + result.toString());
                        // Uses the onReceive context parameter captured by the anonymous class,
                        // not mContext.
                        PushUtils.setAppAliveUpdate(context, "UPNS_APPALIVE_UPDATE");
                    }
                }.reqAppAvlie(context, inOut);
            } else if (bundle.equals(".ALARM_ON")) {
                // The screen lock is turned on only when the job service reports it is not already
                // on, so a second alarm during the lock does not set it again.
                if (!UPNSJobService.getInstance().getIsScreenOn()) {
                    UPNSJobService.getInstance().setScreenLock(true, context);
                    Logger.i("SCREEN ON");
                }

                // Release the screen lock again after one second
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Checked again when the delayed task runs: if the lock was already
                        // released in the meantime, nothing is done, so the release never runs
                        // twice.
                        if (UPNSJobService.getInstance().getIsScreenOn()) {
                            UPNSJobService.getInstance().setScreenLock(false, context);
                            Logger.i("SCREEN OFF");
                        }
                    }
                }, 1000L);
            } else {
                // Unknown requests are only logged; no ACTION_COMPLETED broadcast is sent, so a
                // caller waiting for a reply gets none.
                PushLog.d(TAG, "[UpnsActionReceiver] Not supported UPNS action!");
            }

        } catch (Exception e) {
            // Logs the caught exception's trace and ends onReceive quietly; any branch that failed
            // before its service call sends no reply.
            Logger.getTraceLog(e);
        }
    }
}
