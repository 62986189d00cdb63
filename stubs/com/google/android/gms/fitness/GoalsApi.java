// Stand-in for com.google.android.gms:play-services-fitness (not served): GoalsApi, the goals the user set
// in Google Fit. Its request, GoalsReadRequest, is the app's fitness.sensor.request.DataTypesRequest (the
// same class under a readable name).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.fitness.result.GoalsResult;

import fitness.sensor.request.DataTypesRequest;

public interface GoalsApi {
    PendingResult<GoalsResult> readCurrentGoals(GoogleApiClient client, DataTypesRequest request);
}
