/*
 * Builds a watch-face settings screen for a Wear device as a rotary-scrollable list. Row 0 is
 * either a faded, circular screenshot of the watch face with a tappable circle over each
 * complication slot, or a plain text header; the rows after it come from the subclass. The inner
 * adapter asks the system ProviderInfoRetriever for each complication's current provider and
 * paints that icon into the matching circle. Tapping a circle, or the row treated as the
 * background image, opens the system provider chooser, and onActivityResult feeds the choice back
 * into the icon state. A broadcast receiver, registered in onResume and removed in onPause,
 * reloads complication state when the watch face reports that its complications changed.
 */
package com.solrerio.common.ui.activity;

import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.SimpleItemAnimator;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.wear.widget.WearableRecyclerView;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.complications.ComplicationProviderInfo;
import android.support.wearable.complications.ProviderInfoRetriever;
import android.support.wearable.input.RotaryEncoder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.R;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.common.util.Analytics;
import com.solrerio.engine.GLSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract base for a watch face's settings list. Subclasses supply the watch face, its service
 * class, the row count, labels, icons, toggles and click handling, and may override the hooks that
 * have default bodies further down.
 */
public abstract class WearableConfigActivity extends WearableActivity{
    public static final String TAG = "WearableConfigActivity";

    /**
     * Request codes passed to startActivityForResult so that onActivityResult can tell which
     * chooser returned.
     */
    public static final int COMPLICATION_CONFIG_REQUEST_CODE = 1001;
    public static final int BACKGROUND_PROVIDER_CHOOSER_REQUEST_CODE = 1002;
    public static final int RESET_TO_DEFAULT_REQUEST_CODE = 1003;

    /**
     * Row 0 is the preview or header, so a subclass item index is the adapter position minus this
     * offset; adapter position 3 is subclass item 2.
     */
    public static final int HEADER_ID_OFFSET = 1;

    public WearableRecyclerView mRecyclerView;

    /**
     * Despite its name this is the list's RecyclerView adapter, and it also holds the complication
     * icon state.
     */
    public WearableConfigViewHolder mAdapter;

    /**
     * The application context, used to build the retriever, the complication ImageViews and the
     * chooser intents.
     */
    public Context mContext;
    /**
     * Set in onCreate and updated by mComplicationReceiver; together with
     * mHasBackgroundComplication it gates provider retrieval and the choice of row 0's type.
     */
    public boolean mHasComplications;
    public boolean mHasBackgroundComplication;
    public ComplicationList mComplicationList;

    /**
     * Each listener is told about every provider result the adapter receives, after the icons are
     * updated.
     */
    public ArrayList<WearableConfigActivityListener> listeners = new ArrayList<>();
    /**
     * When true the adapter reports exactly two rows: row 0 and one reset-to-default row.
     */
    public boolean usingChooseYourLook = false;

    public boolean isSavingLook = false;
    /**
     * When true, setUpComplicationViews rebuilds existing complication circles instead of skipping
     * them; that method clears the flag when it finishes.
     */
    public boolean refreshComplications = false;

    /**
     * Android delivers onActivityResult before onResume, so this flag tells the following onResume
     * that a complication result already scheduled its own bounds update.
     */
    public AtomicBoolean isActivityResult = new AtomicBoolean(false);

    public interface WearableConfigActivityListener {
        void onProviderInfoReceived(int id, ComplicationProviderInfo complicationProviderInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_settings);

        mRecyclerView = (WearableRecyclerView) findViewById(R.id.recycler_view);

        mContext = getApplicationContext();
        if (getWatchFace() != null && getWatchFace().getComplicationList() != null) {
            mComplicationList = getWatchFace().getComplicationList();
        }
        // A missing watch face or complication list leaves mComplicationList null, and both flags
        // then become false.
        mHasComplications = mComplicationList != null && mComplicationList.getNumOfComplications() > 0;
        mHasBackgroundComplication = mComplicationList != null && mComplicationList.isBackgroundSet();

        mAdapter = new WearableConfigViewHolder();

        // RecyclerView refuses to change stable-id mode once the adapter has observers, so this
        // call must come before setAdapter.
        mAdapter.setHasStableIds(hasStableIds());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new ListPaddingDecoration());

        // Padding depends on laid-out children, so this defers the work to the first draw instead
        // of doing it now.
        refreshHeaderView();

