// Stand-in for com.google.android.gms:play-services-fitness (not served): DailyTotalResult, the answer of
// HistoryApi.readDailyTotal.
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

public class DailyTotalResult implements Result {
    private final Status status;
    private final DataSet total;

    public DailyTotalResult(Status status, DataSet total) {
        this.status = status;
        this.total = total;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    /** The day's total so far: one point, or none when nothing was recorded. */
    public DataSet getTotal() {
        return total;
    }
}
