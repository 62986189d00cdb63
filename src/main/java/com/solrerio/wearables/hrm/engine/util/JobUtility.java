/*
 * Schedules, looks up and cancels the single measurement job, which runs HeartRateJobService under
 * JOB_ID. The delay is taken from stored preferences on each scheduling call.
 */
package com.solrerio.wearables.hrm.engine.util;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.solrerio.wearables.hrm.engine.HeartRateJobService;

import java.util.concurrent.TimeUnit;

public class JobUtility {
    public static final String TAG = JobUtility.class.getSimpleName();
    public static final int JOB_ID = 1000;

    public static JobInfo getPendingJobs(Context context) {
        JobScheduler jobScheduler = context.getSystemService(android.app.job.JobScheduler.class);
        return jobScheduler.getPendingJob(JOB_ID);
    }

    public static void scheduleJob(Context context) {
        // With the default delay of 5 minutes, the job runs no earlier than 300000 ms from now and
        // no later than 360000 ms.
        int delay = HeartRateSharedPreferences.getInstance(context).getDelay(5);

        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(context, HeartRateJobService.class))
                .setMinimumLatency(TimeUnit.MINUTES.toMillis(delay))
                .setOverrideDeadline(TimeUnit.MINUTES.toMillis(delay + 1));

        android.app.job.JobScheduler jobScheduler = context.getSystemService(android.app.job.JobScheduler.class);
        // Scheduling under the same JOB_ID replaces any pending job, so repeated calls keep only
        // one pending measurement.
        jobScheduler.schedule(builder.build());

    }


    public static void stopJob(Context context) {
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        jobScheduler.cancel(JOB_ID);
    }
}
