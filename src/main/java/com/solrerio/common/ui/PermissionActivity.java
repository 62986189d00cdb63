/*
 * Asks for runtime permissions on a wearable, but only after the device's setup wizard has run and
 * only for permissions that are not granted and not recorded as permanently denied. The static
 * requestIfNeeded filters the list, stores the caller's callback in a static field and starts this
 * activity with the remaining permissions as an extra. The activity runs a four-second delayed
 * confirmation, then makes the system request. The result handler reports each permission to the
 * stored callback, records permanent denials in a static map shared by all later requests, and
 * finishes.
 */
package com.solrerio.common.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.DelayedConfirmationView;
import android.view.View;

import com.solrerio.common.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class PermissionActivity extends WearableActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback, DelayedConfirmationView.DelayedConfirmationListener {

    public static final String TAG = "PermissionActivity";
    public static final String INTENT_EXTRA_PERMISSION = "PERMISSION";
    public static final int REQUEST_CODE = 1;

    /**
     * Set by requestIfNeeded just before the launch and read in onRequestPermissionsResult. It is
     * never cleared, so a second request started before the first returns replaces the first
     * callback.
     */
    public static PermActCallback mPermActCallback;
    /**
     * Armed by setupWizardHasRun when the wizard has not run yet, and consumed once by
     * requestLocationOnVisibleIfNeeded.
     */
    public static boolean sShouldRequestOnVisible;

    public DelayedConfirmationView mDelayedView;
    /**
     * Created on first use. A permission maps to true once a denial came back with no rationale to
     * show, and requestIfNeeded then skips it for as long as this static value lives.
     */
    public static Map<String, Boolean> sNeverAgainMap;
    /**
     * Permissions read from the launch intent, handed to the system request when the confirmation
     * timer finishes or is tapped.
     */
    public String[] mPermissions;


    public interface PermActCallback {

        void onResult(String permission, boolean isGranted);
    }

    public static boolean isGranted(Context context, String permission) {

        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true if either calendar permission needed asking, or if setup has not run yet (see
     * requestIfNeeded).
     */
    public static boolean requestCalendarPermissionIfNeeded(Context context, PermActCallback callback) {

        return requestIfNeeded(context, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, callback);

    }
    public static boolean requestLocationIfNeeded(Context context, PermActCallback callback) {

        return requestIfNeeded(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, callback);
    }
    

    /**
     * The flag is cleared before asking, so later visible events do not ask again even when this
     * call finds nothing to request.
     */
    public static boolean requestLocationOnVisibleIfNeeded(Context context, PermActCallback callback) {

        if (!sShouldRequestOnVisible) {
            return false;
        }

        sShouldRequestOnVisible = false;

        return requestLocationIfNeeded(context, callback);
    }

    /**
     * Returns true without asking while setup has not run, so callers treat the permission as
     * pending; otherwise it returns true exactly when it launched the activity. Example: with
     * READ_CALENDAR granted and WRITE_CALENDAR denied but not marked permanent, only
     * WRITE_CALENDAR goes into the extra and the result is true.
     */
    public static boolean requestIfNeeded(Context context, String[] permissions, PermActCallback callback) {

        if (!setupWizardHasRun(context)) {
            return true;
        }

        if (sNeverAgainMap == null) {
            sNeverAgainMap = new Hashtable<>();
        }

        List<String> need = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (isGranted(context, permissions[i])) {
                String s = permissions[i] + " already granted";
            } else {
                Boolean neverAgain = sNeverAgainMap.get(permissions[i]);

                // A missing entry counts as not permanently denied.
                if (neverAgain == null || !neverAgain) {
                    String s = permissions[i] + " denied -> request";
                    need.add(permissions[i]);
                } else {
                    String s = permissions[i] + " neverAgain been selected -> ignore";
                }
            }
        }

        if (!need.isEmpty()) {
            String[] permissionArray = need.toArray(new String[need.size()]);
            mPermActCallback = callback;
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.putExtra(INTENT_EXTRA_PERMISSION, permissionArray);
            // Lets the launch work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return !need.isEmpty();
    }

    /**
     * Reads the setup_wizard_has_run system setting, using 0 when it is absent. A zero value also
     * arms sShouldRequestOnVisible as a side effect.
     */
    public static boolean setupWizardHasRun(Context context) {
        ContentResolver cr = context.getContentResolver();
        int setupWizzHasRun = Settings.System.getInt(cr, "setup_wizard_has_run", 0);
        if (setupWizzHasRun == 0) {
            sShouldRequestOnVisible = true;
        } else {
            String s = "Setup Wizard has run " + setupWizzHasRun;
        }
        return setupWizzHasRun != 0;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        setAmbientEnabled();

        mDelayedView = (DelayedConfirmationView) findViewById(R.id.delayed_confirm);

        // Routes the launch intent through the same path as intents delivered to an existing
        // instance.
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        mPermissions = intent.getStringArrayExtra(INTENT_EXTRA_PERMISSION);
        if(mPermissions != null && mPermissions.length != 0) {
            mDelayedView.setListener(this);
            // After 4000 ms onTimerFinished makes the system request; a tap does it at once
            // through onTimerSelected.
            mDelayedView.setTotalTimeMs(4000);
            mDelayedView.start();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results with another request code or an empty array are ignored, but the activity still
        // finishes below.
        if (requestCode == REQUEST_CODE && permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    String s = permissions[i] + " is now granted";
                } else {
                    boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    String s = permissions[i] + " denied: shouldShowRequestPermissionRationale = " + rationale;
                    // A denial with no rationale to show is treated as never-ask-again, so
                    // requestIfNeeded skips this permission from now on.
                    if (!rationale) {
                        if (sNeverAgainMap == null) {
                            sNeverAgainMap = new Hashtable<>();
                        }
                        sNeverAgainMap.put(permissions[i], true);
                    }
                }
                // The callback gets one call per permission, in result order.
                if (mPermActCallback != null) {
                    mPermActCallback.onResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
            }
        }

        finish();
    }

    @Override
    public void onTimerFinished(View view) {
        ActivityCompat.requestPermissions(this, mPermissions, REQUEST_CODE);

    }

    @Override
    public void onTimerSelected(View view) {
        // Detaching the listener first keeps the timer from also firing onTimerFinished and
        // requesting a second time.
        mDelayedView.setListener(null);
        ActivityCompat.requestPermissions(this, mPermissions, REQUEST_CODE);
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        // Do nothing
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
        // Do nothing
    }

    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
        // Do nothing
    }

}
