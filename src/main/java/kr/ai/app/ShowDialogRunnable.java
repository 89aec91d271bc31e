package kr.ai.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

public class ShowDialogRunnable implements Runnable {
    public final String context;
    public final String title;
    public final String positiveLabel;
    public final DialogInterface.OnClickListener negativeListener;
    public final DialogInterface.OnClickListener positiveListener;
    public final boolean isClickableOutside;
    public final Context dialogContext;

    public ShowDialogRunnable(String message, Context context, String title, String positiveLabel, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, boolean isClickableOutside) {
        this.context = message;
        this.dialogContext = context;
        this.title = title;
        this.positiveLabel = positiveLabel;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.isClickableOutside = isClickableOutside;
    }

    @Override
    public void run() {
        try {
            String message = context.replaceAll(AppUtils.decodeXorString(""), "");
            AlertDialogHelper.showImageDialog(dialogContext, title, message, positiveLabel);

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(dialogContext, android.R.style.Theme_Holo_Dialog));

            builder.setView(AlertDialogHelper.getDialogView())
                    .setPositiveButton(ServerRequestThread.decodeXorD(""), positiveListener);

            builder.setNegativeButton(AppUtils.decodeXorString(""), negativeListener);

            builder.setCancelable(isClickableOutside);

            AlertDialogHelper.setDialog(builder.create());
            AlertDialogHelper.getDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
