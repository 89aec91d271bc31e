/*
 * Runs one template screen on behalf of a hosting activity. onCreate reads the launch extras,
 * parses the template XML and, when asked, a data XML file. It then builds the shared frame with
 * displayMainViewOfXml and lets the BaseTemplate activity draw the template. onClick turns a
 * button's backtick-separated action and submit strings into input checks and packets sent over
 * the shared socket through sendPacketMsg. It then moves on by starting the TEMPLATE_SERVICE
 * intent, or first downloads a missing template with DownLoadFileTask and resumes in onSuccess
 * according to n_donwloadCode. Capture results come back through onActivityResult, which follows
 * the same download-or-start path. State is shared through wiseInstance and the static socket,
 * progress and mContext fields, so the latest onCreate overwrites them, and onCreate must run
 * before any other method.
 */
package kr.co.sellefen.wisemobile.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.sellefen.wiseportal.library.ConnectErrorActivity;
import kr.co.sellefen.wiseportal.library.IvrForAppViewWarningBannerActivity;
import kr.co.sellefen.wiseportal.library.barcode.integration.IntentIntegrator;
import kr.co.sellefen.wiseportal.library.common.ConfigData;
import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.common.SharedPreferenceUtil;
import kr.co.sellefen.wiseportal.library.common.TransparentProgressDialog;
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.layout.Banner;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.link.OnApplyDataListener;
import kr.co.sellefen.wiseportal.library.link.OnDownLoadListener;
import kr.co.sellefen.wiseportal.library.link.OnUploadListener;
import kr.co.sellefen.wiseportal.library.link.WMBaseTemplateInterface;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.DataXmlParsing;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoParsing;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXmlParsing;
import kr.co.sellefen.wiseportal.library.service.RemoteService;
import kr.co.sellefen.wiseportal.library.service.RemoteServiceCallback;
import kr.co.sellefen.wiseportal.library.template.BaseTemplate;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Receives the hosting activity's lifecycle, key, touch and click events through
 * WMBaseTemplateInterface, plus download and upload callbacks. The hosting activity must be a
 * BaseTemplate, because setTemplateLayout and onClick cast it to call templateInit,
 * displayTempalte and setSendDataValue.
 */
public class BaseTemplateExecute implements OnDownLoadListener, WMBaseTemplateInterface, OnUploadListener {
    private static final String TAG = BaseTemplateExecute.class.getSimpleName();

    /**
     * View ids given, in this order, to the five footer buttons built by setBottomMenu. 1001 and
     * 1002 repeat the UI_HANDLE_MSG values below, which causes no clash because those are only
     * compared with Message.what.
     */
    public static final int BOTTOM_MENU_ID_HOME = 1001;
    public static final int BOTTOM_MENU_ID_VOICE = 1002;
    public static final int BOTTOM_MENU_ID_COUNSELOR = 1003;
    public static final int BOTTOM_MENU_ID_CHAT = 1004;
    public static final int BOTTOM_MENU_ID_END = 1005;
    /**
     * Message codes read by UIProcessHandler: a hide message slides the footer down and a show
     * message slides it back up.
     */
    public static final int UI_HANDLE_MSG_MENU_HIDE = 1001;
    public static final int UI_HANDLE_MSG_MENU_SHOW = 1002;

    /**
     * Static, so a footer hidden on one screen stays hidden on the next. displayMainViewOfXml
     * reads it for the first state and UIProcessHandler rewrites it on each toggle.
     */
    public static boolean isBottomMenuVisible = true;

    private Activity activity;
    /**
     * Static and overwritten by every onCreate. The static showDialog and UIProcessHandler read
     * it, so they always use the context of the most recently created screen.
     */
    private static Context mContext;

    public Uri imageUri; //"카메라" - 사진 공통 변수
    /**
     * Code 1 for mHandler and reStartHandler. serviceHandler uses its own SERVICE_MESSAGE, which
     * also equals 1 but goes to a different handler, so the values never meet.
     */
    private static final int SEND_MSG = 1;


    /**
     * Only logs the pending send data; ChangeThread posts here every 300 ms while a touch is held.
     * It is bound to the looper of the thread that constructs this object.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message imsi){
            if(imsi.what==SEND_MSG){
                WiseLog.w(TAG,"Handler ======================> sendDataValue : "+sendDataValue);
            }
        }
    };
    /**
     * Replaced by a new thread on each ACTION_DOWN in onTouch; onClick joins and interrupts it
     * only for template id 18.
     */
    private ChangeThread thd;
    private Button backBtn;
    public String resultActValue;

    // 다운로드 후 처리 구분 : 1 - 액티비티 결과 후 템플릿, 2 - 이동할 템플릿
    int n_donwloadCode = 0;

    //템플릿 공통 사용 변수
    public String photoImgPath; //"카메라" - 사진촬영 후 이미지 경로
    public String photoImgName; //"카메라" - 사진촬영 후 이미지 파일명
    public String sendDataValue = null; //"화면제어" - 서버로 전송할 데이터
    /**
     * Gate read by sendPacketMsg, where true lets a packet go out. onClick sets it false after a
     * server submit, and onResume or a failed input check sets it back to true.
     */
    public boolean buttonClickCk = true; //중복 터치 여부 체크
    public TemplateXMLModel xmlModel; //Template XML 파싱 Model
    public DataXMLModel dataModel;  //Data XML 파싱 Model
    public boolean dataXmlFlg; //Data XML 존재 여부
    public ArrayList<String> dataList; //Data List (Data XML 파싱 Model)
    public String dataFileName;
    public ArrayList<String[]> dataListArray; //이중 배열 리스트
    public ArrayList<String> codeDateList; //버튼 Code만 따로 저장한 리스트

    public String videoThumbnail; //"카메라" - 비디오 썸네일 이미지 명
    public static WiseSingleton wiseInstance;

    public byte[] btBuff = new byte[2048];
    /**
     * One progress dialog shared by all screens. Each show replaces the reference, and onPause,
     * onStop, dismissDialog and MyTimer dismiss whichever instance is current.
     */
    public static TransparentProgressDialog progress;
    public boolean inputFlg = false;

    /**
     * Dialog id shown through activity.showDialog in restartService and dismissed by MyTimer four
     * seconds later.
     */
    private final int DIALOG_CONNECT = 0;
    public final int DIALOG_SEND_FILE = 1;
    public final int DIALOG_SEND_MULTI_FILE = 2;

    boolean backCk = true;

    /**
     * Shared connection handed out by wiseInstance. It is re-read in onCreate, in reStartReceiver
     * after a service restart and just before each send, so a replaced socket is picked up before
     * use.
     */
    public static Socket socket;

    public boolean inputCk = false;
    public boolean inputMinCk = false;	//기능버튼 클릭시 필수입력 값 체크

    /**
     * When true, packets carry code 3 instead of the unencrypted code; every failed input check in
     * onClick resets it to false.
     */
    protected boolean encDataCk = false;	//Data 파일 암호화 여부

    public Context baseContext;

    private final ProgressDialog dialog = null;
    private final AlertDialog multiDialog = null;

    public WebView web;

    public Button templateBtn;

    /**
     * When true, onStop may finish the screen. goBarcode, goCamera, goMap and the gallery and
     * video actions set it false so the screen survives while another activity is in front.
     */
    public boolean finishFlg = true;
    public boolean locationFlg = false;
    public String phoneNumber = "";
    public String appState = "";
    public String siteDir = "";

    /**
     * Guards unregistReceiver, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private boolean receiverRegisterFlg = false;
    private boolean webViewChangeFlg = true;
    public SharedPreferences prefs;

    public DefalutTemplateLayout totalLayout;
    public LinearLayout topLayout;
    public LinearLayout centerLayout;

    public String templateId;

    /**
     * Target template kept by callActivity, so that onSuccess with download code 2 can open it
     * once the file has arrived.
     */
    String templateXmlTemp = "";

    @SuppressWarnings("unused")
    final int HIDE = 1;
    @SuppressWarnings("unused")
    final int CLOSE = 2;
    @SuppressWarnings("unused")
    final int HANG_UP = 4;

    /**
     * One-shot timer from restartService. It is cancelled before each new schedule and in
     * onDestroy, so a pending MyTimer cannot replay a click after the screen is gone.
     */
    Timer mTimer;

    /**
     * Set by onActivityResult on RESULT_OK. Both that method and onSuccess start the next template
     * and finish only while this is true.
     */
    boolean successFlg = false;
    boolean barcodeResult = false;
    /**
     * Capture results gathered in onActivityResult and forwarded to the next template as
     * RESULT_IMG, RESULT_IMG_URL and RESULT_TEXT.
     */
    Bundle result_bundle = null;
    String image_path = "";
    String result_string = "";

    String sendPacketData = "";

    /**
     * The picked video's row id and file path, forwarded as RESULT_VIDEO and RESULT_VIDEO_URL.
     */
    long videoId = 0;
    String videoPath = "";

    /**
     * Loop condition for ChangeThread: true from ACTION_DOWN until ACTION_UP in onTouch.
     */
    private boolean flag;

