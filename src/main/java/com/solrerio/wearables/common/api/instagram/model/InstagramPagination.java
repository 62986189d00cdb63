package com.solrerio.wearables.common.api.instagram.model;

import b.f.c.a.c_2;

public class InstagramPagination {
    /**
     * Cursor passed as max_id to fetch the next page; null when none.
     */
    @c_2("next_max_id")
    public String nextMaxId;

    public String getNextMaxId() {
        return nextMaxId;
    }

    @Override public String toString() {
        return nextMaxId;
    }
}
