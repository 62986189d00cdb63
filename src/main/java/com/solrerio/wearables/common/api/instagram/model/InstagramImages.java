/*
 * Holds one media item's renditions in one of two forms. One form is Gson-filled InstagramImage
 * objects from the low_resolution, thumbnail and standard_resolution keys. The other is a pair of
 * drawable resource ids for locally built items. toPhotoUrls picks the form by checking the
 * thumbnail resource id. The Parcel methods carry both forms, so either one survives a round trip.
 */
package com.solrerio.wearables.common.api.instagram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.solrerio.wearables.common.api.model.PhotoUrls;

public class InstagramImages implements Parcelable {

    @SerializedName("low_resolution")
    public InstagramImage lowResImage;

    /**
     * thumbnail of {@link InstagramImages}
     */
    public InstagramImage thumbnail;

    @SerializedName("standard_resolution")
    public InstagramImage standardImage;

    /**
     * Resource Id of thumbnail.
     */
    public int thumbnailDrawable;
    /**
     * Resource Id of standard resolution image.
     */
    public int standardResDrawable;

    /**
     * In this form the three InstagramImage fields stay null, so toPhotoUrls must take its
     * resource-id branch, which needs thumbnailResDrawable above zero.
     */
    public InstagramImages(int thumbnailResDrawable, int standardResDrawable) {
        this.thumbnailDrawable = thumbnailResDrawable;
        this.standardResDrawable = standardResDrawable;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three image objects, then the two ints.
     * Changing one side without the other assigns values to the wrong fields.
     */
    public InstagramImages(Parcel in) {
        this.lowResImage = (InstagramImage) in.readValue(InstagramImage.class.getClassLoader());
        this.thumbnail = (InstagramImage) in.readValue(InstagramImage.class.getClassLoader());
        this.standardImage = (InstagramImage) in.readValue(InstagramImage.class.getClassLoader());
        this.thumbnailDrawable = in.readInt();
        this.standardResDrawable = in.readInt();
    }

    public static final Creator<InstagramImages> CREATOR = new Creator<InstagramImages>() {
        @Override public InstagramImages createFromParcel(Parcel in) {
            return new InstagramImages(in);
        }

        @Override public InstagramImages[] newArray(int size) {
            return new InstagramImages[size];
        }
    };

    public InstagramImage getLowResImage() {
        return lowResImage;
    }

    public InstagramImage getStandardImage() {
        return standardImage;
    }

    public InstagramImage getThumbnail() {
        return thumbnail;
    }

    public int getStandardResource() {
        return standardResDrawable;
    }

    public int getThumbnailResource() {
        return thumbnailDrawable;
    }

    /**
     * Gson leaves the two int fields at 0, so a thumbnail id above zero marks a locally built
     * item, and its two resource ids are used. Otherwise the thumbnail and standard_resolution
     * URLs are used, which requires both objects to be present, and low_resolution is ignored.
     */
    public PhotoUrls toPhotoUrls() {
        if (thumbnailDrawable > 0) {
            return new PhotoUrls(thumbnailDrawable, standardResDrawable);
        } else {
            return new PhotoUrls(thumbnail.getUrl(), standardImage.getUrl());
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.lowResImage);
        dest.writeValue(this.thumbnail);
        dest.writeValue(this.standardImage);
        dest.writeInt(this.thumbnailDrawable);
        dest.writeInt(this.standardResDrawable);
    }

    @Override public String toString() {
        return new StringBuilder("thumbnail: ")
                .append(thumbnail)
                .append(", standard: ")
                .append(standardImage)
                .toString();
    }
}
