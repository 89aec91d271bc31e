/*
 * Android service that, on each start, reschedules a daily early-morning site-info update alarm
 * and reads site and SSO parameters from the start intent. Unless app mode is set, startFront
 * passes these parameters on to the package's update service when that service is not already
 * running. It then compares stored device and app details in the wisemobile_preference file and,
 * when any changed and the send flag is unset, posts them to the site's center/insert URL.
 * Downloads started by compareLibraryVersion are counted in mDownLoadCnt, and the
 * OnDownLoadListener callbacks count down and stop the service at zero. A delayed handler message
 * stops the service after five minutes, and onDestroy removes that message.
 */
package kr.co.sellefen.wiseportal.library.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.LibraryInfomationSendTask;
import kr.co.sellefen.wiseportal.library.SiteInfoUpdateReceiver;
import kr.co.sellefen.wiseportal.library.WebServerTask;
import kr.co.sellefen.wiseportal.library.common.SharedPreferenceUtil;
import kr.co.sellefen.wiseportal.library.common.WMCommon;
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.link.OnDownLoadListener;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoParsing;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;

/**
 * <pre>
 * WisePortal Swift
 * kr.co.sellefen.wiseportal.library.service
 * WMCenterService.java
 * </pre>
 *
 * @brief WISE : WMCenterService
 * @details
 */
public class WMCenterService extends BaseService implements OnDownLoadListener {

    /**
     * @brief TAG
     * @details WMCenterService 클래스 명
     */
    private static final String TAG = "WMCenterService";
    /**
     * @brief local Variable
     * @details local Variable
     */
    private WiseSingleton wiseInstance;
    /**
     * Opened in onCreate, so it is null until then; holds the stored versions and device details
     * that both compare methods read and overwrite.
     */
    private SharedPreferences mPref;
    private boolean mIsServerRunning = false;
    private final static int STOP_CENTER_SERVICE = 0;
    /**
     * Raised by compareLibraryVersion and lowered by onSuccess/onFail; the service stops only when
     * a callback leaves it at exactly zero.
     */
    private int mDownLoadCnt =0; ///< 서비스 다운로드 count

    /**
     * @brief local Variable
     * @details 외부App에서 넘겨받은 parameters 변수
     */
    private boolean mIsAppMode = false;
    private boolean mIsApsMode = false;
    /**
     * Each start with an intent overwrites these from its extras; getString returns null for a
     * missing key, so they can become null rather than empty.
     */
    private String mSiteCode = "";
    private String mSiteIp = "";
    private String mSitePort = "";
    private String mSiteUpdatePort = "";
    private String mServiceCode = "";
    private String mApsTempate = "";
    private String mSiteSSLPort = "";
    private String mAppState = "";
    private String mSSOData = "";

