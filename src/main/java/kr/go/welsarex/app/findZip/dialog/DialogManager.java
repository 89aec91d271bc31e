/*
 * Shows push-style dialogs built from a layout looked up by name, with a title, a message and an
 * image loaded from a URL. Both open methods run initDialogView and then the AlertDialog builder
 * on the UI thread, because the builder takes the freshly inflated layout_parent. The views and
 * the last dialog are kept in static fields, so every call overwrites what the previous one
 * stored. The Context must be an Activity, since it is cast to one.
 */
package kr.go.welsarex.app.findZip.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DialogManager {

    /**
     * Static state shared by all calls; it belongs to whichever dialog was built most recently.
     */
    private static View layout_parent;
    private static AlertDialog alertDialog;
    private static TextView tv_dialog_title;
    private static TextView tv_dialog_msg;
    private static ImageView iv_dialog_img;

    /**
     * 이동/닫기 버튼 포함 커스텀 다이얼로그 보기
     */
    public static AlertDialog openDialog(final Context context, final String title, final String msg, final String imgUrl, final DialogInterface.OnClickListener btn_click, final DialogInterface.OnClickListener cancelListener, final boolean cancelable) {
        if (context != null) {
            final CountDownLatch shownLatch = new CountDownLatch(1);
            // A one-element array lets the Runnable pass the dialog out, because captured locals
            // must be final.
            final AlertDialog[] shownDialog = new AlertDialog[1];
            ((Activity)context).runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        DialogManager.initDialogView(context, title, msg, imgUrl);
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog));
                        builder.setCancelable(cancelable).setView(layout_parent).setPositiveButton("이동", btn_click).setNegativeButton("닫기", cancelListener);
                        alertDialog = builder.create();
                        shownDialog[0] = alertDialog;
                        alertDialog.show();
                    } finally {
                        // Counting down in finally releases the waiting caller even when building
                        // the dialog throws, and in that case null is returned.
                        shownLatch.countDown();
                    }
                }
            });
            // On the UI thread runOnUiThread runs the block at once; from other threads wait for it.
            try {
                shownLatch.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the method may then return null if the dialog was
                // not yet built.
                Thread.currentThread().interrupt();
            }
            return shownDialog[0];
        }
        return null;
    }

    /**
     * 확인버튼 1개 커스텀 팝업
     */
    public static AlertDialog openDialogOneBtn(final Context context, final String title, final String msg, final String imgUrl, final DialogInterface.OnClickListener btn_click, final boolean cancelable) {
        if (context != null) {
            ((Activity)context).runOnUiThread(new Runnable() {
                public void run() {
                    DialogManager.initDialogView(context, title, msg, imgUrl);
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog));
                    builder.setCancelable(cancelable).setView(layout_parent).setPositiveButton("확인", btn_click);
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            });
            // There is no latch here, so the method returns whatever the static field holds when
            // runOnUiThread returns; on the UI thread, that is the dialog just shown.
            return alertDialog;
        }

        return null;
    }

    private static void initDialogView(Context context, String title, String msg, final String imgUrl) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources res = context.getResources();
        // The layout id is resolved by name at run time; an unknown name gives 0, and getLayout
        // then throws Resources.NotFoundException.
        layout_parent = inflate.inflate(res.getLayout(res.getIdentifier("layout_custom_push_dialog", "layout", context.getPackageName())), null);

        // Title
        tv_dialog_title = (TextView) ((LinearLayout)layout_parent).getChildAt(0);
        tv_dialog_title.setText(title);
        // Message & Image
        LinearLayout ll_dialog_msg_img = (LinearLayout) ((ScrollView)((LinearLayout)layout_parent).getChildAt(2)).getChildAt(0);
        // The message and image views are found by the tags "textView" and "imageView", so the
        // layout must set them.
        tv_dialog_msg = (TextView) ll_dialog_msg_img.findViewWithTag("textView");
        tv_dialog_msg.setText(msg);

        iv_dialog_img = (ImageView) ll_dialog_msg_img.findViewWithTag("imageView");
        final ImageView targetImageView = iv_dialog_img;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        ImageLoader.getInstance().init(config);
        // The image loads asynchronously and the view is made visible only when loading succeeds;
        // otherwise it keeps the visibility set in the layout.
        ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                targetImageView.setImageBitmap(loadedImage);
                targetImageView.setVisibility(View.VISIBLE);
            }
        });
    }
}
