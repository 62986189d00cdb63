/*
 * Clears the stored heart rate reading when a broadcast arrives by removing the timestamp and
 * average keys from the heart rate preferences file; apply writes asynchronously, so the receiver
 * does not wait for the disk.
 */
package com.solrerio.wearables.hrm.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ClearPrefsReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
    	SharedPreferences.Editor editor = context.getSharedPreferences(context
	                .getString(R.string.heartrate_values),
	        		Context.MODE_PRIVATE).edit();
        editor.remove("timestamp");
        editor.remove("average");
        editor.apply();
    }
}
