/*
 * Pairs a thumbnail reference with a standard-size reference, as the common output of both
 * services' models. It is built from either two URL strings or two drawable resource ids, which
 * leaves the other pair null or 0. The Parcel methods carry all four fields so either form
 * survives, and toString uses thumbnailResId to tell the forms apart.
 */
package com.solrerio.wearables.common.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoUrls implements Parcelable {
    public String thumbnailURL;
    public String standardURL;
    public int thumbnailResId;
    public int standardResId;

    public PhotoUrls(String thumbNailURL, String standardURL) {
        this.thumbnailURL = thumbNailURL;
        this.standardURL = standardURL;
    }

    public PhotoUrls(int thumbNailResDrawable, int standardResDrawable) {
        this.thumbnailResId = thumbNailResDrawable;
        this.standardResId = standardResDrawable;
    }

    public String getStandardURL() {
        return standardURL;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public int getThumbnailResId() {
        return thumbnailResId;
    }

    public int getStandardResId() {
        return standardResId;
    }

    /**
     * Must read the two strings and then the two ints, in the same order writeToParcel writes
     * them.
     */
    public PhotoUrls(Parcel in) {
        this.thumbnailURL = in.readString();
        this.standardURL = in.readString();
        this.thumbnailResId = in.readInt();
        this.standardResId = in.readInt();
    }

    public static final Creator<PhotoUrls> CREATOR = new Creator<PhotoUrls>() {
        @Override public PhotoUrls createFromParcel(Parcel in) {
            return new PhotoUrls(in);
        }

        @Override public PhotoUrls[] newArray(int size) {
            return new PhotoUrls[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbnailURL);
        dest.writeString(this.standardURL);
        dest.writeInt(this.thumbnailResId);
        dest.writeInt(this.standardResId);
    }

    @Override public String toString() {
        // Above zero means the resource-id constructor was used. Otherwise only the text after the
        // last "&oe=" of each URL is printed, so "a.jpg?x=1&oe=5F3A" shows "5F3A". Without "&oe=",
        // lastIndexOf gives -1, so printing starts at index 3.
        if (thumbnailResId > 0) {
            return new StringBuilder().append("thumbnailResId: ")
                    .append(thumbnailResId)
                    .append(", standardResId: ")
                    .append(standardResId)
                    .toString();
        }else{
            return new StringBuilder().append("thumbnailURL: ")
                    .append(thumbnailURL.substring(thumbnailURL.lastIndexOf("&oe=") + 4))
                    .append(", standardURL: ")
                    .append(standardURL.substring(standardURL.lastIndexOf("&oe=") + 4))
                    .append("\n")
                    .toString();
        }
    }
}
