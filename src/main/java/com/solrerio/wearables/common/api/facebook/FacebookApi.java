/*
 * Declares Retrofit endpoints for one photo service. They exchange an OAuth authorization code for
 * an AccessToken, page through the user's uploaded photos, read one photo's images, and post a
 * photo by URL with a caption. Each method returns an unexecuted Call, so the caller chooses
 * whether to run it synchronously or asynchronously.
 */
package com.solrerio.wearables.common.api.facebook;

import retrofit2.http.Field;
import com.solrerio.wearables.common.api.facebook.model.FacebookEnvelope;
import com.solrerio.wearables.common.api.facebook.model.FacebookPhoto;
import com.solrerio.wearables.common.api.instagram.model.InstagramEnvelope;
import com.solrerio.wearables.common.api.model.AccessToken;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Call;

public interface FacebookApi {
    @FormUrlEncoded
    @POST("oauth/access_token")
    Call<AccessToken> getToken(@Field("client_id") String clientId,
                              @Field("client_secret") String clientSecretId,
                              @Field("redirect_uri") String redirectUri,
                              @Field("code") String code);

    /**
     * The fields query is fixed in the path, and Retrofit appends access_token and after to it.
     * Retrofit leaves out a null after, and that request fetches the first page.
     */
    @GET("me/photos/uploaded?fields=images")
    Call<FacebookEnvelope> getPhotos(@Query("access_token") String accessToken,
                                    @Query("after") String nextMaxId);

    @GET("{photo_id}/images")
    Call<InstagramEnvelope> getPhotoImages(@Path("photo_id") String photoId, @Query("access_token") String access_token);

    @FormUrlEncoded
    @POST("/me/photos")
    Call<FacebookPhoto> postPhoto(@Field("url") String url, @Field("caption") String caption,
                                 @Field("access_token") String accessToken);
}
