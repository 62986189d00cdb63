/*
 * Shows a curved, snapping list of daily step goals from 200 to 30000 in steps of 200 and saves
 * the tapped value as the step-goal preference. The list opens scrolled to the stored goal, which
 * defaults to 10000. The row nearest the vertical center is drawn fully opaque while the others
 * are dimmed, and rotary input scrolls the list. Rows and goals convert both ways with goal = 200
 * + 200 × position; a stored value off that grid opens at the row below it through integer
 * division.
 */
package com.solrerio.common.ui.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.wear.widget.CurvingLayoutCallback;
import android.support.wear.widget.WearableLinearLayoutManager;
import android.support.wear.widget.WearableRecyclerView;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.input.RotaryEncoder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.solrerio.common.R;
import com.solrerio.common.databinding.GoalTextItemBinding;

public class FitnessGoalActivity extends WearableActivity {
    public static final String TAG = "FitnessGoalActivity";
    public static final int STEP_GOAL_END = 30000;
    public static final int STEP_GOAL_INCREMENT = 200;
    public static final int STEP_GOAL_START = 200;
    
    public WearableRecyclerView recyclerView;

    /**
     * Uses 10000 as the default when the preference is unset.
     */
    public static int getStepGoal(Context context) {
        String key = context.getString(R.string.pref_step_goal);
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                key,
                10000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_list);

        recyclerView = (WearableRecyclerView) findViewById(R.id.recycler_view);

        WearableLinearLayoutManager manager = new WearableLinearLayoutManager(
                this,
                new CurvingLayoutCallback(this) {
                    @Override
                    public void onLayoutFinished(View child, RecyclerView parent) {
                        // Computes the child's center as a fraction of the parent height: top
                        // divided by height, plus half the child height divided by height.
                        // Example: a 100 px row at top 250 in a 600 px list gives 250/600 + 50/600
                        // = 0.5, which is within 0.05 of the middle, so the row is drawn at alpha
                        // 1.
                        float centerOffset =
                                ((float) child.getHeight() / 2.0f)
                                        / (float) parent.getHeight();
                        float yRelativeToCenterOffset =
                                (child.getTop() / (float) parent.getHeight()) + centerOffset;
                        boolean selected = Math.abs(yRelativeToCenterOffset - 0.5f) < 0.05f;
                        child.animate().alpha(selected ? 1.0f : 0.5f);
                    }
                });

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new StepGoalAdapter());

        new LinearSnapHelper().attachToRecyclerView(recyclerView);

        int stepGoal = getStepGoal(this);
        // Example: the default 10000 gives (10000 - 200) / 200 = 49, the row showing 10000.
        scrollTo((stepGoal - STEP_GOAL_START) / STEP_GOAL_INCREMENT);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_SCROLL &&
                RotaryEncoder.isFromRotaryEncoder(motionEvent)) {
            // Negates the rotary axis value, scales it by the system scroll factor and rounds to
            // whole pixels for scrollBy.
            final float delta = -RotaryEncoder.getRotaryAxisValue(motionEvent);
            final float scrollFactor =
                    RotaryEncoder.getScaledScrollFactor(getApplicationContext());
            recyclerView.scrollBy(0, Math.round(delta * scrollFactor));

            // Only rotary scroll events are consumed; every other motion event returns false here.
            return true;
        }

        return false;
    }

    private void onItemClicked(int position) {
        String key = getString(R.string.pref_step_goal);
        // commit() writes synchronously before the activity finishes. Example: position 49 stores
        // 200 + 200 × 49 = 10000.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(
                key,
                STEP_GOAL_START + STEP_GOAL_INCREMENT * position).commit();
        finish();
        // Replaces the default exit animation with a slide to the right and no enter animation.
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    /**
     * Waits for a pre-draw that has a laid-out child, because row height is unknown before layout.
     * Until then the listener stays registered and lets every draw proceed.
     */
    private void scrollTo(final int position) {
        recyclerView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        View child = recyclerView.getChildAt(0);
                        if (child != null) {
                            recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                            int itemHeight = child.getHeight();

                            // Top and bottom padding of half the list height minus half a row let
                            // the first and last rows reach the center. Example: a 600 px list
                            // with 100 px rows gets 250 px padding.
                            int top = (int) ((recyclerView.getHeight() * 0.5f) -
                                           (itemHeight * 0.5f));
                            // Padding is set only when it differs, which skips a redundant
                            // setPadding.
                            if (recyclerView.getPaddingTop() != top) {
                                recyclerView.setPadding(
                                        recyclerView.getPaddingLeft(),
                                        top,
                                        recyclerView.getPaddingRight(),
                                        top);
                            }

                            recyclerView.scrollToPosition(position);
                        }

                        return true;
                    }
                });
    }

    private class StepGoalAdapter
            extends RecyclerView.Adapter<StepGoalAdapter.ViewHolder> {
        @Override
        public StepGoalAdapter.ViewHolder onCreateViewHolder(
                ViewGroup parent,
                int viewType) {
            return new ViewHolder(
                    DataBindingUtil.inflate(
                            LayoutInflater.from(parent.getContext()),
                            R.layout.goal_text_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            GoalTextItemBinding binding = holder.getBinding();
            binding.text.setText(
                    Integer.toString(position * STEP_GOAL_INCREMENT + STEP_GOAL_START));
            // Every bound row starts dimmed; the layout callback raises the centered row to full
            // opacity.
            binding.getRoot().setAlpha(0.5f);
        }

        @Override
        public int getItemCount() {
            // (30000 - 200) / 200 + 1 = 150 rows, positions 0 to 149, with the last showing 30000.
            return (STEP_GOAL_END - STEP_GOAL_START) / STEP_GOAL_INCREMENT + 1;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public final GoalTextItemBinding binding;

            public ViewHolder(GoalTextItemBinding binding) {
                super(binding.getRoot());

                this.binding = binding;
                this.binding.getRoot().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The position is read at click time, so the saved goal follows
                                // the row's current position rather than its position when the
                                // holder was created.
                                outerAdapter().outerActivity().onItemClicked(
                                        getAdapterPosition());
                            }
                        });
            }

            final StepGoalAdapter outerAdapter() { return StepGoalAdapter.this; }

            public GoalTextItemBinding getBinding() { return binding; }
        }
        final FitnessGoalActivity outerActivity() { return FitnessGoalActivity.this; }
    }
}
