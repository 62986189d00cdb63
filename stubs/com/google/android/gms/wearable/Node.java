// Stand-in for com.google.android.gms:play-services-wearable (not served): Node, a device of the Wear
// network (the paired phone, or the cloud node).
package com.google.android.gms.wearable;

public interface Node {
    String getId();

    String getDisplayName();

    boolean isNearby();
}
