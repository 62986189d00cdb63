/*
 * Shows a horizontally snapping list on a Wear watch, one item centred at a time, filled from
 * ProviderImpl according to listType (categories, saved faces, or empty bitmap and other lists),
 * with the last position always treated as a back item. onCreate wires the views, the arrow tap
 * areas and a scroll callback that keeps the title and arrows in step with the centred position.
 * The Adapter's populateLists fills untypedList either in onResume or, while the provider is still
 * initialising, from its init callback. Taps go through ItemViewHolder to onItemClick, which opens
 * a category, applies a face or goes back. Long taps on saved faces lead to delete confirmation,
 * and onActivityResult handles the result by removing the row; openSavedFaces, showFirstTimeApply,
 * exitToDeleteConfirmation and openOtherItem have empty bodies here and can be overridden.
 */
package com.solrerio.wearables.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.wear.widget.BoxInsetLayout;
import android.support.wearable.activity.WearableActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.wearable.DataMap;

import com.solrerio.common.Utils;
import com.solrerio.common.util.Analytics;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;
import com.solrerio.wearables.common.util.CategoryKeys;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.datastore.share.CategoryData;
import com.solrerio.wearables.datastore.share.MyLookData;
import com.solrerio.wearables.datastore.share.ProviderImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonListActivity extends WearableActivity {

    /**
     * Chooses which list populateLists loads and how bindItem, getItemTitle, taps and long taps
     * cast the entries of untypedList, so it must be set before the first populateLists call.
     */
    public ListType listType = ListType.Categories;
    public static final String TAG = "ListActivity";

    /**
     * Request codes matched in onActivityResult; they only lead to work when the result code is
     * RESULT_OK.
     */
    public static final int APPLY_FACE_REQUEST = 2679;
    public static final int DELETE_FACE_REQUEST = 3553;

    public BoxInsetLayout rootLayout;
    public FrameLayout topLayout;
    public TextView topTitle;
    public ImageView leftArrow, rightArrow;
    public View leftTapArea, rightTapArea;
    public Adapter mAdapter;
    public SnappingRecyclerView itemListView;

    public MyLookData selectedFaceData;

    /**
     * Set to 300 in onActivityResult when a started activity returns RESULT_FIRST_USER.
     */
    public int resumeDelay = 0;

    /**
     * Read from the "Up Stream" extra in onCreate and refreshed in onNewIntent.
     */
    public String parentKey;

    public static final String CATEGORY_KEY = "Category Key";
    public final static int CATEGORY_REQUEST = 7;

    /**
     * Extra keys read from the delete result intent in onActivityResult.
     */
    public static final String DELETE_FACE_ID = "Delete ID",
            DELETE_FACE_POS = "Delete Pos";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_item_list);
        setAmbientEnabled();

        rootLayout = (BoxInsetLayout) findViewById(R.id.item_list_layout);
        topTitle = (TextView) findViewById(R.id.list_top_title);
        topLayout = (FrameLayout) findViewById(R.id.top_layout);
        leftArrow = (ImageView) findViewById(R.id.left_arrow);
        rightArrow = (ImageView) findViewById(R.id.right_arrow);
        leftTapArea = findViewById(R.id.left_arrow_tap_area);
        rightTapArea = findViewById(R.id.right_arrow_tap_area);

        topTitle.setTypeface(AssetProvider.getInstance(this).getCategoryFont());

        // Each tap area covers half the screen width left over beside the centred icon; with a 320
        // px screen and a 200 px icon that is (320 - 200) / 2 = 60 px per side.
        leftTapArea.setMinimumWidth((Constants.SCREEN_WIDTH - (int) getResources().getDimension(R.dimen.list_item_icon_size)) / 2);
        rightTapArea.setMinimumWidth((Constants.SCREEN_WIDTH - (int) getResources().getDimension(R.dimen.list_item_icon_size)) / 2);

        // One step equals one item pitch, since each item is icon wide plus a left margin of half
        // the gap: 200 + 60 = 260 = (320 + 200) / 2, so a tap on an arrow area moves exactly one
        // item.
        final int scrollDistance = (Constants.SCREEN_WIDTH + (int) getResources().getDimension(R.dimen.list_item_icon_size)) / 2;

        leftTapArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListView.smoothUserScrollBy(-scrollDistance, 0);
            }
        });
        rightTapArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListView.smoothUserScrollBy(scrollDistance, 0);
            }
        });

        AssetProvider.getInstance(this);

        mAdapter = new Adapter(this);

        itemListView = (SnappingRecyclerView) findViewById(R.id.snapping_recycler_list);
        itemListView.setupSimpleList(mAdapter);

        // Called with the centred position; the left arrow hides at position 0 and the right one
        // at the last (back) position, so the user cannot scroll past either end by tapping.
        itemListView.scrollInterface = new SnappingRecyclerView.ScrollChangedInterface() {
            @Override
            public void scrollChanged(int position) {
                topTitle.setText(getItemTitle(position));
                if (position == 0) {
                    leftArrow.setVisibility(View.INVISIBLE);
                    leftTapArea.setVisibility(View.INVISIBLE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                    leftTapArea.setVisibility(View.VISIBLE);
                }
                if (position == mAdapter.getItemCount() - 1) {
                    rightArrow.setVisibility(View.INVISIBLE);
                    rightTapArea.setVisibility(View.INVISIBLE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                    rightTapArea.setVisibility(View.VISIBLE);
                }
            }
        };
        // The first getInstance call makes sure the provider exists before isInitRunning is
        // checked. When init is running, filling the list is left to the callback, because
        // onResume skips populateLists in that case.
        ProviderImpl.getInstance(this);
        if(ProviderImpl.isInitRunning()) {
            ProviderImpl.getInstance(this);
            ProviderImpl.initCallback = new ProviderImpl.InitCallback() {
                @Override
                public void onDone() {
                    mAdapter.populateLists();
                }
            };
        }
        // Extras come from the intent that started the activity.
        parentKey = getIntent().getStringExtra("Up Stream");
    }

    /**
     * untypedList holds CategoryData, MyLookData, Bitmap or other entries depending on listType,
     * and every reader casts by listType, so list contents and listType must agree.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ItemViewHolder> {

        public final LayoutInflater inflater;
        /**
         * Replaced as a whole by populateLists and shrunk in place by the delete path in
         * onActivityResult.
         */
        public List<?> untypedList;
        public List<ItemViewHolder> itemViewHolders;

        public Adapter(Context context){
            this.untypedList = new ArrayList<>();
            this.itemViewHolders = new ArrayList<>();
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return untypedList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return getItemViewTypeForPosition(position);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {
            String.valueOf("bind position: " + position);
            try {
                if (itemViewHolders.get(position) == null) {
                    itemViewHolders.add(position, holder);
                }
            } catch(IndexOutOfBoundsException e){
                try {
                    itemViewHolders.add(position, holder);
                } catch(IndexOutOfBoundsException e2){
                    for(int i = 0; i < position; i++){
                        itemViewHolders.add(i, null);
                    }
                }
            }

            // The tag stores the bound position; onResume reads it from the centred view to
            // restore the title.
            holder.itemView.setTag(position);
            holder.itemView.setTransitionName("item" + position);

            // Every item gets a left margin of half the gap, which centres the first item when
            // scrolled to the start; the last item also gets a right margin so it can be centred
            // at the end as well.
            final int gapSize = Constants.SCREEN_WIDTH - (int) getResources().getDimension(R.dimen.list_item_icon_size);

            if (position == mAdapter.getItemCount() - 1) {
                DatastoreUtil.setMargins(holder.itemView, gapSize / 2, 0, gapSize / 2, 0);
            } else {
                DatastoreUtil.setMargins(holder.itemView, gapSize / 2, 0, 0, 0);
            }

            // Content depends on listType and is filled in by bindItem after the shared layout
            // work above.
            bindItem(holder, position);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(final ViewGroup parent,
                                                 final int viewType){
            // no matter what type, still inflate list item layout
            return new ItemViewHolder(this.inflater.inflate(R.layout.list_item, parent, false));
        }

        /**
         * Replaces the whole list according to listType and then notifies a full data change, so
         * every visible row is bound again with fresh margins, tags and view types.
         */
        public void populateLists(){
            switch (listType) {
                case Categories:
                    untypedList = getCategoriesList();
                    if (untypedList.size() > 0) {
                        String.valueOf("Category List (" + untypedList.size() + "): " + untypedList);
                    }
                    break;
                case SavedFaces:
                    untypedList = getSavedFacesList();
                    if (untypedList.size() > 0) {
                        String.valueOf("Saved Face List (" + untypedList.size() + "): " + untypedList);
                    }
                    break;
                case Bitmaps:
                    untypedList = getBitmapList();
                    if (untypedList.size() > 0) {
                        String.valueOf("Bitmap count: " + untypedList.size());
                    }
                    break;
                case Other:
                    untypedList = getOtherList();
                    if (untypedList.size() > 0) {
                        String.valueOf("Other List (" + untypedList.size() + "): " + untypedList);
                    }
                    break;
            }

            notifyDataSetChanged();
        }

        /**
         * Keeps references to the icon and progress bar inside the inflated BoxInsetLayout and
         * routes taps and long taps to the activity.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public BoxInsetLayout itemLayout;
            public ImageView itemIconView;
            public ProgressBar itemProgressBar;

            public ItemViewHolder(final View itemView){
                super(itemView);
                this.itemLayout = (BoxInsetLayout) itemView;
                this.itemIconView = (ImageView) this.itemLayout.findViewById(R.id.item_image);
                this.itemProgressBar = (ProgressBar) this.itemLayout.findViewById(R.id.circular_progress_bar);

                itemView.setClickable(true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        switch (listType) {
                            case Categories:
                                String.valueOf("Clicked Category: " + mAdapter.untypedList.get(getAdapterPosition()));
                                break;
                            case SavedFaces:
                                String.valueOf("Clicked Saved Face: " + mAdapter.untypedList.get(getAdapterPosition()));
                                break;
                            case Bitmaps:
                            case Other:
                                String.valueOf("Clicked Item: " + getAdapterPosition());
                                break;
                        }
                        // The item is disabled for 150 ms and re-enabled only after onItemClick
                        // returns, so a second tap during the delay is ignored.
                        itemView.setEnabled(false);
                        itemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter position is read inside onItemClick, so it reflects
                                // the list at the moment the delay ends.
                                onItemClick(ItemViewHolder.this);
                                itemView.setEnabled(true);
                            }
                        }, 150);

                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The returned value decides whether the long press is consumed;
                        // onLongItemClick returns false for the back entry and for lists other
                        // than SavedFaces.
                        return onLongItemClick(ItemViewHolder.this);
                    }
                });
            }
        }
    }

    /**
     * The last position is the back item: with 5 items, position 4 gives -1 and positions 0 to 3
     * give 0. An empty list has no positions at all.
     */
    public int getItemViewTypeForPosition(int position) {
        if (position == mAdapter.getItemCount() - 1)
            return -1;
        else
            return 0;
    }

    /**
     * Bitmaps and Other leave the icon as inflated from the layout.
     */
    public void bindItem(Adapter.ItemViewHolder holder, int position) {
        switch (listType) {
            case Categories:
                holder.itemIconView.setImageResource(CategoryKeys.getInstance(this).getCategoryDrawable(((CategoryData) mAdapter.untypedList.get(position)).categoryKey));
                break;
            case SavedFaces:
                holder.itemIconView.setImageDrawable(((MyLookData) mAdapter.untypedList.get(position)).getThumbnailDrawable(this));
                break;
            case Bitmaps:
                break;
            case Other:
                break;
        }
    }

    /**
     * The last position is checked before the switch, so the back entry is never cast. For
     * SavedFaces every item shows the name of the category passed in the CATEGORY_KEY extra.
     */
    public String getItemTitle(int position) {
        if (position == mAdapter.getItemCount() - 1)
            return getString(R.string.back_category_name);
        switch (listType) {
            case Categories:
                return CategoryKeys.getInstance(this).getCategoryName(((CategoryData) mAdapter.untypedList.get(position)).categoryKey);
            case SavedFaces:
                return CategoryKeys.getInstance(this).getCategoryName(getIntent().getStringExtra(CATEGORY_KEY));
            case Bitmaps:
            default:
                return "";
            case Other:
                break;
        }
        return "";
    }

    /**
     * Category order comes from the provider's sorted data.
     */
    public List<CategoryData> getCategoriesList() {
        List<CategoryData> categories = ProviderImpl.getInstance(this)
                .getSortedCategoryData();

        return categories;
    }

    /**
     * Faces are loaded for the category key passed in the CATEGORY_KEY extra.
     */
    public List<MyLookData> getSavedFacesList() {
        List<MyLookData> faces = ProviderImpl.getInstance(this)
                .getSortMyLookDataWithBackButton(getIntent().getStringExtra(CATEGORY_KEY));

        return faces;
    }

    /**
     * Returns an empty list, so a Bitmaps list has no items until this is overridden.
     */
    public List<Bitmap> getBitmapList() {
        List<Bitmap> bitmapList = new ArrayList<>();

        return bitmapList;
    }

    /**
     * Returns an empty list, like getBitmapList.
     */
    public List<?> getOtherList() {

        List<?> otherList = new ArrayList<>();

        return otherList;
    }

    public void showFirstTimeApply() {

    }

    /**
     * Has three paths. A non-system app only gets a toast. When the preference is set, the face is
     * applied. Otherwise the face is kept in selectedFaceData and showFirstTimeApply runs; a later
     * RESULT_OK for APPLY_FACE_REQUEST calls this method again with that stored face.
     */
    public void applySavedFace(MyLookData data) {
        if(!Utils.isSystemApp(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "NOT A SYSTEM APP", Toast.LENGTH_SHORT).show();
        }
        else if (AssetProvider.getInstance(this).getBoolean(getString(R.string.pref_showed_apply_this_look), false)) {
            // apply
            DataMap styleConfigConv = DataMap.fromByteArray(data.getConfigDataMap());
            // The stored config bytes are decoded into a DataMap, and its "STYLE" string is saved
            // under the face's template dial id before the face is opened.
            DatastoreUtil.saveJsonToSavedPref(this,
                    data.getTemplateDialId(), styleConfigConv.getString("STYLE"));

            DatastoreUtil.openSavedFace(getApplicationContext(), data);
            Analytics.logEvent(this, Analytics.EventName.MicroApp, data.getTemplateDialId(), "Open Watchface");
            DatastoreUtil.goHome(CommonListActivity.this);
            // finishAffinity closes this activity together with the ones below it in the task that
            // share its affinity, so going back does not return to the list.
            finishAffinity();
        } else {
            selectedFaceData = data;
            showFirstTimeApply();
        }
    }

    /**
     * Outside the Categories list this only finishes and fades out; from Categories it first sends
     * the user home, using a different transition.
     */
    public void goBack() {
        if (listType != ListType.Categories) {
            finish();
            overridePendingTransition(R.anim.hold, R.anim.fade_out);
        } else {
            DatastoreUtil.goHome(getApplicationContext());
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.hold);
        }
    }

    public void openOtherItem(int position) {
    }

    /**
     * Routes on the view type set by getItemViewTypeForPosition and always returns true.
     */
    public boolean onItemClick(Adapter.ItemViewHolder holder) {
        switch (holder.getItemViewType()) {
            case 0:
                switch (listType) {
                    case Categories:
                        final CategoryData data = (CategoryData) mAdapter.untypedList.get(holder.getAdapterPosition());
                        // A category with no faces opens onboarding with an error message instead
                        // of a face list.
                        if (data.faceCount > 0) {
                            openSavedFaces(data);
                        } else {
                            noFacesOnboarding();
                        }
                        break;
                    case SavedFaces:
                        final int adapterPosition = holder.getAdapterPosition();
                        final MyLookData myLookData = (MyLookData) mAdapter.untypedList.get(adapterPosition);
                        applySavedFace(myLookData);
                        break;
                    case Bitmaps:
                    case Other:
                        openOtherItem(holder.getAdapterPosition());
                        break;
                }
                break;
            case -1:
                goBack();
                break;
            default:
                break;
        }
        return true;
    }

    public void openCategoryAnalytics(String categoryKey) {
        Analytics.logEvent(this, Analytics.EventName.MicroApp, categoryKey, "Open Category");
    }

    public void openSavedFaces(CategoryData data) {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // The activity can be reused with a new intent, so parentKey is read again here.
        parentKey = newIntent.getStringExtra("Up Stream");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        final String logString = "onActivityResult: " + "requestCode=" + requestCode + ", resultCode=" + resultCode + ", resultIntent=" + resultIntent;
        // Only RESULT_OK runs the request-specific work; RESULT_FIRST_USER just sets resumeDelay.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case APPLY_FACE_REQUEST:
                    applySavedFace(selectedFaceData);
                    break;
                case DELETE_FACE_REQUEST:
                    final int deleteID = resultIntent.getIntExtra(DELETE_FACE_ID, -1);
                    final int deletePos = resultIntent.getIntExtra(DELETE_FACE_POS, -1);
                    String.valueOf("The face at position " + deletePos + " with dbID of " + deleteID + " will be deleted");

                    // Touches are blocked for the whole removal sequence: after 200 ms the face is
                    // deleted from the provider and its row is removed with an animation; 500 ms
                    // later the activity either closes or rebinds everything, and only then are
                    // touches allowed again.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ProviderImpl.getInstance(getApplicationContext())
                                            .deleteMyLookDataById(deleteID);
                                    mAdapter.untypedList.remove(deletePos);
                                    mAdapter.notifyItemRemoved(deletePos);
                                    new Handler().postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Fewer than 2 entries means at most one item
                                                    // remains, so the activity closes with
                                                    // RESULT_CANCELED. Otherwise a full rebind
                                                    // recomputes tags, margins and view types for the
                                                    // shifted positions.
                                                    if (mAdapter.untypedList.size() < 2) {
                                                        setResult(RESULT_CANCELED);
                                                        finish();
                                                        CommonListActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                    } else {
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                    getWindow().clearFlags(
                                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                }
                                            }, 500);
                                }
                            }, 200);
                    break;
            }
        } else if (resultCode == RESULT_FIRST_USER) {
            resumeDelay = 300;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ProviderImpl.getInstance(this);
        // While the provider is still initialising, the callback set in onCreate fills the list
        // instead.
        if(!ProviderImpl.isInitRunning()) {
            mAdapter.populateLists();
        }
        // The centred view can be absent, for example when the list is empty, so the title is only
        // set when a centred view exists.
        if(itemListView.getCenterView() != null) {
            topTitle.setText(getItemTitle((int) itemListView.getCenterView().getTag()));
        }
        // Clears any touch block left by the long-press path after the confirmation screen
        // returns.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void exitToDeleteConfirmation(Adapter.ItemViewHolder viewHolder, MyLookData myLookData, int adapterPosition) {

    }

    /**
     * Long taps are handled only for SavedFaces. The back entry is not consumed, a featured face
     * is consumed with no action, and any other face blocks touches and goes to
     * exitToDeleteConfirmation; the block is cleared in onResume or at the end of the delete
     * sequence.
     */
    public boolean onLongItemClick(Adapter.ItemViewHolder holder) {
        switch (listType) {
            case SavedFaces:
                final int adapterPosition = holder.getAdapterPosition();
                final MyLookData myLookData = (MyLookData) mAdapter.untypedList.get(adapterPosition);
                if (myLookData.categoryKey.equals("back_key")) {
                    break;
                } else if (myLookData.categoryKey.equals("featured_category_key")) {
                    return true;
                }

                String.valueOf("Delete watchface at position " + adapterPosition
                        + ", with a dbID of " + myLookData.getDbRowId());

                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                exitToDeleteConfirmation(holder, myLookData, adapterPosition);

                return true;
        }
        return false;
    }

    /**
     * The onboarding screen receives the string resources to show; here it is the single no-faces
     * error.
     */
    public void noFacesOnboarding() {
        Intent intent = OnboardingActivity.generateIntent(this, new int[]{R.string.error_no_faces});
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }

    /**
     * Values of listType; each one selects its own list source in populateLists.
     */
    public enum ListType {
        Categories,
        SavedFaces,
        Bitmaps,
        Other
    }
}
