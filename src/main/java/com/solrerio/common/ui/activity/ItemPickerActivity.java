/*
 * A watch-face setting picker that lists StyleElement options in a curved, snapping
 * WearableRecyclerView, beside an optional circular preview image or with a plain header title.
 * The options come from the launching Intent, or from getSettingElementsFromStyle when the Intent
 * carries none. The layout callback marks whichever row sits at the vertical center as
 * selectedOption. It then triggers the debouncer, whose callback applies the option on the UI
 * thread through the subclass's setOption and, when previews are on, redraws the preview from
 * generatePreview. Tapping a row applies that option at once and closes the activity, and onPause
 * logs the selected option to Analytics.
 */
package com.solrerio.common.ui.activity;

import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.LinearSnapHelper;
import android.support.wear.widget.CurvingLayoutCallback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.wear.widget.BoxInsetLayout;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrerio.common.Debouncer;
import com.solrerio.common.R;
import com.solrerio.common.StyleElement;
import com.solrerio.common.util.Analytics;

import java.util.List;

/**
 * Subclasses supply setOption and generatePreview, and may supply getSettingElementsFromStyle as a
 * fallback list of options.
 */
abstract public class ItemPickerActivity extends WearableActivity {

  public static final String TAG = "ItemPickerActivity";

  // Intent extra field keys
  public static final String EXTRA_OPTIONS = "options";
  public static final String EXTRA_WATCHFACE = "watchface";
  public static final String EXTRA_TYPE = "type";
  public static final String EXTRA_MODE = "mode";
  public static final String EXTRA_HEADER = "header";

  /**
   * The only key passed to the debouncer, so every centering event is funneled through one
   * debounce slot.
   */
  public static final int DEBOUNCE_KEY = 1;

  // Preview mode options. Either show no preview or show the preview on the left, right, or full-screen
  public enum PreviewMode {
    LEFT,
    RIGHT,
    FULL,
    DISABLED
  }

  public List<StyleElement> settingElements;

  public ItemAdapter adapter;

  public LinearLayout parent;

  public View leftPad;
  public View rightPad;

  public ImageView preview;
  public TextView header;

  public WearableRecyclerView recyclerView;
  public RecyclerView.LayoutManager layoutManager;

  public String watchFaceConfigId;
  public String settingType;

  /**
   * Position of the row last found centered, read from the row's view tag. It stays 0 until a row
   * is centered, and onPause logs the element at this index.
   */
  public int selectedOption;

  /**
   * Set from SystemClock.elapsedRealtime in init, in milliseconds, and used by onNewIntent to
   * ignore repeated intents.
   */
  public long lastInit;

