/*
 * Turns each push operation the app requests into a numeric task code and passes it, with its
 * payload, to pushServiceTask inherited from ReceiverService, where ReceiverTask maps the code to
 * the matching server call. Most methods are a single forwarding call. registService and
 * checkOnService first compare stored values to choose between codes. unRegistService builds its
 * payload from stored settings and then stops MQTT.
 */
package m.client.push.library.service;

import android.content.Context;

import m.client.push.library.PushHandler;
import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.common.ReadMessageInfo;
import m.client.push.library.common.SendMessageInfo;
import m.client.push.library.utils.DateUtils;
import m.client.push.library.utils.PushUtils;

import mpush.eclipse.paho.client.mqttv3.MqttException;

import org.json.JSONObject;

public abstract class UPNSReceiverService extends ReceiverService {
    private static final String TAG = "UPNSReceiverService";

    /**
     * A stored date of 0, or one below the value getDate returns for the negated term, queues task
     * 0, the server check; otherwise REGISTERED_PUSHSERVICE is queued. For example, with nothing
     * stored the date reads 0, and task 0 runs at once.
     */
    @Override
    public void checkOnService(Context con, PushServiceInfo pushInfo) {
        int curifyTerm = PushUtils.getIntFromStorage("2", con, 2);
        String localUpdateDate = PushUtils.getStringFromStorage("0", con, "0");
        DateUtils dateUtils = new DateUtils();

        // Both dates are parsed as ints, so a non-numeric stored value or getDate result throws
        // here.
        int localDate = Integer.parseInt(localUpdateDate);
        int chkDate = Integer.parseInt(dateUtils.getDate(curifyTerm * -1,""));

        if ("0".equals(localUpdateDate) || localDate < chkDate) {
            pushServiceTask(con, pushInfo, 0);
            PushLog.d(TAG, "[checkOnService] CHECK_ON_PUSHSERVICE 79");
            return;
        }
        pushServiceTask(con, pushInfo, REGISTERED_PUSHSERVICE);
    }

    @Override
    public void getServerConfig(Context context) {
        // Task 9 needs no payload, and ReceiverTask calls getConfigFromServer with the context
        // only.
        pushServiceTask(context, null, 9);
    }

    @Override
    public void getregistered(Context context, PushServiceInfo pusobj) {
        // Task 17 runs the same server check as task 0 but returns the raw result, without
        // re-registering or remapping C.
        pushServiceTask(context, pusobj, 17);
    }

    /**
     * 그룹을 등록처리한다.
     */
    @Override
    public void regGroup(Context context, String obj) {
        pushServiceTask(context, obj, 10);
    }

    @Override
    public void registPushUser(Context context, PushServiceInfo pushServiceInfo) {
        this.pushServiceTask(context, pushServiceInfo, 4);
    }


    /**
     * The task is chosen by comparing the psid stored as UPNS_PSID with the one passed in: with
     * none stored, task 1 is queued; with a different one, task 2 is queued with the stored value
     * as old psid; with the same one, task 1 is queued with the old psid set.
     */
    @Override
    public void registService(Context context, PushServiceInfo pushServiceInfo) {
        String regPsid = PushUtils.getStringFromStorage("UPNS_PSID", context);

        if (regPsid.equals("")) {
            this.pushServiceTask(context, pushServiceInfo, 1);
            PushLog.d(TAG, "[registService] REGISTER_PUSHSERVICE 1");

        } else if (!regPsid.equals(pushServiceInfo.getPsid())) {

            //--////////새로운 버전이 있을 경우 psid 업데이트 //////////////--//
            pushServiceInfo.setOldPsid(regPsid);
            pushServiceInfo.setPsid(pushServiceInfo.getPsid());
            this.pushServiceTask(context, pushServiceInfo, 2);
            PushLog.d(TAG, "[registService] UPDATE_PUSHSERVICE 2");

        } else {
            int curifyTerm = PushUtils.getIntFromStorage("1", context, 1);
            String localUpdateDate = PushUtils.getStringFromStorage("0", context, "0");
            DateUtils dateUtils = new DateUtils();

            // throws if the stored date is not numeric
            Integer.parseInt(localUpdateDate);
            int chkDate = Integer.parseInt(dateUtils.getDate(curifyTerm * -1, ""));

            PushLog.d(TAG, "[registService] localUpdateDate:" + localUpdateDate + ", chkDate:" + chkDate);

            //--////////동일한 버전일경우 psid 업데이트 //////////////--//
            pushServiceInfo.setOldPsid(regPsid);
            pushServiceInfo.setPsid(pushServiceInfo.getPsid());
            this.pushServiceTask(context, pushServiceInfo, 1);
            PushLog.d(TAG, "[registService] REGISTER_PUSHSERVICE 6");
        }
    }

    @Override
    public void registServiceAndUser(Context context, PushServiceInfo pushServiceInfo) {
        this.pushServiceTask(context, pushServiceInfo, 13);
    }


    @Override
    public void reqAppAvlie(Context context, JSONObject obj) {
        // Task 15 maps to reqAppAlive on the service.
        this.pushServiceTask(context, obj, 15);
    }

    @Override
    public void sendMessage(Context context, SendMessageInfo sendMessageInfo) {
        pushServiceTask(context, sendMessageInfo, 8);
    }

    @Override
    public void sendReadAck(Context context, ReadMessageInfo readObj) {
        this.pushServiceTask(context, readObj, 7);
    }

    @Override
    public void sendSentAck(Context context, ReadMessageInfo sentObj) {
        this.pushServiceTask(context, sentObj, 6);
    }

    @Override
    public void unRegistService(Context context) {
        // The payload is rebuilt from storage rather than taken from the caller: cuid falls back
        // to GUEST when none is stored, and pnsid comes from the configured push type.
        PushServiceInfo info = new PushServiceInfo();
        info.setAppId(PushUtils.getAppId(context));
        info.setDeviceId(PushUtils.getStringFromStorage("DEVICE_ID", context));
        String pushType = PushHandler.getInstance().getPushConfigInfo(context).getPushType();
        info.setPnsid(pushType);
        info.setCuid(PushUtils.getStringFromStorage("CUID", context, "GUEST"));
        info.setPsid(PushUtils.getStringFromStorage("UPNS_PSID", context));

        // The unregister task is queued before MQTT is stopped, and an MqttException from stop is
        // only printed.
        this.pushServiceTask(context, info, 3);
        PushLog.d(TAG, "[unRegistService]");

        try {
        	// MQTT 중지
            UPNSJobService.stop();

        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregGroup(Context context, String obj) {
        pushServiceTask(context, obj, 11);
    }

    @Override
    public void unregistPushUser(Context context, PushServiceInfo pushServiceInfo) {
        this.pushServiceTask(context, pushServiceInfo, 5);
    }

		/**
		 * For UPNS this only logs and queues nothing.
		 */
		@Override
		public void updatePushServiceDate(Context context, PushServiceInfo pushServiceInfo) {
			PushLog.d(TAG, "[updatePushServiceDate] Not supported UPNS.");
		}

		/**
		 * Task 16 ignores the null payload and calls reAllocateUpns.
		 */
		@Override
		public void getReconnectInfo(Context context) {
    	this.pushServiceTask(context, null, 16);
		}

		/**
		 * Task 14 passes the JSON payload on to initBadge.
		 */
		@Override
		public void initBadgeNo(Context context, JSONObject obj) {

    	this.pushServiceTask(context, obj, 14);
		}

}
