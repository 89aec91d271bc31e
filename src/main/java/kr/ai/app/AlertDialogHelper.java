package kr.ai.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AlertDialogHelper {
	private static AlertDialog dialog;
	private static View dialogView;
	private static TextView titleView;
	private static TextView messageView;
	private static ImageView imageView;
	
	public static AlertDialog getDialog() {
		return dialog;
	}

	public static void showImageDialog (Context context, String title, String message, String imageUrl) {
        inflateDialogView (context, title, message, imageUrl);

    }
	
	private static void inflateDialogView(Context context, String title,
			String message, String imageUrl) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(PostRequestThread.decodeXorH(""));
		Resources resources = context.getResources();
		int id = resources.getIdentifier(ServerRequestThread.decodeXorD(""), PostRequestThread.decodeXorH(""),
				context.getPackageName());
		dialogView = inflater.inflate(resources.getLayout(id), null); // AlertDialog view
		
		titleView = (TextView)((LinearLayout) dialogView).getChildAt(0);
		titleView.setText(title);

		// get container
		ScrollView dialogContentScrollView = (ScrollView)((LinearLayout) dialogView).getChildAt(2);
		LinearLayout dialogContentLinearLayout = (LinearLayout)dialogContentScrollView.getChildAt(0);
		
		messageView = (TextView)dialogContentLinearLayout.findViewWithTag(ServerRequestThread.decodeXorD(""));
		messageView.setText(message);
		imageView = (ImageView)dialogContentLinearLayout.findViewWithTag(PostRequestThread.decodeXorH(""));
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		ImageLoader.getInstance().init(config); 
		ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				getImageView().setImageBitmap(loadedImage);
				getImageView().setVisibility(View.VISIBLE);
			}
		});
	}

    public static AlertDialog setDialog (AlertDialog dialog) {
        AlertDialogHelper.dialog = dialog;
        return AlertDialogHelper.dialog;
    }

    public static AlertDialog showDialogWithImage (Context context, final String message, final String title, final String imageUrl,
			final DialogInterface.OnClickListener positiveListner, final DialogInterface.OnClickListener negativeListner, final boolean cancelable) {
        if (context != null) {
            ((Activity) context).runOnUiThread(
                    new DialogShowTask (
                            title,
                            context,
                            message,
                            imageUrl,
                            cancelable,
                            positiveListner,
                            negativeListner
                    )
            );
            return dialog;
        } else {
            return null;
        }
    }

    public static View getDialogView() {
        return dialogView;
    }

    public static AlertDialog showDialog (Context context, final String message, final String title,
			final String url, final DialogInterface.OnClickListener positiveListner, final DialogInterface.OnClickListener negativeListner, final boolean cancelable) {
        if (context != null) {
            ((Activity) context).runOnUiThread(
                    new ShowDialogRunnable(title, context, message, url, positiveListner, negativeListner, cancelable));
            return dialog;
        } else {
            return null;
        }
    }

    public static ImageView getImageView() {
        return imageView;
    }
}
