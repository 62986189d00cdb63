/*
 * Holds one photo entry from a paged photo response with its list of image renditions, and reduces
 * that list to a PhotoUrls pair of a small source and a large source. FacebookEnvelope calls
 * toPhotoUrls on each entry. The Parcel constructor and writeToParcel each handle only the images
 * field, in one readValue or writeValue step.
 */
package com.solrerio.wearables.common.api.facebook.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrerio.wearables.common.Constants;
import com.solrerio.wearables.common.api.instagram.model.InstagramImages;
import com.solrerio.wearables.common.api.model.PhotoUrls;

import java.util.List;

 public class FacebookData implements Parcelable {

    public String id;

    public List<FacebookImage> images;

    public FacebookData(Parcel in) {
        this.images = (List<FacebookImage>) in.readValue(InstagramImages.class.getClassLoader());
    }

    public static final Creator<FacebookData> CREATOR = new Creator<FacebookData>() {
        @Override public FacebookData createFromParcel(Parcel in) {
            return new FacebookData(in);
        }

        @Override public FacebookData[] newArray(int size) {
            return new FacebookData[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(images);
    }

    public List<FacebookImage> getImage() {
        return images;
    }

    /**
     * Walks every rendition and keeps the last index whose width and height both exceed 80 as the
     * small one. It keeps the last index exceeding Constants.SCREEN_WIDTH and SCREEN_HEIGHT as the
     * large one, and either index stays 0 if nothing matches. For example, sizes 1080x1080,
     * 480x480 and 130x130 on a 720x1000 screen give small index 2 and large index 0. The list must
     * be non-empty because get(0) is reached.
     */
    public PhotoUrls toPhotoUrls() {

        int smallIndex = 0;
        int largeIndex = 0;
        for(int i = 0 ; i < images.size(); i++) {
            if(images.get(i).getWidth() > 80 && images.get(i).getHeight() > 80) {
                smallIndex = i;
            }
            if(images.get(i).getWidth() > Constants.SCREEN_WIDTH && images.get(i).getHeight() > Constants.SCREEN_HEIGHT) {
                largeIndex = i;
            }
        }
        return new PhotoUrls(images.get(smallIndex).getSource(), images.get(largeIndex).getSource());
    }

    @Override public String toString() {
        return new StringBuilder("id: ")
                .append(id)
                .append(", images: ")
                .append(images)
                .toString();
    }
}
