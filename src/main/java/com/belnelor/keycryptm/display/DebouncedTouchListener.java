package com.belnelor.keycryptm.display;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base touch listener which implements touch debounce, ignoring touch events
 * that follow the previous one within a short moment of time.
 */
public abstract class DebouncedTouchListener implements View.OnTouchListener {

	// The last time a touch event happened
	private long lastTouchTime;

	/**
	 * Handle the touch event.
	 * Touch events for this listener are ignored in the {@link #onTouch(View, MotionEvent)} method for
	 * a short (600 ms) period of time, which enables touch debouncing.
	 */
	public abstract boolean onDebouncedTouch(View v);

	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		// Only the press (down) event is handled and restarts the 600 ms window, so presses
		// following in quick succession are dropped.
		if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		long clickTime = SystemClock.uptimeMillis();
		long prevClickTime = lastTouchTime;
		lastTouchTime = clickTime;

		if (clickTime - prevClickTime <= 600L) {
			// False reports the ignored event as not consumed; the MotionEvent is never passed to
			// subclasses.
			return false;
		}

		return onDebouncedTouch(v);
	}
}
