package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stand-in for Firebase JobDispatcher's job service: the platform's JobScheduler runs it and it
 * hands each run on with the job's tag and extras.
 */
public abstract class JobService extends android.app.job.JobService {

	public abstract boolean onStartJob(JobParameters params);

	public abstract boolean onStopJob(JobParameters params);

	@Override
	public final boolean onStartJob(android.app.job.JobParameters params) {
		return onStartJob(wrap(params));
	}

	@Override
	public final boolean onStopJob(android.app.job.JobParameters params) {
		return onStopJob(wrap(params));
	}

	private static JobParameters wrap(android.app.job.JobParameters params) {
		Bundle extras = new Bundle(params.getExtras());
		String tag = extras.getString(FirebaseJobDispatcher.EXTRA_TAG);
		extras.remove(FirebaseJobDispatcher.EXTRA_TAG);
		return new JobParameters(tag, extras);
	}
}
