/*
 * Shows the saved watch faces of one category as a horizontal, snapping carousel and applies a
 * face when it is tapped. onCreate reads the category name and id from the launching intent. It
 * builds the adapter around one shared faces list, then starts LoadFacesAsyncTask. That task
 * queries faceDao off the main thread, fills the same list, hides the progress view and reveals
 * the RecyclerView. Tapping an item stores its config, switches the watch face, goes home and
 * closes the task's activities.
 */
package com.solrerio.wearables.common.activity;

import android.support.v7.widget.LinearSnapHelper;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.activity.WearableActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import dagger.android.AndroidInjection;

import com.solrerio.common.Utils;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.databinding.FaceItemBinding;
import com.solrerio.wearables.datastore.room.dao.FaceDao;
import com.solrerio.wearables.datastore.room.model.Face;

import java.util.ArrayList;
import java.util.List;

public class SavedFacesActivity extends WearableActivity
{
    public static final String EXTRA_CATEGORY_ID = "category_id";
    public static final String EXTRA_CATEGORY_NAME = "category_name";


    /**
     * Assigned by AndroidInjection through SavedFacesActivity_MembersInjector at the start of
     * onCreate; it is null until then.
     */
    public FaceDao faceDao;


    public TextView header;
    public RecyclerView recyclerView;
    public View progress;


    /**
     * Shared by reference with adapter: the load task appends to this list and the adapter reads
     * it, so replacing it would leave the adapter showing the old list.
     */
    public List<Face> faces;
    public FaceAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Injection runs first, so faceDao is set before the background load that reads it is
        // started at the end of onCreate.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_saved_faces);
        setAmbientEnabled();

        header = ((TextView) findViewById(R.id.header));
        progress = findViewById(R.id.progress);
        recyclerView = ((RecyclerView) findViewById(R.id.recycler_view));

        header.setText(getIntent().getStringExtra(EXTRA_CATEGORY_NAME));

        faces = new ArrayList<>();
        adapter = new FaceAdapter(faces);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // The list width is only known after layout, so the padding is worked out in the first
        // pre-draw pass; the listener removes itself so this happens once.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                int recyclerViewWidth = recyclerView.getWidth();

                float itemIconSize = getResources().getDimension(R.dimen.list_item_icon_size);
                float itemIconPadding = getResources().getDimension(R.dimen.list_item_icon_padding);

                // Item width is the icon plus padding on both sides: with a 100 px icon and 10 px
                // padding the item is 120 px wide, and on a 320 px list the side padding is (320 -
                // 120) / 2 = 100 on each side.
                float temp = itemIconSize + itemIconPadding * 2;
                int itemWidth = (int) temp;

                // Side padding that lets a single item sit in the middle of the list
                int iconViewPadding = (recyclerViewWidth - itemWidth) / 2;

                recyclerView.setPadding(iconViewPadding, 0, iconViewPadding, 0);

                // Returning true lets the current frame go on drawing.
                return true;
            }
        });

        // The snap helper stops scrolling with an item centred, and the side padding lets the
        // first and last items reach that centre too.
        LinearSnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(recyclerView);

        LoadFacesAsyncTask task = new LoadFacesAsyncTask();
        task.execute();
    }

    /**
     * Runs on the background thread; a missing category id reaches the DAO as -1.
     */
    private List<Face> loadFaces()
    {
        Intent intent = getIntent();
        long categoryId = intent.getLongExtra(EXTRA_CATEGORY_ID, -1);
        return faceDao.getFacesForCategory(categoryId);
    }


    private class LoadFacesAsyncTask extends AsyncTask<Void, Void, List<Face>>
    {

        @Override
        public List<Face> doInBackground(Void... voids)
        {
            return loadFaces();
        }

        @Override
        public void onPostExecute(List<Face> saved)
        {
            super.onPostExecute(saved);

            // onPostExecute runs on the main thread, where the shared list can be changed and the
            // RecyclerView told to redraw.
            faces.addAll(saved);
            adapter.notifyDataSetChanged();

            progress.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.ViewHolder>
    {
        /**
         * The same instance as the activity's faces field, so items added by the load task appear
         * after notifyDataSetChanged.
         */
        public final List<Face> faces;

        public FaceAdapter(List<Face> faces)
        {
            this.faces = faces;
        }

        @Override
        public int getItemCount()
        {
            return faces.size();
        }

        @Override
        public void onBindViewHolder(FaceAdapter.ViewHolder holder, int position)
        {
            FaceItemBinding binding = holder.getBinding();
            Face face = faces.get(position);

            // executePendingBindings applies the face to the views right away, so the row is
            // correct in this frame instead of after a deferred binding pass.
            binding.setFace(face);
            binding.executePendingBindings();

            // The thumbnail is set by hand after binding, using the activity as the Context.
            binding.image.setImageDrawable(face.getThumbnailDrawable(SavedFacesActivity.this));
        }

        @Override
        public FaceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            FaceItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.face_item, parent, false);

            return new ViewHolder(binding);
        }


        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public final FaceItemBinding binding;


            public ViewHolder(FaceItemBinding binding)
            {
                super(binding.getRoot());
                this.binding = binding;

                this.binding.image.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The face comes from the binding, not from a position, so the click uses
                        // whichever face was last bound to this holder.
                        Face face = binding.getFace();

                        // Order matters: the face's config is saved under its config id, then the
                        // watch face is switched to its service, then the user is sent home and
                        // finishAffinity closes this activity and those below it in the task.
                        DatastoreUtil.saveJsonToSavedPref(SavedFacesActivity.this,
                                face.getWatchFaceConfigId(),
                                face.getConfig());

                        Utils.switchWatchFace(SavedFacesActivity.this,
                                face.getPackageName(),
                                face.getServiceClassName());

                        DatastoreUtil.goHome(SavedFacesActivity.this);
                        finishAffinity();
                    }
                });

                this.binding.image.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        // Passes the holder's current adapter position to the activity hook and
                        // returns its answer as whether the long press was consumed.
                        return onItemLongClicked(binding, getAdapterPosition());
                    }
                });
            }


            public FaceItemBinding getBinding()
            {
                return binding;
            }
        }
    }

    /**
     * Hook for subclasses; this version returns false, so the long press is left unhandled.
     */
    public boolean onItemLongClicked(FaceItemBinding binding, int position) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row when the activity comes back, so the bound data and thumbnails are
        // refreshed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.notifyDataSetChanged();
    }
}
