// Stand-in for com.google.android.gms:play-services-wearable (not served): CapabilityClient, the nodes
// that announce a capability, and listeners for changes of them. The nodes are those of NodeClient (none
// unless a test added one). Capability URIs have the real form wear://*/<capability name>.
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CapabilityClient {
    public static final int FILTER_ALL = 0;
    public static final int FILTER_REACHABLE = 1;
    public static final int FILTER_LITERAL = 0;
    public static final int FILTER_PREFIX = 1;

    private final ConnectedNodes nodes;

    CapabilityClient(Context context) {
        nodes = ConnectedNodes.of(context);
    }

    /** Every known node is connected, so both node filters give the same nodes. */
    public Task<CapabilityInfo> getCapability(String name, int nodeFilter) {
        Preconditions.checkNotEmpty(name, "capability must not be null or empty");
        Preconditions.checkArgument(nodeFilter == FILTER_ALL || nodeFilter == FILTER_REACHABLE, "invalid filter type");
        return Tasks.forResult(nodes.capability(name));
    }

    /** The listener hears of capabilities whose URI equals (FILTER_LITERAL) or starts with (FILTER_PREFIX) the URI. */
    public Task<Void> addListener(OnCapabilityChangedListener listener, Uri uri, int filterType) {
        Preconditions.checkNotNull(listener, "listener must not be null");
        Preconditions.checkNotNull(uri, "uri must not be null");
        Preconditions.checkArgument(filterType == FILTER_LITERAL || filterType == FILTER_PREFIX, "invalid filter type");
        nodes.addListener(listener, uri.toString(), filterType == FILTER_PREFIX);
        return Tasks.forResult(null);
    }

    /** Answers true when the listener was registered. */
    public Task<Boolean> removeListener(OnCapabilityChangedListener listener) {
        return Tasks.forResult(nodes.removeListener(listener));
    }

    public interface OnCapabilityChangedListener {
        void onCapabilityChanged(CapabilityInfo capabilityInfo);
    }
}
