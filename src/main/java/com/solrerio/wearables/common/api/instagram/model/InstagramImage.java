/*
 * Carries one image's url string across a Parcel: writeToParcel writes only the url, the Parcel
 * constructor reads it back, and CREATOR rebuilds instances through that constructor.
 */
package com.solrerio.wearables.common.api.instagram.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One size of an Instagram photo: where it is.
 */
public class InstagramImage implements Parcelable {

    public String url;

    /**
     * Reads the single string that writeToParcel writes, so the Parcel must be positioned at it.
     */
    public InstagramImage(Parcel in) {
        this.url = in.readString();
    }

    public static final Creator<InstagramImage> CREATOR = new Creator<InstagramImage>() {
        @Override public InstagramImage createFromParcel(Parcel in) {
            return new InstagramImage(in);
        }

        @Override public InstagramImage[] newArray(int size) {
            return new InstagramImage[size];
        }
    };

    public String getUrl() {
        return url;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    /**
     * Returns the url itself, so a null url gives null.
     */
    @Override public String toString() {
        return url;
    }
}
