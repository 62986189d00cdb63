package com.solrerio.wearables.common.helper;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.solrerio.wearables.R;
import com.solrerio.wearables.common.api.model.PhotoUrls;
import com.solrerio.wearables.common.helper.glide.CircleTransform;
import com.solrerio.wearables.databinding.PhotoItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows photos as thumbnails.
 *
 * @see com.solrerio.wearables.common.helper.PhotoAdapter.ViewHolder
 */
public abstract class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    /**
     * Only loadPage adds to this list, and nothing here removes from it, so positions stay stable
     * between pages.
     */
    public final List<PhotoUrls> photoUrlsList;
    public String nextMaxId = null;

    /**
     * Creates an adapter that shows photos as thumbnails, either from a resource
     * or loaded from a URL.
     */
    public PhotoAdapter() {
        this.photoUrlsList = new ArrayList<>();
    }

    /**
     * Called when items in the recycler view are shown or scrolled (or by means of change datasets).
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override public void onBindViewHolder(final PhotoAdapter.ViewHolder holder, final int position) {
        final PhotoItemBinding binding = holder.getBinding();
        final PhotoUrls photoUrls = this.photoUrlsList.get(position);
        // Binds at once, so a recycled holder does not briefly show the previous item's data
        // before the image is set.
        binding.setData(photoUrls);
        binding.executePendingBindings();

        // A non-zero resource id takes precedence. Zero means no bundled image, so the thumbnail
        // is loaded from its URL instead.
        if (photoUrls.getThumbnailResId() != 0) {
            binding.thumbnail.setImageResource(photoUrls.getThumbnailResId());
        } else {
            final DrawableRequestBuilder<String> request = Glide.with(binding.thumbnail.getContext())
                    .load(photoUrls.getThumbnailURL());
            request.transform(new BitmapTransformation[]{new CircleTransform(binding.thumbnail.getContext())});
            request.placeholder(getPlaceholderImage());
            request.error(getErrorImage());
            // Every bind starts a new load into the same ImageView, so a recycled holder gets the
            // new item's image.
            request.into(binding.thumbnail);
        }
    }

    public abstract int getPlaceholderImage();
    public abstract int getErrorImage();

    /**
     * Create a {@link PhotoAdapter.ViewHolder} that holds and modifies thumbnail.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     *               an adapter position.
     * @param viewType The view type of the new View.
     * @return Returns a {@link PhotoAdapter.ViewHolder} that holds and modifies thumbnail.
     */
    @Override public PhotoAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView attaches item views itself. Attaching
        // here would add the view twice.
        return new ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.photo_item, parent, false));
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override public int getItemCount() {
        return this.photoUrlsList.size();
    }

    /**
     * This returns the live list. Changes made through it are not announced to the RecyclerView
     * until a notify call.
     */
    public List<PhotoUrls> getPhotoUrlsList() {
        return photoUrlsList;
    }

    /**
     * Inserts a list after the current photos and then update the adapter & holder item,
     * to show changes in the current UI.
     * @param items This list is being inserted in the back.
     */
    public void loadPage(final List<PhotoUrls> items, final String nextMaxId) {
        new StringBuilder().append("Current photos length: ")
                .append(this.photoUrlsList.size())
                .append(", adding photos length: ")
                .append(items.size()).toString();

        // Replaced on every page, so it always refers to the most recently loaded page.
        this.nextMaxId = nextMaxId;
        this.photoUrlsList.addAll(items);
        // Every item is rebound, not just the appended range, so all visible thumbnails load
        // again.
        notifyDataSetChanged();

        new StringBuilder().append("Photos Length: ").append(items.size()).toString();
        new StringBuilder().append("Adapter length: ").append(getItemCount()).toString();
    }

    /** Returns the next max id for loading new items, if it exists. */
    public String getNextMaxId() {
        return nextMaxId;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final PhotoItemBinding binding;

        public ViewHolder(final PhotoItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public PhotoItemBinding getBinding() {
            return this.binding;
        }
    }
}
