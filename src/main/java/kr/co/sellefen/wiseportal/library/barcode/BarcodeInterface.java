package kr.co.sellefen.wiseportal.library.barcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import com.google.zxing.Result;

/**
 * The scanner's camera and decoder, to which CaptureActivity and ViewfinderView hand every step.
 */
public interface BarcodeInterface {

	void init(Activity activity);

	void drawViewfinder();

	Handler getHandler();

	ViewfinderView getViewfinderView();

	void handleDecode(Activity activity, Result rawResult, Bitmap barcode);

	void onDestroy();

	boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

	void onPause();

	void onResume(Activity activity, SurfaceHolder.Callback callback);

	void surfaceCreated(Activity activity, SurfaceHolder holder);

	void surfaceDestroyed(SurfaceHolder holder);

	Rect getFramingRect();
}
