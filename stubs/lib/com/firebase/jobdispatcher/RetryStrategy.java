package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's retry strategy: the back-off after a failed run.
 */
public final class RetryStrategy {
	/** 30 s, doubling after each failure. */
	public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(30);

	final int initialBackoffSeconds;

	private RetryStrategy(int initialBackoffSeconds) {
		this.initialBackoffSeconds = initialBackoffSeconds;
	}
}
