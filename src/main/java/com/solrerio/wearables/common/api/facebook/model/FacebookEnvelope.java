/*
 * Models one page of the photo listing as an entry list, an optional Meta and a paging holder.
 * toPhotoUrlsList maps each entry to PhotoUrls. getPaging returns a FacebookPagination whose
 * getAfter feeds the after parameter of FacebookApi.getPhotos for the next page.
 */
package com.solrerio.wearables.common.api.facebook.model;

import com.solrerio.wearables.common.api.model.Meta;
import com.solrerio.wearables.common.api.model.PhotoUrls;

import java.util.ArrayList;
import java.util.List;

public class FacebookEnvelope {

    public Meta meta;

    public List<FacebookData> data;

    public FacebookPagination paging;

    public List<FacebookData> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    /**
     * return pagination
     * if no pagination return empty pagination so pagination != null
     *
     * @return pagination {@link FacebookPagination}
     */
    public FacebookPagination getPaging() {
        return paging == null ? new FacebookPagination() : paging;
    }

    /**
     * Keeps response order with one PhotoUrls per entry, and data must be non-null.
     */
    public List<PhotoUrls> toPhotoUrlsList() {
        List<PhotoUrls> photoUrlsList = new ArrayList<>();
        for (FacebookData facebookData : data) {
            photoUrlsList.add(facebookData.toPhotoUrls());
        }
        return photoUrlsList;
    }

    @Override public String toString() {
        return new StringBuilder("meta: ")
                .append(meta)
                .append(", data: ")
                .append(data)
                .append(", paging: ")
                .append(paging)
                .toString();
    }
}
