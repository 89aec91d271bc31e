package m.client.push.library;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import com.mcore.permission.MCorePermissionListener;
import java.util.List;

import m.client.push.library.common.Logger;
import m.client.push.library.common.PushConfigInfo;
import m.client.push.library.common.ReadMessageInfo;
import m.client.push.library.common.SendMessageInfo;
import m.client.push.library.utils.PushUtils;

/**
 * Entry point for push registration, user and group changes, and message confirms. Most calls
 * become broadcasts whose action is the app package name plus a suffix, so each one reaches only
 * receivers that listen for that exact action string.
 */
public class PushHandler {
	public static int REG_SERVICE_AND_USER = 2;
	public static int sGcmRegType = 1;
	/**
	 * Static, so every PushHandler shares one config. Most methods load it lazily when it is null;
	 * clearing it forces a reload on the next such call.
	 */
	static PushConfigInfo mPushConfigInfo = null;
	public void runPushAgent(Context context) {
		if (!PushUtils.isServiceRunning(context)) {
			// In "agent" mode the service is started by an action in the agent's package.
			// Otherwise nothing starts until a UPNS server URL has been stored.
			if (getPushConfigInfo(context).getUpnsServiceType().equals("agent")) {
				String packageName = getPushConfigInfo(context).getAgentPackageName();
				context.startService(new Intent(packageName + ".START_PUSHSERVICE"));
			} else {
				String serverUrl = PushUtils.getStringFromStorage("UPNS_SERVER_URL", context, null);
				if (serverUrl != null) {
					startPushService(context);
				}
			}
		}
	}

	public void stopPushAgent(Context context) {
		if (!PushUtils.isServiceRunning(context)) {
			if (getPushConfigInfo(context).getUpnsServiceType().equals("agent")) {
				String packageName = getPushConfigInfo(context).getAgentPackageName();
				context.stopService(new Intent(packageName + ".START_PUSHSERVICE"));
			} else {
				stopPushService(context);
			}
		}

	}

	public void registerServiceAndUser(final Context context, final String cuid, final String cname) {
		MCorePermissionListener listener = new MCorePermissionListener() {
			@Override
			public void onPermissionGranted() {
				privateRegisterServiceAndUser(context, cuid, cname);
			}

			@Override
			public void onPermissionDenied(List<String> permissions) {
				privateRegisterServiceAndUser(context, cuid, cname);
			}
		};

		boolean permissionPass = PushUtils.getUserBooleanFromStorage("PERMISSION_PASS", context, true);
		// Both listener callbacks register, so a denied permission never blocks registration. The
		// check runs only on API level 33 and above, and only while PERMISSION_PASS is true (the
		// default when nothing is stored).
		if (Build.VERSION.SDK_INT >= 33 && permissionPass) {
			permissionCheck(context, listener);
		} else {
			privateRegisterServiceAndUser(context, cuid, cname);
		}
	}

	public void unregisterPushService(Context context) {
		if (mPushConfigInfo == null) {
			initPushConfigInfo(context);
		}

		// "ALL" tears down both channels. Otherwise PushUtils.isUpns picks exactly one of them.
		if (mPushConfigInfo.getPropertyPushType().equals("ALL")) {
			unregisterGcmService(context);
			unregisterUpnsService(context);
		} else if (PushUtils.isUpns(mPushConfigInfo.getPushType())) {
			unregisterUpnsService(context);
		} else {
			unregisterGcmService(context);
		}
	}

