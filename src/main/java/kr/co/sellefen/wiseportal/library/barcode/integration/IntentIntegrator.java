package kr.co.sellefen.wiseportal.library.barcode.integration;

import android.app.Activity;
import android.content.Intent;

import kr.co.sellefen.wiseportal.library.common.WMConst;

/**
 * Opens the library's barcode scanner (action <package>.barcode.SCAN). The result comes back to
 * the activity with request code WMConst.REQUEST_CODE and the extras SCAN_RESULT,
 * SCAN_RESULT_FORMAT, BARCODE_BIT and BARCODE_PATH.
 */
public class IntentIntegrator {

	public static void initiateScan(Activity activity) {
		Intent intent = new Intent(activity.getPackageName() + WMConst.BARCODE_SCAN);
		intent.setPackage(activity.getPackageName());
		activity.startActivityForResult(intent, WMConst.REQUEST_CODE);
	}
}
