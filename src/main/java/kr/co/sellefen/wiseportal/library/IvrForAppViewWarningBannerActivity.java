/*
 * A transparent activity that reads the TYPE and URL extras in onCreate and shows one
 * non-cancelable custom dialog. The dialog's body text and cancel label depend on TYPE: "banner",
 * "PermissionFinish", "B_URL", or any other value, which gets the end-call prompt. The action and
 * cancel buttons then open a URL, open app settings, send a packet over the shared socket, end the
 * call, place a call or stop the ".WMSERVICE" service, and finish the activity. The click handlers
 * use mDialog, which is assigned just before show. Dismissing the dialog also finishes the
 * activity.
 */
package kr.co.sellefen.wiseportal.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

import kr.co.sellefen.wisemobile.common.BaseTemplateExecute;
import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wisemobile.common.WiseMobileSocket;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;

public class IvrForAppViewWarningBannerActivity extends Activity {
	private static final String TAG = "IvrForAppViewWarningActivity";

	private Dialog mDialog;

	boolean b_popupDismiss = false;
	String temps = "";

	/**
	 * Builds, wires and shows the dialog for one TYPE/URL pair. str_type is compared with equals
	 * throughout, so the TYPE extra must be present.
	 */
	public void dialogShowBanner(final String str_url, final String str_type) {
		b_popupDismiss = false;

		// The application context is used for inflation and for the local broadcast in the cancel
		// handler.
		final Context mContext = getApplicationContext();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Layout, view IDs and buttons are looked up by resource name in the running package, not
		// through R constants.
		View layout = inflater.inflate(WMPCommon.getResourseIdByName(getApplicationContext().getPackageName(), "layout", "d_warning_activity"),
				(ViewGroup) findViewById(WMPCommon.getResourseIdByName(getApplicationContext().getPackageName(), "id", "layout_root")));

		// The dialog is built on the activity rather than the application context, because a
		// dialog needs an activity window.
		final Dialog d_dialog = new Dialog(this);
		d_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		d_dialog.setTitle("");
		// Back and outside touches do nothing, so only the two buttons close the dialog.
		d_dialog.setCancelable(false);

		TextView tv_title = (TextView) layout.findViewById(WMPCommon.getResourseIdByName(getApplicationContext().getPackageName(), "id", "tv_popup_title"));
		tv_title.setText("[알림]                                                          ");

		TextView bodyTextView = (TextView) layout.findViewById(WMPCommon
				.getResourseIdByName(getApplicationContext().getPackageName(), "id", "tv_body"));
		// The nested conditional picks the message. "banner" gets an HTML prompt with a red note,
		// "PermissionFinish" gets a settings hint, and "B_URL" with URL "post_data" gets the first
		// app-missing text. "B_URL" with any other URL gets the shopping-app text, and every other
		// type gets the end-call question.
		bodyTextView.setText(str_type.equals("banner") ? Html.fromHtml("선택하신 내용의 상세 페이지로 이동하시겠습니까? <br><br> <font color='red'>[확인 선택시에도 통화는 유지됩니다.]") : str_type.equals("PermissionFinish") ? "해당 기능은 권한 허용이 필요합니다.\n\n'다시 묻지 않기'를 체크 하신 경우\n[설정]>[권한]에서 해당 권한을 허용해 주세요.\u200b" : str_type.equals("B_URL")
				? (str_url.equals("post_data")
						? "예시앱이 설치되어 있지 않거나 최신앱으로 업데이트 후 서비스 이용이 가능합니다."
						: "예시 쇼핑앱이 설치되어 있지 않거나 최신앱으로 업데이트 후 서비스 이용이 가능합니다.") : "통화 종료를 하시겠습니까?");

		Button btnAction = (Button) layout.findViewById(WMPCommon.getResourseIdByName(getApplicationContext().getPackageName(), "id",
				"btn_action"));

		Button btnCancel = (Button) layout.findViewById(WMPCommon.getResourseIdByName(getApplicationContext().getPackageName(), "id",
				"btn_cancle"));

		btnAction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Finishing before dismissing is harmless here because the dismiss listener only
				// calls finish again.
				finish();

				mDialog.dismiss();
				b_popupDismiss = true;

				if(str_type.equals("banner")){
					// The optional BANNER_DTMF extra decides whether a packet is sent after the
					// URL opens. When it is null or empty, only the URL is shown.
					String bannerDtmf = getIntent().getStringExtra("BANNER_DTMF");
					WiseLog.d(TAG,"bannerDtmf:"+bannerDtmf);

					// str_url is opened with ACTION_VIEW. NEW_TASK lets the target start outside
					// this finishing activity's task.
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(str_url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					// 배너 선택시 DTMF 전보 전송
					if(!TextUtils.isEmpty(bannerDtmf)){
						// The packet carries the phone info, the fixed fields "1", "B", "0" and
						// the DTMF code as its payload.
						String packetStr = WMCommonUtil.makePacket(WMCommonUtil.getPhoneInfo(IvrForAppViewWarningBannerActivity.this),
								"1", "B", "0",
								bannerDtmf);
						WiseLog.d(TAG,"packetStr:"+packetStr);
						sendPacketMsg(packetStr);
						// A DTMF code of "CALLEND" also ends the call, stops the service and
						// resets the shared send data.
						if(bannerDtmf.equals("CALLEND")){
							TelephonyManager telManager = (TelephonyManager) getSystemService(
									Context.TELEPHONY_SERVICE);
							try {
								// The hidden getITelephony method is reached by reflection and
								// endCall is invoked on its result. Any Throwable is only printed,
								// so the service stop and data reset still run.
								Method m = Class.forName(telManager.getClass().getName()).getDeclaredMethod("getITelephony");
								m.setAccessible(true);
								ITelephony telephonyService = (ITelephony) m.invoke(telManager);
								ITelephony.class.getMethod("endCall").invoke(telephonyService);
							} catch (Throwable e) {
								e.printStackTrace();
							}
							// The service is addressed by the action packageName + ".WMSERVICE",
							// and setPackage limits the match to this app.
							Intent stopServiceIntent = new Intent(getPackageName() + ".WMSERVICE");
							stopServiceIntent.setPackage(getPackageName());
							stopService(stopServiceIntent);

							BaseTemplateExecute.wiseInstance.initTotalSendData();
						}
					}
				}else if(str_type.equals("PermissionFinish")){

					// PermissionFinish 시 서비스 중지 및 앱종료
					Intent intent = new Intent(IvrForAppViewWarningBannerActivity.this.getPackageName() + ".WMSERVICE");
					intent.setPackage(IvrForAppViewWarningBannerActivity.this.getPackageName());
					IvrForAppViewWarningBannerActivity.this.stopService(intent);
					finish();
					return;
				}else if(str_type.equals("B_URL")){
					finish();
					return;
				}else{
					//통화 종료 or 업무종료 버튼 클릭시 CALLEND 전문 전송.
					String packetStr = WMCommonUtil.makePacket(WMCommonUtil.getPhoneInfo(IvrForAppViewWarningBannerActivity.this),
							"1", "B", "0",
							"CALLEND");
					WiseLog.d(TAG,"packetStr:"+packetStr);
					sendPacketMsg(packetStr);

					// 앱에서 콜끊기
					TelephonyManager telManager = (TelephonyManager) getSystemService(
							Context.TELEPHONY_SERVICE);
					try {
						Method m = Class.forName(telManager.getClass().getName()).getDeclaredMethod("getITelephony");
						m.setAccessible(true);
						ITelephony telephonyService = (ITelephony) m.invoke(telManager);
						ITelephony.class.getMethod("endCall").invoke(telephonyService);
					} catch (Throwable e) {
						e.printStackTrace();
					}

					BaseTemplateExecute.wiseInstance.initTotalSendData();
					// The task goes to the background before the activity finishes and the service
					// stops.
					moveTaskToBack(true);
					finish();
					Intent intent = new Intent(getPackageName() + ".WMSERVICE");
					intent.setPackage(getPackageName());
					stopService(intent);
				}

				finish();
			}
		});

		// Only the cancel label changes for these types; both buttons keep the layout's own text
		// otherwise.
		if (str_type.equals("PermissionFinish")) {
			btnCancel.setText("바로가기");
		}

		// B_URL 상담사 바로연결
		if (str_type.equals("B_URL")) {
			btnCancel.setText("상담사 연결");
		}

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// For "PermissionFinish", this app's system details screen opens, with no history
				// and excluded from recents. The service then stops and the activity closes.
				if (str_type.equals("PermissionFinish")) {
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setData(Uri.parse("package:" + getPackageName()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivity(intent);

					Intent i = new Intent(IvrForAppViewWarningBannerActivity.this.getPackageName() + ".WMSERVICE");
					i.setPackage(IvrForAppViewWarningBannerActivity.this.getPackageName());
					IvrForAppViewWarningBannerActivity.this.stopService(i);
					mDialog.dismiss();
					
					finish();
					return;
				}
			
				
				// For "B_URL", the current call is ended and the handler pauses, then sends SSO
				// data and places a new call. The method returns early, so the common dismiss path
				// below is skipped.
				if (str_type.equals("B_URL")) {
					
					
					// 앱에서 콜끊기
					TelephonyManager telManager = (TelephonyManager) getSystemService(
							Context.TELEPHONY_SERVICE);
					try {
						Method m = Class.forName(telManager.getClass().getName()).getDeclaredMethod("getITelephony");
						m.setAccessible(true);
						ITelephony telephonyService = (ITelephony) m.invoke(telManager);
						ITelephony.class.getMethod("endCall").invoke(telephonyService);
					} catch (Throwable e) {
						e.printStackTrace();
					}
										
					finish();
					
					mDialog.dismiss();

					// This blocks the main thread for two seconds, because click handlers run
					// there.
					SystemClock.sleep(2000);
					
					// The URL "post_data" sends SSO code "9998" and any other URL sends "9999".
					// Both branches then dial the same number with the same extras.
					if(str_url.equals("post_data")){
						Wisemobile wisemobile = new Wisemobile();
						wisemobile.sendSSOData(getApplicationContext(),"9998");
						// ACTION_CALL dials directly and needs the CALL_PHONE permission; without
						// it the dialer opens with the number.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:15550100"));
						intent.putExtra("RETURN_FLG", false);
						intent.putExtra("APP_STATE", "IVR");
						try {
							startActivity(intent);
						} catch (SecurityException e) {
							// Without the call permission, startActivity throws SecurityException.
							// The fallback opens the dialer with the same tel: URI.
							startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
						}
					}else{
						Wisemobile wisemobile = new Wisemobile();
						wisemobile.sendSSOData(getApplicationContext(),"9999");
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:15550100"));
						intent.putExtra("RETURN_FLG", false);
						intent.putExtra("APP_STATE", "IVR");						
						try {
							startActivity(intent);
						} catch (SecurityException e) {
							startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
						}
					}
											
					return;
				}
				
				
				if (str_type.equals("banner")) {
					// Only receivers registered through LocalBroadcastManager in this process get
					// the banner_resume action.
					Intent nextntent = new Intent("kr.co.sellefen.smartars.banner_resume");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(nextntent);
					mDialog.dismiss();

					finish();
					b_popupDismiss = true;
				} else {
					mDialog.dismiss();

					finish();
					b_popupDismiss = true;

				}
			}
		});
		
		// Every way the dialog closes also closes this activity, so nothing stays behind the
		// transparent window.
		d_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});

		d_dialog.setContentView(layout);
		
		// mDialog must be set before show, because both click handlers dismiss through it.
		mDialog = d_dialog;
		mDialog.setCancelable(false);
		mDialog.show();

	}

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		Intent intent = getIntent();

		String str_type = intent.getStringExtra("TYPE");
		String str_url = intent.getStringExtra("URL");

		try {
			// ALWAYS_FINISH_ACTIVITIES is read only for logging. A missing setting or any other
			// error is logged, and the dialog still shows.
			int alwaysFinishActivities = Settings.System.getInt(getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES);
			WiseLog.d(TAG, "============= Developer Setting : " + alwaysFinishActivities);
		} catch (Settings.SettingNotFoundException e) {
			WiseLog.e(TAG, "Android version low");
		} catch (Exception e) {
			WiseLog.e(TAG, "Developer Setting Error Message : " + e.getMessage());
		}
		dialogShowBanner(str_url, str_type);
	}

	// 배너 선택 dialog 노출시 패킷 전송
	public void sendPacketMsg(String packetStr) {
		// When WVsock rejects the shared socket, ConnectErrorActivity opens and nothing is sent.
		// Exceptions from TCP_Send are printed and swallowed.
		WiseMobileSocket wiseMobileSocket = new WiseMobileSocket();
		if (!wiseMobileSocket.WVsock(BaseTemplateExecute.wiseInstance.getWiseSocket())) {
			Intent intent = new Intent(getApplicationContext(), ConnectErrorActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return;
		}
		try {
			WiseLog.e(TAG, "sendPacketMsg " + packetStr);
			wiseMobileSocket.TCP_Send(getApplicationContext(), packetStr);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
