/*
 * Feeds a watch face complication with the last average heart rate and how long ago it was taken.
 * Activation schedules the periodic reading job when body sensor access is granted and no job is
 * pending. Each update reads the average and timestamp from the shared heart rate preferences,
 * chooses an icon based on whether a reading is in progress, and builds short or long text data.
 * Tapping sends the toggle broadcast for that complication, except while a reading is running.
 */
package com.solrerio.wearables.hrm.engine;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.support.v4.content.ContextCompat;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.complications.ComplicationText;

import com.solrerio.wearables.hrm.engine.util.HeartRate;
import com.solrerio.wearables.hrm.engine.util.JobUtility;

import java.util.concurrent.TimeUnit;

public class HeartRateComplicationService extends ComplicationProviderService {

	public static final String TAG = "HRComplication";

	@Override
	public void onComplicationActivated(int complicationId, int dataType, ComplicationManager manager) {
		int permissionAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.BODY_SENSORS);
		if (permissionAllowed == PackageManager.PERMISSION_GRANTED) {
			// The pending-job check keeps repeated activations from scheduling the job again.
			if (JobUtility.getPendingJobs(this) == null)
				JobUtility.scheduleJob(this);
		}
	}

	@Override
	public void onComplicationUpdate(int complicationId, int type, ComplicationManager manager) {
		SharedPreferences store = getSharedPreferences(getString(R.string.heartrate_values), Context.MODE_PRIVATE);
		long currentTime = System.currentTimeMillis();
		long lastTime = store.getLong("timestamp", 0);

		String lastTimeMessage = "lastTime: " + lastTime;
		String currentTimeMessage = "currentTime: " + currentTime;

		// readings older than 20 minutes are treated as current
		lastTime = lastTime == 0 || TimeUnit.MINUTES.toMillis(20) + lastTime < currentTime ? currentTime : lastTime;

		PendingIntent toggleIntent = HeartRateToggleReceiver.getToggleIntent(this, complicationId);
		// defaultIcon serves as the burn-in protection icon, which the system uses in ambient mode
		// on screens that need it.
		Icon defaultIcon = Icon.createWithResource(this, R.drawable.ic_heart_rate);
		Icon icon = null;
		int average = store.getInt("average", 0);

		String averageMessage = "average: " + average;

		// While a reading runs, an average of -1 selects the reading icon; every other value keeps
		// the plain heart icon.
		if (HeartRate.isRunning()) {
			icon = Icon.createWithResource(this, average == -1 ? R.drawable.ic_heart_rate_reading
			                                                   : R.drawable.ic_heart_rate);
			// With a null tap action, taps do nothing until the reading ends.
			toggleIntent = null;
		} else {
			icon = Icon.createWithResource(this, R.drawable.ic_heart_rate);
		}

		ComplicationData.Builder builder;
		ComplicationData complicationData = null;

		switch (type) {
			case ComplicationData.TYPE_SHORT_TEXT:
				// Short text: 0 shows "--", a positive average such as 72 is formatted into the
				// bpm string as 72, and any negative value shows the placeholder.
				builder = new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT).setShortText(average == 0 ? ComplicationText.plainText("--")
				                                                                                                   : (average > 0 ? ComplicationText
						                                                                                                   .plainText(getString(R.string.bpm, average))
						                                                                                                  : ComplicationText.plainText(getString(R.string.bpm_placeholder))))
				                                                                                .setIcon(icon)
				                                                                                .setBurnInProtectionIcon(defaultIcon)
				                                                                                .setTapAction(toggleIntent);

				// Setting the start and end to the same lastTime makes the text count the time
				// elapsed since that reading, and the system refreshes it as time passes. The
				// title appears only for a positive, unexpired average while no reading runs;
				// otherwise it is empty.
				builder.setShortTitle(average > 0 && lastTime < currentTime && !HeartRate.isRunning() ? new ComplicationText.TimeDifferenceBuilder().setReferencePeriodStart(lastTime)
				                                                                                                                                    .setReferencePeriodEnd(
						                      lastTime)
				                                                                                                                                    .setStyle(
						                      2)
				                                                                                                                                    .setSurroundingText(
						                      getString(R.string.ago)).build() : ComplicationText.plainText(""));

				complicationData = builder.build();
				break;
			case ComplicationData.TYPE_LONG_TEXT:
				// Long text shows the placeholder for any average of 0 or below, unlike the short
				// form, which shows "--" for 0.
				builder = new ComplicationData.Builder(ComplicationData.TYPE_LONG_TEXT).setLongText(average > 0 ? ComplicationText.plainText(getString(R.string.bpm, average))
				                                                                                                : ComplicationText.plainText(getString(R.string.bpm_placeholder)))
				                                                                       .setIcon(icon)
				                                                                       .setBurnInProtectionIcon(defaultIcon)
				                                                                       .setTapAction(toggleIntent);

				// Same elapsed-time title with another style value, but without the average check,
				// and with the placeholder instead of an empty title when the condition fails.
				builder.setLongTitle(lastTime < currentTime && !HeartRate.isRunning() ? new ComplicationText.TimeDifferenceBuilder().setReferencePeriodStart(lastTime)
				                                                                                                                    .setReferencePeriodEnd(lastTime)
				                                                                                                                    .setStyle(4)
				                                                                                                                    .setSurroundingText(getString(R.string.ago))
				                                                                                                                    .build() : ComplicationText
						       .plainText(getString(R.string.bpm_placeholder)));

				complicationData = builder.build();
				break;
		}

		// Any other requested type leaves complicationData null, so the manager is told no update
		// is needed.
		if (complicationData != null) {
			manager.updateComplicationData(complicationId, complicationData);
		} else {
			manager.noUpdateRequired(complicationId);
		}
	}
}
