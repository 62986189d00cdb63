/*
 * Supplies a watch-face complication with the wearer's step count. Each system update request
 * first asks the fitness data singleton for a goal-percent reading. Only when that callback fires
 * does update build the data, from the step count the singleton holds and the stored step goal.
 * The result goes back through the ComplicationManager the system passed in, with the same
 * complication id the request carried.
 */
package com.solrerio.common.complication.provider;

import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.complications.ComplicationText;
import android.util.Log;

import com.solrerio.common.R;
import com.solrerio.common.data.FitnessDataProvider;
import com.solrerio.common.ui.activity.FitnessGoalActivity;

public class ActivityProviderService extends ComplicationProviderService {
    /**
     * Warnings in update are written only when this tag is loggable at WARN level.
     */
    public static final String TAG = "ActivityProviderService";

    @Override
    public void onComplicationActivated(int complicationId, int dataType, ComplicationManager complicationManager) {
        String message = "onComplicationActivated(): " + complicationId;
    }

    @Override
    public void onComplicationDeactivated(int complicationId) {
        String message = "onComplicationDeactivated(): " + complicationId;
    }

    @Override
    public void onComplicationUpdate(int complicationId, int dataType, ComplicationManager complicationManager) {
        String message = "onComplicationUpdate(): " + complicationId;

        // Building the data waits for this callback, so it happens after the request completes; if
        // the callback never fires, nothing is sent for this update.
        FitnessDataProvider.getInstance().wearableGetGoalPercentRequest(this, new FitnessDataProvider.Callback() {
            @Override
            public void onResult(int goalPercent) {
                // The id, type and manager are captured from the enclosing call, so the data goes
                // to the complication that asked for it.
                update(complicationId, dataType, complicationManager);
            }
        });
    }

    private void update(int complicationId, int dataType, ComplicationManager complicationManager) {
        ComplicationData complicationData = null;
        int steps = FitnessDataProvider.getInstance().stepCount;
        // A negative count is clamped to zero, so the text never shows a minus sign and the ranged
        // value stays at or above its minimum of 0; for example -1 is shown as "0".
        if (steps < 0) {
            steps = 0;
        }
        // The step goal becomes the maximum of the ranged value.
        int goal = FitnessGoalActivity.getStepGoal(this);
        String stepsStr = String.valueOf(steps);

        switch (dataType) {
            // The short form pairs the bare number with the short steps label and the running
            // icon, plus a separate icon for burn-in protection.
            case ComplicationData.TYPE_SHORT_TEXT:
                complicationData = new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                        .setShortText(ComplicationText.plainText(stepsStr))
                        .setShortTitle(ComplicationText.plainText(getResources().getString(R.string.steps)))
                        .setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.ic_running_man))
                        .setBurnInProtectionIcon(Icon.createWithResource(getApplicationContext(), R.drawable.ic_running_man_ambient))
                        .build();
                break;
            // The long form uses the longer step count title but otherwise carries the same text
            // and icons as the short form.
            case ComplicationData.TYPE_LONG_TEXT:
                complicationData = new ComplicationData.Builder(ComplicationData.TYPE_LONG_TEXT)
                        .setLongText(ComplicationText.plainText(stepsStr))
                        .setLongTitle(ComplicationText.plainText(getResources().getString(R.string.step_count)))
                        .setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.ic_running_man))
                        .setBurnInProtectionIcon(Icon.createWithResource(getApplicationContext(), R.drawable.ic_running_man_ambient))
                        .build();
                break;
            // The ranged value fills from 0 to the goal; with 4000 steps and a goal of 8000 it is
            // half full, and a count above the goal is passed on as is.
            case ComplicationData.TYPE_RANGED_VALUE:
                complicationData = new ComplicationData.Builder(ComplicationData.TYPE_RANGED_VALUE)
                        .setMinValue(0.0f)
                        .setMaxValue(goal)
                        .setValue(steps)
                        .setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.ic_running_man))
                        .setBurnInProtectionIcon(Icon.createWithResource(getApplicationContext(), R.drawable.ic_running_man_ambient))
                        .setShortText(ComplicationText.plainText(stepsStr))
                        .setShortTitle(ComplicationText.plainText(getResources().getString(R.string.steps)))
                        .build();
                break;
            // Any other requested type leaves complicationData null, so the check below sends
            // nothing.
            default:
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "Unexpected complication type " + dataType);
                }
                break;
        }

        if (complicationData != null) {
            complicationManager.updateComplicationData(complicationId, complicationData);
        }
    }
}
