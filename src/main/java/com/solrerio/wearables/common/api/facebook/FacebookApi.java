package com.solrerio.wearables.common.api.facebook;

import com.solrerio.wearables.common.api.facebook.model.FacebookEnvelope;
import com.solrerio.wearables.common.api.facebook.model.FacebookPhoto;
import com.solrerio.wearables.common.api.instagram.model.InstagramEnvelope;
import com.solrerio.wearables.common.api.model.AccessToken;

import j.b.d_2;
import j.b.e_2;
import j.b.l;
import j.b.p;
import j.b.q;
import j.b_2;

/**
 * Calls for the Facebook Graph endpoints; each method returns a deferred call object to execute or
 * enqueue.
 */
public interface FacebookApi {
    @d_2
    @l("oauth/access_token")
    b_2<AccessToken> getToken(@j.b.b_2("client_id") String clientId,
                              @j.b.b_2("client_secret") String clientSecretId,
                              @j.b.b_2("redirect_uri") String redirectUri,
                              @j.b.b_2("code") String code);

    /**
     * Pass the "after" cursor from FacebookPagination.getAfter(); images are requested so each
     * item can be turned into PhotoUrls.
     */
    @e_2("me/photos/uploaded?fields=images")
    b_2<FacebookEnvelope> getPhotos(@q("access_token") String accessToken,
                                    @q("after") String nextMaxId);

    @e_2("{photo_id}/images")
    b_2<InstagramEnvelope> getPhotoImages(@p("photo_id") String photoId, @q("access_token") String access_token);

    /**
     * Posts a photo by URL with a caption; the token goes in the form body.
     */
    @d_2
    @l("/me/photos")
    b_2<FacebookPhoto> postPhoto(@j.b.b_2("url") String url, @j.b.b_2("caption") String caption,
                                 @j.b.b_2("access_token") String accessToken);
}
