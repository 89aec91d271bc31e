/*
 * Shows a non-cancelable communication-error dialog on a panel-themed window, saying the visual
 * ARS will close and switch to voice ARS. Pressing confirm asks other activities to finish, stops
 * the app's main and update services if they are running, and then finishes this activity. The
 * dialog is dismissed in onStop and shown again in onRestart, so it comes back when the activity
 * returns to the foreground.
 */
package kr.co.sellefen.wiseportal.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;

public class ConnectErrorActivity extends Activity {
	
	WiseSingleton wiseInstance;
	AlertDialog dialog ;


	/**
	 * Each service intent is built from the package name plus a fixed suffix and limited to this
	 * package with setPackage. stopService is called only when the matching WMCommonUtil check
	 * returns true.
	 */
	private void closeService() {
		// Service End
		if (WMCommonUtil.getService(ConnectErrorActivity.this)) {
			Intent WISESERVICE = new Intent(getPackageName() + ".WMSERVICE");
			WISESERVICE.setPackage(getPackageName());
			WISESERVICE.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			stopService(WISESERVICE);
		}
		if (WMCommonUtil.getUpdateService(ConnectErrorActivity.this)) {
			Intent WISEUPDATESERVICE = new Intent(getPackageName() + ".WMUPDATESERVICE");
			WISEUPDATESERVICE.setPackage(getPackageName());
			WISEUPDATESERVICE.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			stopService(WISEUPDATESERVICE);
		}
	}
	
	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		// Forcing Theme_Panel over the manifest theme strips the activity window's decoration, so
		// only the dialog is visible.
		theme.applyStyle(android.R.style.Theme_Panel, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		wiseInstance = WiseSingleton.getInstance(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ConnectErrorActivity.this);
		builder.setTitle("통신 에러")
				.setMessage("서버와의 통신이 원활하지 않습니다.\n보이는ARS를 종료하고\n음성ARS로 전환합니다.\n이용에 불편을 드려 죄송합니다.")
						.setCancelable(false)
						.setPositiveButton("확인", new DialogInterface.OnClickListener() {
									// The order matters here: other activities are told to finish,
									// the services are stopped, and only then does this activity
									// finish.
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										
										// The finish broadcast goes out only when
										// checkRunningActivity with "*" returns true. setPackage
										// keeps it inside this app.
										if (WMCommonUtil.checkRunningActivity(ConnectErrorActivity.this, "*")) {
											Intent intentFinish = new Intent("wisemobile.wiseMobile.ACTIVITY_FINISH");
											intentFinish.setPackage(getPackageName());
											sendBroadcast(intentFinish);											
										}
										
										closeService();
										finish();
									}
								});
		dialog = builder.create();
		// The field holds the dialog returned by show(), and that is the one onStop and onRestart
		// act on.
		dialog = builder.show();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// This re-shows the dialog that onStop dismissed. Because the dialog is non-cancelable,
		// the confirm button is still the only way out.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	protected void onStop() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		super.onStop();
	}
}
