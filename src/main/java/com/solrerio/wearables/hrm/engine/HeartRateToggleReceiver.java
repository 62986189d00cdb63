/*
 * Handles complication taps. With body sensor access and the tutorial seen, it starts a reading.
 * With access and the error flag set, it opens the error screen and updates the stored flags.
 * Every other case opens the tutorial and permission activity.
 */
package com.solrerio.wearables.hrm.engine;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.solrerio.wearables.hrm.engine.util.HeartRate;
import com.solrerio.wearables.hrm.engine.util.HeartRateSharedPreferences;

public class HeartRateToggleReceiver extends BroadcastReceiver {

	public static final String TAG = "ComplicationToggle";

	public static PendingIntent getToggleIntent(Context context, int complicationId) {
		Intent intent = new Intent(context, HeartRateToggleReceiver.class);
		// Using complicationId as the request code gives each complication its own PendingIntent,
		// and FLAG_UPDATE_CURRENT reuses that one when the same id asks again.
		return PendingIntent.getBroadcast(context, complicationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		HeartRateSharedPreferences store = HeartRateSharedPreferences.getInstance(context);
		boolean hasBodySensorPerms = ContextCompat.checkSelfPermission(context, Manifest.permission.BODY_SENSORS) == PackageManager.PERMISSION_GRANTED;
		boolean showError = store.shouldShowError();
		boolean hasSeenTutorial = store.hasSeenTutorial();

		if (hasBodySensorPerms && hasSeenTutorial) {
			HeartRate.start(context, true);
		}
		else if (hasBodySensorPerms && showError) {
			Intent errorIntent = new Intent(context, ErrorActivity.class);
			// NEW_TASK is required because a receiver's context is not an Activity.
			errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(errorIntent);
			// The stored flags are updated only after the error screen has been launched, passing
			// true and then false.
			HeartRateSharedPreferences.getInstance(context).setHasSeenTutorialAndShouldShowError(true, false);
		}
		else {
			// show tutorial
			Intent detailIntent = new Intent(context, DetailActivity.class);
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(detailIntent);
		}
	}
}
