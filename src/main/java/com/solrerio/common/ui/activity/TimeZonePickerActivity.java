/*
 * Abstract Wear activity that lists every TimeZoneHelper value in a vertical list that snaps to
 * the centre, and passes the tapped row's index to the subclass through setOption before it
 * closes. onCreate builds the list, dims rows that sit away from the centre, moves the header with
 * the list's scroll, and attaches a LinearSnapHelper. onGenericMotionEvent turns rotary-encoder
 * input into list scrolling. init reads watchFaceConfigId from the launching intent, and
 * onNewIntent reads it again when a new intent arrives. scrollTo waits until the first row has
 * been laid out before it pads the list and jumps to a position.
 */
package com.solrerio.common.ui.activity;

import android.support.v7.widget.LinearSnapHelper;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.wear.widget.WearableLinearLayoutManager;
import android.support.wear.widget.WearableRecyclerView;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.input.RotaryEncoder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.solrerio.common.R;
import com.solrerio.common.data.TimeZoneHelper;
import com.solrerio.common.databinding.TextItemBinding;

/**
 * Select time zone for watchApp that has a time zone field
 */
public abstract class TimeZonePickerActivity extends WearableActivity {

    /**
     * Intent extra key that init reads into watchFaceConfigId; getStringExtra leaves the field
     * null when the extra is absent.
     */
    public static final String EXTRA_WATCHFACE = "watchface";

    public String watchFaceConfigId;
    public WearableRecyclerView recyclerView;
    public TextView header;

    /**
     * List row n always shows TIME_ZONES[n], so any position passed to setOption is an index into
     * this array.
     */
    public static final TimeZoneHelper[] TIME_ZONES = TimeZoneHelper.values();

    private void init(Intent intent) {
        watchFaceConfigId = intent.getStringExtra(EXTRA_WATCHFACE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the findViewById calls below, which search only the layout set here.
        setContentView(R.layout.activity_settings_list);

        header = (TextView) findViewById(R.id.header);
        recyclerView = (WearableRecyclerView) findViewById(R.id.recycler_view);

        init(getIntent());

        header.setText(getResources().getString(R.string.time_zone));

        final WearableLinearLayoutManager mLayoutManager = new WearableLinearLayoutManager(this, new WearableLinearLayoutManager.LayoutCallback() {

            @Override
            public void onLayoutFinished(View child, RecyclerView parent) {

                // Figure out the child's center position relative to the parent's height
                float centerOffset = (float) child.getHeight() / 2.0f;
                // The child's vertical centre as a fraction of the parent's height: a 40px row
                // with top 100 in a 240px list gives (100 + 20) / 240 = 0.5.
                float yRelativeToCenterOffset = (child.getTop() + centerOffset) / parent.getHeight();

                // Normalize for center
                float progressToCenter = Math.abs(0.5f - yRelativeToCenterOffset);

                // Only a row whose centre lies within 10% of the list height from the middle is
                // fully opaque. In a 240px list that is 24px: the row above (0.5 distance 0) gets
                // alpha 1, while one with top 140 gives 0.667, distance 0.167, and stays at 0.5.
                child.animate().alpha(progressToCenter < 0.1f ? 1f : 0.5f);
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(new TimeZoneAdapter());
        // Lets the first and last rows scroll up to the centre, where the alpha rule and the snap
        // helper treat them like any other row.
        recyclerView.setEdgeItemsCenteringEnabled(true);

        recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int offset = recyclerView.computeVerticalScrollOffset();
                // The header moves up by exactly the list's scroll offset, so at an offset of 30
                // it sits 30px higher and scrolls out of view with the content.
                header.setTranslationY(-offset);
            }
        });

        // Attach the helper to the list
        LinearSnapHelper helper = new LinearSnapHelper();
        // After a fling the nearest row settles at the centre, which is the row the layout
        // callback draws fully opaque.
        helper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only scroll actions from the rotary encoder are consumed; every other generic motion
        // returns false so it is not treated as handled here.
        if (event.getAction() == MotionEvent.ACTION_SCROLL &&
                RotaryEncoder.isFromRotaryEncoder(event)) {
            // Get the rotary encoder scroll amount.
            float delta = -RotaryEncoder.getRotaryAxisValue(event);

            // Convert it into pixels by multiplying with scale factor.
            delta *= RotaryEncoder.getScaledScrollFactor(getApplicationContext());

            // Scroll the scrollable view.
            recyclerView.scrollBy(0, Math.round(delta));
            return true;
        }
        return false;
    }

    public void onItemClicked(int position) {
        // The subclass gets the choice before finish, while the activity is still alive.
        setOption(position);
        finish();
        // Called right after finish: 0 means no enter animation for the screen beneath, and the
        // picker slides out to the right.
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    /**
     * position is the clicked row, equal to an index into TIME_ZONES.
     */
    public abstract void setOption(int position);

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates only watchFaceConfigId; the list and its scroll state are left as they are.
        init(intent);
    }

    private class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {

            public final TextItemBinding binding;

            public ViewHolder(TextItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is looked up at click time, not bind time, so a recycled
                        // holder reports the row it currently shows.
                        onItemClicked(ViewHolder.this.getAdapterPosition());
                    }
                });
            }

            public TextItemBinding getBinding() {
                return binding;
            }
        }

        public TimeZoneAdapter() {

        }

        @Override
        public TimeZoneAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.text_item, parent, false);
            return new TimeZoneAdapter.ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(final TimeZoneAdapter.ViewHolder holder, int position) {
            TextItemBinding binding = holder.getBinding();
            binding.getRoot().setTag(position);
            // Rows start dimmed; the layout callback then raises the centred row to full opacity.
            binding.getRoot().setAlpha(0.5f);
            binding.text.setText(TIME_ZONES[position].getDisplayString());
        }

        @Override
        public int getItemCount() {
            return TIME_ZONES.length;
        }
    }

    public void scrollTo(final int position) {
        // A pre-draw listener is used because row and list heights are zero until layout has run.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                View childView = recyclerView.getChildAt(0);
                if (childView != null) {
                    // The listener removes itself only once a child exists, so the padding and the
                    // scroll run once; until then it stays registered and runs again before each
                    // draw.
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int childHeight = childView.getHeight();
                    // pad top and bottom so that an item can sit in the center
                    int initialOffset = (int) (recyclerView.getHeight() * 0.5f - childHeight * 0.5f);
                    // Padding is set only when it differs, which avoids an extra layout pass when
                    // it is already correct.
                    if (recyclerView.getPaddingTop() != initialOffset) {
                        recyclerView.setPadding(recyclerView.getPaddingLeft(), initialOffset, recyclerView.getPaddingRight(), initialOffset);
                    }
                    recyclerView.scrollToPosition(position);
                }
                // Returning true lets the current frame draw whether or not a child was found.
                return true;
            }
        });

    }
}
