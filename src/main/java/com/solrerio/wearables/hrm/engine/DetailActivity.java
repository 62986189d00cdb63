/*
 * Shows the tutorial pager until the tutorial is marked as seen, then deals with the body sensor
 * permission. Once the tutorial is seen and permission is missing, retail mode starts a reading
 * and finishes at once; otherwise the activity asks for the permission. The result handler marks
 * the tutorial as seen whether or not access was granted, and on a grant it also starts a reading
 * and schedules the periodic job before finishing.
 */
package com.solrerio.wearables.hrm.engine;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.wearable.activity.WearableActivity;

import com.solrerio.wearables.hrm.engine.util.HeartRate;
import com.solrerio.wearables.hrm.engine.util.JobUtility;
import com.viewpagerindicator.CirclePageIndicator;

public class DetailActivity extends WearableActivity {

	public static final String TAG = "DetailActivity";

	public static final int BODY_SENSOR_PERMISSION = 1000;
	public SharedPreferences store;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		store = getSharedPreferences(getString(R.string.heartrate_values), Context.MODE_PRIVATE);
		boolean hasSeenTutorial = store.getBoolean("has_seen_tutorial", false);
		// Within this class, the flag is written only in onRequestPermissionsResult, so the pager
		// keeps appearing here until a permission result has been recorded or another screen sets
		// it.
		if (!hasSeenTutorial) {
			setContentView(R.layout.activity_detail);
			setAmbientEnabled();

			ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
			viewPager.setAdapter(new TutorialPageAdapter(this));

			CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicators);
			indicator.setViewPager(viewPager);
		} else {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED) {
				// In retail mode a reading starts without showing the permission prompt.
				if (HeartRate.isInRetailMode(this)) {
					HeartRate.start(this, true);
					finish();
					return;
				}
				setContentView(R.layout.activity_detail);
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.BODY_SENSORS }, BODY_SENSOR_PERMISSION);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		String printMessage = "onRequestPermissionsResult: " + requestCode;

		SharedPreferences.Editor editor = store.edit();

		switch (requestCode) {
			case BODY_SENSOR_PERMISSION: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					editor.putBoolean("has_seen_tutorial", true);
					// commit writes synchronously, so the flag is stored before finish ends the
					// activity.
					editor.commit();
					HeartRate.start(this, false);
					JobUtility.scheduleJob(this);
				} else {
					editor.putBoolean("has_seen_tutorial", true);
					editor.commit();
				}
				break;
			}
			default:
				// Other request codes return without finishing, so only this activity's own
				// request closes it.
				return;
		}
		finish();
	}
}
