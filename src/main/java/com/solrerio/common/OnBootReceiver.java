/*
 * When the broadcast arrives, updates the analytics user properties from the context. If the
 * device reports no heart-rate sensor, it also turns off the heart-rate complication service
 * component.
 */
package com.solrerio.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solrerio.common.system.SystemProperty;
import com.solrerio.common.system.SystemUtils;
import com.solrerio.common.util.Analytics;
import com.solrerio.wearables.hrm.engine.HeartRateComplicationService;

public class OnBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is logged with an empty action rather than failing.
        Log.i("common/OnBootReceiver", "- onReceive " + (intent != null ? intent.getAction() : ""));

		Analytics.setUserProperties(context);

        // hide HR complication if device doesn't have HR sensor
        if (!SystemProperty.hasHR(context)) {
            // Disabling the component hides the complication from the system while the device
            // lacks the sensor.
            SystemUtils.enableComponent(context, HeartRateComplicationService.class, false);
        }
        Log.i("common/OnBootReceiver", "- onReceive done");
    }

}
