package com.ea.wearables.watchfaces;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.os.Bundle;

import com.solrerio.common.data.TimeZoneHelper;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.common.ui.activity.TimeZonePickerActivity;

public final class EATimeZonePickerActivity extends TimeZonePickerActivity {

    /**
     * Static and shared by every instance. It selects which of the face's time zone slots
     * setOption writes and scrollToSavedTimeZone reads.
     */
    public static int timeZoneId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scrolls to the stored zone once the base class has set up the list.
        scrollToSavedTimeZone();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity scrolls again for the new intent.
        scrollToSavedTimeZone();
    }

    @Override
    public void setOption(int position) {
        Object faceConfig = AppComponent.getWatchFace(watchFaceConfigId);
        // position indexes TIME_ZONES, and the enum constant name is what gets stored on the face.
        String timeZoneName = TIME_ZONES[position].name();
        ((Styleable.TimeZoneable) faceConfig).setTimeZoneName(timeZoneId, timeZoneName);

        // Also save this new styleable to shared preferences
        AppComponent.getStyleConfigs(watchFaceConfigId, this).saveCurrentDataToSharedPrefs();
    }

    /**
     * Enum valueOf throws IllegalArgumentException if the stored name is not a TimeZoneHelper
     * constant, and NullPointerException if it is null. The ordinal is used as the list position.
     */
    public final void scrollToSavedTimeZone() {
        Object faceConfig = AppComponent.getWatchFace(watchFaceConfigId);
        int savedTimezone = EATimeZonePickerActivity.timeZoneId;
        // get the time zone enum (name) for the saved time zone
        String savedTimezoneName = ((Styleable.TimeZoneable) faceConfig).getTimeZoneName(savedTimezone);

        // get the ordinal, which is the position we should be scrolled to
        int ordinal = TimeZoneHelper.valueOf(savedTimezoneName).ordinal();
        scrollTo(ordinal);
    }
}
