package kr.ai.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import kr.go.welsarex.app.findZip.MainActivity;
import kr.go.welsarex.app.findZip.R;
import kr.go.welsarex.app.findZip.posttalk.NotificationPopup;

public class NotificationHelper implements ResultCallback {
    public final Context context;
    public final String roomId;
    public final String pushType;
    public final String pushKey;
    public final String title;
    public final String message;

    public NotificationHelper(Context context, String roomId, String pushType, String pushKey, String title, String message) {
        this.context = context;
        this.roomId = roomId;
        this.pushType = pushType;
        this.pushKey = pushKey;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onAfter(int resultCode, String data) {
        if (HttpUtils.isAppInForeground(context)) {
            ((MainActivity) MainActivity.ctx).runOnUiThread(new ShowMessageDetailTask(this));
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(PrefsStore.xorDecode(""));
            String channelId = context.getPackageName();
            String channelName = context.getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.setVibrationPattern(new long[]{100L, -1});
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
            }

            ComponentName componentName = new ComponentName(context, context.getPackageName() + ServerRequestThread.decodeXorD(""));

            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PrefsStore.xorDecode(""), pushKey);
            intent.putExtra(ServerRequestThread.decodeXorD(""), pushType);
            intent.setComponent(componentName);

            int flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flag);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(title)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setDefaults(3)
                    .setPriority(5);

            Notification notification = notificationBuilder.build();
            notification.defaults = 3;
            notificationManager.notify(3333, notification);

            PendingIntent popupIntent = PendingIntent.getActivity(context, 15,
                    new Intent(context, NotificationPopup.class)
                            .putExtra(PrefsStore.xorDecode(""), pushKey)
                            .putExtra(ServerRequestThread.decodeXorD(""), message)
                            .putExtra(PrefsStore.xorDecode(""), pushType)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                popupIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }
}
