// Stand-in for com.google.android.gms:play-services-wearable (not served): CapabilityInfo, the nodes that
// announce one capability.
package com.google.android.gms.wearable;

import java.util.Set;

public interface CapabilityInfo {
    Set<Node> getNodes();
}
