package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stand-in for Firebase JobDispatcher's job description, built by newJobBuilder().
 */
public class Job {
	final String tag;
	final boolean recurring;
	final Class<? extends JobService> service;
	final int lifetime;
	final Trigger.JobTrigger trigger;
	final RetryStrategy retryStrategy;
	final int[] constraints;
	final Bundle extras;

	private Job(Builder builder) {
		tag = builder.tag;
		recurring = builder.recurring;
		service = builder.service;
		lifetime = builder.lifetime;
		trigger = builder.trigger;
		retryStrategy = builder.retryStrategy;
		constraints = builder.constraints;
		extras = builder.extras;
	}

	public static class Builder {
		private String tag;
		private boolean recurring;
		private Class<? extends JobService> service;
		private int lifetime = Lifetime.UNTIL_NEXT_BOOT;
		private Trigger.JobTrigger trigger = Trigger.executionWindow(0, 30);
		private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
		private int[] constraints = new int[0];
		private Bundle extras = new Bundle();

		Builder() {
		}

		public Builder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		public Builder setRecurring(boolean recurring) {
			this.recurring = recurring;
			return this;
		}

		public Builder setService(Class<? extends JobService> service) {
			this.service = service;
			return this;
		}

		public Builder setLifetime(int lifetime) {
			this.lifetime = lifetime;
			return this;
		}

		public Builder setTrigger(Trigger.JobTrigger trigger) {
			this.trigger = trigger;
			return this;
		}

		/** The platform keeps one job per tag, so a new one always replaces the current one. */
		public Builder setReplaceCurrent(boolean replaceCurrent) {
			return this;
		}

		public Builder setRetryStrategy(RetryStrategy retryStrategy) {
			this.retryStrategy = retryStrategy;
			return this;
		}

		public Builder setConstraints(int... constraints) {
			this.constraints = constraints;
			return this;
		}

		public Builder setExtras(Bundle extras) {
			this.extras = extras;
			return this;
		}

		public Job build() {
			return new Job(this);
		}
	}
}
