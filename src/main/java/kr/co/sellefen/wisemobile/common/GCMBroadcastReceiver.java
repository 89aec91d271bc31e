/*
 * Handles push messages and in-app broadcasts during a phone call to start a visual ARS session. A
 * push is acted on only while a call is off-hook, a phone number is known and a stored consent
 * flag is set; its extras fill static and instance fields, and it then either refreshes the site
 * info XML or goes on to startSmartArs. startSmartArs waits for overlay permission or network if
 * needed, using a notification or a ready screen plus a one-shot local receiver, before
 * startWiseMobile runs. startWiseMobile fetches site or version XML, then sends a packet over an
 * existing socket, restarts a service with the packet, or posts an APS notification whose tap
 * comes back here as APS_SEND. Downloads report back through onSuccess, where key 0 compares or
 * seeds the per-site version.xml.
 */
package kr.co.sellefen.wisemobile.common;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URLDecoder;

import kr.co.sellefen.wiseportal.library.WebServerTask;
import kr.co.sellefen.wiseportal.library.activity.SmartARSReadyActivity;
import kr.co.sellefen.wiseportal.library.common.WMCommon;
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.link.OnDownLoadListener;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;

/**
 * Implements OnDownLoadListener so that each WebServerTask built with this reports back to
 * onSuccess or onFail, using the key passed to executor (0 for version XML, 1 for site info, 12
 * for a version XML retry).
 */
public class GCMBroadcastReceiver implements OnDownLoadListener {

    private static final String TAG = GCMBroadcastReceiver.class.getSimpleName();
    /**
     * These four fields are static, so values from the last push outlive the instance. The
     * APS_SEND path reads service_code left by an earlier push, and pushNoti writes the decoded
     * text back into c2dm_msg.
     */
    static String app_mode = "";
    static String c2dm_msg = "";
    static String service_code = "";
    static String template_id = "";
    /**
     * Assigned in onReceive before any use. startWiseMobile and setInitMsiteInfo read it without a
     * null check, so they must run after onReceive.
     */
    private WiseSingleton wiseInstance;
    /**
     * siteIp comes from stored site server info. The ports and siteCode come from push extras, so
     * they are null when the push lacks the key.
     */
    private String siteIp;
    private String sitePort;
    private String siteUpdatePort;
    private String siteSSLPort;
    private String siteCode;
    /**
     * Replaced on every onReceive. The helpers and mResumeReceiver all use whichever context
     * arrived last.
     */
    Context mContext;
    /**
     * Filled as a side effect of getPhoneInfo and used to build every outgoing packet.
     */
    private String myPhoneNumber;
    /**
     * Set only on the push path. startWiseMobile loads it itself when it is still null, as happens
     * after a resume.
     */
    private SharedPreferences prefs;

