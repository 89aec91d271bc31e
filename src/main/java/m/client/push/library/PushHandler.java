/*
 * Reads a push configuration from an XML asset into the static mPushConfigInfo, and turns each
 * public request into a broadcast Intent for this app's receivers or, in agent mode, another
 * package's receivers. The configured push type picks the channel: GCM/FCM goes through Firebase
 * tokens, UPNS or UPNC through the push service started with START_PUSHSERVICE, and ALL drives
 * both. Most broadcasts use an action of the package plus .ACTION_GCM or .ACTION_UPNS, name the
 * operation in the BUNDLE extra and carry a PushServiceInfo, SendMessageInfo or JSON payload. Most
 * public methods load the configuration first when mPushConfigInfo is null. The nested AsyncTask
 * classes fetch or delete the Firebase token off the calling thread before broadcasting, while
 * static fields such as isPushInit, oldTime and oldUpnsTime are shared across the process and gate
 * re-parsing and repeated registration.
 */
package m.client.push.library;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mcore.permission.MCorePermission;
import com.mcore.permission.MCorePermissionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import m.client.push.library.common.Logger;
import m.client.push.library.common.PushConfigInfo;
import m.client.push.library.common.PushConstants;
import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.common.ReadMessageInfo;
import m.client.push.library.common.SendMessageInfo;
import m.client.push.library.implement.OnTokenListener;
import m.client.push.library.service.GCMReceiverService;
import m.client.push.library.service.LogNetworkManager;
import m.client.push.library.utils.FileUtils;
import m.client.push.library.utils.PushAESUtil;
import m.client.push.library.utils.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PushHandler {

    /**
     * Values stored in sGcmRegType just before a GCM registration starts: 2 when a user id is
     * registered with the service, 1 for service-only registration.
     */
    public static int REG_SERVICE_AND_USER = 2;
    public static int REG_SERVICE_ONLY = 1;
    /**
     * Set once the library banner has been logged, so initPushConfigInfo prints it only on its
     * first call in the process.
     */
    static boolean isPrintLog;
    /**
     * True once the first parse attempt of the config asset has finished, whether it succeeded or
     * ended in a catch block; while true, initPushConfigInfo returns before reparsing.
     * changePushService clears it to force a reload.
     */
    public static boolean isPushInit;
    /**
     * Time in milliseconds of the last call accepted by the time gate in
     * privateRegisterPushService. It starts at 0, so the first check compares the full epoch time
     * against REGISTER_DELAY.
     */
    static long oldTime;
    /**
     * Separate timestamp for the gate in registerUpnsServiceAndUser, so UPNS service-and-user
     * registration is throttled independently of the service-only path.
     */
    static long oldUpnsTime;
    /**
     * Registration kind last chosen for GCM, set to REG_SERVICE_ONLY or REG_SERVICE_AND_USER right
     * before the GCM registration begins; starts as service-only.
     */
    public static int sGcmRegType = 1;

    /**
     * Log tag for the banner and for the errors reported by initPushConfigInfo.
     */
    String TAG = "UPNS";
    /**
     * Parsed configuration shared by every method and by the nested tasks, which read
     * PushHandler.mPushConfigInfo directly; null until initPushConfigInfo runs, and null again
     * after removePushConfigInfo.
     */
    static PushConfigInfo mPushConfigInfo;

    /**
     * The single instance handed out by getInstance.
     */
    private static PushHandler pushHandlerInstance;

    /**
     * Private so callers go through getInstance; the working state lives in static fields.
     */
    private PushHandler() {

    }

    /**
     * Creates the instance lazily on the first call and returns that same object on each later
     * call.
     */
    public static PushHandler getInstance() {
        if (pushHandlerInstance == null) {
            pushHandlerInstance = new PushHandler();
        }

        return pushHandlerInstance;
    }

    /**
     * Moves the values of the old encrypted preference file into the current storage, once.
     */
    private void decryptProcess(Context context) {

        // KEY_IS_MIGRATION makes this a one-time copy. It is set true only after the whole loop
        // has run, so if opening or reading the old file throws, the flag stays false and the copy
        // is tried again on the next call. initPushConfigInfo resets the flag to false whenever
        // storage encryption is on.
        final boolean isMigration = PushUtils.getUserBooleanFromStorage("KEY_IS_MIGRATION",
                context, false);

        if (!isMigration) {

            try {
                // The old file is named after the package plus .PUSH_CONFIG_40 and is opened in
                // multi-process mode, so values written by another process of the app are read as
                // well.
                SharedPreferences oldPref = context.getApplicationContext().getSharedPreferences(
                        context.getPackageName()
                                + ".PUSH_CONFIG_40",
                        Context.MODE_MULTI_PROCESS);

                Map<String, ?> values = oldPref.getAll();

                if (values != null) {
                    Set<String> keySet = values.keySet();

                    Iterator<String> itor = keySet.iterator();

                    // Each entry is copied according to its runtime type; floats and string sets
                    // match no branch and are not copied.
                    while (itor.hasNext()) {
                        String key = itor.next();
                        Object value = values.get(key);

                        try {

                            // The AES helper is fetched for each entry. A failure here or in any
                            // typed read is caught per entry, so one bad entry does not stop the
                            // rest.
                            PushAESUtil encrypt = PushAESUtil.getInstance(context);

                            if (value instanceof String) {
                                String strValue = oldPref.getString(key, "");

                                // String entries with an empty key are skipped.
                                if (TextUtils.isEmpty(key) == false) {
                                    try {
                                        // Both value and key are decrypted. If the value decrypts
                                        // but the key throws, the catch writes the already
                                        // decrypted value under the raw key; if the value itself
                                        // throws, the raw value is kept under the raw key.
                                        strValue = encrypt.decrypt(strValue);
                                        String decKey = encrypt.decrypt(key);

                                        PushUtils.setUserStringToStorage(decKey, strValue,
                                                context);
                                    } catch (Exception e) {
                                        PushUtils.setUserStringToStorage(key, strValue, context);
                                    }
                                }
                            } else if (value instanceof Boolean) {
                                // Non-string values are copied as they are, under the unchanged
                                // key.
                                boolean boolValue = oldPref.getBoolean(key, false);
                                PushUtils.setUserBooleanToStorage(key, boolValue, context);
                            } else if (value instanceof Integer) {
                                int intValue = oldPref.getInt(key, 0);
                                PushUtils.setUserIntToStorage(key, intValue, context);
                            } else if (value instanceof Long) {
                                long longValue = oldPref.getLong(key, 0);
                                PushUtils.setUserLongToStorage(key, longValue, context);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                PushUtils.setUserBooleanToStorage("KEY_IS_MIGRATION", true, context);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for the POST_NOTIFICATIONS runtime permission, with a denied dialog whose title,
     * message and settings button come from string resources. Both callers pass a listener that
     * continues registration on the granted and on the denied outcome, so this only prompts the
     * user and does not stop registration.
     */
    private void permissionCheck(Context context, MCorePermissionListener onPermissionListener) {
        ((MCorePermission.BuilderMCore) MCorePermission.create()
            .setPermissionListener(onPermissionListener)
            .setPermissions(Manifest.permission.POST_NOTIFICATIONS)
                .setDeniedTitle(context.getString(R.string.mcore_push_notice_title))
                .setDeniedMessage(context.getString(R.string.mcore_push_notice_contents))
                .setGotoSettingButtonText(context.getString(R.string.mcore_push_notice_button)))
            .check();
    }

    /**
     * Starts service-only GCM registration. The config is loaded first so that
     * GcmRegisterTokenListener can read the receiver URL, UPNS URL, restart interval and policy
     * from mPushConfigInfo when the token arrives.
     */
    private void registerGcmService(final Context context) {
        if (mPushConfigInfo == null) {
            initPushConfigInfo(context);
        }

        // The token is fetched on the shared thread pool, off the calling thread, and then sent
        // for registration with .GCM_REG_PUSHSERVICE.
        new GcmRegisterTask(this, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * GCM registration with a user id on the change path. RegisterUserTask loads the config
     * itself, fetches the token and sends .GCM_REG_SERVICE_AND_USER_FOR_CHANGE.
     */
    private void registerGcmServiceAndUserForChange(final Context context, final String cuid,
            final String cname) {

        new RegisterUserTask(this, context, cuid, cname).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Dispatches a service-and-user registration by push type. With ALL, GCM is registered under
     * the real user only when the server policy is user, and as GUEST/GUEST otherwise; UPNS always
     * gets the real user. Example: policy other than user, cuid u1: GCM receives GUEST and UPNS
     * receives u1.
     */
    private void privateRegisterServiceAndUser(Context context, String cuid, String cname) {

        if (mPushConfigInfo == null) {
            initPushConfigInfo(context);
        }

        // A rejected id stops here, before either channel is touched.
        if (!checkAllowCuid(context, cuid)) {
            return;
        }

        if (mPushConfigInfo.getPropertyPushType().equals("ALL")) {

            if (mPushConfigInfo.getServerPolicy().equals("user")) {
                registerGcmServiceAndUser(context, cuid, cname);
            } else {
                registerGcmServiceAndUser(context, "GUEST", "GUEST");
            }
            registerUpnsServiceAndUser(context, cuid, cname);
        } else if (PushUtils.isUpns(mPushConfigInfo.getPushType())) {

            registerUpnsServiceAndUser(context, cuid, cname);
        } else {
            // Marks the GCM registration as service-and-user before the task starts.
            sGcmRegType = REG_SERVICE_AND_USER;
            registerGcmServiceAndUser(context, cuid, cname);
        }
    }

    /**
     * Guests are refused only when allow-guest is off in the config; it defaults to on when the
     * tag is missing. Then an empty id or any case of guest fails: Guest lowercases to guest and
     * returns false, while u1 passes. Because the config is loaded here when absent, callers such
     * as registPushUser can read mPushConfigInfo right after this check.
     */
    private boolean checkAllowCuid(Context context, String cuid) {
        if (mPushConfigInfo == null) {
            initPushConfigInfo(context);
        }
        if (!mPushConfigInfo.getAllowGuest()) {
            if (TextUtils.isEmpty(cuid) || cuid.toLowerCase().equals("guest")) {
                Logger.i("CUID IS Empty : " + cuid);
                return false;
            }
        }
        return true;
    }

    /**
     * Service-only registration without a user. ALL applies the oldTime gate first: a call within
     * REGISTER_DELAY ms of the last accepted one is dropped, otherwise both GCM and UPNS
     * registration start. Example: with oldTime at t, a call at t plus REGISTER_DELAY minus 1
     * returns early, while one at t plus REGISTER_DELAY plus 1 proceeds and becomes the new
     * oldTime.
     */
    private void privateRegisterPushService(final Context context) {
        if (mPushConfigInfo == null) {
            initPushConfigInfo(context);
        }

        if (mPushConfigInfo.getPropertyPushType().equals("ALL")) {

            long instance = System.currentTimeMillis();
            if ((instance - oldTime) > PushConstants.REGISTER_DELAY) {
                oldTime = instance;
            } else {
                Logger.v("not yet time to regServiceAndUser.");
                return;
            }

            registerGcmService(context);
            registerUpnsService(context);
        } else if (PushUtils.isUpns(mPushConfigInfo.getPushType())) {
            registerUpnsService(context);

            long instance = System.currentTimeMillis();
            if ((instance - oldTime) > PushConstants.REGISTER_DELAY) {
                oldTime = instance;
            } else {
                Logger.v("not yet time to regServiceAndUser.");
                return;
            }
        } else {
            // Marks the GCM registration as service-only before the task starts.
            sGcmRegType = REG_SERVICE_ONLY;
            registerGcmService(context);
        }
    }

    /**
     * Returns the agent's package when the UPNS service runs as an agent, else this app's package.
     */
    private String getReceivedPackageName(Context context) {
        // Callers prefix the result to .ACTION_UPNS or .ACTION_GCM, so in agent mode the broadcast
        // is addressed by the agent's package. getPushConfigInfo loads the config if needed, so
        // this works before init.
        String packageName = context.getPackageName();
        if (getPushConfigInfo(context).getUpnsServiceType().equals("agent")) {
            return getPushConfigInfo(context).getAgentPackageName();
        }
        return packageName;
    }

    /**
     * Asks the GCM receiver whether the service is registered, sending the current state as
     * .GCM_IS_REGISTERED_SERVICE under the upns_checkon_info extra. The cuid comes from
     * PushUtils.getCUID with an empty default, so when guests are disallowed a missing id stops
     * the query. The action uses the agent-aware package, unlike getGCMRegister.
     */
    private void getGCMRegisterService(Context context) {

        PushServiceInfo pushInfo = new PushServiceInfo();
        pushInfo.setAppId(PushUtils.getAppId(context));
        pushInfo.setPnsid("GCM");
        pushInfo.setPsid(PushUtils.getStringFromStorage("GCM_PSID", context));
        pushInfo.setCuid(PushUtils.getCUID(context, "", "GCM"));

        pushInfo.setDeviceId(PushUtils.getDeviceId(context));
        pushInfo.setCname(PushUtils.getStringFromStorage("CNAME", context));
        pushInfo.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());

        if (!checkAllowCuid(context, pushInfo.getCuid())) {
            return;
        }

        String packageName = getReceivedPackageName(context);

        Intent gcmIntent = new Intent(packageName + ".ACTION_GCM");
        gcmIntent.putExtra("BUNDLE", ".GCM_IS_REGISTERED_SERVICE");
        gcmIntent.putExtra("upns_checkon_info", pushInfo);

        PushLog.d("PushHandler", "[getGCMRegisterService] getRegister gcm service sendBroadcast!!");
        PushUtils.sendBroadcast(context, gcmIntent);
    }

    /**
     * Queries the user's GCM registration by sending .GCM_GET_REGISTERED with regist_push_info.
     * The cuid default here is GUEST rather than empty, and the action always uses this app's
     * package.
     */
    private void getGCMRegister(Context context) {
        PushServiceInfo pushInfo = new PushServiceInfo();
        pushInfo.setAppId(PushUtils.getAppId(context));
        pushInfo.setPnsid("GCM");
        pushInfo.setPsid(PushUtils.getStringFromStorage("GCM_PSID", context));
        pushInfo.setCuid(PushUtils.getCUID(context, "GUEST", "GCM"));

        pushInfo.setDeviceId(PushUtils.getDeviceId(context));
        pushInfo.setCname(PushUtils.getStringFromStorage("CNAME", context));
        pushInfo.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());

        if (!checkAllowCuid(context, pushInfo.getCuid())) {
            return;
        }

        Intent intent = new Intent(context.getPackageName() + ".ACTION_GCM");
        intent.putExtra("BUNDLE", ".GCM_GET_REGISTERED");
        intent.putExtra("regist_push_info", pushInfo);

        PushLog.d("PushHandler", "[getGCMRegisterService] getRegistered gcm sendBroadcast!!");
        PushUtils.sendBroadcast(context, intent);
    }

    /**
     * Queries the UPNS user registration. The pnsid starts as the push type and becomes UPNC when
     * data encryption is on and the type is not GCM; with data-encryption y the parser has already
     * set the type to UPNC, so both routes give UPNC. CUID is read from storage with no default.
     */
    private void getUpnsRegister(Context context) {

        PushServiceInfo pushInfo = new PushServiceInfo();
        pushInfo.setAppId(PushUtils.getAppId(context));

        String pushtype = mPushConfigInfo.getPushType();
        if (!pushtype.equals("GCM")) {
            if (mPushConfigInfo.getIsDataEnc()) {
                pushtype = "UPNC";
            }
        }

        pushInfo.setPnsid(pushtype);
        pushInfo.setPsid(PushUtils.getStringFromStorage("UPNS_PSID", context));
        pushInfo.setCuid(PushUtils.getStringFromStorage("CUID", context));

        pushInfo.setDeviceId(PushUtils.getDeviceId(context));
        pushInfo.setCname(PushUtils.getStringFromStorage("CNAME", context));
        pushInfo.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());

        if (!checkAllowCuid(context, pushInfo.getCuid())) {
            return;
        }

        Intent intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
        intent.putExtra("BUNDLE", ".UPNS_GET_REGISTERED");
        intent.putExtra("regist_push_info", pushInfo);
        PushLog.d("PushHandler", "[getUpnsRegister] getRegistered upns sendBroadcast!!");
        PushUtils.sendBroadcast(context, intent);
    }

    /**
     * Service-level UPNS check. The pnsid is UPNS for an ALL config and the push type otherwise,
     * then UPNC when data encryption is on. Example: property ALL with encryption off gives UPNS;
     * property UPNS with encryption on gives UPNC.
     */
    private void getUpnsRegisterService(Context context) {

        PushServiceInfo pushInfo = new PushServiceInfo();
        pushInfo.setAppId(PushUtils.getAppId(context));
        String pushType = "UPNS";

        if (!"ALL".equals(mPushConfigInfo.getPropertyPushType())) {
            pushType = mPushConfigInfo.getPushType();
        }

        if (!mPushConfigInfo.getPushType().equals("GCM")) {
            if (mPushConfigInfo.getIsDataEnc()) {
                pushType = "UPNC";
            }
        }

        pushInfo.setPnsid(pushType);
        pushInfo.setPsid(PushUtils.getStringFromStorage("UPNS_PSID", context));
        pushInfo.setCuid(PushUtils.getStringFromStorage("CUID", context));

        pushInfo.setDeviceId(PushUtils.getDeviceId(context));
        pushInfo.setCname(PushUtils.getStringFromStorage("CNAME", context));
        pushInfo.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());

        if (!checkAllowCuid(context, pushInfo.getCuid())) {
            return;
        }

        String packageName = getReceivedPackageName(context);

        Intent upnsIntent = new Intent(packageName + ".ACTION_UPNS");
        upnsIntent.putExtra("BUNDLE", ".UPNS_IS_REGISTERED_SERVICE");
        upnsIntent.putExtra("upns_checkon_info", pushInfo);

        PushLog.d("PushHandler", "[getUpnsRegisterService] getRegister upns service sendBroadcast!!");
        PushUtils.sendBroadcast(context, upnsIntent);
    }

    /**
     * Registers the user on GCM without fetching a token: the GCM_PSID stored by an earlier
     * registration is sent with .GCM_REG_USER. mPushConfigInfo is read directly; checkAllowCuid
     * has already loaded it if it was null.
     */
    private void registGcmPushUser(Context context, String cuid, String cname) {
        if (!checkAllowCuid(context, cuid)) {
            return;
        }

        PushServiceInfo pushInfo = new PushServiceInfo();
        pushInfo.setAppId(PushUtils.getAppId(context));
        pushInfo.setDeviceId(PushUtils.getDeviceId(context));
        pushInfo.setCuid(cuid);

        pushInfo.setCname(cname);
        pushInfo.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
        pushInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
        pushInfo.setUpnsRestartInterval(mPushConfigInfo.getUpnsRestartInterval());

        pushInfo.setPnsid("GCM");
        pushInfo.setPsid(PushUtils.getStringFromStorage("GCM_PSID", context));

        Intent intent = new Intent(context.getPackageName() + ".ACTION_GCM");
        intent.putExtra("BUNDLE", ".GCM_REG_USER");
        intent.putExtra("regist_push_info", pushInfo);

        PushUtils.sendBroadcast(context, intent);
    }

    /**
     * User registration on the UPNS channel. Only the exact type UPNS sends pnsid UPNS; any other
     * type reaching this method, such as UPNC, sends UPNC. Both branches use the stored UPNS_PSID
     * and the .ACTION_UPNS action of this app's package, not the agent's.
     */
    private void registUpnsPushUser(Context context, String cuid, String cname) {
        if (!checkAllowCuid(context, cuid)) {
            return;
        }

        PushServiceInfo pushInfo = new PushServiceInfo();
        pushInfo.setAppId(PushUtils.getAppId(context));
        pushInfo.setDeviceId(PushUtils.getDeviceId(context));
        pushInfo.setCuid(cuid);
        pushInfo.setCname(cname);
        pushInfo.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
        pushInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
        pushInfo.setUpnsRestartInterval(mPushConfigInfo.getUpnsRestartInterval());

        Intent intent = null;

        if (mPushConfigInfo.getPushType().equals("UPNS")) {

            pushInfo.setPnsid("UPNS");
            pushInfo.setPsid(PushUtils.getStringFromStorage("UPNS_PSID", context));

            intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
        } else {

            pushInfo.setPnsid("UPNC");
            pushInfo.setPsid(PushUtils.getStringFromStorage("UPNS_PSID", context));

            intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
        }

        intent.putExtra("BUNDLE", ".UPNS_REG_USER");
        intent.putExtra("regist_push_info", pushInfo);

        PushUtils.sendBroadcast(context, intent);

    }


    /**
     * Resets the badge count on UPNS only once UPNS service registration is recorded as done. The
     * count is passed on as given, inside a JSON string holding PNSID and BADGENO.
     */
    private void initBadgeNoUPNS(Context context, String initCount) {
        if (!PushUtils.isDoneRegisterService(context, "UPNS")) {
            Logger.e("[initBadgeNoUPNS] unregister service");
            return;
        }
        Intent ini_badge_upns = new Intent(context.getPackageName() + ".ACTION_UPNS");
        ini_badge_upns.putExtra("BUNDLE", ".UPNS_INITBADGENO");
        JSONObject json = new JSONObject();
        try {
            json.put("PNSID", "UPNS");
            json.put("BADGENO", initCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ini_badge_upns.putExtra("badge_info", json.toString());
        PushUtils.sendBroadcast(context, ini_badge_upns);
    }

    /**
     * GCM counterpart of initBadgeNoUPNS, gated on GCM service registration being done.
     */
    private void initBadgeNoGCM(Context context, String initCount) {
        if (!PushUtils.isDoneRegisterService(context, "GCM")) {
            Logger.e("[initBadgeNoUPNS] unregister service");
            return;
        }

        Intent ini_badge_gcm = new Intent(context.getPackageName() + ".ACTION_GCM");
        ini_badge_gcm.putExtra("BUNDLE", ".GCM_INITBADGENO");
        JSONObject json = new JSONObject();
        try {
            json.put("PNSID", "GCM");
            json.put("BADGENO", initCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ini_badge_gcm.putExtra("badge_info", json.toString());
        PushUtils.sendBroadcast(context, ini_badge_gcm);
    }



	/**
	 * Registers the device with the UPNS service without changing the user. An in-app service that
	 * is not running is started first, but only when a UPNS_SERVER_URL is stored; the registration
	 * broadcast is sent in either case. CUID and CNAME fall back to GUEST, and the guest check
	 * runs after the info is built.
	 */
	private void registerUpnsService(Context context) {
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
		// Example: property ALL with data-encryption off gives UPNS. Property UPNS with
		// data-encryption y has push type UPNC, and since that is not GCM and encryption is on,
		// the pnsid ends as UPNC.
		String pnsid = "ALL".equals(mPushConfigInfo.getPropertyPushType()) ? "UPNS" : mPushConfigInfo.getPushType();
		pnsid = !mPushConfigInfo.getPushType().equals("GCM") && mPushConfigInfo.getIsDataEnc() == true ? "UPNC" : pnsid;
		pushServiceInfo.setPnsid(pnsid);
		pushServiceInfo.setCuid(PushUtils.getStringFromStorage("CUID", context, "GUEST"));
		pushServiceInfo.setCname(PushUtils.getStringFromStorage("CNAME", context, "GUEST"));
		pushServiceInfo.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
		pushServiceInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
		pushServiceInfo.setUpnsRestartInterval(mPushConfigInfo.getUpnsRestartInterval());
		pushServiceInfo.setServerPolicy(mPushConfigInfo.getServerPolicy());
		
		if (this.checkAllowCuid(context, pushServiceInfo.getCuid()) == false) {
			return;
		}

		// The version comes from the config's version tag, or 4.0 when the tag is missing.
		pushServiceInfo.setVersion(mPushConfigInfo.getVersion());

		// For device-type stb the client name is replaced by a set-top-box id, taken from
		// PushUtils.getStdId or else from the stored STB_ID; when both are empty the stored CNAME
		// stays.
		if (mPushConfigInfo.getDeviceType().equals("stb") == true) {
			String stbId = PushUtils.getStdId();

			if (TextUtils.isEmpty(stbId) == true) {
				stbId = PushUtils.getStringFromStorage("STB_ID", context);
			}

			if (TextUtils.isEmpty(stbId) == false) {
				pushServiceInfo.setCname(stbId);
			}
		}

		// In agent mode this goes to the agent package, so the agent app handles the registration.
		String pkgName = this.getReceivedPackageName(context);
		Intent intent = new Intent(pkgName + ".ACTION_UPNS");

		intent.putExtra("BUNDLE", ".UPNS_REG_PUSHSERVICE");
		intent.putExtra("regist_push_info", pushServiceInfo);

		PushLog.d("PushHandler", "registerUpnsService sendBroadcast!!");
		PushUtils.sendBroadcast(context, intent);
	}

	/**
	 * Registers device and user on UPNS, throttled by oldUpnsTime: a call within REGISTER_DELAY ms
	 * of the last accepted call returns without sending, and only accepted calls move the
	 * timestamp. The guest check runs before the throttle, so a rejected id never uses up the time
	 * window.
	 */
	private void registerUpnsServiceAndUser(Context context, String cuid, String cname) {
		if (this.checkAllowCuid(context, cuid) == false) {
			return;
		}

		/*
		 * 일정시간 이내에 발생하는 Upns 재등록 요청은 클라이언트 단에서 차단함.
		 */
		long now = System.currentTimeMillis();
		if ((now - oldUpnsTime) <= PushConstants.REGISTER_DELAY) {
			Logger.v("not yet time to regServiceAndUser.");
			return;
		}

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

		// CNAME is stored before the broadcast, so later reads of CNAME from storage see the new
		// name before any server reply.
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
	 * Same payload as registerUpnsServiceAndUser, but sent as
	 * .UPNS_REG_SERVICE_AND_USER_FOR_CHANGE and without the oldUpnsTime check, so a push-type
	 * switch is not held back by a recent registration.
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

	/**
	 * App-alive ping on GCM. It is sent only when GCM registration is done and PushUtils reports
	 * that the interval tracked under GCM_APPALIVE_UPDATE has passed.
	 */
	private void reqAppAliveGCM(Context context) {
		if (PushUtils.isDoneRegisterService(context, "GCM") == false) {
			Logger.e("[reqAppAliveGCM] unregister service");
			return;
		}

		if (PushUtils.getIsAppAliveUpdateTime(context, "GCM_APPALIVE_UPDATE") == false) {
			Logger.e("[reqAppAliveGCM] not yet app alive update");
			return;
		}

		String pkgName = context.getPackageName();
		Intent intent = new Intent(pkgName + ".ACTION_GCM");

		intent.putExtra("BUNDLE", ".GCM_APPALIVE");

		JSONObject appAliveJson = new JSONObject();

		try {
			appAliveJson.put("PNSID", "GCM");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		intent.putExtra("app_alive_info", appAliveJson.toString());

		PushUtils.sendBroadcast(context, intent);
	}

	/**
	 * App-alive ping on UPNS; unlike the GCM version it has no update-time gate, only the
	 * registration check.
	 */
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

	/**
	 * Unregisters the user from GCM. Under a policy other than user, privateRegisterServiceAndUser
	 * registered the GCM side as GUEST, so the same GUEST id is sent here, while the given cname
	 * is kept.
	 */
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

	/**
	 * UPNS counterpart of unregistGcmPushUser: the exact type UPNS sends pnsid UPNS and every
	 * other type sends UPNC, both with the stored UPNS_PSID.
	 */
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

	/**
	 * Broadcasts .GCM_UNREG_PUSHSERVICE from a pool thread; the anonymous task captures the
	 * context and has no result or callback.
	 */
	private void unregisterGcmService(Context context) {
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
		// The receiver has no .GCM_UNREG_PUSHSERVICE_FOR_CHANGE case, so the task unregisters itself.
		new UnregisterGcmForChangeTask(this, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Asks the UPNS receiver to unregister the service, with no throttle and no registration
	 * check.
	 */
	private void unregisterUpnsService(Context context) {
		Intent intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
		intent.putExtra("BUNDLE", ".UPNS_UNREG_PUSHSERVICE");
		PushUtils.sendBroadcast(context, intent);
	}
	
	/**
	 * For-change variant, sent by changePushService before the config is reloaded with the new
	 * type.
	 */
	private void unregisterUpnsServiceForChange(Context context) {
		Intent intent = new Intent(context.getPackageName() + ".ACTION_UPNS");
		intent.putExtra("BUNDLE", ".UPNS_UNREG_PUSHSERVICE_FOR_CHANGE");
		PushUtils.sendBroadcast(context, intent);
	}

	/**
	 * Switches the push type at runtime. EDIT_PUSH_TYPE must be present in the JSON; if it is
	 * missing, getString throws and the catch ends the call. When the new type is non-empty and
	 * differs from the current one, it is stored, the old channel is unregistered and the config
	 * is reparsed, and 500 ms later the service and user are registered again on the new channel.
	 */
	public void changePushService(final Context context, JSONObject jsonObj) {
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}

		try {
			String currentPushType = mPushConfigInfo.getPushType();
			String editPushType = jsonObj.getString("EDIT_PUSH_TYPE");

			// Example: current GCM, edit UPNS. The GCM for-change task runs, the reparse reads the
			// stored EDIT_PUSH_TYPE and yields UPNS unless an app-id or project-id tag forces GCM,
			// and the delayed call takes the UPNS branch. An edit equal to the current type only
			// logs both values.
			if (TextUtils.isEmpty(editPushType) == false && !editPushType.equals(currentPushType)) {
				PushUtils.setStringToStorage("EDIT_PUSH_TYPE", editPushType, context);
	
				/**
				 * 기존 등록 해제 API 호출
				 */
				if ("GCM".equals(currentPushType) == true) {
					this.unregisterGcmServiceForChange(context);
				} else if ("UPNS".equals(currentPushType) == true) {
					this.unregisterUpnsServiceForChange(context);
				} else {
					// Any other current type, such as UPNC, unregisters both channels.
					this.unregisterGcmServiceForChange(context);
					this.unregisterUpnsServiceForChange(context);
				}
	
				// The config is read again, now with the stored EDIT_PUSH_TYPE.
				isPushInit = false;
				this.initPushConfigInfo(context);
	
				// CUID and CNAME from the JSON win; otherwise the stored values are used, with
				// GUEST as the default.
				String cuid = jsonObj.has("CUID") ? jsonObj.getString("CUID") : 
					PushUtils.getStringFromStorage("CUID", context, "GUEST");
				String cname = jsonObj.has("CNAME") ? jsonObj.getString("CNAME") : 
					PushUtils.getStringFromStorage("CNAME", context, "GUEST");
	
				if (this.checkAllowCuid(context, cuid) == false) {
					return;
				}
	
				// new Handler() binds to the calling thread's Looper, so this must run on a thread
				// that has one. Registration runs 500 ms after the unregister requests were
				// issued.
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

	/**
	 * Returns the callback name saved by setCurrentCallback under CALLBACK.
	 */
	public String getCurrentCallback(Context pContext) {
		return PushUtils.getStringFromStorage("CALLBACK", pContext);
	}

	/**
	 * Lazy accessor: loads the config on first use and returns the shared object, whose push type
	 * holds error text if parsing failed.
	 */
	public PushConfigInfo getPushConfigInfo(Context context) {
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}

		return mPushConfigInfo;
	}

	public String getPushCuid(Context context) {
		return PushUtils.getStringFromStorage("CUID", context);
	}

	/**
	 * Returns the raw JSON string saved by setPushJsonData; after removePushJsonData it is an
	 * empty string.
	 */
	public String getPushJsonData(Context context) {
		return PushUtils.getStringFromStorage("JSON_DATA", context);
	}

	public String hasPushJsonData(Context context) {
		/**
		 * 저장해놓은 JSON 데이터 유무에 따라 SUCCESS / FAIL 을 판단
		 */

		String jsonData = PushUtils.getStringFromStorage("JSON_DATA", context);

		if (TextUtils.isEmpty(jsonData) == false) {
			return "SUCCESS";
		}
		return "FAIL";
	}

	/**
	 * Picks GCM_PSID when the push type is GCM and UPNS_PSID for every other type, including ALL
	 * configs whose type is UPNS. It reads mPushConfigInfo without loading it, so the config must
	 * be initialized first.
	 */
	public String getPushPsid(Context context) {
		return PushUtils.getStringFromStorage(mPushConfigInfo.getPushType().equals("GCM") ? "GCM_PSID" : "UPNS_PSID", context);
	}

	/**
	 * Sends the service-registration queries: both channels for ALL, UPNS first; otherwise GCM
	 * only for type GCM, and UPNS for any other type.
	 */
	public void getResigterService(Context context) {
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}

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

	/**
	 * Same channel split as getResigterService, for the user-registration queries.
	 */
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

	/**
	 * Builds a JSON snapshot of the stored user data. If getPushPsid throws, for example because
	 * the config is not loaded, the exception is caught and the object is returned without
	 * CLIENT_PSID but with the keys added before it.
	 */
	public JSONObject getUserInfo(Context context) {
		JSONObject returnValue = new JSONObject();

		try {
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
		// For ALL both channels are reset: UPNS at once and GCM 50 ms later through a Handler on
		// the calling thread's Looper. Otherwise only UPNS is reset for type UPNS, and GCM for any
		// other type.
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}

		if (mPushConfigInfo.getPropertyPushType().equals("ALL")) {
			this.initBadgeNoUPNS(context, no);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					PushHandler.this.initBadgeNoGCM(context, no);
				}
			}, 50);
		} else {
			if (mPushConfigInfo.getPushType().equals("UPNS")) {
				this.initBadgeNoUPNS(context, no);
			} else {
				this.initBadgeNoGCM(context, no);
			}
		}
	}

	/**
	 * Parses with no custom server settings.
	 */
	public void initPushConfigInfo(Context context) {
		this.initPushConfigInfo(context, null);
	}


	/**
	 * Loads the config asset into mPushConfigInfo and copies many values into storage and
	 * PushConstants. Custom URLs from json are stored on every call, even after init; the full
	 * parse runs only while isPushInit is false.
	 */
	public void initPushConfigInfo(Context context, JSONObject json){
		try {
		if (!isPrintLog){
			Log.i(TAG, "============================ Push Library Info ============================");
			Log.i(TAG, "Push Library Release Version : 5.1.2.25");
			Log.i(TAG, "Push Library Release Date : 2025.08.19");
			Log.i(TAG, "Push Library Release TYPE : FCM");
			Log.i(TAG, "===========================================================================");
			isPrintLog = true;
		}

		if (json != null) {

			try {
				// A missing custom key stores an empty string, which clears an earlier custom URL;
				// later parsing treats empty as no override.
				String custom_receiver_server_url = json.has("CUSTOM_RECEIVER_SERVER_URL") ? json.getString("CUSTOM_RECEIVER_SERVER_URL") : "";
				String custom_upns_server_url = json.has("CUSTOM_UPNS_SERVER_URL") ? json.getString("CUSTOM_UPNS_SERVER_URL") : "";
				PushUtils.setStringToStorage("CUSTOM_RECEIVER_SERVER_URL", custom_receiver_server_url, context);
				PushUtils.setStringToStorage("CUSTOM_UPNS_SERVER_URL", custom_upns_server_url, context);
				// When a config is already loaded, the custom receiver URL takes effect at once
				// with a trailing slash added, for example host/api becomes host/api/, instead of
				// waiting for a reparse that isPushInit would block.
				if (mPushConfigInfo != null) {
					if (!TextUtils.isEmpty(custom_receiver_server_url)){
						if(!custom_receiver_server_url.endsWith("/")) custom_receiver_server_url = custom_receiver_server_url + "/";
						mPushConfigInfo.setReceiverServerUrl(custom_receiver_server_url);
						PushUtils.setStringToStorage("RECEIVER_SERVER_URL", custom_receiver_server_url, context);
					}
				}
				Log.i("Push", "CUSTOM URL SETTIING[" + custom_receiver_server_url + "]");

			} catch (JSONException e) {
				PushLog.e("PushHandler", "[initPushConfigInfo] Check user settings.");
			}
		}
		// Everything below runs at most once until isPushInit is cleared.
		if (isPushInit)return;
		String[] TAGS = {
				".UPNS_MESSAGE_ARRIVED", ".GCM_MESSAGE_ARRIVED",
				".BASIC_MESSAGE_ARRIVED", ".ACTION_COMPLETED",
				".ACTION_GCM", ".ACTION_UPNS"
				};
		int count=TAGS.length;
		AndroidXMLDecompress decompress = new AndroidXMLDecompress(context);
		// Receivers declared for each of these action suffixes are read from the app's manifest
		// and cached in PushUtils; a suffix that already has a cached entry is not read again.
		for(int i=0;i<count;i++){
			String tag = TAGS[i];
			if(PushUtils.getPathAndroidManifestReceiver(tag) == null){
				PushUtils.putPathAndroidManifestReceiver(tag, (ArrayList) decompress.getReceivers(new String[]{tag}));
			}
		}
		InputStream inputFileStream = null;
		try {
			// The asset path comes from the KEY_MANIFEST_FILE user setting, empty by default.
			// PushUtils resolves it to a candidate asset, and when none exists the
			// FileNotFoundException falls into the IOException handler below.
			String default_manifest_path = PushUtils.getUserStringFromStorage("KEY_MANIFEST_FILE", context, "");
			PushUtils.AssetCandidate c = PushUtils.resolveManifestAsset(context, default_manifest_path);
			if (c == null) {
				PushLog.e("FileNotFoundException", "No config asset found for default Manifest.xml=" + default_manifest_path);
				throw new FileNotFoundException("No manifest asset found for: " + default_manifest_path + " (tried enc/plain and default)");
			}
			inputFileStream = PushUtils.openPossiblyEncrypted(context, c);

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			try {
				// Rejecting DOCTYPE declarations keeps the parser from processing DTDs and entity
				// declarations in the asset.
				dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// the platform parser does not support this feature
			}
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(new InputSource(inputFileStream));
			doc.getDocumentElement().normalize();
			// A new config object replaces the old one here; both types default to UPNS until a
			// receiver element sets them.
			mPushConfigInfo = new PushConfigInfo();
			mPushConfigInfo.setPushType("UPNS");
			mPushConfigInfo.setPropertyPushType("UPNS");

			try{
				// A missing tag or an empty element throws inside this chain, and the catch
				// installs the built-in index list and stores KEY_IS_SECURITY false.
				String doc_temp = doc.getElementsByTagName("security-indexes").item(0).getChildNodes().item(0).getNodeValue();
				mPushConfigInfo.setSecurityIndexes(doc_temp);
				mPushConfigInfo.setIsSecurityIndexes(true);
			}catch(Exception e){
				PushLog.d("init", "security-indexes defalut setting.");
				mPushConfigInfo.setSecurityIndexes("0x4ba 0x36e 0x72f 0x7ab 0x243 0x276 0x4fa 0x77d 0x598 0x72e 0x21b 0x5de 0x267 0x296 0x5f2 0x694");
				mPushConfigInfo.setIsSecurityIndexes(false);
				PushUtils.setBoolToStorage("KEY_IS_SECURITY", false, context);
			}

			boolean is_support_oem = false;
			String _appPackageName;
			try {
				NodeList appIdNode = doc.getElementsByTagName("app-id");
				NodeList pjCode  = doc.getElementsByTagName("project-id");
				// App id order: a stored edit_app_id wins, then the app-id tag, then project-id,
				// then the license file. A tag match sets is_support_oem, which later forces the
				// push type to GCM and changes the encryption handling. A null stored value makes
				// the equals call throw, and the catch takes the license id.
				_appPackageName = PushUtils.getStringFromStorage("edit_app_id", context.getApplicationContext());
				if (_appPackageName.equals(null) || _appPackageName.trim().isEmpty()) {
					if (appIdNode != null && appIdNode.item(0) != null){
						_appPackageName = appIdNode.item(0).getChildNodes().item(0).getNodeValue();
						is_support_oem = true;
						Log.i("project code :: ", _appPackageName );
					} else if (pjCode != null && pjCode.item(0) != null){
						_appPackageName = pjCode.item(0).getChildNodes().item(0).getNodeValue();
						is_support_oem = true;
						Log.i("project code :: ", _appPackageName );
					} else {
						_appPackageName = FileUtils.getAppIdFromLicense(context);
					}
				}
			} catch (Exception e) {
				_appPackageName = FileUtils.getAppIdFromLicense(context);
			}

			// This is a document-wide search, so the first log element anywhere, including one
			// inside receiver, sets debug logging here; the receiver's own log tag is applied
			// again later.
			NodeList logNode = doc.getElementsByTagName("log");
			if(logNode != null) {
				if (logNode.item(0) != null) {
					boolean isUpDebug = logNode.item(0).getChildNodes().item(0)
							.getNodeValue().equalsIgnoreCase("y");
					PushLog.setDebugOn(isUpDebug);

					if (isUpDebug) {
						PushLog.setUseLogging("Y", context);
						Logger.setLevel = PushLog.ALL;
					} else {
						PushLog.setUseLogging("N", context);
					}
				}
			}

			// Without option elements, storage encryption defaults to on and the other option keys
			// keep their stored values.
			NodeList nlSecure = doc.getElementsByTagName("option");
			if(nlSecure == null || nlSecure.getLength()==0){
				PushUtils.setUserBooleanToStorage("KEY_IS_ENCRYPTION", true, context);
			}

			// Each option element writes all of the option keys, so with several elements the last
			// one wins.
			for(int i=0;i<nlSecure.getLength();i++){
				Element eleOption = (Element) nlSecure.item(i);

				try{
					String storage_encrypt = eleOption.getElementsByTagName("storage-encrypt").item(0).getChildNodes().item(0).getNodeValue();
					// An empty value or y enables storage encryption, and a missing tag also
					// enables it through the catch; only another value, such as n, turns it off.
					PushUtils.setUserBooleanToStorage("KEY_IS_ENCRYPTION", TextUtils.isEmpty(storage_encrypt) || storage_encrypt.equalsIgnoreCase("y"), context);
				}catch(Exception e){
					PushUtils.setUserBooleanToStorage("KEY_IS_ENCRYPTION", true, context);
				}

				try{
					String openssl_hostname = eleOption.getElementsByTagName("openssl-hostname").item(0).getChildNodes().item(0).getNodeValue();
					if (TextUtils.isEmpty(openssl_hostname)) {
						PushUtils.setStringToStorage("KEY_OPENSSL_HOSTNAME", "", context);
					} else {
						PushUtils.setStringToStorage("KEY_OPENSSL_HOSTNAME", openssl_hostname, context);
					}
				}catch(Exception e){
					PushUtils.setStringToStorage("KEY_OPENSSL_HOSTNAME", "", context);
				}

				try{
					String permission_pass = eleOption.getElementsByTagName("permission-pass").item(0).getChildNodes().item(0).getNodeValue();
					// PERMISSION_PASS is true for an empty value, n or a missing tag, and false
					// for anything else, such as y. registerServiceAndUser and registerPushService
					// request the notification permission on API 33 and above only while it is
					// true.
					PushUtils.setUserBooleanToStorage("PERMISSION_PASS", TextUtils.isEmpty(permission_pass) || permission_pass.equalsIgnoreCase("n"), context);
				}catch(Exception e){
					PushUtils.setUserBooleanToStorage("PERMISSION_PASS", true, context);
				}

				try{
					String basic_noti = eleOption.getElementsByTagName("basic-noti").item(0).getChildNodes().item(0).getNodeValue();
					// Basic notifications are on only for a non-empty value other than n; a
					// missing tag means off.
					PushUtils.setUserBooleanToStorage("BASIC_NOTI", !TextUtils.isEmpty(basic_noti) && !basic_noti.equalsIgnoreCase("n"), context);
				}catch(Exception e){
					PushUtils.setUserBooleanToStorage("BASIC_NOTI", false, context);
				}

				boolean refresh_token = false;
				try{
					String refresh_token_yn = eleOption.getElementsByTagName("refresh-token").item(0).getChildNodes().item(0).getNodeValue();
					if (!TextUtils.isEmpty(refresh_token_yn)) {
						// Compared after trimming and lowercasing, so " Y " counts as yes; the
						// same rule applies to broadcast-fcm below.
						refresh_token = refresh_token_yn.trim().toLowerCase().equals("y");
					}
					PushUtils.setRefreshTokenRegist(context, refresh_token);
				}catch(Exception e){
					PushUtils.setRefreshTokenRegist(context, false);
				}

				boolean broadcast_fcm = false;
				try{
					String broadcast_fcm_yn = eleOption.getElementsByTagName("broadcast-fcm").item(0).getChildNodes().item(0).getNodeValue();
					if (!TextUtils.isEmpty(broadcast_fcm_yn)) {
						broadcast_fcm = broadcast_fcm_yn.trim().toLowerCase().equals("y");
					}
					PushUtils.setBroadcastFcm(context, broadcast_fcm);
				}catch(Exception e){
					PushUtils.setBroadcastFcm(context, false);
				}

				try{
					// An empty or missing value clears PUSH_CERT_PATH; a PASS_SSL resource id,
					// checked at the end of the parse, overrides it.
					String ssl_file_path = eleOption.getElementsByTagName("ssl_file_path").item(0).getChildNodes().item(0).getNodeValue();
					if (TextUtils.isEmpty(ssl_file_path)) {
						PushUtils.setStringToStorage("PUSH_CERT_PATH", "", context);
					} else {
						PushUtils.setStringToStorage("PUSH_CERT_PATH", ssl_file_path, context);
					}
				}catch(Exception e){
					PushUtils.setStringToStorage("PUSH_CERT_PATH", "", context);
				}
			}

			// Storage encryption transition for configs without app-id or project-id. The current
			// KEY_IS_ENCRYPTION is compared with KEY_WAS_ENCRYPTION, saved on the previous parse
			// with a default of true. Encryption on resets the migration flag to false; just
			// turned off runs decryptProcess on the old file; off both times runs
			// PushUtils.security_decryptProcess.
			if(!is_support_oem) {
				boolean sequrity_yn = PushUtils.getUserBooleanFromStorage("KEY_IS_ENCRYPTION", context, true);
				mPushConfigInfo.getIsSecurityIndexes();
				boolean was_sequrity_yn = PushUtils.getUserBooleanFromStorage("KEY_WAS_ENCRYPTION", context, true);
				PushUtils.setUserBooleanToStorage("KEY_WAS_ENCRYPTION", sequrity_yn, context);

				if (sequrity_yn) {
					PushUtils.setUserBooleanToStorage("KEY_IS_MIGRATION", false, context);
				} else if (was_sequrity_yn) {
					decryptProcess(context);
				} else {
					PushUtils.security_decryptProcess(context);
				}
			} else {
				// OEM configs skip the transition tracking: encryption off always runs
				// security_decryptProcess, and the migration flag is reset either way.
				if (!PushUtils.getUserBooleanFromStorage("KEY_IS_ENCRYPTION", context, true)) {
					PushUtils.security_decryptProcess(context);
				}
				PushUtils.setUserBooleanToStorage("KEY_IS_MIGRATION", false, context);
			}

			NodeList receiveServerList = doc.getElementsByTagName("receiver");

			// Each receiver element overwrites the same fields, so with several elements the last
			// one's values stand.
			for(int b=0;b<receiveServerList.getLength();b++){

				Element eleServer = (Element) receiveServerList.item(b);

				try{
					// file-log y turns file logging on and any other value turns it off. A missing
					// tag only sets the config flag to false, without calling the disable method.
					boolean flog = eleServer.getElementsByTagName("file-log").item(0).getChildNodes().item(0).getNodeValue().toLowerCase().equals("y");
					mPushConfigInfo.setFileLog(flog);
					PushLog.d("init", "file log :"+mPushConfigInfo.getIsFileLog());

					if (mPushConfigInfo.getIsFileLog()){
						PushLog.setUseFileLogging(context, "Y", true);
					}else{
						PushLog.setUseFileLogDisable();
					}
				}catch(Exception e){
					PushLog.d("init", "allow-guest defalut setting : true");
					mPushConfigInfo.setFileLog(false);
				}

				try{
					// allow-guest is on only for y once the tag is present; a missing tag defaults
					// to true. checkAllowCuid reads this value.
					boolean isAllowGuest = eleServer.getElementsByTagName("allow-guest").item(0).getChildNodes().item(0).getNodeValue().toLowerCase().equals("y");
					mPushConfigInfo.setAllowGuest(isAllowGuest);
					PushLog.d("init", "allow-guest :"+mPushConfigInfo.getAllowGuest());
				}catch(Exception e){
					PushLog.d("init", "allow-guest defalut setting : true");
					mPushConfigInfo.setAllowGuest(true);
				}

				// A stored EDIT_PUSH_TYPE from changePushService wins over the tag, OEM configs
				// force GCM, and FCM is renamed GCM. Data-encryption y then turns the type into
				// UPNC. Example: tag ALL with data-encryption y gives type UPNC and property ALL.
				String push_type = PushUtils.getStringFromStorage("EDIT_PUSH_TYPE", context);

				if(is_support_oem)push_type = "GCM";

				if(TextUtils.isEmpty(push_type) == false){
					PushLog.d("android - push - type  EDIT_PUSH_TYPE","pushtype ["+push_type+"]");
				}else{
					// A missing android-push-type has no local catch here, so the exception ends
					// the parse in the general handler at the end of the method.
					push_type = eleServer.getElementsByTagName("android-push-type").item(0).getChildNodes().item(0).getNodeValue();
					PushLog.d("android - push - type ","pushtype ["+push_type+"]");
				}
				push_type = push_type.equals("FCM")?"GCM":push_type;

				// "ALL" runs on UPNS while the property type keeps "ALL"
				mPushConfigInfo.setPushType(push_type.equals("ALL") ? "UPNS" : push_type);
				mPushConfigInfo.setPropertyPushType(push_type);
				PushLog.d("android - push - type  ","setpushtype ["+mPushConfigInfo.getPushType()+"]");
				PushLog.d("android - push - type  ","propertyPushType ["+mPushConfigInfo.getPropertyPushType()+"]");
				String data_encryption_yn = "n";
				try{
					data_encryption_yn = eleServer.getElementsByTagName("data-encryption").item(0).getChildNodes().item(0).getNodeValue();
				}catch(Exception e){

				}
				// Only the type changes here, not the property type, so an ALL config with
				// encryption keeps ALL for the channel split while its type becomes UPNC.
				if(TextUtils.isEmpty(data_encryption_yn) == false){
					if(data_encryption_yn.toLowerCase().trim().equals("y")){
						mPushConfigInfo.setPushType("UPNC");
						mPushConfigInfo.setDataEnc(true);

					}
				}
				// API_TYPE in storage mirrors the final type, UPNC included.
				PushUtils.setStringToStorage("API_TYPE",mPushConfigInfo.getPushType(),context);
				PushLog.d("init", "data-encryption : "+data_encryption_yn);

				try{
					String page = eleServer.getElementsByTagName("page").item(0).getChildNodes().item(0).getNodeValue();
					// A leading slash is dropped, so /main.html becomes main.html; a missing tag
					// gives an empty page.
					if(page.startsWith("/")){
						page = page.substring(1,page.length());
					}
					mPushConfigInfo.setPushPage(page);

				}catch(Exception e){
					PushLog.v("PushHandler", "page tag default setting.");
					mPushConfigInfo.setPushPage("");
				}

				String server;
				try{
					server = eleServer.getElementsByTagName("server").item(0).getChildNodes().item(0).getNodeValue();
				}catch(Exception e){
					PushLog.e("PushHandler", "Not exist upmc server tag.");
					server = "";
				}

				// A non-empty CUSTOM_RECEIVER_SERVER_URL replaces the tag value, and a trailing
				// slash is then added; with neither present the URL becomes a single slash.
				if (PushUtils.getStringFromStorage("CUSTOM_RECEIVER_SERVER_URL", context, "").equals("") == false) server = PushUtils.getStringFromStorage("CUSTOM_RECEIVER_SERVER_URL", context);

				if(!server.endsWith("/")) server = server + "/";
				mPushConfigInfo.setReceiverServerUrl(server);
				PushUtils.setStringToStorage("RECEIVER_SERVER_URL", server, context);

				String log_url;
				try{
					log_url = eleServer.getElementsByTagName("log-server").item(0).getChildNodes().item(0).getNodeValue();
				}catch(Exception e){
					PushLog.i("PushHandler", "Not exist log server tag.");
					log_url = "";
				}

				// CUSTOM_LOG_SERVER_URL overrides the log-server tag; a non-empty result gets a
				// trailing slash and is stored as LOG_SERVER_URL.
				if (PushUtils.getStringFromStorage("CUSTOM_LOG_SERVER_URL", context, "").equals("") == false) log_url = PushUtils.getStringFromStorage("CUSTOM_LOG_SERVER_URL", context);

				if (TextUtils.isEmpty(log_url) == false){
					if(!log_url.endsWith("/")) log_url = log_url + "/";
					mPushConfigInfo.setLogServerUrl(log_url);
					PushUtils.setStringToStorage("LOG_SERVER_URL", log_url, context);
				}else{
					PushUtils.setStringToStorage("", log_url, context);
				}

				// The timeout text goes to the config and, parsed as an int, to
				// KEY_RECEIVER_SERVER_TIMEOUT. A non-numeric value is not caught here and ends the
				// parse in the general handler.
				NodeList logTime = eleServer.getElementsByTagName("timeout");
				if(logTime != null){
					if(logTime.item(0) != null){
						String _t = logTime.item(0).getChildNodes().item(0).getNodeValue();
						mPushConfigInfo.setTimeout(_t);
						PushUtils.setIntToStorage("KEY_RECEIVER_SERVER_TIMEOUT", Integer.parseInt(_t) , context);
					}
				}

				// The receiver-level log tag is applied after the document-wide one, so the
				// receiver setting decides the final debug state.
				NodeList serverLogNode = eleServer.getElementsByTagName("log");
				if (serverLogNode.item(0) != null) {
					boolean isUpDebug = serverLogNode.item(0).getChildNodes().item(0)
							.getNodeValue().equalsIgnoreCase("y");
					PushLog.setDebugOn(isUpDebug);

					if (isUpDebug) {
						PushLog.setUseLogging("Y", context);
						Logger.setLevel = PushLog.ALL;
					} else {
						PushLog.setUseLogging("N", context);
					}
				}

				try{
					// Defaults when these tags are missing: device-type mobile, version 4.0,
					// customer-code empty and policy user.
					String device_type = eleServer.getElementsByTagName("device-type").item(0).getChildNodes().item(0).getNodeValue();
					mPushConfigInfo.setDeviceType(device_type);
				}catch(Exception e){
					PushLog.e("PushHandler", "device-type tag default setting.");
					mPushConfigInfo.setDeviceType("mobile");
				}
				try{
					String version = eleServer.getElementsByTagName("version").item(0).getChildNodes().item(0).getNodeValue();
					mPushConfigInfo.setVersion(version);

				}catch(Exception e){
					PushLog.e("PushHandler", "version tag default setting.");
					mPushConfigInfo.setVersion("4.0");
				}
				try{
					String customer_code = eleServer.getElementsByTagName("customer-code").item(0).getChildNodes().item(0).getNodeValue();
					mPushConfigInfo.setCustomerCode(customer_code);
				}catch(Exception e){
					PushLog.i("PushHandler", "customer-code tag default setting.");
					mPushConfigInfo.setCustomerCode("");
				}
				try{
					String policy = eleServer.getElementsByTagName("policy").item(0).getChildNodes().item(0).getNodeValue();
					mPushConfigInfo.setServerPolicy(policy);
				}catch(Exception e){
					PushLog.e("PushHandler", "policy tag default setting.");
					mPushConfigInfo.setServerPolicy("user");
				}

				try{
					boolean isShow = eleServer.getElementsByTagName("show-fail-acquire-token").item(0).getChildNodes().item(0).getNodeValue().toLowerCase().equals("y");
					PushUtils.setBoolToStorage("KEY_IS_TOKEN_ACQUIRE_INFO", isShow, context);
					PushLog.i("PushHandler", "show token info : "+isShow);
				}catch(Exception e){
					PushUtils.setBoolToStorage("KEY_IS_TOKEN_ACQUIRE_INFO", false, context);
				}

				try{
					// The sender id is read only for GCM, FCM or ALL configs.
					if(mPushConfigInfo.getPushType().equals("GCM")||mPushConfigInfo.getPushType().equals("FCM")||mPushConfigInfo.getPropertyPushType().equals("ALL")){
						// gcm-sender-id first, fcm-sender-id when it is missing or empty
						NodeList senderNode = eleServer.getElementsByTagName("gcm-sender-id");
						if (senderNode == null || senderNode.getLength() <= 0) {
							senderNode = eleServer.getElementsByTagName("fcm-sender-id");
						}
						// An element with no text has no child node, so item(0) is null and the
						// call throws; the catch then reads fcm-sender-id. The chosen value is
						// also copied into the static PushConstants.GCM_SENDER_ID.
						if (TextUtils.isEmpty(senderNode.item(0).getChildNodes().item(0).getNodeValue())) {
							senderNode = eleServer.getElementsByTagName("fcm-sender-id");
						}
						String fcmsender_id = senderNode.item(0).getChildNodes().item(0).getNodeValue();

						mPushConfigInfo.setGcmSenderId(fcmsender_id);
						PushConstants.GCM_SENDER_ID = fcmsender_id;
					}
				}catch(Exception e){
					try{
						String fcmsender_id = eleServer.getElementsByTagName("fcm-sender-id").item(0).getChildNodes().item(0).getNodeValue();
						mPushConfigInfo.setGcmSenderId(fcmsender_id);
						PushConstants.GCM_SENDER_ID = fcmsender_id;
					}catch(Exception ex){
						Logger.e("Not declared SENDER ID");
					}
				}

				try{
					// use-phone_number y turns on the dummy-number option through
					// PushUtils.setUseDumy; a missing tag turns it off.
					PushUtils.setUseDumy(context,eleServer.getElementsByTagName("use-phone_number").item(0).getChildNodes().item(0).getNodeValue().toLowerCase().equals("y"));

				}catch(Exception e){
					PushLog.e("PushHandler", "use-p_number tag default setting. = false");
					PushUtils.setUseDumy(context,false);
				}

				try {
					String use_permission = eleServer.getElementsByTagName("use-permission").item(0).getChildNodes().item(0).getNodeValue();
					// use-permission is matched case-insensitively against Y; a missing tag means
					// false.
					mPushConfigInfo.setUsePermission("Y".equalsIgnoreCase(use_permission));
					PushLog.d("PushHandler", "useReceivePermission: "+use_permission);
				} catch (Exception e) {
					PushLog.d("PushHandler", "use-permission tag default setting. useReceivePermission: N");
					mPushConfigInfo.setUsePermission(false);
				}

			}

			NodeList umpcList = doc.getElementsByTagName("umpc");
			// Each umpc element sets UMPC_SERVER_URL and UMPC_UMPC_TIMEOUT. A stored
			// CUSTOM_UMPC_SERVER_URL takes precedence for the URL, which then gets a trailing
			// slash; the timeout is 30000 when the tag is missing or not a number.
			for(int u=0;u<umpcList.getLength();u++){
				Element eleUmpc = (Element) umpcList.item(u);
				try{
					String umpc_url;
					try{
						NodeList serverNode = eleUmpc.getElementsByTagName("server");
						umpc_url = serverNode.item(0).getChildNodes().item(0).getNodeValue();
					}catch(Exception e){
						PushLog.e("PushHandler", "Not exist umpc server tag.");
						umpc_url = "";
					}
					if (!TextUtils.isEmpty(PushUtils.getStringFromStorage("CUSTOM_UMPC_SERVER_URL", context, ""))) umpc_url = PushUtils.getStringFromStorage("CUSTOM_UMPC_SERVER_URL", context);
					if(!umpc_url.endsWith("/")) umpc_url = umpc_url + "/";
					if (!TextUtils.isEmpty(umpc_url)) {
						PushUtils.setStringToStorage("UMPC_SERVER_URL", umpc_url, context);
						PushLog.i("PushHandler", "umpc url : " + umpc_url);
					}
				}catch(Exception e){
					e.printStackTrace();
				}

				try{
					PushUtils.setIntToStorage("UMPC_UMPC_TIMEOUT", Integer.parseInt(eleUmpc.getElementsByTagName("timeout").item(0).getChildNodes().item(0).getNodeValue().trim()), context);
				}catch(Exception e){
					PushUtils.setIntToStorage("UMPC_UMPC_TIMEOUT", 30000, context);
				}
			}

			// Stored after the receiver and umpc loops, from the id chosen earlier.
			PushUtils.setStringToStorage("PACKAGE_NAME", _appPackageName, context);

			// UPNS agent settings are read only for non-GCM types, and each upns element
			// overwrites the values of the one before it.
			if(!mPushConfigInfo.getPushType().equals("GCM")){
				NodeList agentList = doc.getElementsByTagName("upns");
				for(int ss=0;ss<agentList.getLength();ss++){
					Element elePath = (Element) agentList.item(ss);
					if(elePath == null) continue;

					NodeList isAgentType = elePath.getElementsByTagName("agent-service-type");
					// agent-service-type chooses between agent mode, where broadcasts go to
					// another package, and in-app mode; when the tag is missing the config keeps
					// its own default.
					if(isAgentType != null && isAgentType.item(0) != null)mPushConfigInfo.setUpnsServiceType(isAgentType.item(0).getChildNodes().item(0).getNodeValue());

					// In agent mode the apk name, package and class path tags are read; a missing
					// one makes item(0) null, and the exception goes to the general handler.
					if("agent".equals(mPushConfigInfo.getUpnsServiceType())){
						NodeList agentName = elePath.getElementsByTagName("agent-apk-name");
						if(agentName != null)mPushConfigInfo.setAgentApkName(agentName.item(0).getChildNodes().item(0).getNodeValue());

						NodeList agentPackage = elePath.getElementsByTagName("agent-package-name");
						if(agentPackage != null)mPushConfigInfo.setAgentPackageName(agentPackage.item(0).getChildNodes().item(0).getNodeValue());

						NodeList agentClazz = elePath.getElementsByTagName("agent-classpath");
						if(agentClazz != null)mPushConfigInfo.setUpnsClassPath(agentClazz.item(0).getChildNodes().item(0).getNodeValue());

					}
					if(mPushConfigInfo.getPushType().equals("GCM")){
						continue;
					}

					// only checks that the tag is present
					try{
						elePath.getElementsByTagName("agent-server-url").item(0).getChildNodes().item(0).getNodeValue();
					}catch(Exception e){
						PushLog.d("PushHandler", "Not exist agent-server-url tag.");
					}

					if (PushUtils.getStringFromStorage("CUSTOM_UPNS_SERVER_URL", context, "").equals("") == false) PushUtils.getStringFromStorage("CUSTOM_UPNS_SERVER_URL", context);

					// Restart interval in seconds. A missing tag stores 60 and sets a 60000 ms
					// keep-alive, while 120 gives 120000 ms. A non-numeric value is stored as text
					// but leaves the keep-alive unchanged.
					NodeList restartNode = elePath.getElementsByTagName("agent-restart-interval");
					if (restartNode == null || restartNode.item(0) == null) {
						PushUtils.setStringToStorage("RESTART_INTERVAL", "60", context);
						Logger.i("restart interval (default setting) :60");
						PushUtils.setKeepAliveTime(60000L, context);
					} else {
						String restart_interval = restartNode.item(0).getChildNodes().item(0).getNodeValue();
						mPushConfigInfo.setUpnsRestartInterval(restart_interval);
						try {
							long restartinterval = Long.parseLong(restart_interval);
							Logger.e("restart interval : " + restartinterval);
							PushUtils.setKeepAliveTime(restartinterval * 1000L, context);
						} catch (Exception e) {
							e.printStackTrace();
						}
						PushUtils.setStringToStorage("RESTART_INTERVAL", restart_interval, context);
					}

					// The MQTT keep-alive wait is set to 10 seconds on every parse.
					PushUtils.setMqttKeepAliveWaitSecs(10L, context);

					NodeList confirmNode = elePath.getElementsByTagName("agent-receive-confirm");
					if (confirmNode != null && confirmNode.item(0) != null) {
						String receiveConfirmType = confirmNode.item(0).getChildNodes().item(0).getNodeValue();
						mPushConfigInfo.setReceiveConfirmType(receiveConfirmType);
						PushUtils.setStringToStorage("KEY_RECEIVE_CONFIRM_TYPE", receiveConfirmType, context);
					}

					// Converts seconds to milliseconds for the three retry steps. One value fills
					// all three, so 5 gives 5000 each; three or more values use the first three,
					// so 5,10,20 gives 5000, 10000 and 20000. Exactly two values match neither
					// branch and the previous values stay, while bad numbers are caught and only
					// logged.
					try {
						String reconnect_interval = elePath.getElementsByTagName("reconnect-interval").item(0).getChildNodes().item(0).getNodeValue();
						String[] retryIntervals = reconnect_interval.split(",");
						if (retryIntervals != null && retryIntervals.length == 1) {
							long timeout = Integer.parseInt(retryIntervals[0].trim())*1000;
							PushConstants.RETRY_INTERVAL_CNT1 = timeout;
							PushConstants.RETRY_INTERVAL_CNT2 = timeout;
							PushConstants.RETRY_INTERVAL_CNT3 = timeout;
						} else if (retryIntervals != null && retryIntervals.length > 2) {
							int cnt1 = Integer.parseInt(retryIntervals[0].trim());
							int cnt2 = Integer.parseInt(retryIntervals[1].trim());
							int cnt3 = Integer.parseInt(retryIntervals[2].trim());
							PushConstants.RETRY_INTERVAL_CNT1 = cnt1*1000;
							PushConstants.RETRY_INTERVAL_CNT2 = cnt2*1000;
							PushConstants.RETRY_INTERVAL_CNT3 = cnt3*1000;
						}
						PushLog.d("PushHandler", "reconnect-interval:  reconnect-interval1: " + PushConstants.RETRY_INTERVAL_CNT1 + " reconnect-interval2: " + PushConstants.RETRY_INTERVAL_CNT2 + " reconnect-interval3: " + PushConstants.RETRY_INTERVAL_CNT3);
					} catch (Exception ex) {
						PushLog.d("PushHandler", "reconnect-interval tag default setting:  reconnect-interval1: "+PushConstants.RETRY_INTERVAL_CNT1+" reconnect-interval2: "+PushConstants.RETRY_INTERVAL_CNT2+" reconnect-interval3: "+PushConstants.RETRY_INTERVAL_CNT3);
					}

					try {
						// Same parsing rules, applied to the three reallocate intervals.
						String reallocate_interval = elePath.getElementsByTagName("reallocate-interval").item(0).getChildNodes().item(0).getNodeValue();
						String[] retryIntervals = reallocate_interval.split(",");
						if (retryIntervals != null && retryIntervals.length == 1) {
							int timeout = Integer.parseInt(retryIntervals[0].trim()) * 1000;
							PushConstants.REALLOCATE_INTERVAL_CNT1 = timeout;
							PushConstants.REALLOCATE_INTERVAL_CNT2 = timeout;
							PushConstants.REALLOCATE_INTERVAL_CNT3 = timeout;
						} else if (retryIntervals != null && retryIntervals.length > 2) {
							int cnt1 = Integer.parseInt(retryIntervals[0].trim());
							int cnt2 = Integer.parseInt(retryIntervals[1].trim());
							int cnt3 = Integer.parseInt(retryIntervals[2].trim());
							PushConstants.REALLOCATE_INTERVAL_CNT1 = cnt1 * 1000;
							PushConstants.REALLOCATE_INTERVAL_CNT2 = cnt2 * 1000;
							PushConstants.REALLOCATE_INTERVAL_CNT3 = cnt3 * 1000;
						}
						PushLog.d("PushHandler", "reallocate-interval:  reallocate-interval1: " + PushConstants.REALLOCATE_INTERVAL_CNT1 + " reallocate-interval2: " + PushConstants.REALLOCATE_INTERVAL_CNT2 + " reallocate-interval3: " + PushConstants.REALLOCATE_INTERVAL_CNT3);
					} catch (Exception ex) {
						PushLog.d("PushHandler", "reallocate-interval tag default setting:  reallocate-interval1: "+PushConstants.REALLOCATE_INTERVAL_CNT1+" reallocate-interval2: "+PushConstants.REALLOCATE_INTERVAL_CNT2+" reallocate-interval3: "+PushConstants.REALLOCATE_INTERVAL_CNT3);
					}

					try {
						// retry-regist-count is stored as text in PushConstants.MAX_ATTEMPTS; when
						// the tag is missing the previous value stays.
						PushConstants.MAX_ATTEMPTS = elePath.getElementsByTagName("retry-regist-count").item(0).getChildNodes().item(0).getNodeValue();
					} catch (Exception ex) {
						PushLog.d("PushHandler", "retry-regist-count tag default setting. retry-regist-count: " + PushConstants.MAX_ATTEMPTS);
					}

					try {
						// mqtt-timeout is clamped below at 4, so 3 becomes 4, and an empty value
						// becomes 10; a missing or non-numeric tag stores 10.
						String timeout = elePath.getElementsByTagName("mqtt-timeout").item(0).getChildNodes().item(0).getNodeValue();
						if (TextUtils.isEmpty(timeout)) timeout = String.valueOf(10);
						int timeout_ = Integer.parseInt(timeout);
						if(timeout_ <= 4) timeout_ = 4;
						PushUtils.setIntToStorage("KEY_MQTT_TIMEOUT", timeout_ , context);
						PushLog.d("PushHandler", "mqtt-timeout: "+timeout);
					} catch (Exception ex) {
						PushLog.d("PushHandler", "mqtt-timeout tag default setting. mqtt-timeout: 10");
						PushUtils.setIntToStorage("KEY_MQTT_TIMEOUT", 10, context);
					}

					try {
						// slow_retry_interval is given in seconds; 180000 ms is used when it is
						// missing or invalid.
						PushConstants.SLOW_RETRY_INTERVAL = Integer.parseInt(elePath.getElementsByTagName("slow_retry_interval").item(0).getChildNodes().item(0).getNodeValue().trim())*1000;
					}catch (Exception ex){
						PushConstants.SLOW_RETRY_INTERVAL = 180000;
					}
				}
			}

			// A PASS_SSL raw resource id replaces the certificate path with res/raw/ plus that
			// resource's entry name.
			int int_certificate = PushUtils.getIntFromStorage("PASS_SSL", context, 0);
			if (int_certificate != 0) {
				PushUtils.setStringToStorage("PUSH_CERT_PATH", "res/raw/" + context.getResources().getResourceEntryName(int_certificate), context);
			}
		} catch (IllegalStateException e) {
			// When the asset manager is closed, the config is rebuilt from storage: the stored
			// EDIT_PUSH_TYPE becomes both types, the custom receiver URL becomes the receiver URL,
			// the version is 5.0, and debug logging is switched on.
			PushLog.e(TAG, "[initPushConfigInfo] AssetManager was closed;, " +e);
			String _appPackageName = FileUtils.getAppIdFromLicense(context);
			String push_type = PushUtils.getStringFromStorage("EDIT_PUSH_TYPE", context);
			String receiver_url = PushUtils.getStringFromStorage("CUSTOM_RECEIVER_SERVER_URL", context);
			PushUtils.setStringToStorage("PACKAGE_NAME", _appPackageName, context);
			if (mPushConfigInfo == null) mPushConfigInfo = new PushConfigInfo();
			mPushConfigInfo.setPushType(push_type);
			mPushConfigInfo.setPropertyPushType(push_type);
			mPushConfigInfo.setReceiverServerUrl(receiver_url);
			mPushConfigInfo.setVersion("5.0");
			PushLog.setUseLogging("Y", context);
			Logger.setLevel = PushLog.ALL;
		} catch (IOException | ParserConfigurationException | SAXException e) {
			// On a read or parse failure the push type holds the error text, which matches none of
			// the type literals compared elsewhere, so checks for GCM or UPNS are false.
			PushLog.e(TAG, "[initPushConfigInfo] Failed to open or read assetres/Manifest.xml, " +e);
			if (mPushConfigInfo == null) mPushConfigInfo = new PushConfigInfo();
			mPushConfigInfo.setPushType("[initPushConfigInfo], " + e.toString());
		} catch (Exception e) {
			PushLog.e(TAG, "[initPushConfigInfo] Unexpected error loading push config; " +e);
			if (mPushConfigInfo == null) mPushConfigInfo = new PushConfigInfo();
			mPushConfigInfo.setPushType("[initPushConfigInfo], " + e.toString());
		} finally {
			// The stream is closed on every path out of the parse, including the failure paths.
			if(inputFileStream != null){
				try {
					inputFileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Set even after a failure handled above, so a failed parse is not retried until
		// changePushService clears the flag.
		isPushInit = true;
		} catch (Throwable thrown) {
			// passes anything on without declaring it
			throw rethrow(thrown);
		}
	}

	/**
	 * Starts the push service when PushUtils reports it is not running. Agent mode starts the
	 * agent's service by the action made of the agent package plus .START_PUSHSERVICE; in-app mode
	 * goes through startPushService, and only when a UPNS_SERVER_URL is stored.
	 */
	public void runPushAgent(Context context) {
		if (!PushUtils.isServiceRunning(context)) {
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

	/**
	 * Uses the same isServiceRunning check and agent/in-app split as runPushAgent, with the in-app
	 * side going through stopPushService.
	 */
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

	/**
	 * Entry point for registering device and user. On API 33 and above with PERMISSION_PASS true,
	 * the notification permission is requested first; both listener outcomes continue with
	 * privateRegisterServiceAndUser, so registration happens whether or not the user grants it.
	 */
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
		if (Build.VERSION.SDK_INT >= 33 && permissionPass) {
			permissionCheck(context, listener);
		} else {
			privateRegisterServiceAndUser(context, cuid, cname);
		}
	}

	/**
	 * Unregisters the service: both channels for ALL, UPNS for UPNS-type configs, and GCM
	 * otherwise.
	 */
	public void unregisterPushService(Context context) {
		if (mPushConfigInfo == null) {
			initPushConfigInfo(context);
		}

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

	/**
	 * Drops only the cached config. isPushInit keeps its value, so initPushConfigInfo parses again
	 * only after the flag is cleared, as changePushService does.
	 */
	public void removePushConfigInfo() {
		if (mPushConfigInfo != null) {
			mPushConfigInfo = null;
		}

	}

	/**
	 * Service-only counterpart of registerServiceAndUser, with the same permission handling.
	 */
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
		if (Build.VERSION.SDK_INT >= 33 && permissionPass) {
			permissionCheck(context, listener);
		} else {
			privateRegisterPushService(context);
		}
	}

	/**
	 * Sends STOP_PUSHSERVICE only when the type is GCM or FCM; any exception is caught and
	 * ignored.
	 */
	public void stopUPNSService(Context context) {
		if (mPushConfigInfo == null) {
			initPushConfigInfo(context);
		}

		Logger.i("stop upns service");

		try {
			if (mPushConfigInfo.getPushType().equals("GCM") || mPushConfigInfo.getPushType().equals("FCM")) {
				PushUtils.sendBroadcast(context, new Intent(context.getPackageName() + ".STOP_PUSHSERVICE"));
			}
		} catch (Exception exception) {
		}

	}

	/**
	 * Sends STOP_PUSHSERVICE for any type other than GCM and FCM.
	 */
	public void stopPushService(Context context) {
		if (mPushConfigInfo == null) {
			initPushConfigInfo(context);
		}

		Logger.i("stop service");
		if (!mPushConfigInfo.getPushType().equals("GCM") && !mPushConfigInfo.getPushType().equals("FCM")) {
			PushUtils.sendBroadcast(context, new Intent(context.getPackageName() + ".STOP_PUSHSERVICE"));
		}

	}

	/**
	 * Starts the in-app push service by broadcast and passes the whole config as push_config_info.
	 * Nothing is sent for GCM or when no UPNS_SERVER_URL is stored.
	 */
	public void startPushService(Context context) {
		if (mPushConfigInfo == null) {
			initPushConfigInfo(context);
		}

		if (!mPushConfigInfo.getPushType().equals("GCM")) {
			String serverUrl = PushUtils.getStringFromStorage("UPNS_SERVER_URL", context, null);
			if (serverUrl != null) {
				Intent intent = new Intent(context.getPackageName() + ".START_PUSHSERVICE");
				intent.putExtra("push_config_info", mPushConfigInfo);
				PushUtils.sendBroadcast(context, intent);
			}
		}

	}

	/**
	 * App-alive dispatch: both channels for ALL, UPNS only for the exact type UPNS, and GCM for
	 * every other type.
	 */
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

	/**
	 * Uses the stored CUID and CNAME, with GUEST when they are absent.
	 */
	public void registPushUser(Context context) {
		String cuid = PushUtils.getStringFromStorage("CUID", context, "GUEST");
		String cname = PushUtils.getStringFromStorage("CNAME", context, "GUEST");
		this.registPushUser(context, cuid, cname);
	}

	/**
	 * User-only registration that reuses stored tokens. With ALL, GCM gets the user only when the
	 * policy is user, while UPNS always does; checkAllowCuid runs first and loads the config if
	 * needed.
	 */
	public void registPushUser(Context context, String cuid, String cname) {
		if (this.checkAllowCuid(context, cuid)) {
			if (mPushConfigInfo.getPropertyPushType().equals("ALL")) {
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

	/**
	 * Uses the stored CUID and CNAME, with GUEST when they are absent.
	 */
	public void unregistPushUser(Context context) {
		String cuid = PushUtils.getStringFromStorage("CUID", context, "GUEST");
		String cname = PushUtils.getStringFromStorage("CNAME", context, "GUEST");
		this.unregistPushUser(context, cuid, cname);
	}

	/**
	 * Mirror of registPushUser for unregistration, with the same ALL and policy rules.
	 */
	public void unregistPushUser(Context context, String cuid, String cname) {
		if (this.checkAllowCuid(context, cuid)) {
			if (mPushConfigInfo.getPropertyPushType().equals("ALL")) {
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

	/**
	 * Routes a receipt confirmation by the message's own pnsid: GCM goes to the GCM receiver,
	 * anything else to UPNS.
	 */
	public void pushMessageReceiveConfirm(Context context, ReadMessageInfo readMessageInfo) {
		Intent intent;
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

	/**
	 * Read confirmation, routed the same way as pushMessageReceiveConfirm.
	 */
	public void pushMessageReadConfirm(Context context, ReadMessageInfo readMessageInfo) {
		Intent intent;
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

	/**
	 * Called from changePushService after the reload, with the same channel split as
	 * privateRegisterServiceAndUser. Under ALL, GCM is registered through RegisterUserTask, which
	 * applies the GUEST policy itself, and UPNS is registered without the time gate.
	 */
	public void registerServiceAndUserForChange(Context context, String cuid, String cname) {
		if (this.checkAllowCuid(context, cuid)) {
			if (mPushConfigInfo.getPropertyPushType().equals("ALL")) {
			    registerGcmServiceAndUserForChange(context, cuid, cname);
			    registerUpnsServiceAndUserForChange(context, cuid, cname);
			} else if (PushUtils.isUpns(mPushConfigInfo.getPushType())) {
				registerUpnsServiceAndUserForChange(context, cuid, cname);
			} else {
			    sGcmRegType = REG_SERVICE_AND_USER;
				registerGcmServiceAndUserForChange(context, cuid, cname);
			}

		}
	}

	/**
	 * Group unregistration goes to GCM only when the property is not ALL and the type is not UPNS;
	 * ALL uses UPNS.
	 */
	public void unregisterUserGroup(Context context, String userGroup) {
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}

		Intent intent;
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

	/**
	 * Group registration, routed the same way as unregisterUserGroup.
	 */
	public void registerUserGroup(Context context, String userGroup) {
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}

		Intent intent;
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

	/**
	 * Defaults useBadgeNo to 1 and delegates through the singleton.
	 */
	public void sendPushMessage(Context context, String cuid, String appId, String message, String sound, String sendDate, String type, String sender, String ext, String priority, String isPublicPush, String serviceCode) {
		getInstance().sendPushMessage(context, cuid, appId, message, sound, sendDate, type, sender, ext, priority, isPublicPush, serviceCode, "1");
	}

	/**
	 * Sends a message request. Any type other than GCM goes to UPNS with pnsid set to the type
	 * itself, so UPNC stays UPNC, and with the stored UPNS_PSID; GCM uses GCM_PSID. The other
	 * fields are passed through unchanged.
	 */
	public void sendPushMessage(Context context, String cuid, String appId, String message, String sound, String sendDate, String type, String sender, String ext, String priority, String isPublicPush, String serviceCode, String useBadgeNo) {
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}
		SendMessageInfo sendMessageInfo;
		Intent intent;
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
			sendMessageInfo.setPnsid(mPushConfigInfo.getPushType());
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
			sendMessageInfo.setPnsid("GCM");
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

	/**
	 * Keep-alive in the same unit that initPushConfigInfo passes to setKeepAliveTime,
	 * milliseconds, so 60000 means 60 s.
	 */
	public void setKeepAliveInterval(Context context, long interval) {
		PushUtils.setKeepAliveTime(interval, context);
	}

	/**
	 * MQTT keep-alive time, passed straight to PushUtils.setMqttKeepAliveTime.
	 */
	public void setMqttKeepAliveInterval(Context context, long interval) {
		PushUtils.setMqttKeepAliveTime(interval, context);
	}

	/**
	 * Stores user fields without registering; registPushUser() and registerUpnsService read them
	 * later.
	 */
	public void setUserInfo(Context context, String cuid, String cname, String dummyKey) {
		PushUtils.setStringToStorage("CUID", cuid, context);
		PushUtils.setStringToStorage("CNAME", cname, context);
		PushUtils.setStringToStorage("KEY_DUMY", dummyKey, context);
	}

	/**
	 * Clears the fields by writing empty strings rather than removing the keys.
	 */
	public void removeUserInfo(Context context) {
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

	/**
	 * Loads the config and then runs GcmRegisterServiceAndUserTask on the pool. The task deletes
	 * the old token when refresh-token is on, fetches a new one and broadcasts
	 * .GCM_REG_SERVICE_AND_USER.
	 */
	public void registerGcmServiceAndUser(Context context, String cuid, String cname) {
		if (mPushConfigInfo == null) {
			this.initPushConfigInfo(context);
		}

		new GcmRegisterServiceAndUserTask(this, context, cuid, cname).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

	}

	/**
	 * The unchecked cast to the type parameter T lets a checked exception be thrown without a
	 * throws clause. The return type only lets callers write "throw rethrow(e)"; the method never
	 * returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
		throw (T) ex;
	}

    /**
     * Background step of service-only GCM registration: it stops when PushUtils reports no
     * network, loads the config if needed and asks PushUtils for the FCM token, handing the result
     * to GcmRegisterTokenListener. Any exception is printed, sent to the log server when
     * PushUtils.mIsSendLog is set, and reported through showFailAcquireToken.
     */
    static class GcmRegisterTask extends AsyncTask<Void, Void, String> {
       final PushHandler pushHandler;
       final Context context;

       GcmRegisterTask(PushHandler handler, Context context) {
          this.pushHandler = handler;
          this.context = context;
       }

       @Override
       protected String doInBackground(Void[] v) {
          try {
             if(!PushUtils.checkNetwork(this.context)) {
                Logger.e("Network is Not Support");
                return null;
             }

             if(PushHandler.mPushConfigInfo == null) {
                this.pushHandler.initPushConfigInfo(this.context);
             }

             PushUtils.getFcmToken(this.context, new GcmRegisterTokenListener(this));
          } catch (Exception e) {
             e.printStackTrace();
             if(PushUtils.mIsSendLog) {
                LogNetworkManager.getInstance(this.context).sendErrorLog(Logger.getTraceLog(e));
             }

             PushUtils.showFailAcquireToken(this.context);
          }

          return null;
       }
    }

    /**
     * Receives the token for GcmRegisterTask and broadcasts .GCM_REG_PUSHSERVICE with no user id.
     * An empty token is reported to the log server but still sent, and the token is not written to
     * GCM_PSID here.
     */
    static class GcmRegisterTokenListener implements OnTokenListener {
       final GcmRegisterTask task;

       GcmRegisterTokenListener(GcmRegisterTask task) {
          this.task = task;
       }

       @Override
       public void onCompleted(String regId) {
          if(TextUtils.isEmpty(regId) && PushUtils.mIsSendLog) {
             LogNetworkManager.getInstance(this.task.context).sendErrorLog(Logger.getLog("gcm token is null"));
          } 

          PushLog.d("PushHandler", "registerGcmService regId:: " + regId);
          PushServiceInfo pushInfo = new PushServiceInfo();
          pushInfo.setAppId(PushUtils.getAppId(this.task.context));
          pushInfo.setDeviceId(PushUtils.getDeviceId(this.task.context));
          pushInfo.setPsid(regId);
          pushInfo.setPnsid("GCM");
          pushInfo.setReceivertServerUrl(PushHandler.mPushConfigInfo.getReceiverServerUrl());
          pushInfo.setUpnsServerUrl(PushHandler.mPushConfigInfo.getUpnsServerUrl());
          pushInfo.setUpnsRestartInterval(PushHandler.mPushConfigInfo.getUpnsRestartInterval());
          pushInfo.setServerPolicy(PushHandler.mPushConfigInfo.getServerPolicy());
          Intent intent = new Intent(this.task.context.getPackageName() + ".ACTION_GCM");
          intent.putExtra("BUNDLE", ".GCM_REG_PUSHSERVICE");
          intent.putExtra("regist_push_info", pushInfo);
          PushUtils.sendBroadcast(this.task.context, intent);
       }
    }

    /**
     * Background step of GCM service-and-user registration; it holds the user id and name for its
     * listener and uses the same failure reporting as GcmRegisterTask.
     */
    static class GcmRegisterServiceAndUserTask extends AsyncTask<Void, Void, String> {
       final PushHandler pushHandler;
       final Context context;
       final String cname;
       final String userId;

       GcmRegisterServiceAndUserTask(PushHandler handler, Context context, String userId, String cname) {
          this.pushHandler = handler;
          this.context = context;
          this.userId = userId;
          this.cname = cname;
       }

       @Override
       protected String doInBackground(Void[] v) {
          try {
             if(!PushUtils.checkNetwork(this.context)) {
                Logger.e("Network is Not Support");
                return null;
             }

             if(PushHandler.mPushConfigInfo == null) {
                this.pushHandler.initPushConfigInfo(this.context);
             }

             PushLog.d("PushHandler", "Firebase App Init");
             FirebaseApp.initializeApp(this.context);
             // With refresh-token on and a stored token, the Firebase token is deleted before a
             // new one is requested. Tasks.await blocks until the deletion finishes, which is
             // allowed because doInBackground runs off the main thread; an empty stored token
             // skips the deletion.
             if(PushUtils.isRefreshTokenRegist(this.context)) {
                Logger.i("delete fcm token");
                String oldToken = PushUtils.getStringFromStorage("GCM_PSID", this.context, "");
                if(!TextUtils.isEmpty(oldToken)) {
                   Logger.i("old token : " + oldToken);
                   Tasks.await(FirebaseMessaging.getInstance().deleteToken());
                } 
             } 

             PushLog.d("PushHandler", "Firebase App Init end ");
             PushUtils.getFcmToken(this.context, new GcmRegisterServiceAndUserTokenListener(this));
          } catch (Exception e) {
             e.printStackTrace();
             if(PushUtils.mIsSendLog) {
                LogNetworkManager.getInstance(this.context).sendErrorLog(Logger.getTraceLog(e));
             }

             PushUtils.showFailAcquireToken(this.context);
          }

          return null;
       }
    }

    /**
     * Completes GCM service-and-user registration. CUID and CNAME are stored only for GCM-type
     * configs; for ALL or UPNS configs the UPNS registration stores CNAME itself. The token is
     * saved as GCM_PSID even when it is empty.
     */
    static class GcmRegisterServiceAndUserTokenListener implements OnTokenListener {
       final GcmRegisterServiceAndUserTask task;

       GcmRegisterServiceAndUserTokenListener(GcmRegisterServiceAndUserTask task) {
          this.task = task;
       }

       @Override
       public void onCompleted(String regId) {
          PushLog.d("PushHandler", "[registerGcmServiceAndUser] regId: " + regId);
          if(TextUtils.isEmpty(regId)) {
             if(PushUtils.mIsSendLog) {
                LogNetworkManager.getInstance(this.task.context).sendErrorLog(Logger.getLog("gcm token is null"));
             } 

             Logger.e("fcm token is null");
          } 

          if(PushHandler.mPushConfigInfo.getPushType().equals("GCM")) {
             PushUtils.setStringToStorage("CUID", this.task.userId, this.task.context);
             PushUtils.setStringToStorage("CNAME", this.task.cname, this.task.context);
          } 

          PushUtils.setStringToStorage("GCM_PSID", regId, this.task.context);
          PushServiceInfo pushInfo = new PushServiceInfo();
          pushInfo.setAppId(PushUtils.getAppId(this.task.context));
          pushInfo.setCuid(this.task.userId);
          pushInfo.setCname(this.task.cname);
          pushInfo.setDeviceId(PushUtils.getDeviceId(this.task.context));
          pushInfo.setPsid(regId);
          pushInfo.setPnsid("GCM");
          pushInfo.setReceivertServerUrl(PushHandler.mPushConfigInfo.getReceiverServerUrl());
          pushInfo.setUpnsServerUrl(PushHandler.mPushConfigInfo.getUpnsServerUrl());
          pushInfo.setUpnsRestartInterval(PushHandler.mPushConfigInfo.getUpnsRestartInterval());
          pushInfo.setVersion(PushHandler.mPushConfigInfo.getVersion());
          Intent intent = new Intent(this.task.context.getPackageName() + ".ACTION_GCM");
          intent.putExtra("BUNDLE", ".GCM_REG_SERVICE_AND_USER");
          intent.putExtra("regist_push_info", pushInfo);
          PushUtils.sendBroadcast(this.task.context, intent);
       }
    }

    /**
     * Token step for the change path. It loads the config before checking the network, unlike the
     * other tasks, and it neither initializes Firebase nor deletes the old token.
     */
    static class RegisterUserTask extends AsyncTask<Void, Void, String> {
       final PushHandler pushHandler;
       final Context context;
       final String cname;
       final String userId;

       RegisterUserTask(PushHandler handler, Context context, String userId, String cname) {
          this.pushHandler = handler;
          this.context = context;
          this.userId = userId;
          this.cname = cname;
       }

       @Override
       protected String doInBackground(Void[] v) {
          try {
             if(PushHandler.mPushConfigInfo == null) {
                this.pushHandler.initPushConfigInfo(this.context);
             }

             if(!PushUtils.checkNetwork(this.context)) {
                Logger.e("Network is Not Support");
                return null;
             }

             PushUtils.getFcmToken(this.context, new RegisterUserTokenListener(this));
          } catch (Exception e) {
             e.printStackTrace();
             if(PushUtils.mIsSendLog) {
                LogNetworkManager.getInstance(this.context).sendErrorLog(Logger.getTraceLog(e));
             }
             PushUtils.showFailAcquireToken(this.context);
          }

          return null;
       }
    }

    /**
     * Works like GcmRegisterServiceAndUserTokenListener, but the sent cuid becomes GUEST when the
     * server policy is not user, matching how privateRegisterServiceAndUser registers GCM under
     * that policy.
     */
    static class RegisterUserTokenListener implements OnTokenListener {
       final RegisterUserTask task;

       RegisterUserTokenListener(RegisterUserTask task) {
          this.task = task;
       }

       @Override
       public void onCompleted(String regId) {
          PushLog.d("PushHandler", "[registerGcmServiceAndUserForChange] regId: " + regId);
          if(TextUtils.isEmpty(regId)) {
             if(PushUtils.mIsSendLog) {
                LogNetworkManager.getInstance(this.task.context).sendErrorLog(Logger.getLog("gcm token is null"));
             } 

             Logger.e("fcm token is null");
          } 

          if(PushHandler.mPushConfigInfo.getPushType().equals("GCM")) {
             PushUtils.setStringToStorage("CUID", this.task.userId, this.task.context);
             PushUtils.setStringToStorage("CNAME", this.task.cname, this.task.context);
          } 

          PushUtils.setStringToStorage("GCM_PSID", regId, this.task.context);
          PushServiceInfo pushInfo = new PushServiceInfo();
          pushInfo.setAppId(PushUtils.getAppId(this.task.context));
          if(PushHandler.mPushConfigInfo.getServerPolicy().equals("user")) {
             pushInfo.setCuid(this.task.userId);
          } else {
             pushInfo.setCuid("GUEST");
             Logger.w("UnRegister GCM [ GUEST ]");
          } 
          pushInfo.setCname(this.task.cname);
          pushInfo.setDeviceId(PushUtils.getDeviceId(this.task.context));
          pushInfo.setPsid(regId);
          pushInfo.setPnsid("GCM");
          pushInfo.setReceivertServerUrl(PushHandler.mPushConfigInfo.getReceiverServerUrl());
          pushInfo.setUpnsServerUrl(PushHandler.mPushConfigInfo.getUpnsServerUrl());
          pushInfo.setUpnsRestartInterval(PushHandler.mPushConfigInfo.getUpnsRestartInterval());
          pushInfo.setVersion(PushHandler.mPushConfigInfo.getVersion());
          Intent intent = new Intent(this.task.context.getPackageName() + ".ACTION_GCM");
          intent.putExtra("BUNDLE", ".GCM_REG_SERVICE_AND_USER_FOR_CHANGE");
          intent.putExtra("regist_push_info", pushInfo);
          PushUtils.sendBroadcast(this.task.context, intent);
       }
    }

    /**
     * Deletes the Firebase token, waiting with Tasks.await on the pool thread, then starts
     * unregistration through UnregisterGcmReceiverService. The cuid is the stored CUID under
     * policy user and GUEST otherwise, mirroring the registration rule; exceptions are only
     * printed.
     */
    static class UnregisterGcmTask extends AsyncTask<Void, Void, String> {
       final PushHandler pushHandler;
       final Context context;

       UnregisterGcmTask(PushHandler handler, Context context) {
          this.pushHandler = handler;
          this.context = context;
       }

       @Override
       protected String doInBackground(Void[] v) {
          try {
             if(PushHandler.mPushConfigInfo == null) {
                this.pushHandler.initPushConfigInfo(this.context);
             }

             FirebaseApp.initializeApp(this.context);
             Tasks.await(FirebaseMessaging.getInstance().deleteToken());
             String fcmToken = PushUtils.getStringFromStorage("GCM_PSID", this.context);
             PushServiceInfo pushInfo = new PushServiceInfo();
             if(PushHandler.mPushConfigInfo.getServerPolicy().equals("user")) {
                pushInfo.setCuid(PushUtils.getStringFromStorage("CUID", this.context, "GUEST"));
             } else {
                pushInfo.setCuid("GUEST");
                Logger.w("UnRegister GCM [ GUEST ]");
             } 
             pushInfo.setCname(PushUtils.getStringFromStorage("CNAME", this.context, "GUEST"));
             pushInfo.setAppId(PushUtils.getAppId(this.context));
             pushInfo.setDeviceId(PushUtils.getDeviceId(this.context));
             pushInfo.setPnsid("GCM");
             pushInfo.setPsid(fcmToken);
             (new UnregisterGcmReceiverService(this)).unRegistService(this.context);

          } catch (Exception e) {
             e.printStackTrace();
          }

          return null;
       }
    }

    /**
     * On completion, announces the result by broadcasting .ACTION_COMPLETED with API_TYPE GCM,
     * BUNDLE .UNREG_PUSHSERVICE and the result map as text.
     */
    static class UnregisterGcmReceiverService extends GCMReceiverService {
       final UnregisterGcmTask task;

       UnregisterGcmReceiverService(UnregisterGcmTask task) {
          this.task = task;
       }

       @Override
       public void taskCompleted(Map<String, String> resultCode) {
          PushLog.d("unregisterGcmService", "[unregisterGcmService] task Completed! resultCode : " + resultCode.toString());
          Intent intent = new Intent(this.task.context.getPackageName() + ".ACTION_COMPLETED");
          intent.putExtra("API_TYPE", "GCM");
          intent.putExtra("BUNDLE", ".UNREG_PUSHSERVICE");
          intent.putExtra("RESULT", resultCode.toString());
          PushUtils.sendBroadcast(this.task.context, intent);
       }
    }

    /**
     * Change-path version of UnregisterGcmTask: it deletes the token the same way, but its
     * completion callback only logs.
     */
    static class UnregisterGcmForChangeTask extends AsyncTask<Void, Void, String> {
       final PushHandler pushHandler;
       final Context context;

       UnregisterGcmForChangeTask(PushHandler handler, Context context) {
          this.pushHandler = handler;
          this.context = context;
       }

       @Override
       protected String doInBackground(Void[] v) {
          try {
             if(PushHandler.mPushConfigInfo == null) {
                this.pushHandler.initPushConfigInfo(this.context);
             }

             FirebaseApp.initializeApp(this.context);
             Tasks.await(FirebaseMessaging.getInstance().deleteToken());
             String fcmToken = PushUtils.getStringFromStorage("GCM_PSID", this.context);
             PushServiceInfo pushInfo = new PushServiceInfo();
             if(PushHandler.mPushConfigInfo.getServerPolicy().equals("user")) {
                pushInfo.setCuid(PushUtils.getStringFromStorage("CUID", this.context, "GUEST"));
             } else {
                pushInfo.setCuid("GUEST");
                Logger.w("UnRegister GCM [ GUEST ]");
             } 
             pushInfo.setCname(PushUtils.getStringFromStorage("CNAME", this.context, "GUEST"));
             pushInfo.setAppId(PushUtils.getAppId(this.context));
             pushInfo.setDeviceId(PushUtils.getDeviceId(this.context));
             pushInfo.setPnsid("GCM");
             pushInfo.setPsid(fcmToken);
             (new UnregisterGcmForChangeReceiverService(this)).unRegistService(this.context);
          } catch (Exception e) {
             e.printStackTrace();
          }

          return null;
       }
    }

    /**
     * Completion callback for the change path. It only logs the result map, so no ACTION_COMPLETED
     * broadcast goes out during a push-type switch.
     */
    static class UnregisterGcmForChangeReceiverService extends GCMReceiverService {
       final UnregisterGcmForChangeTask task;

       UnregisterGcmForChangeReceiverService(UnregisterGcmForChangeTask task) {
          this.task = task;
       }

       @Override
       public void taskCompleted(Map<String, String> resultCode) {
          PushLog.d("unregisterGcmServiceForChange", "[unregisterGcmServiceForChange] task Completed! resultCode : " + resultCode.toString());
       }
    }

    /**
     * Background check of whether the FCM token differs from the stored GCM_PSID. The listener
     * sets isChanged, and onPostExecute runs on the main thread and reports through the caller's
     * Handler. When the network check fails, nothing sets isChanged, so the handler is told the
     * token is unchanged.
     */
    static class GcmTokenCheckTask extends AsyncTask<Void, Void, String> {
       final PushHandler pushHandler;
       final Handler handler;
       final Context context;
       boolean isChanged = false;

       GcmTokenCheckTask(PushHandler pushHandler, Context context, Handler handler) {
          this.pushHandler = pushHandler;
          this.context = context;
          this.handler = handler;
       }

       @Override
       protected String doInBackground(Void[] v) {
          try {
             if(!PushUtils.checkNetwork(this.context)) {
                Logger.e("Network is Not Support");
                return null;
             }

             if(PushHandler.mPushConfigInfo == null) {
                this.pushHandler.initPushConfigInfo(this.context);
             }

             PushUtils.getFcmToken(this.context, new GcmTokenCheckListener(this));
          } catch (Exception e) {
             e.printStackTrace();
             if(PushUtils.mIsSendLog) {
                LogNetworkManager.getInstance(this.context).sendErrorLog(Logger.getTraceLog(e));
             } 

             PushUtils.showFailAcquireToken(this.context);
          }

          return null;
       }

       @Override
       protected void onPostExecute(String result) {
          // 1: token changed, 2: token unchanged
          int gcmStatus = this.isChanged?1:2;
          // The message object is always Integer 0; only the what field carries the result. The
          // handler passed to isGCMTokenChanged must not be null.
          Message msg = this.handler.obtainMessage(gcmStatus, Integer.valueOf(0));
          this.handler.sendMessage(msg);
       }
    }

    /**
     * Compares the fetched token with the stored one using TextUtils.equals, which treats two
     * nulls as equal but a null and an empty string as different. It only flags a change and does
     * not store the new token.
     */
    static class GcmTokenCheckListener implements OnTokenListener {
       final GcmTokenCheckTask task;

       GcmTokenCheckListener(GcmTokenCheckTask task) {
          this.task = task;
       }

       @Override
       public void onCompleted(String regId) {
          if(TextUtils.isEmpty(regId) && PushUtils.mIsSendLog) {
             LogNetworkManager.getInstance(this.task.context).sendErrorLog(Logger.getLog("gcm token is null"));
          } 
          String oldRegId = PushUtils.getStringFromStorage("GCM_PSID", this.task.context);
          PushLog.d("PushHandler", "[isGCMTokenChanged] regId: " + regId);
          PushLog.d("PushHandler", "[isGCMTokenChanged] oldRegId: " + oldRegId);
          if(!TextUtils.equals(regId, oldRegId)) {
             this.task.isChanged = true;
             if(TextUtils.isEmpty(regId) && PushUtils.mIsSendLog) {
                LogNetworkManager.getInstance(this.task.context).sendErrorLog(Logger.getLog("getToken : null"));
             } 
          } 
       }
    }
}
