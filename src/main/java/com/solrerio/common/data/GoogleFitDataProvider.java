/*
 * Reads the current daily step total and the step-count goal from Google Fit, and starts step
 * recording, through the GoogleApiClient inherited from GoogleClientHelper. Callers can pass a
 * callback to requestDailyStepCount or requestStepGoal. The callback is stored in a field before
 * connecting, so onConnected can run the read once the client is up. Callers can instead call
 * blockGetDailyStepCount, which connects, reads and disconnects in one call. Each read hands the
 * stored callback to googleApiCall and then clears the field, so a later reconnection does not
 * read again. On a failed connection with a resolution and an Activity context, the resolution is
 * started with request code 1 and onActivityResult reconnects; authInProgress, saved across
 * recreation, keeps a second resolution from starting meanwhile.
 */
package com.solrerio.common.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.solrerio.common.system.SystemProperty;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.GoalsApi;
import com.google.android.gms.fitness.RecordingApi;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Goal;
import com.google.android.gms.fitness.result.DailyTotalResult;
import com.google.android.gms.fitness.result.GoalsResult;
import com.google.android.gms.internal.fitness.IGoalsReadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import fitness.sensor.request.DataTypesRequest;

public class GoogleFitDataProvider extends GoogleClientHelper {
    public static final String AUTH_PENDING = "auth_state_pending";
    public static final int REQUEST_OAUTH = 1;
    public static final String TAG = "GoogleFitDataProvider";
    /**
     * Created lazily by getInstance; every later call returns this same object.
     */
    public static GoogleFitDataProvider instance;
    /**
     * True from the start of a resolution activity until retryConnecting; while it is set,
     * onConnectionFailed starts no further resolution.
     */
    public boolean authInProgress = false;
    /**
     * Last context given to getGoogleApiClient or buildFitnessClient; onConnectionFailed shows a
     * dialog or starts a resolution only when it is an Activity.
     */
    public Context context;
    /**
     * Pending callbacks: set by the request methods, checked by onConnected, and cleared right
     * after they are handed to googleApiCall.
     */
    public ResultCallbacks<GoalsResult> mGoalCallback;
    public ResultCallback<DailyTotalResult> mStepCountCallback;
    /**
     * Wall-clock milliseconds taken at the start of the last readDailyStepCount call.
     */
    public long timeStamp;

    public static final GoogleFitDataProvider getInstance() {
        if (instance == null) {
            instance = new GoogleFitDataProvider();
        }
        return instance;
    }

    /**
     * Gives the first data point of a successful, non-empty daily total, or null when the result
     * is null, failed or empty; getStepCount and getTimestamp both rely on this check.
     */
    public static DataPoint getDataPoint(final DailyTotalResult stepCountResult) {
        DataPoint dataPoint;
        if (stepCountResult != null && stepCountResult.getStatus().isSuccess()) {
            final DataSet dataSet = stepCountResult.getTotal();
            if (!dataSet.isEmpty()) {
                dataPoint = dataSet.getDataPoints().get(0);
                return dataPoint;
            }
        }
        dataPoint = null;
        return dataPoint;
    }

    /**
     * Returns the value of the first goal with objective type 1 whose metric data type name
     * matches the step-count delta name, ignoring case, cut to int, e.g. 7500.9 becomes 7500.
     * Goals of other objective types are skipped, and -10000 comes back when there are no goals or
     * none matches.
     */
    public static int getGoal(final GoalsResult goalResult) {
        final List<Goal> goals = goalResult.getGoals();
        if (goals.size() == 0) {
            final String tag = GoogleFitDataProvider.TAG;
            return -10000;
        }
        for (int i = 0; i < goals.size(); ++i) {
            final Goal goal = goals.get(i);
            final String tag = GoogleFitDataProvider.TAG;
            final String activityName = goal.getActivityName();
            final String description = activityName + " - " + goal.toString();
            if (goal.getObjectiveType() == 1) {
                if (goal.getMetricObjective().getDataTypeName().equalsIgnoreCase(DataType.TYPE_STEP_COUNT_DELTA.getName())) {
                    final String goalTag = GoogleFitDataProvider.TAG;
                    final StringBuilder builder = new StringBuilder().append("step goal = ");
                    builder.append(goal.getMetricObjective().getValue());
                    builder.toString();
                    return (int) goal.getMetricObjective().getValue();
                }
                continue;
            }
        }
        return -10000;
    }