    /**
     * @brief onDestroy Handler
     * @details 메시지를 받으면 서비스를 종료하는 Handler
     */
    Handler stopCenterService = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is not checked, so any message delivered here stops the service; the only
            // one posted is the five-minute STOP_CENTER_SERVICE from onStartCommand.
            stopSelf();
        }
    };

    /**
     * @brief Version Compare
     * @details site Info를 파싱 후 버전의 변동사항이 있거나 파싱에 실패한 경우 false 반환
     * @return 버전 변동이 없으면 true
     */
    private boolean compareLibraryVersion(){
        // Starts true and turns false on a version change, a null site list or any exception.
        // Example: stored library version 1.0 and parsed 1.1 with an unchanged dex version gives
        // false, raises the counter by one, starts no download and stores 1.1.
        boolean result = true;
        try {

            SiteInfoParsing parsing = new SiteInfoParsing();
            String path = WMConst.STORAGE_PAHT + File.separator + "/wisemobile" + File.separator + "siteinfo"
                            +File.separator + wiseInstance.getSiteCode() + File.separator + "m_site_info.xml";
            // Reads the m_site_info.xml already saved for the singleton's site code; a null list
            // or an exception here both lead to a false result.
            parsing.xmlPullParsingResponseBody(path);
            ArrayList<SiteInfoXMLModel> siteList = parsing.getSiteList();
            SharedPreferences.Editor editor = mPref.edit();
            if( siteList != null ){
                WiseLog.d(TAG,"==> Site Info Parsing success");

                String newVersion = parsing.getLogicVersion();
                String oldVersion = mPref.getString("library_version", "");

                wiseInstance.setSiteInfoXMLModel(siteList);
                String assetNewVersion = wiseInstance.getDexVersion();
                String assetOldVersion = mPref.getString("assets_dex_version","");

                WiseLog.i(TAG, "-----> newVersion : "+newVersion+" || oldVersion : "+oldVersion +" || assetNewVersion : "+assetNewVersion+" || assetOldVersion : "+assetOldVersion);

                // First run: nothing is stored yet, so the current versions are recorded and the
                // result stays true, with no download.
                if (oldVersion == null || oldVersion.length() == 0) {
                    editor.putString("library_version", newVersion );
                    editor.putString("assets_dex_version",assetNewVersion);
                    editor.commit();
                } else if (!oldVersion.equals(newVersion) ||
                        !assetOldVersion.equals(assetNewVersion) ) {
                    // Counted even when no download follows, so the pending count stays above zero
                    // until another callback lowers it.
                    result = false;
                    mDownLoadCnt++;
                    // Only a dex version change triggers a fresh download of m_site_info.xml into
                    // the same site directory.
                    if (!assetOldVersion.equals(assetNewVersion)){
                        String newSiteInfoURL = "https://" + wiseInstance.getSiteIp() + ":" + wiseInstance.getSiteSSLPort() + File.separator
                                + wiseInstance.getSiteCode() + File.separator
                                + "m_site_info.xml";
                        String localDir = WMConst.STORAGE_PAHT + File.separator + "/wisemobile" + File.separator + "siteinfo"
                                +File.separator + wiseInstance.getSiteCode();
                        WebServerTask webTask = new WebServerTask(WMCenterService.this);
                        // This service is passed as the listener, so the result comes back through
                        // onSuccess or onFail.
                        webTask.executor(newSiteInfoURL, String.valueOf(1), localDir);
                        mDownLoadCnt++;
                    }
                    // The new versions are stored before the download finishes, so the next
                    // comparison matches even if that download fails.
                    editor.putString("library_version", newVersion);
                    editor.putString("assets_dex_version",assetNewVersion);
                    editor.commit();
                }
            }else{
                WiseLog.e(TAG,"==> Site Info Parsing Error <==");
                result = false;
            }
        } catch (Exception e) {
            WiseLog.e(TAG,e.getMessage() + "\n" + e.getCause());
            result = false;
        }
        return result;
    }

    /**
     * @brief getPhoneInfo & Compare Information
     * @details 단말정보등을 앱에 등록한다.
     * @return 저장된 정보와 변동이 없으면 true
     */
    private boolean comparePhoneInfomation(){
        // Returns true only when all four stored values equal the current ones; each differing
        // value is overwritten. Example: stored app_version 1.2 and installed 1.3 rewrites
        // app_version and returns false.
        boolean result = false;
        SharedPreferences.Editor editor = mPref.edit();
        String phone		= mPref.getString("phone_number", "");
        String app_version		= mPref.getString("app_version", "");
        String version		= mPref.getString("compact_version", "");
        String package_name		= mPref.getString("package_name", "");

        String libraryVersion = WMPCommon.getLibraryVersion();
        if(WMPCommon.isEmpty(libraryVersion)){
            // An empty library version is stored as this fixed default.
            libraryVersion = "1.0.0.1";
        }
        if(!phone.equals(WMPCommon.getPhoneInfo(this))) {
            editor.putString("phone_number", WMPCommon.getPhoneInfo(this));
            result = true;
        }

        if(!app_version.equals(WMPCommon.getAppVersionName(this))) {
            editor.putString("app_version",  WMPCommon.getAppVersionName(this));
            result = true;
        }

        if(!version.equals(libraryVersion)) {
            editor.putString("compact_version", libraryVersion);
            result = true;
        }

        if(!package_name.equals(getPackageName())) {
            editor.putString("package_name", getPackageName());
            result = true;
        }
        // Committed on every call, even when nothing changed.
        editor.commit();
        return !result;
    }

    /**
     * @brief site-info Update Schedule
     * @details site-info Update Schedule
     */
    private void setUpdateSchedule(Context context){

        /*스케줄은 오전3시 ~ 오전3시59분 사이에 명령 수행*/
        int update_schedule_time = (int)(Math.random()*60.0);
        // Math.random() is in [0,1), so the minute ranges from 0 to 59.
        WiseLog.i(TAG,"==== update minute = " + update_schedule_time );
        // The fixed request code and receiver intent make this PendingIntent match the one from
        // earlier calls, and FLAG_CANCEL_CURRENT replaces it.
        final PendingIntent pending = PendingIntent.getBroadcast(context, 0x7f8, new Intent(context, SiteInfoUpdateReceiver.class),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE );
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Removes any earlier alarm, so only one update alarm is pending at a time.
        am.cancel(pending);

        Calendar cal= Calendar.getInstance();
        // From 03:00 onward the alarm moves to the next day. Example: at 14:20 it fires tomorrow
        // at 03:mm, and at 01:10 it fires today at 03:mm.
        if(cal.get(Calendar.HOUR_OF_DAY)>2)
            cal.setTimeInMillis(cal.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        // Only the hour and minute are set; the seconds and milliseconds of the current time carry
        // over.
        cal.set(cal.HOUR_OF_DAY, 3);
        cal.set(cal.MINUTE, update_schedule_time);
        // One-shot alarm; it is set again on every onStartCommand.
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pending);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        WiseLog.i(TAG,"==== update date = " + dateFormat.format(cal.getTime()) );

    }

    /**
     * Returns false at the first empty value; with no arguments it returns true.
     */
    public boolean checkSiteInfo(String... siteInfo){
        boolean result = true;
        for (String s : siteInfo) {
            if(WMPCommon.isEmpty(s)){
                result = false;
                break;
            }
        }
        return result;
    }


    /**
     * @brief Front Flow
     * @details Front Flow에서 m_site_info download 성공시
     */
    private void startFront(){

        String siteInfoUrl = "https://" + wiseInstance.getSiteIp() + ":" + wiseInstance.getSiteSSLPort() + File.separator
                + wiseInstance.getSiteCode() + File.separator
                + "m_site_info.xml";

        String siteDir = WMConst.STORAGE_PAHT + File.separator + "/wisemobile" + File.separator + "siteinfo"
                +File.separator + wiseInstance.getSiteCode();;
        File file = new File(siteDir, "m_site_info.xml");

        WiseLog.d(TAG, "-------- Front Flow Success start Wisemobile Server --------");
        // stopSelf only asks the system to stop the service; the rest of this method still runs.
        stopSelf();
        // In app mode nothing is handed to the update service.
        if( !this.mIsAppMode ){
            WiseLog.d(TAG, "========> Wisemobile update service start : " +
                    "SITE_CODE = " + this.mSiteCode + " // " +
                    "SITE_IP = " + this.mSiteIp + " // " +
                    "SITE_PORT = " + this.mSitePort + " // " +
                    "SITE_UPDATE_PORT = " + this.mSiteUpdatePort + " // " +
                    "APS_MODE = " + this.mIsAppMode + " // " +
                    "SERVICE_CODE = " + this.mServiceCode + " // " +
                    "APS_TEMPLATE = " + this.mApsTempate + " // " +
                    "APP_STATE = " + this.mAppState + " // " +
                    "SSL_UPDATE_PORT = " + this.mSiteSSLPort
            );

            // SSO data the caller gave (SSO_DATA) is sent as given. Otherwise:
            // sso_log.txt 파일이 있으면 SSO 데이터를 파일에서, 없으면 preference에서 읽는다
            String path = WMCommonUtil.workPath("temp");
            File ssoLog = new File(path + "/sso_log.txt");

            // Priority of SSO sources: the caller's SSO_DATA extra, then the contents of
            // sso_log.txt, then the SMART_ARS_SSO_VALUE preference.
            if (WMPCommon.isNotEmpty(mSSOData)) {
                Log.e("123","0"+"mSSOData from the caller");
            } else if (ssoLog.exists()){
                // Lines are joined without separators; if reading fails, mSSOData keeps its
                // earlier value.
                try (FileInputStream fis = new FileInputStream(ssoLog);
                     BufferedReader reader = new BufferedReader(new InputStreamReader(fis))) {
                    String line="";
                    String content = "";
                    while((line = reader.readLine())!=null){
                        content = content+line;
                    }
                    mSSOData = content;
                    Log.e("123","1"+"mSSOData loaded");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                Log.e("123","2"+"mSSOData from preference");
                mSSOData =  SharedPreferenceUtil.getStringPreference(getApplicationContext(),"SMART_ARS_SSO_VALUE");

            }

            boolean isRunning = WMCommonUtil.getService(this);
            WiseLog.d(TAG, "service run : " + isRunning);
            // When the update service is already running, nothing is sent and the SSO preference
            // and file are left in place for a later start.
            if(!isRunning) {
                Intent dummyIntent = new Intent(getPackageName() + ".WMUPDATESERVICE");
                dummyIntent.setPackage(getPackageName());

                dummyIntent.putExtra("SITE_CODE", this.mSiteCode);
                dummyIntent.putExtra("SITE_IP", this.mSiteIp);
                dummyIntent.putExtra("SITE_PORT", this.mSitePort);
                dummyIntent.putExtra("SITE_UPDATE_PORT", this.mSiteUpdatePort);
                dummyIntent.putExtra("APP_STATE",this.mAppState);
                dummyIntent.putExtra("SITE_SSL_PORT", this.mSiteSSLPort);

                String phone = WMPCommon.getPhoneInfo(this);
                String packet = WMCommonUtil.makePacket(phone, "1", "A", "3", "");
                // In APS mode the APS packet built from the service code replaces the default
                // packet.
                packet = this.mIsApsMode ? WMCommonUtil.makeAPSPacket(phone, this.mServiceCode) : packet;

                dummyIntent.setPackage(getPackageName());
                dummyIntent.putExtra("APS_TEMPLATE", this.mApsTempate);
                dummyIntent.putExtra("APS_MODE", this.mIsApsMode);
                dummyIntent.putExtra("SERVICE_CODE", this.mServiceCode);
                dummyIntent.putExtra("PACKET", packet );

                Log.e("123","3"+"mSSOData send");
                dummyIntent.putExtra("SSO_DATA", mSSOData );
                // The SSO value is cleared from the field, the preference and the log file once it has been
                // handed to the update service, so a later start does not send it again.
                mSSOData = "";
                SharedPreferenceUtil.putStringPreference(getApplicationContext(),"SMART_ARS_SSO_VALUE","");
                ssoLog.delete();
                dummyIntent.putExtra("RETURN_FLG", true );
                // The intent targets this package with the action package name plus
                // .WMUPDATESERVICE, carrying the site extras, the packet and the SSO value.
                WMCommonUtil.startService(getApplicationContext(), dummyIntent);
            }

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        WMCommon.setContext(this);
        WiseLog.v(TAG, "----- WMC service onCreate -----");

        // The preference file read and written by both compare methods.
        mPref = getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE);
        // Supplies the site IP, SSL port and code used to build URLs and storage paths.
        wiseInstance = WiseSingleton.getInstance(getApplicationContext());
    }

    @Override
    public void onDestroy(){
        WiseLog.v(TAG, "----- WMC service onDestroy -----");
        mIsServerRunning = false;
        // Drops the pending five-minute stop message so it does not fire after the service is
        // destroyed.
        stopCenterService.removeMessages(STOP_CENTER_SERVICE);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId){
        // Runs on every start, even a redelivered one, resetting the update alarm each time.
        setUpdateSchedule(this);

        WMPCommon.getLibraryVersion();
        // Built from the singleton before the extras are read, so this start's SITE_IP and
        // SITE_SSL_PORT extras do not affect this URL.
        String url = "https://" + wiseInstance.getSiteIp() + ":" + wiseInstance.getSiteSSLPort() + File.separator
                + "center" + File.separator + "insert";

        if(WMPCommon.mediaMount()){
            WiseLog.v(TAG, "UPDATE NOMEDIA");
            // The root directory is created only when storage is mounted.
            WMCommonUtil.createRootDirectory();
        }

        WiseLog.v(TAG, "startId = " + startId);
        WiseLog.v(TAG, "(intent != null) = " + (intent != null));

        // 5 * 60 * 1000 = 300000 ms. Each start posts another stop message, so the earliest one
        // still pending stops the service.
        stopCenterService.sendEmptyMessageDelayed(STOP_CENTER_SERVICE, 5 * 60 * 1000);
        if( intent != null ){

            Bundle extras = intent.getExtras();
            this.mIsAppMode = extras.getBoolean("APP_MODE", false);
            this.mSiteCode = extras.getString("SITE_CODE");
            this.mSiteIp = extras.getString("SITE_IP");
            this.mSitePort = extras.getString("SITE_PORT");
            this.mSiteUpdatePort = extras.getString("SITE_UPDATE_PORT");
            this.mServiceCode = extras.getString("SERVICE_CODE");
            this.mIsApsMode = extras.getBoolean("APS_MODE", false);
            this.mApsTempate = extras.getString("APS_TEMPLATE");
            this.mAppState = extras.getString("APP_STATE");
            this.mSiteSSLPort = extras.getString("SITE_SSL_PORT");
            this.mSSOData = extras.getString("SSO_DATA");


        }
        // Runs even when the intent is null, using the values kept from the previous start.
        startFront();
        // A false result means some device or app detail changed; the info is sent only if the
        // flag below was never set.
        if (!comparePhoneInfomation()) {
            boolean bPersonalInfoSendFlag_2_1_0 = mPref.getBoolean("personal_infomation_send_flag2.1.0", false);
            WiseLog.d(TAG, "========> PersonalInfoSendFlg : " + bPersonalInfoSendFlag_2_1_0);
            if(!bPersonalInfoSendFlag_2_1_0) {
                new LibraryInfomationSendTask(this, null).executor(url);
            }
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onFail(int param, int option) {
        // The service stops only when the count lands exactly on zero.
        mDownLoadCnt--;
        if(mDownLoadCnt==0)
            stopSelf();
    }

    @Override
    public void onSuccess(int param, int option) {

        mDownLoadCnt--;
        WiseLog.d(TAG,"sucInt = "+param+" || fileInt = "+option+" || download cnt = "+mDownLoadCnt);

        // This result type restores the count, so it does not change the number of pending
        // downloads.
        if (param == 10 && option == 2){
            mDownLoadCnt++;
            return;
        }
        // A finished site-info download reruns the version check, which can raise the count again
        // before the zero test below.
        if( param == 10 && option == 1){
            compareLibraryVersion();
        }
        // Example: count 1, onSuccess(10,1) drops it to 0; if compareLibraryVersion then finds a
        // dex change it becomes 2 and the service keeps running.
        if(mDownLoadCnt==0) {
            WiseLog.d(TAG, "======== Front Flow Success start Wisemobile Server =======");
            stopSelf();
        }
    }
}
