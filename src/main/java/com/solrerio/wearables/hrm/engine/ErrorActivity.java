/*
 * Shows the error screens as a swipeable pager with a circle page indicator, backed by
 * ErrorPageAdapter, whose button either returns to the permission flow or schedules the job.
 * Ambient support is enabled so the screen remains shown when the watch dims.
 */
package com.solrerio.wearables.hrm.engine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.wearable.activity.WearableActivity;

import com.viewpagerindicator.CirclePageIndicator;

public class ErrorActivity extends WearableActivity {

    public static final String TAG = "DetailActivity";
    public static final int BODY_SENSOR_PERMISSION = 1000;

    public ViewPager viewPager;
    public CirclePageIndicator indicator;
    public SharedPreferences store;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_error);
        setAmbientEnabled();

        viewPager = (ViewPager) findViewById(R.id.error_pager);
        viewPager.setAdapter(new ErrorPageAdapter(this));

        indicator = (CirclePageIndicator) findViewById(R.id.indicators);
        indicator.setViewPager(viewPager);
    }
}
