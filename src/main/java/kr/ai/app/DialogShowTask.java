package kr.ai.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

public class DialogShowTask implements Runnable {
    public final String title;
    public final Context context;
    public final String message;
    public final String imageUrl;
    public final boolean cancelable;
    public final DialogInterface.OnClickListener positiveListner;
    public final DialogInterface.OnClickListener negativeListner;

    public DialogShowTask(String title, Context context, String message, String imageUrl, boolean cancelable, DialogInterface.OnClickListener positiveListner, DialogInterface.OnClickListener negativeListner) {
        this.title = title;
        this.context = context;
        this.message = message;
        this.imageUrl = imageUrl;
        this.cancelable = cancelable;
        this.positiveListner = positiveListner;
        this.negativeListner = negativeListner;
    }

    @Override
    public void run() {
        try {
            String newTitle = title.replaceAll(LoginThread.xorDecode(""), "");
            AlertDialogHelper.showImageDialog(context, message, newTitle, imageUrl);
            AlertDialog.Builder imageDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog));
            imageDialogBuilder.setCancelable(cancelable)
                    .setView(AlertDialogHelper.getDialogView())
                    .setPositiveButton(PostRequestThread.decodeXorH(""), positiveListner)
                    .setNegativeButton(LoginThread.xorDecode(""), negativeListner);

            AlertDialogHelper.setDialog(imageDialogBuilder.create());
            AlertDialogHelper.getDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
