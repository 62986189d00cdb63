package com.solrerio.common.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import b.f.a.a.d.a.e_2;
import b.f.a.a.d.a.j_2;
import b.f.a.a.d.a.k;
import b.f.a.a.d.c.y;
import b.f.a.a.d.n;
import b.f.a.a.g.a.c_2;
import b.f.a.a.g.a.d_2;
import b.f.a.a.g.c.a_2;
import b.f.a.a.g.c.b_2;
import b.f.a.a.h.c.U;
import b.f.a.a.h.c.aa;

import com.solrerio.common.system.SystemProperty;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Lazily created single instance that wraps a fitness client and turns its step count and goal
 * results into plain numbers.
 */
public class GoogleFitDataProvider extends GoogleClientHelper {
    public static final String AUTH_PENDING = "auth_state_pending";
    public static final int REQUEST_OAUTH = 1;
    public static final String TAG = "GoogleFitDataProvider";
    public static GoogleFitDataProvider instance;
    public boolean authInProgress = false;
    public Context context;
    public k<b_2> mGoalCallback;
    public j_2<a_2> mStepCountCallback;
    public long timeStamp;

    /**
     * The null check and assignment are not synchronized, so two threads arriving at once can each
     * build an instance.
     */
    public static final GoogleFitDataProvider getInstance() {
        if (instance == null) {
            instance = new GoogleFitDataProvider();
        }
        return instance;
    }

    /**
     * Returns the first point of the result's data set, or null when the result is null, its
     * status check fails, or the set is empty.
     */
    public static DataPoint getDataPoint(final a_2 stepCountResult) {
        DataPoint dataPoint;
        if (stepCountResult != null && stepCountResult.a.l()) {
            final DataSet dataSet = stepCountResult.b_4;
            if (!dataSet.isEmpty()) {
                dataPoint = (DataPoint) dataSet.l().get(0);
                return dataPoint;
            }
        }
        dataPoint = null;
        return dataPoint;
    }

    /**
     * Returns -10000 when there are no goals or none of type 1 matches the step data type's name.
     * The first match wins.
     */
    public static int getGoal(final b_2 goalResult) {
        final List<d_2> goals = goalResult.b_4;
        if (goals.size() == 0) {
            final String tag = GoogleFitDataProvider.TAG;
            return -10000;
        }
        // The helper text built on each pass is never used, so the loop only searches for a match.
        for (int i = 0; i < goals.size(); ++i) {
            final d_2 goal = goals.get(i);
            final String tag = GoogleFitDataProvider.TAG;
            final String activityName = goal.l();
            final y helper = b.f.a.a.d.c.b_2.d(goal);
            helper.a("activity", goal.l());
            helper.a("recurrence", goal.d);
            helper.a("metricObjective", goal.f);
            helper.a("durationObjective", goal.g);
            helper.a("frequencyObjective", goal.h);
            final String description = activityName + " - " + helper.toString();
            if (goal.e == 1) {
                if (goal.m().a.equalsIgnoreCase(DataType.a.u)) {
                    final String goalTag = GoogleFitDataProvider.TAG;
                    final StringBuilder builder = new StringBuilder().append("step goal = ");
                    builder.append(goal.m().b_4);
                    builder.toString();
                    // The objective value is cast to int, which truncates any fractional part.
                    return (int) goal.m().b_4;
                }
                continue;
            }
        }
        return -10000;
    }

    /**
     * Returns -1 when no data point is available, so callers can tell "no data" apart from a real
     * count of zero.
     */
    public static int getStepCount(final a_2 stepCountResult) {
        final DataPoint dataPoint = getDataPoint(stepCountResult);
        int stepCount;
        if (dataPoint == null) {
            stepCount = -1;
        } else {
            stepCount = dataPoint.a(c_2.d).l();
        }
        return stepCount;
    }