        Analytics.logEvent(this, Analytics.EventName.Settings, "watchface_settings", "Open Watchface Settings");
    }

    /**
     * The id of the last complication circle tapped, or -1 before any tap.
     */
    public int getSelectedComplicationId() {
        return mAdapter.mSelectedComplicationId;
    }

    public boolean isBackgroundComplicationSet() {
        // True once a background provider icon has been loaded as a drawable.
        return mAdapter.complicationBackgroundIcon != null;
    }

    /**
     * Returns the adapter's full count (subclass count plus one), so the background row is checked
     * at that value plus HEADER_ID_OFFSET; with 4 subclass rows that is position 6.
     */
    public int getBackgroundComplicationIndex() {
        return mAdapter.getItemCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ComplicationProviderInfo complicationProviderInfo = data.getParcelableExtra("android.support.wearable.complications.EXTRA_PROVIDER_INFO");

            if (requestCode == COMPLICATION_CONFIG_REQUEST_CODE) {
                // Stops the onResume that follows from running a second, immediate bounds update.
                isActivityResult.set(true);
                mAdapter.updateComplicationIcon(mAdapter.mSelectedComplicationId, complicationProviderInfo);
                // Subclasses that opt in get a full rebind, background and bounds refresh 400 ms
                // later; the rest only redraw the faded background now.
                if (shouldUpdateComplicationsBound()) {
                    if (mAdapter.mPreviewAndComplicationsViewHolder != null) {
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                                updateComplicationPreviewBackground();
                                mAdapter.mPreviewAndComplicationsViewHolder.updateComplicationBounds();
                            }
                        }, 400);
                    }
                } else {
                    mAdapter.updateComplicationPreviewBackground();
                }
            } else if (requestCode == BACKGROUND_PROVIDER_CHOOSER_REQUEST_CODE) {
                // The full refresh is delayed by one second and skipped if the activity is already
                // finishing by then.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isFinishing()) {
                            notifyDataSetChanged();
                            updateComplicationPreviewBackground();
                        }
                    }
                }, 1000);
                // The hook runs straight away, before the adapter stores the new background icon
                // and long before the delayed refresh.
                onBackgroundImageProviderResult(complicationProviderInfo);
                mAdapter.updateBackgroundComplicationIcon(complicationProviderInfo);
                finishActivity(BACKGROUND_PROVIDER_CHOOSER_REQUEST_CODE);
            }
        }
    }

    /**
     * Hook for subclasses that react to a newly chosen background provider; the default does
     * nothing.
     */
    public void onBackgroundImageProviderResult(ComplicationProviderInfo complicationProviderInfo) {}

    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_SCROLL && RotaryEncoder.isFromRotaryEncoder(ev)) {
            // Don't forget the negation here
            float delta = -RotaryEncoder.getRotaryAxisValue(ev) * RotaryEncoder.getScaledScrollFactor(getApplicationContext());

            // Swap these axes if you want to do horizontal scrolling instead
            mRecyclerView.scrollBy(0, Math.round(delta));

            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // Pairs with registerReceivers in onResume; unregistering a receiver that is not
        // registered throws, so the two must stay matched.
        unregisterReceiver(mComplicationReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        registerReceivers();

        mAdapter.notifyDataSetChanged();
        mAdapter.updateComplicationPreviewBackground();

        // Skipped right after a complication result, which already posted its own delayed update;
        // the flag is then cleared so later resumes update as normal.
        if (shouldUpdateComplicationsBound() && mAdapter.mPreviewAndComplicationsViewHolder != null
                && !isActivityResult.get()) {
            mAdapter.mPreviewAndComplicationsViewHolder.updateComplicationBounds();
        }
        isActivityResult.set(false);
    }

    /**
     * Read once in onCreate before the adapter is attached; subclasses override it to enable
     * stable ids.
     */
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Acts only when the broadcast's complication flag differs from the current one; a missing
     * extra counts as false.
     */
    public final BroadcastReceiver mComplicationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.solrerio.common.ACTION_COMPLICATION_RECEIVER")) {
                boolean hasComplications = intent.getBooleanExtra("EXTRA_COMPLICATIONS", false);
                if (mHasComplications != hasComplications) {
                    if (getWatchFace() != null && getWatchFace().getComplicationList() != null) {
                        mComplicationList = getWatchFace().getComplicationList();
                    }
                    mHasComplications = hasComplications;
                    mHasBackgroundComplication = mComplicationList.isBackgroundSet();
                    // This queries providers only if no query has run yet, because
                    // getComplicationProviderInfo checks hasRetrievedProviderInfo.
                    mAdapter.getComplicationProviderInfo();
                    refreshHeaderView();
                }
            }
        }
    };

    private void registerReceivers() {
        registerReceiver(mComplicationReceiver, new IntentFilter("com.solrerio.common.ACTION_COMPLICATION_RECEIVER"));
    }

    /**
     * Adds a one-shot pre-draw listener that removes itself on its first call, applies the top
     * padding once children exist, and then lets the draw go ahead by returning true.
     */
    private void refreshHeaderView() {
        mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (mRecyclerView.getChildCount() > 0) {
                    setupCenteredPadding();
                }
                return true;
            }
        });

        // Forces a new layout pass so the pre-draw listener fires with the rows in place.
        mAdapter.notifyDataSetChanged();
    }

    private void unregisterReceivers() {
        unregisterReceiver(mComplicationReceiver);
    }

    /**
     * Adds a bottom gap the height of settings_circle_width under the last row, so that row can
     * scroll clear of the screen edge.
     */
    public class ListPaddingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Read once when the decoration is created in onCreate.
         */
        public final int mPadding = (int) getResources().getDimension(R.dimen.settings_circle_width);

        @Override
        public void getItemOffsets(Rect outRect,
                                   View view,
                                   RecyclerView parent,
                                   RecyclerView.State state) {
            int childPosition = parent.getChildAdapterPosition(view);
            // Views being removed or animated report NO_POSITION and get no offset.
            if (childPosition == RecyclerView.NO_POSITION) {
                return;
            } else if (mAdapter.getItemCount() == 1 && shouldShowComplicationHeader()) {
                return;
            }

            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null) {
                if (childPosition == adapter.getItemCount() - 1) {
                    outRect.bottom = mPadding;
                }
            }
        }
    }

    /**
     * Sets the top padding to the expand-more drawable's intrinsic height, first scrolling back to
     * the focused row (or row 0) so the padding change does not shift what is shown; only done
     * when the complication preview is row 0.
     */
    private void setupCenteredPadding() {
        if (mRecyclerView.getChildCount() < 1) {
            return;
        }

        if (shouldShowComplicationHeader()) {
            Drawable drawable = getDrawable(R.drawable.ic_expand_more_white_22);
            int paddingTop = drawable.getIntrinsicHeight();

            View focusedChild = mRecyclerView.getFocusedChild();
            int position = 0;
            if (focusedChild != null) {
                position = mRecyclerView.getLayoutManager().getPosition(focusedChild);
            }

            mRecyclerView.getLayoutManager().scrollToPosition(position);
            mRecyclerView.setPadding(
                    mRecyclerView.getPaddingLeft(),
                    paddingTop,
                    mRecyclerView.getPaddingRight(),
                    mRecyclerView.getPaddingBottom());
        }
    }

    /**
     * Row types are chosen by getItemViewType: the preview or the text header at position 0, and
     * settings rows everywhere else.
     */
    private class WearableConfigViewHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int TYPE_PREVIEW_AND_COMPLICATIONS_CONFIG = 0;
        public static final int TYPE_SETTINGS_HEADER = 1;
        public static final int TYPE_SETTINGS_CONFIG = 2;

        /**
         * Replaced each time RecyclerView creates a preview holder; the activity reaches the
         * preview through this field.
         */
        public PreviewAndComplicationsViewHolder mPreviewAndComplicationsViewHolder;
        /**
         * Keeps provider retrieval to one query until refreshComplicationIcons resets it.
         */
        public boolean hasRetrievedProviderInfo = false;
        /**
         * Set by the activity's refreshComplicationIcons and read when row 0 is bound, to rebuild
         * the circles and query providers again.
         */
        public boolean refreshComplicationIcons = false;
        /**
         * Maps complication id to provider icon; a null value means no provider, drawn as a plus
         * with a dashed ring.
         */
        public HashMap<Integer, Icon> complicationPreviewIcons = new HashMap<Integer, Icon>();

        public ProviderInfoRetriever mProviderInfoRetriever;
        public int mSelectedComplicationId = -1;

        public Drawable complicationBackgroundIcon;
        /**
         * Null shows the settings string in the header row.
         */
        public String mHeaderText;

        /**
         * The retriever runs on a cached thread pool, is initialised before the first query and is
         * released in onDetachedFromRecyclerView.
         */
        public WearableConfigViewHolder() {
            mProviderInfoRetriever =
                    new ProviderInfoRetriever(mContext, Executors.newCachedThreadPool());
            mProviderInfoRetriever.init();
            getComplicationProviderInfo();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            switch (type) {
                case TYPE_PREVIEW_AND_COMPLICATIONS_CONFIG:
                    mPreviewAndComplicationsViewHolder = new PreviewAndComplicationsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.config_menu_complication_preview, parent, false));
                    return mPreviewAndComplicationsViewHolder;
                case TYPE_SETTINGS_HEADER:
                    return new SettingsHeaderViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.settings_header_item, parent, false));
                case TYPE_SETTINGS_CONFIG:
                    return new SettingsViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.settings_list_item, parent, false));
            }

            return null;
        }

        @Override
        public int getItemViewType(int position) {
            boolean isFullPosition = mHasComplications && shouldShowComplicationHeader() && position == 0;
            boolean isHeaderPosition = (!mHasComplications || !shouldShowComplicationHeader()) && position == 0;
            if (isFullPosition) {
                return TYPE_PREVIEW_AND_COMPLICATIONS_CONFIG;
            } else if (isHeaderPosition) {
                return TYPE_SETTINGS_HEADER;
            } else {
                return TYPE_SETTINGS_CONFIG;
            }
        }

        @Override
        public long getItemId(int position) {
            return WearableConfigActivity.this.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return usingChooseYourLook ? 2 : WearableConfigActivity.this.getItemCount() + HEADER_ID_OFFSET;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = holder.getItemViewType();
            switch (type) {
                case TYPE_PREVIEW_AND_COMPLICATIONS_CONFIG:
                        if (refreshComplicationIcons) {
                            if (mPreviewAndComplicationsViewHolder != null) {
                                mPreviewAndComplicationsViewHolder.setUpComplicationViews();
                            }
                            refreshComplicationIcons();
                        }
                    break;
                case TYPE_SETTINGS_HEADER:
                    SettingsHeaderViewHolder settingsHeaderViewHolder = (SettingsHeaderViewHolder) holder;
                    settingsHeaderViewHolder.root.setTag(position);
                    settingsHeaderViewHolder.header.setText(mHeaderText == null ? getString(R.string.settings) : mHeaderText);
                    break;
                case TYPE_SETTINGS_CONFIG:
                    SettingsViewHolder settingsViewHolder = (SettingsViewHolder) holder;
                    settingsViewHolder.root.setTag(position);

                    // A null result means the option has no switch, so the switch is hidden.
                    Boolean isToggled = isOptionToggled(position);
                    if (isToggled != null) {
                        settingsViewHolder.toggle.setVisibility(View.VISIBLE);
                        settingsViewHolder.toggle.setChecked(isOptionToggled(position));
                    } else {
                        settingsViewHolder.toggle.setVisibility(View.GONE);
                    }

                    // The background check comes first, so it wins over choose-your-look and
                    // subclass rows at the same position.
                    if (position == (getBackgroundComplicationIndex() + HEADER_ID_OFFSET)) {
                        settingsViewHolder.name.setText(getString(R.string.background_image));

                        settingsViewHolder.icon.setImageDrawable(isBackgroundComplicationSet() ? complicationBackgroundIcon : getDrawable(R.drawable.ic_plus));
                    } else if (usingChooseYourLook) {
                        settingsViewHolder.name.setText(getString(R.string.reset_default));
                        settingsViewHolder.icon.setImageDrawable(getCYLResetIcon());
                    } else {
                        // Subclasses get the raw adapter position, which counts row 0.
                        settingsViewHolder.name.setText(getLabel(position));
                        settingsViewHolder.icon.setImageDrawable(getIcon(position));
                    }
                    break;
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            // Frees the retriever's connection; no provider callbacks arrive after this.
            mProviderInfoRetriever.release();
        }

        /*
         * Request updates from system for complication information.
         */
        public void getComplicationProviderInfo() {
            if ((mHasComplications || mHasBackgroundComplication) && !hasRetrievedProviderInfo) {
                hasRetrievedProviderInfo = true;
                // Cleared here so rebinding row 0 while this query runs does not start another
                // one.
                refreshComplicationIcons = false;
                int[] complications;
                if (mComplicationList.isBackgroundSet()) {
                    complications = Arrays.copyOf(mComplicationList.getComplicationIds(), mComplicationList.getComplicationIds().length + 1);
                    complications[complications.length - 1] = mComplicationList.getBackgroundId();
                } else {
                    complications = mComplicationList.getComplicationIds();
                }

                // Retrieves information for all complications.
                mProviderInfoRetriever.retrieveProviderInfo(
                        new ProviderInfoRetriever.OnProviderInfoReceivedCallback() {
                            @Override
                            public void onProviderInfoReceived(
                                    int complicationId, ComplicationProviderInfo complicationProviderInfo) {
                                String msg = "onProviderInfoReceived: " + complicationProviderInfo;

                                // Every result updates the icon map and redraws its circle; the
                                // background id also updates the background row.
                                updateComplicationIcon(complicationId, complicationProviderInfo);

                                if (complicationId == mComplicationList.getBackgroundId()) {
                                    updateBackgroundComplicationIcon(complicationProviderInfo);
                                }

                                for (WearableConfigActivityListener wearableConfigActivityListener : listeners) {
                                    wearableConfigActivityListener.onProviderInfoReceived(complicationId, complicationProviderInfo);
                                }
                            }
                        }, new ComponentName(mContext, getWatchFaceServiceClass()), complications);
            }
        }

        /**
         * Stores the provider icon, or null when there is no info or no icon, and redraws only
         * that complication's circle.
         */
        public void updateComplicationIcon(int complicationId, ComplicationProviderInfo complicationProviderInfo) {
            if (complicationProviderInfo != null && complicationProviderInfo.providerIcon != null) {
                complicationPreviewIcons.put(complicationId, complicationProviderInfo.providerIcon);
            } else {
                complicationPreviewIcons.put(complicationId, null);
            }
            drawSelectedComplicationIcon(complicationId);
        }

        /**
         * Null info clears the background icon; info that has no icon is logged and keeps the
         * previous drawable. The background row is then rebound either way.
         */
        public void updateBackgroundComplicationIcon(ComplicationProviderInfo complicationProviderInfo) {
            if (complicationProviderInfo != null) {
                if (complicationProviderInfo.providerIcon == null) {
                    Log.e(TAG, "No providerIcon for: " + complicationProviderInfo.toString());
                } else {
                    complicationBackgroundIcon = complicationProviderInfo.providerIcon.loadDrawable(mContext);
                }
            } else {
                complicationBackgroundIcon = null;
            }

            notifyItemChanged(getBackgroundComplicationIndex() + HEADER_ID_OFFSET);
        }

        public void updateComplicationPreviewBackground() {
            if (mPreviewAndComplicationsViewHolder != null) {
                mPreviewAndComplicationsViewHolder.setComplicationPreviewBackground();
            }
        }

        /**
         * Refresh the complication icons if refreshComplicationIcons is true
         */
        private void refreshComplicationIcons() {
            if (refreshComplicationIcons) {
                refreshComplicationIcons = true;
                hasRetrievedProviderInfo = false;
                getComplicationProviderInfo();
            }
        }

        /**
         * Draws the icon of the selected complication of id {@param complicationId} onto the
         * equivalent view by {@param complicationId}.
         */
        private void drawSelectedComplicationIcon(int complicationId) {
            if (mComplicationList.getComplication(complicationId).showInComplicationPicker() && (shouldShowComplicationHeader() && complicationId >= 0)) {
                Bitmap compBitmap;
                Drawable complicationDrawable;

                ImageView complicationImageView = null;
                if (mPreviewAndComplicationsViewHolder != null && mPreviewAndComplicationsViewHolder.mComplicationRootView != null) {
                    complicationImageView = (ImageView) mPreviewAndComplicationsViewHolder.mComplicationRootView.findViewById(complicationId);
                }

                if (complicationImageView == null) {
                    String msg = "Complication Image view doesn't exist: " + complicationId;
                } else {
                    // An unmeasured view has zero size and cannot be scaled into, so the else
                    // branch asks the activity to rebind row 0 and draw again later.
                    if (complicationImageView.getWidth() > 0 &&
                            complicationImageView.getHeight() > 0) {

                        Icon icon = complicationPreviewIcons.get(complicationId);
                        if (icon != null) {
                            complicationDrawable = icon.loadDrawable(mContext);
                            // An icon whose drawable fails to load is shown as a 1x1 transparent
                            // bitmap.
                            if (complicationDrawable == null) {
                                int[] colors = new int[1];
                                colors[0] = Color.argb(0, 0, 0, 0);
                                compBitmap = Bitmap.createBitmap(colors, 1, 1,
                                        Bitmap.Config.ARGB_8888);
                            } else {
                                compBitmap = ComplicationUtil.getBitmapNoFlip(complicationDrawable);
                            }
                        } else {
                            complicationDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_plus);
                            compBitmap = ComplicationUtil.getBitmapNoFlip(complicationDrawable);
                        }
                        // All eight corner radii are half the width, so the ripple mask and
                        // outline are circles on a square view.
                        float[] r = new float[8];
                        Arrays.fill(r, complicationImageView.getWidth() / 2f);
                        RoundRectShape rr = new RoundRectShape(r, null, null);
                        ShapeDrawable mask = new ShapeDrawable(rr);
                        GradientDrawable rect = new GradientDrawable();
                        rect.setColor(Color.TRANSPARENT);
                        rect.setCornerRadius(complicationImageView.getWidth() / 2f);//make it round
                        int[][] states = new int[][] {
                                new int[] {android.R.attr.state_enabled}, // enabled
                                new int[] {-android.R.attr.state_enabled}, // disabled
                                new int[] {-android.R.attr.state_checked}, // unchecked
                                new int[] {android.R.attr.state_pressed}  // pressed
                        };

                        // White in every listed state, so the ripple colour never changes with
                        // state.
                        int[] colors = new int[] {
                                Color.WHITE,
                                Color.WHITE,
                                Color.WHITE,
                                Color.WHITE
                        };

                        ColorStateList colorStateList = new ColorStateList(states, colors);
                        // The icon side is 66% of the smaller view side; a 90x100 view gets 90 ×
                        // 0.66 = 59.4, truncated to 59 px.
                        int iconSize = (int)((complicationImageView.getHeight() > complicationImageView.getWidth() ? complicationImageView.getWidth() : complicationImageView.getHeight()) * .66f);
                        // A solid 2 px ring marks a slot with a provider; a dashed 3 px ring with
                        // 5 px dashes and gaps marks an empty one.
                        if (complicationPreviewIcons.get(complicationId) != null) {
                            rect.setStroke(2, Color.WHITE);
                        } else {
                            rect.setStroke(3, Color.WHITE, 5, 5);
                        }

                        compBitmap = Bitmap.createScaledBitmap(compBitmap, iconSize, iconSize, true);
                        complicationImageView.setImageBitmap(compBitmap);
                        RippleDrawable ripple = new RippleDrawable(colorStateList, rect, mask);
                        complicationImageView.setBackground(ripple);
                    } else {
                        WearableConfigActivity.this.refreshComplicationIcons();
                    }
                }
            }
        }

        /**
         * Sets up the complication preview image view
         * Shows a faded watch face screenshot with a tappable view for each complication
         */
        class PreviewAndComplicationsViewHolder extends RecyclerView.ViewHolder {

            public ImageView mWatchFaceBackgroundPreviewImageView;
            public RelativeLayout mComplicationRootView;

            /**
             * 127 of 255 draws the screenshot at about half opacity.
             */
            public final int COMPLICATION_PREVIEW_BACKGROUND_ALPHA = 127;
            public final float PREVIEW_PERCENTAGE = 0.8f;
            /**
             * The preview takes 80% of the screen in each direction; a 400 px wide screen gives a
             * 320 px preview.
             */
            public final float COMPLICATION_PREVIEW_WIDTH = GLSystemProperties.screenWidthPx * PREVIEW_PERCENTAGE;
            public final float COMPLICATION_PREVIEW_HEIGHT = GLSystemProperties.screenHeightPx * PREVIEW_PERCENTAGE;

            public PreviewAndComplicationsViewHolder(final View view) {
                super(view);
                mComplicationRootView = (RelativeLayout) view.findViewById(R.id.complication_root_view);

                // The background view is added before the circles, so the RelativeLayout draws the
                // circles on top of it.
                setUpBackgroundView();
                setUpComplicationViews();

                // The more-options arrow is hidden when the preview is the only row in the list.
                view.findViewById(R.id.more_options_image_view).setVisibility(
                        mAdapter.getItemCount() == 1 && shouldShowComplicationHeader() ? View.INVISIBLE : View.VISIBLE
                );
            }

            public void setUpBackgroundView() {
                // Sets up the background for the complication preview and add it to frame layout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)COMPLICATION_PREVIEW_WIDTH, (int)COMPLICATION_PREVIEW_HEIGHT);
                mWatchFaceBackgroundPreviewImageView = new ImageView(mContext);
                mWatchFaceBackgroundPreviewImageView.setLayoutParams(layoutParams);
                setComplicationPreviewBackground();
                mComplicationRootView.addView(mWatchFaceBackgroundPreviewImageView);
            }

            /**
             * Each complication's picker bounds are fractions of the preview: the rect's width and
             * height set the view size (held in left and top) and its left and top set the
             * margins. Bounds (0.25, 0.1)-(0.75, 0.4) on a 320 px preview give a 160x96 view at
             * margins 80 and 32.
             */
            public void setUpComplicationViews() {
                for (final Map.Entry<Integer, ComplicationRenderer> complicationEntry : mComplicationList.getComplicationsMap().entrySet()) {
                    final ComplicationRenderer complication = complicationEntry.getValue();
                    final int complicationId = complicationEntry.getKey();

                    if (complication.showInComplicationPicker()) {
                        // An existing circle is kept unless refreshComplications asks for a
                        // rebuild.
                        if (mComplicationRootView.findViewById(complicationId) != null) {
                            if (refreshComplications) {
                                mComplicationRootView.removeView(mComplicationRootView.findViewById(complicationId));
                            } else {
                                continue;
                            }
                        }

                        final float left = COMPLICATION_PREVIEW_WIDTH * complication.getVisualPickerBoundsRect().width();
                        final float top = COMPLICATION_PREVIEW_HEIGHT * complication.getVisualPickerBoundsRect().height();

                        final float x = COMPLICATION_PREVIEW_WIDTH * complication.getVisualPickerBoundsRect().left;
                        final float y = COMPLICATION_PREVIEW_HEIGHT * complication.getVisualPickerBoundsRect().top;

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)left, (int)top);
                        layoutParams.leftMargin = (int) x;
                        layoutParams.topMargin = (int) y;

                        ImageView imageView = new ImageView(mContext);
                        // The view id equals the complication id, which is how drawing and bounds
                        // updates find the circle.
                        imageView.setId(complicationId);
                        imageView.setLayoutParams(layoutParams);

                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        mComplicationRootView.addView(imageView);

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String msg = "onClickComplication: " + complicationId;
                                launchComplicationHelperActivity(complicationId);
                            }
                        });
                    } else {
                        // A complication hidden from the picker loses any circle added before.
                        if (mComplicationRootView.findViewById(complicationId) != null) {
                            mComplicationRootView.removeView(mComplicationRootView.findViewById(complicationId));
                        }
                    }
                }
                refreshComplications = false;
            }

            /**
             * Repeats the layout math from setUpComplicationViews, but only moves circles that
             * already exist; it never adds or removes any.
             */
            private void updateComplicationBounds() {
                for (Map.Entry<Integer, ComplicationRenderer> complicationData : mComplicationList.getComplicationsMap().entrySet()) {
                    final int complicationId = complicationData.getKey();

                    ImageView imageView = null;
                    if (mComplicationRootView.findViewById(complicationId) != null) {
                        imageView = (ImageView) mComplicationRootView.findViewById(complicationId);
                    }

                    if (imageView != null) {
                        float left = COMPLICATION_PREVIEW_WIDTH * mComplicationList.getComplication(complicationId).getVisualPickerBoundsRect().width();
                        float top = COMPLICATION_PREVIEW_HEIGHT * mComplicationList.getComplication(complicationId).getVisualPickerBoundsRect().height();

                        float x = COMPLICATION_PREVIEW_WIDTH * mComplicationList.getComplication(complicationId).getVisualPickerBoundsRect().left;
                        float y = COMPLICATION_PREVIEW_HEIGHT * mComplicationList.getComplication(complicationId).getVisualPickerBoundsRect().top;

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)left, (int)top);
                        layoutParams.leftMargin = (int) x;
                        layoutParams.topMargin = (int) y;

                        mComplicationRootView.updateViewLayout(imageView, layoutParams);
                    }
                }
            }

            // Shows the watch face screenshot, faded and circular, behind the complication views
            private void setComplicationPreviewBackground() {
                mWatchFaceBackgroundPreviewImageView.setImageAlpha(COMPLICATION_PREVIEW_BACKGROUND_ALPHA);
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), getWatchFace().getComplicationPreviewScreenshot());
                drawable.setCircular(true);
                mWatchFaceBackgroundPreviewImageView.setImageDrawable(drawable);
            }


            private void launchComplicationHelperActivity(int id) {
                // The id is recorded before the launch so onActivityResult can tell which circle
                // the result belongs to; negative ids are recorded but nothing is launched.
                mSelectedComplicationId = id;
                if (id >= 0) {
                    Intent intent;
                    intent = ComplicationHelperActivity.createProviderChooserHelperIntent(
                            getActivity().mContext,
                            new ComponentName(mContext, getWatchFaceServiceClass()),
                            id,
                            mComplicationList.getSupportedType(id)
                    );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, COMPLICATION_CONFIG_REQUEST_CODE);
                }
            }
        }

        /**
         * Holds the text row shown at position 0 when the preview is not.
         */
        class SettingsHeaderViewHolder extends RecyclerView.ViewHolder {
            public View root;
            public TextView header;

            public SettingsHeaderViewHolder(View view) {
                super(view);
                root = view;
                header = (TextView) view.findViewById(R.id.header);
            }
        }

        /**
         * Holds a settings row; its click listener either opens the background chooser or hands
         * the adapter position to the subclass.
         */
        class SettingsViewHolder extends RecyclerView.ViewHolder {
            public View root;
            public ImageView icon;
            public TextView name;
            public Switch toggle;

            public SettingsViewHolder(View view) {
                super(view);
                root = view;
                icon = (ImageView) view.findViewById(R.id.icon);
                name = (TextView) view.findViewById(R.id.name);
                toggle = (Switch) view.findViewById(R.id.toggle);
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The switch is set from isOptionToggled before onItemClicked runs, so it
                        // shows the value as it was before the click.
                        if (getViewHolder().getActivity().isOptionToggled(getAdapterPosition()) != null) {
                            toggle.setChecked(getViewHolder().getActivity().isOptionToggled(getAdapterPosition()));
                        }
                        // The background row opens the provider chooser for the background slot's
                        // id and type, and its result arrives under
                        // BACKGROUND_PROVIDER_CHOOSER_REQUEST_CODE.
                        if (getAdapterPosition() == (getBackgroundComplicationIndex() + HEADER_ID_OFFSET)) {
                            Intent intent = ComplicationHelperActivity.createProviderChooserHelperIntent(
                                    mContext,
                                    new ComponentName(mContext, getWatchFaceServiceClass()),
                                    getWatchFace().getComplicationList().getBackgroundId(),
                                    getWatchFace().getComplicationList().getBackgroundType());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityForResult(intent, BACKGROUND_PROVIDER_CHOOSER_REQUEST_CODE);
                            Analytics.logEvent(getActivity(), Analytics.EventName.MicroApp, getActivity().getWatchFaceConfigId(), "background_image_tapped");
                        } else {
                            getViewHolder().getActivity().onItemClicked(getAdapterPosition());
                        }
                    }
                });
            }

            final WearableConfigViewHolder getViewHolder() {
                return WearableConfigViewHolder.this;
            }
        }

        final WearableConfigActivity getActivity() {
            return WearableConfigActivity.this;
        }
    }

    /**
     * Reloads the complication list, forces the circles to be rebuilt, and then rebinds row 0.
     */
    public void refreshComplications() {
        if (getWatchFace() != null && getWatchFace().getComplicationList() != null) {
            mComplicationList = getWatchFace().getComplicationList();
        }
        refreshComplications = true;
        refreshComplicationIcons();
    }

    /**
     * Rebinding row 0 makes onBindViewHolder rebuild the circles and query providers again.
     */
    public void refreshComplicationIcons() {
        mAdapter.refreshComplicationIcons = true;
        mAdapter.notifyItemChanged(0);
    }

    public void updateComplicationPreviewBackground() {
        mAdapter.updateComplicationPreviewBackground();
    }

    public void addWearableConfigActivityListener(WearableConfigActivityListener wearableConfigActivityListener) {
        this.listeners.add(wearableConfigActivityListener);
    }

    public void removeWearableConfigActivityListener(WearableConfigActivityListener wearableConfigActivityListener) {
        this.listeners.remove(wearableConfigActivityListener);
    }

    /**
     * The argument is an adapter position; the list only scrolls there, and nothing is selected.
     */
    public void setOption(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * Has no effect until the header row is bound again; it does not notify the adapter.
     */
    public void setHeaderText(String text) {
        mAdapter.mHeaderText = text;
    }

    /**
     * Assumes the list's item animator is a SimpleItemAnimator; turning change animations off
     * makes notifyItemChanged rebind without a cross-fade.
     */
    public void setSupportsChangeAnimations(boolean supported) {
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(supported);
    }

    /**
     * Item ids leave out the header row.
     */
    public int getItemId(int position) {
        // Position 0 gives -1 and position 1 gives 0.
        return position - HEADER_ID_OFFSET;
    }

    /**
     * Takes a subclass index and shifts it past row 0, so 2 rebinds adapter position 3.
     */
    public void notifyItemChanged(int pos) {
        mAdapter.notifyItemChanged(pos + HEADER_ID_OFFSET);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Subclasses return true to have the circles repositioned after resume and after a
     * complication choice.
     */
    public boolean shouldUpdateComplicationsBound() {
        return false;
    }

    /**
     * The icon for the reset row in choose-your-look mode; null shows no icon.
     */
    public Drawable getCYLResetIcon() {
        return null;
    }

    /**
     * Called with adapter positions, so subclass option 0 arrives as 1.
     */
    public abstract String getLabel(int position);

    public abstract Drawable getIcon(int position);

    public abstract GLWatchFace getWatchFace();

    public abstract Class<? extends GLWatchFaceService> getWatchFaceServiceClass();

    /**
     * Passed as the label of the background-tap analytics event.
     */
    public String getWatchFaceConfigId() {
        return null;
    }

    /**
     * Return null for rows without a switch, or the switch state for toggle rows.
     */
    public Boolean isOptionToggled(int pos) {
        return null;
    }

    /**
     * Receives the adapter position of the tapped settings row.
     */
    public abstract void onItemClicked(int pos);

    /**
     * The number of subclass rows; the adapter adds one for row 0.
     */
    public abstract int getItemCount();

    /**
     * Subclasses return false to use a text header instead of the complication preview.
     */
    public boolean showComplicationHeader() {
        return true;
    }

    /**
     * The preview is shown only when both the watch face has complications and the subclass allows
     * it.
     */
    public boolean shouldShowComplicationHeader() {
        return mHasComplications && showComplicationHeader();
    }
}