	// Checks the GCM token in the background and reports through the given handler.
	public void isGCMTokenChanged(Context context, Handler handler) {
		new GcmTokenCheckTask(this, context, handler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	public void removePushConfigInfo() {
		if (mPushConfigInfo != null) {
			mPushConfigInfo = null;
		}

	}

	public void registerPushService(final Context context) {
		MCorePermissionListener listener = new MCorePermissionListener() {
			@Override
			public void onPermissionGranted() {
				privateRegisterPushService(context);
			}

			@Override
			public void onPermissionDenied(List<String> permissions) {
				privateRegisterPushService(context);
			}
		};

		boolean permissionPass = PushUtils.getUserBooleanFromStorage("PERMISSION_PASS", context, true);
		// As in registerServiceAndUser, registration goes ahead whether the permission is granted
		// or denied.
		if (Build.VERSION.SDK_INT >= 33 && permissionPass) {
			permissionCheck(context, listener);
		} else {
			privateRegisterPushService(context);
		}
	}

	public void stopUPNSService(Context context) {
		if (mPushConfigInfo == null) {
			initPushConfigInfo(context);
		}

		Logger.i("stop upns service");

		try {
			// Sends STOP_PUSHSERVICE only for GCM or FCM, the exact opposite of stopPushService.
			// Any exception from the config or the broadcast is swallowed.
			if (mPushConfigInfo.getPushType().equals("GCM") || mPushConfigInfo.getPushType().equals("FCM")) {
				PushUtils.sendBroadcast(context, new Intent(context.getPackageName() + ".STOP_PUSHSERVICE"));
			}
		} catch (Exception exception) {
		}

	}

	public void stopPushService(Context context) {
		if (mPushConfigInfo == null) {
			initPushConfigInfo(context);
		}

		Logger.i("stop service");
		// Sends STOP_PUSHSERVICE only when the type is neither GCM nor FCM.
		if (!mPushConfigInfo.getPushType().equals("GCM") && !mPushConfigInfo.getPushType().equals("FCM")) {
			PushUtils.sendBroadcast(context, new Intent(context.getPackageName() + ".STOP_PUSHSERVICE"));
		}

	}

	public void startPushService(Context context) {
		if (mPushConfigInfo == null) {
			initPushConfigInfo(context);
		}

		// Only the exact string "GCM" is skipped, so "FCM" still starts the service. Without a
		// stored server URL this does nothing.
		if (!mPushConfigInfo.getPushType().equals("GCM")) {
			String serverUrl = PushUtils.getStringFromStorage("UPNS_SERVER_URL", context, null);
			if (serverUrl != null) {
				Intent intent = new Intent(context.getPackageName() + ".START_PUSHSERVICE");
				intent.putExtra("push_config_info", mPushConfigInfo);
				PushUtils.sendBroadcast(context, intent);
			}
		}

	}

	public void reqAppAlive(Context context) {
		if (mPushConfigInfo == null) {
			initPushConfigInfo(context);
		}

		if (mPushConfigInfo.getPropertyPushType().equals("ALL")) {
			this.reqAppAliveGCM(context);
			this.reqAppAliveUPNS(context);
		} else if (mPushConfigInfo.getPushType().equals("UPNS")) {
			this.reqAppAliveUPNS(context);
		} else {
			this.reqAppAliveGCM(context);
		}

	}

	public void registPushUser(Context context) {
		// Falls back to "GUEST" only when no value is stored for the key.
		String cuid = PushUtils.getStringFromStorage("CUID", context, "GUEST");
		String cname = PushUtils.getStringFromStorage("CNAME", context, "GUEST");
		this.registPushUser(context, cuid, cname);
	}

	public void registPushUser(Context context, String cuid, String cname) {
		if (this.checkAllowCuid(context, cuid)) {
			if (mPushConfigInfo.getPropertyPushType().equals("ALL")) {
				// Under "ALL", UPNS always gets the user, but GCM gets it only when the server
				// policy is "user".
				if (mPushConfigInfo.getServerPolicy().equals("user")) {
					registGcmPushUser(context, cuid, cname);
				}

				registUpnsPushUser(context, cuid, cname);
			} else if (mPushConfigInfo.getPushType().equals("UPNS")) {
				registUpnsPushUser(context, cuid, cname);
			} else {
				registGcmPushUser(context, cuid, cname);
			}

		}
	}

	public void unregistPushUser(Context context) {
		String cuid = PushUtils.getStringFromStorage("CUID", context, "GUEST");
		String cname = PushUtils.getStringFromStorage("CNAME", context, "GUEST");
		this.unregistPushUser(context, cuid, cname);
	}

	public void unregistPushUser(Context context, String cuid, String cname) {
		if (this.checkAllowCuid(context, cuid)) {
			if (mPushConfigInfo.getPropertyPushType().equals("ALL")) {
				// Mirrors registPushUser: under "ALL", GCM is unregistered only for server policy
				// "user".
				if (mPushConfigInfo.getServerPolicy().equals("user")) {
					unregistGcmPushUser(context, cuid, cname);
				}

				unregistUpnsPushUser(context, cuid, cname);
			} else if (mPushConfigInfo.getPushType().equals("UPNS")) {
				unregistUpnsPushUser(context, cuid, cname);
			} else {
				unregistGcmPushUser(context, cuid, cname);
			}

		}
	}

	public void pushMessageReceiveConfirm(Context context, ReadMessageInfo readMessageInfo) {
		Intent intent;
		// Only a pnsid of exactly "GCM" uses the GCM channel. Any other value, FCM included, is
		// confirmed through UPNS. A null pnsid throws.
		if (readMessageInfo.getPnsid().equals("GCM")) {
			intent = new Intent(context.getPackageName() + ".ACTION_GCM");
			intent.putExtra("BUNDLE", ".GCM_RECEIVE_CONFIRM");
		} else {
			intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
			intent.putExtra("BUNDLE", ".UPNS_RECEIVE_CONFIRM");
		}

		intent.putExtra("receive_msg_info", readMessageInfo);
		PushUtils.sendBroadcast(context, intent);
	}

	public void pushMessageReadConfirm(Context context, ReadMessageInfo readMessageInfo) {
		Intent intent;
		// Routing matches pushMessageReceiveConfirm.
		if (readMessageInfo.getPnsid().equals("GCM")) {
			intent = new Intent(context.getPackageName() + ".ACTION_GCM");
			intent.putExtra("BUNDLE", ".GCM_READ_CONFIRM");
		} else {
			intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
			intent.putExtra("BUNDLE", ".UPNS_READ_CONFIRM");
		}

		intent.putExtra("read_msg_info", readMessageInfo);
		PushUtils.sendBroadcast(context, intent);
	}

	public void registerServiceAndUserForChange(Context context, String cuid, String cname) {
		if (this.checkAllowCuid(context, cuid)) {
			if (mPushConfigInfo.getPropertyPushType().equals("ALL")) {
			    registerGcmServiceAndUserForChange(context, cuid, cname);
			    registerUpnsServiceAndUserForChange(context, cuid, cname);
			} else if (PushUtils.isUpns(mPushConfigInfo.getPushType())) {
				registerUpnsServiceAndUserForChange(context, cuid, cname);
			} else {
			    // Set only on the GCM-only path. Because the field is static, the value stays for
			    // later GCM registrations on any instance.
			    sGcmRegType = REG_SERVICE_AND_USER;
				registerGcmServiceAndUserForChange(context, cuid, cname);
			}

		}
	}

	public void unregisterUserGroup(Context context, String userGroup) {
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}

		Intent intent;
		// Under "ALL", group changes go only through UPNS. GCM is used only when the type is
		// neither "ALL" nor "UPNS".
		if (!mPushConfigInfo.getPropertyPushType().equals("ALL") && !mPushConfigInfo.getPushType().equals("UPNS")) {
		    intent = new Intent(context.getPackageName() + ".ACTION_GCM");
		    intent.putExtra("BUNDLE", ".GCM_UNREG_GROUP");
		} else {
		    intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
		    intent.putExtra("BUNDLE", ".UPNS_UNREG_GROUP");
		}

		intent.putExtra("group_info", userGroup);
		PushUtils.sendBroadcast(context, intent);
	}

	public void registerUserGroup(Context context, String userGroup) {
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}

		Intent intent;
		// Routing matches unregisterUserGroup.
		if (!mPushConfigInfo.getPropertyPushType().equals("ALL") && !mPushConfigInfo.getPushType().equals("UPNS")) {
		    intent = new Intent(context.getPackageName() + ".ACTION_GCM");
		    intent.putExtra("BUNDLE", ".GCM_REG_GROUP");
		} else {
		    intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
		    intent.putExtra("BUNDLE", ".UPNS_REG_GROUP");
		}

		intent.putExtra("group_info", userGroup);
		PushUtils.sendBroadcast(context, intent);
	}

