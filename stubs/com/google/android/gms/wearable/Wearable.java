// Stand-in for com.google.android.gms:play-services-wearable (not served): Wearable, the entry point of
// the Wear data layer. There is no Wear OS host under test: no node is connected.
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public class Wearable {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Wearable.API");
    public static final MessageApi MessageApi = new ConnectedNodes.Messages();

    private Wearable() {
    }

    public static CapabilityClient getCapabilityClient(Context context) {
        return new CapabilityClient(context);
    }

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient(context);
    }
}
