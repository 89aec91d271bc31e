package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stand-in for Firebase JobDispatcher's parameters of a running job: its tag and extras.
 */
public class JobParameters {
	private final String tag;
	private final Bundle extras;

	JobParameters(String tag, Bundle extras) {
		this.tag = tag;
		this.extras = extras;
	}

	public String getTag() {
		return tag;
	}

	public Bundle getExtras() {
		return extras;
	}
}
