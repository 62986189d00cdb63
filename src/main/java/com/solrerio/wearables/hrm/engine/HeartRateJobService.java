/*
 * Runs as a scheduled job that starts a heart rate reading and keeps the job open until HeartRate
 * reports completion or an error, then finishes it without asking for a reschedule. params is
 * stored so the listener can finish the job later. onStopJob detaches the listener before
 * finishing.
 */
package com.solrerio.wearables.hrm.engine;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.solrerio.wearables.hrm.engine.util.HeartRate;

public class HeartRateJobService extends JobService {

	public static final String TAG = "HeartRateJobService";

	public JobParameters params;

	public HeartRate.HeartRateListener listener = new HeartRate.HeartRateListener() {
		@Override
		public void onCompleted() {
			if (params != null) {
				jobFinished(params, false);
			}
		}

		@Override
		public void onError() {
			if (params != null) {
				jobFinished(params, false);
			}
		}
	};

	@Override
	public boolean onStartJob(JobParameters params) {
		this.params = params;

		HeartRate.start(this, false);
		HeartRate.getInstance(this).addHeartRateListener(listener);
		// Returning true tells the scheduler the work continues after this method returns.
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		HeartRate.getInstance(this).removeHeartRateListener(listener);
		jobFinished(params, false);
		// Returning true from onStopJob asks the scheduler to retry the job.
		return true;
	}
}
