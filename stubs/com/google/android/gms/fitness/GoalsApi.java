// Stand-in for com.google.android.gms:play-services-fitness (not served): GoalsApi, the goals the user set
// in Google Fit.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.fitness.request.GoalsReadRequest;
import com.google.android.gms.fitness.result.GoalsResult;

public interface GoalsApi {
    PendingResult<GoalsResult> readCurrentGoals(GoogleApiClient client, GoalsReadRequest request);
}
