/*
 * Supplies the pages of the error pager, inflating each page's layout from ErrorPagerModel by
 * position. Tapping the button on a page marks the tutorial as seen. If body sensor access is
 * still missing, it then finishes the hosting activity and relaunches DetailActivity to ask for
 * it. If access is already granted, it schedules the heart rate job and finishes.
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

import com.solrerio.wearables.hrm.engine.util.ErrorPagerModel;
import com.solrerio.wearables.hrm.engine.util.JobUtility;
import com.solrerio.wearables.hrm.engine.util.PagerModel;

public class ErrorPageAdapter extends PagerAdapter {

	public static final String TAG = "TutorialPageAdapter";

	public Context context;
	public static final int BODY_SENSOR_PERMISSION = 1000;
	public SharedPreferences store;

	/**
	 * context must be an Activity, because the click handler casts it in order to finish the
	 * hosting screen.
	 */
	public ErrorPageAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return PagerModel.values().length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated layout itself as the page key, so an identity check
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ErrorPagerModel model = ErrorPagerModel.values()[position];
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup layout = (ViewGroup) inflater.inflate(model.getLayoutResId(), container, false);
		// A button id of 0 means the page has no button and gets no listener.
		if (model.getButtonResId() != 0) {
			layout.findViewById(model.getButtonResId()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					store = context.getSharedPreferences(context.getString(R.string.heartrate_values), Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = store.edit();
					editor.putBoolean("has_seen_tutorial", true);
					editor.commit();
					if (ContextCompat.checkSelfPermission(context, Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED) {
						((Activity) context).finish();
						Intent i = new Intent(context, DetailActivity.class);
						// Because the tutorial flag was just set and permission is missing,
						// DetailActivity goes straight to the permission request instead of the
						// tutorial.
						context.startActivity(i);
					} else {
						JobUtility.scheduleJob(context);
						((Activity) context).finish();
					}
				}
			});
		}
		container.addView(layout);
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
