/*
 * Maps each ReceiverService operation onto the inherited pushServiceTask, passing the operation's
 * payload (PushServiceInfo, JSON, cuid string or message info) with an integer request code. Most
 * methods forward directly. checkOnService and updatePushServiceDate first compare a stored
 * numeric date against the date a stored number of days back to choose the code. registService
 * picks its code by comparing the stored GCM_PSID with the incoming psid. getReconnectInfo and
 * getServerConfig do nothing here.
 */
package m.client.push.library.service;

import android.content.Context;

import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.common.ReadMessageInfo;
import m.client.push.library.common.SendMessageInfo;
import m.client.push.library.utils.DateUtils;
import m.client.push.library.utils.PushUtils;

import org.json.JSONObject;

public abstract class GCMReceiverService extends ReceiverService {
	private static final String TAG = "GCMReceiverService";

	@Override
	public void checkOnService(Context context, PushServiceInfo info) {
		// The day offset comes from storage key "2" with a default of 2. updatePushServiceDate and
		// registService read key "1" with a default of 1 instead.
		int diffDate = PushUtils.getIntFromStorage("2", context, 2);

		String localUpdateDate = PushUtils.getStringFromStorage("0", context,
				"0");
		int u_date = 0;
		int chkDate = 0;

		DateUtils date = new DateUtils();
		// Both values are parsed as int, so a stored date that is not numeric throws
		// NumberFormatException out of this method. The default "0" parses to 0.
		u_date = Integer.parseInt(localUpdateDate);
		chkDate = Integer.parseInt(date.getDate(diffDate * -1, ""));

		// A missing date (still "0"), or one that compares below the date diffDate days back,
		// sends code 0. A newer date falls through to REGISTERED_PUSHSERVICE.
		if ("0".equals(localUpdateDate) || u_date < chkDate) {
			pushServiceTask(context, info, 0);
			PushLog.d(TAG, "#### registService ~~! CHECK_ON_PUSHSERVICE");
			return;
		}
		
		pushServiceTask(context, info, REGISTERED_PUSHSERVICE);
	}

	@Override
	public void getReconnectInfo(Context context) {
	}

	@Override
	public void getServerConfig(Context context) {
	}

	@Override
	public void getregistered(Context context, PushServiceInfo info) {
		pushServiceTask(context, info, 17);
	}

	@Override
	public void initBadgeNo(Context context, JSONObject raw) {
		pushServiceTask(context, raw, 14);
	}

	@Override
	public void regGroup(Context context, String cuid) {
		pushServiceTask(context, cuid, 10);

	}

	@Override
	public void registPushUser(Context context, PushServiceInfo info) {
		pushServiceTask(context, info, 4);

	}

	@Override
	public void registService(Context context, PushServiceInfo info) {
		/** pushServiceInfo안의 psid 값으로 등록 또는 업데이트할 것 */
		String psid = PushUtils.getStringFromStorage("GCM_PSID", context);
		// With no stored psid, code 1 is sent with the incoming info unchanged.
		if (psid.equals("")) {
			pushServiceTask(context, info, 1);
			PushLog.d(TAG, "[registService] REGISTER_PUSHSERVICE 1");
		} else if (!psid.equals(info.getPsid())) {
			/** 같은 디바이스에서 토큰이 변경 될 경우 갱신 처리 */
			info.setOldPsid(psid);
			info.setPsid(info.getPsid());

			// At this point info carries the previously stored psid as oldPsid and the new token
			// as psid.
			pushServiceTask(context, info, 2);
			PushLog.d(TAG, "[registService] UPDATE_PUSHSERVICE 2");
		} else {
			DateUtils date = new DateUtils();
			int diffDate = PushUtils.getIntFromStorage("1", context, 1);

			String localUpdateDate = PushUtils.getStringFromStorage("0",
					context, "0");
			int u_date = 0;
			int chkDate = 0;
			u_date = Integer.parseInt(localUpdateDate);
			chkDate = Integer.parseInt(date.getDate(diffDate * -1, ""));
			PushLog.d(TAG, "[registService] localUpdateDate:" + localUpdateDate + ", chkDate:" + chkDate);

			// When the stored psid matches the incoming one, code 1 is still sent, with oldPsid
			// set to that same value.
			info.setOldPsid(psid);
			info.setPsid(info.getPsid());
			pushServiceTask(context, info, 1);
			PushLog.d(TAG, "[registService] REGISTER_PUSHSERVICE 6");
		}
	}

	@Override
	public void registServiceAndUser(Context context, PushServiceInfo info) {
		 pushServiceTask(context, info,
		 13);
	}

	@Override
	public void reqAppAvlie(Context context, JSONObject raw) {
		pushServiceTask(context, raw, 15);
	}

	@Override
	public void sendMessage(Context context, SendMessageInfo send) {
		pushServiceTask(context, send, 8);

	}

	@Override
	public void sendReadAck(Context context, ReadMessageInfo msg) {
		pushServiceTask(context, msg, 7);

	}

	@Override
	public void sendSentAck(Context context, ReadMessageInfo msg) {
		pushServiceTask(context, msg, 6);
	}

	@Override
	public void unRegistService(Context context) {
		// The payload is rebuilt from storage rather than passed in: app id, stored DEVICE_ID,
		// pnsid "GCM", the cuid with "GUEST" as fallback, and the stored GCM_PSID.
		PushServiceInfo info = new PushServiceInfo();
		info.setAppId(PushUtils.getAppId(context));
		info.setDeviceId(PushUtils.getStringFromStorage("DEVICE_ID", context));
		info.setPnsid("GCM");
		info.setCuid(PushUtils.getCUID(context, "GUEST", "GCM"));
		info.setPsid(PushUtils.getStringFromStorage("GCM_PSID", context));
		pushServiceTask(context, info, 3);
	}

	@Override
	public void unregGroup(Context context, String cuid) {
		pushServiceTask(context, cuid, 11);
	}

	@Override
	public void unregistPushUser(Context context, PushServiceInfo info) {
		pushServiceTask(context, info, 5);
	}
	
	@Override
	public void updatePushServiceDate(Context context, PushServiceInfo info) {
		PushLog.d(TAG, "##### upPushServiceDate call");
		DateUtils date = new DateUtils();
		int diffDate = PushUtils.getIntFromStorage("1", context, 1);

		String localUpdateDate = PushUtils.getStringFromStorage("0", context,
				"0");
		int u_date = 0;
		int chkDate = 0;
		
		
		u_date = Integer.parseInt(localUpdateDate);
		chkDate = Integer.parseInt(date.getDate(diffDate * -1, ""));
		PushLog.d(TAG, "######### checkLocalUpdateDate:" + localUpdateDate + " ::: checkDate:" + chkDate);
		// This is the same date test as checkOnService, but with the key "1" offset. A stale or
		// missing date sends code 0; otherwise code 1 is sent rather than REGISTERED_PUSHSERVICE.
		if ("0".equals(localUpdateDate) || u_date < chkDate) {
			pushServiceTask(context, info, 0);
			return;
		}
		
		pushServiceTask(context, info, 1);
	}
}
