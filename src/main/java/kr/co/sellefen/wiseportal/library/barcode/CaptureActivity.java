/*
 * Runs a camera barcode scanning screen that asks for the CAMERA permission and then forwards its
 * lifecycle, surface, key and decode callbacks to a BarcodeExecuteObject through BarcodeInterface.
 * onCreate calls setCheckDeviceVersion. That method either initializes at once or requests the
 * permission with request code 1, and onRequestPermissionsResult initializes only if the grant
 * check passes. Most forwarding methods create a new BarcodeExecuteObject when bInterface is still
 * null, so a callback that arrives before setInitQRCode reaches an instance on which init(this)
 * was never called.
 */
package kr.co.sellefen.wiseportal.library.barcode;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.Result;

import kr.co.sellefen.wiseportal.library.barcode.common.BarcodeExecuteObject;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;

/**
 * This activity opens the camera preview and delegates scanning to the barcode interface.
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	private static final String TAG = CaptureActivity.class.getSimpleName();

	/**
	 * Set by setInitQRCode, or lazily by a forwarding method that finds it null.
	 */
	BarcodeInterface bInterface;
	private WiseSingleton wiseInstance;


	/**
	 * Keeps the screen on, sets the d_capture layout and creates and initializes the barcode
	 * object. The layout is set before init(this), which receives this activity. It is reached
	 * only once the CAMERA permission is granted.
	 */
	private void setInitQRCode(){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(WMPCommon.getResourseIdByName(getPackageName(),"layout","d_capture"));
		wiseInstance = WiseSingleton.getInstance(getApplicationContext());
		try {
			bInterface = (BarcodeInterface)BarcodeExecuteObject.class.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		bInterface.init(this);
	}



	/**
	 * Clears the result bitmap and redraws the live scanning display.
	 */
	public void drawViewfinder() {
		// Clears any shown result and restores the live scanning display through the barcode
		// object.
		WiseLog.d(TAG, "drawViewfinder "+(bInterface == null));
		if(bInterface == null){
			try {
				bInterface = ((BarcodeInterface)BarcodeExecuteObject.class.newInstance());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		bInterface.drawViewfinder();
	}

	/**
	 * Unlike most forwarding methods, this one and getViewfinderView do no null check and rely on
	 * bInterface already being set.
	 */
	public Handler getHandler() {
		return bInterface.getHandler();
	}

	public ViewfinderView getViewfinderView() {
		return bInterface.getViewfinderView();
	}

	/**
	 * Hands the decoded result and its bitmap, together with this activity, to the barcode object.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		WiseLog.d(TAG, "handleDecode "+(bInterface == null));
		if(bInterface == null){
			try {
				bInterface = ((BarcodeInterface)BarcodeExecuteObject.class.newInstance());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		bInterface.handleDecode(this, rawResult, barcode);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only the permission check runs here; no layout is set until the permission is granted.
		super.onCreate(savedInstanceState);
		WiseLog.e(TAG, "onCreate");

		setCheckDeviceVersion();
	}


	@Override
	protected void onDestroy() {
		WiseLog.e(TAG, "onDestroy");
		if(bInterface == null){
			try {
				bInterface = ((BarcodeInterface)BarcodeExecuteObject.class.newInstance());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// The barcode object is released before the framework's own teardown in super.onDestroy.
		bInterface.onDestroy();
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, whether or not the barcode object handles it, so the default
		// back handling never runs. Focus and camera keys are swallowed too, and all other keys go
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(bInterface == null){
				try {
					bInterface = ((BarcodeInterface)BarcodeExecuteObject.class.newInstance());
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			if(bInterface.onKeyDown(this,keyCode,event)){
				return true;
			}
			WiseLog.d(TAG, "BACK press");
			return true;
		}else if(keyCode==KeyEvent.KEYCODE_FOCUS || keyCode==KeyEvent.KEYCODE_CAMERA) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		WiseLog.e(TAG, "onPause");
		if(bInterface == null){
			try {
				bInterface = ((BarcodeInterface)BarcodeExecuteObject.class.newInstance());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		bInterface.onPause();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Code 1 matches the request made in setCheckDeviceVersion.
		Log.e("123", "requestCode "+requestCode);
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0) {
					boolean isAllow = true;
					// isAllow is overwritten on each pass, so only the last result decides. With
					// the single CAMERA request, {GRANTED} initializes the scanner.
					for(int i=0; i<grantResults.length;i++){
						Log.e("123", "permissions "+permissions[i]);
						if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
							isAllow = true;
						}else{
							isAllow = false;
						}
					}
					// If the grant check fails, nothing is initialized and the screen stays
					// without a layout.
					if(isAllow){
						setInitQRCode();
					}
				}
				return;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		WiseLog.e(TAG, "onResume");
		if(bInterface == null){
			try {
				bInterface = ((BarcodeInterface)BarcodeExecuteObject.class.newInstance());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// Passes this activity as both arguments.
		bInterface.onResume(this, this);

	}

	public void setCheckDeviceVersion(){
		// When the permission is already granted, setup runs immediately; otherwise the result
		// arrives in onRequestPermissionsResult.
		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.CAMERA},1);
		}else{
			setInitQRCode();
		}
	}

	/**
	 * Size and format changes are not forwarded to the barcode object.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		WiseLog.d(TAG, "surfaceCreated "+(bInterface == null));
		if(bInterface == null){
			try {
				bInterface = ((BarcodeInterface)BarcodeExecuteObject.class.newInstance());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// The new surface holder is handed to the barcode object along with this activity.
		bInterface.surfaceCreated(this,holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		WiseLog.d(TAG, "surfaceDestroyed "+(bInterface == null));
		if(bInterface == null){
			try {
				bInterface = ((BarcodeInterface)BarcodeExecuteObject.class.newInstance());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		bInterface.surfaceDestroyed(holder);
	}

}
