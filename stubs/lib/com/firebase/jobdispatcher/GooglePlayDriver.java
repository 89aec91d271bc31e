package com.firebase.jobdispatcher;

import android.content.Context;

/**
 * Stand-in for Firebase JobDispatcher's driver: here the platform's JobScheduler of this context
 * runs the jobs.
 */
public class GooglePlayDriver {
	final Context context;

	public GooglePlayDriver(Context context) {
		this.context = context.getApplicationContext();
	}
}
