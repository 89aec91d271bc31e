package kr.co.sellefen.wiseportal.library.barcode.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.barcode.BarcodeInterface;
import kr.co.sellefen.wiseportal.library.barcode.CaptureActivity;
import kr.co.sellefen.wiseportal.library.barcode.ViewfinderView;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;

/**
 * The scanner behind CaptureActivity. Stand-in for the camera: opening the camera only sets the
 * framing rectangle, and no preview frames are delivered. A frame handed to the handler (message
 * DECODE, obj the YUV bytes, arg1 width, arg2 height) is decoded by zxing core. A decoded result
 * goes back to the activity that started the scan: SCAN_RESULT, SCAN_RESULT_FORMAT, BARCODE_BIT
 * (a Bundle holding the bitmap under the same name) and BARCODE_PATH (the bitmap saved in the
 * temp work folder).
 * The state is static: ViewfinderView makes a new instance on every draw.
 */
public class BarcodeExecuteObject implements BarcodeInterface {

	private static final String TAG = BarcodeExecuteObject.class.getSimpleName();

	public static final int DECODE = 1;

	private static Activity activity;
	private static ViewfinderView viewfinderView;
	private static SurfaceHolder surfaceHolder;
	private static Handler handler;
	private static Rect framingRect;
	private static boolean hasSurface;

	@Override
	public void init(Activity act) {
		activity = act;
		viewfinderView = (ViewfinderView) act.findViewById(WMPCommon.getResourseIdByName(act.getPackageName(), "id", "viewfinder_view"));
		handler = null;
		hasSurface = false;
	}

	@Override
	public void drawViewfinder() {
		if (viewfinderView != null) {
			viewfinderView.drawViewfinder();
		}
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public void handleDecode(Activity act, Result rawResult, Bitmap barcode) {
		WiseLog.d(TAG, "handleDecode " + rawResult.getText() + " [" + rawResult.getBarcodeFormat() + "]");
		String path = "";
		Bundle bit = new Bundle();
		if (barcode != null) {
			if (viewfinderView != null) {
				viewfinderView.drawResultBitmap(barcode);
			}
			bit.putParcelable("BARCODE_BIT", barcode);
			File dir = new File(WMCommonUtil.workPath("temp"));
			dir.mkdirs();
			File file = new File(dir, String.format("barcode_%s.jpg", WMCommonUtil.currentSimpleDateFormat("yyyyMMddHHmmss")));
			try {
				FileOutputStream out = new FileOutputStream(file);
				barcode.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				path = file.getPath();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Intent data = new Intent();
		data.putExtra("SCAN_RESULT", rawResult.getText());
		data.putExtra("SCAN_RESULT_FORMAT", rawResult.getBarcodeFormat().toString());
		data.putExtra("BARCODE_BIT", bit);
		data.putExtra("BARCODE_PATH", path);
		act.setResult(Activity.RESULT_OK, data);
		act.finish();
	}

	@Override
	public void onDestroy() {
		activity = null;
		viewfinderView = null;
		surfaceHolder = null;
	}

	@Override
	public boolean onKeyDown(Activity act, int keyCode, KeyEvent event) {
		act.setResult(Activity.RESULT_CANCELED);
		act.finish();
		return true;
	}

	@Override
	public void onPause() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		framingRect = null;
		if (!hasSurface && surfaceHolder != null) {
			surfaceHolder.removeCallback((SurfaceHolder.Callback) activity);
		}
	}

	@Override
	public void onResume(Activity act, SurfaceHolder.Callback callback) {
		SurfaceView preview = (SurfaceView) act.findViewById(WMPCommon.getResourseIdByName(act.getPackageName(), "id", "preview_view"));
		if (preview == null) {
			return;
		}
		surfaceHolder = preview.getHolder();
		if (hasSurface) {
			openCamera(act);
		} else {
			surfaceHolder.addCallback(callback);
		}
	}

	@Override
	public void surfaceCreated(Activity act, SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(act);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public Rect getFramingRect() {
		return framingRect;
	}

	/** The camera stand-in: a centred square of three quarters of the screen's shorter side, and the decoder. */
	private static void openCamera(final Activity act) {
		DisplayMetrics metrics = act.getResources().getDisplayMetrics();
		int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
		int left = (metrics.widthPixels - side) / 2;
		int top = (metrics.heightPixels - side) / 2;
		framingRect = new Rect(left, top, left + side, top + side);
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != DECODE) {
					return;
				}
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) msg.obj, msg.arg1, msg.arg2, 0, 0, msg.arg1, msg.arg2, false);
				try {
					Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
					Bitmap frame = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
					((CaptureActivity) act).handleDecode(result, frame);
				} catch (ReaderException e) {
					WiseLog.d(TAG, "no barcode in frame");
				}
			}
		};
	}
}