	public void sendPushMessage(Context context, String cuid, String appId, String message, String sound, String sendDate, String type, String sender, String ext, String priority, String isPublicPush, String serviceCode) {
		// Passes "1" for useBadgeNo.
		getInstance().sendPushMessage(context, cuid, appId, message, sound, sendDate, type, sender, ext, priority, isPublicPush, serviceCode, "1");
	}

	public void sendPushMessage(Context context, String cuid, String appId, String message, String sound, String sendDate, String type, String sender, String ext, String priority, String isPublicPush, String serviceCode, String useBadgeNo) {
		SendMessageInfo sendMessageInfo;
		Intent intent;
		// The two branches build the same SendMessageInfo. They differ only in the stored PSID key
		// they read (UPNS_PSID or GCM_PSID) and in the action and bundle they send.
		if (!mPushConfigInfo.getPushType().equals("GCM")) {
			sendMessageInfo = new SendMessageInfo();
			sendMessageInfo.setCuid(cuid);
			sendMessageInfo.setAppId(PushUtils.getAppId(context));
			sendMessageInfo.setMessage(message);
			sendMessageInfo.setSound(sound);
			sendMessageInfo.setSendDate(sendDate);
			sendMessageInfo.setType(type);
			sendMessageInfo.setSender(sender);
			sendMessageInfo.setExt(ext);
			sendMessageInfo.setPriority(priority);
			sendMessageInfo.setIsPublicPush(isPublicPush);
			sendMessageInfo.setServiceCode(serviceCode);
			sendMessageInfo.setUseBadgeNo(useBadgeNo);
			sendMessageInfo.setPsid(PushUtils.getStringFromStorage("UPNS_PSID", context));
			sendMessageInfo.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
			sendMessageInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
			sendMessageInfo.setUpnsRestartInterval(mPushConfigInfo.getUpnsRestartInterval());
			intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
			intent.putExtra("BUNDLE", ".UPNS_SEND_MESSAGE");
			intent.putExtra("send_msg_info", sendMessageInfo);
			PushUtils.sendBroadcast(context, intent);
		} else {
			sendMessageInfo = new SendMessageInfo();
			sendMessageInfo.setCuid(cuid);
			sendMessageInfo.setAppId(PushUtils.getAppId(context));
			sendMessageInfo.setMessage(message);
			sendMessageInfo.setSound(sound);
			sendMessageInfo.setSendDate(sendDate);
			sendMessageInfo.setType(type);
			sendMessageInfo.setSender(sender);
			sendMessageInfo.setExt(ext);
			sendMessageInfo.setPriority(priority);
			sendMessageInfo.setIsPublicPush(isPublicPush);
			sendMessageInfo.setServiceCode(serviceCode);
			sendMessageInfo.setUseBadgeNo(useBadgeNo);
			sendMessageInfo.setPsid(PushUtils.getStringFromStorage("GCM_PSID", context));
			sendMessageInfo.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
			sendMessageInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
			sendMessageInfo.setUpnsRestartInterval(mPushConfigInfo.getUpnsRestartInterval());
			intent = new Intent(context.getPackageName() + ".ACTION_GCM");
			intent.putExtra("BUNDLE", ".GCM_SEND_MESSAGE");
			intent.putExtra("send_msg_info", sendMessageInfo);
			PushUtils.sendBroadcast(context, intent);
		}
	}

