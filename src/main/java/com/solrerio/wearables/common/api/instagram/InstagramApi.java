/*
 * Retrofit endpoints for a second photo service. They trade an OAuth code and grant type for an
 * AccessToken and fetch the user's recent media one page at a time.
 */
package com.solrerio.wearables.common.api.instagram;

import retrofit2.http.Field;
import com.solrerio.wearables.common.api.instagram.model.InstagramEnvelope;
import com.solrerio.wearables.common.api.model.AccessToken;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Call;

/**
 * Used to fetch images from Instagram API.
 */
public interface InstagramApi {
    @FormUrlEncoded
    @POST("oauth/access_token")
    Call<AccessToken> getToken(@Field("client_id") String clientId,
                              @Field("client_secret") String clientSecretId,
                              @Field("redirect_uri") String redirectUri,
                              @Field("code") String code,
                              @Field("grant_type") String grantType);

    /**
     * nextMaxId is sent as max_id. Passing the previous page's InstagramPagination.getNextMaxId
     * continues the listing, and Retrofit drops a null value on the first request.
     */
    @GET("v1/users/self/media/recent/")
    Call<InstagramEnvelope> getRecentImages(@Query("access_token") String accessToken,
                                           @Query("max_id") String nextMaxId);
}