    /**
     * One-shot listener for "kr.co.sellefen.smartars.resume_start". Only a result of "success"
     * restarts startWiseMobile. It unregisters itself after any result, so each wait has to
     * register it again.
     */
    BroadcastReceiver mResumeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String result = intent.getStringExtra("result");
            if ("success".equals(result)) {
                // Runs with the mode, template and site fields kept from the push that started the
                // wait.
                startWiseMobile();
            }
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mResumeReceiver);
            WiseLog.d(TAG, "unregisterReceiver mResumeReceiver");
        }
    };

    /**
     * Keeps no state until onReceive supplies the context and fields.
     */
    public GCMBroadcastReceiver() {

    }

    /*
     * init Site info xml
     */
    private void setInitMsiteInfo(SiteInfoXMLModel xmlModel) {
        // Acts only when no model is passed in. It removes any cached m_site_info.xml and then
        // requests it again with key 1. Both branches send the same request, so whether the file
        // exists only decides whether the old copy is deleted first.
        SiteInfoXMLModel siteInfo = xmlModel;
        if (siteInfo == null) {
            // Download target directory: the same layout as siteInfoPath without the file name.
            String dir_path = WMConst.STORAGE_PAHT + File.separator + "/wisemobile" + File.separator + "siteinfo" + File.separator + wiseInstance.getSiteCode();
            String siteInfoPath = WMConst.STORAGE_PAHT + File.separator + "/wisemobile" + File.separator + "siteinfo" + File.separator + wiseInstance.getSiteCode() + File.separator + "m_site_info.xml";
            WiseLog.d(TAG, "==========siteInfoDir ==========>> " + siteInfoPath);
            File mSiteInfoFile = new File(siteInfoPath);
            if (mSiteInfoFile.exists()) {
                WiseLog.d(TAG, "========== GCM 팝업 생성 ==========>> mSiteInfoFile Delete" + siteInfoPath);
                mSiteInfoFile.delete();
                // siteinfo 받는다.
                new WebServerTask(this).executor("https://" + wiseInstance.getSiteIp() + ":"
                        + wiseInstance.getSiteSSLPort() + File.separator + wiseInstance.getSiteCode()
                        + File.separator + "m_site_info.xml", String.valueOf(1), dir_path);
            } else {
                new WebServerTask(this).executor("https://" + wiseInstance.getSiteIp() + ":"
                        + wiseInstance.getSiteSSLPort() + File.separator + wiseInstance.getSiteCode()
                        + File.separator + "m_site_info.xml", String.valueOf(1), dir_path);
            }
        }
    }

    /**
     * Dispatches on the action. The system push action or this package's CALL_GCM runs the push
     * flow, this package's APS_SEND sends an APS packet over the live socket, and any other action
     * is ignored.
     */
    public void onReceive(Context context, Intent intent) {
        // Stored first because getPhoneInfo, the preferences lookup and every helper read
        // mContext.
        mContext = context;
        WMCommon.setContext(mContext);
        // Lets the app feed a push into the same flow with its own package-scoped broadcast.
        String callgcm = mContext.getPackageName() + ".CALL_GCM";
        WiseLog.e(TAG, "===== GCMBroadcastReceiver ===== onReceive ");
        if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE") || intent.getAction().equals(callgcm)) {
            wiseInstance = WiseSingleton.getInstance(context);

            // Besides gating on an empty number, this fills myPhoneNumber, which the packet
            // builders later need.
            if (!getPhoneInfo()) {
                // mdn이 비어있다면 로직을 실행하지 않는다.
                return;
            }

            // Only CALL_STATE_OFFHOOK passes, so pushes that arrive while the phone is idle or
            // ringing are dropped after a log line.
            if (isCallState(context)) {
                boolean rearSideUse = true;
                WMCommon.setContext(mContext);
                // Mode 0 is MODE_PRIVATE. The consent flag defaults to false, so a missing key
                // stops processing just like a stored false.
                prefs = context.getSharedPreferences("wisemobile_preference", 0);
                rearSideUse = prefs.getBoolean("personal_infomation_flag", false);
                if (!rearSideUse) {
                    WiseLog.e(TAG, "===== PersonalInfoAgree empty =====");
                    return;
                }

                siteIp = WMPCommon.getSiteServerInfo(mContext, 0);
                // getString returns null for any key absent from the push, so each of these fields
                // can be null. startWiseMobile later checks only siteIp and sitePort.
                c2dm_msg = intent.getExtras().getString("msg");
                app_mode = intent.getExtras().getString("mode");
                template_id = intent.getExtras().getString("template_id");
                service_code = intent.getExtras().getString("service_code");
                sitePort = intent.getExtras().getString("mobile_port");
                siteUpdatePort = intent.getExtras().getString("update_port");
                siteCode = intent.getExtras().getString("site");
                siteSSLPort = intent.getExtras().getString("ssl_port");
                String infoUpdate = intent.getExtras().getString("info_update");
                WiseLog.d(TAG, "pushProcess------------------------------------");
                WiseLog.d(TAG, "siteIp: " + siteIp);
                WiseLog.d(TAG, "c2dm_msg: " + c2dm_msg);
                WiseLog.d(TAG, "app_mode: " + app_mode);
                WiseLog.d(TAG, "template_id: " + template_id);
                WiseLog.d(TAG, "service_code: " + service_code);
                WiseLog.d(TAG, "sitePort: " + sitePort);
                WiseLog.d(TAG, "siteUpdatePort: " + siteUpdatePort);
                WiseLog.d(TAG, "siteCode: " + siteCode);
                WiseLog.d(TAG, "siteSSLPort: " + siteSSLPort);
                WiseLog.d(TAG, "info_update: " + infoUpdate);
                WiseLog.d(TAG, "pushProcess------------------------------------");
                // Any non-empty info_update turns this push into a site info refresh only, with no
                // ARS start. The URL uses the singleton's stored IP, port and code rather than the
                // values just read, and the null listener means no onSuccess callback follows.
                if (WMCommonUtil.isNotEmpty(infoUpdate)) {
                    // 사이트 정보 업데이트 처리
                    WiseSingleton instance = WiseSingleton.getInstance(mContext);
                    String requestUrl = "https://" + instance.getSiteIp() + ":" + instance.getSiteSSLPort() + File.separator + instance.getSiteCode() + File.separator + "m_site_info.xml";
                    String dir_path = WMConst.STORAGE_PAHT + File.separator + "/wisemobile" + File.separator + "siteinfo" + File.separator + instance.getSiteCode();
                    new WebServerTask(null).executor(requestUrl, String.valueOf(1), dir_path);
                } else {
                    WiseLog.i(TAG, "사이트 정보 : " + siteCode + " // " + siteIp + " // " + sitePort + " // " + siteUpdatePort + " // " + siteSSLPort);
                    // 서비스 실행
                    startSmartArs();
                }
            } else {
                WiseLog.d(TAG, "not Calling");
                return;
            }
        } else if (intent.getAction().equals(mContext.getPackageName() + ".APS_SEND")) {
            if (!getPhoneInfo()) {
                // mdn이 비어있다면 로직을 실행하지 않는다.
                return;
            }
            // service_code is the static value from the most recent push, not from this intent.
            String message = WMCommonUtil.makeAPSPacket(myPhoneNumber, service_code);
            Socket sock;
            wiseInstance = WiseSingleton.getInstance(mContext);
            sock = wiseInstance.getWiseSocket();
            WiseMobileSocket wmSocket = new WiseMobileSocket();
            // With no connected socket the request is dropped without a log or retry.
            if (null == sock || !sock.isConnected()) {
                return;
            } else {
                wmSocket.WVsock(sock);
                try {
                    wmSocket.TCP_Send(mContext, message);
                    // After the packet goes out, a CALL_ACTIVITY broadcast carries the template id
                    // as START_ACTIVITY. Failures in the send or the broadcast are only printed.
                    Intent i = new Intent();
                    i.setAction(mContext.getPackageName() + ".CALL_ACTIVITY");
                    i.putExtra("START_ACTIVITY", intent.getStringExtra("APS_TEMPLATE"));
                    int flag = android.app.PendingIntent.FLAG_IMMUTABLE;
                    PendingIntent sendIntent = PendingIntent.getBroadcast(mContext, 0, i, flag);
                    sendIntent.send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports true only for CALL_STATE_OFFHOOK, an active or dialing call. RINGING and IDLE both
     * give false.
     */
    public boolean isCallState(final Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        int callState = telephonyManager.getCallState();
        if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
            return true;
        }
        return false;
    }

    /**
     * The result reflects only whether the source exists. When a read or write throws, the trace
     * is printed and true is still returned, and a null or missing source returns false without
     * touching toPath.
     */
    private boolean copyFile(File from, String toPath) {
        if (from != null && from.exists()) {
            try {
                FileInputStream in = new FileInputStream(from);

                FileOutputStream out = new FileOutputStream(toPath);

                byte[] buf = new byte[1024];
                int len;

                // read returns -1 at end of file, and each chunk is written with its real length.
                // A 2500-byte file is copied as 1024, 1024 and 452 bytes, with no padding.
                while ((len = in.read(buf, 0, buf.length)) != -1) {
                    out.write(buf, 0, len);
                }

                out.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        } else {
            return false;
        }

    }

    /**
     * mkdirs also creates missing parents. Its result is not checked, so the returned File may
     * still not exist.
     */
    private File makeDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            WiseLog.i(TAG, "dir_path " + dirPath);
            WiseLog.i(TAG, "!dir.exists");
            dir.mkdirs();
        } else {
            WiseLog.i(TAG, "dir.exists");
        }
        return dir;
    }

    /**
     * VERSION_CODES.P is API 28, so the overlay check applies from API 29 on. Without the
     * permission, the user gets a notification and mResumeReceiver waits for a resume_start
     * broadcast before startWiseMobile runs.
     */
    private void startSmartArs() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (Settings.canDrawOverlays(mContext)) {
                WiseLog.d(TAG, "isGrantOverlayPermission");
                startSmartArsCheckNetwork();
            } else {
                WiseLog.d(TAG, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
                WiseLog.d(TAG, "isGrantOverlayPermission:false");

                pushNoti(mContext);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("kr.co.sellefen.smartars.resume_start");
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mResumeReceiver, intentFilter);
            }

        } else {
            WiseLog.d(TAG, "Build.VERSION.SDK_INT <=  Build.VERSION_CODES.P");
            startSmartArsCheckNetwork();
        }
    }

    /**
     * With no network, the ready screen is shown and the start is deferred to mResumeReceiver
     * instead of being attempted.
     */
    private void startSmartArsCheckNetwork() {
        WiseLog.d(TAG, "startSmartArsCheckNetwork");

        if (WMCommonUtil.isConnectNetwork(mContext)) {
            startWiseMobile();
        } else {
            startReadyActivity();
        }

    }

    /**
     * Tapping the notification opens SmartARSReadyActivity. On an unlocked device with the
     * permission, the screen can also open as a full-screen intent.
     */
    private void pushNoti(final Context context) {


        Intent intent = new Intent(context, SmartARSReadyActivity.class);
        intent.setPackage(mContext.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras. FLAG_IMMUTABLE is required when targeting API 31 and above.
        int iflag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent intentActivity = PendingIntent.getActivity(context, 0, intent,
                iflag);

        String appName = context.getPackageName();
        ApplicationInfo app = null;
        PackageManager packageManager = context.getPackageManager();

        try {
            // GET_META_DATA is needed for app.metaData to be filled. Without it, the icon lookup
            // below would never see the custom key.
            app = packageManager.getApplicationInfo(appName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        if (app != null) {
            int iconNotification = -1;
            if (app.metaData != null) {
                iconNotification = app.metaData.getInt("kr.co.sellefen.smartars.notification_icon");
            }
            // Bundle.getInt returns 0 for a missing key, so an app that declares no
            // notification_icon falls back to its launcher icon.
            if (iconNotification == 0) {
                iconNotification = app.icon;
            }

            String foregroundChannelId = "smart_ars2";
            String channelName = "보이는 ARS 화면전환";
            String channelDescription = "보이는 ARS 화면을 보여 줍니다.";

            // Reached only from startSmartArs's API-above-P branch, so NotificationChannel, added
            // in API 26, is available.
            NotificationChannel notificationChannel = new NotificationChannel(
                    foregroundChannelId, // NotificationChannel의 id는 Notification의 setChannelId()로 지정합니다.
                    channelName, // 채널 이름
                    NotificationManager.IMPORTANCE_HIGH); // 채널 중요도

            notificationChannel.setDescription(channelDescription); // 채널 설명(optional)
            notificationChannel.setShowBadge(false); //배지(아이콘에 붙는 작은 동그라미) 표시 안할 경우.

            String strMessage;
            try {
                // The push text arrives URL-encoded. A null c2dm_msg makes decode throw,
                // strMessage becomes null, and the isEmpty check below then swaps in the default
                // prompt.
                strMessage = URLDecoder.decode(c2dm_msg, "utf-8");
            } catch (Exception e) {
                strMessage = c2dm_msg;
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(strMessage)) {
                strMessage = "보이는 ARS를 사용하시겠습니까?";
            }

            // Written back to the static field, so a later setAPSNotification shows the decoded
            // text too.
            c2dm_msg = strMessage;

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannel.getId())
                    .setSmallIcon(iconNotification)
                    .setContentTitle("보이는 ARS")
                    .setContentText(c2dm_msg)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setContentIntent(intentActivity);

            try {
                KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // The full-screen launch is used only when USE_FULL_SCREEN_INTENT is granted and
                // the keyguard is not locked. Otherwise the plain high-priority notification is
                // posted, and any exception here is only logged.
                if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.USE_FULL_SCREEN_INTENT)
                        == PackageManager.PERMISSION_GRANTED && !myKM.isKeyguardLocked()) {
                    WiseLog.d(TAG, "setFullScreenIntent");
                    builder.setFullScreenIntent(intentActivity, true);
                }
            } catch (Exception e) {
                WiseLog.e(TAG, e.getMessage());
            }


            Notification notification = builder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not reset the importance the user
            // chose for it.
            notificationManager.createNotificationChannel(notificationChannel);

            // The fixed id 1082 makes each new push replace the previous prompt instead of
            // stacking.
            notificationManager.notify(1082, notification);

        }


    }

    // 서비스 분기 처리
    private void startWiseMobile() {

        // Nothing happens unless external media is mounted. The IVR flag is set true before any
        // branch reads it.
        if (WMCommonUtil.mediaMount()) {
            wiseInstance.setIvrFlg(true);

            // Captured before the downloads start, so the branch below follows the service state
            // at this moment.
            boolean isService = WMCommonUtil.getService(mContext);
            SiteInfoXMLModel xmlModel = null;
            xmlModel = (SiteInfoXMLModel) WMPCommon.getSiteInfo(mContext);
            // With a cached site model, version.xml is requested with key 0, so onSuccess runs the
            // version comparison. Without network, this thread blocks for 1000 ms and then sends
            // the same request once, whatever the network state.
            if (xmlModel != null) {
                WiseLog.e(TAG, "xmlModel is not null");
                String requestUrl = WMPCommon.getVersionXmlUrl(siteIp, siteSSLPort, siteCode);
                WiseLog.e(TAG, "isConnectNetwork " + WMPCommon.isConnectNetwork(mContext));

                if (WMPCommon.isConnectNetwork(mContext)) {
                    WebServerTask webTask = new WebServerTask(this);
                    webTask.executor(requestUrl, String.valueOf(0));
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    WiseLog.e(TAG, "isConnectNetwork " + WMPCommon.isConnectNetwork(mContext) + " reTry ");
                    WebServerTask webTask = new WebServerTask(this);
                    webTask.executor(requestUrl, String.valueOf(0));
                }
            } else {
                // With no cached model, m_site_info.xml is downloaded with key 1 only when the
                // file is missing. The local siteCode from stored info index 4 hides the field
                // only inside this block.
                WiseLog.e(TAG, "xmlModel null");
                String siteCode = WMPCommon.getSiteServerInfo(mContext, 4);
                String garden_size_path = WMConst.STORAGE_PAHT + File.separator + "/wisemobile" + File.separator + "siteinfo" + File.separator + siteCode;
                File xmlFile = new File(garden_size_path, "m_site_info.xml");

                if (!xmlFile.exists()) {
                    String requestUrl = "https://" + wiseInstance.getSiteIp() + ":" + wiseInstance.getSiteSSLPort() + File.separator + siteCode + File.separator + "m_site_info.xml";
                    WebServerTask webTask = new WebServerTask(this);
                    webTask.executor(requestUrl, String.valueOf(1), garden_size_path);
                }
            }
            WiseLog.d(TAG, "======  xmlModel is null ? " + (xmlModel == null));
            // Three outcomes: a service is already running (send or restart), the update service
            // is running (log only), or neither is (start WMCSERVICE).
            if (isService) {
                WiseLog.i(TAG, "서비스 이미 실행중...");
                if (prefs == null)
                    prefs = mContext.getSharedPreferences("wisemobile_preference", 0);
                // A non-empty sso_data ends the flow here, and no packet is sent.
                String sso_id = prefs.getString("sso_data", "");
                if (WMCommonUtil.isNotEmpty(sso_id)) {
                    WiseLog.d(TAG, "====== SSO DATA is not empty");
                    return;
                }
                // Mode checks go through toUpperCase, so a mode of "aps" matches "APS" and
                // replaces the default packet with an APS packet.
                String message = WMCommonUtil.makePacket(myPhoneNumber, "1", "A", "3", "");

                if (WMCommonUtil.toUpperCase(app_mode).equals("APS")) {
                    message = WMCommonUtil.makeAPSPacket(myPhoneNumber, service_code);
                }

                Socket sock;
                sock = wiseInstance.getWiseSocket();
                WiseMobileSocket wmSocket = new WiseMobileSocket();
                // With a missing or dropped socket, running services are stopped and WMSERVICE is
                // started again, with the prepared packet in the PACKET extra.
                if (null == sock || !sock.isConnected()) {

                    WiseLog.d(TAG, "========== socket reconnect");

                    closeService();
                    // Skips the restart for IVR mode when the IVR flag is false, or when
                    // ivrGcmClose is set. That flag is reset here, so it suppresses only one push.
                    if ((WMCommonUtil.toUpperCase(app_mode).equals("IVR")
                            && !wiseInstance.getIvrFlg()) || wiseInstance.getivrGcmClose()) {
                        wiseInstance.setivrGcmClose(false);
                        return;
                    }
                    WiseLog.d(TAG, "========== GCM 팝업 생성 ==========>> " + (!WMCommonUtil.toUpperCase(app_mode).equals("AGENT") && xmlModel == null));

                    Intent startSvc = new Intent(mContext.getPackageName() + ".WMSERVICE");
                    startSvc.setPackage(mContext.getPackageName());
                    startSvc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startSvc.putExtra("SITE_CODE", siteCode);
                    startSvc.putExtra("SITE_IP", siteIp);
                    startSvc.putExtra("SITE_PORT", sitePort);
                    startSvc.putExtra("SITE_UPDATE_PORT", siteUpdatePort);
                    startSvc.putExtra("SITE_SSL_PORT", siteSSLPort);
                    startSvc.putExtra("APS_TEMPLATE", template_id);

                    // IVR mode gives APP_STATE IVR. Every other mode gives AGENT, and APS also
                    // adds APS_MODE true.
                    if (WMCommonUtil.toUpperCase(app_mode).equals("IVR")) {
                        startSvc.putExtra("APP_STATE", "IVR");
                    } else {
                        if (WMCommonUtil.toUpperCase(app_mode).equals("APS")) {
                            startSvc.putExtra("APS_MODE", true);
                        }
                        startSvc.putExtra("APP_STATE", "AGENT");
                    }
                    startSvc.putExtra("RETURN_FLG", true);
                    startSvc.putExtra("PACKET", message);
                    // FLAG_CANCEL_CURRENT drops any earlier PendingIntent matching this one, so a
                    // tap cannot deliver extras from an older push.
                    int flag = android.app.PendingIntent.FLAG_CANCEL_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE;
                    PendingIntent pi = PendingIntent.getService(mContext, 0, startSvc, flag);
                    try {
                        // In APS mode the service is not started directly: a notification is
                        // posted and the user's tap starts it through pi. Other modes start it at
                        // once.
                        if (WMCommonUtil.toUpperCase(app_mode).equals("APS")) {
                            setAPSNotification(pi);
                        } else {
                            WMCommonUtil.startService(mContext, startSvc);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With a live socket, APS mode posts a notification whose tap broadcasts
                    // APS_SEND back to onReceive, and the packet goes out then. Other modes send
                    // the packet now.
                    wmSocket.WVsock(sock);
                    try {
                        if (WMCommonUtil.toUpperCase(app_mode).equals("APS")) {
                            Intent i = new Intent();
                            i.setAction(mContext.getPackageName() + ".APS_SEND");
                            i.putExtra("APS_TEMPLATE", template_id);
                            int flag = android.app.PendingIntent.FLAG_CANCEL_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE;
                            PendingIntent intentAct = PendingIntent.getBroadcast(mContext, 0, i, flag);
                            setAPSNotification(intentAct);
                        } else {
                            wmSocket.TCP_Send(mContext, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (WMCommonUtil.getUpdateService(mContext)) {
                WiseLog.e(TAG, "업데이트 서비스 실행중....");
            } else {
                WiseLog.d(TAG, "========== GCM 팝업 생성 ==========>> " + (!WMCommonUtil.toUpperCase(app_mode).equals("AGENT") && xmlModel == null));
                // Both are required: siteIp comes from stored site info, sitePort from the push's
                // mobile_port extra.
                if (siteIp == null || sitePort == null) {
                    WiseLog.e(TAG, "===== SITE INFO null");
                    return;
                }
                WiseLog.i(TAG, "======= service start ======");

                // Uses the WMCSERVICE action, unlike the restart above, and passes SERVICE_CODE
                // instead of PACKET and RETURN_FLG.
                Intent startsvc = new Intent(mContext.getPackageName() + ".WMCSERVICE");
                startsvc.setPackage(mContext.getPackageName());
                startsvc.putExtra("SITE_CODE", siteCode);
                startsvc.putExtra("SITE_IP", siteIp);
                startsvc.putExtra("SITE_PORT", sitePort);
                startsvc.putExtra("SITE_UPDATE_PORT", siteUpdatePort);
                startsvc.putExtra("APS_TEMPLATE", template_id);
                startsvc.putExtra("SITE_SSL_PORT", siteSSLPort);

                if (WMCommonUtil.toUpperCase(app_mode).equals("IVR")) {
                    startsvc.putExtra("APP_STATE", "IVR");
                } else {
                    if (WMCommonUtil.toUpperCase(app_mode).equals("APS")) {
                        startsvc.putExtra("APS_MODE", true);
                    }
                    startsvc.putExtra("APP_STATE", "AGENT");
                }
                startsvc.putExtra("SERVICE_CODE", service_code);

                int flag = android.app.PendingIntent.FLAG_CANCEL_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE;
                PendingIntent pi = PendingIntent.getService(mContext, 0, startsvc, flag);

                try {
                    if (WMCommonUtil.toUpperCase(app_mode).equals("APS")) {
                        setAPSNotification(pi);
                    } else {
                        WMCommonUtil.startService(mContext, startsvc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Channel creation is guarded for API 26 and above. The fixed id 5555 differs from pushNoti's
     * 1082, so the two notifications can coexist. The vibration pattern {0, 500} means no delay,
     * then 500 ms of vibration.
     */
    private void setAPSNotification(PendingIntent pi) {
        WiseLog.d(TAG, "----- APS Notification -----");
        NotificationManager nm = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("smart_ars2", "보이는 ARS 화면전환",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        Notification notification = new NotificationCompat.Builder(
                mContext, "smart_ars2").setContentTitle("SMART ARS")
                .setContentText(c2dm_msg).setContentIntent(pi)
                .setAutoCancel(true).setSmallIcon(mContext.getApplicationInfo().icon)
                .setVibrate(new long[]{0, 500})
                .setOngoing(false).build();

        nm.notify(5555, notification);

    }

    /**
     * Stops WMSERVICE when it runs, and also stops TEMPLATE_SERVICE if the resource check reports
     * it running. The update service is checked and stopped on its own, whatever the first result.
     */
    private void closeService() {

        if (WMCommonUtil.getService(mContext)) {
            WiseLog.i(TAG, "통화 종료 .. 서비스 종료호출!");

            Intent closeSvc = new Intent(mContext.getPackageName()
                    + ".WMSERVICE");
            closeSvc.setPackage(mContext.getPackageName());
            mContext.stopService(closeSvc);

            if (WMCommonUtil.getResourceCheckService(mContext)) {
                Intent closeTemplateSvc = new Intent(mContext.getPackageName()
                        + ".TEMPLATE_SERVICE");
                closeTemplateSvc.setPackage(mContext.getPackageName());
                mContext.stopService(closeTemplateSvc);
            }
        }
        // 서비스 종료
        if (WMCommonUtil.getUpdateService(mContext)) {
            WiseLog.i(TAG, "통화 종료 .. 업데이트서비스 종료호출!");
            Intent closeSvc = new Intent(mContext.getPackageName()
                    + ".WMUPDATESERVICE");
            closeSvc.setPackage(mContext.getPackageName());
            mContext.stopService(closeSvc);
        }
    }

    /**
     * Returns true only for a non-empty number and always overwrites myPhoneNumber, even with an
     * empty value.
     */
    private boolean getPhoneInfo() {
        myPhoneNumber = WMCommonUtil.getPhoneInfo(mContext);
        WiseLog.e(TAG, "=================> myPhoneNumber : " + myPhoneNumber);
        return WMCommonUtil.isNotEmpty(myPhoneNumber);
    }


    /**
     * The receiver is registered at once, while the activity opens 1500 ms later on the main
     * looper. A resume_start sent as soon as the activity appears is therefore already covered.
     */
    public void startReadyActivity() {

        // start SmartARSReadyActivity after 1.5s
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // NEW_TASK is needed to start an activity from a non-activity context. NO_HISTORY
                // and EXCLUDE_FROM_RECENTS keep the screen out of the back stack and the recents
                // list.
                Intent intent = new Intent(mContext, SmartARSReadyActivity.class);
                intent.setPackage(mContext.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent);
            }
        }, 1500);

        // receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kr.co.sellefen.smartars.resume_start");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mResumeReceiver, intentFilter);


    }

    /**
     * status is not read. Key 1 only logs and key 0 handles version.xml, while any other key,
     * including the 12 sent from this method, does nothing here.
     */
    @Override
    public void onSuccess(int status, int key) {

        if (key == 1) {
            WiseLog.d(TAG, "======== mSiteinfo Xml download Success");

        } else if (key == 0) {
            WiseLog.d(TAG, "======== Version compare ======= " + siteCode);

            File wiseMobileDir = new File(String.format("%s%s", WMConst.STORAGE_PAHT, "/wisemobile"));
            File siteCodeDir = new File(String.format("%s%s/%s", WMConst.STORAGE_PAHT, "/wisemobile", siteCode));
            // Rejects a siteCode that does not resolve to a child of the wisemobile directory. For
            // example, "../other" canonicalizes outside it, so the method returns before any file
            // is deleted or copied.
            if (!isInsideDirectory(wiseMobileDir, siteCodeDir)) {
                WiseLog.e(TAG, "invalid siteCode " + siteCode);
                return;
            }

            // The old file is the per-site copy and the new one is the shared version.xml at the
            // wisemobile root.
            String oldVersionXmlPath = String.format("%s%s/%s/%s", WMConst.STORAGE_PAHT, "/wisemobile", siteCode, "version.xml");
            String newVersionXmlPath = String.format("%s%s/%s", WMConst.STORAGE_PAHT, "/wisemobile", "version.xml");

            File oldVersionXmlFile = new File(oldVersionXmlPath);
            File newVersionXmlFile = new File(newVersionXmlPath);

            // If both files exist, ResourceCompare runs. If only the old one exists, the version
            // XML is requested again with key 12. If the old one is missing, the site directory is
            // wiped and seeded with a copy of the new file.
            if (oldVersionXmlFile.exists()) {
                WiseLog.d(TAG, "oldVersionXmlFile exists");
                if (newVersionXmlFile.exists()) {
                    WiseLog.d(TAG, "newVersionXmlFile exists");
                    ResourceCompare compareVersion = new ResourceCompare();
                    compareVersion.startCompare(siteCode);
                } else {
                    String requestUrl = WMPCommon.getVersionXmlUrl(siteIp, siteSSLPort, siteCode);
                    new WebServerTask(this).executor(requestUrl, String.valueOf(12));
                    WiseLog.e(TAG, "newVersionXmlFile non exists");

                }
            } else {

                WiseLog.e(TAG, "oldVersionXmlFile non exists");
                String siteCodePath = String.format("%s%s/%s", WMConst.STORAGE_PAHT, "/wisemobile", siteCode);
                WiseLog.e(TAG, "siteCodePath " + siteCodePath);
                File oldVersionXmlFileSite = new File(siteCodePath);
                // The whole site directory is removed so that no resources from an earlier version
                // remain next to the fresh version.xml.
                if (oldVersionXmlFileSite.exists()) {
                    WiseLog.e(TAG, "Version 이미지 삭제 DeleteRecursive ");
                    WMPCommon.DeleteRecursive(oldVersionXmlFileSite);
                }
                if (newVersionXmlFile.exists()) {
                    WiseLog.e(TAG, "Version.xml 파일 복사 시작");
                    // Needed because the directory was just deleted or never existed, and
                    // FileOutputStream does not create parent directories.
                    makeDirectory(siteCodePath);
                    copyFile(newVersionXmlFile, oldVersionXmlPath);
                    WiseLog.e(TAG, "Version.xml 파일 복사 끝");
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * stops a sibling such as /x/wisemobile2 from matching base /x/wisemobile, and the length
     * check rejects the base directory itself. An IOException counts as outside.
     */
    private boolean isInsideDirectory(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A failed download gets no retry or log here, so the flow that requested it simply stops.
     */
    @Override
    public void onFail(int key, int errorcode) {
    }
}
