// Stand-in for the Wear OS host's node list (absent under test): the nodes connected to this watch, one
// list per application, empty unless a test adds nodes; it answers NodeClient, CapabilityClient and
// Wearable.MessageApi.
package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class ConnectedNodes {
    private static final String CAPABILITY_URI_PREFIX = "wear://*/";
    private static final int TARGET_NODE_NOT_CONNECTED = 4000;
    private static final Map<Context, ConnectedNodes> byApplication = new WeakHashMap<>();

    private final Map<String, ConnectedNode> nodes = new LinkedHashMap<>();
    private final Map<CapabilityClient.OnCapabilityChangedListener, UriFilter> listeners = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    static synchronized ConnectedNodes of(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ConnectedNodes connectedNodes = byApplication.get(application);
        if (connectedNodes == null) {
            connectedNodes = new ConnectedNodes();
            byApplication.put(application, connectedNodes);
        }
        return connectedNodes;
    }

    synchronized List<Node> nodes() {
        return new ArrayList<Node>(nodes.values());
    }

    synchronized boolean isConnected(String nodeId) {
        return nodes.containsKey(nodeId);
    }

    synchronized CapabilityInfo capability(String name) {
        Set<Node> withCapability = new HashSet<>();
        for (ConnectedNode node : nodes.values()) {
            if (node.capabilities.contains(name)) {
                withCapability.add(node);
            }
        }
        return new Capability(name, withCapability);
    }

    Node add(String id, String displayName, boolean nearby, String... capabilities) {
        ConnectedNode node = new ConnectedNode(id, displayName, nearby, new HashSet<>(Arrays.asList(capabilities)));
        Set<String> changed = new HashSet<>(node.capabilities);
        synchronized (this) {
            ConnectedNode previous = nodes.put(id, node);
            if (previous != null) {
                changed.addAll(previous.capabilities);
            }
        }
        notifyChanged(changed);
        return node;
    }

    void remove(String id) {
        ConnectedNode removed;
        synchronized (this) {
            removed = nodes.remove(id);
        }
        if (removed != null) {
            notifyChanged(removed.capabilities);
        }
    }

    synchronized void addListener(CapabilityClient.OnCapabilityChangedListener listener, String uri, boolean prefix) {
        listeners.put(listener, new UriFilter(uri, prefix));
    }

    synchronized boolean removeListener(CapabilityClient.OnCapabilityChangedListener listener) {
        return listeners.remove(listener) != null;
    }

    /** Tells each listener whose URI filter matches a changed capability its new node set, on the main looper. */
    private void notifyChanged(Set<String> capabilities) {
        for (String name : capabilities) {
            final CapabilityInfo info = capability(name);
            String uri = CAPABILITY_URI_PREFIX + name;
            List<CapabilityClient.OnCapabilityChangedListener> matching = new ArrayList<>();
            synchronized (this) {
                for (Map.Entry<CapabilityClient.OnCapabilityChangedListener, UriFilter> entry : listeners.entrySet()) {
                    if (entry.getValue().matches(uri)) {
                        matching.add(entry.getKey());
                    }
                }
            }
            for (final CapabilityClient.OnCapabilityChangedListener listener : matching) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCapabilityChanged(info);
                    }
                });
            }
        }
    }

    private static final class UriFilter {
        final String uri;
        final boolean prefix;

        UriFilter(String uri, boolean prefix) {
            this.uri = uri;
            this.prefix = prefix;
        }

        boolean matches(String capabilityUri) {
            return prefix ? capabilityUri.startsWith(uri) : capabilityUri.equals(uri);
        }
    }

    private static final class ConnectedNode implements Node {
        final String id;
        final String displayName;
        final boolean nearby;
        final Set<String> capabilities;

        ConnectedNode(String id, String displayName, boolean nearby, Set<String> capabilities) {
            this.id = id;
            this.displayName = displayName;
            this.nearby = nearby;
            this.capabilities = capabilities;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public boolean isNearby() {
            return nearby;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ConnectedNode && id.equals(((ConnectedNode) other).id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return "Node{" + displayName + ", id=" + id + ", nearby=" + nearby + "}";
        }
    }

    private static final class Capability implements CapabilityInfo {
        private final String name;
        private final Set<Node> nodes;

        Capability(String name, Set<Node> nodes) {
            this.name = name;
            this.nodes = nodes;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Set<Node> getNodes() {
            return nodes;
        }
    }

    /** Wearable.MessageApi: succeeds for a connected node, else fails with TARGET_NODE_NOT_CONNECTED. */
    static final class Messages implements MessageApi {
        private static final AtomicInteger nextRequestId = new AtomicInteger(1);

        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
            Preconditions.checkState(client.isConnected(), "GoogleApiClient is not connected yet.");
            final Status status;
            final int requestId;
            if (of(client.getContext()).isConnected(nodeId)) {
                status = Status.RESULT_SUCCESS;
                requestId = nextRequestId.getAndIncrement();
            } else {
                status = new Status(TARGET_NODE_NOT_CONNECTED, "TARGET_NODE_NOT_CONNECTED");
                requestId = UNKNOWN_REQUEST_ID;
            }
            return PendingResults.<SendMessageResult>immediatePendingResult(new SendMessageResult() {
                @Override
                public int getRequestId() {
                    return requestId;
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            });
        }
    }
}