  /**
   * The callback may run off the UI thread, so it posts to the UI thread before touching views. It
   * reads selectedOption when it fires, so it applies the latest centered row, not the one that
   * triggered it.
   */
  public Debouncer<Integer> debouncer = new Debouncer<>(new Debouncer.Callback<Integer>() {
    @Override
    public void call(Integer key) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          setOption(selectedOption);
          if (previewEnabled) updatePreview();
        }
      });
    }
  }, 500);

  /**
   * Applies the option at index i of settingElements. It is called both from the debouncer while
   * scrolling and on a tap.
   */
  public abstract void setOption(int i);

  /**
   * Must return a bitmap that RoundedBitmapDrawableFactory can wrap. It is first called from init
   * during onCreate, before the adapter exists.
   */
  public abstract Bitmap generatePreview();

  /**
   * Fallback source of options when the Intent has no EXTRA_OPTIONS list. The base version returns
   * null, which leaves the adapter with nothing to count.
   */
  public List<StyleElement> getSettingElementsFromStyle() {
    return null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_settings_list_preview);

    parent = (LinearLayout) findViewById(R.id.parent);
    preview = (ImageView) findViewById(R.id.preview);
    header = (TextView) findViewById(R.id.header);

    leftPad = findViewById(R.id.left_pad);
    rightPad = findViewById(R.id.right_pad);

    recyclerView = (WearableRecyclerView) findViewById(R.id.recycler_view);

    // Runs before the adapter is created, so init can only touch views and fields, not adapter.
    init(getIntent());


    adapter = new ItemAdapter();
    // Each laid-out child gets full opacity and icon scale once it is centered, and 50% alpha and
    // 75% scale otherwise.
    layoutManager = new WearableLinearLayoutManager(this, new CurvingLayoutCallback(this) {
      @Override
      public void onLayoutFinished(View child, RecyclerView parent) {

        // centerOffset is half the child's height as a fraction of the list height. Adding the top
        // fraction gives the child's center as a fraction, for example top 150 and height 100 in a
        // 400 list gives 0.375 + 0.125 = 0.5.
        float centerOffset = ((float) child.getHeight() / 2.0f) / (float) parent.getHeight();
        float yRelativeToCenterOffset = (child.getTop() / (float) parent.getHeight()) + centerOffset;

        float progressToCenter = Math.abs(0.5f - yRelativeToCenterOffset);

        // A row counts as centered when its center is within 5% of the list height from the
        // middle, which is 20 px for a 400 px list.
        boolean centered = progressToCenter < 0.05f;

        child.animate().alpha(centered ? 1.0f : 0.5f);
        child.findViewById(R.id.icon).animate().scaleX(centered ? 1.0f : 0.75f).scaleY(centered ? 1.0f : 0.75f);

        if (centered) {
          // The tag is the adapter position set in onBindViewHolder.
          selectedOption = (int) child.getTag();
          debouncer.call(DEBOUNCE_KEY);
        }
      }
    });
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.setEdgeItemsCenteringEnabled(true);

    // Move the header together with the list's scroll offset
    recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
      @Override
      public void onScrollChanged() {
        // Negating the scroll offset moves the header up by exactly as much as the list has
        // scrolled.
        int oldPadding = recyclerView.computeVerticalScrollOffset();
        header.setTranslationY(-oldPadding);
      }
    });

    // Snapping makes a fling settle with a row at the center, so the layout callback ends on a
    // selection.
    new LinearSnapHelper().attachToRecyclerView(recyclerView);
  }

  /**
   * @return true if the preview image is to the left of the recycler view
   */
  public Boolean isLeftPreview() {
    return leftPad.getVisibility() == View.VISIBLE;
  }

  /**
   * @return true if the preview image is to the right of the recycler view
   */
  public Boolean isRightPreview() {
    return rightPad.getVisibility() == View.VISIBLE;
  }

  public void setAdapter(RecyclerView.Adapter adapter) {
    recyclerView.setAdapter(adapter);
  }

  /**
   * Read by onBindViewHolder, the debouncer and onResume, and written only by setPreviewEnabled.
   */
  public boolean previewEnabled = true;

  private void init(Intent intent) {
    lastInit = SystemClock.elapsedRealtime();

    watchFaceConfigId = intent.getStringExtra(EXTRA_WATCHFACE);
    settingType = intent.getStringExtra(EXTRA_TYPE);
    settingElements = intent.getParcelableArrayListExtra(EXTRA_OPTIONS);
    if (settingElements == null) {
      settingElements = getSettingElementsFromStyle();
    }

    // A missing extra gives index 0, which is LEFT. Values outside 0 to 3 throw
    // ArrayIndexOutOfBoundsException.
    PreviewMode mode = PreviewMode.values()[intent.getIntExtra(EXTRA_MODE, 0)];
    // All modes except DISABLED show a preview image
    switch (mode) {
      // FULL leaves the pad visibility as the layout inflated it.
      case FULL:
        setPreviewEnabled(true);
        break;
      case LEFT: // Preview on the left
        setPreviewEnabled(true);
        setPreviewOnRight(false);
        break;
      case RIGHT: // Preview on the right
        setPreviewEnabled(true);
        setPreviewOnRight(true);
        break;
      case DISABLED: // Disabled mode - no preview
        setPreviewEnabled(false);
        // Only the DISABLED case keeps a header text, because it returns before the header is
        // cleared below.
        header.setText(intent.getStringExtra(EXTRA_HEADER));
        return;
    }

    // No header text when a preview is shown
    header.setText(null);
  }

  /**
   * This will change whether the image preview is on the left side or right side of the RecyclerView
   * @param preview true to use the right-side preview
   */
  private void setPreviewOnRight(boolean preview) {

    // The two pads are always set opposite, so exactly one side shows the preview.
    leftPad.setVisibility(preview ? View.GONE : View.VISIBLE);
    rightPad.setVisibility(preview ? View.VISIBLE : View.GONE);
  }

  private void setPreviewEnabled(boolean previewEnabled) {
    this.previewEnabled = previewEnabled;
    // With a preview on, boxedEdges is cleared and the preview is drawn right away. Turning it off
    // hides both pads, replaces the image with the background color and sets boxedEdges.
    if (previewEnabled) {
      ((BoxInsetLayout.LayoutParams) parent.getLayoutParams()).boxedEdges = 0;
      updatePreview();
    } else {
      leftPad.setVisibility(View.GONE);
      rightPad.setVisibility(View.GONE);
      preview.setImageResource(R.color.microapp_primary_bg_color);
      ((BoxInsetLayout.LayoutParams) parent.getLayoutParams()).boxedEdges = 5;
    }
  }

  public void updatePreview() {
    // Wraps the subclass bitmap and clips it to a circle.
    RoundedBitmapDrawable circDrawable = RoundedBitmapDrawableFactory.create(getResources(), generatePreview());
    circDrawable.setCircular(true);
    preview.setImageDrawable(circDrawable);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // Re-initializes only if more than 2000 ms have passed since the last init. For example, an
    // intent arriving 1.5 s after onCreate is ignored.
    if (lastInit < SystemClock.elapsedRealtime() - 2000) {
      init(intent);
      notifyDataSetChanged();
    }
  }

  public void setCurrentItem(StyleElement item) {
    // indexOf uses StyleElement.equals and gives -1 when the item is absent.
    int position = settingElements.indexOf(item);

    // In order to scroll to the item, we need to wait until the next layout event (post initial layout).
    // This timing is necessary in order to calculate the visible height of the RecyclerView item to apply
    // to the vertical padding.

    recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

        // This will make sure that the item will move to center (center aligned) rather than top alignment

        int itemHeight = recyclerView.getChildAt(0).getHeight();
        // Centering padding is half the list height minus half a row height, so the first and last
        // rows can reach the middle. For example, a 400 px list with 100 px rows gets 150 px top
        // and bottom. This needs at least one child laid out.
        int padding = (int) (recyclerView.getHeight() * 0.5f - itemHeight * 0.5f);
        // Skips setPadding when the padding already matches, so no extra layout pass is triggered.
        if (recyclerView.getPaddingTop() != padding) {
          recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), padding);
        }

        recyclerView.scrollToPosition(position);
        // Returning true lets the current frame draw. The listener removed itself above, so this
        // runs once.
        return true;
      }
    });
  }

  public void notifyDataSetChanged() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public boolean onGenericMotionEvent(MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_SCROLL && RotaryEncoder.isFromRotaryEncoder(motionEvent)) {
      // The rotary axis value is negated and scaled by the system scroll factor, then rounded to
      // whole pixels for scrollBy.
      float delta = -RotaryEncoder.getRotaryAxisValue(motionEvent) * RotaryEncoder.getScaledScrollFactor(getApplicationContext());
      recyclerView.scrollBy(0, Math.round(delta));
      // Returning true consumes rotary scrolls, and all other generic motion falls through as
      // unhandled.
      return true;
    }
    return false;
  }

  public void onItemClicked(int position) {

    // Applies the tapped option directly, without waiting for the debouncer.
    setOption(position);

    finish();
    // Replaces the exit animation with a slide to the right and no enter animation.
    overridePendingTransition(0, R.anim.slide_out_to_right);
  }

  @Override
  public void onPause() {
    // Throws if settingElements is empty or null, since selectedOption defaults to 0.
    StyleElement element = settingElements.get(selectedOption);
    Analytics.logEvent(
        this,
        Analytics.EventName.Settings,
        settingType + "/" + element.getId(),
        watchFaceConfigId
    );

    super.onPause();

    // Paused after super.onPause. onResume redraws the preview first and then resumes it.
    debouncer.pause();
  }

  @Override
  public void onResume() {
    if (previewEnabled) updatePreview();

    super.onResume();

    debouncer.resume();
  }

  private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    @Override
    public ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.settings_list_item, parent, false);

      return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemAdapter.ViewHolder holder, int position) {
      // Stores the position for the layout callback to read back as selectedOption.
      holder.root.setTag(position);

      // The actual alpha/scale will be calculated in the layout callback
      holder.root.setAlpha(0.5f);
      holder.icon.setScaleX(0.75f);
      holder.icon.setScaleY(0.75f);

      // Names are shown only when there is no preview image.
      holder.name.setText(previewEnabled ? null : settingElements.get(position).getDisplayName());

      Drawable image = settingElements.get(position).getThumbnailImage(holder.icon.getContext());

      if (image != null) {
        holder.icon.setImageDrawable(image);
        holder.icon.setContentDescription(settingElements.get(position).getId());
      } else {
        // Recycled holders may still show an old icon, so a missing thumbnail is replaced with a
        // transparent color and an empty description.
        holder.icon.setImageResource(android.R.color.transparent);
        holder.icon.setContentDescription("");
      }


    }

    @Override
    public int getItemCount() {
      // Throws if settingElements is null, for example when neither the Intent nor
      // getSettingElementsFromStyle provides a list.
      return settingElements.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

      public View root;
      public ImageView icon;
      public TextView name;

      public ViewHolder(View itemView) {
        super(itemView);

        root = itemView;
        icon = (ImageView) itemView.findViewById(R.id.icon);
        name = (TextView) itemView.findViewById(R.id.name);

        // getAdapterPosition gives the current position at tap time, not the one bound when the
        // holder was created.
        root.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onItemClicked(getAdapterPosition());
          }
        });
      }
    }

  }
}
