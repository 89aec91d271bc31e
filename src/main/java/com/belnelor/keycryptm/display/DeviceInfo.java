package com.belnelor.keycryptm.display;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowManager;

/**
 * Screen metrics in pixels for sizing and placing the keypads.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    private static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * The whole screen, system bars included.
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        getDisplay(context).getRealSize(size);
        return size;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return (id != 0) ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * The part of the screen the navigation bar takes: below the app in portrait, beside it in
     * landscape. 0 without one.
     */
    public static int getNavigationBarHeight(Context context) {
        Point real = getScreenSize(context);
        Point usable = new Point();
        getDisplay(context).getSize(usable);
        return Math.max(real.y - usable.y, real.x - usable.x);
    }

    /**
     * The top inset of a display cutout, 0 without one.
     */
    public static int getTopInset(Context context) {
        DisplayCutout cutout = getCutout(context);
        return (cutout != null) ? cutout.getSafeInsetTop() : 0;
    }

    /**
     * The side insets of a display cutout, 0 without one.
     */
    public static int getSideInset(Context context) {
        DisplayCutout cutout = getCutout(context);
        return (cutout != null) ? cutout.getSafeInsetLeft() + cutout.getSafeInsetRight() : 0;
    }

    private static DisplayCutout getCutout(Context context) {
        if (Build.VERSION.SDK_INT < 29) {
            return null;
        }
        return getDisplay(context).getCutout();
    }

    /**
     * How far the activity's window starts below the top of the screen.
     */
    public static int getSecurityLevel(Activity activity) {
        int[] location = new int[2];
        activity.getWindow().getDecorView().getLocationOnScreen(location);
        return location[1];
    }
}
