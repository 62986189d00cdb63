/*
 * Wraps the preferences file that HeartRate and TutorialPageAdapter also read directly, with typed
 * access to the keys average, timestamp, failures, delay, has_seen_tutorial and should_show_error.
 * Each setter opens its own editor and applies it asynchronously. Setters that take two values
 * write both keys in a single editor, so the two changes are applied together. One shared
 * instance, built on the application context, serves all callers.
 */
package com.solrerio.wearables.hrm.engine.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrerio.wearables.hrm.engine.R;

public class HeartRateSharedPreferences {
    public static HeartRateSharedPreferences instance;

    public SharedPreferences preferences;

    public HeartRateSharedPreferences(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(context.getString(R.string.heartrate_values), Context.MODE_PRIVATE);

    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static HeartRateSharedPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (HeartRateSharedPreferences.class) {
                if (instance == null) {
                    instance = new HeartRateSharedPreferences(context);
                }
            }
        }

        return instance;
    }

    /**
     * The caller supplies the default; JobUtility passes 5, read as minutes.
     */
    public int getDelay(int defaultValue) {
        return preferences.getInt("delay", defaultValue);
    }

    public int getFailure() {
        return preferences.getInt("failures", 0);
    }

    public boolean hasSeenTutorial() {
        return preferences.getBoolean("has_seen_tutorial", false);
    }

    /**
     * Reads the current count, 0 when absent, and stores one more.
     */
    public void increaseFailure() {
        SharedPreferences.Editor editor = preferences.edit();
        int failures = preferences.getInt("failures", 0);
        editor.putInt("failures", failures + 1);
        editor.apply();
    }

    /**
     * HeartRate calls this as a measurement begins; the two-argument saveHeartRateValue later
     * writes the completion time.
     */
    public void resetTimeStamp() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("timestamp", 0);
        editor.apply();
    }

    /**
     * Overwrites only the value and leaves the timestamp untouched; HeartRate uses this for
     * placeholders and failed manual runs.
     */
    public void saveHeartRateValue(int average) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("average", average);
        editor.apply();
    }

    /**
     * Writes the value and its time together, with the time in milliseconds as passed by the
     * caller.
     */
    public void saveHeartRateValue(int average, long timeStamp) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("average", average);
        editor.putLong("timestamp", timeStamp);
        editor.apply();
    }

    public void setDelay(int delay) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("delay", delay);
        editor.apply();
    }

    public void setFailure(int failure) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("failures", failure);
        editor.apply();
    }

    /**
     * Writes the count and the tutorial flag in one apply.
     */
    public void setFailureAndSetHasSeenTutorial(int failure, boolean hasSeenTutorial) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("failures", failure);
        editor.putBoolean("has_seen_tutorial", hasSeenTutorial);
        editor.apply();
    }

    public void setFailureAndShouldShowError(int failure, boolean shouldShowError) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("failures", failure);
        editor.putBoolean("should_show_error", shouldShowError);
        editor.apply();
    }

    public void setHasSeenTutorial(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("has_seen_tutorial", value);
        editor.apply();
    }

    /**
     * Used after repeated manual failures to both show the error and send the user through the
     * tutorial again.
     */
    public void setHasSeenTutorialAndShouldShowError(boolean hasSeenTutorial, boolean shouldShowError) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("should_show_error", shouldShowError);
        editor.putBoolean("has_seen_tutorial", hasSeenTutorial);
        editor.apply();
    }

    public void setShouldShowError(boolean shouldShowError) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("should_show_error", shouldShowError);
        editor.apply();
    }

    public boolean shouldShowError() {
        return preferences.getBoolean("should_show_error", false);
    }

}
