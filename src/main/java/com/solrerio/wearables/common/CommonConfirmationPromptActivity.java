/*
 * Shows the confirmation dialog whose class name is read from a string resource, passing it the
 * title and body from the launching intent. Through the listener interface, a confirm returns
 * RESULT_OK with the launching intent, and a cancel returns RESULT_CANCELED.
 */
package com.solrerio.wearables.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;

import com.solrerio.wearables.R;

public abstract class CommonConfirmationPromptActivity extends WearableActivity implements CommonConfirmationDialogFragment.OnConfirmDialogResult {
    public static final String CONFIRMATION_TITLE = "Confirmation title";
    public static final String CONFIRMATION_BODY = "Confirmation body";
    public static final int REQUEST_CONFIRM = 192;
    public static final String TAG = "ConfirmationPrompt";
    public Intent previousIntent;
    public CommonConfirmationDialogFragment dialogFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAmbientEnabled();
        previousIntent = getIntent();
        try {
            // The named class must be a CommonConfirmationDialogFragment with a public no-argument
            // constructor; if creation fails, no dialog appears and the activity stays open.
            dialogFragment = (CommonConfirmationDialogFragment) Class.forName(getString(R.string.confirmation_dialog_classname)).newInstance();
            dialogFragment.initiate(
                    previousIntent.getStringExtra(CONFIRMATION_TITLE),
                    previousIntent.getStringExtra(CONFIRMATION_BODY)
            );
            dialogFragment.show(getFragmentManager(), CommonConfirmationDialogFragment.class.getSimpleName());
        } catch (Exception e) {
            // the configured dialog class could not be created
        }
    }

    @Override
    public void onConfirm() {
        // Returns the launching intent itself, so the caller gets its own extras back.
        setResult(RESULT_OK, previousIntent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCancel() {
        setResult(RESULT_CANCELED, getIntent());
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
