/*
 * Handles push registration results and incoming push messages. A REGISTRATION action stores the
 * received id in the "wisemobile_preference" file and reports whether it is non-empty on a
 * package-scoped REGISTRATION_RECEIVE broadcast. Any other action is passed to a WMInterface
 * object created from WMExecuteObject, but only while the personal_infomation_flag preference is
 * true. The static registration_id is shared by all receiver instances and is overwritten by every
 * registration intent.
 */
package kr.co.sellefen.wiseportal.library;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import kr.co.sellefen.wisemobile.common.WMExecuteObject;
import kr.co.sellefen.wiseportal.library.common.WMCommon;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.link.WMInterface;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = GCMBroadcastReceiver.class.getSimpleName();
	/**
	 * This is static, so the last value outlives the receiver instance. It becomes null whenever a
	 * registration intent lacks the extra.
	 */
	static String registration_id;
	private WMInterface wmObject;
	private WiseSingleton wiseInstance;

	private void handleRegistration(Context context, Intent intent) {
		registration_id = intent.getStringExtra("registration_id");

		WiseLog.v(TAG, "registration_id====>" + registration_id);

		try {
			if (registration_id != null) {
				// Only the segment after the first colon is kept: "a:b:c" becomes "b". An id
				// ending in a single colon, such as "ab:", splits into one element, so index 1
				// throws. The catch below then swallows it, and nothing is stored or broadcast.
				if (registration_id.contains(":")) {
					String[] str_spData = registration_id.split(":");
					registration_id = str_spData[1];
					Log.e("123", "str_spData " + str_spData[1]);
				}

				WiseLog.v(TAG, "registration_id Edit ====>" + registration_id);
				SharedPreferences pref = context.getSharedPreferences(
						"wisemobile_preference", Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = pref.edit();
				ed.putString("REGISTRATION_ID", registration_id);
				ed.commit();
				// The non-empty check on the stored id becomes the RECEIVE_SUCCESS flag for
				// listeners.
				receiveBroadcast(context, WMPCommon.isNotEmpty(registration_id));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These checks run even when the id was null or the try block failed. The error and
		// unregistered extras take precedence over the id check, and every branch only logs.
		if (intent.getStringExtra("error") != null) {
			// Registration failed, should try again later.
			WiseLog.v(TAG, "C2DM_REGISTRATION " + ">>>>>Registration failed, should try again later.<<<<<");
		} else if (intent.getStringExtra("unregistered") != null) {
			// unregistration done, new messages from the authorized sender
			// will be rejected
			WiseLog.v(TAG, "C2DM_REGISTRATION" + ">>>>>unregistration done, new messages "
							+ "from the authorized sender will be rejected<<<<<");
		} else if (registration_id == null) {
			// Registration failed, should try again later.
		} else {
			WiseLog.v(TAG, "registration_id complete!!");
		}

	}

	private void receiveBroadcast(Context context, boolean bool) {
		// broadcast register_id return
		Intent REGISTRATION_RECEIVE = new Intent(context.getPackageName() + ".REGISTRATION_RECEIVE");
		REGISTRATION_RECEIVE.setPackage(context.getPackageName());
		REGISTRATION_RECEIVE.putExtra("RECEIVE_SUCCESS", bool);
		// FLAG_CANCEL_CURRENT discards any earlier PendingIntent with request code 0 for this
		// intent, so the new RECEIVE_SUCCESS value is what gets sent. FLAG_IMMUTABLE stops holders
		// from altering the intent.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, REGISTRATION_RECEIVE,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		try {
			pIntent.send();
		} catch (PendingIntent.CanceledException e1) {
			e1.printStackTrace();
		} // Call the PendingIntent

		// The broadcast is sent for both outcomes; a false result only adds an error log.
		if (!bool) {
			WiseLog.e(TAG, "registration null l!!!!!!!!!!!!!!!");
			return;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The context is handed to WMCommon before either branch runs.
		WMCommon.setContext(context);
		SharedPreferences pref = context.getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE);

		// 1. REGISTRATION result
		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
			WiseLog.d(TAG, "======================================================================");

			// GCM Library No Project connect REGISTRATION
			handleRegistration(context, intent);
		} else {// Message Received

			// Push messages are dropped entirely unless this preference is true, and it defaults
			// to false.
			boolean isLinkEnabled = pref.getBoolean("personal_infomation_flag",false);
			
			// link
			if (isLinkEnabled) {
				// Create Singleton Object
				if (wiseInstance == null) {
					wiseInstance = WiseSingleton.getInstance(context);
				}
				// Create Link Interface Object
				if (wmObject == null) {
					try {
						// The object is created reflectively and cast to WMInterface. If
						// instantiation fails, wmObject stays null, and the null branch below only
						// logs.
						wmObject = (WMInterface) WMExecuteObject.class.newInstance();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}

				if (wmObject == null) {
					WiseLog.e(TAG, "=====> WMInterface Object null <====");
				} else {
					WiseLog.e(TAG, "=====> WMInterface Link success <====");
					wmObject.GCMReceiver(context, intent);
				}
			}
		}
	}
}
