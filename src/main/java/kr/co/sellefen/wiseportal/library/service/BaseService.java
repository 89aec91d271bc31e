package kr.co.sellefen.wiseportal.library.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import kr.co.sellefen.wiseportal.library.common.WMCommon;

/**
 * Base of the library's services. They are started with startForegroundService
 * (WMCommonUtil.startService), so each one goes to the foreground as it is created; it also sets
 * the library's storage root before the service's own work reads it.
 */
public abstract class BaseService extends Service {

	private static final String CHANNEL_ID = "wisemobile_service";
	private static final int NOTIFICATION_ID = 0x7f8e;

	@Override
	public void onCreate() {
		super.onCreate();
		WMCommon.setContext(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "보이는 ARS", NotificationManager.IMPORTANCE_LOW));
			Notification notification = new Notification.Builder(this, CHANNEL_ID)
					.setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentTitle("보이는 ARS")
					.build();
			startForeground(NOTIFICATION_ID, notification);
		}
	}
}