    /**
     * The point's time field is converted from nanoseconds to milliseconds, for example
     * 1,500,000,000 ns becomes 1,500 ms. Returns 0 when no point is available.
     */
    public static long getTimestamp(final a_2 stepCountResult) {
        final DataPoint dataPoint = getDataPoint(stepCountResult);
        long convert;
        if (dataPoint == null) {
            convert = 0L;
        } else {
            convert = TimeUnit.MILLISECONDS.convert(dataPoint.b_4, TimeUnit.NANOSECONDS);
        }
        return convert;
    }

    /**
     * Requests goals for the step data type with empty integer filters. The result is passed with
     * a null callback, so nothing here receives it.
     */
    public void readCurrentGoals() {
        final U goalsApi = b.f.a.a.g.a_2.f;
        final List<DataType> dataTypes = new ArrayList<>();
        final ArrayList<Integer> firstIntegers = new ArrayList<>();
        final ArrayList<Integer> secondIntegers = new ArrayList<>();
        final DataType stepDataType = DataType.a;
        b.f.a.a.d.c.b_2.a((Object) stepDataType, (Object) "Attempting to use a null data type");
        if (!dataTypes.contains(stepDataType)) {
            dataTypes.add(stepDataType);
        }
        b.f.a.a.d.c.b_2.b(!dataTypes.isEmpty(), "At least one data type should be specified.");
        GoogleClientHelper.googleApiCall(goalsApi.a(this.googleApiClient,
                new b.f.a.a.g.b.a_2((b.f.a.a.h.c.y) null, dataTypes, firstIntegers, secondIntegers)), null);
    }

    /**
     * The callback is cleared right after use, so a later reconnect in onConnected does not start
     * another read.
     */
    public a_2 readDailyStepCount() {
        this.timeStamp = System.currentTimeMillis();
        final a_2 googleApiCall = GoogleClientHelper.googleApiCall(b.f.a.a.g.a_2.d.a(this.googleApiClient, DataType.a), this.mStepCountCallback);
        mStepCountCallback = null;
        return googleApiCall;
    }

    /**
     * Clears the pending-auth flag so a later connection failure can start a new resolution.
     */
    private void retryConnecting() {
        authInProgress = false;
        if (!googleApiClient.e()) {
            googleApiClient.a();
        }
    }

    private void subscribeToSteps() {
        final b.f.a.a.g.c_2 subscriptionApi = b.f.a.a.g.a_2.b_4;
        ((aa) subscriptionApi).a(googleApiClient, DataType.a).a(new j_2<Status>() {
            @Override
            public void onResult(final Status status) {
                if (status.l()) {
                    final int statusCode = status.g;
                    final String tag = GoogleFitDataProvider.TAG;
                } else {
                    Log.i(GoogleFitDataProvider.TAG, "There was a problem subscribing.");
                }
            }
        });
    }

    /**
     * Returns -2 when the blocking connect fails and -1 when no data point is read. The client is
     * disconnected after each successful read.
     */
    public int blockGetDailyStepCount() {
        // Clearing the callback first keeps onConnected from starting a second, asynchronous read.
        this.mStepCountCallback = null;
        int stepCount;
        if (!this.blockConnect()) {
            stepCount = -2;
        } else {
            stepCount = getStepCount(this.readDailyStepCount());
            this.googleApiClient.b();
        }
        return stepCount;
    }

    @Override
    public e_2.a_2 build(e_2.a_2 builder) {
        builder.a((b.f.a.a.d.a.a_2) b.f.a.a.g.a_2.c);
        builder.a((b.f.a.a.d.a.a_2) b.f.a.a.g.a_2.a);
        builder.a((b.f.a.a.d.a.a_2) b.f.a.a.g.a_2.e);
        // The account choice depends on the region check in SystemProperty.
        if (SystemProperty.getInstance().isChinaLE(context)) {
            builder.a("none");
        } else {
            builder.a("<<default account>>");
        }
        return builder;
    }

