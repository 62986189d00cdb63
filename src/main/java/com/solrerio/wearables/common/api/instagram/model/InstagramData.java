/*
 * Represents one media item as an id plus an InstagramImages holder. The holder is either filled
 * by Gson from the service response or built locally from two drawable resource ids. toPhotoUrls
 * delegates to the holder. The Parcel pair writes and reads id and then images, in that matching
 * order.
 */
package com.solrerio.wearables.common.api.instagram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrerio.wearables.common.api.model.PhotoUrls;

public class InstagramData implements Parcelable {

    public String id;
    public InstagramImages images;

    /**
     * Local constructor in which thumbnail and standard are drawable resource ids. When thumbnail
     * is above zero, InstagramImages.toPhotoUrls returns these ids instead of URLs.
     */
    public InstagramData(String id, int thumbnail, int standard) {
        this.id = id;
        this.images = new InstagramImages(thumbnail, standard);
    }

    public InstagramData(Parcel in) {
        this.id = in.readString();
        this.images = (InstagramImages) in.readValue(InstagramImages.class.getClassLoader());
    }

    public static final Creator<InstagramData> CREATOR = new Creator<InstagramData>() {
        @Override public InstagramData createFromParcel(Parcel in) {
            return new InstagramData(in);
        }

        @Override public InstagramData[] newArray(int size) {
            return new InstagramData[size];
        }
    };

    public InstagramImages getImages() {
        return images;
    }

    public String getId() {
        return id;
    }

    public PhotoUrls toPhotoUrls() {
        return images.toPhotoUrls();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeValue(this.images);
    }

    @Override public String toString() {
        return new StringBuilder("id: ")
                .append(id)
                .append(", images: ")
                .append(images)
                .toString();
    }
}
