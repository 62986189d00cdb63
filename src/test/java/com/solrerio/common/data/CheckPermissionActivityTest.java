/*
 * Drives the location permission flow end to end under Robolectric.
 * LocationUtils.getLocationPermission starts CheckPermissionActivity. The button on its dialog
 * requests fine location, and the result is fed back by hand so that it reaches the callback. A
 * second round cancels the dialog instead and expects a refusal to be appended after the grant.
 */
package com.solrerio.common.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.solrerio.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A weather face asks for the location as LocationUtils does: the screen explains why on its
 * PermissionDialog, its button asks for the permission, and the answer reaches the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPermissionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback answer is appended in order, so the list records both rounds; [true, false]
     * means a grant followed by a refusal.
     */
    private final List<Boolean> answers = new ArrayList<>();

    private CheckPermissionActivity askForLocation() {
        // The call must report true and leave a started intent behind. getNextStartedActivity
        // consumes that intent, so each call here builds the screen its own request started, and
        // setup runs it until its dialog shows.
        assertTrue(LocationUtils.getLocationPermission(app, answers::add, R.string.location_permission_rationale_msg_weather));
        return Robolectric.buildActivity(CheckPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void explainsAsksAndReportsTheAnswerAndClosingRefuses() {
        CheckPermissionActivity screen = askForLocation();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Location", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.permission_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // Robolectric records the request but does not answer it, so the result is passed in by
        // hand with the same request code and permissions; a grant must come out as true.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(true), answers);
        assertTrue(screen.isFinishing());

        askForLocation();
        // Cancelling closes the dialog without the button. Idling the main looper runs the queued
        // main-thread work so the refusal is delivered before the assertion.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, false), answers);
    }
}