    /**
     * Stores the application context, not the one passed in. Because of that, the Activity checks
     * in onConnectionFailed only pass if a later call stores an Activity.
     */
    public void buildFitnessClient(final Context context, final String accountName) {
        this.context = context.getApplicationContext();
        final String tag = GoogleFitDataProvider.TAG;
        final String message = "buildFitnessClient w/ accountName=" + accountName;
        final e_2.a_2 builder = new e_2.a_2(context);
        builder.a((b.f.a.a.d.a.a_2) b.f.a.a.g.a_2.c);
        final Scope scope = b.f.a.a.g.a_2.g;
        b.f.a.a.d.c.b_2.a((Object) scope, (Object) "Scope must not be null");
        builder.b_4.add(scope);
        builder.a((e_2.b_2) this);
        builder.a((e_2.c_2) this);
        // An empty or null name falls back to the default account string.
        if (accountName != null && accountName.length() != 0) {
            builder.a(accountName);
        } else {
            builder.a("<<default account>>");
        }
        googleApiClient = builder.a();
    }

    @Override
    public e_2 getGoogleApiClient(final Context context) {
        this.context = context.getApplicationContext();
        return super.getGoogleApiClient(context);
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // 1 is REQUEST_OAUTH, the request code passed to startIntentSenderForResult below.
        if (requestCode == 1) {
            retryConnecting();
        }
    }

    @Override
    public void onConnected(final Bundle bundle) {
        final String tag = super.TAG;
        // Reads only when a step count request is waiting. Subscribing happens in the same case.
        if (mStepCountCallback != null) {
            readDailyStepCount();
            subscribeToSteps();
        }
    }

    @Override
    public void onConnectionFailed(final b.f.a.a.d.b_2 connectionResult) {
        super.onConnectionFailed(connectionResult);
        // The waiting caller gets null, so the callback must handle a null result.
        if (mStepCountCallback != null) {
            mStepCountCallback.onResult(null);
            mStepCountCallback = null;
        }
        // An unresolvable result shows an error dialog, which needs an Activity context. A
        // resolvable one starts resolution only once while authInProgress is set.
        if (!connectionResult.l()) {
            if (this.context instanceof Activity) {
                n.a(connectionResult.c, (Activity) this.context, 0).show();
            }
        } else if (this.authInProgress) {
            final String tag = GoogleFitDataProvider.TAG;
        } else {
            final String tag2 = GoogleFitDataProvider.TAG;
            try {
                this.authInProgress = true;
                if (this.context instanceof Activity) {
                    final Activity activity = (Activity) this.context;
                    if (connectionResult.l()) {
                        activity.startIntentSenderForResult(connectionResult.d.getIntentSender(), 1, null, 0, 0, 0);
                    }
                }
            }
            catch (IntentSender.SendIntentException ex) {
                Log.e(GoogleFitDataProvider.TAG, "Exception while starting resolution activity", ex);
            }
        }
    }

    /**
     * Restores the pending-auth flag saved in onSaveInstanceState, so resolution is not started
     * twice after the Activity is recreated.
     */
    public void onCreate(final Bundle bundle) {
        if (bundle != null) {
            this.authInProgress = bundle.getBoolean(AUTH_PENDING, false);
        }
    }

    public void onSaveInstanceState(final Bundle bundle) {
        bundle.putBoolean(AUTH_PENDING, this.authInProgress);
    }

    /**
     * If not connected, the read is deferred to onConnected, which checks this callback.
     */
    public void requestDailyStepCount(final Context context, final j_2<a_2> mStepCountCallback) {
        this.mStepCountCallback = mStepCountCallback;
        getGoogleApiClient(context);
        if (!this.googleApiClient.d()) {
            this.googleApiClient.a();
        } else {
            this.readDailyStepCount();
        }
    }

    /**
     * The goal callback argument is never stored. If not connected, nothing reads goals once the
     * connection succeeds, because onConnected only checks the step callback.
     */
    public void requestStepGoal(final Context context, final k<b_2> mGoalCallback) {
        if (context != null) {
            getGoogleApiClient(context);
        }
        if (!this.googleApiClient.d()) {
            this.googleApiClient.a();
        } else {
            this.readCurrentGoals();
        }
    }
}
