package com.solrerio.common.data;

import android.content.Context;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.fitness.result.DailyTotalResult;

/**
 * Today's step count for the faces and the activity complication, read through Google Fit.
 */
public class FitnessDataProvider {
    public static FitnessDataProvider instance;
    /**
     * The last count read; -1 until one was read or when the read failed.
     */
    public int stepCount = -1;

    public interface Callback {
        void onResult(int stepCount);
    }

    public static FitnessDataProvider getInstance() {
        // Created on first use; later calls return the same instance.
        if (instance == null) {
            instance = new FitnessDataProvider();
        }
        return instance;
    }

    /**
     * Reads the daily step total, keeps it in stepCount and hands it to the callback, which the
     * faces compare against the step goal.
     */
    public void wearableGetGoalPercentRequest(Context context, final Callback callback) {
        GoogleFitDataProvider.getInstance().requestDailyStepCount(context, new ResultCallback<DailyTotalResult>() {
            @Override
            public void onResult(DailyTotalResult result) {
                // stepCount is set before the callback runs, so it already holds the new count
                // when the callback reads it.
                stepCount = GoogleFitDataProvider.getStepCount(result);
                callback.onResult(stepCount);
            }
        });
    }
}
