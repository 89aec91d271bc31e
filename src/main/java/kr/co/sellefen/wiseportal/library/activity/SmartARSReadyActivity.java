/*
 * Shows a full-screen waiting image while a phone call is off-hook, then checks the active network
 * connection and reports the result to the app by local broadcast with action
 * kr.co.sellefen.smartars.resume_start and a "result" extra of "success" or "fail". If no call is
 * active, onCreate stops the package's WMSERVICE and closes at once. Otherwise a 2-second delayed
 * message runs the network check in MessageHandler. A successful check arms a 15-second timeout
 * that shows a failure dialog. onStop cancels whichever of these messages is still queued,
 * broadcasts "fail" for it, clears isShowActivity so no later dialog is built, and finishes.
 */
package kr.co.sellefen.wiseportal.library.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.common.WiseLog;

/**
 * 스마트 ARS 호 감지시 Activity를 띄워서 네트워크 상태를 파악한다.
 *
 */
public class SmartARSReadyActivity extends Activity
{
    private static final String TAG = SmartARSReadyActivity.class.getSimpleName();

    /**
     * Created only in the off-hook branch of onCreate; onStop reads it to cancel work that has not
     * run yet.
     */
    MessageHandler mHandler;

    /**
     * Message codes: NETWORK_PROCESS runs the connectivity check, and TIME_OUT shows the failure
     * dialog that a successful check arms.
     */
    public static final int HANDLER_MESSAGE_NETWORK_PROCESS = 0; // Handler의
    // 구분값
    public static final int HANDLER_MESSAGE_TIME_OUT = 1;

    /**
     * Set true in onCreate and false in onStop; each dialog request passes it to
     * showConfirmExitDialog, which builds nothing while it is false.
     */
    private boolean isShowActivity = false; // Activity 출력여부 구분

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Title 제거
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ImageView waitingImage = new ImageView(this);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        waitingImage.setLayoutParams(imageParams);
        // The background is looked up by name at runtime in the host app's package, so the host
        // app must ship a drawable named smart_ars_ready.
        waitingImage.setBackgroundResource(WMCommonUtil.getResourseIdByName(getApplicationContext().getPackageName(), "drawable", "smart_ars_ready"));

