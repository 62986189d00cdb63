/*
 * Cursor holder for recent-media paging. Gson fills it from next_max_id, and it is sent back as
 * max_id.
 */
package com.solrerio.wearables.common.api.instagram.model;

import com.google.gson.annotations.SerializedName;

public class InstagramPagination {
    @SerializedName("next_max_id")
    public String nextMaxId;

    public String getNextMaxId() {
        return nextMaxId;
    }

    @Override public String toString() {
        return nextMaxId;
    }
}
