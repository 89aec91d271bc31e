/*
 * Downloads the resource files that a server-sent template needs, then opens the screen for that
 * template. onStartCommand reads the site and result extras from the first start, and
 * checkResource parses the template XML and lists the resource files missing from local storage.
 * It then starts DownLoadFileTask jobs, each counted in mDownLoadCnt. Every task reports back
 * through onSuccess or onFail, and when the count reaches zero the service either opens the
 * activity via callActivity and stops, or restarts the check if the round had a failure. Intents
 * from later starts are stacked, and onDestroy re-sends the newest one as a new service start.
 */
package kr.co.sellefen.wiseportal.library.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Stack;

import kr.co.sellefen.wisemobile.common.DownLoadFileTask;
import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wisemobile.common.WMExecuteObject;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.link.OnDownLoadListener;
import kr.co.sellefen.wiseportal.library.link.WMInterface;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXmlParsing;

/**
 * @ClassName WMResourceCheckService.java
 * @Description
 * <pre>
 * - 메뉴업데이트 정보를 수신 후 리소스 다운로드 처리 서비스
 * </pre>
 */
public class WMResourceCheckService extends BaseService implements OnDownLoadListener {

    private static final String TAG = WMResourceCheckService.class.getSimpleName();

    private String siteIp;
    private String siteUpdatePort;
    private String phoneNumber;
    private String requestFileName; // templateId
    private String resultString;
    /**
     * Set by the first start that does work, so later starts are only queued; cleared in
     * onDestroy.
     */
    private boolean mIsServerRunning = false;

    private TemplateXMLModel mXmlModel;
    private WiseSingleton wiseInstance;
    /**
     * Number of DownLoadFileTask jobs started in the current round that have not yet reported
     * back; onSuccess and onFail each take one off.
     */
    private int mDownLoadCnt = 0;

    /**
     * Intents from starts after the first, kept so that onDestroy can relaunch the service with
     * the newest one.
     */
    private Stack<Intent> mActivityStack = new Stack<Intent>();
    private String siteDir;  // 사이트 디렉토리
    private boolean dataFileFlg;// 서버에서 넘어온 신규 다운로드 여부
    private String dataFileName;// 신규 다운로드 파일명&상세신규 값
    private String appState;    // 어플 상태값
    private Bundle resultBundle;
    private String imagePath;
    private long videoId;
    private String videoPath;

    /**
     * Time the current download round began; used only for the elapsed-seconds log when a round
     * ends without failure.
     */
    long start;

    //재실행
    private int nRetry = 0;
    /**
     * Marks that at least one task of the current round failed, so the round is retried once its
     * last task reports, whichever callback that is.
     */
    private boolean mRoundFailed = false;

    /**
     * Selector 1 restarts the whole check with a zeroed task count once every task of the round
     * has reported. The third failed round gives up, ends the activities and stops. Any other
     * selector gives up at once.
     */
    @Override
    public void onFail(int selector, int resultCode) {
        if(selector == 1) {
            mDownLoadCnt -= 1;
            mRoundFailed = true;
            // Other tasks of this round are still running, so the retry waits for the last report.
            if(mDownLoadCnt > 0) {
                return;
            }
            mRoundFailed = false;
            mDownLoadCnt = 0;
            nRetry++;
            WiseLog.e(TAG,"서비스 재실행 "+nRetry);
            if(nRetry == 3) {
                WiseLog.e(TAG,"서비스 재실행 횟수 초과");
                Intent intent = new Intent("wisemobile.wiseMobile.ACTIVITY_FINISH");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                stopSelf();
            } else {
                // The retry passes the raised counter, so from the second round on a list of over
                // 300 files goes through the batched path instead of one merged request.
                checkResource(siteDir, requestFileName, nRetry);
            }
        } else {
            Intent intent = new Intent("wisemobile.wiseMobile.ACTIVITY_FINISH");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            stopSelf();
        }
    }

