// Stand-in for com.google.android.gms:play-services-fitness (not served): Fitness, the entry point of
// Google Fit. With no Fit host app under test, daily step totals come from the framework step counter
// sensor (step calls fail without ACTIVITY_RECOGNITION), live heart rate from the framework heart-rate
// sensor, and there are no goals.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Goal;
import com.google.android.gms.fitness.result.DailyTotalResult;
import com.google.android.gms.fitness.result.GoalsResult;

import java.util.Collections;

import fitness.sensor.request.DataTypesRequest;

public final class Fitness {
    public static final Api<Api.ApiOptions.NoOptions> HISTORY_API = new Api<>("Fitness.HISTORY_API");
    public static final Api<Api.ApiOptions.NoOptions> RECORDING_API = new Api<>("Fitness.RECORDING_API");
    public static final Api<Api.ApiOptions.NoOptions> GOALS_API = new Api<>("Fitness.GOALS_API");

    public static final Scope SCOPE_ACTIVITY_READ = new Scope("https://www.googleapis.com/auth/fitness.activity.read");

    private static final Status NO_ACTIVITY_RECOGNITION = new Status(CommonStatusCodes.ERROR, "ACTIVITY_RECOGNITION not granted");

    /** Daily totals of TYPE_STEP_COUNT_DELTA from the step counter; other types have an empty total. */
    public static final HistoryApi HistoryApi = new HistoryApi() {
        @Override
        public PendingResult<DailyTotalResult> readDailyTotal(GoogleApiClient client, DataType dataType) {
            checkConnected(client);
            DataSet total = DataSet.create(new DataSource.Builder().setDataType(dataType).build());
            if (DataType.TYPE_STEP_COUNT_DELTA.equals(dataType)) {
                if (!StepCounterRecorder.INSTANCE.start(client.getContext())) {
                    return PendingResults.immediatePendingResult(new DailyTotalResult(NO_ACTIVITY_RECOGNITION, total));
                }
                StepCounterRecorder.INSTANCE.addDailyTotal(total);
            }
            return PendingResults.immediatePendingResult(new DailyTotalResult(Status.RESULT_SUCCESS, total));
        }
    };

    /** Subscribing to steps starts listening to the step counter; other subscriptions just succeed. */
    public static final RecordingApi RecordingApi = new RecordingApi() {
        @Override
        public PendingResult<Status> subscribe(GoogleApiClient client, DataType dataType) {
            checkConnected(client);
            Preconditions.checkNotNull(dataType, "Must specify a data type");
            if (DataType.TYPE_STEP_COUNT_DELTA.equals(dataType) && !StepCounterRecorder.INSTANCE.start(client.getContext())) {
                return PendingResults.immediatePendingResult(NO_ACTIVITY_RECOGNITION);
            }
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    };

    /** No Fit account stands behind this, so no goals are set. */
    public static final GoalsApi GoalsApi = new GoalsApi() {
        @Override
        public PendingResult<GoalsResult> readCurrentGoals(GoogleApiClient client, DataTypesRequest request) {
            checkConnected(client);
            Preconditions.checkNotNull(request, "Request must not be null");
            // Google Fit answers with the goals the user set, but here the list is always empty.
            return PendingResults.immediatePendingResult(new GoalsResult(Status.RESULT_SUCCESS, Collections.<Goal>emptyList()));
        }
    };

    private Fitness() {
    }

    public static SensorsClient getSensorsClient(Context context, GoogleSignInAccount account) {
        // Only a null account is refused here, and the account never reaches the client; Google
        // Fit uses the account to authorize the client's calls.
        Preconditions.checkNotNull(account);
        return new SensorsClient(context);
    }

    private static void checkConnected(GoogleApiClient client) {
        Preconditions.checkState(client.isConnected(), "GoogleApiClient is not connected yet.");
    }
}