	public void setCurrentCallback(Context context, String callback) {
		PushUtils.setStringToStorage("CALLBACK", callback, context);
	}

	public void setKeepAliveInterval(Context context, long interval) {
		PushUtils.setKeepAliveTime(interval, context);
	}

	public void setMqttKeepAliveInterval(Context context, long interval) {
		PushUtils.setMqttKeepAliveTime(interval, context);
	}

	public void setUserInfo(Context context, String cuid, String cname, String dummyKey) {
		PushUtils.setStringToStorage("CUID", cuid, context);
		PushUtils.setStringToStorage("CNAME", cname, context);
		PushUtils.setStringToStorage("KEY_DUMY", dummyKey, context);
	}

	public void removeUserInfo(Context context) {
		// Clears by writing empty strings rather than removing the keys.
		PushUtils.setStringToStorage("CUID", "", context);
		PushUtils.setStringToStorage("CNAME", "", context);
		PushUtils.setStringToStorage("KEY_DUMY", "", context);
	}

	public void setPushJsonData(Context context, String jsonData) {
		PushUtils.setStringToStorage("JSON_DATA", jsonData, context);
	}

	public void removePushJsonData(Context context) {
		PushUtils.setStringToStorage("JSON_DATA", "", context);
	}

	public void registerGcmServiceAndUser(Context context, String cuid, String cname) {
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}

		// Runs on the shared thread pool, so it can run at the same time as other tasks instead of
		// queuing behind them.
		new GcmRegisterServiceAndUserTask(this, context, cuid, cname).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

	}

	/**
	 * The unchecked cast to the type parameter T lets a checked exception be thrown without a
	 * throws clause. The return type only lets callers write "throw rethrow$(e)"; the method never
	 * returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable ex) throws T {
		throw (T) ex;
	}
}
