package kr.co.sellefen.wiseportal.library.common;

import android.content.Context;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;

/**
 * Screen size helpers; the work is done by the same methods of WMCommonUtil.
 */
public class DisplayUtil {

	public static int dipToPixel(Context context, int sourceSize) {
		return WMCommonUtil.dipToPixel(context, sourceSize);
	}

	public static int dipToPx(Context context, float dp) {
		return WMCommonUtil.dipToPx(context, dp);
	}

	public static int displayHeight(Context context) {
		return WMCommonUtil.displayHeight(context);
	}

	public static boolean isXGAResolution(Context context) {
		return WMCommonUtil.isXGAResolution(context);
	}

	public static int convertColorResource(String source) {
		return WMCommonUtil.convertColorResource(source);
	}

	public static int convertAlignResource(String source) {
		return WMCommonUtil.convertAlignResource(source);
	}
}
