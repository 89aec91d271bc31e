package m.client.push.library;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mcore.permission.MCorePermission;
import com.mcore.permission.MCorePermissionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import m.client.push.library.common.Logger;
import m.client.push.library.common.PushConfigInfo;
import m.client.push.library.common.PushConstants;
import m.client.push.library.common.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.utils.PushAESUtil;
import m.client.push.library.utils.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHandler {

    public static int REG_SERVICE_AND_USER = 2;
    public static int REG_SERVICE_ONLY = 1;
    static boolean isPrintLog;
    public static boolean isPushInit;
    static long oldTime;
    static long oldUpnsTime;
    public static int sGcmRegType = 1;

    String TAG = "UPNS";
    static PushConfigInfo mPushConfigInfo;

    private static PushHandler pushHandlerInstance;

    private PushHandler() {

    }

    /**
     * The instance is created on the first call and reused after that.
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

        // The flag is set only after the whole copy loop finishes, so an exception that escapes
        // the outer try leaves it false and the migration is retried on the next call.
        final boolean isMigration = PushUtils.getUserBooleanFromStorage("KEY_IS_MIGRATION",
                context, false);

        if (!isMigration) {

            try {
                // MODE_MULTI_PROCESS is used to read the old file because it may have been written
                // from another process.
                SharedPreferences oldPref = context.getApplicationContext().getSharedPreferences(
                        context.getPackageName()
                                + ".PUSH_CONFIG_40",
                        Context.MODE_MULTI_PROCESS);

                Map<String, ?> values = oldPref.getAll();

                if (values != null) {
                    Set<String> keySet = values.keySet();

                    Iterator<String> itor = keySet.iterator();

                    while (itor.hasNext()) {
                        String key = itor.next();
                        Object value = values.get(key);

                        // Each entry has its own try, so one bad entry is skipped and the others
                        // are still copied.
                        try {

                            PushAESUtil encrypt = PushAESUtil.getInstance(context);

                            if (value instanceof String) {
                                String strValue = oldPref.getString(key, "");

                                // An empty key is skipped only for String values; the other types
                                // are copied under any key.
                                if (TextUtils.isEmpty(key) == false) {
                                    // Both key and value were stored encrypted. If either fails to
                                    // decrypt, the entry is kept as it was read, under its
                                    // original key.
                                    try {
                                        strValue = encrypt.decrypt(strValue);
                                        String decKey = encrypt.decrypt(key);

                                        PushUtils.setUserStringToStorage(decKey, strValue,
                                                context);
                                    } catch (Exception e) {
                                        PushUtils.setUserStringToStorage(key, strValue, context);
                                    }
                                }
                            } else if (value instanceof Boolean) {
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
     * Requests POST_NOTIFICATIONS and shows the denied title, message and settings button text
     * from resources.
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

    private void registerGcmService(final Context context) {
        if (mPushConfigInfo == null) {
            initPushConfigInfo(context);
        }

        // The lookup and broadcast run on the shared thread pool, off the calling thread. The
        // config must be loaded before this point because getGCMRegisterService reads it.
        new AsyncTask<Void, Void, Void>() {

            protected Void doInBackground(Void... params) {

                getGCMRegisterService(context);

                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private void registerGcmServiceAndUserForChange(final Context context, final String cuid,
            final String cname) {

        new AsyncTask<Void, Void, Void>() {

            protected Void doInBackground(Void... params) {

                // mPushConfigInfo is read when the task runs, not when it is queued.
                RegisterUserTask task = RegisterUserTask.getInstance();

                task.registerPushForChangeUser(context, mPushConfigInfo, cuid, cname);

                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

    }

    private void privateRegisterServiceAndUser(Context context, String cuid, String cname) {

        if (mPushConfigInfo == null) {
            initPushConfigInfo(context);
        }

        if (!checkAllowCuid(context, cuid)) {
            return;
        }

        // In "ALL" mode, GCM registers the real user only under the "user" server policy and
        // otherwise registers as GUEST. UPNS always gets the given cuid.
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
            // sGcmRegType is set only on the GCM-only path. The other paths leave its previous
            // value in place.
            sGcmRegType = REG_SERVICE_AND_USER;
            registerGcmServiceAndUser(context, cuid, cname);
        }
    }

    private boolean checkAllowCuid(Context context, String cuid) {
        if (mPushConfigInfo == null) {
            initPushConfigInfo(context);
        }
        // With guests not allowed, an empty or null cuid is rejected, and so is "guest" in any
        // case, for example "GUEST" or "Guest". With guests allowed, every cuid passes, including
        // an empty one.
        if (!mPushConfigInfo.getAllowGuest()) {
            if (TextUtils.isEmpty(cuid) || cuid.toLowerCase().equals("guest")) {
                Logger.i("CUID IS Empty : " + cuid);
                return false;
            }
        }
        return true;
    }

    private void privateRegisterPushService(final Context context) {
        if (mPushConfigInfo == null) {
            initPushConfigInfo(context);
        }

        if (mPushConfigInfo.getPropertyPushType().equals("ALL")) {

            // Calls are throttled by REGISTER_DELAY. oldTime starts at 0, so the first call always
            // passes. Later calls within the delay of the last accepted call are dropped before
            // anything is registered.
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

            // On this path UPNS registration has already been sent, so this check only updates
            // oldTime. oldTime is shared with the "ALL" branch.
            long instance = System.currentTimeMillis();
            if ((instance - oldTime) > PushConstants.REGISTER_DELAY) {
                oldTime = instance;
            } else {
                Logger.v("not yet time to regServiceAndUser.");
                return;
            }
        } else {
            sGcmRegType = REG_SERVICE_ONLY;
            registerGcmService(context);
        }
    }

    /**
     * Returns the agent's package when the UPNS service runs as an agent, else this app's package.
     */
    private String getReceivedPackageName(Context context) {
        String packageName = context.getPackageName();
        if (getPushConfigInfo(context).getUpnsServiceType().equals("agent")) {
            return getPushConfigInfo(context).getAgentPackageName();
        }
        return packageName;
    }

    private void getGCMRegisterService(Context context) {

        PushServiceInfo pushInfo = new PushServiceInfo();
        pushInfo.setAppId(PushUtils.getAppId(context));
        pushInfo.setPnsid("GCM");
        pushInfo.setPsid(PushUtils.getStringFromStorage("GCM_PSID", context));
        // The default cuid is "", unlike "GUEST" in getGCMRegister. When guests are not allowed
        // and no cuid is stored, the check below stops the broadcast.
        pushInfo.setCuid(PushUtils.getCUID(context, "", "GCM"));

        pushInfo.setDeviceId(PushUtils.getDeviceId(context));
        pushInfo.setCname(PushUtils.getStringFromStorage("CNAME", context));
        pushInfo.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());

        if (!checkAllowCuid(context, pushInfo.getCuid())) {
            return;
        }

        String packageName = getReceivedPackageName(context);

        // The action is built from getReceivedPackageName, so in agent mode it goes to the agent's
        // package rather than this app's.
        Intent gcmIntent = new Intent(packageName + ".ACTION_GCM");
        gcmIntent.putExtra("BUNDLE", ".GCM_IS_REGISTERED_SERVICE");
        gcmIntent.putExtra("upns_checkon_info", pushInfo);

        PushLog.d("PushHandler", "[getGCMRegisterService] getRegister gcm service sendBroadcast!!");
        PushUtils.sendBroadcast(context, gcmIntent);
    }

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

        // This query always targets this app's own package, even in agent mode.
        Intent intent = new Intent(context.getPackageName() + ".ACTION_GCM");
        intent.putExtra("BUNDLE", ".GCM_GET_REGISTERED");
        intent.putExtra("regist_push_info", pushInfo);

        PushLog.d("PushHandler", "[getGCMRegisterService] getRegistered gcm sendBroadcast!!");
        PushUtils.sendBroadcast(context, intent);
    }

    private void getUpnsRegister(Context context) {

        PushServiceInfo pushInfo = new PushServiceInfo();
        pushInfo.setAppId(PushUtils.getAppId(context));

        String pushtype = mPushConfigInfo.getPushType();
        // "UPNC" replaces the configured type only when data encryption is on and the type is not
        // "GCM".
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

    private void getUpnsRegisterService(Context context) {

        PushServiceInfo pushInfo = new PushServiceInfo();
        pushInfo.setAppId(PushUtils.getAppId(context));
        // "UPNS" is the default only in "ALL" mode. Otherwise the configured push type is used.
        String pushType = "UPNS";

        if (!"ALL".equals(mPushConfigInfo.getPropertyPushType())) {
            pushType = mPushConfigInfo.getPushType();
        }

        // The encryption check looks at getPushType, not the property type. For example, property
        // "ALL" with push type "UPNS" and encryption on gives "UPNC".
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

        // Only the exact type "UPNS" keeps its name; any other type is registered as "UPNC". Both
        // cases use the same PSID key and the same action.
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


    private void initBadgeNoUPNS(Context context, String initCount) {
        // The call is dropped, with only a log line, when the UPNS service has not finished
        // registering.
        if (!PushUtils.isDoneRegisterService(context, "UPNS")) {
            Logger.e("[initBadgeNoUPNS] unregister service");
            return;
        }
        Intent ini_badge_upns = new Intent(context.getPackageName() + ".ACTION_UPNS");
        ini_badge_upns.putExtra("BUNDLE", ".UPNS_INITBADGENO");
        JSONObject json = new JSONObject();
        try {
            json.put("PNSID", "UPNS");
            // The badge count is sent as the string it was given, not as a number.
            json.put("BADGENO", initCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ini_badge_upns.putExtra("badge_info", json.toString());
        PushUtils.sendBroadcast(context, ini_badge_upns);
    }

    private void initBadgeNoGCM(Context context, String initCount) {
        // The call is dropped, with only a log line, when the GCM service has not finished
        // registering.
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
}
