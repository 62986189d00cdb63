/*
 * Models one page of recent media as an item list, Meta and a pagination cursor. toPhotoUrls maps
 * each item through InstagramData.toPhotoUrls in order. getPagination returns the field as it
 * stands, so it is null when the response has no pagination block.
 */
package com.solrerio.wearables.common.api.instagram.model;

import com.solrerio.wearables.common.api.model.Meta;
import com.solrerio.wearables.common.api.model.PhotoUrls;

import java.util.ArrayList;
import java.util.List;

public class InstagramEnvelope {

    public Meta meta;

    public List<InstagramData> data;

    public InstagramPagination pagination;

    public List<InstagramData> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    public InstagramPagination getPagination() {
        return pagination;
    }

    /**
     * return a list of {@link PhotoUrls}
     *
     * @return list of {@link PhotoUrls}
     */
    public List<PhotoUrls> toPhotoUrls() {
        List<PhotoUrls> photoPaths = new ArrayList<>();
        // data must be non-null, and an empty list yields an empty result.
        for (int i = 0; i < data.size(); i++) {
            photoPaths.add(data.get(i).toPhotoUrls());
        }
        return photoPaths;
    }

    @Override public String toString() {
        return new StringBuilder("meta: ")
                .append(meta)
                .append(", data: ")
                .append(data)
                .append(", pagination: ")
                .append(pagination)
                .toString();
    }
}
