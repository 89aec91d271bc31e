/*
 * Keeps one shared, lazily created holder of the app's session state: template XML, the buffer of
 * data queued for the server, the current socket, status flags and site server settings.
 * getInstance builds it once, and every later call returns the same object no matter which Context
 * it is given. The site settings and the dex version load lazily from WMPCommon.getSiteServerInfo
 * on first read and are then cached. init() resets the per-session fields but keeps the site
 * settings. If a stored preference flag is set, the constructor also installs a process-wide crash
 * handler that reports the stack trace and then kills the process.
 */
package kr.co.sellefen.wiseportal.library.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;

/**
 * 등록할 데이터를 싱글톤으로 구현
 */
public class WiseSingleton {
    private static final String TAG = "WiseSingleton";
    /**
     * volatile is what makes the double-checked locking in getInstance correct: without it,
     * another thread could see a non-null reference before the constructor's writes are visible.
     */
    private static volatile WiseSingleton mWiseSingleton = null;
    // 상태따른 이동위치 정의
    public static String g_str_ActionKind = "";
    private DexClassLoader mClassLoader;
    // APP 리스타트 여부
    private boolean restartServiceFlg;
    // 원격 상태정보
    private boolean remoteFlg;
    // SiteInfoXMLModel정보
    private ArrayList<SiteInfoXMLModel> mSiteInfoXMLModel;
    // 소켓
    private Socket socket;
    // 현재 서비스의 진행상태를 나타내는 값
    private String appState;
    // 전화번호
    private String outPhoneNumber;
    // 템플릿 관련 데이터 가지고 있는 XML
    private String dataXml;
    // 현재 템플릿 XML, 다음에 전송할 템플릿 XML
    private String nowTemplateXml, nextTemplateXml;
    // activity가 어디에 있는지 알려주는 변수
    private boolean activityHold;
    // 등록할 데이터 리스트(서비스 코드와 데이터를 모두 가지고 있음)
    private String totalSendData;
    // 지금까지 찍은 주소 데이터
    private String addressData;
    // 데이터를 임시적으로 저장하기 위한 변수
    private String tableResultData;
    private boolean homeFinishFlg;
    // IVR 플래그
    private boolean ivrFlg;
    // GCM 닫기 위한 변수.
    private boolean ivrGcmClose;
    // 다음에 다운로드할 파일의 이름들
    private ArrayList<String> downloadFileList;
    // site정보에 포함되는 정보
    private String siteIp;
    private String sitePort;
    private String siteUpdatePort;
    private String siteSSLPort;
    private String siteCode;
    private String dexVersion;
    private String errorLog;
    private Context mContext;
    /**
     * Runs on a fresh thread started by the crash handler. It logs errorLog, sends it through
     * WMPCommon.sendReport only when both errorLog and mContext are set, and then kills the
     * process and exits with status 10.
     */
    private final Runnable reportRunnable = new Runnable() {

        @Override
        public void run() {
            WiseLog.v(TAG, "======================\n" + errorLog);
            if (errorLog != null && mContext != null) {
                WMPCommon.sendReport(mContext, errorLog);
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    };

    /**
     * Called only through getInstance in the shown code. Every field starts at an empty string,
     * null or false; ivrGcmClose and ivrFlg keep the Java default of false.
     */
    public WiseSingleton(final Context context) {

        WiseLog.i(TAG, "===== onCreate() : 데이터 초기화 =====");
        mClassLoader = null;
        mSiteInfoXMLModel = null;
        socket = null;
        dataXml = "";
        nowTemplateXml = "";
        nextTemplateXml = "";
        activityHold = false;
        totalSendData = null;
        addressData = "";
        tableResultData = "";
        restartServiceFlg = false;
        remoteFlg = false;
        appState = "";
        outPhoneNumber = "";
        homeFinishFlg = false;
        downloadFileList = new ArrayList<String>();
        siteCode = "";
        siteIp = "";
        siteSSLPort = "";
        siteUpdatePort = "";
        sitePort = "";
        dexVersion = "";

        SharedPreferences preferences = context.getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE);
        // The preference is read once here, so changing global_exception_flag later has no effect
        // until a new instance is built in a new process.
        boolean b = preferences.getBoolean("global_exception_flag", false);

        if (b) {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    WiseLog.v(TAG, "===========================================\n" + ex.getMessage());
                    ex.printStackTrace();

                    // errorLog is written before the reporting thread starts, and Thread.start
                    // guarantees the new thread sees this write.
                    errorLog = getStackTrace(ex);
                    new Thread(reportRunnable).start();

                }
            });
        }

        // The lazy site getters and getSpeakerFlg all use mContext, so they depend on this
        // assignment.
        mContext = context;
        // 로그 저장되어 있는 것 모두 clear
        clearLog();
    }

    /**
     * 로그 clear
     */
    private void clearLog() {
        // Deletes only today's file named yyyyMMdd.txt in the wisemobile directory;
        // WiseLog.appendLog writes POST_-prefixed files, which this leaves alone. Any failure is
        // swallowed.
        try {
            String s_dir_path = String.format("%s%s", WMConst.STORAGE_PAHT, "/wisemobile");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String s_date = formatter.format(new Date());
            File logFile = new File(s_dir_path, s_date + ".txt");
            if (logFile.exists()) {
                logFile.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The context matters only on the first call, which creates the instance; later calls ignore
     * it.
     */
    public static WiseSingleton getInstance(Context context) {
        // 필요하다면 생성

        if (mWiseSingleton == null) {
            synchronized (WiseSingleton.class) {
                if (mWiseSingleton == null)
                    mWiseSingleton = new WiseSingleton(context);
            }
        }
        // 인스턴스 리턴
        return mWiseSingleton;
    }

    /**
     * downloadFileList is created in the constructor and only cleared afterwards, never replaced,
     * so it is never null.
     */
    public void addDownloadFileList(String fileName) {
        downloadFileList.add(fileName);
    }

    public void clearDownloadFileList() {
        downloadFileList.clear();
    }

    public boolean getActivityHold() {
        return activityHold;
    }

    /**
     * 입력한 주소
     *
     * @return
     */
    public String getAddressData() {
        return addressData;

    }

    public String getAppState() {
        return appState;
    }

    public String getDataXml() {
        return dataXml;
    }

    /**
     * Site정보로 들어온 dex파일 버전값
     *
     * @return
     */
    public String getDexVersion() {
        // An empty result is not cached as a value, so each later call queries again until a
        // non-empty value arrives. The same pattern holds for siteCode, siteIp, sitePort,
        // siteSSLPort and siteUpdatePort, using indices 4, 0, 1, 3 and 2.
        if (WMPCommon.isEmpty(dexVersion)) {
            dexVersion = WMPCommon.getSiteServerInfo(mContext, 5);
        }
        return dexVersion;
    }

    /**
     * 다운로드해야 할 파일 리스트
     *
     * @return
     */
    public ArrayList<String> getDownloadFileList() {
        // Returns the live list itself, so a caller that changes it changes the shared state.
        return downloadFileList;
    }

    public boolean getIvrFlg() {
        return ivrFlg;
    }

    public String getNextTemplateXml() {
        return nextTemplateXml;
    }

    public String getNowTemplateXml() {
        return nowTemplateXml;
    }

    public String getOutPhoneNumber() {
        return outPhoneNumber;
    }

    public boolean getRemoteFlg() {
        return remoteFlg;
    }

    public boolean getRestartServiceFlg() {
        return restartServiceFlg;
    }

    /**
     * 사이트 정보에서 받은 SiteCode 값
     *
     * @return
     */
    public String getSiteCode() {
        if (WMPCommon.isEmpty(siteCode)) {
            siteCode = WMPCommon.getSiteServerInfo(mContext, 4);
        }

        return siteCode;
    }

    /**
     * SiteInfoXMLModel정보
     *
     * @return
     */
    public ArrayList<SiteInfoXMLModel> getSiteInfoXMLModel() {
        return mSiteInfoXMLModel;
    }

    /**
     * 환경설정값으로 들어온 ip
     *
     * @return siteIp
     */
    public String getSiteIp() {
        if (WMPCommon.isEmpty(siteIp)) {
            siteIp = WMPCommon.getSiteServerInfo(mContext, 0);
        }

        return siteIp;
    }

    /**
     * 환경설정값으로 들어온 port
     *
     * @return sitePort
     */
    public String getSitePort() {
        if (WMPCommon.isEmpty(sitePort)) {
            sitePort = WMPCommon.getSiteServerInfo(mContext, 1);
        }

        return sitePort;
    }

    /**
     * 환경설정값으로 들어온 sslPort
     *
     * @return siteSSLPort
     */
    public String getSiteSSLPort() {
        if (WMPCommon.isEmpty(siteSSLPort)) {
            siteSSLPort = WMPCommon.getSiteServerInfo(mContext, 3);
        }

        return siteSSLPort;
    }

    /**
     * 환경설정값으로 들어온 updatePort
     *
     * @return siteUpdatePort
     */
    public String getSiteUpdatePort() {
        if (WMPCommon.isEmpty(siteUpdatePort)) {
            siteUpdatePort = WMPCommon.getSiteServerInfo(mContext, 2);
        }

        return siteUpdatePort;
    }

    /**
     * 스피커 구분 플래그
     *
     * @return
     */
    public boolean getSpeakerFlg() {

        // Read fresh from AudioManager on every call rather than stored in a field.
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.isSpeakerphoneOn();
    }

    public String getTableResultData() {
        return tableResultData;
    }

    /**
     * 등록할 데이터
     *
     * @return
     */
    public String getTotalSendData() {
        return totalSendData;
    }

    /**
     * Socket 읽어오기
     *
     * @return socket
     */
    public Socket getWiseSocket() {
        // Uses the same monitor as setWiseSocket, so a reader never overlaps a replacement made
        // there.
        synchronized (this) {
            return socket;
        }
    }

    public boolean getivrGcmClose() {
        return ivrGcmClose;
    }

    /**
     * Resets the per-session fields only. Site settings, dexVersion, the SiteInfoXMLModel list,
     * tableResultData, remoteFlg, ivrFlg and homeFinishFlg keep their values. ivrGcmClose becomes
     * true here, unlike its initial false.
     */
    public void init() {

        activityHold = false;
        initTotalSendData();
        dataXml = "";
        nowTemplateXml = "";
        nextTemplateXml = "";
        addressData = "";
        restartServiceFlg = false;
        appState = "";
        outPhoneNumber = "";
        downloadFileList.clear();
        socket = null;
        ivrGcmClose = true;
    }

    /**
     * 서버에 보낼 데이터 저장공간 초기화
     */
    public void initTotalSendData() {
        WiseLog.w(TAG, "==========>initTotalSendData() 서버에 보낼 데이터 초기화");
        // null, not an empty string, is the "nothing queued" marker: setTotalSendData adds a
        // separator only when this field is non-null.
        totalSendData = null;
    }

    public boolean isHomeFinishActivity() {
        return homeFinishFlg;
    }

    /**
     * 마지막 항목이 들어온 barWarp값이면 그 항목을 뺀 나머지 값 저장
     *
     * @param barWarp 서비스 코드
     */
    public void resetTotalSendData(String barWarp) {
        WiseLog.i(TAG, "resetTotalSendData() - serviceCode : " + barWarp);
        // Example: with "A!@x!;B!@y" and barWarp "B", the entries are "A!@x" and "B!@y". The last
        // entry's code "B" matches, so only "A!@x" is kept. With barWarp "C" the text stays
        // unchanged. Entries joined with "#" contain no "!;", so they count as one entry whose
        // code is the text before its first "!@".
        if (totalSendData != null && totalSendData.length() > 0) {

            WiseLog.i(TAG, "resetTotalSendData() - 편집대상 데이터 : " + totalSendData);
            String[] datas = totalSendData.split("!;", -1);
            int i_size = datas.length;
            StringBuffer buffer = new StringBuffer();
            if (i_size > 0) {
                String[] barWarps = datas[i_size - 1].split("!@", -1);
                if (barWarps[0].equals(barWarp)) {
                    for (int i = 0; i < i_size - 1; i++) {
                        buffer.append(datas[i]);
                        // Puts "!;" only between kept entries, so the rebuilt text has no trailing
                        // separator.
                        if (i < i_size - 2) {
                            buffer.append("!;");
                        }
                    }
                } else {
                    buffer.append(totalSendData);
                }
            }

            totalSendData = buffer.toString();
            // Removing the only entry leaves an empty buffer; it is turned back into null so the
            // next append does not start with "!;".
            if (totalSendData == null || totalSendData.length() == 0)
                initTotalSendData();
        } else
            initTotalSendData();
        WiseLog.i(TAG, "resetTotalSendData() : " + totalSendData);
    }

    /**
     * activity 소유 설정
     *
     * @param state
     */
    public void setActivityHold(boolean state) {
        WiseLog.i(TAG, "setActivityHold():" + state);
        activityHold = state;
    }

    /**
     * 주소 데이터 설정
     *
     * @param addressData
     */
    public void setAddressData(String addressData) {
        this.addressData = addressData;

    }

    public void setAppState(String appState) {
        WiseLog.i(TAG, "WiseApplication setAppState = " + appState);
        this.appState = appState;
    }

    public void setDataXml(String xml) {
        dataXml = xml;

    }

    /**
     * HomeActivity 종료 표시
     *
     * @param homeFinishFlg
     */
    public void setHomeFinishActivity(boolean homeFinishFlg) {
        this.homeFinishFlg = homeFinishFlg;
    }

    /**
     * IvrFlg
     *
     * @param ivrFlg
     */
    public void setIvrFlg(boolean ivrFlg) {
        this.ivrFlg = ivrFlg;
    }

    public void setNextTemplateXml(String xml) {
        nextTemplateXml = xml;

    }

    public void setNowTemplateXml(String xml) {
        nowTemplateXml = xml;

    }

    /**
     * 전화번호 설정
     *
     * @param phoneNumber
     */
    public void setOutPhoneNumber(String phoneNumber) {
        outPhoneNumber = phoneNumber;

    }

    /**
     * 원격 상태정보
     *
     * @param remoteFlg
     */
    public void setRemoteFlg(boolean remoteFlg) {
        this.remoteFlg = remoteFlg;
    }

    public void setRestartServiceFlg(boolean restartServiceFlg) {
        this.restartServiceFlg = restartServiceFlg;
    }

    /**
     * SiteInfoXMLModel정보
     *
     * @param model
     */
    public void setSiteInfoXMLModel(ArrayList<SiteInfoXMLModel> model) {
        mSiteInfoXMLModel = model;
    }

    /**
     * table data
     *
     * @param tableResultData
     */
    public void setTableResultData(String tableResultData) {
        this.tableResultData = tableResultData;
    }

    /**
     * 등록할 데이터 설정
     *
     * 서비스 코드와 데이터는 "!@"로 이어지고, 여러 건인 경우 각 항목이 "!;"로 꼬리를 물어서 들어간다.
     * 예) !/F!@!@...!;!/G!@!@...
     *
     * 서비스 코드가 없거나 "empty"인 경우 데이터가 "#"으로 이어진다.
     *
     * @param barWarp
     * @param sendData
     */
    public void setTotalSendData(String barWarp, String sendData) {
        // With a code: existing "G!@x", barWarp "F" and sendData "d1" give "G!@x!;F!@d1", and with
        // no existing data just "F!@d1". Without a code: existing "a" and sendData "b" give "a#b".
        // If sendData is null in that branch, the result is an empty string, which replaces any
        // queued data.
        String s_send_data = "";
        if (barWarp != null && barWarp.length() != 0 && barWarp.equals("empty") == false) {
            s_send_data = String.format("%s%s%s", barWarp, "!@", sendData);
            WiseLog.w(TAG, "받은 데이터 편집 : " + s_send_data);

            if (totalSendData != null) {
                s_send_data = String.format("%s%s%s", totalSendData, "!;", s_send_data);
            }

        } else {
            StringBuffer s_total_send_data = new StringBuffer();

            if (sendData != null) {
                if (totalSendData != null) {
                    s_total_send_data.append(totalSendData);
                    s_total_send_data.append("#");
                }
                s_total_send_data.append(sendData);
            }
            s_send_data = s_total_send_data.toString();
        }
        totalSendData = s_send_data;
        // tableResultData mirrors totalSendData after every call here, but resetTotalSendData and
        // initTotalSendData do not update it.
        setTableResultData(totalSendData);
        WiseLog.i(TAG, "setTotalSendData() : " + totalSendData);

    }

    /**
     * Socket 저장
     *
     * @param client
     */
    public void setWiseSocket(Socket client) {
        // The stored socket is replaced only when the new one's hashCode differs; passing the same
        // socket again changes nothing. Any replacement of a non-null socket is logged as an
        // error.
        synchronized (this) {
            if (socket != null) {
                if (client.hashCode() != socket.hashCode()) {
                    WiseLog.e(TAG, "Not match hashCode");
                    socket = client;
                }
            } else {
                socket = client;
            }
        }
    }

    public void setivrGcmClose(boolean isClose) {
        ivrGcmClose = isClose;
    }

    /**
     * Prints e and then each throwable in its cause chain, in that order, into one string, which
     * becomes errorLog for the crash report.
     */
    private String getStackTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        while (e != null) {
            e.printStackTrace(pw);
            e = e.getCause();
        }

        String trace = sw.toString();
        pw.close();

        return trace;
    }
}
