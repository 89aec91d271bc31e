/*
 * Static helpers. One turns off the pending activity transition by passing 0 for both animations;
 * the others set an ImageView's x or y position.
 */
package com.belnelor.keycryptm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class SupportClass {

    public static void overridePendingTransition(Activity activity) {
        activity.overridePendingTransition(0, 0);
    }

    public static void setXaxis(ImageView imageView, int translationX) {
        imageView.setX(translationX);
    }

    public static void setYaxis(ImageView imageView, int translationY) {
        imageView.setY(translationY);
    }
}
