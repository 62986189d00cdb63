package com.solrerio.wearables.common.api.facebook.model;

/**
 * The answer to a photo upload: the new photo's id.
 */
public class FacebookPhoto {
    public String id;
}
