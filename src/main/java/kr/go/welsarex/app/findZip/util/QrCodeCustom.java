/*
 * An empty subclass that reuses the journeyapps barcode CaptureActivity unchanged.
 */
package kr.go.welsarex.app.findZip.util;

import com.journeyapps.barcodescanner.CaptureActivity;

public class QrCodeCustom extends CaptureActivity{
}
