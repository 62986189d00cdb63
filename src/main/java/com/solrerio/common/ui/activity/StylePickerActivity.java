/*
 * A picker that shows large option icons in a curved, snapping WearableRecyclerView and applies
 * the centered one through the subclass's setOption after debouncing. Icons come either from an
 * int array of resource ids in the Intent or, when that array is absent, from the thumbnails of
 * the StyleElement list. Every new Intent re-reads the extras and refreshes the adapter, and
 * tapping an icon applies it and closes the activity.
 */
package com.solrerio.common.ui.activity;

import android.support.v7.widget.LinearSnapHelper;
import android.support.wear.widget.CurvingLayoutCallback;

import android.content.Intent;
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
import android.widget.ImageView;

import com.solrerio.common.Debouncer;
import com.solrerio.common.R;
import com.solrerio.common.StyleElement;

import java.util.List;

/**
 * Subclasses implement setOption to apply the option at a given index.
 */
public abstract class StylePickerActivity extends WearableActivity {

  public static final String EXTRA_ICONS = "icons";
  public static final String EXTRA_TYPE = "type";
  public static final String EXTRA_OPTIONS = "options";
  public static final String EXTRA_WATCH_FACE_ID = "watch_face_id";

  public abstract void setOption(int i);

  public static final int DEBOUNCE_KEY = 1;

  public IconAdapter adapter;

  public WearableRecyclerView recyclerView;

  /**
   * When non-null, this array decides both the item count and the icons, and settingElements is
   * then used only by setCurrentItem(StyleElement).
   */
  public int[] iconResIds;

  public String watchFaceConfigId;
  public String settingType;
  public List<StyleElement> settingElements;

  /**
   * Set by the layout callback from the centered row's tag, and read by the debouncer when it
   * fires.
   */
  public int selectedOption;

  /**
   * Applies only the latest centered option on the UI thread. Unlike ItemPickerActivity, there is
   * no preview to redraw.
   */
  public Debouncer<Integer> debouncer = new Debouncer<>(new Debouncer.Callback<Integer>() {
    @Override
    public void call(Integer key) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          setOption(selectedOption);
        }
      });
    }
  }, 250);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_large_icon_list);

    recyclerView = (WearableRecyclerView) findViewById(R.id.recycler_view);

    adapter = new IconAdapter();
    // Same centering test as ItemPickerActivity: a row whose center is within 5% of the list
    // height from the middle is at full alpha and becomes selected. Other rows fade to 50%.
    WearableLinearLayoutManager layoutManager = new WearableLinearLayoutManager(this, new CurvingLayoutCallback(this) {
      @Override
      public void onLayoutFinished(View child, RecyclerView parent) {

        float centerOffset = ((float) child.getHeight() / 2.0f) / (float) parent.getHeight();
        float yRelativeToCenterOffset = (child.getTop() / (float) parent.getHeight()) + centerOffset;

        float progressToCenter = Math.abs(0.5f - yRelativeToCenterOffset);

        boolean centered = progressToCenter < 0.05f;

        child.animate().alpha(centered ? 1.0f : 0.5f);

        if (centered) {
          selectedOption = (int) child.getTag();
          debouncer.call(DEBOUNCE_KEY);
        }
      }
    });
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.setEdgeItemsCenteringEnabled(true);

    new LinearSnapHelper().attachToRecyclerView(recyclerView);

    // Runs after the adapter exists, because init calls adapter.notifyDataSetChanged.
    init(getIntent());
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Every new intent is applied, with no time guard.
    init(intent);
  }

  private void init(Intent intent) {
    // Any extra that is missing becomes null here.
    iconResIds = intent.getIntArrayExtra(EXTRA_ICONS);
    watchFaceConfigId = intent.getStringExtra(EXTRA_WATCH_FACE_ID);
    settingType = intent.getStringExtra(EXTRA_TYPE);
    settingElements = intent.getParcelableArrayListExtra(EXTRA_OPTIONS);
    adapter.notifyDataSetChanged();
  }

  public void setCurrentItem(int position) {
    // In order to scroll to the item, we need to wait until the next layout event (post initial layout).
    // This timing is necessary in order to calculate the visible height of the RecyclerView item to apply
    // to the vertical padding.

    recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

        // This will make sure that the item will move to center (center aligned) rather than top alignment

        int itemHeight = recyclerView.getChildAt(0).getHeight();
        // For a 400 px list with 100 px rows, this gives 150 px of top and bottom padding, so the
        // row at position scrolls to the middle. This needs at least one laid-out child.
        int padding = (int) (recyclerView.getHeight() * 0.5f - itemHeight * 0.5f);
        if (recyclerView.getPaddingTop() != padding) {
          recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), padding);
        }

        recyclerView.scrollToPosition(position);
        // The listener is removed before returning, so the padding and scroll happen on one frame
        // only.
        return true;
      }
    });
  }

  public void setCurrentItem(StyleElement item) {
    // Looks the item up in settingElements even when icons come from iconResIds, so the two lists
    // must share the same order.
    setCurrentItem(settingElements.indexOf(item));
  }

  public void onItemClicked(int position) {

    setOption(position);

    finish();
    // Closes with a slide-out-to-right exit animation and no enter animation.
    overridePendingTransition(0, R.anim.slide_out_to_right);
  }

  @Override
  public boolean onGenericMotionEvent(MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_SCROLL && RotaryEncoder.isFromRotaryEncoder(motionEvent)) {
      // Rotary input is negated, scaled by the system scroll factor and rounded into a vertical
      // pixel scroll. Only rotary scroll events are consumed.
      float delta = -RotaryEncoder.getRotaryAxisValue(motionEvent) * RotaryEncoder.getScaledScrollFactor(getApplicationContext());
      recyclerView.scrollBy(0, Math.round(delta));
      return true;
    }
    return false;
  }

  class IconAdapter extends RecyclerView.Adapter<IconAdapter.ViewHolder> {

    public IconAdapter() {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.large_icon_list_item, parent, false);

      return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IconAdapter.ViewHolder holder, int position) {
      // Provides the position that the layout callback reads back into selectedOption.
      holder.root.setTag(position);

      // The actual alpha will be calculated in the layout callback
      holder.root.setAlpha(0.5f);

      if (iconResIds != null) {
        holder.icon.setImageResource(iconResIds[position]);
      } else {
        holder.icon.setImageDrawable(settingElements.get(position).getThumbnailImage(StylePickerActivity.this));
      }
    }

    @Override
    public int getItemCount() {
      // When iconResIds is null, this depends on settingElements, which is null if the Intent had
      // no EXTRA_OPTIONS.
      return iconResIds != null ? iconResIds.length : settingElements.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

      public View root;
      public ImageView icon;

      public ViewHolder(View itemView) {
        super(itemView);

        root = itemView;

        icon = (ImageView) root.findViewById(R.id.icon);

        // Only the icon view takes taps, not the whole row, and the tapped position goes straight
        // to onItemClicked.
        icon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onItemClicked(getAdapterPosition());

            finish();
            overridePendingTransition(0, R.anim.slide_out_to_right);
          }
        });
      }
    }

  }
}