    @Override
    public void onSuccess(int selector, int resultCode) {

        mDownLoadCnt -= 1;
        WiseLog.d(TAG, "====== downLoad count = " + mDownLoadCnt);

        if(mDownLoadCnt == 0 && mRoundFailed){
            // The last report of a round that had a failure retries through onFail.
            mDownLoadCnt = 1;
            onFail(1, resultCode);
        } else if(mDownLoadCnt == 0){
            Log.w("IntroActivity", "reload end" + ((System.currentTimeMillis() - start) / 1000.0));
            // The template id is the part of requestFileName before the first "-", e.g. "menu01-2"
            // opens "menu01"; a name without "-" is used whole.
            callActivity(requestFileName.split("-", -1)[0]);
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WiseLog.d(TAG, "======== WMResourceCheckService Create =======");
        wiseInstance = WiseSingleton.getInstance(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {

        WiseLog.i(TAG, "==== Start Id = " + startId + " | Queue size = " + mActivityStack.size());
        // Only the first start of this instance loads the extras and runs the check; any later
        // startId goes to the else branch and is queued.
        if (!mIsServerRunning && startId == 1) {
            mIsServerRunning = true;

            if (intent != null) {
                phoneNumber = intent.getStringExtra("PHONE_NUMBER");
                siteIp = intent.getStringExtra("SITE_IP");
                siteUpdatePort = intent.getStringExtra("SITE_UPDATE_PORT");
                requestFileName = intent.getStringExtra("REQUEST_FILE_NAME");

                siteDir = intent.getStringExtra("SITE_DIR");
                dataFileFlg = intent.getBooleanExtra("DATA_FLG", false);
                dataFileName = intent.getStringExtra("DATA_FILE_NAME");
                appState = intent.getStringExtra("APP_STATE");

                resultBundle = intent.getBundleExtra("RESULT_IMG");
                imagePath = intent.getStringExtra("RESULT_IMG_URL");

                resultString = intent.getStringExtra("RESULT_TEXT");
                videoId = intent.getLongExtra("RESULT_VIDEO", 0);
                videoPath = intent.getStringExtra("RESULT_VIDEO_URL");

                WiseLog.e(TAG, "====== Site info ===== // phoneNumber = " + phoneNumber +
                        " // siteIp = " + siteIp +
                        " // siteUpdatePort = " + siteUpdatePort +
                        " // requestFileName = " + requestFileName +
                        " // siteDir = " + siteDir);

                // All five connection and path values must be non-empty; otherwise the service
                // falls through and stops itself below.
                if (!WMPCommon.isEmpty(phoneNumber) && !WMPCommon.isEmpty(siteIp) && !WMPCommon.isEmpty(siteUpdatePort) && !WMPCommon.isEmpty(requestFileName) && !WMPCommon.isEmpty(siteDir)) {
                    checkResource(siteDir, requestFileName, nRetry);
                    return START_STICKY;
                }
            } else {
                WiseLog.e(TAG, "======= intent null. serivce stop ======");
            }
            // Reached when the intent is null or a required extra is empty.
            stopSelf();
        } else {
            // 종료 시 다시 실행해줄 intent 저장
            if (startId != 1) {
                // A null intent, as Android passes on a sticky restart, is not queued.
                if (intent != null) {
                    mActivityStack.push(intent);
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WiseLog.d(TAG, "======== WMResourceCheckService Destroy =======");
        mIsServerRunning = false;

        // Only the most recently queued intent is popped; its extras are copied onto a new
        // TEMPLATE_SERVICE intent for this package.
        if (!mActivityStack.isEmpty()) {
            WiseLog.i(TAG,"==== stack = " + mActivityStack);
            Intent intent = new Intent(getPackageName().concat(".TEMPLATE_SERVICE"));
            intent.setPackage(getPackageName());
            intent.putExtras(mActivityStack.pop());
            WMCommonUtil.startService(getApplicationContext(), intent);
        }
    }

    /**
     * 템플릿 정보 확인 한 후 resFileName들 확인 하여 없을 경우 다운로드 실행 (최대 3회 전송)
     * @param siteDir 사이트 디렉토리
     * @param requestFileName 전문 명
     * @param nRetry 통신 재시도 횟수
     */
    private void checkResource(String siteDir, String requestFileName, int nRetry) {

        // The address screens (ids "address", "address`N") are built in code and have no template file.
        if (requestFileName.matches("address.*")) {
            callActivity(requestFileName);
            stopSelf();
        } else if (templateParsing(siteDir, requestFileName)) {

            ArrayList<String> diff = mXmlModel.getResFileName();
            ArrayList<String> sent = new ArrayList<String>();

            // 로컬에 없는 리소스만 다운로드 대상으로 수집
            for(String each : diff) {
                File f = new File(WMCommonUtil.resourcePath(siteDir,each));
                if(!f.exists()) {
                    sent.add(each);
                }
            }

            // Removes duplicate names; the HashSet does not keep list order, so the task grouping
            // below follows hash order.
            HashSet<String> hs = new HashSet<String>(sent);
            sent = new ArrayList<String>(hs);
            for (int i = 0; i < sent.size(); i++) {
                Log.e("1133","sendData "+sent.get(i));
            }

            int otherCnt;
            WiseLog.d(TAG, "===== 없는 이미지 개수 : " + sent.size());

            WMInterface mInterface = null;
            try {
                mInterface = (WMInterface) WMExecuteObject.class.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            start = System.currentTimeMillis();
            if (sent.size() > 0) {

                // Only the first round with more than 300 missing files sends them all as one
                // ";"-joined entry in a single task of type "2"; retries always use the batched
                // path.
                if(sent.size()>300 && nRetry < 1) {

                    ArrayList<String> tmp = new ArrayList<>();
                    StringBuffer resFileMerge = new StringBuffer();

                    for (int i = 0; i < sent.size(); i++) {
                        if (i == 0) {
                            resFileMerge.append(sent.get(i));
                        } else {
                            resFileMerge.append(";" + sent.get(i));
                        }
                    }
                    tmp.add(resFileMerge.toString());
                    new DownLoadFileTask(this, this, phoneNumber, siteIp, siteUpdatePort, siteDir, tmp, "2").executor();
                    mDownLoadCnt = mDownLoadCnt + 1;
                } else {

                    // Batched path: with base = size / 10 and otherCnt = size % 10, ten tasks each
                    // take base files in order, and the first otherCnt inner steps also take one
                    // leftover file from the end of the list.
                    otherCnt = sent.size() % 10;

                    if (sent.size() / 10 > 0) {
                        //ref multi
                        int cnt = 0;
                        // Example with 23 files: base 2, otherCnt 3. Task 1 gets indices 0, 22, 1,
                        // 21; task 2 gets 2, 20, 3; tasks 3 to 10 get two each, so all 23 go out
                        // in ten tasks.
                        for (int k = 0; k < 10; k++) {
                            ArrayList<String> tmp = new ArrayList<>();
                            if (sent.size() / 10 > 0) {
                                for (int j = 0; j < sent.size()/10; j++) {
                                    WiseLog.e(TAG,"dd2 "+sent.get((sent.size() / 10 * 10 + otherCnt)-1));
                                    tmp.add(sent.get(cnt));
                                    cnt++;
                                    if (otherCnt != 0) {
                                        WiseLog.d(TAG, "otherCnt = " + (sent.size() / 10 * 10 + otherCnt));
                                        WiseLog.e(TAG,"dd "+sent.get((sent.size() / 10 * 10 + otherCnt)-1));
                                        tmp.add(sent.get(sent.size() / 10 * 10 + otherCnt - 1));
                                        otherCnt -= 1;
                                    }
                                }
                            }
                            new DownLoadFileTask(this, this, phoneNumber, siteIp, siteUpdatePort, siteDir, tmp, "1").executor();
                            mDownLoadCnt = mDownLoadCnt + 1;
                        }

                    } else {
                        //ref single
                        for (int i = 0; i < sent.size(); i++) {
                            ArrayList<String> tmp = new ArrayList<>();
                            tmp.add(sent.get(i));
                            WiseLog.e(TAG,"ss "+sent.get(i));
                            new DownLoadFileTask(this, this, phoneNumber, siteIp, siteUpdatePort, siteDir, tmp, "1").executor();
                            mDownLoadCnt = mDownLoadCnt + 1;
                        }
                    }
                }
            } else {
                // Nothing is missing, so the screen opens at once with no download.
                callActivity(requestFileName.split("-", -1)[0]);
                stopSelf();
            }
        } else {
            // A parse error or a null model ends the service without opening a screen.
            stopSelf();
        }
    }

    /**
     * template.xml 파싱
     * @param siteDir
     * @param requestFileName
     */
    private boolean templateParsing(String siteDir, String requestFileName) {

        try {
            TemplateXmlParsing parsing = new TemplateXmlParsing(getApplicationContext());
            String sourcePath = WMCommonUtil.parsingPath(siteDir, requestFileName);
            parsing.xmlPullParsingResponseBody(sourcePath);
            mXmlModel = parsing.getXmlModel();
        }catch (Exception e) {
            WiseLog.e(TAG, "Template XML 파싱 에러 - " + e.getMessage());
            return false;
        }

        // True only when parsing threw nothing and produced a model.
        return mXmlModel != null;
    }

    /**
     * Activity실행
     *
     * @param templateId 전문 명
     */
    public void callActivity(String templateId) {

        WiseLog.i(TAG, " Activity 호출!!!!!!!!!!!!!!");

        // WMCommonUtil.templateId maps the id to an Intent; a null result broadcasts
        // ACTIVITY_FINISH instead of starting anything.
        Intent intent = WMCommonUtil.templateId(WMResourceCheckService.this, templateId);

        if (intent != null) {

            WiseLog.w(TAG, "서버에서 넘기는 데이터 - requestFileName:" + requestFileName + "  aId " + templateId);
            intent.putExtra("PHONE_NUMBER", phoneNumber);
            intent.putExtra("REQUEST_FILE_NAME", requestFileName);

            intent.putExtra("APP_STATE", appState);
            intent.putExtra("SITE_DIR", siteDir);
            intent.putExtra("DATA_FLG", dataFileFlg);
            intent.putExtra("DATA_FILE_NAME", dataFileName);

            intent.putExtra("RESULT_IMG", resultBundle);
            intent.putExtra("RESULT_IMG_URL", imagePath);

            intent.putExtra("RESULT_TEXT", resultString);
            intent.putExtra("RESULT_VIDEO", videoId);
            intent.putExtra("RESULT_VIDEO_URL", videoPath);
            // NEW_TASK is required by Android to start an activity from a Service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            boolean runService = WMCommonUtil.getService(WMResourceCheckService.this);

            // The activity starts only when requestFileName is set and WMCommonUtil.getService
            // returns true for this service.
            if (WMPCommon.isNotEmpty(requestFileName) && runService) {
                startActivity(intent);
            } else {
                WiseLog.e(TAG, "======= Do not StartActivity : " + requestFileName    + " | runService : " + runService);
            }
        } else {
            Intent failIntent = new Intent("wisemobile.wiseMobile.ACTIVITY_FINISH");
            failIntent.setPackage(getPackageName());
            sendBroadcast(failIntent);
        }
    }
}
