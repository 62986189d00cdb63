package com.solrerio.wearables.common.api.instagram;

import com.solrerio.wearables.common.api.instagram.model.InstagramEnvelope;
import com.solrerio.wearables.common.api.model.AccessToken;

import j.b.d_2;
import j.b.e_2;
import j.b.l;
import j.b.q;
import j.b_2;

/**
 * Used to fetch images from Instagram API.
 */
public interface InstagramApi {
    @d_2
    @l("oauth/access_token")
    b_2<AccessToken> getToken(@j.b.b_2("client_id") String clientId,
                              @j.b.b_2("client_secret") String clientSecretId,
                              @j.b.b_2("redirect_uri") String redirectUri,
                              @j.b.b_2("code") String code,
                              @j.b.b_2("grant_type") String grantType);

    /**
     * nextMaxId comes from InstagramPagination.getNextMaxId(); pass null for the first page.
     */
    @e_2("v1/users/self/media/recent/")
    b_2<InstagramEnvelope> getRecentImages(@q("access_token") String accessToken,
                                           @q("max_id") String nextMaxId);
}
