/*
 * Periodic job that hands each run to UtilityService as a location request.
 */
package com.solrerio.common.data.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class DataJobService extends JobService {
    public static final String TAG = DataJobService.class.getSimpleName();

    @Override public boolean onStartJob(JobParameters jobParameters) {
        // start a location update
        UtilityService.requestLocation(this);
        // False tells the scheduler the job is already finished, while the service request runs
        // separately.
        return false;
    }

    @Override public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
