/*
 * Shows a push message in a title-less dialog activity and manages the launcher icon badge around
 * it. On start it reads msg_id, msg_body and ctx from the launching intent, sets the shared
 * MainActivity.badgeCount to 1, saves it as the PostTalk badge flag and broadcasts it. Confirming
 * the dialog clears the badge to 0 and forwards msg_id and ctx to NotificationClick through a
 * PendingIntent. Closing the dialog just ends the activity and leaves the badge at 1.
 */
package kr.go.welsarex.app.findZip.posttalk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import java.util.List;

import kr.go.welsarex.app.findZip.MainActivity;
import kr.go.welsarex.app.findZip.R;
import kr.go.welsarex.app.findZip.util.PreferencesManager;

public class NotificationPopup extends Activity {
    private String msgId;
    private String msgBody;
    private String ctxValue;

    public boolean isView = false;
    public int checkBadge = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A window feature must be requested before any content is added, so this call sits right
        // after super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        msgId = getIntent().getStringExtra("msg_id"); 
        msgBody = getIntent().getStringExtra("msg_body");
        ctxValue = getIntent().getStringExtra("ctx");
        
        // The badge is set to 1 for each message rather than counted up, so two unread messages
        // still show 1.
        MainActivity.badgeCount = 1;
        
        // Badge Flag check
        PreferencesManager.setPostTalkBadgeFlag(this, MainActivity.badgeCount);
        
        // Badge update
        this.updateIconBadgeCount(NotificationPopup.this, MainActivity.badgeCount);

        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msgBody);
        builder.setTitle(R.string.app_name)
               .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       
                       // Request code 0 with FLAG_UPDATE_CURRENT means an existing matching
                       // PendingIntent for NotificationClick keeps its identity and gets this
                       // message's msg_id and ctx extras in place of the old ones.
                       PendingIntent pi = PendingIntent.getActivity(
                               NotificationPopup.this, 
                               0, 
                               new Intent(NotificationPopup.this, NotificationClick.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                                       putExtra("msg_id", msgId).
                                       putExtra("ctx", ctxValue), 
                               PendingIntent.FLAG_UPDATE_CURRENT);

                        // The badge is reset in preferences and on the launcher before send(), so
                        // it is cleared even when send() throws CanceledException. In both cases
                        // finish() then closes the popup.
                        try {
                            checkBadge = 0;
                            PreferencesManager.setPostTalkBadgeFlag(NotificationPopup.this, 0);
                            NotificationPopup.this.updateIconBadgeCount(NotificationPopup.this, 0);
                            pi.send();
                        } catch (CanceledException e) {
                            e.printStackTrace();
                        }
                        finish();
                        
                   }
               })
               .setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       isView = false;
                       dialog.dismiss();
                       checkBadge = 1;
                       finish();
                   }
               })
               .show();
    }

    /**
     * Broadcasts a BADGE_COUNT_UPDATE naming this package and its launcher activity. The popup
     * passes 1 when a message arrives and 0 once it is confirmed.
     */
    public void updateIconBadgeCount(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", this.getLauncherClassName(context));
        intent.putExtra("badge_count", count);

        if (Build.VERSION.SDK_INT > 10) {
            // API 11 이상에서는 아래와 같이 플래그를 추가해줍니다.
            intent.setFlags(0x00000020);
        }

        sendBroadcast(intent);
    }

    /**
     * Queries MAIN/LAUNCHER activities in this app's package and returns the first one's class
     * name, or an empty string when none resolves.
     */
    private String getLauncherClassName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        intent.setPackage(getPackageName());

        PackageManager pm = getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            return resolveInfoList.get(0).activityInfo.name;
        }
        return "";
    }
}
