// Stand-in for com.google.android.gms:play-services-fitness (not served): HistoryApi, the recorded
// fitness history; Fitness.HistoryApi answers daily step totals from the framework step counter.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.result.DailyTotalResult;

public interface HistoryApi {
    PendingResult<DailyTotalResult> readDailyTotal(GoogleApiClient client, DataType dataType);
}
