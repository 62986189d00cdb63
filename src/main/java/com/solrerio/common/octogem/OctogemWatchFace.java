/*
 * Draws activity-ring progress on a GL watch face and feeds it from Google Fit results. The two
 * listeners take goal lists and data sets, pick a value by data type and pass it to the shared
 * OctogemRings object, which the setters and drawing code also use. surfaceCreated must run before
 * any listener, setter, drawRings or ambientModeChanged call, because it injects texturedProgram
 * and creates rings. At draw time, a dirty rings object first triggers updateDecomposition and
 * then its model is drawn with the caller's view-projection matrix. createOctogemComponent wraps
 * the rings' decomposable icon as a watch face image component.
 */
package com.solrerio.common.octogem;

import android.content.Context;
import android.graphics.drawable.Icon;
import android.support.wearable.watchface.decomposition.ImageComponent;
import android.util.Log;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.programs.TexturedProgram;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Goal;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OctogemWatchFace extends GLWatchFace {

    /**
     * Only the first goal in the list is read. An empty list leaves both goals as they were, and a
     * goal of any type other than move minutes or heart points is ignored.
     */
    public OnSuccessListener<List<Goal>> goalListOnSuccessListener = new OnSuccessListener<List<Goal>>() {
        @Override
        public void onSuccess(List<Goal> goals) {
            Log.i("Goals", Arrays.toString(goals.toArray()));
            if (!goals.isEmpty()) {
                Goal nextGoal = goals.get(0);
                // Matches on the data type name string of the goal's metric objective, not on the
                // DataType object.
                if (nextGoal.getMetricObjective().getDataTypeName().equals(DataType.TYPE_MOVE_MINUTES.getName())) {
                    rings.setMoveMinutesGoal((float) nextGoal.getMetricObjective().getValue());
                } else if (nextGoal.getMetricObjective().getDataTypeName().equals(DataType.TYPE_HEART_POINTS.getName())) {
                    rings.setHeartPointsGoal((float) nextGoal.getMetricObjective().getValue());
                }
            }
        }
    };
    /**
     * Routes by the data type of the set's source, and reads only the first data point. An empty
     * set resets that ring's progress to zero rather than keeping the old value.
     */
    public OnSuccessListener<DataSet> dataSetOnSuccessListener = new OnSuccessListener<DataSet>() {
        @Override
        public void onSuccess(DataSet dataSet) {
            if (dataSet.getDataSource().getDataType().equals(DataType.TYPE_MOVE_MINUTES)) {
                // FIELD_DURATION is read as an int and widened to float, so a point holding 30
                // gives 30.0f.
                rings.setMoveMinutes(dataSet.isEmpty() ? 0.0f : dataSet.getDataPoints().get(0).getValue(Field.FIELD_DURATION).asInt());
            } else if (dataSet.getDataSource().getDataType().equals(DataType.TYPE_HEART_POINTS)) {
                float heartPoints = 0.0f;
                if (!dataSet.isEmpty()) {
                    // read the value as a float; format 2 is the float format
                    Value value = dataSet.getDataPoints().get(0).getValue(Field.FIELD_INTENSITY);
                    // Fails fast instead of reading a float from a value stored in another format.
                    Preconditions.checkState(value.getFormat() == Field.FORMAT_FLOAT, "Value is not in float format");
                    heartPoints = value.asFloat();
                }
                rings.setHeartPoints(heartPoints);
            }
        }
    };
    /**
     * Filled by OctogemWatchFace_MembersInjector during the inject call in surfaceCreated.
     */
    public TexturedProgram texturedProgram;
    public OctogemRings rings;
    /**
     * Held weakly, so any reader must handle get() returning null once the context is gone.
     */
    public WeakReference<Context> contextWeakReference;
    public Task<List<Goal>> heartPointsGoalTask;
    public Task<DataSet> heartPointsTask;
    public Task<List<Goal>> moveMinutesGoalTask;
    public Task<DataSet> moveMinutesTask;

    /**
     * Returns null when rings has not been created yet or gives no icon. Otherwise position serves
     * as both the component id and the z-order, so position 3 yields id 3 drawn at z-order 3.
     */
    public ImageComponent createOctogemComponent(int position) {
        Icon decomposableOctogemRings = getDecomposableRings();
        ImageComponent octogemComponent = decomposableOctogemRings != null
                        ? new ImageComponent.Builder().setComponentId(position).setZOrder(position).setImage(decomposableOctogemRings).build()
                        : null;
        ArrayList<ImageComponent> imageComponents = new ArrayList();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        if (octogemComponent != null) {
            Collections.addAll(imageComponents, octogemComponent);
        }
        return octogemComponent;
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        // Injection comes after the superclass setup and before any drawing, because drawRings
        // needs texturedProgram to be set.
        SharedCommonProgramComponent.commonProgramComponent.inject(this);
        contextWeakReference = new WeakReference(context);
        rings = new OctogemRings();
    }

    private void drawComplications(boolean isDebugDrawMode) {
        if (shouldDrawComplicationData()) {
            // the complication ids are fetched, but nothing is drawn for them
            for (int complicationId : getComplicationList().getComplicationIds()) {
            }
        }
    }

    @Override
    public void ambientModeChanged(boolean inAmbientMode) {
        super.ambientModeChanged(inAmbientMode);
        // Forwards to rings, so surfaceCreated must already have run.
        rings.onAmbientModeChanged(inAmbientMode);
    }

    /**
     * The decomposition is refreshed before the GL draw whenever the rings changed, so the
     * offloaded image does not fall behind the drawn one.
     */
    public void drawRings(float[] vpMatrix) {
        if (rings.isDirty()) {
            updateDecomposition();
        }

        texturedProgram.draw(rings.getModel(), vpMatrix);
    }

    /**
     * Null-safe, so it can be called before surfaceCreated and simply yields null.
     */
    public Icon getDecomposableRings() {
        return rings == null ? null : rings.getDecomposableIcon();
    }

    @Override
    public void onTimeChanged(int hours, int minutes) {
        super.onTimeChanged(hours, minutes);
    }

    /**
     * These setters pass straight through to rings and, like the listeners, need rings to exist.
     */
    public void setHeartPoints(float progress) {
        rings.setHeartPoints(progress);
    }

    public void setHeartPointsGoal(float progress) {
        rings.setHeartPointsGoal(progress);
    }

    public void setMoveMinutes(float progress) {
        rings.setMoveMinutes(progress);
    }

    public void setMoveMinutesGoal(float progress) {
        rings.setMoveMinutesGoal(progress);
    }
}
