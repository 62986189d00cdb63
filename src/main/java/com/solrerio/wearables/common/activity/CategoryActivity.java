/*
 * Abstract wearable screen that lists saved-face categories from CategoryListViewModel in a
 * curved, snapping vertical list, with one extra item at the end that creates a new category. When
 * the launching intent carries a Face under EXTRA_FACE, tapping a category assigns the face to it,
 * saves it on a background task and ends on a success confirmation. Otherwise a tap opens that
 * category's saved faces, or onboarding when the category is empty. A long press offers delete or
 * rename. The observer, the categories field and the adapter share one list instance, and
 * injection must supply the factory and DAOs before onCreate builds the ViewModel.
 */
package com.solrerio.wearables.common.activity;

import dagger.android.AndroidInjection;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearSnapHelper;
import android.support.wear.widget.CurvingLayoutCallback;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.InsetDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.wear.widget.WearableLinearLayoutManager;
import android.support.wear.widget.WearableRecyclerView;
import android.support.wearable.view.WearableDialogHelper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrerio.common.Utils;
import com.solrerio.common.util.Analytics;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.activity.dialog.CategoryEntryDialogActivity;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;
import com.solrerio.wearables.databinding.CategoryItemBinding;
import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.dao.FaceDao;
import com.solrerio.wearables.datastore.room.model.Face;
import com.solrerio.wearables.datastore.room.model.tuple.CategorySizeTuple;
import com.solrerio.wearables.datastore.room.viewmodel.CategoryListViewModel;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryActivity extends FragmentActivity {

    public static final String TAG = "CategoryActivity";

    /**
     * Intent key for an optional Face to be filed into the chosen category.
     */
    public static final String EXTRA_FACE = "face";

    /**
     * Request code for the new-category dialog; its result scrolls the list to where the new name
     * sorts.
     */
    public static final int REQUEST_NEW_CATEGORY = 1;

    /**
     * Filled in with the two DAOs by AndroidInjection.inject at the start of onCreate.
     */
    public ViewModelProvider.Factory viewModelFactory;

    public CategoryDao categoryDao;

    public FaceDao faceDao;

    public CategoryListViewModel categoryListViewModel;

    /**
     * Shared with the adapter and refilled in place by the observer; onActivityResult assumes it
     * is ordered by name.
     */
    public List<CategorySizeTuple> categories;
    public CategoryAdapter adapter;

    public Face face;

    public TextView header;
    public ProgressBar progress;
    public WearableRecyclerView recyclerView;

    /**
     * Drawable resource shown for categories that have no image of their own.
     */
    public abstract int getLogo();

    public void addCategory() {
        Intent intent = new Intent(this, CategoryEntryDialogActivity.class);
        startActivityForResult(intent, REQUEST_NEW_CATEGORY);
    }

    /**
     * Deletes by id on a background thread; nothing here refreshes the list, which changes only
     * when the observed categories emit again.
     */
    public void deleteCategory(CategorySizeTuple category) {
        new DeleteCategoryAsyncTask(category.getId()).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_NEW_CATEGORY) {
                Analytics.logEvent(this, CategoryActivity.class.getSimpleName(), "category_added");
                long id = data.getLongExtra("id", 0);
                String name = data.getStringExtra("name");

                // Scroll to the new location of the category.
                int position = 0;
                // Counts the leading entries whose names sort before the new name and stops at the
                // first that does not, which gives the new name's slot in a name-sorted list. For
                // Cats, Dogs and Zoo, a new Fish gets 2. The comparison is case-sensitive String
                // ordering.
                for (int i = 0; categories.size() > i; i++) {
                    int a = categories.get(i).getName().compareTo(name);
                    if (a < 0) {
                        position++;
                    } else {
                        break;
                    }
                }
                recyclerView.scrollToPosition(position);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so viewModelFactory is ready for
        // ViewModelProviders below and the DAOs are set before any tap can use them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        header = findViewById(R.id.header);
        progress = findViewById(R.id.progress);
        recyclerView = findViewById(R.id.recycler_view);

        // Face to be saved into a category, if any.
        face = getIntent().getParcelableExtra(EXTRA_FACE);

        categoryListViewModel = ViewModelProviders
                .of(this, viewModelFactory)
                .get(CategoryListViewModel.class);

        if (face != null) {
            header.setText(R.string.choose_category);
        }

        // LiveData delivers to this observer only once the activity is at least started, so
        // categories and adapter, which are assigned below, exist by the first onChanged. Each
        // delivery replaces the list contents in place, which keeps the adapter's reference valid,
        // and swaps the progress bar for the list.
        categoryListViewModel.getCategories().observe(this, new Observer<List<CategorySizeTuple>>() {
            @Override
            public void onChanged(List<CategorySizeTuple> list) {
                categories.clear();
                categories.addAll(list);
                adapter.notifyDataSetChanged();
                progress.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });

        categories = new ArrayList<>();
        // Seeds the list from any value the ViewModel already holds, so it is not empty while
        // waiting for the next emission.
        List<CategorySizeTuple> current = categoryListViewModel.getCategories().getValue();
        if (current != null) {
            categories.addAll(current);
        }

        adapter = new CategoryAdapter(categories);

        WearableLinearLayoutManager lm = new WearableLinearLayoutManager(this,
                new CurvingLayoutCallback(this) {

                    @Override
                    public void onLayoutFinished(View child, RecyclerView parent) {

                        // Fully show the view near the center, dim all others.
                        float centerOffset = ((float) child.getHeight() / 2.0f);
                        // With a parent height of 400 and a child height of 100, top 150 gives
                        // 200/400 - 0.5 = 0 and alpha 1, while top 200 gives 0.125 and alpha 0.5.
                        float yRelativeToCenterOffset = (child.getTop() + centerOffset)
                                / parent.getHeight();

                        // Normalize for center.
                        float progress = yRelativeToCenterOffset - 0.5f;

                        // Only a child within 5% of the parent height from the middle is fully
                        // opaque.
                        float desiredAlpha = (Math.abs(progress) < 0.05f) ? 1.0f : 0.5f;
                        child.animate().alpha(desiredAlpha);
                    }
                });

        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);

        // Center first and last views.
        recyclerView.setEdgeItemsCenteringEnabled(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // unused.
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Total vertical offset rather than dy, so the header moves up one-to-one with the
                // content however the scroll deltas arrive.
                int scrolled = recyclerView.computeVerticalScrollOffset();
                // Move the header along with the list.
                header.setTranslationY(-scrolled);
            }
        });

        // Each fling ends with the nearest item centered, where the layout callback above makes it
        // opaque.
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
    }

    public void openSavedFaces(long categoryId, String categoryName) {
        Intent intent = new Intent(this, SavedFacesActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category_name", categoryName);
        startActivity(intent);
    }

    /**
     * Rows for the long-press dialog, each showing a label from labelsResId with the icon at the
     * same index from imagesResId at its start. getCount uses the label count, so the icon array
     * needs at least as many entries.
     */
    private class CategoryOptionsAdapter extends ArrayAdapter<String> {

        public CharSequence[] label;
        public int[] images;
        public LayoutInflater inflater;

        public CategoryOptionsAdapter(Context context, int labelsResId, int imagesResId) {
            super(context, 0);

            label = context.getResources().getTextArray(labelsResId);

            TypedArray icons = context.getResources().obtainTypedArray(imagesResId);
            images = new int[icons.length()];

            for (int i = 0; i < icons.length(); i++) {
                // An entry that is not a resource reference yields -1.
                images[i] = icons.getResourceId(i, -1);
            }

            // The ids are copied out before the TypedArray is recycled, since it cannot be read
            // afterwards.
            icons.recycle();

            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return label.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(
                        android.R.layout.select_dialog_item,
                        parent,
                        false);
            }

            TextView v = convertView.findViewById(android.R.id.text1);
            v.setText(label[position]);
            v.setCompoundDrawablesRelativeWithIntrinsicBounds(images[position], 0, 0, 0);
            // 12dp in pixels for the current density, for example 24 at density 2.0.
            int padding = (int)TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12,
                    getContext().getResources().getDisplayMetrics());
            v.setCompoundDrawablePadding(padding);

            return convertView;
        }
    }

    /**
     * One item beyond the categories serves as the new-category button. Stable ids come from the
     * category ids, and the extra item uses -1, which the click handlers also use to recognize it.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

        public final List<CategorySizeTuple> categories;

        public CategoryAdapter(List<CategorySizeTuple> categories) {
            this.categories = categories;
            setHasStableIds(true);
        }

        @Override
        public int getItemCount() {
            // With no categories the list shows just the create button.
            return categories.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            return position < categories.size() ? categories.get(position).getId() : -1;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CategoryItemBinding binding = holder.getBinding();
            CategorySizeTuple category;
            InsetDrawable drawable;

            if (position >= categories.size()) {
                // Button to create a new category.
                category = new CategorySizeTuple(
                        -1, getString(R.string.new_category));
                // The button's placeholder tuple has id -1 so the shared layout and click handler
                // treat it as the create item; its icon is inset by 4 pixels.
                drawable = new InsetDrawable(
                        getDrawable(R.drawable.ic_new_category), 4);
                binding.thumbnail.setImageDrawable(drawable);
            } else {
                category = categories.get(position);
                // Stored image bytes are decoded to a bitmap; categories without them show the
                // subclass logo inset by 10 pixels.
                if (category.getImageData() != null) {
                    binding.thumbnail.setImageBitmap(Utils.getBitmap(category.getImageData()));
                } else {
                    drawable = new InsetDrawable(getDrawable(getLogo()), 10);

                    binding.thumbnail.setImageDrawable(drawable);
                }
            }

            binding.setCategory(category);
            binding.executePendingBindings();
            // Every row is bound dimmed; the layout callback raises the centered one to full
            // opacity.
            binding.getRoot().setAlpha(0.5f);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CategoryItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.category_item,
                    parent,
                    false);

            return new ViewHolder(binding);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public final CategoryItemBinding binding;

            public ViewHolder(CategoryItemBinding binding) {
                super(binding.getRoot());

                this.binding = binding;

                this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the category bound to this holder at click time, so it stays
                        // correct after the holder is rebound to another position.
                        CategorySizeTuple category = binding.getCategory();
                        if (category.getId() == -1) {
                            addCategory();
                        } else {
                            if (face != null) {
                                // The shared face field gets the category id before the task
                                // starts, because the task inserts that field.
                                face.setCategoryId(category.getId());

                                // A face has been selected to be saved in the category.
                                new SaveFaceAsyncTask(category.getName()).execute(face);
                            } else {
                                // No face has been selected, so the user is only looking to see
                                // the faces in the selected category.

                                if (category.getSize() == 0) {
                                    // If the category is empty, then start the on-boarding
                                    // activity.
                                    Intent intent = OnboardingActivity.generateIntent(
                                            CategoryActivity.this, new int[]{R.string.error_no_faces});
                                    startActivity(intent);
                                    // Fades the onboarding screen in while this one holds.
                                    CategoryActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.hold);
                                } else {
                                    openSavedFaces(category.getId(), category.getName());
                                }
                            }
                        }
                    }
                });

                this.binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final CategorySizeTuple category = binding.getCategory();
                        // The create button has no options; returning false leaves the long press
                        // unconsumed.
                        if (category.getId() == -1) {
                            return false;
                        }

                        WearableDialogHelper.DialogBuilder builder
                                = new WearableDialogHelper.DialogBuilder(CategoryActivity.this);

                        CategoryOptionsAdapter adapter = new CategoryOptionsAdapter(
                                CategoryActivity.this, R.array.category_options, R.array.category_icons);

                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Indices follow the order of R.array.category_options: 0 deletes
                                // and 1 renames. Rename starts the entry dialog without asking for
                                // a result, so onActivityResult does not scroll for it.
                                switch (which) {
                                    case 1:
                                        // Rename Category
                                        Intent intent = new Intent(CategoryActivity.this, CategoryEntryDialogActivity.class);
                                        intent.putExtra("id", category.getId());
                                        intent.putExtra("name", category.getName());
                                        startActivity(intent);

                                        break;
                                    case 0:
                                        // Delete Category.
                                        deleteCategory(category);
                                        break;
                                }
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();

                        // Consuming the long press keeps a click from following it.
                        return true;
                    }
                });
            }

            public CategoryItemBinding getBinding() {
                return binding;
            }
        }
    }

    protected class DeleteCategoryAsyncTask extends AsyncTask<Void, Void, Void> {
        public long categoryId;
        public DeleteCategoryAsyncTask(long categoryId) {
            this.categoryId = categoryId;
        }

        @Override
        public Void doInBackground(Void... voids) {
            categoryDao.deleteCategory(categoryId);
            return null;
        }
    }

    protected class SaveFaceAsyncTask extends AsyncTask<Face, Void, Void> {
        public String categoryName;

        public SaveFaceAsyncTask(String categoryName) {
            this.categoryName = categoryName;
        }

        @Override
        public Void doInBackground(Face... face) {
            // Inserts the activity's face field, whose category id the click handler set before
            // execute.
            faceDao.insertFace(CategoryActivity.this.face);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Finishes this activity and those below it in the task that share its affinity, then
            // shows a success confirmation naming the category.
            CategoryActivity.this.finishAffinity();

            Intent intent = new Intent(CategoryActivity.this, ConfirmationActivity.class);
            intent.putExtra("type", ConfirmationActivity.TYPE_SUCCESS);
            intent.putExtra("message", getString(R.string.saved_to_category, categoryName));
            startActivity(intent);
        }
    }
}
