/*
 * Shows template 25 through a WMInterface created from WMExecuteObject, and keeps image data that
 * the interface sends back. The interface reports values through mApplyListener. Kind 0 becomes
 * the stored image URI and kind 1 the stored photo path. Camera results are forwarded to the
 * interface together with the stored image URI.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import java.io.File;

import kr.co.sellefen.wisemobile.common.WMExecuteObject;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.link.OnApplyDataListener;
import kr.co.sellefen.wiseportal.library.link.WMInterface;

public class Template25 extends BaseTemplate {

	/**
	 * Kind codes that onApplyData receives: 0 carries a capture file path, 1 a total image file
	 * name.
	 */
	private static final int CAPTURE_IMAGE_URI = 0;
	private static final int TOTAL_IMAGE_FILE_NAME = 1;
	private WMInterface mInterface;
	
	OnApplyDataListener mApplyListener = new OnApplyDataListener() {

		@Override
		public void onApplyData(String data, int kind) {
			// Kinds other than 0 and 1 are ignored.
			switch(kind) {
				case CAPTURE_IMAGE_URI :
					File imagePath = new File(data);
					getBaseInstance().setImageUri(Uri.fromFile(imagePath));
					break;
				case TOTAL_IMAGE_FILE_NAME :
					getBaseInstance().setPhotoImgPath(data);
					break;
			}
		}
		
	};

	@Override
	public void displayTempalte() {

		LinearLayout totalLayout = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
		
		try {
			// A new interface object is created on each display call.
			mInterface = (WMInterface) WMExecuteObject.class.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		// The listener is registered before displayTemplate25, so values the display reports can
		// reach it.
		mInterface.template25Init(mApplyListener);
		
		mInterface.displayTemplate25(this, totalLayout, getBaseInstance().getSiteDir(), getBaseInstance().getPhoneNumber(),
				mClickListener, getBaseInstance().getXmlModel());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the interface, together with the image URI last stored by the
		// listener.
		mInterface.onActivityResult25(requestCode, resultCode, data, getBaseInstance().getImageUri());
	}
	
	@Override
	public void templateInit() {

		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("25");
	}
	
}