    /**
     * Moves strings from mCallback, which runs on a binder thread, to this handler's looper. It
     * then hands them to the listener given to onCreate, with a second argument of 0.
     */
    public Handler serviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SERVICE_MESSAGE) {
                String data = (String) msg.obj;
                WiseLog.e(TAG, "=================서비스로 부터 메세지 : " + data);
                mApplyListener.onApplyData(data, 0);
                return;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; onStop unregisters the
     * callback only while it is non-null.
     */
    RemoteService mService = null;
    private OnApplyDataListener mApplyListener;

    /**
     * True from connectBindService until onStop unbinds, so unbindService is called only for a
     * binding this object made.
     */
    private boolean mIsBound;
    private Dialog mMenuDialog;
    private AlertDialog mAlertDialog;
    private Banner mBanner;

    /**
     * Result of the template parse in onCreate; setTemplateLayout builds nothing while it is
     * false.
     */
    private boolean parsingCk=false;

    public String requestFileName = "";
    public String serviceCode;

    private final AsyncTask<String, String, String> uploadTask = null;

    /**
     * Number of downloaded files counted when back is pressed; the confirm button deletes exactly
     * that many entries.
     */
    private int fileCnt = 0;        //다운로드 파일 개수

    public Intent intent;

    /**
     * Last clicked view, replayed through onClick by reStartHandler after a reconnect.
     */
    private View templateView;

    private final View.OnClickListener mBottomMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /** 재시작 Receiver 등록 **/
    private final BroadcastReceiver reStartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when restartService raised the restart flag. It takes the fresh socket and
            // clears the flag, so later broadcasts leave the socket alone.
            if(wiseInstance.getRestartServiceFlg()){
                WiseLog.d(TAG, "======= 서비스 재실행으로 인한 소켓 정보 갱신");
                socket = wiseInstance.getWiseSocket();
                wiseInstance.setRestartServiceFlg(false);
                WiseLog.e(TAG, "socket.hashCode() :  " + socket.hashCode()+" || socket close : "+ socket.isClosed());
            }
        }
    };

    /**
     * Closes this screen on the ACTIVITY_FINISH broadcast. onCreate sends that broadcast in IVR
     * state before this screen registers, so opening a new IVR screen closes the earlier ones.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            activity.finish();
            WiseLog.d(TAG, "======= Receiver 로 액티비티 종료 : "+ requestFileName);
        }
    };

    /**
     * Must run first. It stores the listener and context, reads the launch extras, closes earlier
     * IVR screens and registers the receivers. Only with a live socket and a parsed template does
     * it go on to build the screen, and every early exit finishes the activity.
     */
    @Override
    public void onCreate(Context origin, OnApplyDataListener listener) {
        WiseLog.e(TAG, "%%%%%%%%%%%%%%%%%%%%%%%%%%% onCreate()================Activity Start!!!!%%%%%%%%%%%%%%%%%%%%%%%%%%% ");
        mApplyListener = listener;
        mContext = origin;
        activity = (Activity)mContext;
        wiseInstance = WiseSingleton.getInstance(mContext);

        // On XGA screens the window is narrowed to three fifths of the display height using
        // integer division: a height of 1024 gives 1024/5 = 204, then 612 wide by 1024 high.
        if(WMCommonUtil.isXGAResolution(mContext)){
            int height = WMCommonUtil.displayHeight(mContext);
            int width= height/5;
            int width2 = width*3;
            activity.getWindow().setLayout(width2,height);
        }
        baseContext = mContext.getApplicationContext();
        // These extra keys match the ones written into the TEMPLATE_SERVICE intents in
        // callActivity, onSuccess and onActivityResult, so both sides must change together.
        intent = activity.getIntent();
        socket = wiseInstance.getWiseSocket();
        wiseInstance.setHomeFinishActivity(false);
        phoneNumber = intent.getStringExtra("PHONE_NUMBER");
        requestFileName = intent.getStringExtra("REQUEST_FILE_NAME");
        appState = intent.getStringExtra("APP_STATE");
        siteDir = intent.getStringExtra("SITE_DIR");
        dataXmlFlg = intent.getBooleanExtra("DATA_FLG", false);
        dataFileName = intent.getStringExtra("DATA_FILE_NAME");

        // This test upper-cases the value, so ivr or Ivr also triggers the broadcast, while later
        // checks in this class compare appState case-sensitively.
        if (WMCommonUtil.isNotEmpty(appState) && "IVR".equals(WMCommonUtil.toUpperCase(appState))) {
            Intent intent = new Intent("wisemobile.wiseMobile.ACTIVITY_FINISH");
            intent.setPackage(mContext.getPackageName());
            activity.sendBroadcast(intent);
        }

        registReceiver();
        WiseLog.i(TAG, "activity receive data : "+ phoneNumber + " // " + requestFileName + " // " + appState +
                " // " + siteDir + " // " + dataXmlFlg + " // " + dataFileName);

        // Without a socket nothing can be sent, so the background service is stopped and the
        // screen closes before any parsing. The receivers are already registered at this point and
        // onDestroy removes them.
        if(socket == null) {
            WiseLog.e(TAG, "----------- socket null -----------");
            WiseLog.v(TAG, "getIvrFlg = " + wiseInstance.getIvrFlg() + " | phoneNumber = " + wiseInstance.getOutPhoneNumber());
            Intent intent = new Intent(mContext.getPackageName()+ ".WMSERVICE");
            intent.setPackage(mContext.getPackageName());
            activity.stopService(intent);

            // The app's launch activity is reopened only when there is no IVR session and no
            // outgoing phone number; otherwise the screen just finishes.
            if(wiseInstance.getIvrFlg() == false && WMPCommon.isEmpty(wiseInstance.getOutPhoneNumber())){
                Intent mIntent = mContext.getPackageManager().getLaunchIntentForPackage(baseContext.getPackageName());
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(mIntent);
            }
            activity.finish();
            return;
        }

        /**  TEMPLATE XML PARSING */
        parsingCk = templateParsing(siteDir, requestFileName);
        WiseLog.e(TAG, "parsingCk " + parsingCk);

        // A failed parse closes the screen. xmlModel is null in that case, so onStop skips its
        // finish and unbind steps.
        if(!parsingCk){
            activity.finish();
            return;
        }

        // The template id is the text before the first hyphen: for 14-map.xml it is 14, and a name
        // without a hyphen is used whole.
        String spt = "-";
        String[] cutTemplate = requestFileName.split(spt, -1);
        String template = cutTemplate[0];

        //위치로 확인
        if(template.equals("14")||template.equals("24")){
            // For templates 14 and 24 the location-terms flag is stored as accepted before
            // checkPermission, so goMap finds it set and builds the layout without the terms
            // dialog. The id stored here is what goMap reads back into templateId.
            dismissDialog();
            SharedPreferenceUtil.putStringPreference(activity, "templateId", template);
            prefs = activity.getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("location_terms", true);
            editor.commit();
            // If the location permission is missing, only the request with code 3 is made here and
            // the layout is not built in this call.
            checkPermission("map");
        }else{
            setTemplateLayout();
        }
    }

    /*
     *  restart receiver 해제
     */
    @Override
    public void onDestroy() {
        // Tears down in the order menu dialog, banner, receivers, timer. registReceiver runs
        // before onCreate's early returns, so even a screen that finished at once has receivers to
        // remove.
        if(mMenuDialog != null && mMenuDialog.isShowing()){
            mMenuDialog.dismiss();
        }
        if (mBanner != null) {
            mBanner.clear();
        }
        WiseLog.v(TAG, "====================================onDestroy() : "+ requestFileName);
        unregistReceiver();
        if(mTimer != null){
            mTimer.cancel();
        }
        WMCommonUtil.recursiveRecycle(activity.getWindow().getDecorView());

        System.gc();
    }

    @Override
    public void onPause() {
        // Dismisses open dialogs so none outlives the window, then sets the home-finish flag that
        // onStop checks before finishing.
        WiseLog.v(TAG, "===================================onPause() : "+ requestFileName + " // appState : " + appState + " // stopFlg : " + stopFlg);
        if(progress != null && progress.isShowing()){
            progress.dismiss();
        }

        if(mAlertDialog != null && mAlertDialog.isShowing()){
            mAlertDialog.dismiss();
        }

        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }

        wiseInstance.setHomeFinishActivity(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside STANDALONE mode the back key opens a confirm dialog instead of closing. The
        // wording, and a third button, depend on whether downloaded files are listed. The method
        // returns true only for the menu key, and back returns false even when the dialog is
        // shown.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(!this.appState.equals("STANDALONE")){
                fileCnt = 0;

                if(wiseInstance != null){
                    // fileCnt stays 0 when wiseInstance is null, which selects the plain close
                    // prompt.
                    fileCnt = wiseInstance.getDownloadFileList().size();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                String title;
                String msg;

                if(fileCnt == 0){
                    title = "화면 닫기";
                    msg = "현재 화면을 닫으시겠습니까?";
                }else{
                    title = "파일 삭제";
                    msg = "다운로드 받은 파일을 삭제하시겠습니까?";

                    // The neutral button closes without deleting the files but still empties the
                    // list, so their paths are no longer tracked.
                    builder.setNeutralButton("종료",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            dialog.cancel();
                            if(wiseInstance != null){
                                if(wiseInstance.getIvrFlg() == false){
                                    Intent intent = new Intent(mContext.getPackageName() + ".WMSERVICE");
                                    intent.setPackage(mContext.getPackageName());
                                    activity.stopService(intent);
                                }
                            }
                            wiseInstance.clearDownloadFileList();
                            activity.finish();
                        }
                    });
                }

                // Confirm deletes the counted files, stops the background service unless an IVR
                // session is active, and finishes; cancel only closes the dialog.
                // setCancelable(false) blocks dismissal by the back key.
                builder.setTitle(title).setMessage(msg).setCancelable(false).setPositiveButton("확인" ,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.cancel();

                        // Deletes by index 0 to fileCnt-1, using the count taken when back was
                        // pressed, then clears the list.
                        if(fileCnt > 0){
                            for(int i=0;i<fileCnt;i++){
                                String filePath = (String) wiseInstance.getDownloadFileList().get(i);
                                WMCommonUtil.deleteFile(filePath);
                            }
                            wiseInstance.clearDownloadFileList();
                        }

                        WiseLog.d(TAG, "====== getIvrFlg = " + wiseInstance.getIvrFlg());
                        if(wiseInstance != null){
                            if(wiseInstance.getIvrFlg() == false){
                                Intent intent = new Intent(mContext.getPackageName() + ".WMSERVICE");
                                intent.setPackage(mContext.getPackageName());
                                activity.stopService(intent);
                            }
                        }
                        activity.finish();
                    }
                }).setNegativeButton("취소" ,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.cancel();
                    }
                }).create();

                // Kept so onPause and onStop can dismiss the dialog if the screen goes away while
                // it is open.
                mAlertDialog = builder.show();

            }		}
        return (keyCode == KeyEvent.KEYCODE_MENU);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Never consumes a menu item.
        return false;
    }

    @Override
    public void onResume() {
        WiseLog.v(TAG, "====================================onResume() : "+ requestFileName);

        //onResume() 이 호출되었을때도 버튼 중복 방지
        WiseLog.v(TAG, "========> buttonClickCk : "+buttonClickCk);
        // If a send was pending when the screen lost focus, returning re-enables clicks. It also
        // drops the pending send data both here and in wiseInstance, so the user can press again.
        if(!buttonClickCk){
            buttonClickCk = true;
            sendDataValue = null;
            if(wiseInstance != null){
                wiseInstance.initTotalSendData();
            }
        }
    }

    /*
     * onStop()
     * 종료플래그 확인 후 종료
     */
    @Override
    public void onStop(){

        // Closes dialogs as onPause does. Then, for a parsed template, it may finish the screen
        // and releases the remote service binding.
        WiseLog.v(TAG,"===============onStop() 호출 : "+ requestFileName + " // appState : " + appState + " // finishFlg : " + finishFlg +
                " // stopFlg : " + stopFlg + " // mIsBound : " + mIsBound + " // isHomeFinishActivity = " + wiseInstance.isHomeFinishActivity());

        if(progress != null && progress.isShowing()){
            progress.dismiss();
        }

        if(mAlertDialog != null && mAlertDialog.isShowing()){
            mAlertDialog.dismiss();
        }

        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }

        // Skipped when no template was parsed. The finish runs only while finishFlg is true and
        // the home-finish flag is false; onPause sets that flag true, so it has to be cleared in
        // between for this finish to happen.
        if (xmlModel != null) {
            if (finishFlg && !wiseInstance.isHomeFinishActivity()) {
                WiseLog.i(TAG,"onStop() : finish()실행");
                activity.finish();
                finishFlg = true;
            }

            // Unregisters the callback before unbinding. A RemoteException is swallowed so the
            // unbind still happens, and the remote flag is cleared afterwards.
            if(mIsBound ){
                if( mService != null)
                {
                    try {
                        mService.unregisterCallback(mCallback);
                    } catch (RemoteException e) {
                    }
                }
                activity.unbindService(mConnection);
                mIsBound = false;

                wiseInstance.setRemoteFlg(false);
            }
        }
    }

    /**
     * Upload completion: closes the multi-file dialog if present and shows a toast only for a
     * non-null result. It then shows a new progress dialog and sets stopFlg, so getCancel returns
     * true.
     */
    @Override
    public void onResult(String result) {
        if(multiDialog != null){
            multiDialog.dismiss();
        }
        if(WMCommonUtil.isNotNull(result)){
            Toast.makeText(mContext.getApplicationContext(), "전송이 완료되었습니다.", Toast.LENGTH_SHORT).show();
        }

        progress = TransparentProgressDialog.show(mContext,"","",true, true, null);
        stopFlg = true;
    }

    @Override
    public void onSuccess(int code, int body) {
        // Runs after DownLoadFileTask finishes. The code and body arguments are not read, and with
        // no site model nothing happens and the screen stays.
        SiteInfoXMLModel siteModel = getSiteInfoXmlModel(siteDir);

        if(siteModel != null){
            // Code 1, set in onActivityResult, repeats that method's handoff with the capture
            // results. It starts nothing unless successFlg is set, and a target of empty only
            // finishes.
            if(n_donwloadCode == 1){
                Intent intent = new Intent(mContext.getPackageName() + ".TEMPLATE_SERVICE");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("PHONE_NUMBER", phoneNumber);
                intent.putExtra("REQUEST_FILE_NAME", resultActValue);
                intent.putExtra("APP_STATE", appState);
                intent.putExtra("SITE_DIR", siteDir);
                intent.putExtra("DATA_FLG", dataXmlFlg);
                intent.putExtra("DATA_FILE_NAME", dataFileName);
                intent.putExtra("SITE_IP", siteModel.getSiteIp());
                intent.putExtra("SITE_UPDATE_PORT", siteModel.getSiteUpdatePort());
                intent.putExtra("RESULT_IMG", result_bundle);
                intent.putExtra("RESULT_IMG_URL", image_path);
                intent.putExtra("RESULT_TEXT", result_string);
                intent.putExtra("RESULT_VIDEO", videoId);
                intent.putExtra("RESULT_VIDEO_URL", videoPath);

                if(successFlg){
                    WiseLog.d(TAG, "onActivityResult()  에서 call activity");
                    if(resultActValue.equals("empty") == false){
                        WMCommonUtil.startService(activity.getApplicationContext(), intent);
                    }
                    activity.finish();
                }
            }
            else if(n_donwloadCode == 2){
                // Code 2, set in callActivity, opens the template saved in templateXmlTemp, clears
                // the activity hold and finishes. A code of 0 falls through both branches.
                Intent intent = new Intent(mContext.getPackageName() + ".TEMPLATE_SERVICE");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("PHONE_NUMBER", phoneNumber);
                intent.putExtra("REQUEST_FILE_NAME", templateXmlTemp);
                intent.putExtra("APP_STATE", appState);
                intent.putExtra("SITE_DIR", siteDir);
                intent.putExtra("DATA_FLG", dataXmlFlg);
                intent.putExtra("DATA_FILE_NAME", dataFileName);
                intent.putExtra("SITE_IP", siteModel.getSiteIp());
                intent.putExtra("SITE_UPDATE_PORT", siteModel.getSiteUpdatePort());
                WMCommonUtil.startService(activity.getApplicationContext(), intent);
                wiseInstance.setActivityHold(false);
                activity.finish();
            }
        }
    }

    @Override
    public void onFail(int code, int body) {

    }

    @Override
    public void onCancel() {
        // Sets stopFlg, which getCancel reports to callers.
        stopFlg = true;
    }

    /**
     * Background task that reports the end of use to the site server and then closes the session.
     * It stops the service, clears the pending send data, moves the task to the back and finishes.
     */
    private class SmartArsCancelSend extends AsyncTask<String, String, String> {

        private final Context mTaskContext;
        public SmartArsCancelSend(Context context){
            mTaskContext = context;
        }

        private boolean sendSiteServer(){

            // Indexes 0 and 3 are the same positions that getSiteInfoXmlModel's fallback uses for
            // the server IP and SSL port.
            String serverIP = WMPCommon.getSiteServerInfo(mTaskContext, 0);
            String sslPort = WMPCommon.getSiteServerInfo(mTaskContext, 3);
            String phoneKey = WMPCommon.getPhoneInfo(mTaskContext);
            WMPCommon.isEmpty(WMPCommon.getLibraryVersion());
            // With either value missing no report is sent and false is returned.
            if (WMPCommon.isNotEmpty(serverIP) && WMPCommon.isNotEmpty(sslPort)) {
                String url = "https://%s:%s/cipher/useUserCheck";
                url = String.format(url, serverIP, sslPort);
                WiseLog.v(TAG, "====== CANCEL SEND = "+url +"phonekey " + phoneKey + " useFlag 2");

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("phonekey", phoneKey));
                // Sends phonekey and useFlag 2 as form parameters; the boolean from sendReport is
                // returned, though doInBackground does not use it.
                params.add(new BasicNameValuePair("useFlag", "2"));

                boolean successFlg = WMPCommon.sendReport(mTaskContext, url, params);
                return successFlg;
            }

            return false;
        }

        @Override
        protected String doInBackground(String... params) {
            // The report is made first, so the service is stopped only after the request has
            // returned or failed.
            sendSiteServer();
            if(mMenuDialog != null && mMenuDialog.isShowing()){
                mMenuDialog.dismiss();
            }

            Intent intent = new Intent(mContext.getPackageName() + ".WMSERVICE");
            intent.setPackage(mContext.getPackageName());
            activity.stopService(intent);
            wiseInstance.initTotalSendData();
            activity.moveTaskToBack(true);
            activity.finish();
            return null;
        }
    }

    private boolean templateParsing(String siteCode, String templFileName){
        // Returns true only when the parser produced a model. On an exception the error is logged,
        // false is returned and xmlModel keeps its earlier value; a null model sets xmlModel to
        // null and also gives false.
        try {
            TemplateXmlParsing parser = new TemplateXmlParsing(baseContext);
            String parsePath = WMCommonUtil.parsingPath(siteCode, templFileName);
            parser.xmlPullParsingResponseBody(parsePath);
            xmlModel  = parser.getXmlModel();
            if(xmlModel != null){
                return true;
            }
        } catch (Exception e) {
            WiseLog.e(TAG, "Template XML 파싱 에러 - " +e.getMessage());
        }

        return false;
    }

    @Override
    public boolean dataParsing(){
        // Reads the data file from the dataxml folder. On success it fills dataList and
        // dataListArray, and replaces codeDateList only when the model's code list is non-empty,
        // so an empty list keeps the earlier value.
        try {
            DataXmlParsing parser = new DataXmlParsing(mContext.getApplicationContext());
            String parsePath = WMCommonUtil.parsingPath("dataxml", dataFileName);
            parser.xmlPullParsingResponseBody(mContext, parsePath);
            dataModel  = parser.getXmlModel();
            if(dataModel != null){
                dataList = dataModel.getDataList();
                dataListArray = dataModel.getDataListArray();
                if(dataModel.getCodeDataList().size() >0 ){
                    codeDateList = dataModel.getCodeDataList();
                }
                WiseLog.d(TAG, "DataList size = "+dataList.size()+" | List = "+dataList);
            }else{
                // A null model returns false without touching the list fields; any exception also
                // returns false.
                WiseLog.d(TAG, "Data XML 파싱 실패");
                return false;
                }
        } catch (Exception e) {
            WiseLog.e(TAG, "Data XML 파싱 에러 - " +e);
            return false;
        }
        return true;
    }


    /**
     * Moves to template temp. If the file is not yet in the site's work path, it is downloaded
     * first and onSuccess with code 2 completes the move. Otherwise the TEMPLATE_SERVICE intent
     * starts at once and this screen finishes. With no site model neither branch does anything.
     */
    public void callActivity(String temp) {
        /*
         * templateXmlTemp 값을 로컬에 적재해놓고 서비스 재접속시 재구동 하게 해준다.
         */
        String path = WMCommonUtil.workPath(siteDir);

        templateXmlTemp = temp;

        if(WMCommonUtil.isExistFile(temp, path) == false){
            n_donwloadCode = 2;

            WiseLog.e(TAG, temp + "========> 파일 없음 <=============" + path);
            SiteInfoXMLModel siteModel = getSiteInfoXmlModel(siteDir);
            if(siteModel != null){
                ArrayList<String> downArray = new ArrayList<String>();
                downArray.add(temp);

                DownLoadFileTask downLoad = new DownLoadFileTask(mContext, this, phoneNumber, siteModel.getSiteIp(), siteModel.getSiteUpdatePort(), siteDir, downArray, "1");
                downLoad.executor();
            }
        }else {
            SiteInfoXMLModel siteModel = getSiteInfoXmlModel(siteDir);

            if(siteModel != null){

                Intent intent = new Intent(mContext.getPackageName() + ".TEMPLATE_SERVICE");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("PHONE_NUMBER", phoneNumber);
                intent.putExtra("REQUEST_FILE_NAME", temp);
                intent.putExtra("APP_STATE", appState);
                intent.putExtra("SITE_DIR", siteDir);
                intent.putExtra("DATA_FLG", dataXmlFlg);
                intent.putExtra("DATA_FILE_NAME", dataFileName);
                intent.putExtra("SITE_IP", siteModel.getSiteIp());
                intent.putExtra("SITE_UPDATE_PORT", siteModel.getSiteUpdatePort());
                WMCommonUtil.startService(activity.getApplicationContext(), intent);
                wiseInstance.setActivityHold(false);
                activity.finish();
            }
        }
    }

    /**
     * 사용자가 GPS 단말을 사용하는지 확인하는 함수
     */
    @Override
    public boolean checkGpsService()
    {
        // Reads the comma-separated list of allowed location providers and looks for gps anywhere
        // in it.
        String gps = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        WiseLog.w(TAG,"## Check gps service ##");

        // Returns false as soon as the dialog is shown; the user's later choice does not change
        // the return value. Confirm opens location settings, and cancel closes this screen.
        if (gps.indexOf("gps") < 0)
        {
            WiseLog.w(TAG,"========> GPS status : OFF");

            AlertDialog.Builder gsDialog = new AlertDialog.Builder(mContext);
            gsDialog.setTitle("GPS 설정 변경");
            gsDialog.setMessage("GPS설정이 사용 안함으로 되어있습니다. 설정을 변경 하시려면 확인을 눌러주세요.");
            gsDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int which) {
                    Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    activity.startActivity(i);
                }
            }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int which) {
                    dialog.cancel();
                    activity.finish();
                }
            }).create().show();

            return false;
        }
        else
        {
            WiseLog.w(TAG,"========> GPS status : ON");
        }

        return true;
    }

    @Override
    public void goBarcode() {
        // Starts the scanner and clears finishFlg, so onStop does not close the screen while the
        // scanner is in front. The result comes back to onActivityResult.
        IntentIntegrator.initiateScan(activity);
        finishFlg = false;
    }

    /*
     *  set Camera
     */
    @Override
    public void goCamera() {
        // Records the action kind globally, then returns without doing anything if the camera
        // activity class is not packaged with the app.
        WiseSingleton.g_str_ActionKind = "camera";
        try {
            mContext.getClassLoader().loadClass("kr.co.sellefen.wiseportal.library.camera.WiseCamera");
        } catch (ClassNotFoundException e1) {
            return;
        }

        // The name follows photo_<phone>_<14-digit timestamp>.jpg in the temp work folder, which
        // is created if missing. The same name later becomes the packet data.
        photoImgName = String.format("photo_%s_%s%s", phoneNumber,WMCommonUtil.currentSimpleDateFormat("yyyyMMddHHmmss"), ".jpg");
        String filePath = WMCommonUtil.workPath("temp");
        File file = new File(filePath);
        if(!file.exists()){
            file.mkdirs();
        }
        imageUri = Uri.fromFile(new File(filePath, photoImgName));
        Intent i = new Intent();
        i.setAction(mContext.getPackageName() + ".CAMERA");
        i.putExtra("OUT_PUT", imageUri);
        // Request code 65503 is the one onActivityResult matches to take image_path from imageUri.
        activity.startActivityForResult(i, 65503);
        finishFlg = false;
    }

    /*
     *  set GoogleMap
     */
    @Override
    public void goMap() {
        // The terms dialog appears only when the template asks for it and the user has not
        // accepted before; otherwise locationFlg is set and the layout is built at once.
        boolean mapDialog = xmlModel.getMapLocationDialog();
        WiseLog.d(TAG, "## 위치정보 약관 다이얼로그 푸쉬 : "+ mapDialog);
        prefs = activity.getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE);
        boolean mapFlg = prefs.getBoolean("location_terms", false);
        WiseLog.d(TAG, "## 위치정보 약관 동의 여부 : " + mapFlg);

        if(mapDialog && !mapFlg){
            this.finishFlg = false;
            setLocationAlertDialog();
        }else{
            locationFlg = true;
            setTemplateLayout();
        }
        // Read after the dialog has only been shown, so templateId is set before the user answers.
        // It comes from the templateId preference, which onCreate writes for templates 14 and 24.
        templateId = SharedPreferenceUtil.getStringPreference(activity, "templateId");
        Log.e("123", " templateId "+templateId);
    }

    /*
     *  set AlertDialog - 위치정보 사용 동의 약관
     */
    private void setLocationAlertDialog(){
        // The container and the scroll view are both 150 dp tall. The terms image comes from the
        // site's resource folder and stays empty when that file is missing or is a directory.
        LinearLayout container = new LinearLayout(baseContext);
        int dp = DisplayUtil.dipToPixel(baseContext, 150);
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp, 0.0f);
        container.setLayoutParams(llParam);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView termsImg = new ImageView(baseContext);
        String imgPath = WMCommonUtil.resourcePath(siteDir, xmlModel.getMapLocationTerms());
        WiseLog.i(TAG, "############위치정보약관 : " + imgPath);
        File imgFile = new File(imgPath);

        if(!imgFile.isDirectory()&&imgFile.exists()){
            Uri imageUri = Uri.fromFile(imgFile);
            try {
                // A decode failure is only printed, leaving an empty image in the dialog.
                Bitmap imgBmp = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri);
                termsImg.setImageBitmap(imgBmp);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        container.addView(termsImg);

        ScrollView mScroll = new ScrollView(baseContext);
        mScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp, 0.0f));
        mScroll.addView(container);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(mScroll)
                .setCancelable(true)
                .setPositiveButton("동의", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Agree: reports 1, stores acceptance so later goMap calls skip the
                        // dialog, and builds the layout.
                        sendLocationInfo("1");
                        prefs = activity.getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("location_terms", true);
                        editor.commit();
                        locationFlg = true;
                        setTemplateLayout();
                    }
                })
                .setNegativeButton("동의안함", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Decline: reports 0, then sends a second packet with # as data and closes
                        // the dialog without building the layout.
                        sendLocationInfo("0");
                        locationFlg = false;
                        String packetMsg = WMCommonUtil.makePacket(phoneNumber, "1", "B", "2", "#");
                        sendPacketMsg(packetMsg);
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle("[ 위치 정보 활용 ]");
        alert.show();
    }

    private void sendLocationInfo(String check){
        // The packet form depends on appState. Any value other than the three handled leaves
        // packetMsg empty, and the empty string is still sent.
        WiseLog.d(TAG, "===== 위치정보사용 약관 서버에 전송 =====");
        String packetMsg = "";

        if (appState.equals("STANDALONE")) {
            packetMsg = WMCommonUtil.makePacket(phoneNumber, "1", "C", "L", serviceCode, "empty", check);
        } else if (appState.equals("IVR")) {
            packetMsg = WMCommonUtil.makePacket(phoneNumber, "1", "B", "2", check);
        } else if (appState.equals("AGENT")) {
            packetMsg = WMCommonUtil.makePacket(phoneNumber, "1", "D", "1", check);
        }

        // A null static socket stops the service and closes the screen before any send.
        if(socket == null) {
            WiseLog.e(TAG, "----------- socket null -----------");
            Intent intent = new Intent(mContext.getPackageName() + ".WMSERVICE");
            intent.setPackage(mContext.getPackageName());
            activity.stopService(intent);
            activity.finish();
            return;
        }

        // The socket is re-read from wiseInstance before WVsock tests it. Unlike sendPacketMsg,
        // this send ignores buttonClickCk, so it goes out even while clicks are blocked.
        WiseMobileSocket mWiseSocket = new WiseMobileSocket();
        socket = wiseInstance.getWiseSocket();
        boolean blcok = mWiseSocket.WVsock(socket);

        if(blcok){
            try {
                mWiseSocket.TCP_Send(mContext, packetMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // When WVsock returns false, the connection error screen opens instead of sending.
            WiseLog.e(TAG,"===== socket error ====");
            Intent intent = new Intent(mContext.getApplicationContext(), ConnectErrorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    /*
     *  set Template Layout
     */
    private void setTemplateLayout(){
        ((BaseTemplate) activity).templateInit();

        // Data XML is parsed only when DATA_FLG was set and the file's last dot-separated part is
        // exactly xml: form.data.xml qualifies, form.XML does not. The shared frame is built
        // before the activity draws the template.
        if(parsingCk){
            if(dataXmlFlg && WMCommonUtil.isNotEmpty(dataFileName)){
                String[] cutData = dataFileName.split("[.]", -1);
                String splitData = cutData[cutData.length-1];

                if(splitData.equals("xml")){
                    dataParsing();
                }
            }

            displayMainViewOfXml();
            ((BaseTemplate) activity).displayTempalte();
        }
    }

    /*
     *  permission and GoActivity
     */
    private void checkPermission(String kind){
        // Request codes are 1 for camera, 2 for barcode and 3 for location; when the permission is
        // already granted, the matching action runs directly. Any other kind with the camera
        // permission missing does nothing.
        if(kind.equals("map")){
            if(baseContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
            }else{
                goMap();
            }
        }else{
            if(baseContext.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                if(kind.equals("camera")){
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                }else if(kind.equals("barcode")){
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
                }
            }else{
                if(kind.equals("camera")){
                    goCamera();
                }else if (kind.equals("barcode")){
                    goBarcode();
                }
            }
        }
    }


    /**
     * ensure dismiss dialog
     */
    public static void dismissDialog() {
        // Static so other classes can close the shared dialog without an instance.
        if(progress != null && progress.isShowing()){
            progress.dismiss();
        }
    }

    public static void showDialog(){
        // Uses the static mContext, so the dialog appears on the most recently created screen.
        progress = TransparentProgressDialog.show(mContext,"","",true, true, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On RESULT_OK the branch is chosen by request code and successFlg is set. On any other
        // result the target becomes the current template recorded by onClick and successFlg keeps
        // its value, so unless it was set earlier nothing is started below and the screen stays.
        if (resultCode == Activity.RESULT_OK) {

            // Barcode: result_string is the contents plus the format in brackets, and the packet
            // data joins the image's file name to it with #. For image_path /x/scan.jpg, contents
            // 123 and format QR_CODE, it becomes scan.jpg#123 [QR_CODE].
            if (requestCode == 65535) {
                String contents = data.getStringExtra("SCAN_RESULT");
                String format = data.getStringExtra("SCAN_RESULT_FORMAT");
                result_bundle = data.getBundleExtra("BARCODE_BIT");
                image_path = data.getStringExtra("BARCODE_PATH");

                WiseLog.d(TAG, "--- barcode = " + contents + " || barcode_type = " + format + " || result_bundle = " + result_bundle + " || image_path = " + image_path);

                result_string = contents + " ["+format + "]";

                String[] cut = image_path.split("/");

                photoImgName = cut[cut.length-1];

                sendPacketData = photoImgName + "#" + result_string;

                barcodeResult = true;
            } else if (requestCode == 65503) {
                // Camera: the photo path comes from the imageUri set in goCamera, not from the
                // returned intent, which only has to be non-null.
                if (data != null) {
                    image_path = imageUri.getPath();
                    sendPacketData = photoImgName;
                }
            } else if (requestCode == 65487) {
                // Gallery: the picked image is resized into a new photo_ file name, and
                // sendPacketData is left unchanged.
                if (resultCode == android.app.Activity.RESULT_OK) {
                    if (data != null) {
                        Uri mImageUri = data.getData();
                        photoImgName = String.format("photo_%s_%s%s", phoneNumber,WMCommonUtil.currentSimpleDateFormat("yyyyMMddHHmmss"), ".jpg");
                        image_path = WMCommonUtil.resizeImage(WMCommonUtil.getPath(activity, mImageUri), photoImgName);
                    }
                }
            } else if (requestCode == 65471) {
                // Video: reads the row id and file path of the picked item from the first cursor
                // row.
                if (data != null) {
                    Uri uri = data.getData();

                    ContentResolver cr = activity.getContentResolver();
                    String[] columns = new String[] { "_id", "_display_name", "_data" };

                    Cursor c = cr.query(uri, columns, null, null, null);
                    c.moveToFirst();

                    videoId = c.getLong(c.getColumnIndex("_id"));
                    videoPath = c.getString(c.getColumnIndex("_data"));
                    c.close();

                    WiseLog.e(TAG, "file id = " + videoId + " || path = " + videoPath);
                }
            }

            successFlg = true;
        } else {
            resultActValue = wiseInstance.getNowTemplateXml();
            WiseLog.i(TAG,"-------- FAILD!! --------");
        }

        WiseLog.e(TAG, "촬영후 이동할 템플릿 : " + resultActValue);
        // Falls back to the next template recorded by onClick when no target is known yet.
        if(resultActValue == null){
            resultActValue = wiseInstance.getNextTemplateXml();
        }
        // A barcode result is sent to the server here, with kind D and code 1 in AGENT state and B
        // and 2 otherwise. buttonClickCk is forced true so sendPacketMsg does not refuse it.
        if(barcodeResult){
            String kind = "B";
            String code = "2";

            if(appState.equals("AGENT")){
                kind = "D";
                code = "1";
            }
            WiseLog.i(TAG,"보내는 데이터 정보 : "+ sendPacketData);
            String packet = WMCommonUtil.makePacket(phoneNumber, "1", kind, code, sendPacketData);
            buttonClickCk = true;
            sendPacketMsg(packet);
        }

        String path = WMCommonUtil.workPath(siteDir);
        String fileCk = String.valueOf(WMCommonUtil.isExistFile(resultActValue, path));
        boolean downfileCk = Boolean.parseBoolean(fileCk);
        WiseLog.i(TAG, "requestFileName : "+ resultActValue);
        WiseLog.i(TAG, "path : "+ path);

        // A missing target is downloaded first with code 1, and onSuccess then performs the same
        // handoff as the branch below.
        if(!downfileCk){		//파일없을때만 다운로드 해옴.

            n_donwloadCode = 1;

            WiseLog.e(TAG, resultActValue + "========> 파일 없음 <=============" + "카메라"+ path);
            WiseLog.i(TAG,"fileCk : 위"+ downfileCk);

            SiteInfoXMLModel siteModel = getSiteInfoXmlModel(siteDir);
            if(siteModel != null){
                ArrayList<String> downArray = new ArrayList<String>();
                downArray.add(resultActValue);

                DownLoadFileTask downLoad = new DownLoadFileTask(mContext, this, phoneNumber, siteModel.getSiteIp(), siteModel.getSiteUpdatePort(), siteDir, downArray, "1");
                downLoad.executor();
            }
        }else{
            WiseLog.i(TAG,"fileCk : 아래"+ downfileCk);
            SiteInfoXMLModel siteModel = getSiteInfoXmlModel(siteDir);
            if(siteModel != null){
                Intent intent = new Intent(mContext.getPackageName() + ".TEMPLATE_SERVICE");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("PHONE_NUMBER", phoneNumber);
                intent.putExtra("REQUEST_FILE_NAME", resultActValue);
                intent.putExtra("APP_STATE", appState);
                intent.putExtra("SITE_DIR", siteDir);
                intent.putExtra("DATA_FLG", dataXmlFlg);
                intent.putExtra("DATA_FILE_NAME", dataFileName);
                intent.putExtra("SITE_IP", siteModel.getSiteIp());
                intent.putExtra("SITE_UPDATE_PORT", siteModel.getSiteUpdatePort());


                intent.putExtra("RESULT_IMG", result_bundle);
                intent.putExtra("RESULT_IMG_URL", image_path);
                intent.putExtra("RESULT_TEXT", result_string);
                intent.putExtra("RESULT_VIDEO", videoId);
                intent.putExtra("RESULT_VIDEO_URL", videoPath);

                // Only a successful result hands off. A target of empty finishes without starting
                // the next template.
                if(successFlg){
                    WiseLog.d(TAG, "onActivityResult()  에서 call activity");
                    if(resultActValue.equals("empty") == false){
                        WMCommonUtil.startService(activity.getApplicationContext(), intent);
                    }
                    activity.finish();
                }
            }

        }
    }

    /**
     * Handles template buttons only. It reads the button's action and submit strings from xmlModel
     * and records the current and next templates. It then checks input, sends to the server or
     * keeps data locally, and finally navigates unless the activity is on hold.
     */
    @Override
    public void onClick(View v) {
        templateView = v;

        if(v instanceof Button){
            templateBtn = (Button)v;
            boolean service = WMCommonUtil.getService(mContext);

            // Template 18 runs a repeating ChangeThread while a touch is held. join waits until
            // that loop ends, which needs ACTION_UP to have cleared flag, and interrupt follows.
            if(templateId.equals("18")){
                /* 화면 터치시 타이머 멈춤 : Thread종료 */
                try {
                    thd.join();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                thd.interrupt();
            }

            // Proceeds only while the background service runs. Otherwise the else branch restarts
            // it, and MyTimer later replays this click through reStartHandler.
            if (service == true  && webViewChangeFlg) {

                /*
                 * 해당 버튼의 action과 submit 데이터를 취득하여 logging 한다.
                 */
                int tagNumber = templateBtn.getId();
                String nextTemplateXml;            //다음 템플릿 파일명
                String dataXml;                    //Data 파일명
                String sendData;
                String certifyData;                //인증서 구분 값
                String actionKind;
                String actionData;
                String addressData;
                String submitKind;
                String submitValue;

                String btn_action = xmlModel.getButtonAction(tagNumber);
                String btn_submit = xmlModel.getButtonSubmit(tagNumber); // Button 화면이동

                WiseLog.i(TAG,  "action 데이터 : "+ btn_action + " // submit 데이터 : "+ btn_submit);

                /*
                 * 액션 값이 없거나, 액션 값이 close이거나 액션값이 empty 일 때
                 */
                if(WMCommonUtil.isNotEmpty(btn_action) && !btn_action.startsWith("close") && !btn_action.startsWith("empty")){
                    String[] cutAct = btn_action.split("`", -1);
                    int splitLen = cutAct.length;

                    actionKind = String.valueOf(cutAct[0]);
                    if(splitLen > 1){
                        actionData = String.valueOf(cutAct[1]);
                    }else{
                        actionData = "";
                    }

                    // For address, the whole action string is kept as addressData and actionData
                    // becomes the word address, which then also becomes the next template name.
                    // certify keeps the whole string as certifyData.
                    if (actionKind.equals("address")) {
                        wiseInstance.setAddressData(btn_action);
                        WiseLog.i(TAG, "## actionKind : "+ actionKind + " // addressData : "+ btn_action);
                        actionData = "address";
                        addressData = btn_action;
                        certifyData = "";
                    } else if(actionKind.equals("certify")) {
                        certifyData = btn_action;
                        WiseLog.i(TAG, "## actionKind : "+ actionKind + " // certifyData : "+ certifyData);
                        addressData = "";
                    } else{
                        WiseLog.i(TAG, "## actionKind : "+ actionKind + " // actionData : "+ actionData);
                        certifyData = "";
                        addressData = "";
                    }
                }else{
                    /*	액션 변수들을 초기화 한다. */
                    actionKind = btn_action;
                    actionData = "";
                    addressData = "";
                    certifyData = "";
                }

                /*
                 * 서브밋 데이터가 없거나 서브밋 데이터가 empty인 경우 변수들을 초기화
                 */
                if (WMCommonUtil.isNotEmpty(btn_submit) && !btn_submit.startsWith("empty")) {
                    String[] cutSub = btn_submit.split("`", -1);

                    submitKind = String.valueOf(cutSub[0]);
                    submitValue = String.valueOf(cutSub[1]);
                    WiseLog.i(TAG, "## submitTarget : "+ submitKind + " // submitData : "+ submitValue);
                }
                else{
                    submitKind = "";
                    submitValue = "";
                }

                /*
                 * PARAMETER SETTING PROCESS
                 */
                wiseInstance.setNowTemplateXml(requestFileName);

                // Any kind other than empty records actionData as both resultActValue and the next
                // template, so close records an empty name.
                if(actionKind.equals("empty") == false){
                    resultActValue = actionData;
                    nextTemplateXml = actionData;
                }else{
                    nextTemplateXml = "";
                }

                wiseInstance.setNextTemplateXml(nextTemplateXml);

                dataXml = xmlModel.getButtonDataXml(tagNumber);

                /*
                 *  dataXml의 Data란 이름을 사용자의 전화번호로 치환
                 */
                dataXml = dataXml.replace("Data", phoneNumber);
                wiseInstance.setDataXml(dataXml);

                WiseLog.i(TAG, "nowTemplateXml :" + requestFileName + " // nextTemplateXml :" + nextTemplateXml + " // dataXml : " + dataXml);

                ((BaseTemplate) activity).setSendDataValue();			//화면넘길 때 서버로 전송할 데이타 - FROM : inputData
                // The activity has just filled sendDataValue from its inputs. When that leaves
                // nothing, the button's code is sent instead.
                sendData = getSendDataValue();

                if(WMCommonUtil.isNull(sendData)){
                    String code = String.valueOf(xmlModel.getButtonCode(tagNumber));
                    if(WMCommonUtil.isNotEmpty(code)){
                        sendData = code;
                    }
                }

                WiseLog.i(TAG, "inputFlg : " + inputFlg + " // inputCk : " + inputCk + " // Template ID : " + xmlModel.getTemplateId()
                        + " // sendData : " + sendData + " // inputMinCk : " + inputMinCk);

                // Server submits: data sends the input, dtmf sends key codes and file uploads the
                // captured file. buttonClickCk is set false after this branch, so repeat presses
                // are refused until onResume or a failed check resets it.
                if(submitKind.equals("server")){
                    if(submitValue.equals("data")){
                        // The hold keeps the navigation below from running while the server
                        // answers.
                        wiseInstance.setActivityHold(true);	//현재 액티비티의 Holding 유무
                        // inputCk true means a required field is empty, and inputMinCk true means
                        // a value failed its check. Either case resets the flags and pending data
                        // and returns before sending.
                        if(inputFlg == true && inputCk == true){
                            Toast.makeText(mContext.getApplicationContext(), "값을 입력해 주십시오.", Toast.LENGTH_SHORT).show();
                            sendDataValue = null;
                            buttonClickCk = true;
                            inputCk = false;
                            encDataCk = false;
                            inputMinCk = false;

                            wiseInstance.initTotalSendData();
                            return;
                        }
                        if (inputFlg && inputMinCk) {
                            Toast.makeText(mContext.getApplicationContext(), "값을 잘못입력하셨습니다.", Toast.LENGTH_SHORT).show();
                            sendDataValue = null;
                            buttonClickCk = true;
                            inputMinCk = false;
                            encDataCk = false;

                            wiseInstance.initTotalSendData();
                            return;
                        }

                        progress = TransparentProgressDialog.show(mContext,"","",true, true, null);
                        WiseLog.i(TAG, "서버에 보낼 데이터 값 : "+ sendData);
                        String packetMsg = "";

                        // The unencrypted code differs by state: 1 for STANDALONE and AGENT, 2 for
                        // IVR, while encryption gives 3 in every state. STANDALONE also carries
                        // the service code and the data file name.
                        if(appState.equals("STANDALONE")){
                            String code = "1";  // plain
                            if(encDataCk){
                                code = "3"; // cipher
                            }

                            packetMsg = WMCommonUtil.makePacket(phoneNumber, "1", "C", code, serviceCode, dataXml, sendData);
                        }else if(appState.equals("IVR")){
                            String ivrCode = "3";
                            if(encDataCk == false){
                                ivrCode = "2";	// not encrypt
                            }

                            packetMsg = WMCommonUtil.makePacket(phoneNumber, "1", "B", ivrCode, sendData);
                        } else if (appState.equals("AGENT")) {
                            String code = "1";  // plain
                            if(encDataCk){
                                code = "3"; // cipher
                            }

                            packetMsg = WMCommonUtil.makePacket(phoneNumber, "1", "D", code, sendData);
                            /*
                             * 에이전트인경우 화면 유지 필요 없으므로 플래그 갱신
                             */
                            wiseInstance.setActivityHold(false);
                        }
                        sendPacketMsg(packetMsg);
                    }else if(submitValue.equals("dtmf")){
                        // A button flagged to clear DTMF sends only its own code and drops the
                        // collected data without checking inputs. Otherwise inputs are checked and
                        // prefixed to the code.
                        boolean cleanFlag = xmlModel.getButtonClearDTMF(tagNumber);

                        /*
                         * 수신동의 화면에서 체크박스가 하나도 선택되지 않은 경우 전송하지 않는다.
                         */
                        if(templateId.equals("13") && xmlModel.getCheckBoxOnCount() == 0
                                && xmlModel.getServiceCode().equals("variable")
                                ){

                            // Template 13 with service code variable refuses to send when no check
                            // box is on.
                            Toast.makeText(mContext.getApplicationContext(), "값을 선택해 주시기 바랍니다.", Toast.LENGTH_SHORT).show();
                            sendDataValue = null;
                            buttonClickCk = true;
                            inputCk = false;
                            encDataCk = false;

                            wiseInstance.initTotalSendData();
                            return;
                        }

                        String packetMsg;
                        if(cleanFlag){
                            progress = TransparentProgressDialog.show(mContext,"","",true, true, null);
                            String sendStr = String.valueOf(xmlModel.getButtonCode(tagNumber));
                            wiseInstance.initTotalSendData();
                            packetMsg = WMCommonUtil.makePacket(phoneNumber, "1", "B", "1", sendStr);
                        }else{
                            if(inputFlg == true && inputCk == true){
                                Toast.makeText(mContext.getApplicationContext(), "값을 입력해 주십시오.", Toast.LENGTH_SHORT).show();
                                sendDataValue = null;
                                buttonClickCk = true;
                                inputCk = false;
                                encDataCk = false;

                                wiseInstance.initTotalSendData();
                                return;
                            }else if(inputFlg && inputMinCk){
                                Toast.makeText(mContext.getApplicationContext(), "값을 잘못입력하셨습니다.", Toast.LENGTH_SHORT).show();
                                sendDataValue = null;
                                buttonClickCk = true;
                                inputMinCk = false;
                                encDataCk = false;

                                wiseInstance.initTotalSendData();
                                return;
                            }else{
                                progress = TransparentProgressDialog.show(mContext,"","",true, true, null);
                                // When input exists it is joined in front of the button code with
                                // every !@ removed: input 12!@34 and code # give 1234#.
                                String sendStr = String.valueOf(xmlModel.getButtonCode(tagNumber));

                                // 입력 데이터와 버튼데이터를 합쳐서 보낸다.
                                if(inputFlg == true && WMCommonUtil.isNotEmpty(sendData))
                                    sendStr = String.format("%s%s", sendData.replaceAll("!@", ""), sendStr);

                                WiseLog.w(TAG, " ==========> 서버에 보낼 DTMF 값 : "+ sendStr);
                                String ivrCode = "1";

                                if(encDataCk){
                                    ivrCode = "3";
                                }
                                packetMsg = WMCommonUtil.makePacket(phoneNumber, "1", "B", ivrCode, sendStr);
                            }
                        }
                        sendPacketMsg(packetMsg);
                    }else if(submitValue.equals("file")){
                        wiseInstance.setActivityHold(true);
                        try {
                            // The upload runs through WMExecuteObject, and its result returns to
                            // onResult. With no captured path, the user is told the send failed
                            // and clicks are re-enabled.
                            if (WMCommonUtil.isNotEmpty(photoImgPath)) {
                                WiseLog.v(TAG, "전송할 파일 경로 : " + photoImgPath);
                                if(uploadTask == null) {
                                    new WMExecuteObject().startUploadFileTask(mContext, socket, this, photoImgName,
                                            videoThumbnail, appState, phoneNumber, photoImgPath);
                                }else {
                                    WiseLog.v(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                                }
                            }else{		//각 기능에 맞는 default 이미지 선택 후 파일이 없는 경우
                                WiseLog.i(TAG, "Not found file...");
                                Toast.makeText(mContext.getApplicationContext(), "전송실패", Toast.LENGTH_LONG).show();
                                sendDataValue = null;
                                buttonClickCk = true;
                                inputMinCk = false;

                                wiseInstance.initTotalSendData();
                                return;
                            }
                        } catch (Exception e) {
                            WiseLog.i(TAG, "파일 전송 실패 - " + e.getMessage());
                        }
                    }
                    buttonClickCk = false;
                }else if(submitKind.equals("local")){
                    // Local data submit: failed checks keep the screen and re-enable clicks, while
                    // a pass clears the hold so the navigation below runs.
                    if(submitValue.equals("data")){
                        if(inputFlg == true && inputCk == true){
                            Toast.makeText(mContext.getApplicationContext(), "값을 입력해 주십시오.", Toast.LENGTH_SHORT).show();
                            sendDataValue = null;
                            wiseInstance.setActivityHold(true);
                            inputCk = false;
                            buttonClickCk = true;
                            wiseInstance.initTotalSendData();
                            return;
                        }else if(inputFlg == true && inputMinCk == true){
                            Toast.makeText(mContext.getApplicationContext(), "값을 잘못입력하셨습니다.", Toast.LENGTH_SHORT).show();
                            sendDataValue = null;
                            buttonClickCk = true;
                            inputMinCk = false;

                            wiseInstance.initTotalSendData();
                            return;
                        }
                        /*
                         * 이 후 Activity를 Holding 할 필요가 없기때문에 값을 false 로 초기화 한다.
                         */
                        else {
                            wiseInstance.setActivityHold(false);
                            WiseLog.i(TAG, "다음 액티비티로 넘길 데이터 값 : " + sendData);
                            WiseLog.i(TAG, "서비스코드 : "+ serviceCode);
                        }
                    }else if(submitValue.equals("reset")){
                        // reset clears the collected data and leaves the hold as it was.
                        wiseInstance.initTotalSendData();
                    }
                }

                /*
                 * close action 인 경우 액티비티를 종료한다.
                 */
                if (actionKind.equals("close")) {
                    // A close action always clears the hold, so the finish below runs even after a
                    // server submit.
                    wiseInstance.setActivityHold(false);
                }

                // Navigation runs only when nothing holds the screen. Server data and file submits
                // set the hold, and in this method only AGENT data clears it again.
                boolean hold = wiseInstance.getActivityHold();	//현재 액티비티의 Holding 유무

                WiseLog.i(TAG, "액티비트 홀드 플래그 : "+ hold);
                if(hold == false){
                    if(actionKind.equals("move")){
                        // move opens the next template through callActivity, which may download it
                        // first.
                        callActivity(nextTemplateXml);
                    }else if(actionKind.equals("tel")){
                        // tel only shows a toast saying calls cannot be placed during a call.
                        Toast.makeText(mContext.getApplicationContext(), "죄송합니다. 통화중 전화연결은 할 수 없습니다.", Toast.LENGTH_LONG).show();
                    }else if(actionKind.equals("camera")){
                        /*
                         *  액션타입 카메라 버튼 클릭시 permission check
                         */
                        checkPermission("camera");
                    }else if(actionKind.equals("barcode")){
                        /*
                         *  액션타입 바코드버튼 클릭시 permission check
                         */
                        checkPermission("barcode");
                    }else if(actionKind.equals("gallery")){
                        // Ensures the temp work folder exists, then opens the image picker with
                        // code 65487, which onActivityResult handles as the gallery case.
                        File MovieFile = new File(WMCommonUtil.workPath("temp"));
                        if(!MovieFile.exists()){
                            MovieFile.mkdirs();
                        }

                        WiseSingleton.g_str_ActionKind = "gallery";
                        Intent i = new Intent(Intent.ACTION_PICK);
                        i.setType("vnd.android.cursor.dir/image");
                        i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        activity.startActivityForResult(i, 65487);
                        finishFlg = false;
                    }else if(actionKind.equals("video")){
                        // Opens a video picker with code 65471, which onActivityResult handles as
                        // the video case.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("video/*");
                        activity.startActivityForResult(intent, 65471);
                        finishFlg = false;
                    }else if(actionKind.equals("address")){
                        // Runs only when the input check did not fail, and the screen finishes
                        // even when the address activity class is missing.
                        if(inputMinCk == false){
                            ClassLoader loader = mContext.getClassLoader();
                            try {
                                Class addressClass =loader.loadClass("kr.co.sellefen.wiseportal.library.address.AddressMainActivity");
                                Intent intent = new Intent(mContext,addressClass);
                                intent.putExtra("APP_STATE", appState);
                                intent.putExtra("PHONE_NUMBER", phoneNumber);
                                intent.putExtra("SITE_DIR", siteDir);
                                intent.putExtra("DATA_FILE_NAME", dataXml);
                                intent.putExtra("ADDRESS_DATA", addressData);
                                intent.putExtra("SUBMIT_DATA", submitKind);
                                activity.startActivity(intent);
                                wiseInstance.setNowTemplateXml("address");
                            } catch (ClassNotFoundException e) {
                                WiseLog.e(TAG, "error = "+ e.getMessage());
                            }
                            this.activity.finish();
                        }
                    }else if(actionKind.equals("certify")){
                        Class certifyClass;
                        try {
                            // A missing certify class returns without finishing, so the screen
                            // stays.
                            certifyClass = Class.forName(mContext.getPackageName()+".certify.CertifyListActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                            return;
                        }

                        Intent intent = new Intent(mContext,certifyClass);
                        intent.putExtra("APP_STATE", appState);
                        intent.putExtra("PHONE_NUMBER", phoneNumber);
                        intent.putExtra("SITE_DIR", siteDir);
                        intent.putExtra("DATA_FILE_NAME", dataXml);
                        intent.putExtra("CERTIFY_DATA", certifyData);
                        activity.startActivity(intent);
                        wiseInstance.setNowTemplateXml("certify");
                        this.activity.finish();
                    }else if(actionKind.equals("close")){
                        this.activity.finish();
                    }
                }
            }else{
                // A service found down is restarted, and the pending click is replayed after
                // reconnecting.
                webViewChangeFlg = true;
                if(service == false){
                    WiseLog.d(TAG, "==== session out ====");
                    restartService();
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(v instanceof Button){
                templateBtn = (Button)v;
            }
            flag = true;
            thd = new ChangeThread();
            thd.setDaemon(true);
            thd.start();
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            flag = false;
        }
        return false;
    }



    /**
     * socket 재실행(접속이 끊어진 경우 사용)
     */
    private void restartService() {
        // Without a site directory there is nothing to reconnect to.
        if(WMCommonUtil.isEmpty(siteDir)) {
            return;
        }


        SiteInfoXMLModel siteModel = getSiteInfoXmlModel(siteDir);

        // The connect dialog is shown until MyTimer fires four seconds later and replays the last
        // click. The service is restarted only if it is not already running, in IVR state with the
        // site's ports, and the restart flag lets reStartReceiver pick up the new socket.
        activity.showDialog(DIALOG_CONNECT);

        if(mTimer != null){
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new MyTimer(), 4000);

        boolean servicePs = WMCommonUtil.getService(mContext);

        if(servicePs == false){
            if(siteModel != null){
                WiseLog.e(TAG, "=============== 서비스 재 실행 ====================");
                wiseInstance.setRestartServiceFlg(true);
                Intent intent = new Intent(mContext.getPackageName() + ".WMSERVICE");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("SITE_CODE", siteDir);
                intent.putExtra("SITE_IP", siteModel.getSiteIp());
                intent.putExtra("SITE_PORT", siteModel.getSitePort());
                intent.putExtra("SITE_UPDATE_PORT", siteModel.getSiteUpdatePort());
                intent.putExtra("SITE_SSL_PORT", siteModel.getSiteSSLPort());
                intent.putExtra("APP_STATE", "IVR");
                WMCommonUtil.startService(activity.getApplicationContext(), intent);
            }
        }
    }

    /*
     * 서비스 재실행 시 custom 화면 처리
     */
    Handler reStartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After a restart, sends an A/3 packet with empty data and then repeats onClick for
            // the remembered view.
            if (msg.what == SEND_MSG) {
                String packet = WMCommonUtil.makePacket(phoneNumber, "1", "A", "3", "");
                sendPacketMsg(packet);
                WiseLog.e(TAG, "=========> 서비스 재시작으로 인한 버튼 이벤트 재 호출 <========");
                onClick(templateView);
            }
        }
    };

    /**
     * Set by onResult and onCancel and read through getCancel; nothing in this class sets it back
     * to false.
     */
    boolean stopFlg = false;

    /**
     * Runs on the Timer's thread. It closes the connect and progress dialogs, waits 500 ms, then
     * posts to reStartHandler so the click is replayed on that handler's thread. Exceptions are
     * only printed.
     */
    class MyTimer extends TimerTask {
        @Override
        public void run() {
            try{
                activity.dismissDialog(DIALOG_CONNECT);
                if(progress!=null){
                    progress.dismiss();
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                reStartHandler.sendEmptyMessage(SEND_MSG);
                mTimer.cancel();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Registers mCallback as soon as the binder arrives; a failure is only printed and the
            // connection stays.
            mService = RemoteService.Stub.asInterface(service);
            try {
                mService.registerCallback(mCallback);
                WiseLog.e(TAG, "-----> binder connection");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName component) {
            mService = null;
            WiseLog.e(TAG, "-----> binder remote_service_disconnected");
        }
    };

    private final RemoteServiceCallback mCallback = new RemoteServiceCallback.Stub()
    {
        @Override
        public void sendData(String data) throws RemoteException {
            // Called on a binder thread, so the string goes through serviceHandler rather than
            // straight to the listener.
            serviceHandler.sendMessage(serviceHandler.obtainMessage(SERVICE_MESSAGE, data));

        }
    };

    private void connectBindService()
    {
        // Binds with BIND_AUTO_CREATE and sets mIsBound right away, before onServiceConnected has
        // run.
        WiseLog.d(TAG, "============> connectBindService()");

        Intent intent = new Intent(mContext.getPackageName()+ ".service.RemoteService");
        intent.setPackage(mContext.getPackageName());
        activity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    private static final int SERVICE_MESSAGE = 1;

    private void registReceiver(){
        // A service restart broadcast refreshes the socket, and an activity finish broadcast
        // closes the screen; unregistReceiver removes both from onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("wisemobile.wiseMobile.SERVICE_RESTART");
        WMCommonUtil.registerReceiver(activity, reStartReceiver, filter);

        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("wisemobile.wiseMobile.ACTIVITY_FINISH");
        WMCommonUtil.registerReceiver(activity, finishReceiver, finishFilter);

        receiverRegisterFlg = true;
    }

    private void unregistReceiver() {
        if(receiverRegisterFlg) {
            receiverRegisterFlg = false;
            activity.unregisterReceiver(reStartReceiver);
            activity.unregisterReceiver(finishReceiver);
        }
    }

    /**
     * Builds the shared frame from DefalutTemplateLayout child ids 0 (top), 1 (center), 600
     * (banner), 700 (footer), 800 (footer toggle) and 3, which is passed to Banner. It sets up the
     * back button and, in IVR state, adds the menu button and the banner or footer.
     */
    public void displayMainViewOfXml() {
        // The layout is created once and reused on later calls.
        if(totalLayout == null) {
            totalLayout = new DefalutTemplateLayout(baseContext);
        }
        topLayout = (LinearLayout) totalLayout.findViewById(0);
        centerLayout = (LinearLayout) totalLayout.findViewById(1);
        FrameLayout banner = (FrameLayout) totalLayout.findViewById(600);
        LinearLayout bottomMenu = (LinearLayout) totalLayout.findViewById(700);
        Button menuToggleButton = (Button) totalLayout.findViewById(800);


        backBtn = WMCommonUtil.getDisplayBaseTemplate(baseContext, topLayout, centerLayout, appState, siteDir, xmlModel, wiseInstance.getSpeakerFlg());
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back sends the template's back DTMF only when a back image is set and the code
                // is non-empty, and then blocks further sends.
                if(xmlModel != null) {
                    String dtmf = "";
                    if(WMCommonUtil.isNotEmpty(xmlModel.getBackImg())) {
                        dtmf=xmlModel.getBackDtmf();
                    }
                    WiseLog.w(TAG, " ==========> 서버에 보낼 DTMF 값 : "+ dtmf);
                    if(WMCommonUtil.isNotEmpty(dtmf)) {
                        progress = TransparentProgressDialog.show(mContext,"","",true, true, null);
                        String packetMsg = WMCommonUtil.makePacket(phoneNumber, "1", "B", "1", dtmf);
                        sendPacketMsg(packetMsg);
                        buttonClickCk=false;
                    }
                }
            }
        });

        int menuNormalId = WMPCommon.getResourseIdByName(mContext.getApplicationContext().getPackageName(), "drawable", "d_menu_btn_n");
        int menuPressId = WMPCommon.getResourseIdByName(mContext.getApplicationContext().getPackageName(), "drawable", "d_menu_btn_p");

        // The menu button exists only in IVR state when its normal drawable is packaged; without a
        // pressed drawable the normal one is used alone.
        if(menuNormalId != 0 && appState.equals("IVR")){
            int mBtnW = DisplayUtil.dipToPixel(baseContext, 41);
            int mBtnH = DisplayUtil.dipToPixel(baseContext, 41);
            Button menu = new Button(baseContext);

            Drawable nor = mContext.getResources().getDrawable(menuNormalId);

            if(menuPressId != 0){
                Drawable pre = mContext.getResources().getDrawable(menuPressId);
                StateListDrawable imgSelector = WMCommonUtil.changeDrawable(pre, nor);
                WMCommonUtil.setBackground(menu, imgSelector);
            }else{
                WMCommonUtil.setBackground(menu, nor);
            }

            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenuDialog();
                }
            });
            // Added to the frame only when the exit menu is switched on, but its layout params are
            // still set below either way.
            if(ConfigData.isExitMenuOn()){
                totalLayout.addView(menu);
                WMCommonUtil.setMenuButton(menu);
            }

            boolean isTemplateViewMode = xmlModel.getAddons().contains("hiddenfooter");

            // The compact layout is used when neither banner nor footer is configured, or when the
            // template's addons contain hiddenfooter. Banner off with footer off, or footer on
            // with hiddenfooter, both land here and return early.
            if((ConfigData.isBannerOn() || ConfigData.isBottomMenuOn()) == false
                    || isTemplateViewMode) {
                if(!TextUtils.isEmpty(xmlModel.getBanner())) {
                    // With banner text in the template, the menu sits 68 dp above the bottom and
                    // the banner is created. Without it, the menu drops to 3 dp and the banner and
                    // footer are hidden.
                    int base = DisplayUtil.dipToPixel(baseContext, 68);
                    int right = DisplayUtil.dipToPixel(baseContext, 13);

                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mBtnW, mBtnH);
                    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    param.bottomMargin = base;
                    param.rightMargin = right;
                    menu.setLayoutParams(param);
                    mBanner = new Banner(mContext, totalLayout.findViewById(3), xmlModel.getBanner());
                    mBanner.create();
                    banner.setVisibility(View.VISIBLE);
                    ((LinearLayout)totalLayout.findViewById(3)).setVisibility(View.VISIBLE);
                }else {
                    int base = DisplayUtil.dipToPixel(baseContext, 3);
                    int right = DisplayUtil.dipToPixel(baseContext, 13);

                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mBtnW, mBtnH);
                    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    param.bottomMargin = base;
                    param.rightMargin = right;
                    menu.setLayoutParams(param);
                    banner.setVisibility(View.GONE);
                    ((LinearLayout)totalLayout.findViewById(3)).setVisibility(View.GONE);
                    bottomMenu.setVisibility(View.GONE);
                }
                menuToggleButton.setVisibility(View.GONE);
                return;
            }

            banner.setVisibility(View.VISIBLE);

            if(ConfigData.isBannerOn()) {
                // The 40 right margin is in raw pixels, unlike the dp values elsewhere in this
                // method.
                int base = DisplayUtil.dipToPixel(baseContext, 75);
                int right = 40;

                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mBtnW, mBtnH);
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                param.bottomMargin = base;
                param.rightMargin = right;
                menu.setLayoutParams(param);
                mBanner = new Banner(mContext, totalLayout.findViewById(3), xmlModel.getBanner());
                mBanner.create();
            }

            // The footer's first state follows isBottomMenuVisible, with the toggle selected while
            // the footer is hidden. With the footer off, the method returns before setBottomMenu.
            if(ConfigData.isBottomMenuOn()) {
                if(isBottomMenuVisible) {
                    bottomMenu.setVisibility(View.VISIBLE);
                    menuToggleButton.setSelected(false);
                } else {
                    bottomMenu.setVisibility(View.INVISIBLE);
                    menuToggleButton.setSelected(true);
                }
                menuToggleButton.setVisibility(View.VISIBLE);
            } else {
                return;
            }

            setBottomMenu(totalLayout);
        }
    }

    @Override
    public Socket getSocket() {
        return socket;
    }

    @Override
    public void setSocket(Socket socket) {
        // Writes the static field, so the change applies to every screen.
        BaseTemplateExecute.socket = socket;
    }

    @Override
    public String getSendDataValue() {
        return sendDataValue;
    }

    @Override
    public void setSendDataValue(String sendDataValue) {
        this.sendDataValue = sendDataValue;
    }

    @Override
    public String getServiceCode() {
        return serviceCode;
    }

    @Override
    public boolean isInputFlg() {
        return inputFlg;
    }

    @Override
    public void setInputFlg(boolean inputFlg) {
        this.inputFlg = inputFlg;
    }

    @Override
    public Button getTemplateButton() {
        return templateBtn;
    }

    @Override
    public void setButtonClickCk(boolean buttonClickCk) {
        this.buttonClickCk = buttonClickCk;
    }

    @Override
    public boolean isButtonClickCk() {
        return buttonClickCk;
    }

    @Override
    public boolean isInputCk() {
        return inputCk;
    }

    @Override
    public void setInputCk(boolean inputCk) {
        this.inputCk = inputCk;
    }

    @Override
    public boolean isInputMinCk() {
        return inputMinCk;
    }

    @Override
    public void setInputMinCk(boolean inputMinCk) {
        this.inputMinCk = inputMinCk;
    }

    @Override
    public boolean isEncDataCk() {
        return encDataCk;
    }

    @Override
    public void setEncDataCk(boolean encDataCk) {
        this.encDataCk = encDataCk;
    }

    @Override
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    @Override
    public String getAppState() {
        return appState;
    }

    @Override
    public void setAppState(String appState) {
        this.appState = appState;
    }

    @Override
    public boolean getCancel() {
        // True after onResult or onCancel.
        return stopFlg;
    }

    @Override
    public LinearLayout getCenterLayout() {
        return centerLayout;
    }

    @Override
    public void setCenterLayout(LinearLayout centerLayout) {
        this.centerLayout = centerLayout;
    }

    @Override
    public ArrayList<String> getCodeDateList() {
        return codeDateList;
    }

    @Override
    public void setCodeDateList(ArrayList<String> codeDateList) {
        this.codeDateList = codeDateList;
    }

    @Override
    public String getDataFileName() {
        return dataFileName;
    }

    @Override
    public void setDataFileName(String dataFileName) {
        this.dataFileName = dataFileName;
    }

    @Override
    public ArrayList<String> getDataList() {
        return dataList;
    }

    @Override
    public void setDataList(ArrayList<String> dataList) {
        this.dataList = dataList;
    }

    @Override
    public DataXMLModel getDataModel() {
        return dataModel;
    }

    @Override
    public void setDataModel(DataXMLModel dataModel) {
        this.dataModel = dataModel;
    }

    @Override
    public boolean isDataXmlFlg() {
        return dataXmlFlg;
    }

    @Override
    public void setDataXmlFlg(boolean dataXmlFlg) {
        this.dataXmlFlg = dataXmlFlg;
    }

    @Override
    public Uri getImageUri() {
        return imageUri;
    }

    @Override
    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getPhotoImgName() {
        return photoImgName;
    }

    @Override
    public void setPhotoImgName(String photoImgName) {
        this.photoImgName = photoImgName;
    }

    @Override
    public String getPhotoImgPath() {
        return photoImgPath;
    }

    @Override
    public void setPhotoImgPath(String photoImgPath) {
        this.photoImgPath = photoImgPath;
    }

    @Override
    public SharedPreferences getPrefs() {
        return prefs;
    }

    @Override
    public void setPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public TransparentProgressDialog getProgress() {
        return progress;
    }

    @Override
    public void setProgress(TransparentProgressDialog progress) {
        // Writes the static field shared by all screens and by dismissDialog.
        BaseTemplateExecute.progress = progress;
    }

    @Override
    public String getRequestFileName() {
        return requestFileName;
    }

    @Override
    public void setRequestFileName(String requestFileName) {
        this.requestFileName = requestFileName;
    }

    @Override
    public String getResultActValue() {
        return resultActValue;
    }

    @Override
    public void setResultActValue(String resultActValue) {
        this.resultActValue = resultActValue;
    }

    @Override
    public String getSiteDir() {
        return siteDir;
    }

    @Override
    public void setSiteDir(String siteDir) {
        this.siteDir = siteDir;
    }

    @Override
    public String getTemplateId() {
        return templateId;
    }

    @Override
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public LinearLayout getTopLayout() {
        return topLayout;
    }

    @Override
    public void setTopLayout(LinearLayout topLayout) {
        this.topLayout = topLayout;
    }

    @Override
    public DefalutTemplateLayout getTotalLayout() {
        return totalLayout;
    }

    @Override
    public void setTotalLayout(DefalutTemplateLayout totalLayout) {
        this.totalLayout = totalLayout;
    }

    @Override
    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    @Override
    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    @Override
    public WebView getWeb() {
        return web;
    }

    @Override
    public void setWeb(WebView web) {
        this.web = web;
    }

    @Override
    public TemplateXMLModel getXmlModel() {
        return xmlModel;
    }

    @Override
    public void setXmlModel(TemplateXMLModel xmlModel) {
        this.xmlModel = xmlModel;
    }

    @Override
    public boolean isBackCk() {
        return backCk;
    }

    @Override
    public void setBackCk(boolean backCk) {
        this.backCk = backCk;
    }

    @Override
    public boolean isFinishFlg() {
        return finishFlg;
    }

    @Override
    public void setFinishFlg(boolean finishFlg) {
        this.finishFlg = finishFlg;
    }

    @Override
    public boolean isLocationFlg() {
        return locationFlg;
    }

    @Override
    public void setLocationFlg(boolean locationFlg) {
        this.locationFlg = locationFlg;
    }

    @Override
    public void setCloseSmartARs() {
        // Reports the failed permission, stops the background service, moves the task to the back
        // and closes the screen.
        Toast.makeText(mContext, "권한 획득 실패 하였습니다.", 3000).show();
        Intent intent = new Intent(mContext.getPackageName() + ".WMSERVICE");
        intent.setPackage(mContext.getPackageName());
        activity.stopService(intent);
        activity.moveTaskToBack(true);
        activity.finish();
    }

    /**
     * Works only while buttonClickCk is true. It refreshes the socket from wiseInstance, tests it
     * with WVsock and passes the packet to TCP_Send, or opens the connection error screen when the
     * test fails. Send errors are only printed, and when the gate is closed the pending data is
     * dropped and a please-wait toast shown.
     */
    @Override
    public void sendPacketMsg(String packetMsg){
        WiseLog.i(TAG, "버튼 중복 터치 체크 (중복-FALSE) : "+ buttonClickCk);
        if(buttonClickCk){
            WiseMobileSocket mWiseSocket = new WiseMobileSocket();
            WiseLog.i(TAG, "socket check : "+socket.isClosed());

            socket = wiseInstance.getWiseSocket();
            boolean blcok = mWiseSocket.WVsock(socket);
            if(blcok == true){
                try {
                    mWiseSocket.TCP_Send(mContext.getApplicationContext(), packetMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent(mContext.getApplicationContext(), ConnectErrorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        } else {
            sendDataValue = null;
            Toast.makeText(mContext.getApplicationContext(), "이미 선택하셨습니다.\n잠시만 기다려 주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds the site entry whose code equals siteDir. It uses the list cached in wiseInstance or,
     * when that is empty, parses m_site_info.xml under the site's folder. Returns null for an
     * empty siteDir or when nothing matches.
     */
    @Override
    public SiteInfoXMLModel getSiteInfoXmlModel(String siteDir){
        if(WMCommonUtil.isEmpty(siteDir)){
            return null;
        }

        if(wiseInstance == null) {
            wiseInstance = WiseSingleton.getInstance(mContext);
        }

        SiteInfoParsing siteInfoParser = new SiteInfoParsing();
        String sitPath = WMConst.STORAGE_PAHT + File.separator + "/wisemobile" + File.separator + "siteinfo" + File.separator + siteDir + File.separator + "m_site_info.xml";
        String siteCode = siteDir;

        try {
            ArrayList<SiteInfoXMLModel> siteList = wiseInstance.getSiteInfoXMLModel();

            if(null == siteList || 0 == siteList.size()) {
                siteInfoParser.xmlPullParsingResponseBody(sitPath);
                siteList = siteInfoParser.getSiteList();
            }

            for(SiteInfoXMLModel model:siteList) {
                String code = model.getSiteCode();

                if(siteCode.equals(code)) {
                    return model;
                }
            }
        }
        catch (Exception e)
        {
            // Only a parsing or lookup exception reaches this fallback, which builds a model from
            // the stored server info: index 0 IP, 1 port, 2 update port, 3 SSL port and 4 site
            // code. Its code is not compared with siteDir, and fewer than five entries give null.
            WiseLog.e( TAG, "==== parsing error = "+ e.getMessage() );

            String[] siteServerInfo = WMPCommon.getSiteServerInfo(mContext);
            if(null != siteServerInfo && 5 <= siteServerInfo.length)
            {
                WiseLog.d( TAG, "SiteInfoXMLModel created by smartars.txt" );

                SiteInfoXMLModel model = new SiteInfoXMLModel();
                model.setSiteName(mContext.getPackageName());
                model.setSiteIp(siteServerInfo[0]);
                model.setSitePort(siteServerInfo[1]);
                model.setSiteUpdatePort(siteServerInfo[2]);
                model.setSiteSSLPort(siteServerInfo[3]);
                model.setSiteCode(siteServerInfo[4]);

                return model;
            }
        }

        return null;
    }

    /************************
     * Bottom Menu
     ***********************/
    public static class UIProcessHandler extends Handler {
        /**
         * Static nested class, so it holds no reference to a screen, and it reads the static
         * mContext for the 65 dp distance. Hide slides the footer down 65 dp over 150 ms and makes
         * it invisible at the end; show makes it visible first and slides it up.
         */
        DefalutTemplateLayout rootLayout;
        LinearLayout bottomMenuLayout;
        Button menuToggleButton;

        public UIProcessHandler(DefalutTemplateLayout rootLayout) {
            this.rootLayout = rootLayout;
            this.bottomMenuLayout = (LinearLayout) rootLayout.findViewById(700);
            this.menuToggleButton = (Button) rootLayout.findViewById(800);
        }

        @Override
        public void handleMessage(Message msg) {
            Animation anim;
            switch(msg.what) {
                case UI_HANDLE_MSG_MENU_HIDE:
                    anim = new TranslateAnimation(0, 0, 0, DisplayUtil.dipToPixel(mContext, 65));
                    anim.setDuration(150);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}
                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            bottomMenuLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                    bottomMenuLayout.startAnimation(anim);
                    // The flag changes when the animation starts, not when it ends.
                    isBottomMenuVisible = false;
                    break;
                case UI_HANDLE_MSG_MENU_SHOW:
                    anim = new TranslateAnimation(0, 0, DisplayUtil.dipToPixel(mContext, 65), 0);
                    anim.setDuration(150);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            bottomMenuLayout.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                        @Override
                        public void onAnimationEnd(Animation animation) {}
                    });
                    bottomMenuLayout.startAnimation(anim);
                    isBottomMenuVisible = true;
                    break;
            }
        }
    }

    /**
     * Gives the toggle button a two-state background, with close images while unselected and menu
     * images while selected, and wires it to a UIProcessHandler. It then appends five equal-width
     * footer buttons; each call appends five more, so call it once per layout.
     */
    public void setBottomMenu(DefalutTemplateLayout totalLayout) {

        final UIProcessHandler uiHandler = new UIProcessHandler(totalLayout);
        final Button menuToggleButton = (Button) totalLayout.findViewById(800);
        int mId = 0;
        int pId = 0;
        Drawable selected;
        Drawable normal;
        StateListDrawable selector;

        mId = WMPCommon.getResourseIdByName(mContext.getPackageName(), "drawable", "d_btn_close_n");
        pId = WMPCommon.getResourseIdByName(mContext.getPackageName(), "drawable", "d_btn_close_p");

        // getDrawable throws Resources.NotFoundException for id 0, so every footer drawable must
        // be packaged; unlike displayMainViewOfXml, this method has no zero check.
        normal = mContext.getResources().getDrawable(mId);
        selected = mContext.getResources().getDrawable(pId);
        selector = WMCommonUtil.changeDrawable(selected, normal);

        mId = WMPCommon.getResourseIdByName(mContext.getPackageName(), "drawable", "d_btn_menu_n");
        pId = WMPCommon.getResourseIdByName(mContext.getPackageName(), "drawable", "d_btn_menu_p");

        normal = mContext.getResources().getDrawable(mId);
        selected = mContext.getResources().getDrawable(pId);
        StateListDrawable selector2 = WMCommonUtil.changeDrawable(selected, normal);

        StateListDrawable buttonResult = new StateListDrawable();
        buttonResult.addState(new int[]{-android.R.attr.state_selected}, selector);
        buttonResult.addState(new int[]{android.R.attr.state_selected}, selector2);

        menuToggleButton.setBackground(buttonResult);
        menuToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means the footer is hidden. A press either shows the footer and clears
                // the selection, or hides it and sets the selection.
                if(menuToggleButton.isSelected()) {
                    menuToggleButton.setSelected(false);
                    uiHandler.sendEmptyMessage(UI_HANDLE_MSG_MENU_SHOW);
                } else {
                    menuToggleButton.setSelected(true);
                    uiHandler.sendEmptyMessage(UI_HANDLE_MSG_MENU_HIDE);
                }
            }
        });

        LinearLayout bottomLayout = (LinearLayout) totalLayout.findViewById(700);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);

        int[] btnID = {BOTTOM_MENU_ID_HOME, BOTTOM_MENU_ID_VOICE, BOTTOM_MENU_ID_COUNSELOR, BOTTOM_MENU_ID_CHAT, BOTTOM_MENU_ID_END};

        String[] bottomNormid = {"d_footer_1_home_n", "d_footer_2_voice_n", "d_footer_3_counselor_n", "d_footer_4_chat_n", "d_footer_5_end_n"};
        String[] bottomPressid = {"d_footer_1_home_p", "d_footer_2_voice_p", "d_footer_3_counselor_p", "d_footer_4_chat_p", "d_footer_5_end_p"};

        for(int i = 0; i < 5; i ++) {
            mId = WMPCommon.getResourseIdByName(mContext.getPackageName(), "drawable", bottomNormid[i]);
            pId = WMPCommon.getResourseIdByName(mContext.getPackageName(), "drawable", bottomPressid[i]);

            normal = mContext.getResources().getDrawable(mId);
            selected = mContext.getResources().getDrawable(pId);
            selector = WMCommonUtil.changeDrawable(selected, normal);

            TextView btn = new TextView(mContext);
            // Width 0 with weight 1 splits the footer into five equal parts.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            btn.setLayoutParams(params);

            btn.setBackground(selector);
            btn.setClickable(true);
            btn.setId(btnID[i]);
            btn.setOnClickListener(mBottomMenuClickListener);
            bottomLayout.addView(btn);
        }
    }

    @Override
    public void appendData(String key, String value) {
        // Adds to the send totals kept in wiseInstance, which every initTotalSendData call in this
        // class empties.
        wiseInstance.setTotalSendData(key, value);
    }

    /**
     * Shows a bottom-anchored, full-width menu with two buttons, unless the MenuDialog style is
     * missing or the menu is already open.
     */
    private void showMenuDialog() {

        int resStyleID = WMPCommon.getResourseIdByName(mContext.getApplicationContext().getPackageName(), "style", "MenuDialog");
        if(resStyleID == 0){
            WiseLog.e(TAG, "===== Dialog Theme not find =====");
            return;
        }

        if(mMenuDialog != null && mMenuDialog.isShowing()){
            WiseLog.e(TAG, "===== Dialog is show =====");
            return;
        }

        final LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final Button smartarsBtn = new Button(mContext);
        smartarsBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        int smartArsBtnNormalID = WMPCommon.getResourseIdByName(mContext.getApplicationContext().getPackageName(), "drawable", "d_smart_ars_end_n");
        int smartArsBtnPressID = WMPCommon.getResourseIdByName(mContext.getApplicationContext().getPackageName(), "drawable", "d_smart_ars_end_p");

        Drawable smartArsBtnNormal = mContext.getResources().getDrawable(smartArsBtnNormalID);
        Drawable smartArsBtnPress = mContext.getResources().getDrawable(smartArsBtnPressID);

        StateListDrawable smartArsBtnImgSelector = WMCommonUtil.changeDrawable(smartArsBtnPress, smartArsBtnNormal);
        WMCommonUtil.setBackground(smartarsBtn, smartArsBtnImgSelector);

        final Button callBtn = new Button(mContext);
        callBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        int callBtnNormalID = WMPCommon.getResourseIdByName(mContext.getApplicationContext().getPackageName(), "drawable", "d_call_end_n");
        int callBtnPressID = WMPCommon.getResourseIdByName(mContext.getApplicationContext().getPackageName(), "drawable", "d_call_end_p");

        Drawable callBtnNormal = mContext.getResources().getDrawable(callBtnNormalID);
        Drawable callBtnPress = mContext.getResources().getDrawable(callBtnPressID);

        StateListDrawable callBtnImgSelector = WMCommonUtil.changeDrawable(callBtnPress, callBtnNormal);
        WMCommonUtil.setBackground(callBtn, callBtnImgSelector);

        // End button: closes the menu, stops the background service, clears pending send data,
        // moves the task to the back and finishes.
        smartarsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMenuDialog != null && mMenuDialog.isShowing()){
			        mMenuDialog.dismiss();
			    }

                Intent intent = new Intent(mContext.getPackageName()+".WMSERVICE");
                intent.setPackage(mContext.getPackageName());
                activity.stopService(intent);

                wiseInstance.initTotalSendData();

                activity.moveTaskToBack(true);
                activity.finish();
            }
        });

        // Call button opens the warning activity with TYPE MenuFinish in a new task, without
        // keeping it in history.
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, IvrForAppViewWarningBannerActivity.class);
                intent.putExtra("TYPE", "MenuFinish");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                activity.startActivity(intent);
            }
        });

        linearLayout.addView(smartarsBtn);
        linearLayout.addView(callBtn);

        mMenuDialog = new Dialog(mContext, resStyleID);
        mMenuDialog.setContentView(linearLayout);

        mMenuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        WindowManager.LayoutParams lpWindow = mMenuDialog.getWindow().getAttributes();
        // No dimming behind the menu, which sits on a black background.
        lpWindow.dimAmount = 0.0f;
        mMenuDialog.getWindow().setAttributes(lpWindow);

        mMenuDialog.getWindow().setGravity(Gravity.BOTTOM);

        mMenuDialog.setCanceledOnTouchOutside(true);
        mMenuDialog.setCancelable(true);
        mMenuDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The key listener is attached after show. A menu key press then closes the menu and is
        // consumed, while other keys pass through.
        mMenuDialog.show();

        mMenuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean chk = false;
                if(event.getAction() == KeyEvent.ACTION_DOWN) {

                    if(event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                        chk = true;

                        if(mMenuDialog != null && mMenuDialog.isShowing()){
                            mMenuDialog.dismiss();
                        }
                    }
                }

                return chk;
            }
        });
    }

    /* Thread */
    class ChangeThread extends Thread{
        /**
         * Posts SEND_MSG every 300 ms while flag is true. An interrupt during sleep is only
         * printed, so the loop ends only when flag turns false.
         */
        @Override
        public void run(){
            while( flag ){
                try {
                    mHandler.sendEmptyMessage(SEND_MSG);
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
