package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's triggers.
 */
public final class Trigger {

	/** A window in seconds: the job runs between windowStart and windowEnd from now. */
	public static JobTrigger executionWindow(int windowStart, int windowEnd) {
		return new JobTrigger(windowStart, windowEnd);
	}

	public static final class JobTrigger {
		final int windowStart;
		final int windowEnd;

		JobTrigger(int windowStart, int windowEnd) {
			this.windowStart = windowStart;
			this.windowEnd = windowEnd;
		}
	}
}
