/*
 * Shows a dimmed popup that either starts the app's main service with a call packet or cancels the
 * request. onCreate reads the phone number, site and APS values from the intent and fills in a
 * missing site address from the singleton's site list. If the "don't keep activities" developer
 * setting is on, it shows a blocking alert instead. Otherwise it cancels notification 1566,
 * vibrates and shows the popup. The action button, or a 3-second timer armed in onResume, calls
 * StartWiseMobileSend; the cancel button runs SmartArsCancelSend. The b_start flag keeps the timer
 * from acting once either has happened.
 */
package kr.co.sellefen.wiseportal.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IvrForAppViewWarningActivity extends Activity {

	private static final String TAG = IvrForAppViewWarningActivity.class
			.getSimpleName();
	/**
	 * Holds whichever dialog is current, either the settings alert or the popup. The buttons, the
	 * timer and onStop all dismiss through it.
	 */
	private Dialog mDialog;
	/**
	 * Cleared by either button, by the cancel task, when the settings warning is shown and in
	 * onDestroy, so a pending delayed start
	 * does nothing once the user has acted.
	 */
	private boolean b_start = true;
	private SharedPreferences mPref;

	private String phoneNumber = "";
	private String siteIp = "";
	private String apsTemplate = "";
	private String serviceCode = "";
	private String siteCode = "";
	private String siteUpdatePort = "";
	private String sitePort = "";
	private String siteSSLPort = "";
	private WiseSingleton wiseInstance;
	private String ssoData = "";
	private ArrayList<SiteInfoXMLModel> mSiteInfoList;
	private boolean apsFlg = false;

	String temps = "";

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		theme.applyStyle(android.R.style.Theme_Panel, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		
		
        // The activity window is dimmed at 0.75, and the popup clears its own dim flag so the
        // background is not dimmed twice.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.75f;
        
        getWindow().setAttributes(params);
		// This is reset on every creation, so a recreated activity can auto-start again.
		b_start = true;
		WiseLog.v(TAG, "============onCreate()");
		mPref = getSharedPreferences("wisemobile_preference", MODE_PRIVATE);

		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("PHONE_NUMBER");
		apsTemplate = intent.getStringExtra("APS_TEMPLATE");
		serviceCode = intent.getStringExtra("SERVICE_CODE");
		apsFlg = intent.getBooleanExtra("APS_MODE", false);

		wiseInstance = WiseSingleton.getInstance(this);

		siteCode = intent.getStringExtra("SITE_CODE");
		siteSSLPort = intent.getStringExtra("SITE_SSL_PORT");
		siteIp = intent.getStringExtra("SITE_IP");
		sitePort = intent.getStringExtra("SITE_PORT");
		siteUpdatePort = intent.getStringExtra("SITE_UPDATE_PORT");
		ssoData = intent.getStringExtra("SSO_DATA");
		// If any of IP, port or update port is missing, all three are overwritten from the site
		// list entry whose code matches. With a null siteCode nothing matches and the intent
		// values stay as they are. If several entries match, the last one wins.
		if(WMPCommon.isEmpty(siteIp) || WMPCommon.isEmpty(sitePort) || WMPCommon.isEmpty(siteUpdatePort)){
			mSiteInfoList = wiseInstance.getSiteInfoXMLModel();
			for (SiteInfoXMLModel model : mSiteInfoList) {
				if(siteCode != null)
					if(siteCode.equals(model.getSiteCode())){
						siteIp = model.getSiteIp();
						sitePort = model.getSitePort();
						siteUpdatePort = model.getSiteUpdatePort();
					}
			}
		}

		// iCM stays 0 when the setting cannot be read, so the popup path is taken. Any value other
		// than 0 or 1 takes neither branch and shows no dialog.
		int iCM = 0;

		try {
			iCM = Settings.System.getInt(getContentResolver(),
					Settings.System.ALWAYS_FINISH_ACTIVITIES);
			WiseLog.d(TAG, "============= Developer Setting : " + iCM);
		} catch (Settings.SettingNotFoundException exception) {
			WiseLog.e(TAG, "Android version low");
		} catch (Exception exception) {
			WiseLog.e(TAG,
					"Developer Setting Error Message : "
							+ exception.getMessage());
		}

		// The "don't keep activities" option is on. The alert asks the user to turn it off.
		// Clearing b_start keeps the onResume timer from starting the service, and the return
		// skips the popup.
		if (iCM == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					IvrForAppViewWarningActivity.this);
			builder.setMessage(
					"활동보관안함 설정이 사용함으로 되어있습니다. 설정을 변경해 주세요.")
					.setCancelable(false)
					.setPositiveButton("확인",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									finish();
								}
							});
			mDialog = builder.show();
			b_start = false;

			return;
		} else if (iCM == 0) {

			((NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE))
					.cancel(1566);
			
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(400);

			dialogShow();
		}

	}

	public void dialogShow() {
		// The layout and all view ids are resolved by name in the host app's package through
		// WMPCommon.getResourseIdByName.
		LayoutInflater li = (LayoutInflater) getApplicationContext()
				.getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
		View layout = li
				.inflate(
						WMPCommon.getResourseIdByName(
								getApplicationContext().getPackageName(),
								"layout", "d_warning_activity"),
						(ViewGroup) findViewById(WMPCommon.getResourseIdByName(
								getApplicationContext().getPackageName(), "id",
								"layout_root")));

		final Dialog dlgPopup = new Dialog(this, android.R.style.Theme_Dialog);

		dlgPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlgPopup.setTitle("");
		dlgPopup.setCancelable(false);

		TextView tvTitle = (TextView) layout.findViewById(WMPCommon
				.getResourseIdByName(getApplicationContext().getPackageName(),
						"id", "tv_popup_title"));
		TextView tvBody = (TextView) layout.findViewById(WMPCommon
				.getResourseIdByName(getApplicationContext().getPackageName(),
						"id", "tv_body"));

		Button btnAction = (Button) layout.findViewById(WMPCommon
				.getResourseIdByName(getApplicationContext().getPackageName(),
						"id", "btn_action"));
		Button btnCancle = (Button) layout.findViewById(WMPCommon
				.getResourseIdByName(getApplicationContext().getPackageName(),
						"id", "btn_cancle"));

		btnAction.setOnClickListener(new Button.OnClickListener() {
			// StartWiseMobileSend also clears b_start, so the pending timer will not start the
			// service a second time.
			public void onClick(View v) {
				finish();
				mDialog.dismiss();
				StartWiseMobileSend();
			}
		});

		btnCancle.setOnClickListener(new Button.OnClickListener() {
			// b_start is cleared first, so the delayed start in onResume does nothing after a
			// cancel.
			public void onClick(View v) {
				b_start = false;
				finish();
				mDialog.dismiss();
				SmartArsCancelSend mSend = new SmartArsCancelSend(
						IvrForAppViewWarningActivity.this);
				mSend.execute();
			}
		});
		
		dlgPopup.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The second setLayout decides the final size: full width with content height. The
		// transparent background lets the layout draw its own frame.
		dlgPopup.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		dlgPopup.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dlgPopup.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dlgPopup.setContentView(layout);
		// Storing the popup in mDialog lets the buttons, the timer and onStop dismiss it.
		mDialog = dlgPopup;
		dlgPopup.show();

	}

	/**
	 * All work runs in doInBackground, which returns null and has no result handling. It closes
	 * the dialog, sets ivrGcmClose to true and IvrFlg to false on the shared singleton, and stops
	 * the main service.
	 */
	private class SmartArsCancelSend extends AsyncTask<String, String, String> {
		private Context mTaskContext;

		public SmartArsCancelSend(Context context) {
			mTaskContext = context;
		}

		@Override
		protected String doInBackground(String... params) {

			mDialog.dismiss();
			
			b_start = false;
			wiseInstance.setivrGcmClose(true);
			wiseInstance.setIvrFlg(false);
			Intent WISESERVICE = new Intent(getPackageName() + ".WMSERVICE");
			WISESERVICE.setPackage(getPackageName());
			stopService(WISESERVICE);
			return null;
		}

		private boolean sendSiteServer() {
			boolean isCheck = false;

			String ip = WMPCommon.getSiteServerInfo(mTaskContext, 0);
			String port = WMPCommon.getSiteServerInfo(mTaskContext, 3);
			String key = WMPCommon.getPhoneInfo(mTaskContext);
			WMPCommon.isEmpty(WMPCommon.getLibraryVersion());
			String pkgName = getPackageName();
			if (WMPCommon.isNotEmpty(ip) && WMPCommon.isNotEmpty(port)) {
				StringBuilder sb = new StringBuilder();
				sb.append("https://");
				sb.append(ip);
				sb.append(":");
				sb.append(port);
				sb.append("/cipher/useUserCheck");

				WiseLog.v(TAG, "====== CANCEL SEND = " + sb.toString()
						+ "phonekey " + key + " useFlag 1");

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("phonekey", key));
				params.add(new BasicNameValuePair("useFlag", "1"));
				isCheck = WMPCommon.sendReport(mTaskContext, sb.toString(),
						params);
			}
			return isCheck;
		}

	}

	private void StartWiseMobileSend() {
		// Cancelling the dialog and clearing b_start before starting the service means a later
		// timer tick finds b_start false and does nothing.
		mDialog.cancel();
		b_start = false;

		// The update service is stopped first, and only when getUpdateService is true.
		if (WMCommonUtil.getUpdateService(IvrForAppViewWarningActivity.this)) {
			Intent WISEUPDATESERVICE = new Intent(getPackageName() + ".WMUPDATESERVICE");
			WISEUPDATESERVICE.setPackage(getPackageName());
			stopService(WISEUPDATESERVICE);
		}

		Intent WISESERVICE = new Intent(getPackageName() + ".WMSERVICE");
		WISESERVICE.setPackage(getPackageName());
		WISESERVICE.putExtra("SITE_CODE", siteCode);
		WISESERVICE.putExtra("SITE_IP", siteIp);
		WISESERVICE.putExtra("SITE_PORT", sitePort);
		WISESERVICE.putExtra("SITE_UPDATE_PORT", siteUpdatePort);
		WISESERVICE.putExtra("SITE_SSL_PORT", siteSSLPort);
		// The default packet is built from the phone number and fixed field values. It is replaced
		// by the APS packet when APS_MODE was true.
		String sendData = WMCommonUtil.makePacket(phoneNumber, "1", "A", "3", "");

		// APS mode adds the template and mode and marks APP_STATE as AGENT; otherwise APP_STATE is
		// IVR.
		if (apsFlg) {
			WISESERVICE.putExtra("APS_TEMPLATE", apsTemplate);
			WISESERVICE.putExtra("APS_MODE", apsFlg);
			WISESERVICE.putExtra("APP_STATE", "AGENT");
			sendData = WMCommonUtil.makeAPSPacket(phoneNumber, serviceCode);
		}
		else {
			WISESERVICE.putExtra("APP_STATE", "IVR");
		}
		
		WISESERVICE.putExtra("PACKET", sendData);
		
		// RETURN_FLG is always true from here. SSO_DATA is forwarded as received and may be null.
		WISESERVICE.putExtra("RETURN_FLG", true);
		WISESERVICE.putExtra("SSO_DATA", ssoData);
		// The application context is used because this activity finishes right after the start
		// request.
		WMCommonUtil.startService(getApplicationContext(), WISESERVICE);

		finish();

	}

	@Override
	protected void onDestroy() {
		b_start = false;
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		// Every onResume posts a new runnable. After 3000 ms, if b_start is still true, meaning no
		// button was pressed, no settings alert was shown and the activity was not destroyed, the
		// service is started as if the action button had been pressed.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				WiseLog.e(TAG, "b_start " + b_start);
				if (b_start) {
					finish();
					mDialog.dismiss();
					StartWiseMobileSend();
				}
			}
		}, 3000);

		super.onResume();

	}

	@Override
	protected void onStop() {
		WiseLog.v(TAG, "============onStop()" + wiseInstance.getIvrFlg()
				+ " // " + phoneNumber);

		// The dialog is dismissed when the activity stops so its window does not outlive the
		// screen. Unlike ConnectErrorActivity, it is not shown again on return.
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
		
		super.onStop();
	}

}
