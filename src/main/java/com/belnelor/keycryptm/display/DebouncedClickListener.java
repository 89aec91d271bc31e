package com.belnelor.keycryptm.display;

import android.os.SystemClock;
import android.view.View;

/**
 * Base click listener which implements clicks debounce, disabling it for a short moment of time.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

	// The last time a click event happened
	private long lastClickTime;

	/**
	 * Handle the click event.
	 * Click events for this listener are ignored in the {@link #onClick(View)} method for
	 * a short (600 ms) period of time, which enables click debouncing.
	 */
	public abstract void onDebouncedClick(View v);

	@Override
	public final void onClick(View v) {
		// Stamping before the check means an ignored click also restarts the 600 ms window, so
		// steady rapid tapping stays suppressed.
		long clickTime = SystemClock.uptimeMillis();
		long prevClickTime = lastClickTime;
		lastClickTime = clickTime;

		if (clickTime - prevClickTime <= 600L) {
			return;
		}

		onDebouncedClick(v);
	}
}