    /**
     * -1 means no usable data point, which also covers the null result given to the step callback
     * on connection failure; blockGetDailyStepCount uses -2 for a failed connect, so callers can
     * tell the cases apart.
     */
    public static int getStepCount(final DailyTotalResult stepCountResult) {
        final DataPoint dataPoint = getDataPoint(stepCountResult);
        int stepCount;
        if (dataPoint == null) {
            stepCount = -1;
        } else {
            stepCount = dataPoint.getValue(Field.FIELD_STEPS).asInt();
        }
        return stepCount;
    }

    public static long getTimestamp(final DailyTotalResult stepCountResult) {
        final DataPoint dataPoint = getDataPoint(stepCountResult);
        long convert;
        if (dataPoint == null) {
            convert = 0L;
        } else {
            // Nanosecond timestamp turned into milliseconds, e.g. 1,500,000,000 ns becomes 1500
            // ms; without a data point the result is 0.
            convert = TimeUnit.MILLISECONDS.convert(dataPoint.getTimestamp(TimeUnit.NANOSECONDS), TimeUnit.NANOSECONDS);
        }
        return convert;
    }

    /**
     * Requests goals for the step data type with empty integer filters. The result is passed to
     * the stored goal callback, which is cleared right after use.
     */
    public void readCurrentGoals() {
        final GoalsApi goalsApi = Fitness.GoalsApi;
        // The list starts empty, so the step type is always added and the non-empty check below
        // passes; both integer lists are sent empty.
        final List<DataType> dataTypes = new ArrayList<>();
        final ArrayList<Integer> firstIntegers = new ArrayList<>();
        final ArrayList<Integer> secondIntegers = new ArrayList<>();
        final DataType stepDataType = DataType.TYPE_STEP_COUNT_DELTA;
        Preconditions.checkNotNull((Object) stepDataType, (Object) "Attempting to use a null data type");
        if (!dataTypes.contains(stepDataType)) {
            dataTypes.add(stepDataType);
        }
        Preconditions.checkArgument(!dataTypes.isEmpty(), "At least one data type should be specified.");
        // The request carries a null read callback; the result reaches the stored goal callback
        // through googleApiCall.
        GoogleClientHelper.googleApiCall(goalsApi.readCurrentGoals(this.googleApiClient,
                new DataTypesRequest((IGoalsReadCallback) null, dataTypes, firstIntegers, secondIntegers)), this.mGoalCallback);
        mGoalCallback = null;
    }

    public DailyTotalResult readDailyStepCount() {
        this.timeStamp = System.currentTimeMillis();
        // Returns whatever googleApiCall gives back for the daily-total read;
        // blockGetDailyStepCount turns that value into a step count.
        final DailyTotalResult googleApiCall = GoogleClientHelper.googleApiCall(Fitness.HistoryApi.readDailyTotal(this.googleApiClient, DataType.TYPE_STEP_COUNT_DELTA), this.mStepCountCallback);
        mStepCountCallback = null;
        return googleApiCall;
    }

