/*
 * Gson target for the OAuth token exchange response, used by both getToken endpoints. It keeps the
 * token string and its lifetime in seconds from expires_in, which stays 0 when that key is absent.
 */
package com.solrerio.wearables.common.api.model;

import com.google.gson.annotations.SerializedName;

public class AccessToken {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("expires_in")
    public int secondsTilExpiration;

    public String getAccessToken() {
        return accessToken;
    }

    public int getSecondsTilExpiration() {
        return secondsTilExpiration;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSecondsTilExpiration(int secondsTilExpiration) {
        this.secondsTilExpiration = secondsTilExpiration;
    }
}
