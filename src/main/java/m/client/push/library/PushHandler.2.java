package m.client.push.library;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import m.client.push.library.common.Logger;
import m.client.push.library.common.PushConfigInfo;
import m.client.push.library.common.PushConstants;
import m.client.push.library.common.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.utils.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHandler {
	/**
	 * This config is static and shared by all instances. It is filled lazily through
	 * initPushConfigInfo.
	 */
	static PushConfigInfo mPushConfigInfo;
	static long oldUpnsTime;


	private void registerUpnsService(Context context) {
		// getPushConfigInfo also fills mPushConfigInfo, which the rest of this method then reads
		// directly. The service is started only in "inapp" mode, only when it is not already
		// running, and only if a UPNS server URL has been stored. The log line is written even
		// when no URL was found.
		if (this.getPushConfigInfo(context).getUpnsServiceType().equals("inapp")) {
			if (!PushUtils.isServiceRunning(context)) {
				String upnsServerUrl = PushUtils.getStringFromStorage("UPNS_SERVER_URL", context, null);
				if (upnsServerUrl != null) {
					this.startPushService(context);
				}
				PushLog.d("PushHandler", "registerUpnsService start pushservice!!");
			}
		}

		PushServiceInfo pushServiceInfo = new PushServiceInfo();
		pushServiceInfo.setAppId(PushUtils.getAppId(context));
		pushServiceInfo.setDeviceId(PushUtils.getDeviceId(context));
		pushServiceInfo.setPsid(PushUtils.getStringFromStorage("UPNS_PSID", context));
		// With property type "ALL" the id is "UPNS", otherwise it is the push type. Any non-GCM
		// type with data encryption on becomes "UPNC", and this overrides "ALL" too. For example,
		// ALL + UPNS + enc gives UPNC, ALL + GCM + enc gives UPNS, and GCM alone gives GCM.
		String pnsid = "ALL".equals(mPushConfigInfo.getPropertyPushType()) ? "UPNS" : mPushConfigInfo.getPushType();
		pnsid = !mPushConfigInfo.getPushType().equals("GCM") && mPushConfigInfo.getIsDataEnc() == true ? "UPNC" : pnsid;
		pushServiceInfo.setPnsid(pnsid);
		pushServiceInfo.setCuid(PushUtils.getStringFromStorage("CUID", context, "GUEST"));
		pushServiceInfo.setCname(PushUtils.getStringFromStorage("CNAME", context, "GUEST"));
		pushServiceInfo.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
		pushServiceInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
		pushServiceInfo.setUpnsRestartInterval(mPushConfigInfo.getUpnsRestartInterval());
		pushServiceInfo.setServerPolicy(mPushConfigInfo.getServerPolicy());
		
		// The cuid is checked only after the info is built. A rejection sends nothing, though the
		// push service may already have been started above.
		if (this.checkAllowCuid(context, pushServiceInfo.getCuid()) == false) {
			return;
		}

		pushServiceInfo.setVersion(mPushConfigInfo.getVersion());

		// For "stb" devices, cname is replaced by PushUtils.getStdId(), falling back to the stored
		// STB_ID. If both are empty, the stored CNAME (or "GUEST") is kept.
		if (mPushConfigInfo.getDeviceType().equals("stb") == true) {
			String stbId = PushUtils.getStdId();

			if (TextUtils.isEmpty(stbId) == true) {
				stbId = PushUtils.getStringFromStorage("STB_ID", context);
			}

			if (TextUtils.isEmpty(stbId) == false) {
				pushServiceInfo.setCname(stbId);
			}
		}

		String pkgName = this.getReceivedPackageName(context);
		// Every request uses the same action; the receiver tells requests apart by the BUNDLE
		// extra.
		Intent intent = new Intent(pkgName + ".ACTION_UPNS");

		intent.putExtra("BUNDLE", ".UPNS_REG_PUSHSERVICE");
		intent.putExtra("regist_push_info", pushServiceInfo);

		PushLog.d("PushHandler", "registerUpnsService sendBroadcast!!");
		PushUtils.sendBroadcast(context, intent);
	}

	private void registerUpnsServiceAndUser(Context context, String cuid, String cname) {
		if (this.checkAllowCuid(context, cuid) == false) {
			return;
		}

		/*
		 * 일정시간 이내에 발생하는 Upns 재등록 요청은 클라이언트 단에서 차단함.
		 */
		long now = System.currentTimeMillis();
		// Requests within PushConstants.REGISTER_DELAY ms of the last accepted one are dropped,
		// and so is a request exactly at the limit (<=). oldUpnsTime is static, so the window is
		// shared by every PushHandler in the process. Its initial 0 lets the first call through.
		if ((now - oldUpnsTime) <= PushConstants.REGISTER_DELAY) {
			Logger.v("not yet time to regServiceAndUser.");
			return;
		}

		// The window is taken before the service start and the broadcast, so a failure after this
		// point still blocks retries until the delay passes. A cuid rejected above does not
		// consume the window.
		oldUpnsTime = now;

		if (this.getPushConfigInfo(context).getUpnsServiceType().equals("inapp")) {
			if (!PushUtils.isServiceRunning(context)) {
				String upnsServerUrl = PushUtils.getStringFromStorage("UPNS_SERVER_URL", context, null);
				if (upnsServerUrl != null) {
					this.startPushService(context);
				}
				PushLog.d("PushHandler", "[registerUpnsServiceAndUser] start pushservice!!");
			}
		}

		// CNAME is persisted before the broadcast, so later registerUpnsService calls read the new
		// name.
		PushUtils.setStringToStorage("CNAME", cname, context);

		PushServiceInfo pushServiceInfo = new PushServiceInfo();
		pushServiceInfo.setAppId(PushUtils.getAppId(context));
		pushServiceInfo.setCuid(cuid);
		pushServiceInfo.setDeviceId(PushUtils.getDeviceId(context));
		pushServiceInfo.setPsid(PushUtils.getStringFromStorage("UPNS_PSID", context));
		String pnsid = "ALL".equals(mPushConfigInfo.getPropertyPushType()) ? "UPNS" : mPushConfigInfo.getPushType();
		pnsid = !mPushConfigInfo.getPushType().equals("GCM") && mPushConfigInfo.getIsDataEnc() == true ? "UPNC" : pnsid;
		pushServiceInfo.setPnsid(pnsid);
		pushServiceInfo.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
		pushServiceInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
		pushServiceInfo.setUpnsRestartInterval(mPushConfigInfo.getUpnsRestartInterval());
		pushServiceInfo.setVersion(mPushConfigInfo.getVersion());
		pushServiceInfo.setCname(cname);

		String pkgName = this.getReceivedPackageName(context);
		Intent intent = new Intent(pkgName + ".ACTION_UPNS");

		intent.putExtra("BUNDLE", ".UPNS_REG_SERVICE_AND_USER");
		intent.putExtra("regist_push_info", pushServiceInfo);

		PushLog.d("PushHandler", "[registerUpnsServiceAndUser] sendBroadcast!!");
		PushUtils.sendBroadcast(context, intent);
	}

	/**
	 * This is the same flow as registerUpnsServiceAndUser but without the REGISTER_DELAY throttle,
	 * so a push-type change is never dropped by it.
	 */
	private void registerUpnsServiceAndUserForChange(Context context, String cuid, String cname) {
		if (this.checkAllowCuid(context, cuid) == false) {
			return;
		}

		if (this.getPushConfigInfo(context).getUpnsServiceType().equals("inapp")) {
			if (!PushUtils.isServiceRunning(context)) {
				String upnsServerUrl = PushUtils.getStringFromStorage("UPNS_SERVER_URL", context, null);
				if (upnsServerUrl != null) {
					this.startPushService(context);
				}
				PushLog.d("PushHandler", "[registerUpnsServiceAndUserForChange] start pushservice!!");
			}
		}

		PushUtils.setStringToStorage("CNAME", cname, context);

		PushServiceInfo pushServiceInfo = new PushServiceInfo();
		pushServiceInfo.setAppId(PushUtils.getAppId(context));
		pushServiceInfo.setCuid(cuid);
		pushServiceInfo.setDeviceId(PushUtils.getDeviceId(context));
		pushServiceInfo.setPsid(PushUtils.getStringFromStorage("UPNS_PSID", context));
		String pnsid = "ALL".equals(mPushConfigInfo.getPropertyPushType()) ? "UPNS" : mPushConfigInfo.getPushType();
		pnsid = !mPushConfigInfo.getPushType().equals("GCM") && mPushConfigInfo.getIsDataEnc() == true ? "UPNC" : pnsid;
		pushServiceInfo.setPnsid(pnsid);
		pushServiceInfo.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
		pushServiceInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
		pushServiceInfo.setUpnsRestartInterval(mPushConfigInfo.getUpnsRestartInterval());
		pushServiceInfo.setVersion(mPushConfigInfo.getVersion());
		pushServiceInfo.setCname(cname);

		String pkgName = this.getReceivedPackageName(context);
		Intent intent = new Intent(pkgName + ".ACTION_UPNS");

		intent.putExtra("BUNDLE", ".UPNS_REG_SERVICE_AND_USER_FOR_CHANGE");
		intent.putExtra("regist_push_info", pushServiceInfo);

		PushLog.d("PushHandler", "[registerUpnsServiceAndUserForChange] sendBroadcast!!");
		PushUtils.sendBroadcast(context, intent);
	}

	private void reqAppAliveGCM(Context context) {
		if (PushUtils.isDoneRegisterService(context, "GCM") == false) {
			Logger.e("[reqAppAliveGCM] unregister service");
			return;
		}

		// GCM app-alive is also gated by the stored "GCM_APPALIVE_UPDATE" time; the UPNS variant
		// has no such gate.
		if (PushUtils.getIsAppAliveUpdateTime(context, "GCM_APPALIVE_UPDATE") == false) {
			Logger.e("[reqAppAliveGCM] not yet app alive update");
			return;
		}

		String pkgName = context.getPackageName();
		Intent intent = new Intent(pkgName + ".ACTION_GCM");

		intent.putExtra("BUNDLE", ".GCM_APPALIVE");

		JSONObject appAliveJson = new JSONObject();

		// A JSONException is only logged; the intent is still sent with whatever the object holds.
		try {
			appAliveJson.put("PNSID", "GCM");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		intent.putExtra("app_alive_info", appAliveJson.toString());

		PushUtils.sendBroadcast(context, intent);
	}

	private void reqAppAliveUPNS(Context context) {
		if (PushUtils.isDoneRegisterService(context, "UPNS") == false) {
			Logger.e("[reqAppAliveUPNS]unregister service");
			return;
		}

		String pkgName = context.getPackageName();
		Intent intent = new Intent(pkgName + ".ACTION_UPNS");

		intent.putExtra("BUNDLE", ".UPNS_APPALIVE");

		JSONObject appAliveJson = new JSONObject();

		try {
			appAliveJson.put("PNSID", "UPNS");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		intent.putExtra("app_alive_info", appAliveJson.toString());

		PushUtils.sendBroadcast(context, intent);
	}

	private void unregistGcmPushUser(Context context, String cuid, String cname) {
		if (this.checkAllowCuid(context, cuid) == false) {
			return;
		}

		PushServiceInfo pushServiceInfo = new PushServiceInfo();

		pushServiceInfo.setAppId(PushUtils.getAppId(context));
		pushServiceInfo.setDeviceId(PushUtils.getDeviceId(context));

		if (mPushConfigInfo.getServerPolicy().equals("user")) {
			pushServiceInfo.setCuid(cuid);
		} else {
			pushServiceInfo.setCuid("GUEST");
			Logger.w("UnRegister GCM [ GUEST ]");
		}

		pushServiceInfo.setCuid(cuid);
		pushServiceInfo.setCname(cname);

		pushServiceInfo.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
		pushServiceInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
		pushServiceInfo.setUpnsRestartInterval(mPushConfigInfo.getUpnsRestartInterval());
		pushServiceInfo.setPnsid("GCM");
		pushServiceInfo.setPsid(PushUtils.getStringFromStorage("GCM_PSID", context));

		Intent intent = new Intent(context.getPackageName() + ".ACTION_GCM");

		intent.putExtra("BUNDLE", ".GCM_UNREG_USER");
		intent.putExtra("regist_push_info", pushServiceInfo);
		PushUtils.sendBroadcast(context, intent);
	}

	private void unregistUpnsPushUser(Context context, String cuid, String cname) {
		if (this.checkAllowCuid(context, cuid) == false) {
			return;
		}

		PushServiceInfo pushServiceInfo = new PushServiceInfo();
		pushServiceInfo.setAppId(PushUtils.getAppId(context));
		pushServiceInfo.setDeviceId(PushUtils.getDeviceId(context));
		pushServiceInfo.setCuid(cuid);
		pushServiceInfo.setCname(cname);
		pushServiceInfo.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
		pushServiceInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
		pushServiceInfo.setUpnsRestartInterval(mPushConfigInfo.getUpnsRestartInterval());

		Intent intent;

		if (mPushConfigInfo.getPushType().equals("UPNS")) {
			pushServiceInfo.setPnsid("UPNS");
			pushServiceInfo.setPsid(PushUtils.getStringFromStorage("UPNS_PSID", context));
			intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
		} else {
			pushServiceInfo.setPnsid("UPNC");
			pushServiceInfo.setPsid(PushUtils.getStringFromStorage("UPNS_PSID", context));
			intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
		}

		intent.putExtra("BUNDLE", ".UPNS_UNREG_USER");
		intent.putExtra("regist_push_info", pushServiceInfo);

		PushUtils.sendBroadcast(context, intent);
	}

	private void unregisterGcmService(Context context) {
    	// The broadcast runs on a thread-pool AsyncTask, so this returns before it is sent and it
    	// may run after broadcasts issued later by the caller.
    	new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Intent intent = new Intent(context.getPackageName() + ".ACTION_GCM");
				intent.putExtra("BUNDLE", ".GCM_UNREG_PUSHSERVICE");
				PushUtils.sendBroadcast(context, intent);
				return null;
			}
    	}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private void unregisterGcmServiceForChange(Context context) {
    	new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Intent intent = new Intent(context.getPackageName() + ".ACTION_GCM");
				intent.putExtra("BUNDLE", ".GCM_UNREG_PUSHSERVICE_FOR_CHANGE");
				PushUtils.sendBroadcast(context, intent);
				return null;
			}
    	}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Unlike the GCM variants, UPNS unregistration is broadcast on the calling thread.
	 */
	private void unregisterUpnsService(Context context) {
		Intent intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
		intent.putExtra("BUNDLE", ".UPNS_UNREG_PUSHSERVICE");
		PushUtils.sendBroadcast(context, intent);
	}
	
	private void unregisterUpnsServiceForChange(Context context) {
		Intent intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
		intent.putExtra("BUNDLE", ".UPNS_UNREG_PUSHSERVICE_FOR_CHANGE");
		PushUtils.sendBroadcast(context, intent);
	}

	public void changePushService(final Context context, JSONObject jsonObj) {
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}

		try {
			String currentPushType = mPushConfigInfo.getPushType();
			// getString throws when EDIT_PUSH_TYPE is missing; the catch below swallows it and
			// nothing is changed.
			String editPushType = jsonObj.getString("EDIT_PUSH_TYPE");

			// Only a non-empty type different from the current one is acted on; the same type only
			// logs both values.
			if (TextUtils.isEmpty(editPushType) == false && !editPushType.equals(currentPushType)) {
				// The new type is stored before the config is rebuilt, while unregistration uses
				// currentPushType captured earlier.
				PushUtils.setStringToStorage("EDIT_PUSH_TYPE", editPushType, context);
	
				/**
				 * 기존 등록 해제 API 호출
				 */
				if ("GCM".equals(currentPushType) == true) {
					this.unregisterGcmServiceForChange(context);
				} else if ("UPNS".equals(currentPushType) == true) {
					this.unregisterUpnsServiceForChange(context);
				} else {
					// Any type other than GCM or UPNS, such as "ALL", unregisters both services.
					this.unregisterGcmServiceForChange(context);
					this.unregisterUpnsServiceForChange(context);
				}
	
				this.initPushConfigInfo(context);
	
				// CUID and CNAME come from the JSON when present, else from storage, defaulting to
				// "GUEST".
				String cuid = jsonObj.has("CUID") ? jsonObj.getString("CUID") : 
					PushUtils.getStringFromStorage("CUID", context, "GUEST");
				String cname = jsonObj.has("CNAME") ? jsonObj.getString("CNAME") : 
					PushUtils.getStringFromStorage("CNAME", context, "GUEST");
	
				if (this.checkAllowCuid(context, cuid) == false) {
					return;
				}
	
				// new Handler() binds to the calling thread's Looper, so this needs a thread that
				// has one; otherwise the exception is caught below and registration never happens.
				// The 500 ms delay gives the unregister broadcasts a head start.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						PushHandler.this.registerServiceAndUserForChange(context, cuid, cname);
					}
				}, 500);
			} else {
				PushLog.e("PushHandler", "changePushService editPushType: " + editPushType);
				PushLog.e("PushHandler", "changePushService savedPushType: " + currentPushType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getCurrentCallback(Context pContext) {
		return PushUtils.getStringFromStorage("CALLBACK", pContext);
	}

	public PushConfigInfo getPushConfigInfo(Context context) {
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}

		return mPushConfigInfo;
	}

	public String getPushCuid(Context context) {
		return PushUtils.getStringFromStorage("CUID", context);
	}

	public String getPushJsonData(Context context) {
		return PushUtils.getStringFromStorage("JSON_DATA", context);
	}

	public String hasPushJsonData(Context context) {
		/**
		 * 저장해놓은 JSON 데이터 유무에 따라 SUCCESS / FAIL 을 판단
		 */

		String jsonData = PushUtils.getStringFromStorage("JSON_DATA", context);

		// Null and empty both count as "FAIL"; callers get strings, not a boolean.
		if (TextUtils.isEmpty(jsonData) == false) {
			return "SUCCESS";
		}
		return "FAIL";
	}

	public String getPushPsid(Context context) {
		// GCM reads GCM_PSID; every other push type reads UPNS_PSID.
		return PushUtils.getStringFromStorage(mPushConfigInfo.getPushType().equals("GCM") ? "GCM_PSID" : "UPNS_PSID", context);
	}

	public void getResigterService(Context context) {
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}

		// "ALL" queries both services, UPNS first.
		if (mPushConfigInfo.getPropertyPushType().equals("ALL")) {
			this.getUpnsRegisterService(context);
			this.getGCMRegisterService(context);
		} else {
			if (mPushConfigInfo.getPushType().equals("GCM")) {
				this.getGCMRegisterService(context);
			} else {
				this.getUpnsRegisterService(context);
			}
		}
	}

	public void getResigtered(Context context) {
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}

		if (mPushConfigInfo.getPropertyPushType().equals("ALL")) {
			this.getUpnsRegister(context);
			this.getGCMRegister(context);
		} else {
			if (mPushConfigInfo.getPushType().equals("GCM")) {
				this.getGCMRegister(context);
			} else {
				this.getUpnsRegister(context);
			}
		}
	}

	public JSONObject getUserInfo(Context context) {
		JSONObject returnValue = new JSONObject();

		try {
			// Exceptions are swallowed, so a partial object may be returned containing only the
			// keys put before the failure.
			returnValue.put("CLIENT_UID", PushUtils.getStringFromStorage("CUID", context));
			returnValue.put("CLIENT_NAME", PushUtils.getStringFromStorage("CNAME", context));
			returnValue.put("CLIENT_DUMY", PushUtils.getStringFromStorage("KEY_DUMY", context));
			returnValue.put("CLIENT_PSID", this.getPushPsid(context));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnValue;
	}

	/**
	 * badge 카운트 제거
	 * @param context
	 * @param no
	 */
	
	public void initBadgeNo(final Context context, final String no) {
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}

		// For "ALL", UPNS is reset at once and GCM 50 ms later on the calling thread's Looper.
		if (mPushConfigInfo.getPropertyPushType().equals("ALL")) {
			this.initBadgeNoUPNS(context, no);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					PushHandler.this.initBadgeNoGCM(context, no);
				}
			}, 50);
		} else {
			// Every type other than UPNS, not just GCM, takes the GCM path.
			if (mPushConfigInfo.getPushType().equals("UPNS")) {
				this.initBadgeNoUPNS(context, no);
			} else {
				this.initBadgeNoGCM(context, no);
			}
		}
	}

	public void initPushConfigInfo(Context context) {
		this.initPushConfigInfo(context, null);
	}
}
