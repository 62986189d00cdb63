// Stand-in for the Wear OS host's node list (absent under test): the nodes connected to this watch, of
// which there are none, as with no phone connected; it answers NodeClient, CapabilityClient and
// Wearable.MessageApi, and keeps the capability listeners of each application.
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class ConnectedNodes {
    private static final int TARGET_NODE_NOT_CONNECTED = 4000;
    private static final Map<Context, ConnectedNodes> byApplication = new WeakHashMap<>();

    private final Set<CapabilityClient.OnCapabilityChangedListener> listeners = new HashSet<>();

    static synchronized ConnectedNodes of(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ConnectedNodes connectedNodes = byApplication.get(application);
        if (connectedNodes == null) {
            connectedNodes = new ConnectedNodes();
            byApplication.put(application, connectedNodes);
        }
        return connectedNodes;
    }

    List<Node> nodes() {
        return new ArrayList<>();
    }

    /** No node is connected, so none announces the capability. */
    CapabilityInfo capability(String name) {
        return new CapabilityInfo() {
            @Override
            public Set<Node> getNodes() {
                return Collections.emptySet();
            }
        };
    }

    synchronized void addListener(CapabilityClient.OnCapabilityChangedListener listener) {
        listeners.add(listener);
    }

    synchronized boolean removeListener(CapabilityClient.OnCapabilityChangedListener listener) {
        return listeners.remove(listener);
    }

    /** Wearable.MessageApi: no node is connected, so a send fails with TARGET_NODE_NOT_CONNECTED. */
    static final class Messages implements MessageApi {
        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
            Preconditions.checkState(client.isConnected(), "GoogleApiClient is not connected yet.");
            final Status status = new Status(TARGET_NODE_NOT_CONNECTED, "TARGET_NODE_NOT_CONNECTED");
            return PendingResults.<SendMessageResult>immediatePendingResult(new SendMessageResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            });
        }
    }
}
