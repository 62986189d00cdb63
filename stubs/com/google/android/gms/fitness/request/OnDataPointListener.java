// Stand-in for com.google.android.gms:play-services-fitness (not served): OnDataPointListener, the
// callback of SensorsClient.add for each live reading.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataPoint;

public interface OnDataPointListener {
    void onDataPoint(DataPoint dataPoint);
}
