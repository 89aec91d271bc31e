package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

/**
 * Stand-in for Firebase JobDispatcher (not served by any registry): schedules jobs with the
 * platform's JobScheduler. The job id is the tag's hash; string extras and the tag travel in the
 * job's extras.
 */
public class FirebaseJobDispatcher {
	static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";

	private final Context context;

	public FirebaseJobDispatcher(GooglePlayDriver driver) {
		context = driver.context;
	}

	public Job.Builder newJobBuilder() {
		return new Job.Builder();
	}

	/** Schedules the job; a job the platform refuses throws. */
	public void mustSchedule(Job job) {
		PersistableBundle extras = new PersistableBundle();
		for (String key : job.extras.keySet()) {
			extras.putString(key, job.extras.getString(key));
		}
		extras.putString(EXTRA_TAG, job.tag);

		JobInfo.Builder info = new JobInfo.Builder(job.tag.hashCode(), new ComponentName(context, job.service))
				.setExtras(extras)
				.setPersisted(job.lifetime == Lifetime.FOREVER)
				.setBackoffCriteria(job.retryStrategy.initialBackoffSeconds * 1000L, JobInfo.BACKOFF_POLICY_EXPONENTIAL);
		if (job.recurring) {
			info.setPeriodic(job.trigger.windowEnd * 1000L);
		} else {
			info.setMinimumLatency(job.trigger.windowStart * 1000L).setOverrideDeadline(job.trigger.windowEnd * 1000L);
		}
		for (int constraint : job.constraints) {
			if (constraint == Constraint.ON_ANY_NETWORK) {
				info.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
			} else if (constraint == Constraint.DEVICE_CHARGING) {
				info.setRequiresCharging(true);
			}
		}

		JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		if (scheduler.schedule(info.build()) != JobScheduler.RESULT_SUCCESS) {
			throw new IllegalStateException("job not scheduled: " + job.tag);
		}
	}

	public void cancelAll() {
		((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancelAll();
	}
}
