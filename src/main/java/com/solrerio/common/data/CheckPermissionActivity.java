/*
 * Runs a one-permission request as its own activity: onCreate reads the permission name from the
 * intent and either requests it at once or first shows an explaining dialog whose button starts
 * the request. Whichever answer arrives, the system result or the dialog being cancelled, goes
 * through report, which calls the static callback, clears it and finishes the activity.
 */
package com.solrerio.common.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.solrerio.common.ui.PermissionDialog;

/**
 * Asks for one runtime permission, after a PermissionDialog that explains it when the intent asks
 * for one, and reports the answer through the static callback.
 */
public class CheckPermissionActivity extends Activity {
    public static final String EXTRA_DIALOG_TITLE = "EXTRA_DIALOG_TITLE";
    public static final String EXTRA_DIALOG_TEXT = "EXTRA_DIALOG_TEXT";
    public static final String PERMISSION_REQUEST = "PERMISSION_REQUEST";
    public static final String EXTRA_SHOW_INITIAL_DIALOG = "EXTRA_SHOW_INITIAL_DIALOG";
    public static final int REQUEST_CODE = 1;

    /**
     * Set by the caller before the activity starts; called once with the answer.
     */
    public static PermissionCallback mPermissionCallback;

    public interface PermissionCallback {
        /**
         * bAllow is true only when the permission was granted.
         */
        void onResult(boolean bAllow);
    }

    public String permission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permission = getIntent().getStringExtra(PERMISSION_REQUEST);
        // The dialog is opt-in: without the extra this defaults to false and the system prompt
        // shows straight away.
        if (!getIntent().getBooleanExtra(EXTRA_SHOW_INITIAL_DIALOG, false)) {
            requestPermissions(new String[]{permission}, REQUEST_CODE);
            return;
        }
        PermissionDialog dialog = new PermissionDialog(this) {
            @Override
            public void onPermissionButtonClick() {
                requestPermissions(new String[]{permission}, REQUEST_CODE);
            }

            @Override
            public String setTitle() {
                return getIntent().getStringExtra(EXTRA_DIALOG_TITLE);
            }

            @Override
            public String setText() {
                return getIntent().getStringExtra(EXTRA_DIALOG_TEXT);
            }
        };
        // Closing the dialog without its button refuses the permission.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                report(false);
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as refused; the
        // request code is not checked.
        report(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    public void report(boolean allowed) {
        if (mPermissionCallback != null) {
            mPermissionCallback.onResult(allowed);
            // Clearing it means a later report, say from a cancel after the result, still finishes
            // the activity but calls no one.
            mPermissionCallback = null;
        }
        finish();
    }
}
