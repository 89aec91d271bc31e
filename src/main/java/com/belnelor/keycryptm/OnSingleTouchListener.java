/*
 * Touch listener that returns false for any event arriving within 600 ms of the previous one and
 * hands the rest to onSingleTouch. Every event, dropped or not, resets the timer, so a stream of
 * events spaced 600 ms or less apart is all dropped.
 */
package com.belnelor.keycryptm;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnSingleTouchListener implements View.OnTouchListener {
  private static final long MIN_TOUCH_INTERVAL = 600;

  private long mLastTouchTime; // Time of the latest touch event.

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    long currentTouchTime = SystemClock.uptimeMillis();
    long touchInterval = currentTouchTime - mLastTouchTime;
    mLastTouchTime = currentTouchTime;
    if (touchInterval <= MIN_TOUCH_INTERVAL) {

      return false; // Prevent duplicate events.
    }
    return onSingleTouch(v, event);
  }

  public abstract boolean onSingleTouch(View v, MotionEvent event);
}
