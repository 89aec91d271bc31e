/*
 * Keeps the push connection running as a foreground service with a minimal, silent notification,
 * and tracks its state through the foreground flag on the UPNSJobService singleton. onCreate and
 * each start command enter the foreground with notification id 1, and the intent action then
 * decides what follows. A restart action sets the flag, asks UPNSJobService to reconnect and
 * schedules its own stop after a stored run time, while the stop actions end the service only when
 * the flag is set. foreGroundStop removes the notification and stops the service, and onDestroy
 * then clears the flag and calls setScreenLock(false). The nested O class builds the channel-based
 * notification used from API 26 on.
 */
package m.client.push.library.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import m.client.push.library.common.Logger;
import m.client.push.library.utils.PushUtils;

public class UPNSConnectService extends Service {

    /**
     * The service is only started, never bound, so no binder is returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Logger.e("Inside onCreate() API");

        // The flag keeps setScreenLock(true) and the foreground start-up from running again when
        // the singleton already reports a foreground service.
        if (!UPNSJobService.getInstance().getIsForegroundService()) {
            Logger.i("start service");

            UPNSJobService.getInstance().setScreenLock(true, UPNSConnectService.this);

            // API 26+ always takes the channel path, since the platform requires a channel there.

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                O.createNotification(this);
            } else {
                Notification.Builder builder = new Notification.Builder(this);
                builder.setContentTitle(""); //Main title

                if (Build.VERSION.SDK_INT >= 31) {
                    builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
                }
                // On these API levels getNotification is the older form of build.
                startForeground(1, builder.getNotification());
            }
            UPNSJobService.getInstance().setForegroundService(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("inside onDestroy() API");
        // This undoes what onCreate set, so the next create or restart command enters the
        // foreground again.
        UPNSJobService.getInstance().setScreenLock(false, UPNSConnectService.this);

        UPNSJobService.getInstance().setForegroundService(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(intent.getAction());

        // Every start command enters the foreground before the action is read, because a service
        // started with startForegroundService must call startForeground soon afterwards or the
        // platform ends the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            O.createNotification(this);
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentTitle(""); //Main title

            if (Build.VERSION.SDK_INT >= 31) {
                builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
            }
            startForeground(1, builder.getNotification());
        }

        // The stop action is matched by substring, so any prefixed form falls through to
        // foreGroundStop at the end when the flag is set.
        if (intent.getAction().contains(".ACTION_FOREGROUND_STOP")) {
            if (!UPNSJobService.getInstance().getIsForegroundService()) {
                return START_NOT_STICKY;
            }

        } else if (intent.getAction().equals(".RESTART_PUSHSERVICE")) {
            // Unlike the stop action, the restart action is compared as a whole string, and this
            // block repeats onCreate's start-up when the flag is clear.
            if (!UPNSJobService.getInstance().getIsForegroundService()) {
                Logger.i("start service");
                UPNSJobService.getInstance().setScreenLock(true, UPNSConnectService.this);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    O.createNotification(this);
                } else {
                    Notification.Builder builder = new Notification.Builder(this);
                    builder.setContentTitle(""); //Main title

                    if (Build.VERSION.SDK_INT >= 31) {
                        builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
                    }
                    startForeground(1, builder.getNotification());
                }

                UPNSJobService.getInstance().setForegroundService(true);
            }

            // This is the time in milliseconds before the delayed stop below: 15000 by default,
            // and also 15000 when the stored value can't be read.
            int foregroundServiceRunTime = 15000;

            try {
                foregroundServiceRunTime = PushUtils.getIntFromStorage("KEY_FOREGROUND_SERVICE_RUN_TIME", this, foregroundServiceRunTime);

            } catch (Exception e) {
                foregroundServiceRunTime = 15000;
            }
            final UPNSConnectService connectService = this;
            // The delayed stop runs only if the flag is still set, so a service already destroyed
            // in the meantime is not stopped a second time.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (UPNSJobService.getInstance().getIsForegroundService()) {
                        connectService.foreGroundStop();
                    }
                }

            }, foregroundServiceRunTime);

            if (intent != null && intent.getAction().equals(".RESTART_PUSHSERVICE")) {
                UPNSJobService.getInstance().actionReconnect(this, false);
            }

            // This branch returns here and never reaches the shared foreGroundStop at the end.
            return START_NOT_STICKY;
        } else if (intent.getAction().equals("ACTION_UPNS_STOP")) {
            if (!UPNSJobService.getInstance().getIsForegroundService()) {
                return START_NOT_STICKY;
            }

            // The notification posted under this tag with id 1 is cancelled before the service
            // stops.
            NotificationManager m = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
            m.cancel(".DOZE_DUMMY_STRING", 1);
        } else {
            // Unknown actions return without stopping, so the service stays in the foreground.
            return START_NOT_STICKY;
        }

        foreGroundStop();
        return START_NOT_STICKY;
    }

    /**
     * The platform calls this when a foreground service type reaches its time limit; the service
     * is stopped and then at once brought into the foreground again with the flag set.
     */
    @Override
    public void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        Logger.d("ForgroundTimeOut");
        foreGroundStop();

        O.createNotification(this);
        UPNSJobService.getInstance().setForegroundService(true);
    }


    public static class O {

        /**
         * From API 34 on, startForeground must name a service type, and that type must match one
         * declared for the service in the manifest; earlier levels use the two-argument call.
         */
        public static void createNotification(Service service) {
            String id = createChannel(service);
            Notification notification = buildNotification(service, id);

            if (Build.VERSION.SDK_INT >= 34) {
                service.startForeground(
                        1,
                        notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
                return;
            }

            service.startForeground(1, notification);
        }


        /**
         * The application label serves as both channel id and visible name, and the package name
         * is used when the label lookup fails.
         */
        private static String createChannel(Service service) {
            String packageName = service.getPackageName();
            String applicationLabel = packageName;

            try {
                applicationLabel = (String) service.getPackageManager().getApplicationLabel(
                        service.getPackageManager().getApplicationInfo(service.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            NotificationManager manager = (NotificationManager) service.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            // Minimum importance with a zero vibration pattern keeps the channel silent and out of
            // the status bar.
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel channel = new NotificationChannel(
                    applicationLabel, applicationLabel, importance);

            long[] pattern = new long[]{0};
            channel.setVibrationPattern(pattern);
            manager.createNotificationChannel(channel);

            return applicationLabel;
        }

        private static Notification buildNotification(Service service, String channelId) {
            // A notification needs a small icon, so a 1×1 bitmap is used to meet that with the
            // least visible mark.
            Bitmap icon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

            Notification.Builder builder = new Notification.Builder(service, channelId);

            if (Build.VERSION.SDK_INT >= 31) {
                builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
            }

            builder.setSmallIcon(Icon.createWithBitmap(icon));
            return builder.build();
        }

    }


    /**
     * stop foreground service
     */
    private void foreGroundStop() {
        // Both stopForeground calls remove the notification, and stopSelf then ends the service,
        // which runs onDestroy and clears the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
            stopForeground(STOP_FOREGROUND_REMOVE);

            stopSelf();
        } else {
            stopSelf();
        }
    }
}
