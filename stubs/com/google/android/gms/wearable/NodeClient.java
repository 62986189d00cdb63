// Stand-in for com.google.android.gms:play-services-wearable (not served): NodeClient, the nodes this
// watch is connected to. There is no Wear OS host under test, so there are none.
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
}
