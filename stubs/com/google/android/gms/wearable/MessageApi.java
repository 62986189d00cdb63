// Stand-in for com.google.android.gms:play-services-wearable (not served): MessageApi, messages to other
// nodes. Wearable.MessageApi sends to the nodes that ConnectedNodes knows: none, so a send fails with
// TARGET_NODE_NOT_CONNECTED as with no phone connected.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface MessageApi {
    PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data);

    interface SendMessageResult extends Result {
    }
}
