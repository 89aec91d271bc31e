/*
 * Serves as the single public entry point of the push library. Nearly every call first makes sure
 * the shared push configuration is loaded, using the mIsInitialised flag and PushHandler, and then
 * hands the request to PushHandler. Besides that delegation, it builds a platform notification
 * from a NotificationBuilder. It turns incoming UPNS payloads (upper-case keys) or GCM payloads
 * (under "mps") into ReadMessageInfo receive/read confirmations. It also posts purchase and
 * session requests on a background AsyncTask, which keeps a stored comma-separated list of
 * already-purchased campaign ids. Settings, ids and server URLs are shared with the rest of the
 * library through PushUtils storage keys such as "CUID", "UPNS_PSID" and "GCM_PSID".
 */
package m.client.push.library;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.mcore.permission.MCorePermission;
import com.mcore.permission.MCorePermissionListener;
import com.mcore.permission.MCorePermissionUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import m.client.push.library.common.CheckUpPushAgent;
import m.client.push.library.common.PushConfigInfo;
import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;
import m.client.push.library.common.ReadMessageInfo;
import m.client.push.library.network.PushNetworkManager;
import m.client.push.library.network.UMPCNetworkCallbackListener;
import m.client.push.library.notification.NotificationBuilder;
import m.client.push.library.service.ReceiverService;
import m.client.push.library.utils.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {

	private static final String TAG = "PushManager";

	/**
	 * Created on the first getInstance call and returned on every later one; no method in this
	 * class clears it.
	 */
	private static PushManager mPushInstance;

	public String klass;
	/**
	 * Tells whether the handler's push configuration has been loaded. initPushConfigInfo sets it
	 * to true, and each unregisterPushService overload sets it back to false. The "if not
	 * initialised" guard at the top of most public methods depends on it.
	 */
	private boolean mIsInitialised = false;

	/**
	 * Runs when registration was already completed earlier. It repeats the service registration
	 * step and then asks the handler to check that the push service is still alive. No new full
	 * registration is started.
	 */
	private void checkOnService(Context context) {
		// service가 아닌경우 등록작업 진행
		PushHandler.getInstance().getResigterService(context);

		// service 살아있는 유무 체크
		PushHandler.getInstance().reqAppAlive(context);
	}

	// 알림 커스터마이징//
	public static Notification customBuilder(Context ctx, NotificationBuilder builder, PendingIntent intent, int app_name_icon) {
		// Copies every set field of the NotificationBuilder onto a NotificationCompat.Builder and
		// returns the built Notification. Unset fields (null, 0 or false) keep the compat
		// builder's defaults. The caller's intent and app_name_icon are used only when the builder
		// has no PendingIntent or icon of its own. The channel id starts out as the app's package
		// name.
		String package_name = ctx.getPackageName();

		NotificationCompat.Builder builder_c = null;
		Log.e("customBuilder::", String.valueOf(builder.mCancel));

		// NotificationCompat.Builder
		if (builder.mChannel != null) {
			// When a channel object is present, its id (mChannel_id) replaces the package name as
			// the channel passed to the compat builder.
			package_name = builder.mChannel_id;
		}
		builder_c = new NotificationCompat.Builder(ctx, package_name);

		// Auto-cancel is only ever switched on here; a false value leaves the compat builder's own
		// default in place.
		if (builder.mCancel  != false) {
			builder_c.setAutoCancel(true);
		}

		builder_c.setContentTitle(builder.mTitle);

		builder_c.setContentText(builder.mContentText);

		// A zero resource id means no icon was chosen, so the caller-supplied app icon is used
		// instead.
		if (builder.mIcon != 0) {
			builder_c.setSmallIcon(builder.mIcon);

		} else {
			builder_c.setSmallIcon(app_name_icon);
		}

		if (builder.mLargeIcon != null) {
			builder_c.setLargeIcon(builder.mLargeIcon);
		}
		
		//Uri @soundUri
		if (builder.mSoundUri != null) {
			builder_c.setSound(builder.mSoundUri);
		}

		//PendingIntent 바로 전달
		if(builder.mIntent != null) {
			// A PendingIntent set on the builder takes precedence over the intent argument; the
			// argument is used only as the fallback.
			builder_c.setContentIntent(builder.mIntent);
		}else {
			builder_c.setContentIntent(intent);
		}

		// Priority is always applied, even when the builder field was never set, so its default
		// value reaches the notification.
		builder_c.setPriority(builder.mPriority);

		// Zero means no defaults were requested, so setDefaults is skipped and the compat builder
		// keeps its own value.
		if (builder.mDefaults != 0) {
			builder_c.setDefaults(builder.mDefaults);
		}

		if (builder.mStyle != null) {
			builder_c.setStyle(builder.mStyle);

		} else { //기본값 BigTextStyle
			
			  // The BigTextStyle constructor that takes a builder attaches itself to builder_c. No
			  // setStyle call is therefore needed, and the expanded view repeats the title and
			  // full content text.
			  NotificationCompat.BigTextStyle bigStyle =  new NotificationCompat.BigTextStyle(builder_c);
		      bigStyle .setBigContentTitle(builder.mTitle);
		      bigStyle .bigText(builder.mContentText);
			
		}

		// content info for the notification
		if (builder.mContentInfo != null) {
			builder_c.setContentInfo(builder.mContentInfo);
		}

		// the sub text for the notification
		if (builder.mSubText != null) {
			builder_c.setSubText(builder.mSubText);
		}

		// the settings text for the notification
		if (builder.mSettingsText != null) {
			builder_c.setSettingsText(builder.mSettingsText);
		}

		if (builder.mGroupSummary != false) {
			builder_c.setGroupSummary(true);
		}

		// The group key is set unconditionally, so a null key from the builder is passed through
		// as null.
		builder_c.setGroup(builder.mGroupKey);

		if (builder.mChronometer != false) {
			builder_c.setUsesChronometer(true);
		}

		if (builder.mOnlyAlertOnce != false) {
			builder_c.setOnlyAlertOnce(true);
		}

		if (builder.mOngoing != false) {
			builder_c.setOngoing(true);
		}

		if (builder.mLocalOnly != false) {
			builder_c.setLocalOnly(true);
		}

		if (builder.mCategory != null) {
			builder_c.setCategory(builder.mCategory);
		}

		if (builder.mVibrate != null) {
			builder_c.setVibrate(builder.mVibrate);
		}

		// 1 is NotificationCompat.VISIBILITY_PUBLIC. Every value, public, private or secret, is
		// applied explicitly.
		builder_c.setVisibility(builder.mVisibility);

		if (builder.mTicker != null) {
			builder_c.setTicker(builder.mTicker);
		}

		// Zero is treated as "no number", so a badge number of 0 cannot be set through this path.
		if (builder.mNumber != 0) {
			builder_c.setNumber(builder.mNumber);
		}

		// A color of 0 is treated as unset and leaves the notification's default accent.
		if (builder.mColor != 0) {
			builder_c.setColor(builder.mColor);
		}
		// Builds a fresh Notification each call; the caller owns posting it.
		return builder_c.build();

	}



	/**
	 * Lazily creates the shared instance on first use and returns the same object on each later
	 * call.
	 */
	public static PushManager getInstance() {
		if (mPushInstance == null) {
			mPushInstance = new PushManager();
		}

		return mPushInstance;
	}

	/**
	 * All lazy-initialisation guards in this class end up here. The handler loads the stored push
	 * configuration, and the flag is raised so later calls skip the reload.
	 */
	private void initPushConfigInfo(Context context) {
		PushHandler.getInstance().initPushConfigInfo(context);
		mIsInitialised = true;
	}

	private void loadManifestSettings(Context context, JSONObject jsonObject) {
		// Passes the caller's settings object to the handler's configuration loader, which
		// receives the same object initPushServer got.
		PushHandler.getInstance().initPushConfigInfo(context, jsonObject);
	}
	private void permissionCheck(Context context, MCorePermissionListener PermissionListener){
		// Asks for the POST_NOTIFICATIONS runtime permission. On denial, a dialog is shown with
		// the library's title, message and go-to-settings button text. The outcome is reported to
		// the given listener once check() runs.
		MCorePermission.BuilderMCore mCorePermission = (MCorePermission.BuilderMCore) MCorePermission.create().setPermissionListener(PermissionListener)
				.setPermissions(Manifest.permission.POST_NOTIFICATIONS) //권한 2개 이상은.. setPermissions(Manifest.Permission.ACCESS_FINE_LOCATION , Manifest.permission.CALL_PHONE)처럼 적용하면 됩니다.
				.setDeniedTitle(context.getString(R.string.mcore_push_notice_title))  //미허용 시 제목
				.setDeniedMessage(context.getString(R.string.mcore_push_notice_contents))  //미허용 시 내용
				.setGotoSettingButtonText(context.getString(R.string.mcore_push_notice_button));  //Setting 창으로 가는 버튼 텍스트
		mCorePermission.check();
	}
	private void setCustomParams(Context context, JSONObject jsonObject) {
		// 커스터마이징: 런타임에서 인자를 세팅한다.
		if (jsonObject != null) {
			// A null object skips every step here apart from the final log line.
			PushLog.i("SERVER_INFO [PARAMS]", jsonObject.toString());
			PushConfigInfo pushConfigInfo = PushHandler.getInstance().getPushConfigInfo(context);

			try {
				// Both custom URLs default to empty, so a settings object without these keys
				// overwrites any previously stored custom URL with "".
				String custom_receiver_url = "";
				String custom_upns_url = "";
				if (jsonObject.has("CUSTOM_RECEIVER_SERVER_URL")) {
					custom_receiver_url = jsonObject.getString("CUSTOM_RECEIVER_SERVER_URL");
				}
				if (jsonObject.has("CUSTOM_UPNS_SERVER_URL")) {
					custom_upns_url = jsonObject.getString("CUSTOM_UPNS_SERVER_URL");
				}

				PushUtils.setStringToStorage("CUSTOM_RECEIVER_SERVER_URL", custom_receiver_url, context);
				PushUtils.setStringToStorage("CUSTOM_UPNS_SERVER_URL", custom_upns_url, context);

				// The stored push type is kept unless the settings object brings a new
				// EDIT_PUSH_TYPE, which is then saved for later runs.
				String type = PushUtils.getStringFromStorage("EDIT_PUSH_TYPE", context);

				if (jsonObject.has("EDIT_PUSH_TYPE")) {
					type = jsonObject.getString("EDIT_PUSH_TYPE");
					PushUtils.setStringToStorage("EDIT_PUSH_TYPE", type, context);
				}
				
				if (type != null && !type.isEmpty()) { // empty or null
														// pushType
														// GCM/UPNS

					if(type.equals("FCM")) {  // FCM은 GCM으로 처리
						// For example, "FCM" becomes "GCM" here, so both the active and the
						// property push type end up as "GCM".
						type = "GCM";
					}					 

					// ALL인 경우 UPNS 사용
					if(type.equals("ALL")) {
						// For "ALL", the active push type is UPNS, while setPropertyPushType below
						// still records "ALL".
						pushConfigInfo.setPushType("UPNS");
					}else {
						pushConfigInfo.setPushType(type);	
					}
					
					pushConfigInfo.setPropertyPushType(type);
				}

				// upmc url set
				if (!TextUtils.isEmpty(custom_receiver_url)) {
					// A trailing slash is added so paths can be appended directly, for example
					// "host/receiver" becomes "host/receiver/". The normalised URL is then saved
					// under RECEIVER_SERVER_URL as well as in the configuration.
					if (!custom_receiver_url.endsWith("/")) {
						custom_receiver_url = custom_receiver_url + "/";
					}

					if (pushConfigInfo != null) {
						PushLog.i("SERVER_INFO", "UPMC SET [" + custom_receiver_url + "]");
						pushConfigInfo.setReceiverServerUrl(custom_receiver_url);
						PushUtils.setStringToStorage("RECEIVER_SERVER_URL", custom_receiver_url, context);
					}
				} else {
					PushLog.i("SERVER_INFO", "UPMC CUSTOM URL is NULL");
				}
			} catch (JSONException e) {
				PushLog.e("PushHandler", "[initPushConfigInfo] Check user settings.");
			}
		}
		try {
			// Pretty-prints the settings with an indent of 2, or logs "null" when none were given.
			PushLog.i("custom setting info", jsonObject != null ? jsonObject.toString(2) : "null");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void changePushService(Context context, JSONObject jsonObject) {
		try {
			// A missing EDIT_PUSH_TYPE only makes this log line throw; the exception is caught and
			// the handler is still asked to change the service with the same object.
			PushLog.e(TAG, "[changePushService] " + jsonObject.getString("EDIT_PUSH_TYPE"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PushHandler.getInstance().changePushService(context, jsonObject);
	}

	public boolean checkUpnsId(Context context) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);

		// Registration is judged only by a non-empty stored UPNS_PSID; any other state in the
		// handler is not consulted.
		String upnsPsid = PushUtils.getStringFromStorage("UPNS_PSID", context);
		if (TextUtils.isEmpty(upnsPsid))
			return false;
		return true;
	}

	public void clearCustomInstance(Context context) {
		// Clears the class name that setCustomInstance stores, so no custom notification class
		// remains recorded.
		PushUtils.setStringToStorage("CUSTOM_PUSH", "", context);
	}

	@Override
	protected void finalize() throws Throwable {
		// Drops the handler's cached configuration when the collector finalizes this object, then
		// continues normal finalization.
		PushHandler.getInstance().removePushConfigInfo();
		super.finalize();
	}

	public String getCurrentCallback(Context context) {
		return PushHandler.getInstance().getCurrentCallback(context);
	}

	public boolean getIsUpnsStop(Context context) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		// upns 중지 여부 확인
		boolean stop = PushUtils.getBoolFromStorage("UPNS_STOP", context, false);
		return stop;
	}

	public PushConfigInfo getPushConfigInfo(Context context) {
		if (!this.mIsInitialised) {
			initPushConfigInfo(context);
		}
		return PushHandler.getInstance().getPushConfigInfo(context);
	}

	public String getPushCuid(Context context) {
		if (!this.mIsInitialised) {
			// Uses the full initPushServer path rather than the lighter config load, so stored
			// info encryption and manifest settings are applied before the id is read.
			getInstance().initPushServer(context);
		}
		return PushHandler.getInstance().getPushCuid(context);
	}

	/**
	 * Return Push Json data.
	 *
	 * @return JSON Data
	 */
	public String getPushJsonData(Context context) {
		return PushHandler.getInstance().getPushJsonData(context);
	}

	public String getPushPsid(Context context) {
		if (!this.mIsInitialised) {
			getInstance().initPushServer(context);
		}
		return PushHandler.getInstance().getPushPsid(context);
	}

	public int getPushRegStatus(Context context) {
		if (!this.mIsInitialised) {
			initPushConfigInfo(context);
		}

		String psid = PushUtils.getStringFromStorage("UPNS_PSID", context);

		// A registration task that is still running wins over a stored id. Result 1 means
		// registering, 0 means registered (non-empty UPNS_PSID) and 2 means neither.
		if (ReceiverService.mPushRegTask != null && ReceiverService.mPushRegTask.getStatus() == AsyncTask.Status.RUNNING) {
			return 1;
		} else if (!TextUtils.isEmpty(psid)) {
			return 0;
		} else {
			return 2;
		}
	}

	public JSONObject getUserInfo(Context context) {
		return PushHandler.getInstance().getUserInfo(context);
	}

	public String hasPushJsonData(Context context) {
		return PushHandler.getInstance().hasPushJsonData(context);
	}

	public void initBadgeNo(Context context, String badge) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		try {
			//0 미만은 0, 999 초과는 1000으로 제한
			int badgenum = Integer.valueOf(badge);

			// Clamps the badge string: for example "-5" is sent as "0" and "1500" as "1000", while
			// values in range pass through unchanged.
			if (badgenum < 0) {
				badge = "0";
			}

			if (badgenum > 999) {
				badge = "1000";
			}
		} catch (Exception e) {
			// A non-numeric badge such as "abc" only logs the parse failure and is handed to the
			// handler unchanged.
			e.printStackTrace();
		}

		PushHandler.getInstance().initBadgeNo(context, badge);
	}

	public void initPushServer(Context context) {
		this.initPushServer(context, null);
	}

	public void initPushServer(Context context, JSONObject jsonObject) {
		// Custom parameters are applied on every call, even when initialisation already happened,
		// so URLs and push type can be changed at runtime.
		setCustomParams(context, jsonObject);
		
		if (this.mIsInitialised) {
			PushLog.d(PushManager.TAG, "[initPushServer] Already Registered.");
			return;
		}

		// getPushConfigInfo triggers initPushConfigInfo when needed, which is what raises
		// mIsInitialised for this path.
		getInstance().getPushConfigInfo(context);
		PushUtils.encryptSharedInfo(context);

		// Manifest settings and the extra parameters are applied only on the first, uninitialised
		// call; the early return above skips them afterwards.
		loadManifestSettings(context, jsonObject);
		PushUtils.setEtcParamSettings(context, jsonObject);
	}

	@Deprecated
	public void initPushServer(Context context, JSONObject jsonObject, String stbId) {
		// The STB id is both persisted under "STB_ID" and pushed into PushUtils' current value
		// before normal initialisation continues.
		if (!TextUtils.isEmpty(stbId)) {
			PushUtils.setStringToStorage("STB_ID", stbId, context);
			PushUtils.setStbId(stbId);
		} else {
			PushLog.e(TAG, "[initPushServer] stbId is null.");
		}
		this.initPushServer(context, jsonObject);
	}

	public void installPushAgent(final Context context) {
		// Uses the agent APK name from the handler's configuration without running the
		// lazy-initialisation guard first.
		new CheckUpPushAgent(context).installPushAgent(
				PushHandler.getInstance().getPushConfigInfo(context).getAgentApkName());
	}

	public void isGCMTokenChanged(Context context, Handler myHandler) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		PushHandler.getInstance().isGCMTokenChanged(context, myHandler);
	}

	public boolean isInstalledPushAgent(final Context context) {
		return new CheckUpPushAgent(context).isInstalledPushAgent(
				PushHandler.getInstance().getPushConfigInfo(context).getAgentPackageName());
	}

	public boolean isSystemNotiCheck(Context context) {
		// Notification manager to manage notification
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Reports whether the user has allowed notifications for this app at the system level.
		return notificationManager.areNotificationsEnabled();
	}

	public void pushMessageReadConfirm(Context context, String jsonString) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		// "-1" is passed as the shown badge, so the three-argument form sends "-1" as the current
		// badge instead of reading it from the payload.
		pushMessageReadConfirm(context, jsonString, "-1");
	}

	public void pushMessageReadConfirm(Context context, String jsonString, String showedBadge) {
		if (!this.mIsInitialised)
			getInstance().initPushServer(context);
		String pnsid, psid, cuid;
		String senderCode, seqNo, sendDate, msgUniqueKey, dbIn, badgeno; // 메시지
																			// 수신
																			// 확인용
		ReadMessageInfo data = new ReadMessageInfo();
		
		try {
			// Invalid JSON, a null string or a null showedBadge throws here or below and is only
			// logged by the catch at the end, so no confirmation is sent.
			JSONObject pushJsonObj = new JSONObject(jsonString);

			// Without an "mps" object the payload is treated as UPNS: CUID, PSID and message
			// fields all come from upper-case keys in the payload itself.
			if (!pushJsonObj.has("mps")) {
				cuid = PushUtils.getStringJson(pushJsonObj, "CUID");
				psid = PushUtils.getStringJson(pushJsonObj, "PSID");
				msgUniqueKey = PushUtils.getStringJson(pushJsonObj, "MESSAGEID");
				seqNo = PushUtils.getStringJson(pushJsonObj, "SEQNO");
				senderCode = PushUtils.getStringJson(pushJsonObj, "SENDERCODE");
				sendDate = PushUtils.getStringJson(pushJsonObj, "SENDDATE");
				dbIn = PushUtils.getStringJson(pushJsonObj, "DB_IN");
				// Only when showedBadge is "1" is the payload's BADGENO used, defaulting to "0";
				// any other value, such as "-1", is sent as given.
				badgeno= showedBadge.equals("1") ? PushUtils.getStringJson(pushJsonObj, "BADGENO", "0"):showedBadge;
				pnsid = "UPNS";

			} else {
				// With an "mps" object the payload is treated as GCM: the message fields come from
				// lower-case keys inside it, and PSID and CUID come from storage.
				JSONObject pushMsgContent = pushJsonObj.getJSONObject("mps");
				psid = PushUtils.getStringFromStorage("GCM_PSID", context);
				cuid = PushUtils.getStringFromStorage("CUID", context);

				msgUniqueKey = PushUtils.getStringJson(pushMsgContent, "messageuniquekey");
				seqNo = PushUtils.getStringJson(pushMsgContent, "seqno");
				senderCode = PushUtils.getStringJson(pushMsgContent, "sender");
				sendDate = PushUtils.getStringJson(pushMsgContent, "senddate");
				dbIn = PushUtils.getStringJson(pushMsgContent, "db_in");

				data.setPushKey(PushUtils.getStringJson(pushMsgContent, "pushkey"));
				badgeno= showedBadge.equals("1") ? PushUtils.getStringJson(pushMsgContent, "badgeno", "0"):showedBadge;
				pnsid = "GCM";
			}
			// Status "3" marks a read confirmation, while receive confirmations below use "2" and
			// upnsMessageReceiveConfirm uses "1". Server URLs and the restart interval come from
			// the current configuration.
			data.setPnsid(pnsid);
			
			data.setCuid(cuid);
			data.setPsid(psid);
			data.setSeqNo(seqNo);
			data.setAppId(PushUtils.getAppId(context));
			data.setSenderCode(senderCode);
			data.setSendDate(sendDate);
			data.setDbIn(dbIn);
			data.setStatus("3"); // status 3
			data.setCurrentBadgeNo(badgeno);
			data.setMsgUniqueKey(msgUniqueKey);
			data.setReceivertServerUrl(PushHandler.getInstance().getPushConfigInfo(context).getReceiverServerUrl());
			data.setUpnsServerUrl(PushHandler.getInstance().getPushConfigInfo(context).getUpnsServerUrl());
			data.setUpnsRestartInterval(PushHandler.getInstance().getPushConfigInfo(context).getUpnsRestartInterval());

			PushHandler.getInstance().pushMessageReadConfirm(context, data);
			
		} catch (Exception e) {
			Log.e("Exception::", e.getMessage());
		}
	}

	public void pushMessageReadConfirm(Context context, String seqNo, String senderCode, String dbIn) {

		String psid, cuid;
		ReadMessageInfo data = new ReadMessageInfo();

		// The whole confirmation is skipped unless PushUtils reports a server version above 4.1.
		if (PushUtils.isServerVersionOver41(context)) {

			// dbIn must not be null; an empty value is replaced with "N" before it is sent.
			if (dbIn.isEmpty())
				dbIn = "N";

			psid = PushUtils.getStringFromStorage("GCM_PSID", context);
			cuid = PushUtils.getStringFromStorage("CUID", context);

			data.setStatus("3");
			data.setReceivertServerUrl(PushHandler.getInstance().getPushConfigInfo(context).getReceiverServerUrl());

			data.setUpnsServerUrl(PushHandler.getInstance().getPushConfigInfo(context).getUpnsServerUrl());
			data.setUpnsRestartInterval(PushHandler.getInstance().getPushConfigInfo(context).getUpnsRestartInterval());
			// The push id is the currently configured push type rather than a fixed "UPNS" or
			// "GCM", and this call also initialises the configuration if needed.
			data.setPnsid(this.getPushConfigInfo(context).getPushType());
			data.setSeqNo(seqNo);
			data.setCuid(cuid);
			data.setAppId(PushUtils.getAppId(context));
			data.setPsid(psid);
			data.setDbIn(dbIn);
			data.setSenderCode(senderCode);

			PushHandler.getInstance().pushMessageReadConfirm(context, data);
			
		}
	}

	public void pushMessageReceiveConfirm(Context context, String jsonString) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		String pnsid, psid, cuid, dbIn;
		String senderCode, seqNo, sendDate, msgUniqueKey;
		ReadMessageInfo data;
		try {
			JSONObject pushJsonObj = new JSONObject(jsonString);
			data = new ReadMessageInfo();
			// Payload parsing follows the same UPNS/GCM split as the read confirmation, but badge
			// number, push key and server URLs are not set.
			if (!pushJsonObj.has("mps")) {
				cuid = PushUtils.getStringJson(pushJsonObj, "CUID");
				psid = PushUtils.getStringJson(pushJsonObj, "PSID");
				msgUniqueKey = PushUtils.getStringJson(pushJsonObj, "MESSAGEID");
				seqNo = PushUtils.getStringJson(pushJsonObj, "SEQNO");
				senderCode = PushUtils.getStringJson(pushJsonObj, "SENDERCODE");
				sendDate = PushUtils.getStringJson(pushJsonObj, "SENDDATE");
				// A missing DB_IN becomes "" in the UPNS branch, while the GCM branch uses the
				// helper's default for db_in.
				dbIn = PushUtils.getStringJson(pushJsonObj, "DB_IN", "");

				pnsid = "UPNS";
			} else {
				JSONObject pushMsgContent = pushJsonObj.getJSONObject("mps");
				psid = PushUtils.getStringFromStorage("GCM_PSID", context);
				cuid = PushUtils.getStringFromStorage("CUID", context);

				msgUniqueKey = PushUtils.getStringJson(pushMsgContent, "messageuniquekey");
				seqNo = PushUtils.getStringJson(pushMsgContent, "seqno");
				senderCode = PushUtils.getStringJson(pushMsgContent, "sender");
				sendDate = PushUtils.getStringJson(pushMsgContent, "senddate");
				dbIn = PushUtils.getStringJson(pushMsgContent, "db_in");

				pnsid = "GCM";
			}
			data.setPnsid(pnsid);
			data.setAppId(PushUtils.getAppId(context));
			data.setStatus("2"); // status 2
			data.setSeqNo(seqNo);
			data.setSenderCode(senderCode);
			data.setSendDate(sendDate);
			data.setMsgUniqueKey(msgUniqueKey);
			data.setPsid(psid);
			data.setCuid(cuid);
			data.setDbIn(dbIn);

			data.setVersion(PushHandler.getInstance().getPushConfigInfo(context).getVersion());
			// On Android 13 and later, a denied notification permission suppresses the
			// confirmation unless the stored KEY_MESSAGE_RECEIVER_CALL flag is "true".
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ){
				String killMessage=PushUtils.getStringFromStorage("KEY_MESSAGE_RECEIVER_CALL",context);
				if(MCorePermissionUtil.isDenied(Manifest.permission.POST_NOTIFICATIONS)&& !killMessage.equals("true")){
					return;
				}
				Log.w("permission::", "POST_NOTIFICATIONS_isGranted");
			}
			PushHandler.getInstance().pushMessageReceiveConfirm(context, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void registerPushService(Context context) {

		// Without a network connection the call only logs and returns, before any initialisation
		// happens.
		if (!PushUtils.checkNetwork(context)) {
			PushLog.e(PushManager.TAG, "[registerPushService] network is not connected.");
			return;
		}

		if (!this.mIsInitialised) {
			initPushConfigInfo(context);
		}
		 //최초발송시에만 빠른등록을 하도록 한다.
		if(!PushUtils.isDoneRegisterService(context)) {
			// The handler's full registration runs only until PushUtils records registration as
			// done.
			PushHandler.getInstance().registerPushService(context);
		}else {
			// After the first registration, only the service re-registration and alive check in
			// checkOnService run.
			getInstance().checkOnService(context);
		}
	}

	@Deprecated
	public void registerPushService(Context context, String stbId) {
		if (!PushUtils.checkNetwork(context)) {
			PushLog.e(PushManager.TAG, "[registerPushService] network is not connected.");
			return;
		}

		if (!this.mIsInitialised) {
			initPushConfigInfo(context);
		}

		// An empty stbId is logged and skipped, and registration still goes ahead with whatever
		// STB id was stored before.
		if (!TextUtils.isEmpty(stbId)) {
			PushUtils.setStringToStorage("STB_ID", stbId, context);
			PushUtils.setStbId(stbId);
		} else {
			PushLog.e(PushManager.TAG, "[registerPushService] stbId is null.");
		}
		this.registerPushService(context);
	}

	@Deprecated
	public void registerPushService(Context context, String stbId, String wifiMacAddr) {
		if (!PushUtils.checkNetwork(context)) {
			PushLog.e(PushManager.TAG, "[registerPushService] network is not connected.");
			return;
		}

		if (!this.mIsInitialised) {
			initPushConfigInfo(context);
		}

		if (!TextUtils.isEmpty(stbId)) {
			PushUtils.setStringToStorage("STB_ID", stbId, context);
			PushUtils.setStbId(stbId);
		} else {
			PushLog.e(PushManager.TAG, "[registerPushService] stbId is null.");
		}
		this.registerPushService(context);
	}

	public void registerPushService(Context context, JSONObject jsonObject) {
		if (!PushUtils.checkNetwork(context)) {
			PushLog.e(PushManager.TAG, "[registerPushService] network is not connected.");
			return;
		}

		if (!this.mIsInitialised) {
			initPushConfigInfo(context);
		}

		// The extra parameters are saved before registration so the handler can see them during
		// this call.
		PushUtils.setEtcParamSettings(context, jsonObject);

		// Unlike the no-argument form, this always runs the handler's full registration, whether
		// or not registration was done earlier.
		PushHandler.getInstance().registerPushService(context);
	}

	@Deprecated
	public void registerPushUser(Context context, String cuid, String cname) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);

		PushHandler.getInstance().registPushUser(context, cuid, cname);
	}

	public void registerPushUser(Context context, JSONObject jsonObject) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		try {
			PushUtils.setEtcParamSettings(context, jsonObject);

			// CUID and CNAME default to empty strings when their keys are absent, and those empty
			// values are passed to the handler.
			String cuid = "";
			String cname = "";

			if (jsonObject.has("CUID")) {
				cuid = jsonObject.getString("CUID");
			}

			if (jsonObject.has("CNAME")) {
				cname = jsonObject.getString("CNAME");
			}

			PushHandler.getInstance().registPushUser(context, cuid, cname);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void registerServiceAndUser(Context context, String cuid, String cname) {
		if (!PushUtils.checkNetwork(context)) {
			PushLog.e(PushManager.TAG, "[registerServiceAndUser] network is not connected.");
			return;
		}

		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		// Registration of the service and of the user are done together in one handler call, after
		// the network check and lazy initialisation.
		PushHandler.getInstance().registerServiceAndUser(context, cuid, cname);
	}

	@Deprecated
	public void registerServiceAndUser(Context context, String cuid, String cname, String stbId) {
		if (!PushUtils.checkNetwork(context)) {
			PushLog.e(PushManager.TAG, "[registerServiceAndUser] network is not connected.");
			return;
		}

		if (!this.mIsInitialised) {
			initPushConfigInfo(context);
		}

		if (!TextUtils.isEmpty(stbId)) {
			PushUtils.setStringToStorage("STB_ID", stbId, context);
			PushUtils.setStbId(stbId);
		} else {
			PushLog.e(PushManager.TAG, "[registerServiceAndUser] stbId is null.");
		}

		this.registerServiceAndUser(context, cuid, cname);
	}

	public void registerServiceAndUser(Context context, JSONObject jsonObject) {
		if (!PushUtils.checkNetwork(context)) {
			PushLog.e(PushManager.TAG, "[registerServiceAndUser] network is not connected.");
			return;
		}

		try {
			// The settings are logged before initialisation, so they are visible even when
			// initialisation later fails.
			PushLog.i("custom setting info", jsonObject != null ? jsonObject.toString(2) : "null");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		try {
			// Custom URLs and push type are applied before the extra parameters and the combined
			// registration, so the handler sees the new settings.
			setCustomParams(context, jsonObject);

			PushUtils.setEtcParamSettings(context, jsonObject);

			String cuid = "";
			String cname = "";

			if (jsonObject.has("CUID")) {
				cuid = jsonObject.getString("CUID");
			}

			if (jsonObject.has("CNAME")) {
				cname = jsonObject.getString("CNAME");
			}

			PushHandler.getInstance().registerServiceAndUser(context, cuid, cname);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void registerUserGroup(Context context, String groupId) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		PushHandler.getInstance().registerUserGroup(context, groupId);
	}

	public void removePushJsonData(Context context) {
		PushHandler.getInstance().removePushJsonData(context);
	}

	public void removeUserInfo(Context context) {
		PushHandler.getInstance().removeUserInfo(context);
	}

	public void runPushAgent(Context context) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		PushHandler.getInstance().runPushAgent(context);
	}

	@Deprecated
	public void sendPushMessage(Context context, String contents, String title, String cuid) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		// An empty cuid falls back to the stored CUID as the sender. The remaining arguments are
		// fixed values passed straight to the handler.
		String from = "";
		if (TextUtils.isEmpty(cuid)) {
			from = PushUtils.getStringFromStorage("CUID", context);
		} else {
			from = cuid;
		}
		PushHandler.getInstance().sendPushMessage(context, from, context.getPackageName(), contents, "alert.aif", "", "E", "device-android", title, "3", "N", "0002");
	}

	public void sendPushMessage(Context context, String contents, String title, String cuid, String smsKey) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		String from = "";
		if (TextUtils.isEmpty(cuid)) {
			from = PushUtils.getStringFromStorage("CUID", context);
		} else {
			from = cuid;
		}
		// Same as the deprecated form, except the caller supplies the message key instead of the
		// fixed "0002".
		PushHandler.getInstance().sendPushMessage(context, from, context.getPackageName(), contents, "alert.aif", "", "E", "device-android", title, "3", "N", smsKey);
	}

	/**
	 * Sending Push Message using server.
	 *
	 * @param context
	 *            Current Application Context
	 * @param contents
	 *            Message Body
	 * @param title
	 *            Message Title
	 * @param cuid
	 *            Sender's CUID
	 * @param smsKey
	 *            Receiver server message key
	 * @param etcString
	 *            not used
	 */
	public void sendPushMessage(Context context, String contents, String title, String cuid, String smsKey, String etcString) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		String from = "";
		if (TextUtils.isEmpty(cuid)) {
			from = PushUtils.getStringFromStorage("CUID", context);
		} else {
			from = cuid;
		}
		PushHandler.getInstance().sendPushMessage(context, from, context.getPackageName(), contents, "alert.aif", "", "E", "device-android", title, "3", "N", smsKey);
	}

	/**
	 * Sending Push Message using server.
	 *
	 * @param context
	 *            Current Application Context
	 * @param cuid
	 *            Sender's CUID
	 * @param packageName
	 *            Sender's AppId
	 * @param contents
	 *            Message Body
	 * @param title
	 *            Message Title
	 * @param smsKey
	 *            Receiver server message key
	 */

	public void sendPushMessage(Context context, String cuid, String packageName, String contents, String refClass, String smsServer, String sendType, String deviceId, String title,
			String osTarget, String showType, String smsKey) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		String from = "";
		if (TextUtils.isEmpty(cuid)) {
			from = PushUtils.getStringFromStorage("CUID", context);
		} else {
			from = cuid;
		}
		// Only the sender id is filled in here; every other argument is forwarded to the handler
		// unchanged.
		PushHandler.getInstance().sendPushMessage(context, from, packageName, contents, refClass, smsServer, sendType, deviceId, title, osTarget, showType, smsKey);

	}

	/**
	 * Sending Push Message using server.
	 *
	 * @param context
	 *            Current Application Context
	 * @param cuid
	 *            Sender's CUID
	 * @param packageName
	 *            Sender's AppId
	 * @param contents
	 *            Message Body
	 * @param title
	 *            Message Title
	 * @param smsKey
	 *            Receiver server message key
	 */

	public void sendPushMessage(Context context, String cuid, String packageName, String contents, String refClass, String smsServer, String sendType, String deviceId, String title,
			String osTarget, String showType, String smsKey, String etcString) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		String from = "";
		if (TextUtils.isEmpty(cuid)) {
			from = PushUtils.getStringFromStorage("CUID", context);
		} else {
			from = cuid;
		}
		// Forwards etcString as well, which the twelve-argument form does not.
		PushHandler.getInstance().sendPushMessage(context, from, packageName, contents, refClass, smsServer, sendType, deviceId, title, osTarget, showType, smsKey, etcString);
	}

	public void setCurrentCallback(Context context, String url) {
		PushHandler.getInstance().setCurrentCallback(context, url);
	}

	public void setCustomInstance(Context context, Class klass) {
		try {
			// The class must expose a public no-argument getInstance method, otherwise an
			// exception is thrown and the catch stores "".
			Method getInstance = klass.getMethod("getInstance");
			// invoke(null) requires getInstance to be static. Passing the returned object on the
			// next line does not change the target of a static call, so getInstance simply runs a
			// second time.
			Object sampleObj = getInstance.invoke(null);
			getInstance.invoke(sampleObj);
			Method[] methods = klass.getMethods();
			String customClassname = "";
			// Only the presence of a public method named showNotification is checked, by name
			// only. Without one, customClassname stays "" and an empty value is stored.
			for (Method method : methods) {
				if (method.getName().equals("showNotification")) {
					customClassname = klass.getName();
				}
			}

			PushUtils.setStringToStorage("CUSTOM_PUSH", customClassname, context);
		} catch (Exception e) {
			Log.e("exception:", String.valueOf(e.getMessage()));
			PushUtils.setStringToStorage("CUSTOM_PUSH", "", context);
		}
	}

	public void setDeviceBadgeCount(final Context context, String badgecount) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);

		// Sends the launcher badge-count broadcast with the package name and the launcher activity
		// class that PushUtils reports.
		Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
		badgeIntent.putExtra("badge_count_class_name", PushUtils.getLauncherClassName(context));
		// badgecount must be a decimal integer string; anything else makes parseInt throw before
		// the broadcast is sent.
		badgeIntent.putExtra("badge_count", Integer.parseInt(badgecount));
		context.sendBroadcast(badgeIntent);

	}

	/**
	 * Keep-Alive 인터벌을 설정한다.
	 * 
	 * @param context
	 * @param interval
	 *            interval
	 */
	public void setKeepAliveInterval(Context context, long interval) {
		PushHandler.getInstance().setKeepAliveInterval(context, interval);
	}

	/**
	 * res 안의 manifest file을 설정한다.
	 * 
	 * @param context
	 * @param fileName
	 *            file name
	 */
	public void setManifestFile(Context context, String fileName) {
		// The manifest path is saved with a "res/" prefix before the initialisation guard below
		// runs. An already-initialised instance does not reload its configuration here.
		PushUtils.setUserStringToStorage("KEY_MANIFEST_FILE", "res/" + fileName, context);
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
	}

	public void setMqttKeepAliveInterval(Context context, long interval) {
		PushHandler.getInstance().setMqttKeepAliveInterval(context, interval);
	}

	/**
	 * Debug 모드를 설정한다.
	 * 
	 * @param pushDebug
	 *            true or false
	 */
	public void setPushDebugOn(boolean pushDebug) {
		PushLog.setDebugOn(pushDebug);
	}

	public void setPushJsonData(Context context, String jsonData) {
		PushHandler.getInstance().setPushJsonData(context, jsonData);
	}

	public void setUserInfo(Context context, String userName, String userId, String userInfo) {
		PushHandler.getInstance().setUserInfo(context, userName, userId, userInfo);
	}

	public void startPushService(Context context) {
		PushHandler.getInstance().startPushService(context);
	}

	public void stopPushAgent(Context context) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		PushHandler.getInstance().stopPushAgent(context);
	}

	public void stopPushService(Context context) {
		PushHandler.getInstance().stopPushService(context);
	}

	public void unregisterPushService(Context context) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		PushHandler.getInstance().unregisterPushService(context);
		// Clearing the flag makes the next call that uses the guard reload the configuration from
		// scratch.
		this.mIsInitialised = false;
	}

	@Deprecated
	public void unregisterPushService(Context context, String stbId) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);

		if (!TextUtils.isEmpty(stbId)) {
			PushUtils.setStringToStorage("STB_ID", stbId, context);
			PushUtils.setStbId(stbId);
		} else {
			PushLog.e(PushManager.TAG, "[unregisterPushService] stbId is null.");
		}

		PushHandler.getInstance().unregisterPushService(context);
		this.mIsInitialised = false;
	}

	public void unregisterPushService(Context context, JSONObject jsonObject) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		PushUtils.setEtcParamSettings(context, jsonObject);
		PushHandler.getInstance().unregisterPushService(context);
		this.mIsInitialised = false;
	}

	public void unregisterPushUser(Context context, String cuid, String cname) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		// Passes cuid and cname to the handler as given, without checking them or falling back to
		// stored values.
		PushHandler.getInstance().unregistPushUser(context, cuid, cname);
	}

	public void unregisterPushUser(Context context, JSONObject jsonObject) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		String cuid = "";
		String cname = "";
		try {
			// Absent CUID or CNAME keys leave empty strings, matching registerPushUser's JSON
			// form.
			if (jsonObject.has("CUID")) {
				cuid = jsonObject.getString("CUID");
			}

			if (jsonObject.has("CNAME")) {
				cname = jsonObject.getString("CNAME");
			}

			PushHandler.getInstance().unregistPushUser(context, cuid, cname);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void unregisterUserGroup(Context context, String groupId) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		PushHandler.getInstance().unregisterUserGroup(context, groupId);
	}

	public void updatePurchase(Context context, String idcode, String userId, UMPCNetworkCallbackListener listener) {

		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		try {
			// The timeout defaults to 10000 ms and the server URL to empty when nothing is stored.
			int timeout = PushUtils.getIntFromStorage("UMPC_UMPC_TIMEOUT", context, 10000);
			String url = PushUtils.getStringFromStorage("UMPC_SERVER_URL", context, "");
			// Without a stored server URL nothing is sent and the listener is never called.
			if (!TextUtils.isEmpty(url)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("url", url + "mobile/purchase");
				params.put("timeout", "" + timeout);
				params.put("appId", PushUtils.getAppId(context));
				params.put("cuid", userId);
				params.put("id", idcode);

				String umpc_ids = PushUtils.getStringFromStorage("UMPC_CAMPAIN_IDS", context, "");

				if (!TextUtils.isEmpty(umpc_ids)) {
					// Parses the stored list of already-purchased campaign ids, kept
					// comma-separated by UMPCNetworkTask.
					String[] ids = umpc_ids.split(",");
					List<String> idList = new ArrayList<String>(Arrays.asList(ids));

					// For example, with "a,b,c" stored and idcode "b", the listener gets code 201
					// right away and no request is made.
					if (idList.contains(idcode)) {
						try {
							JSONObject oj = new JSONObject();
							oj.put("code", 201);
							oj.put("message", "campain id " + idcode + " is already purchase");
							listener.onResult(oj);
							return;
						} catch (JSONException e) {

						}
					}
				}

				// The map's url and timeout entries are read and removed by the task; the
				// remaining appId, cuid and id become the JSON request body.
				UMPCNetworkTask task = new UMPCNetworkTask(context);
				task.setListener(listener);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

			}
		} catch (Exception e) {

		}

	}

	public void updatePurchase(Context context, JSONObject params, UMPCNetworkCallbackListener listener) {

		if (!this.mIsInitialised)
			initPushConfigInfo(context);

		Map<String, String> hashMap = new HashMap<String, String>();

		// Missing JSON keys give "" for strings and 0 for the timeout, which trigger the stored
		// fallbacks below.
		String url = params.optString("url");
		int timeout = params.optInt("timeout");
		String cuid = params.optString("cuid");
		String idcode = params.optString("id");

		String umpc_ids = PushUtils.getStringFromStorage("UMPC_CAMPAIN_IDS", context, "");
		if (!TextUtils.isEmpty(umpc_ids)) {
			String[] ids = umpc_ids.split(",");
			List<String> idList = new ArrayList<String>(Arrays.asList(ids));

			// The duplicate check runs before any request, as in the string form, and returns code
			// 201 for an id already in the stored list.
			if (idList.contains(idcode)) {
				try {
					JSONObject oj = new JSONObject();
					oj.put("code", 201);
					oj.put("message", "campain id " + idcode + " is already purchase");
					listener.onResult(oj);
					return;
				} catch (JSONException e) {

				}
			}
		}

		if (TextUtils.isEmpty(url)) {
			url = PushUtils.getStringFromStorage("UMPC_SERVER_URL", context, "");
		}

		// Zero or a negative timeout falls back to the stored value, or 10000 ms when none is
		// stored.
		if (timeout <= 0) {
			timeout = PushUtils.getIntFromStorage("UMPC_UMPC_TIMEOUT", context, 10000);
		}

		hashMap.put("url", url + "mobile/purchase");
		hashMap.put("timeout", "" + timeout);
		hashMap.put("appId", PushUtils.getAppId(context));
		hashMap.put("cuid", cuid);
		hashMap.put("id", idcode);

		UMPCNetworkTask task = new UMPCNetworkTask(context);
		task.setListener(listener);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMap);

	}

	public void updateSession(Context context, String userId, UMPCNetworkCallbackListener listener) {

		if (!this.mIsInitialised)
			initPushConfigInfo(context);

		try {
			int timeout = PushUtils.getIntFromStorage("UMPC_UMPC_TIMEOUT", context, 10000);
			String url = PushUtils.getStringFromStorage("UMPC_SERVER_URL", context, "");
			// As in updatePurchase, a missing stored URL means no request and no listener call.
			if (!TextUtils.isEmpty(url)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("url", url + "mobile/last-session");
				params.put("timeout", "" + timeout);
				params.put("appId", PushUtils.getAppId(context));
				params.put("cuid", userId);

				UMPCNetworkTask task = new UMPCNetworkTask(context);
				task.setListener(listener);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			}
		} catch (Exception e) {

		}

	}

	// updateSession
	public void updateSession(Context context, JSONObject params, UMPCNetworkCallbackListener listener) {

		if (!this.mIsInitialised)
			initPushConfigInfo(context);

		Map<String, String> hashMap = new HashMap<String, String>();

		String url = params.optString("url");
		int timeout = params.optInt("timeout");
		String cuid = params.optString("cuid");

		if (TextUtils.isEmpty(url)) {
			url = PushUtils.getStringFromStorage("UMPC_SERVER_URL", context, "");
		}
		if (timeout <= 0) {
			timeout = PushUtils.getIntFromStorage("UMPC_UMPC_TIMEOUT", context, 10000);
		}

		// Session updates send no campaign id and skip the duplicate check, so the task does not
		// record anything for them.
		hashMap.put("url", url + "mobile/last-session");
		hashMap.put("timeout", "" + timeout);
		hashMap.put("appId", PushUtils.getAppId(context));
		hashMap.put("cuid", cuid);

		UMPCNetworkTask task = new UMPCNetworkTask(context);
		task.setListener(listener);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMap);

	}

	/**
	 * Set receive confirm of the specific message(UPNS)
	 * 
	 * @param context
	 *            Current Application Context
	 * @param msgUniqueKey
	 *            message unique key
	 */
	public void upnsMessageReceiveConfirm(Context context, String msgUniqueKey) {

		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		String confirmType = getPushConfigInfo(context).getReceiveConfirmType();
		if (TextUtils.isEmpty(confirmType) || "auto".equals(confirmType)) {
			PushLog.d(PushManager.TAG, "[upnsMessageReceiveConfirm] Not Supported type.");
			return;
		}
		ReadMessageInfo data = new ReadMessageInfo();

		data.setStatus("1");
		data.setMsgUniqueKey(msgUniqueKey);
		data.setPnsid("UPNS");

		Intent intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
		intent.putExtra("BUNDLE", ".UPNS_RECEIVE_CONFIRM");
		intent.putExtra("receive_msg_info", data);

		PushUtils.sendBroadcast(context, intent);
	}

	/**
	 * Push(UPNS) Register resubscribe method
	 * 
	 * @param context
	 */
	public void upnsSubscribe(Context context) {
		if (!this.mIsInitialised)
			initPushConfigInfo(context);
		Intent intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
		intent.putExtra("BUNDLE", ".UPNS_SUBSCRIBE");
		PushUtils.sendBroadcast(context, intent);
		PushHandler.getInstance().startPushService(context);
	}

	/**
	 * Posts one request off the main thread and returns the parsed reply to a listener on the main
	 * thread. Purchase replies also update the stored campaign id list. The listener must be set
	 * before execute.
	 */
	class UMPCNetworkTask extends AsyncTask<Map<String, String>, Integer, JSONObject> {

		UMPCNetworkCallbackListener mListener;
		Context mContext;

		public UMPCNetworkTask(Context context) {
			this.mContext = context;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// A null result, from a reply that was not valid JSON, ends the call without notifying
			// the listener.
			if (result == null)
				return;

			String url = result.optString("url");

			// The url key is present only on parsed replies, so network failures (code 9999) never
			// reach this branch and are not recorded.
			if (url.contains("mobile/purchase")) {
				String campain = result.optString("id");
				String umpc_ids = PushUtils.getStringFromStorage("UMPC_CAMPAIN_IDS", mContext, "");

				StringBuffer ids = new StringBuffer();
				if (!TextUtils.isEmpty(umpc_ids)) {
					String[] idsplit = umpc_ids.split(",");
					List<String> idList = new ArrayList<String>(Arrays.asList(idsplit));

					// The id is added only once and the list is capped at 10, dropping the oldest.
					// For example, ten stored ids plus a new one leave the last nine plus the new
					// id.
					if (!idList.contains(campain)) {
						idList.add(campain);
						if (idList.size() > 10) {
							idList.remove(0);
						}
					}
					// Joins all but the last entry with commas and then appends the last one. For
					// example, "a,b" plus "c" is stored as "a,b,c". With nothing stored, only the
					// new id is written.
					for (int i = 0; i < idList.size() - 1; i++) {
						ids.append(idList.get(i)).append(",");
					}
					campain = idList.get(idList.size() - 1);
				}

				ids.append(campain);
				PushUtils.setStringToStorage("UMPC_CAMPAIN_IDS", ids.toString(), mContext);
			}

			try {
				// The url and id entries were added only for routing inside this task, so they are
				// removed before the listener sees the reply.
				result.remove("url");
				result.remove("id");
			} catch (Exception e) {

			}
			mListener.onResult(result);
		}

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			PushNetworkManager pushConnector = new PushNetworkManager();

			// The cast assumes callers pass a HashMap, which every caller in this class does.
			HashMap<String, String> hashMap = (HashMap<String, String>) params[0];

			String url = hashMap.get("url");
			// A missing timeout entry defaults to 30000 ms, though the callers here always supply
			// one.
			pushConnector.setTimeout(Integer.parseInt(hashMap.getOrDefault("timeout", "30000")));

			// Removing url and timeout leaves only the fields meant for the server in the JSON
			// body.
			params[0].remove("url");
			params[0].remove("timeout");

			String response = "";
			JSONObject job = null;

			try {
				response = pushConnector.postJSON(url, new JSONObject(params[0]), mContext, "application/json; charset=utf-8");
				job = new JSONObject(response);
				// Tags the parsed reply with the request URL and campaign id ("-1" when none) so
				// onPostExecute can tell purchase replies apart.
				job.put("url", url);
				job.put("id", (hashMap.getOrDefault("id", "-1")));

			} catch (IOException e) {
				try {
					// 네트워크 오류 결과를 전달하기 위한 객체
					if (job == null) {
						// On a network error the listener receives code 9999 with the exception
						// message instead of a server reply.
						job = new JSONObject();
					}
					job.put("code", 9999);
					job.put("message", e.getMessage());
				} catch (Exception e2) {
				}
				e.printStackTrace();
			} catch (JSONException e) {
				// A reply that cannot be parsed leaves job null, so onPostExecute returns without
				// calling the listener.
				e.printStackTrace();
			}
			return job;
		}

		public void setListener(UMPCNetworkCallbackListener listener) {
			this.mListener = listener;
		}

	}

}
