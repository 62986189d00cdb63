// Stand-in for com.google.android.gms:play-services-wearable (not served): CapabilityClient, the nodes
// that announce a capability, and listeners for changes of them. The nodes are those of NodeClient: none,
// so no capability ever changes and a listener is only kept until it is removed.
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CapabilityClient {
    public static final int FILTER_REACHABLE = 1;
    public static final int FILTER_PREFIX = 1;

    private final ConnectedNodes nodes;

    CapabilityClient(Context context) {
        nodes = ConnectedNodes.of(context);
    }

    public Task<CapabilityInfo> getCapability(String name, int nodeFilter) {
        Preconditions.checkNotEmpty(name, "capability must not be null or empty");
        return Tasks.forResult(nodes.capability(name));
    }

    public Task<Void> addListener(OnCapabilityChangedListener listener, Uri uri, int filterType) {
        Preconditions.checkNotNull(listener, "listener must not be null");
        // The uri and filter type are ignored here. The real client reports only the capabilities
        // that match them.
        nodes.addListener(listener);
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