        LinearLayout ll = new LinearLayout(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(layoutParams);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(waitingImage);

        setContentView(ll);

        // Android 15 edgeToEdge
        try {
            // Edge-to-edge is chosen by the app's targetSdkVersion, not the device's SDK. Apps
            // targeting Android 15 or later lay out behind the system bars with dark status bar
            // icons, and the root layout gets the inset padding. Any exception here is printed and
            // the window keeps its default layout.
            final PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(),0);
            final int targetSdkVersion = pInfo.applicationInfo.targetSdkVersion;
            if (targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                Window window = getWindow();
                WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
                controller.setAppearanceLightStatusBars(true);
                WindowCompat.setDecorFitsSystemWindows(window, false);
                WMCommonUtil.systemBarsInsets(ll);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isShowActivity = true; // Activity 출력중
        // The call state is read once, after the activity is marked as shown.
        boolean isCallState = isCallState(this);

        /**
         * 보이는 ARS로 전화를 하기 위해서 기본적으로 전화 상태일때만 동작하도록 할 것.
         */
        if (isCallState)
        {
            mHandler = new MessageHandler(this);
            // What 0 equals HANDLER_MESSAGE_NETWORK_PROCESS. The 2000 ms delay is the window in
            // which leaving the screen lets onStop cancel the check and broadcast "fail" instead.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else
        {
            // 바로 서비스 및 Activity 종료
            stopService();
            // With no off-hook call, nothing is broadcast from here: the service is stopped and
            // the screen closes.
            finish();
        }

        // 푸시가 온 경우 상태바 정리를 위해 Notification을 없앤다.
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification id 1082 is cancelled on both branches above.
        nm.cancel(1082);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop()
    {
        super.onStop();

        /*
         * Activity가 사라진 경우 Service가 이를 감지하고 전화를 거는 루틴을 진행하지 않음.
         */
        if (mHandler.hasMessages(HANDLER_MESSAGE_NETWORK_PROCESS))
        {
            mHandler.removeMessages(HANDLER_MESSAGE_NETWORK_PROCESS);

            // Broadcasting
            Intent smartArsIntent = new Intent("kr.co.sellefen.smartars.resume_start"); // Broadcast
            // A "fail" is also sent when the stop comes after a "success" but before the 15-second
            // timeout, so receivers can get both results in turn.
            smartArsIntent.putExtra("result", "fail");
            LocalBroadcastManager.getInstance(this).sendBroadcast(smartArsIntent);
        }

        if (mHandler.hasMessages(HANDLER_MESSAGE_TIME_OUT))
        {
            mHandler.removeMessages(HANDLER_MESSAGE_TIME_OUT);

            // Broadcasting
            Intent smartArsIntent = new Intent("kr.co.sellefen.smartars.resume_start"); // Broadcast
            smartArsIntent.putExtra("result", "fail");
            LocalBroadcastManager.getInstance(this).sendBroadcast(smartArsIntent);
        }

        // Cleared before finishing so that no dialog is attempted for a screen that is no longer
        // visible.
        isShowActivity = false; // Activity가 안보임.
        // 종료
        finish();
    }

    /**
     * A static nested class holding the activity explicitly. The no-argument Handler constructor
     * binds it to the looper of the creating thread, which is the main thread when called from
     * onCreate.
     */
    private static class MessageHandler extends Handler
    {
        Activity mActivity;

        public MessageHandler(Activity activity)
        {
            super();

            mActivity = activity;
        }

        @Override
        public void handleMessage(Message msg)
        {
            NetworkInfo ni = null;
            ConnectivityManager cm = null;
            Intent smartArsIntent = null; // 메인Activity에 네트워크연결 및 실패 여부 처리를

            switch (msg.what)
            {
                case HANDLER_MESSAGE_NETWORK_PROCESS:

                    smartArsIntent = new Intent("kr.co.sellefen.smartars.resume_start");
                    // Limiting the intent to this app's package keeps the broadcast inside the
                    // app.
                    smartArsIntent.setPackage(mActivity.getPackageName());
                    // Network 연결 여부 확인
                    cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // A null active network means neither Wi-Fi nor mobile data is connected.
                    ni = cm.getActiveNetworkInfo();

                    if (ni == null) {
                        smartArsIntent.putExtra("result", "fail");
                        showConfirmExitDialog(mActivity, "Wi-Fi나 모바일 네트워크 연결이 되어있지 않습니다. " + "연결 후 다시 시도 해 주시기 바랍니다.",
                                ((SmartARSReadyActivity) mActivity).isShowActivity);
                        // Broadcasting
                        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(smartArsIntent);
                    } else {
                        // Only the CONNECTED state counts as success; CONNECTING, SUSPENDED and
                        // the other states all report "fail".
                        if (ni.getState() == NetworkInfo.State.CONNECTED) {
                            // After the success broadcast, TIME_OUT is queued for 15000 ms. If the
                            // screen has not stopped by then, the timeout dialog appears.
                            smartArsIntent.putExtra("result", "success");
                            // Broadcasting
                            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(smartArsIntent);
                            // TimeOut 셋업
                            sendEmptyMessageDelayed(HANDLER_MESSAGE_TIME_OUT, 15000L);
                        } else {
                            smartArsIntent.putExtra("result", "fail");
                            // The BLOCKED detailed state gets the message about background data
                            // limits such as data saver or power saving; other non-connected
                            // states get the generic retry message.
                            if (ni.getDetailedState() == NetworkInfo.DetailedState.BLOCKED) {
                                showConfirmExitDialog(mActivity, "네트워크 연결이 원활하지 않습니다. 백그라운드 데이터 제한 (데이터 세이버 또는 절전모드)등을 끄고 다시 시도 해 주시기 바랍니다.", ((SmartARSReadyActivity) mActivity).isShowActivity);
                            } else {
                                showConfirmExitDialog(mActivity, "네트워크 연결이 원활하지 않습니다. 다시 시도해 주시기 바랍니다.", ((SmartARSReadyActivity) mActivity).isShowActivity);
                            }
                            // Broadcasting
                            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(smartArsIntent);
                        }
                    }
                    break;

                case HANDLER_MESSAGE_TIME_OUT:

                    // This runs only if onStop did not remove the message, meaning the screen was
                    // still shown 15 seconds after a successful check.
                    showConfirmExitDialog(mActivity, "보이는 ARS 연결을 하지 못했습니다. 다시 시도해 주시기 바랍니다.", ((SmartARSReadyActivity) mActivity).isShowActivity);

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 종료 확인 다이얼로그
     *
     * @param activity 호출할 액티비티
     * @param text     출력할 메시지
     */
    private static void showConfirmExitDialog(final Activity activity, String text, final boolean isShowActivity)
    {
        // When the activity is no longer shown, nothing is displayed and the activity is left as
        // it is.
        if (isShowActivity)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("보이는 ARS").setMessage(text).setCancelable(false)
                    .setNeutralButton("확인", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            // The dialog is not cancelable, so this button is the only way out. It
                            // closes the screen and stops WMSERVICE.
                            activity.finish();
                            ((SmartARSReadyActivity) activity).stopService();
                        }
                    });

            // If the window token has become invalid, show() throws BadTokenException. It is
            // caught and logged so the handler does not crash.
            try // Crash원인. 이미 종료된 Activity에서 Alert를 호출한 경우, 아래와 같은 에러가 발생한다.

            {
                // Unable to add window -- token android.os.BinderProxy@4f7fcac0
                // is not valid; is your activity running?
                AlertDialog alert = builder.create();
                alert.show();
            } catch (WindowManager.BadTokenException e)
            {
                WiseLog.d(TAG, "showConfirmExitDialog BadTokenException");
                WiseLog.d(TAG, "showConfirmExitDialog isShowActivity:" + isShowActivity);
            }
        }
    }

    /**
     * Only CALL_STATE_OFFHOOK returns true; ringing and idle both return false.
     */
    public boolean isCallState(Context context)
    {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int nState = telManager.getCallState();

        return (nState == TelephonyManager.CALL_STATE_OFFHOOK ? true : false);
    }

    public void stopService()
    {
        // The action name is built from the package name. For example, package com.example.app
        // gives com.example.app.WMSERVICE.
        Intent intent = new Intent(this.getPackageName() + ".WMSERVICE");
        intent.setPackage(getPackageName());
        stopService(intent);
    }
}