    /**
     * Clears authInProgress so a later failure may start a resolution again, then connects unless
     * an attempt is already running.
     */
    private void retryConnecting() {
        authInProgress = false;
        if (!googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
    }

    /**
     * Asks the Recording API to keep recording step-count deltas; only a failure is logged and
     * nothing reaches the caller.
     */
    private void subscribeToSteps() {
        final RecordingApi subscriptionApi = Fitness.RecordingApi;
        subscriptionApi.subscribe(googleApiClient, DataType.TYPE_STEP_COUNT_DELTA).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(final Status status) {
                if (status.isSuccess()) {
                    final int statusCode = status.getStatusCode();
                    final String tag = GoogleFitDataProvider.TAG;
                } else {
                    Log.i(GoogleFitDataProvider.TAG, "There was a problem subscribing.");
                }
            }
        });
    }

    /**
     * Drops any pending step callback so the read hands none to googleApiCall, then connects
     * through blockConnect. Returns -2 when that fails, else the step count (or -1 without data);
     * the client is disconnected only after a successful connect.
     */
    public int blockGetDailyStepCount() {
        this.mStepCountCallback = null;
        int stepCount;
        if (!this.blockConnect()) {
            stepCount = -2;
        } else {
            stepCount = getStepCount(this.readDailyStepCount());
            this.googleApiClient.disconnect();
        }
        return stepCount;
    }

    @Override
    public GoogleApiClient.Builder build(GoogleApiClient.Builder builder) {
        builder.addApi(Fitness.HISTORY_API);
        builder.addApi(Fitness.RECORDING_API);
        builder.addApi(Fitness.GOALS_API);
        if (SystemProperty.getInstance().isChinaLE(context)) {
            builder.setAccountName("none");
        } else {
            builder.setAccountName("<<default account>>");
        }
        return builder;
    }

    /**
     * Stores the context passed in, so that when it is an Activity, onConnectionFailed can show
     * its error dialog or start its resolution there.
     */
    public void buildFitnessClient(final Context context, final String accountName) {
        this.context = context;
        final String tag = GoogleFitDataProvider.TAG;
        final String message = "buildFitnessClient w/ accountName=" + accountName;
        // Builds a history-only client with the activity-read scope and this object as connection
        // and failure listener; a null or empty accountName falls back to the default-account
        // literal, and the new client replaces googleApiClient.
        final GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        builder.addApi(Fitness.HISTORY_API);
        final Scope scope = Fitness.SCOPE_ACTIVITY_READ;
        Preconditions.checkNotNull((Object) scope, (Object) "Scope must not be null");
        builder.addScope(scope);
        builder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this);
        builder.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this);
        if (accountName != null && accountName.length() != 0) {
            builder.setAccountName(accountName);
        } else {
            builder.setAccountName("<<default account>>");
        }
        googleApiClient = builder.build();
    }

    @Override
    public GoogleApiClient getGoogleApiClient(final Context context) {
        // Stored before delegating, so onConnectionFailed can use it as the Activity for dialogs
        // and resolutions.
        this.context = context;
        return super.getGoogleApiClient(context);
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Request code 1 matches REQUEST_OAUTH, used when starting the resolution; the reconnect
        // happens whatever resultCode is.
        if (requestCode == 1) {
            retryConnecting();
        }
    }

    @Override
    public void onConnected(final Bundle bundle) {
        final String tag = super.TAG;
        // readDailyStepCount clears mStepCountCallback, so the subscription is started inside this
        // same check, only when a step request was waiting.
        if (mStepCountCallback != null) {
            readDailyStepCount();
            subscribeToSteps();
        }
        // Goals are read only when a goal request is waiting.
        if (mGoalCallback != null) {
            readCurrentGoals();
        }
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        super.onConnectionFailed(connectionResult);
        // The step callback receives null, which getStepCount maps to -1, and is cleared so a
        // retry does not reuse it; the goal callback is left as it is.
        if (mStepCountCallback != null) {
            mStepCountCallback.onResult(null);
            mStepCountCallback = null;
        }
        // Without a resolution, an error dialog is shown only for an Activity context. With one,
        // nothing happens while authInProgress is set; otherwise the flag is set and the
        // resolution starts with request code 1 for onActivityResult.
        if (!connectionResult.hasResolution()) {
            if (this.context instanceof Activity) {
                GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), (Activity) this.context, 0).show();
            }
        } else if (this.authInProgress) {
            final String tag = GoogleFitDataProvider.TAG;
        } else {
            final String tag2 = GoogleFitDataProvider.TAG;
            try {
                if (this.context instanceof Activity) {
                    this.authInProgress = true;
                    final Activity activity = (Activity) this.context;
                    if (connectionResult.hasResolution()) {
                        activity.startIntentSenderForResult(connectionResult.getResolution().getIntentSender(), 1, null, 0, 0, 0);
                    }
                }
            }
            catch (IntentSender.SendIntentException ex) {
                // When the start fails it is only logged and authInProgress stays true, so no
                // later failure starts a resolution until retryConnecting runs.
                Log.e(GoogleFitDataProvider.TAG, "Exception while starting resolution activity", ex);
            }
        }
    }

    /**
     * Restores authInProgress saved under AUTH_PENDING, so a resolution started before the
     * activity was recreated is not launched again.
     */
    public void onCreate(final Bundle bundle) {
        if (bundle != null) {
            this.authInProgress = bundle.getBoolean(AUTH_PENDING, false);
        }
    }

    public void onSaveInstanceState(final Bundle bundle) {
        bundle.putBoolean(AUTH_PENDING, this.authInProgress);
    }

    public void requestDailyStepCount(final Context context, final ResultCallback<DailyTotalResult> mStepCountCallback) {
        // Stored before connecting because onConnected reads steps only when a callback is
        // waiting; when already connected the read runs at once.
        this.mStepCountCallback = mStepCountCallback;
        getGoogleApiClient(context);
        if (!this.googleApiClient.isConnected()) {
            this.googleApiClient.connect();
        } else {
            this.readDailyStepCount();
        }
    }

    /**
     * If not connected, the read is deferred to onConnected, which checks the goal callback.
     */
    public void requestStepGoal(final Context context, final ResultCallbacks<GoalsResult> mGoalCallback) {
        this.mGoalCallback = mGoalCallback;
        // A null context skips the client lookup and uses the existing googleApiClient as is.
        if (context != null) {
            getGoogleApiClient(context);
        }
        if (!this.googleApiClient.isConnected()) {
            this.googleApiClient.connect();
        } else {
            this.readCurrentGoals();
        }
    }
}
