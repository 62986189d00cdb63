/*
 * Carries one image's source string and pixel size across a Parcel. writeToParcel writes source,
 * width and height in that order, the Parcel constructor reads them back in the same order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.solrerio.wearables.common.api.facebook.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One size of a Facebook photo: where it is and its size in pixels.
 */
public class FacebookImage implements Parcelable {

    public String source;
    public int width;
    public int height;

    /**
     * The reads must keep writeToParcel's order; swapping the two ints would quietly exchange
     * width and height.
     */
    public FacebookImage(Parcel in) {
        this.source = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<FacebookImage> CREATOR = new Creator<FacebookImage>() {
        @Override public FacebookImage createFromParcel(Parcel in) {
            return new FacebookImage(in);
        }

        @Override public FacebookImage[] newArray(int size) {
            return new FacebookImage[size];
        }
    };

    public String getSource() {
        return source;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * For example, width 640, height 480 and source "a.jpg" give "640x480 a.jpg".
     */
    @Override public String toString() {
        return width + "x" + height + " " + source;
    }
}
