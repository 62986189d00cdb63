package com.solrerio.wearables.common.api.facebook.model;

/**
 * Holds the full next-page URL as returned by the service.
 */
public class FacebookPagination {

    public String next;

    /**
     * return after, that will be passed into the fetch next page call (the "after" query parameter)
     * @return after
     */
    public String getAfter() {
        // Takes everything after the last "after=". With no "after=" present, lastIndexOf gives -1
        // and the result starts at index 5 of the URL.
        return next == null ? null : next.substring(next.lastIndexOf("after=") + 6);
    }

    /**
     * return next which is the url
     * @return next
     */
    public String getNext() {
        return next;
    }

    @Override public String toString() {
        return next;
    }
}
