// Stand-in for com.google.android.gms:play-services-wearable (not served): NodeClient, the nodes this
// watch is connected to. There is no Wear OS host under test, so there are none until a test adds one
// with addConnectedNodeForTest.
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class NodeClient {
    private final ConnectedNodes nodes;

    NodeClient(Context context) {
        nodes = ConnectedNodes.of(context);
    }

    public Task<List<Node>> getConnectedNodes() {
        return Tasks.forResult(nodes.nodes());
    }

    /**
     * Test hook, not in the real library: connects a node announcing the given capabilities to the
     * application of the context; capability listeners hear of it on the main looper.
     */
    public static Node addConnectedNodeForTest(Context context, String id, String displayName, boolean nearby, String... capabilities) {
        return ConnectedNodes.of(context).add(id, displayName, nearby, capabilities);
    }

    /** Test hook, not in the real library: disconnects the node with the id. */
    public static void removeConnectedNodeForTest(Context context, String id) {
        ConnectedNodes.of(context).remove(id);
    }
}
