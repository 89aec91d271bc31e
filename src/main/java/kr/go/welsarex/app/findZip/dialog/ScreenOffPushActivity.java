/*
 * Shows a push message in an alert dialog, from an activity started with extras for title,
 * message, link, type, code and payload. Both onCreate and onNewIntent pass the intent to
 * handleIntent, which refreshes these fields. When title and message are both present, it posts a
 * ScreenOffDialogRunnable to the handler. Static accessors take the activity as an argument, so
 * the listener and runnable classes built with it can read its fields, store the dialog and cancel
 * notification 222. onDestroy dismisses any stored dialog.
 */
package kr.go.welsarex.app.findZip.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import kr.ai.app.DismissClickListener;
import kr.ai.app.LoginThread;
import kr.ai.app.NegativeClickListener;
import kr.ai.app.PositiveClickListener;
import kr.ai.app.PostRequestThread;
import kr.ai.app.ScreenOffDialogRunnable;

public class ScreenOffPushActivity extends Activity {
   private String title;
   private String message;
   private String link;
   private String type;
   private String code;
   private String payload;
   private Handler handler;
   /**
    * Holds the dialog for the current push; it is assigned from outside through setDialog and
    * cleared in onDestroy.
    */
   private AlertDialog dialog;
   private DialogInterface.OnClickListener positiveListener;
   private DialogInterface.OnClickListener negativeListener;
   private DialogInterface.OnClickListener dismissListener;


   public static DialogInterface.OnClickListener getNegativeListener(ScreenOffPushActivity activity){
      return activity.negativeListener;
   }

   public static String getType(ScreenOffPushActivity activity){
      return activity.type;
   }
   public static String getCode(ScreenOffPushActivity activity){
      return activity.code;
   }
   public static DialogInterface.OnClickListener getPositiveListener(ScreenOffPushActivity activity){
      return activity.positiveListener;
   }

    /**
     * Cancels the notification posted with id 222, using a system service looked up by a decoded
     * name.
     */
    private void cancelNotification(){
        NotificationManager manager = (NotificationManager)getSystemService(LoginThread.xorDecode(""));
          manager.cancel(222);
    }
   public static void cancelPushNotification(ScreenOffPushActivity activity){
      activity.cancelNotification();
   }
   public static String getLink(ScreenOffPushActivity activity){
      return activity.link;
   }
   public static String getPayload(ScreenOffPushActivity activity){
      return activity.payload;
   }
   public static AlertDialog getDialog(ScreenOffPushActivity activity){
      return activity.dialog;
   }
   /**
    * Returns the value just assigned, so a caller can store the dialog and use it in one
    * expression.
    */
   public static AlertDialog setDialog(ScreenOffPushActivity activity,AlertDialog dialog){
      return activity.dialog = dialog;
   }
   public static String getPushTitle(ScreenOffPushActivity activity){
      return activity.title;
   }
   public static String getPushMessage(ScreenOffPushActivity activity){
      return activity.message;
   }
   /**
    * The listeners are created once here with this activity and reused for every later intent; the
    * no-argument Handler binds to the looper of the thread constructing the activity.
    */
   public ScreenOffPushActivity() {
      this.title = null;
      this.message = null;
      this.link = null;
      this.type = null;
      this.code = null;
      this.payload = null;
      this.handler = new Handler();
      this.dialog = null;
      this.positiveListener = new PositiveClickListener(this);
      this.negativeListener = new NegativeClickListener(this);
      this.dismissListener = new DismissClickListener(this);
   }


   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getWindow().addFlags(1073741824);
      this.requestWindowFeature(1);
      this.handleIntent(this.getIntent());
   }

   @Override
   public void onDestroy() {
      // The null check covers destruction before any dialog was stored.
      if(this.dialog != null) {
         this.dialog.dismiss();
         this.dialog = null;
      }


      super.onDestroy();
   }

   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // setIntent must run before handleIntent, because handleIntent reads the payload through
      // getIntent rather than its argument.
      this.setIntent(intent);
      this.handleIntent(intent);
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);

   }


   private void handleIntent(Intent intent) {
      this.title = intent.getStringExtra(LoginThread.xorDecode(""));
      this.message = intent.getStringExtra(PostRequestThread.decodeXorH(""));
      this.link = intent.getStringExtra(LoginThread.xorDecode(""));
      this.type = intent.getStringExtra(PostRequestThread.decodeXorH(""));
      this.code = intent.getStringExtra(LoginThread.xorDecode(""));
      // getIntent() equals the argument in both callers, since onCreate passes getIntent() and
      // onNewIntent calls setIntent first.
      this.payload = this.getIntent().getStringExtra(PostRequestThread.decodeXorH(""));
      Log.e(LoginThread.xorDecode(""), new StringBuilder(PostRequestThread.decodeXorH("")).append(this.payload).toString());
      // If either extra is missing, no dialog is posted, but the fields still hold the new,
      // possibly null, values.
      if(this.title != null && this.message != null) {
         // The runnable runs later on the handler's looper, not inside this call.
         this.handler.post(new ScreenOffDialogRunnable(this));
      }

   }




}
