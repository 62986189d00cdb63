/*
 * Shows the tutorial as view pager pages, one per PagerModel constant in declaration order, and
 * wires the button that ends the tutorial. On a click, outside retail mode the tutorial is stored
 * as seen. Without the body sensor permission the click opens the detail screen, or in retail mode
 * starts a manual measurement through HeartRate. With the permission it schedules the measurement
 * job. In every case it then finishes the hosting activity.
 */
package com.solrerio.wearables.hrm.engine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrerio.wearables.hrm.engine.util.HeartRate;
import com.solrerio.wearables.hrm.engine.util.JobUtility;
import com.solrerio.wearables.hrm.engine.util.PagerModel;

public class TutorialPageAdapter extends PagerAdapter {
    public static final String TAG = "TutorialPageAdapter";
    /**
     * Must be an Activity, because the button handler casts it to Activity to finish the screen.
     */
    public Context context;
    public SharedPreferences store;

    public TutorialPageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public int getCount() {
        // Page count equals the number of PagerModel constants, and instantiateItem indexes
        // values() by position, so adding a constant adds a page at that place.
        return PagerModel.values().length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerModel temp = PagerModel.values()[position];
        // Inflated with attachToRoot false so it is added to the container exactly once below; the
        // returned view is the page key that isViewFromObject matches by identity.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(temp.getLayoutResId(), container, false);

        // A button id of zero marks a page without a button; among PagerModel constants only
        // PAGE_THREE passes.
        if (temp.getButtonResId() != 0) {
            View button = layout.findViewById(temp.getButtonResId());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean isInRetailMode = HeartRate.isInRetailMode(context);

                    // mark the tutorial as complete
                    if (!isInRetailMode) {
                        store = context.getSharedPreferences(context.getString(R.string.heartrate_values), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = store.edit();
                        editor.putBoolean("has_seen_tutorial", true);
                        // commit writes synchronously, so the flag is stored before the activity
                        // finishes a few lines later.
                        editor.commit();
                    }

                    // without the sensor permission continue in the detail screen, otherwise schedule the measurement
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED) {
                        if (!isInRetailMode) {
                            Intent intent = new Intent(context, DetailActivity.class);
                            context.startActivity(intent);
                        } else {
                            // In retail mode without the permission, a manual measurement starts
                            // at once instead of opening the detail screen.
                            HeartRate.start(context, true);
                        }
                    } else {
                        // With the permission, the next measurement is left to the delayed job
                        // rather than started here.
                        JobUtility.scheduleJob(context);
                    }

                    // finish this activity
                    ((Activity) context).finish();
                }
            });
        }

        container.addView(layout);

        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }
}
